/*
 * Applies a validated customer form to an existing customer and saves it, as a Runnable. run shows
 * a progress dialog, calls editCustomer and reports through the TaskCallback. On success it passes
 * the saved customer under the key "customer"; on failure it passes the thrown exception under
 * "exception". The dialog is hidden in both cases. editCustomer copies the validator's values onto
 * the customer and its detail record, merges both in one batch, then signals XeroManager.
 */
package alnenor.desktop.controller.customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class EditCustomerTask implements Runnable {

    private CustomerValidator validator;
    private TaskCallback callee;

    public EditCustomerTask(CustomerValidator validator, TaskCallback callee) {
        this.validator = validator;
        this.callee = callee;
    }

    public void run() {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating customer details ...");
        try {
            CustomerEntity customer = this.editCustomer();

            Map<String, Object> paras = new HashMap<String, Object>();
            paras.put("customer", customer);
            // callback runs inside the try, so an exception thrown by the success handler is also
            // reported through callbackForError.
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
     * Requires a validator built with a CustomerEntity. Otherwise getCustomer returns null, the
     * dereference below throws, and run reports the error through callbackForError.
     */
    private CustomerEntity editCustomer() throws Exception {
        List<EntityAction> actions = new ArrayList<EntityAction>();

        CustomerEntity customer = validator.getCustomer();

        CustomerDetailEntity customerDetails = customer.getCustomerDetailId();

        // Each address value is written to both the physical and billing columns, so the two
        // addresses are equal after every edit.
        customerDetails.setStreetPhyisical(validator.getStreet());
        customerDetails.setStreetBilling(validator.getStreet());
        customerDetails.setSuburbPhyisical(validator.getSuburb());
        customerDetails.setSuburbBilling(validator.getSuburb());
        customerDetails.setCityPhyisical(validator.getCity());
        customerDetails.setCityBilling(validator.getCity());
        customerDetails.setZipCodePhyisical(validator.getZipCode());
        customerDetails.setZipCodeBilling(validator.getZipCode());
        customerDetails.setCountryPhyisical(validator.getCountry());
        customerDetails.setCountryBilling(validator.getCountry());

        customerDetails.setPhCoun(validator.getPhCoun());
        customerDetails.setPhArea(validator.getPhArea());
        customerDetails.setPhone(validator.getPhone());

        customerDetails.setMobCoun(validator.getMobCoun());
        customerDetails.setMobArea(validator.getMobArea());
        customerDetails.setMobile(validator.getMobile());

        customerDetails.setFaxCoun(validator.getFaxCoun());
        customerDetails.setFaxArea(validator.getFaxArea());
        customerDetails.setFax(validator.getFax());

        // The detail record is queued before the customer, so the batch merges it first. Both
        // changes reach the database in the single batchUpdate call.
        actions.add(new EntityAction(QueryActionType.MERGE, customerDetails));

        customer.setName(validator.getName());
        customer.setEmail(validator.getEmail());
        customer.setDescription(validator.getDescription());

        // Every edit sets the status to ACTIVE, whatever the previous status was.
        customer.setStatus(CustomerStatus.ACTIVE.value());
        customer.setCustomerDetailId(customerDetails);

        customer.setModified(true);
        actions.add(new EntityAction(QueryActionType.MERGE, customer));
        // The entities are changed in memory before this call. If it throws, they stay changed
        // while the error goes to callbackForError.
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);

        // Reached only after batchUpdate returns without throwing, so a failed save never signals
        // the Xero manager.
        XeroManager.getInstance().wakeupPutContact();

        return customer;
    }

}
