/*
 * Holds the values entered on a job form, checks and normalizes them, and hands the checked values
 * to the tasks that save a job. validate runs the title, due date, description and notes checks in
 * that order. Each check passes its value through FieldUtil.validate against the matching
 * JobEntity field and stores the returned value back, so the getters give normalized values only
 * after validation. Every failure, including a duplicate title, comes out as
 * InputValidationException carrying the underlying message. setJob names the job being edited, so
 * that its own title does not count as a duplicate.
 */
package alnenor.desktop.controller.job;

import java.util.Collection;
import java.util.Date;

import alnenor.common.util.FieldUtil;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

public class JobValidator implements AlnenorDataValidator {

    /**
     * Null unless setJob is called. While it is null, any stored job with the same title counts as
     * a duplicate.
     */
    private JobEntity job;
    private String jobTitle;
    private Date dueDate;
    private String description;
    private String extraNotes;
    /**
     * Either collection may be null; validateEdit changes its behaviour when both are.
     */
    private Collection<StaffEntity> staffs;
    private Collection<CustomerEntity> customers;

    /**
     * Only stored and returned here; validate does not use it.
     */
    private QuoteValidator quoteValidator;

    public JobValidator(String jobTitle, Date dueDate, String description, String extraNotes,
                        Collection<StaffEntity> staffs, Collection<CustomerEntity> customers) {
        this.jobTitle = jobTitle;
        this.dueDate = dueDate;
        this.description = description;
        this.extraNotes = extraNotes;
        this.staffs = staffs;
        this.customers = customers;
    }

    /**
     * Returns true whenever it returns at all; a failure is always an exception. The first failing
     * check stops the rest, so a bad title hides any problem with the date.
     */
    @Override
    public boolean validate() throws InputValidationException {
        validateTitle();
        validateDueDate();

        validateDescription();
        validateExtraNotes();

        validateStaff();
        validateCustomer();
        return true;
    }

    /**
     * Runs the full field checks only when both collections are null. If either one is set, it
     * returns true without checking anything; for example, an edit that carries a staff list skips
     * the title check.
     */
    public boolean validateEdit() throws InputValidationException {
        if (staffs == null && customers == null) {
            return validate();
        }
        return true;
    }

    /**
     * A lookup failure in findJobByName is swallowed and treated as "no job with this title".
     */
    private void validateTitle() throws InputValidationException {
        try {
            jobTitle = (String)FieldUtil.validate(JobEntity.class, "name", jobTitle, "Job title");
            JobEntity aJob = null;
            try {
                aJob = AlnenorPersistenceManager.getInstance().findJobByName(jobTitle);
            } catch (AlnenorPersistenceException ex) {

            }
            // A match is a duplicate only if it is a different job. Editing job 7, whose lookup
            // finds job 7 itself, passes; a new job, with job null, fails on any match.
            if (aJob != null && (job == null || (job != null && !aJob.getJobId().equals(job.getJobId())))) {
                throw new InputValidationException("Job with the same title already exsits.");
            }
        } catch (Exception ex) {
            // The duplicate-title exception is caught here too and rebuilt with the same message.
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateDueDate() throws InputValidationException {
        try {
            // "Start date" is the label passed for the dueDate field.
            dueDate = (Date)FieldUtil.validate(JobEntity.class, "dueDate", dueDate, "Start date");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateDescription() throws InputValidationException {
        try {
            description = (String)FieldUtil.validate(JobEntity.class, "description", description, "Description");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateExtraNotes() throws InputValidationException {
        try {
            extraNotes = (String)FieldUtil.validate(JobEntity.class, "extraNotes", extraNotes, "Extra notes");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateStaff() throws InputValidationException {
    }

    private void validateCustomer() throws InputValidationException {
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraNotes() {
        return extraNotes;
    }

    public Collection<StaffEntity> getAllocatedStaff() {
        return staffs;
    }

    public Collection<CustomerEntity> getAllocatedCustomers() {
        return customers;
    }

    public void setQuoteValidator(QuoteValidator quoteValidator) {
        this.quoteValidator = quoteValidator;
    }

    public QuoteValidator getQuoteValidator() {
        return quoteValidator;
    }

    public void setJob(JobEntity job) {
        this.job = job;
    }

    public JobEntity getJob() {
        return job;
    }
}
