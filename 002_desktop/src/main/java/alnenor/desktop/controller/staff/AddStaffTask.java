/*
 * Creates a new staff member and its mobile login record in one batch on a worker thread, and
 * reports the outcome through a TaskCallback. run shows a progress dialog and calls addStaff. On
 * success it passes the saved staff to callback under the key "staff". On failure it passes the
 * exception to callbackForError under "exception". The progress dialog is hidden only after the
 * callback has returned.
 */
package alnenor.desktop.controller.staff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.StaffType;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class AddStaffTask implements Runnable {

	private StaffValidator validator;
	private TaskCallback callee;
	
	public AddStaffTask(StaffValidator validator, TaskCallback callee) {
		this.validator = validator;
		this.callee = callee;
	}
	
	@Override
	public void run() {

		GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Creating staff member ...");
		try {
		
			StaffEntity staff = addStaff();
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("staff", staff);
			callee.callback(paras);
			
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
	 * Builds both entities from the validator's getters and saves them in a single batchUpdate
	 * call.
	 */
	private StaffEntity addStaff() throws Exception {
		
		AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
		List<EntityAction> actions = new ArrayList<EntityAction>();

		// save staff
		StaffEntity staff = new StaffEntity();
		staff.setAgencyId(spm.getAgency());
		staff.setFirstName(validator.getFirstName());
		staff.setLastName(validator.getLastName());
		// New staff are added as MEMBER, with an empty description and marked on board.
		staff.setStaffType(StaffType.MEMBER.value());
		staff.setDescription("");
		staff.setOnBoard(true);
			// create new instance
		MobileStaffEntity staffRemoteAuth = null;
		staffRemoteAuth = new MobileStaffEntity();
		staffRemoteAuth.setEnabled(validator.isEnabled());
		staffRemoteAuth.setMobileNo(validator.getMobileNo());
		staffRemoteAuth.setUserName(validator.getUserName());
		staffRemoteAuth.setAuthPassword(validator.getPassword());
		
		// The mobile record is queued ahead of the staff entity that points to it.
		actions.add(new EntityAction(QueryActionType.PERSIST, staffRemoteAuth));
		staff.setMobileStaffId(staffRemoteAuth);
		
		actions.add(new EntityAction(QueryActionType.PERSIST, staff));
		
		spm.batchUpdate(actions);
		
		return staff;
		
	}

	
}
