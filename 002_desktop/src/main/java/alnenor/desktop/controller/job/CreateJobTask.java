/*
 * Runnable that creates a new job from a JobValidator and stores it, with its optional quote and
 * its staff and customer links, in one batch. createJob queues PERSIST actions with the quote
 * first, then the job, then each staff link and each customer link, so every entity is queued
 * before the entities that refer to it. After the batch returns, the link lists are attached to
 * the job, which is handed to the callback under "job". Failures go to callbackForError under
 * "exception", and the progress dialog is hidden either way.
 */
package alnenor.desktop.controller.job;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.JobStatus;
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

public class CreateJobTask implements Runnable {
    private JobValidator jobValidator;
    private TaskCallback callee;

    public CreateJobTask(JobValidator jobValidator, TaskCallback callee) {
        this.jobValidator = jobValidator;
        this.callee = callee;
    }

    @Override
    public void run() {

        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Creating new job ...");
        try {

            JobEntity job = createJob();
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

    private JobEntity createJob() throws Exception {

        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        List<EntityAction> actions = new ArrayList<>();

        QuoteEntity quote = null;
        // A quote is built only when the form supplied quote details; otherwise the job's quote
        // reference stays null.
        if (jobValidator.getQuoteValidator() != null) {
            QuoteValidator quoteValidator = jobValidator.getQuoteValidator();
            quote = new QuoteEntity();

            quote.setDetails(quoteValidator.getQuoteDetail());
            quote.setTotal(quoteValidator.getTotal());
            // The taxed total is total × (rate + 1), rounded half-up to 2 places; a total of
            // 100.00 at a rate of 0.15 gives 115.00. The rate is taken as entered, as AddInvoiceTask does.
            quote.setTaxedTotal(quote.getTotal().multiply(BigDecimal.valueOf(quoteValidator.getTaxType().getTaxRateValue()).add(BigDecimal.ONE)).setScale(2, BigDecimal.ROUND_HALF_UP));
            quote.setValidDate(quoteValidator.getValidDate());
            // The quote's created date is the current time, not a date taken from the form.
            quote.setCreatedDate(DateTimeUtil.getNow());
            quote.setCustomerId(quoteValidator.getCustomer());
            quote.setTaxTypeId(quoteValidator.getTaxType());

            actions.add(new EntityAction(QueryActionType.PERSIST, quote));
        }

        JobEntity newJob = new JobEntity();
        // The job belongs to the agency held by the persistence manager.
        newJob.setAgencyId(spm.getAgency());
        newJob.setName(jobValidator.getJobTitle());
        newJob.setDueDate(jobValidator.getDueDate());
        newJob.setDescription(jobValidator.getDescription());
        newJob.setExtraNotes(jobValidator.getExtraNotes());
        // A new job always starts as NOT_STARTED, with alerts not ignored and no completion date.
        newJob.setStatus(JobStatus.NOT_STARTED.value());
        newJob.setAlertIgnore(false);
        newJob.setQuoteId(quote);
        newJob.setCreatedDate(new Date());
        newJob.setCompletedDate(null);

        actions.add(new EntityAction(QueryActionType.PERSIST, newJob));

        ArrayList<JobStaffEntity> jobStaff = new ArrayList<>();
        for (StaffEntity staff : jobValidator.getAllocatedStaff()) {
            JobStaffEntity jobStaffEntity = new JobStaffEntity();
            jobStaffEntity.setStaffId(staff);
            jobStaffEntity.setJobId(newJob);
            jobStaff.add(jobStaffEntity);
            actions.add(new EntityAction(QueryActionType.PERSIST, jobStaffEntity));
        }

        ArrayList<JobCustomerEntity> jobCustomers = new ArrayList<>();
        for (CustomerEntity customer : jobValidator.getAllocatedCustomers()) {
            JobCustomerEntity jobCustomerEntity = new JobCustomerEntity();
            jobCustomerEntity.setCustomerId(customer);
            jobCustomerEntity.setJobId(newJob);
            jobCustomers.add(jobCustomerEntity);
            actions.add(new EntityAction(QueryActionType.PERSIST, jobCustomerEntity));
        }

        // The link collections are set only after batchUpdate returns, so when it throws they are
        // skipped and no job is returned.
        spm.batchUpdate(actions);
        newJob.setJobStaffEntityCollection(jobStaff);
        newJob.setJobCustomers(jobCustomers);

        return newJob;
    }

}
