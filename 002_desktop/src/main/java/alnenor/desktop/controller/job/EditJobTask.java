/*
 * Runnable that applies an edited JobValidator to an existing job and saves every change in one
 * batch. editJob updates or creates the quote, updates the job's fields, and then reconciles the
 * job's staff and customer links with the selected lists. Links whose staff member or customer is
 * no longer selected are removed, links still selected are reused, and new selections get new
 * links. After the batch, the job's link collections are replaced with the kept and new links and
 * the job goes to the callback under "job"; failures go to callbackForError under "exception".
 */
package alnenor.desktop.controller.job;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class EditJobTask implements Runnable {
    private JobValidator jobValidator;
    private TaskCallback callee;

    public EditJobTask(JobValidator jobValidator, TaskCallback callee) {
        this.jobValidator = jobValidator;
        this.callee = callee;
    }

    @Override
    public void run() {

        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating job details ...");

        try {

            JobEntity job = editJob();
            Map<String, Object> paras = new HashMap<>();
            paras.put("job", job);
            callee.callback(paras);

        } catch (Exception ex) {

            Map<String, Object> paras = new HashMap<>();
            paras.put("exception", ex);
            callee.callbackForError(paras);

        } finally {

            GenericProcessingDialog.hideProgress();

        }

    }

    private JobEntity editJob() throws Exception {

        List<EntityAction> actions = new ArrayList<>();

        JobEntity job = jobValidator.getJob();

        QuoteEntity quote = null;
        if (jobValidator.getQuoteValidator() != null) {
            QuoteValidator quoteValidator = jobValidator.getQuoteValidator();

            // An existing quote is edited in place, keeping its id, and is then merged; a job
            // without a quote gets a new one, which is persisted.
            if (job.getQuoteId() == null) {
                quote = new QuoteEntity();
            } else {
                quote = job.getQuoteId();
            }

            quote.setDetails(quoteValidator.getQuoteDetail());
            quote.setTotal(quoteValidator.getTotal());
            // Same taxed-total rule as CreateJobTask: a total of 200.00 at a rate of 0.15 gives
            // 200.00 × 1.15 = 230.00.
            quote.setTaxedTotal(quote.getTotal().multiply(BigDecimal.valueOf(quoteValidator.getTaxType().getTaxRateValue()).add(BigDecimal.ONE)).setScale(2, BigDecimal.ROUND_HALF_UP));
            quote.setValidDate(quoteValidator.getValidDate());
            // The created date is reset to the current time on every edit rather than kept from
            // the first save.
            quote.setCreatedDate(DateTimeUtil.getNow());
            // A null customer on the form leaves the quote's existing customer unchanged.
            if (quoteValidator.getCustomer() != null) {
                quote.setCustomerId(quoteValidator.getCustomer());
            }
            quote.setTaxTypeId(quoteValidator.getTaxType());

            if (quote.getQuoteId() == null) {
                actions.add(new EntityAction(QueryActionType.PERSIST, quote));
            } else {
                actions.add(new EntityAction(QueryActionType.MERGE, quote));
            }
        }

        job.setName(jobValidator.getJobTitle());
        job.setDueDate(jobValidator.getDueDate());
        job.setDescription(jobValidator.getDescription());
        job.setExtraNotes(jobValidator.getExtraNotes());
        // When the form has no quote, quote is still null here, so the job's reference to any
        // earlier quote is cleared; no REMOVE action for that quote is queued.
        job.setQuoteId(quote);

        actions.add(new EntityAction(QueryActionType.MERGE, job));

        // Selected staff are keyed by their id as a string, so two selections with the same id
        // collapse into one entry.
        Map<String, StaffEntity> staffMap = new HashMap<>();
        for (StaffEntity staff : jobValidator.getAllocatedStaff()) {
            staffMap.put(staff.getStaffId().toString(), staff);
        }

        ArrayList<JobStaffEntity> jobStaff = new ArrayList<>();
        // Each existing link whose staff id is still selected is kept, and its key is taken out of
        // the map, so the map ends up holding only new selections. Example: existing links for
        // staff 1 and 2 with a selection of 2 and 3 remove link 1, keep link 2, and create a link
        // for 3 below.
        for (JobStaffEntity jse : job.getJobStaffEntityCollection()) {

            String key = jse.getStaffId().getStaffId().toString();
            if (!staffMap.containsKey(key)) {
                actions.add(new EntityAction(QueryActionType.REMOVE, jse));
            } else {
                jobStaff.add(jse);
                staffMap.remove(key);
            }
        }

        for (StaffEntity staff : staffMap.values()) {
            JobStaffEntity jobStaffEntity = new JobStaffEntity();
            jobStaffEntity.setStaffId(staff);
            jobStaffEntity.setJobId(job);
            jobStaff.add(jobStaffEntity);
            actions.add(new EntityAction(QueryActionType.PERSIST, jobStaffEntity));
        }

        // Customers are reconciled the same way as staff, keyed by customer id.
        Map<String, CustomerEntity> customerMap = new HashMap<>();
        for (CustomerEntity customer : jobValidator.getAllocatedCustomers()) {
            customerMap.put(customer.getCustomerId().toString(), customer);
        }

        ArrayList<JobCustomerEntity> jobCustomers = new ArrayList<>();
        for (JobCustomerEntity jce : job.getJobCustomers()) {

            String key = jce.getCustomerId().getCustomerId().toString();
            if (!customerMap.containsKey(key)) {
                actions.add(new EntityAction(QueryActionType.REMOVE, jce));
            } else {
                jobCustomers.add(jce);
                customerMap.remove(key);
            }
        }

        for (CustomerEntity customer : customerMap.values()) {
            JobCustomerEntity jobCustomerEntity = new JobCustomerEntity();
            jobCustomerEntity.setCustomerId(customer);
            jobCustomerEntity.setJobId(job);
            jobCustomers.add(jobCustomerEntity);
            actions.add(new EntityAction(QueryActionType.PERSIST, jobCustomerEntity));
        }

        // Removals, merges and persists all run in a single batchUpdate call; the in-memory link
        // collections are replaced only after it returns.
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
        job.setJobStaffEntityCollection(jobStaff);
        job.setJobCustomers(jobCustomers);

        return job;
    }

}
