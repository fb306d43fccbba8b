/*
 * Holds the form values for a new or edited invoice and checks the four header values (invoice
 * date, due date, PO number, comments) against the rules FieldUtil applies to the matching
 * InvoiceEntity fields. validate() runs the four checks in a fixed order and stops at the first
 * one that throws. Each check stores the value FieldUtil returns back into its field, so the
 * getters give checked values only after validate() has returned and give the raw form values
 * before that. The job, invoice, line items and tax types are carried unchecked for the task that
 * builds or updates the invoice.
 */
package alnenor.desktop.controller.invoice;

import java.util.Date;
import java.util.List;

import alnenor.common.util.FieldUtil;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;

public class InvoiceValidator implements AlnenorDataValidator {
    private InvoiceEntity invoice;
    private JobEntity job;
    private List<LineItemEntity> lineItems;
    private List<TaxTypeEntity> gsts;
    private Date invoiceDate;
    private Date dueDate;
    private String poNo;
    private String comments;

    /**
     * Used when creating an invoice from a job; the invoice field stays null, so getInvoice()
     * returns null for validators built this way.
     */
    public InvoiceValidator(JobEntity job, List<LineItemEntity> lineItems, List<TaxTypeEntity> gsts,
                            Date invoiceDate, Date dueDate, String poNo, String comments) {
        this.job = job;
        this.lineItems = lineItems;
        this.gsts = gsts;
        this.invoiceDate = invoiceDate;
        this.dueDate = dueDate;
        this.comments = comments;
        this.poNo = poNo;
    }

    /**
     * Used when editing an existing invoice; the job field stays null, so getJob() returns null
     * here.
     */
    public InvoiceValidator(InvoiceEntity invoice, List<LineItemEntity> lineItems, List<TaxTypeEntity> gsts,
                            Date invoiceDate, Date dueDate, String poNo, String comments) {
        this.invoice = invoice;
        this.lineItems = lineItems;
        this.gsts = gsts;
        this.invoiceDate = invoiceDate;
        this.dueDate = dueDate;
        this.comments = comments;
        this.poNo = poNo;
    }

    /**
     * Returns true only when all four checks pass; a failing check surfaces as
     * InputValidationException, never as a false result.
     */
    @Override
    public boolean validate() throws InputValidationException {
        validateInvoiceDate();
        validateDueDate();
        validatePoNo();
        validateComments();
        return true;
    }

    /**
     * Editing applies exactly the same checks as creating.
     */
    @Override
    public boolean validateEdit() throws InputValidationException {
        validate();
        return true;
    }

    /**
     * The invoice date is checked against the rules of the entity's createdTimestamp field. Any
     * exception from FieldUtil is rethrown as InputValidationException with the same message, so
     * callers deal with a single exception type; the other checks below follow the same pattern.
     */
    public void validateInvoiceDate() throws InputValidationException {
        try {
            invoiceDate = (Date) FieldUtil.validate(InvoiceEntity.class, "createdTimestamp", invoiceDate, "Invoice Date");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    /**
     * The due date is checked against the dueTimestamp field's rules.
     */
    public void validateDueDate() throws InputValidationException {
        try {
            dueDate = (Date) FieldUtil.validate(InvoiceEntity.class, "dueTimestamp", dueDate, "Due Date");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    public void validatePoNo() throws InputValidationException {
        try {
            poNo = (String) FieldUtil.validate(InvoiceEntity.class, "poNo", poNo, "PO Number");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    public void validateComments() throws InputValidationException {
        try {
            comments = (String) FieldUtil.validate(InvoiceEntity.class,
                    "comments",
                    comments,
                    "Comments");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    public InvoiceEntity getInvoice() {
        return invoice;
    }

    public JobEntity getJob() {
        return job;
    }

    public List<LineItemEntity> getLineItems() {
        return lineItems;
    }

    public List<TaxTypeEntity> getGsts() {
        return gsts;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public String getPoNo() {
        return poNo;
    }

    public String getComments() {
        return comments;
    }

}
