/*
 * Applies edited names and mobile login details to an existing staff member on a worker thread,
 * and merges both records in one batch. run wraps editStaff in a progress dialog and reports
 * through the TaskCallback. On success it calls callback with null, so success handlers must not
 * read the map. On failure it passes the exception under "exception".
 */
package alnenor.desktop.controller.staff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class EditStaffTask implements Runnable {

	private StaffValidator validator;
	private StaffEntity staff;
	private TaskCallback callee;
	
	public EditStaffTask(StaffValidator validator, StaffEntity staff, TaskCallback callee) {
		this.validator = validator;
		this.staff = staff;
		this.callee = callee;
	}
	
	@Override
	public void run() {

		GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating staff member ...");
		try {
		
			// update staff
			editStaff();
			callee.callback(null);
			
		} catch (Exception ex) {
			
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("exception", ex);
			callee.callbackForError(paras);
			
			return;
			
		} finally {
			GenericProcessingDialog.hideProgress();
		}
		
	}
	
	/**
	 * The staff object and its mobile record are changed in place before the batch runs, so a
	 * failed save still leaves the new values on the caller's objects.
	 */
	private StaffEntity editStaff() throws Exception {
		
		staff.setFirstName(validator.getFirstName());
		staff.setLastName(validator.getLastName());
		List<EntityAction> actions = new ArrayList<EntityAction>();
		// Expects the staff to already have a mobile record, since setters are called on it
		// directly.
		MobileStaffEntity staffRemoteAuth = staff.getMobileStaffId();
		staffRemoteAuth.setEnabled(validator.isEnabled());
		staffRemoteAuth.setMobileNo(validator.getMobileNo());
		staffRemoteAuth.setUserName(validator.getUserName());
		staffRemoteAuth.setAuthPassword(validator.getPassword());
		actions.add(new EntityAction(QueryActionType.MERGE, staffRemoteAuth));
		staff.setMobileStaffId(staffRemoteAuth);
		actions.add(new EntityAction(QueryActionType.MERGE, staff));
		AlnenorPersistenceManager.getInstance().batchUpdate(actions);
		
		return staff;
		
	}

	
}
