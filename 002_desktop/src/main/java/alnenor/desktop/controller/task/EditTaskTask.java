/*
 * A Runnable that applies the edits from an edit-mode TaskValidator to an existing task and
 * reconciles its staff links against the chosen staff. The chosen staff are keyed by staff id
 * string. Existing links whose staff is absent are queued for removal, matched links are kept, and
 * any chosen staff left over get new links. The merge, removals and inserts are saved in one
 * batch. The callback then receives the task under "task", or the exception under "exception".
 */
package alnenor.desktop.controller.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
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

public class EditTaskTask implements Runnable {

	//Input
	private AlnenorDataValidator validator;
	//Output
	private TaskCallback callee;
	
	public EditTaskTask(AlnenorDataValidator validator,TaskCallback callee) {
		this.validator = validator;
		this.callee = callee;
	}
	
	@Override
	public void run() {
		GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating task ...");		//Show Progress Dialog
		try {
			TaskEntity task = editTask();
			Map<String,Object> paras = new HashMap<String,Object>();
			paras.put("task", task);
			callee.callback(paras);
		}
		catch(Exception ex) {
			Map<String,Object> paras = new HashMap<String,Object>();
			paras.put("exception", ex);
			callee.callbackForError(paras);
			// This return does not skip the finally block, so the progress dialog still hides.
			return;
		} finally {
			GenericProcessingDialog.hideProgress();
		}
	}

	private TaskEntity editTask() throws Exception {
		List<EntityAction>actions = new ArrayList<EntityAction>();
		TaskValidator taskValidator = (TaskValidator)this.validator;
		// The entity is changed in place before the save, so if the batch fails these field
		// changes remain on the object.
		TaskEntity taskEntity = taskValidator.getTask();
		//Update			
		taskEntity.setName(taskValidator.getName());
		taskEntity.setDescription(taskValidator.getDesc());
		taskEntity.setStatus(taskValidator.getStatus());
		taskEntity.setDueTimestamp(taskValidator.getDueDate());
		actions.add(new EntityAction(QueryActionType.MERGE,taskEntity));
		//Check for new Staff and delete
		Map<String,StaffEntity>taskStaffMap = new HashMap<String,StaffEntity>();
		// Because the map is keyed by the id's string form, a staff member chosen twice collapses
		// to one entry, and the later one wins.
		for(StaffEntity staff : taskValidator.getStaffs()) {
			taskStaffMap.put(staff.getStaffId().toString(),staff);
		}
		//Check if there are existing data
		Collection<TaskStaffEntity>taskStaffs = new ArrayList<TaskStaffEntity>();
		// The explicit Iterator lets dropped links be removed from the task's own collection
		// during the loop without a ConcurrentModificationException.
		Iterator<TaskStaffEntity> iter = taskEntity.getTaskStaffEntityCollection().iterator();
		while(iter.hasNext()) {
			TaskStaffEntity taskStaff = iter.next();
			String key = taskStaff.getStaffId().getStaffId().toString();
			// Example: existing links A and B, chosen staff B and C. A is queued for REMOVE, B is
			// kept and taken out of the map, and C is left in the map to get a new link below.
			if(!taskStaffMap.containsKey(key)) {//Delete
				actions.add(new EntityAction(QueryActionType.REMOVE,taskStaff));
				iter.remove();
			}
			else {//Existing Task Staff
				taskStaffs.add(taskStaff);
				taskStaffMap.remove(key);
			}
		}
		// Only chosen staff with no existing link remain in the map at this point.
		for(StaffEntity staff : taskStaffMap.values()) {
			//Create Task Staff
			TaskStaffEntity taskStaff = new TaskStaffEntity();
			taskStaff.setStaffId(staff);
			taskStaff.setTaskId(taskEntity);
			actions.add(new EntityAction(QueryActionType.PERSIST,taskStaff));
			taskStaffs.add(taskStaff);
		}
		AlnenorPersistenceManager.getInstance().batchUpdate(actions);
		// The new collection holds the kept links followed by the new ones.
		taskEntity.setTaskStaffEntityCollection(taskStaffs);
		return taskEntity;
	}
}
