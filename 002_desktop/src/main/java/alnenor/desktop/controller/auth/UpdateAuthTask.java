/*
 * Saves validated agency details. It copies every value from a TrialValidator onto the stored
 * agency, copies the contact name onto its admin staff, writes all changes in one batch and
 * refreshes the application-wide Xero key. A progress dialog shows while it works, and any failure
 * goes to the TaskCallback under the key "exception". The validator must have passed validate()
 * first, since its numeric getters stay null until then.
 */
package alnenor.desktop.controller.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.StaffType;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class UpdateAuthTask implements Runnable {
   private TrialValidator validator;
   private TaskCallback callee;
   
   public UpdateAuthTask(TrialValidator validator, TaskCallback callee) {
      this.validator = validator;
      this.callee = callee;
   }
   
   /**
    * Any exception, checked or runtime, goes to callbackForError; the finally block hides the
    * dialog on both the success and the failure path.
    */
   public void run() {
      GenericProcessingDialog.showProgress(AlnenorFrame.getInstance() 
                                               , "Updating agency ...");
      try {
         updateLicence();
      } catch(Exception ex) {
         Map<String,Object> paras = new HashMap<>();
         paras.put("exception", ex);
         callee.callbackForError(paras);
         return;
      } finally {
         GenericProcessingDialog.hideProgress();
      }  
   } 
   
   private void updateLicence() throws Exception {
      AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
      List<EntityAction> actions = new ArrayList<>();
      // Changes are made on the agency instance the persistence manager returns, then queued as
      // merges instead of being saved one by one.
      AgencyEntity agency = spm.getAgency();
      
      agency.setBizName(validator.getBizName());
      agency.setFirstName(validator.getFirstName());
      agency.setLastName(validator.getLastName());
      agency.setPhCoun(validator.getPhCoun());
      agency.setPhArea(validator.getPhArea());
      agency.setPhone(validator.getPhone());
      agency.setMobCoun(validator.getMobCoun());
      agency.setMobArea(validator.getMobArea());
      agency.setMobile(validator.getMobile());
      agency.setEmail(validator.getEmail());
      agency.setTradingAs(validator.getTradingAs());
      agency.setAddress1(validator.getAddress1());
      agency.setAddress2(validator.getAddress2());
      agency.setSuburb(validator.getSuburb());
      agency.setCityTown(validator.getCityTown());
      agency.setPostalCode(validator.getPostalCode());
      agency.setCountry(validator.getCountry());
      agency.setAbbr(validator.getAbbr());
      agency.setXeroKey(validator.getXeroKey());
      
      actions.add(new EntityAction(QueryActionType.MERGE, agency));
      
      List<StaffEntity> staffCollection = agency.getStaff();
      
      // Admin staff mirror the agency contact name
      for(StaffEntity staff : staffCollection) {
         // valueOf throws IllegalArgumentException for a stored type with no matching constant,
         // which stops the update before the batch is sent and reaches the error callback.
         StaffType type = StaffType.valueOf(staff.getStaffType());
         if(type == StaffType.ADMIN) {
            staff.setFirstName(agency.getFirstName());
            staff.setLastName(agency.getLastName());
            actions.add(new EntityAction(QueryActionType.MERGE, staff));
         }
      }
      
      // All queued merges, the agency first and then each admin staff member, are sent in a single
      // call.
      spm.batchUpdate(actions);
      
      // Set only after the batch returns, so a failed save leaves the old key in place. A key that
      // is null or shorter than 30 characters clears it to null; for example, a 12-character key
      // gives null.
      Main.XERO_KEY = agency.getXeroKey() != null && 
                      agency.getXeroKey().length() >= 30 ? agency.getXeroKey() : null;
   }
}
