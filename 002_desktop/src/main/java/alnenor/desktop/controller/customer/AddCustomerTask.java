/*
 * Creates one customer on a background thread from a filled-in validator and reports the result to
 * a callback. It builds a detail record, the customer that points to it, and one job link for each
 * chosen job, then writes them all in a single batch. On success the new customer goes to
 * `callback` under the key "customer"; any exception goes to `callbackForError` under the key
 * "exception", which is where the controller's callbacks read them. A progress dialog stays up
 * while the work runs and is hidden whichever way it ends.
 */
package alnenor.desktop.controller.customer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class AddCustomerTask implements Runnable {
    private CustomerValidator validator;
    private TaskCallback callee;

    public AddCustomerTask(CustomerValidator validator, TaskCallback callee) {
        this.validator = validator;
        this.callee = callee;
    }

    @Override
    public void run() {
        // The dialog is shown before any work starts, and the `finally` block hides it on both
        // success and failure, so the UI is never left blocked.
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Adding new customer ...");
        try {
            CustomerEntity customer = addCustomer();

            Map<String, Object> paras = new HashMap<>();
            paras.put("customer", customer);
            callee.callback(paras);
        } catch (Exception ex) {
            Map<String, Object> paras = new HashMap<>();
            paras.put("exception", ex);
            callee.callbackForError(paras);
        } finally {
            GenericProcessingDialog.hideProgress();
        }
    }

    /**
     * The actions list places each record after the one it refers to: first the detail, then the
     * customer that holds it, then the links that hold the customer. Nothing is written until
     * `batchUpdate` runs.
     */
    private CustomerEntity addCustomer() throws Exception {
        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        List<EntityAction> actions = new ArrayList<>();

        CustomerDetailEntity customerDetail = new CustomerDetailEntity();
        // The single address entered is copied into both the physical and the billing fields of
        // the detail record.
        customerDetail.setStreetPhyisical(validator.getStreet());
        customerDetail.setStreetBilling(validator.getStreet());
        customerDetail.setSuburbPhyisical(validator.getSuburb());
        customerDetail.setSuburbBilling(validator.getSuburb());
        customerDetail.setCityPhyisical(validator.getCity());
        customerDetail.setCityBilling(validator.getCity());
        customerDetail.setZipCodePhyisical(validator.getZipCode());
        customerDetail.setZipCodeBilling(validator.getZipCode());
        customerDetail.setCountryPhyisical(validator.getCountry());
        customerDetail.setCountryBilling(validator.getCountry());
        customerDetail.setPhCoun(validator.getPhCoun());
        customerDetail.setPhArea(validator.getPhArea());
        customerDetail.setPhone(validator.getPhone());
        customerDetail.setMobCoun(validator.getMobCoun());
        customerDetail.setMobArea(validator.getMobArea());
        customerDetail.setMobile(validator.getMobile());
        customerDetail.setFaxCoun(validator.getFaxCoun());
        customerDetail.setFaxArea(validator.getFaxArea());
        customerDetail.setFax(validator.getFax());
        actions.add(new EntityAction(QueryActionType.PERSIST, customerDetail));

        CustomerEntity customer = new CustomerEntity();
        customer.setAgencyId(spm.getAgency());
        customer.setName(validator.getName());
        customer.setEmail(validator.getEmail());
        customer.setDescription(validator.getDescription());
        customer.setStatus(CustomerStatus.ACTIVE.value());
        customer.setCustomerDetailId(customerDetail);
        customer.setCreatedDate(DateTimeUtil.getNow());
        customer.setModified(true);
        actions.add(new EntityAction(QueryActionType.PERSIST, customer));

        List<JobCustomerEntity> jcs = new ArrayList<>();
        Collection<JobEntity> jobs = validator.getJobs();
        // If the job collection is null or empty, no links are made and `jcs` stays empty. The
        // customer then ends up with an empty collection, never null.
        if (jobs != null && jobs.size() > 0) {
            for (JobEntity job: jobs) {
                JobCustomerEntity jce = new JobCustomerEntity();
                jce.setCustomerId(customer);
                jce.setJobId(job);
                actions.add(new EntityAction(QueryActionType.PERSIST, jce));
                jcs.add(jce);
            }
        }

        // If the batch throws, the exception reaches `run()`. The link list is then not attached
        // to the customer and the contact sync is not woken.
        spm.batchUpdate(actions);

        // update bidirectional entity relation
        customer.setJobCustomerEntityCollection(jcs);

        // The Xero contact sync is only woken after the batch has succeeded, so it never runs for
        // a customer that failed to save.
        XeroManager.getInstance().wakeupPutContact();

        return customer;
    }
}
