/*
 * Static entry points that connect staff popups and confirmations to background tasks. Each create
 * or edit path shows a modal popup and goes on only on OK. It then builds a TaskCallback and
 * starts AddStaffTask or EditStaffTask on a new thread. The callbacks queue table and label
 * updates onto the Swing event thread, then optionally send the mobile download link through
 * MailboxManager and warn if that fails. Every error goes to Main.handleAppError. Deleting marks
 * the staff as no longer on board and merges it.
 */
package alnenor.desktop.controller.staff;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.staff.CreateStaffPopup;
import alnenor.desktop.view.popup.staff.EditStaffPopup;
import alnenor.desktop.view.top.AlnenorFrame;

public class StaffController {

	public static void createStaffPopup(final SelectMultiItemPanel<StaffEntity> staffSelection, final Refreshable refreshPane) {
		
		// showDialog blocks because the popup is modal, so the return option is settled by the
		// next line.
		final CreateStaffPopup popup = new CreateStaffPopup(AlnenorFrame.getInstance());
		popup.setModal(true);
		popup.showDialog();

		if (popup.getReturnOption() == PopupReturnResult.OK) {
			
			// callback for task end
			TaskCallback callee = new TaskCallback(null) {

				@Override
				public void callback(Map<String, Object> paras) {
					
					// AddStaffTask puts the saved entity under this key.
					final StaffEntity staff = (StaffEntity) paras.get("staff");
					
					// add to staff selection, on the event thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							staffSelection.addSelectedItem(staff);
							staffSelection.refreshParent();
						}
					});
					
					// The link is sent from the task thread after the selection update has been
					// queued, so a slow send does not hold up the event thread.
					if (popup.isSendLink()) {
						
						// A false return means only the link was not sent; the staff has already
						// been saved by this point.
						if (!MailboxManager.sendDownloadLink(staff)) {
							JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Jobsheet Mobile download link is not sent because there is no internet connection or the service is not available.", "Warning", JOptionPane.WARNING_MESSAGE);
						}
					}
				}

				@Override
				public void callbackForError(Map<String, Object> paras) {
					Exception ex = (Exception) paras.get("exception");
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
				
			};
			
			// A raw thread is started, so the callbacks run off the event thread and hand their
			// Swing updates to it.
			Thread thread = new Thread(new AddStaffTask(popup.getValidator(), callee));
			thread.start();
		}
	}

	public static void createEditStaffPopup(final StaffEntity staff, final Refreshable refreshPane, final JLabel messageLabel) {
		
		final EditStaffPopup popup = new EditStaffPopup(AlnenorFrame.getInstance(), staff);
		popup.setModal(true);
		popup.showDialog();
		
		if (popup.getReturnOption() == PopupReturnResult.OK) {
		
			// callback for task end
			TaskCallback callee = new TaskCallback(null) {
	
				@Override
				public void callback(Map<String, Object> paras) {
					
					// EditStaffTask passes null, so this handler reads nothing from paras and uses
					// the captured staff, which the task has already updated in place.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							refreshPane.refresh(false);
							messageLabel.setText("The staff \"" + staff.getFirstName() + " " + staff.getLastName() + "\" has been updated sucessfully");
						}
					});

					// send download link again if requested
					if (popup.isSendLink()) {
						
						if (!MailboxManager.sendDownloadLink(staff)) {
							JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Jobsheet Mobile download link is not sent because there is no internet connection or the service is not available.", "Warning", JOptionPane.WARNING_MESSAGE);
						}
					}
				}
	
				@Override
				public void callbackForError(Map<String, Object> paras) {
					Exception ex = (Exception) paras.get("exception");
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
				
			};
			
			Thread thread = new Thread(new EditStaffTask(popup.getValidator(), staff, callee));
			thread.start();		
		}
	}
	
	/**
	 * Follows the same flow as the popup path, but for a validator filled elsewhere, and it
	 * refreshes a pane and a label instead of a selection list.
	 */
	public static void createStaff(final StaffValidator validator, final Refreshable refreshPane, final JLabel messageLabel, final boolean sendLink) {
		
		// callback for task end
		TaskCallback callee = new TaskCallback(null) {

			@Override
			public void callback(Map<String, Object> paras) {
				
				final StaffEntity staff = (StaffEntity) paras.get("staff");
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refreshPane.refresh(false);
						messageLabel.setText("The staff \"" + staff.getFirstName() + " " + staff.getLastName() + "\" has been added sucessfully");
					}
				});
				
				// send download link if requested
				if (sendLink) {
					
					if (!MailboxManager.sendDownloadLink(staff)) {
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Jobsheet Mobile download link is not sent because there is no internet connection or the service is not available.", "Warning", JOptionPane.WARNING_MESSAGE);
					}
				}
			}

			@Override
			public void callbackForError(Map<String, Object> paras) {
				Exception ex = (Exception) paras.get("exception");
				Main.handleAppError(AlnenorFrame.getInstance(), ex);
			}
			
		};
		
		Thread thread = new Thread(new AddStaffTask(validator, callee));
		thread.start();
	}
	
	public static void softDeleteStaff(final StaffEntity staff, final Refreshable refreshPane, final JLabel messageLabel) {
		
		Object[] options = { "Cancel", "Yes" };
		int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(),
			"Are you sure you want to delete the staff?",
			"Confirmation",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options, 
			options[0]);
		
		// only "Yes" (index 1) proceeds; cancel or closing the dialog aborts
		if (n != 1) {
			return;
		}
		
		// Runs off the event thread with its own progress dialog; there is no TaskCallback here,
		// so errors are handled directly inside the thread.
		new Thread() {
			
			@Override
			public void run() {
				
				GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Deleting staff member ...");
				try {
					// Only the on-board flag changes; the record stays in storage and is merged
					// back.
					staff.setOnBoard(false);
					AlnenorPersistenceManager.getInstance().merge(staff);
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							refreshPane.refresh(false);
							messageLabel.setText("The staff \"" + staff.getFirstName() + " " + staff.getLastName() + "\" has been removed sucessfully");
						}
					});
					
				} catch (Exception ex) {
					// By this point the onBoard flag has already been set to false on the
					// passed-in object, even though the merge did not complete.
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
					return;
				} finally {
					GenericProcessingDialog.hideProgress();
				}
			}
			
		}.start();
	}
	
}
