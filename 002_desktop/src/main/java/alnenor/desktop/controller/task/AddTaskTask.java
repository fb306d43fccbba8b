/*
 * A Runnable that creates one task, plus one staff link for each chosen staff member, and reports
 * the outcome through a TaskCallback. run shows a progress dialog and calls createTask, which
 * builds the rows from a create-mode TaskValidator and saves them in one batch. On success the
 * callback gets the new task under "task"; on failure it gets the exception under "exception".
 * After a successful save, the validator's job also has the task added to its in-memory task list.
 */
package alnenor.desktop.controller.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class AddTaskTask implements Runnable {
	//Input
	private AlnenorDataValidator validator;
	//Output
	private TaskCallback callee;
	
	public AddTaskTask(AlnenorDataValidator validator,TaskCallback callee) {
		this.validator = validator;
		this.callee = callee;
	}
	
	public void run() {
		// The dialog is hidden in the finally block, so it closes on both success and failure; the
		// callback runs first, while the dialog is still showing.
		GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Creating new task ...");		//Show Progress Dialog
		try {
			TaskEntity task = createTask();
			Map<String,Object> paras = new HashMap<String,Object>();
			paras.put("task", task);
			callee.callback(paras);
		}
		catch(Exception ex) {
			Map<String,Object> paras = new HashMap<String,Object>();
			paras.put("exception", ex);
			callee.callbackForError(paras);
		} finally {
			GenericProcessingDialog.hideProgress();
		}
	}

	private TaskEntity createTask() throws Exception {
		List<EntityAction>actions = new ArrayList<EntityAction>();
		// Passing any other validator type throws ClassCastException here, and run reports it
		// through callbackForError like any other failure.
		TaskValidator taskValidator = (TaskValidator)this.validator;
		//Create Task
		TaskEntity taskEntity = new TaskEntity();
		taskEntity.setJobId(taskValidator.getJob());					
		taskEntity.setName(taskValidator.getName());
		taskEntity.setDescription(taskValidator.getDesc());
		taskEntity.setStatus(taskValidator.getStatus());
		taskEntity.setDueTimestamp(taskValidator.getDueDate());
		taskEntity.setCreatedTimestamp(new Date());
		// The task is queued ahead of its staff links, and each link points at this same entity
		// object.
		actions.add(new EntityAction(QueryActionType.PERSIST,taskEntity));
		//Create all TaskStaffs
		List<TaskStaffEntity> taskStaffs = new ArrayList<TaskStaffEntity>();
		// An empty staff collection gives a task with no links; a null one throws before anything
		// is saved.
		for(StaffEntity staff : taskValidator.getStaffs()) {
			//Create Task Staff
			TaskStaffEntity taskStaff = new TaskStaffEntity();
			taskStaff.setStaffId(staff);
			taskStaff.setTaskId(taskEntity);
			actions.add(new EntityAction(QueryActionType.PERSIST,taskStaff));
			taskStaffs.add(taskStaff);
		}
		// Everything is sent in a single batchUpdate call; if it throws, the job's in-memory list
		// below is left untouched.
		AlnenorPersistenceManager.getInstance().batchUpdate(actions);
		taskEntity.setTaskStaffEntityCollection(taskStaffs);//Set Staffs
		// The job's task list is updated only after the batch returns, and is created when the job
		// has none yet.
		Collection<TaskEntity> tasks = taskValidator.getJob().getTaskEntityCollection();
		if(tasks == null) {
			tasks = new ArrayList<TaskEntity>();
		}
		tasks.add(taskEntity);
		taskValidator.getJob().setTaskEntityCollection(tasks);
		return taskEntity;
	}
}
