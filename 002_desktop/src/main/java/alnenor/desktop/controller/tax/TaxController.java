/*
 * Static entry points the UI calls to create, edit and delete tax types. Create and edit open a
 * modal popup, and only when it closes with OK do they start a new thread running the matching
 * task with the popup's validator. A callback then refreshes the given pane and writes a message
 * to the label, or passes the error to Main.handleAppError. Delete asks for confirmation and then
 * deactivates the entity on its own thread.
 */
package alnenor.desktop.controller.tax;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import alnenor.desktop.component.Refreshable;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.tax.CreateTaxTypePopup;
import alnenor.desktop.view.popup.tax.EditTaxTypePopup;

/**
 * Backend "Controller" for the Tax operations. Handle creating tax type, editing tax type, etc.
 */

public class TaxController {

	public static void createNewTaxTypePopup(final Refreshable refreshPane, final JLabel messageLabel, final JFrame frame) {
		CreateTaxTypePopup popup = new CreateTaxTypePopup(frame);
		popup.setModal(true);
		// Because the popup is modal, showDialog does not return until the user closes it, so the
		// return option is read only after input is complete.
		popup.showDialog();

		// Handle the add new tax type
		if (popup.getReturnOption() == PopupReturnResult.OK) {
			TaskCallback callee = new TaskCallback(null) {

				@Override
				public void callback(Map<String, Object> paras) {
					TaxTypeEntity taxType = (TaxTypeEntity) paras.get("taxType");

					refreshPane.refresh(false);
					messageLabel.setText("Tax type \"" + taxType.getTaxLabel() + "\" has been added");
				}

				@Override
				public void callbackForError(Map<String, Object> paras) {
					Exception ex = (Exception) paras.get("exception");

					Main.handleAppError(frame, ex);
				}
			};

			// The task runs on a separate thread, so this method returns right after starting it,
			// before the tax type is saved.
			Thread thread = new Thread(new AddTaxTypeTask(popup.getValidator(), callee, frame));
			thread.start();
		}
	}

	public static void createEditTaxTypePopup(final TaxTypeEntity taxType, final Refreshable refreshPane,
			final JLabel messageLabel, final JFrame frame) {
		EditTaxTypePopup popup = new EditTaxTypePopup(frame, taxType);
		popup.setModal(true);
		popup.showDialog();

		// Handle the return selection - edit
		if (popup.getReturnOption() == PopupReturnResult.OK) {
			TaskCallback callee = new TaskCallback(null) {

				@Override
				public void callback(Map<String, Object> paras) {
					TaxTypeEntity newTaxType = (TaxTypeEntity) paras.get("taxType");

					refreshPane.refresh(false);
					messageLabel.setText("The Tax Type \"" + newTaxType.getTaxLabel()
							+ "\" has been updated sucessfully");
				}

				@Override
				public void callbackForError(Map<String, Object> paras) {
					Exception ex = (Exception) paras.get("exception");

					Main.handleAppError(frame, ex);
				}
			};

			Thread thread = new Thread(new EditTaxTypeTask(popup.getValidator(), taxType, callee, frame));
			thread.start();
		}
	}

	public static void deleteTaxType(final TaxTypeEntity taxType, final Refreshable refreshPane,
			final JLabel messageLabel, final JFrame frame) {

		Object[] options = { "Cancel", "Yes" };

		// showOptionDialog returns the chosen button's index, or CLOSED_OPTION (-1) if the dialog
		// was closed. YES_OPTION equals 0, which here is the "Cancel" button, so the check below
		// stops on Cancel or close. Only index 1, "Yes", goes on to delete.
		int n = JOptionPane.showOptionDialog(frame, "Are you sure you want to delete the tax type?", "Confirmation",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		// Cancel it (first option) or dialog closed
		if (n == JOptionPane.YES_OPTION || n == JOptionPane.CLOSED_OPTION) {
			return;
		}
		// Continue
		new Thread() {
			@Override
			public void run() {

				GenericProcessingDialog.showProgress(frame, "Deleting tax type ...");

				try {
					// Deletion here marks the entity inactive and merges it; nothing in this code
					// removes it from storage.
					taxType.setActive(false);
					AlnenorPersistenceManager.getInstance().merge(taxType);

					refreshPane.refresh(false);
					messageLabel.setText("The Tax Type \"" + taxType.getTaxLabel()
							+ "\" has been removed sucessfully");
				}
				catch (Exception ex) {
					Main.handleAppError(frame, ex);
					return;
				}
				finally {
					GenericProcessingDialog.hideProgress();
				}
			}
		}.start();
	}
}
