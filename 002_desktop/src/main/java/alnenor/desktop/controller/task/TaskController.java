/*
 * Static entry points that create, edit, complete and delete tasks. Each one first shows a modal
 * popup or confirmation on the calling thread, then saves on a new Thread. Create and edit hand a
 * TaskCallback to AddTaskTask or EditTaskTask; on success it refreshes the given pane and can open
 * the text-message popup. Complete and delete build their own batch inline. All failures go to
 * Main.handleAppError.
 */
package alnenor.desktop.controller.task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import alnenor.common.enums.TaskStatus;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.task.CreateTaskPopup;
import alnenor.desktop.view.popup.task.EditTaskPopup;
import alnenor.desktop.view.popup.task.TextTaskPopup;
import alnenor.desktop.view.top.AlnenorFrame;

public class TaskController {
	public static void createNewTaskPopup(final JobEntity job,CustomerEntity customer,final Refreshable refreshPane) {
		//Create SwingUI for this
		final CreateTaskPopup popup = new CreateTaskPopup(AlnenorFrame.getInstance(),job,customer);
		popup.setModal(true);
		popup.showDialog();
		if(popup.getReturnOption() == PopupReturnResult.OK) {
			// The callback is invoked from AddTaskTask.run, so the refresh and any text popup
			// start on the worker thread.
			TaskCallback callee = new TaskCallback(null) {
				@Override
				public void callback(Map<String, Object> paras) {
					refreshPane.refresh(false);
					TaskEntity task = (TaskEntity)paras.get("task");
					// The popup is read after it has closed; the send-message choice made in the
					// dialog decides whether the text popup follows.
					if(popup.isSendMsg()) {
						createTextPopup(task);
					} 
				}
				
				@Override
				public void callbackForError(Map<String, Object> paras) {
					Exception ex = (Exception)paras.get("exception");
					Main.handleAppError(AlnenorFrame.getInstance(),ex);
				}
			};
			//Create and start the thread to do the task
			Thread thread = new Thread(new AddTaskTask(popup.getValidator(),callee));
			thread.start();
		}
	}
	
	private static void createTextPopup(final TaskEntity task) {
		//Ask for the text message to send
		final TextTaskPopup popup = new TextTaskPopup(AlnenorFrame.getInstance(),task);
		popup.setModal(true);
		popup.showDialog();
		if(popup.getReturnOption() == PopupReturnResult.OK) {
			// The agency passed to sendMessage comes from the task's job, so task.getJobId() must
			// be non-null by the time this runs.
			new Thread() {
				public void run() {
					String mobileNo = popup.getMobileNo();
					String message = popup.getMessage();
					int credits = popup.getCredits();//SMS Credits
					//Send Message
					MailboxManager.sendMessage(task.getJobId().getAgencyId(),"Jobsheet",mobileNo,message,credits);	
				}
			}.start();
		}	
	}

	public static void createEditTaskPopup(final TaskEntity task,final Refreshable parentPane) {
		//Create SwingUI
		final EditTaskPopup popup = new EditTaskPopup(AlnenorFrame.getInstance(),task);
		popup.setModal(true);
		popup.showDialog();
		if(popup.getReturnOption() == PopupReturnResult.OK) {
			// As with create, these callbacks run on the thread started for EditTaskTask.
			TaskCallback callee = new TaskCallback(null) {
				@Override
				public void callback(Map<String, Object> paras) {
					parentPane.refresh(false);
					if(popup.isSendMsg()) {
						createTextPopup(task);
					}
				}

				@Override
				public void callbackForError(Map<String, Object> paras) {
					Exception ex = (Exception)paras.get("exception");
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
			};
			//Create and start the thread to do the task
			Thread thread = new Thread(new EditTaskTask(popup.getValidator(),callee));
			thread.start();
		}
	}
	
	public static void markAsComplete(final List<TaskEntity>tasks,final Refreshable refreshPane) {
		//Warn if no tasks are selected
		if(tasks.isEmpty()) {
			JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Please select tasks.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Option 1 is "Yes"; anything else, including closing the dialog (which returns -1),
		// counts as Cancel.
		Object[] options = {"Cancel","Yes"};
		int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(), "Are you sure you want to mark the selected tasks as complete?",
		"Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);

        if (n != 1) {	//Cancel
            return;
        }
		new Thread() {
			@Override
			public void run() {
				GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Marking tasks ...");
				List<EntityAction> actions = new ArrayList<EntityAction>();
				try {
					for(TaskEntity task : tasks) {
						// Status is set on each entity before the batch runs, so if the batch
						// fails, the entities still hold COMPLETED in memory.
						task.setStatus(TaskStatus.COMPLETED.value());
						actions.add(new EntityAction(QueryActionType.MERGE,task));
					}	
					AlnenorPersistenceManager.getInstance().batchUpdate(actions);
				} catch(Exception ex) {
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				} finally {
					GenericProcessingDialog.hideProgress();
				}
				// The refresh runs after the finally block, whether or not the batch succeeded.
				refreshPane.refresh(false);
			}
		}.start();
	}

	public static void deleteTasks(final List<TaskEntity>tasks,final JobEntity job,final Refreshable refreshPane) {
		//Warn if no tasks are selected
		if(tasks.isEmpty()) {
			JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Please select tasks.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		Object[] options = {"Cancel","Yes"};
		int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(), "Are you sure you want to delete the selected tasks?",
		"Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);

        if (n != 1) {	//Cancel
            return;
        }
		new Thread() {
			@Override
			public void run() {
				GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Deleting tasks ...");
				//Get Persistence Manager
				AlnenorPersistenceManager alnenorPersistenceManager = AlnenorPersistenceManager.getInstance();
				List<EntityAction> actions = new ArrayList<EntityAction>();
				try {
					for(TaskEntity task : tasks) {
						//Get All Task Staffs
						for(TaskStaffEntity taskStaff : task.getTaskStaffEntityCollection()) {
							actions.add(new EntityAction(QueryActionType.REMOVE,taskStaff));
						}
						actions.add(new EntityAction(QueryActionType.REMOVE,task));
						
					}
					// If this throws, none of the in-memory lists below are changed.
					alnenorPersistenceManager.batchUpdate(actions);	
					// The in-memory task lists are only updated when the batch succeeds; without a
					// job (customer and summary lists) each task leaves its own job's list.
					if(job != null) {
						job.getTaskEntityCollection().removeAll(tasks);
					} else {
						for(TaskEntity task : tasks) {
							task.getJobId().getTaskEntityCollection().remove(task);
						}
					}
				} catch(Exception ex) {
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				} finally {
					GenericProcessingDialog.hideProgress();
				}
				refreshPane.refresh(false);
			}
		}.start();
	}
}
