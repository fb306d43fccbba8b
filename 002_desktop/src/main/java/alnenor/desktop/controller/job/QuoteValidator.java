/*
 * Checks the inputs of a quote form and holds the checked values for the caller to read back.
 * validate first requires a customer. It then passes the detail, valid date and total through
 * FieldUtil.validate against the matching QuoteEntity fields, and any failure becomes an
 * InputValidationException with the same message. The getters are meant to be read after a
 * successful validate. Only then have the detail and date been replaced by FieldUtil's returned
 * values and the total been parsed.
 */
package alnenor.desktop.controller.job;

import java.math.BigDecimal;
import java.util.Date;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;

/**
 *
 * Validator class for Quote.
 */
public class QuoteValidator implements AlnenorDataValidator {

    private CustomerEntity customer;
    private String quoteDetail;
    private Date validDate;
    /**
     * Raw total as typed; totalValue holds the BigDecimal parsed from it by validateTotal and
     * stays null until that succeeds.
     */
    private String total;
    private BigDecimal totalValue;
    private TaxTypeEntity taxType;

    public QuoteValidator(
            CustomerEntity customer,
            String quoteDetail, Date validDate,
            String total, TaxTypeEntity taxType) {
        this.customer = customer;
        this.quoteDetail = quoteDetail;
        this.validDate = validDate;
        this.total = total;
        this.taxType = taxType;
    }

    @Override
    public boolean validate() throws InputValidationException {
        validateCustomer();
        validateDetail();
        validateValidDate();
        validateTotal();
        return true;
    }

    /**
     * Runs the detail, date and total checks, then the full validate, so an edit still fails when
     * no customer is set.
     */
    public boolean validateEdit() throws InputValidationException {
        validateDetail();
        validateValidDate();
        validateTotal();
        return validate();
    }

    private void validateCustomer() throws InputValidationException {
        if (customer == null) {
            throw new InputValidationException("You have to select a customer to create a quote.");
        }
    }

    private void validateDetail() throws InputValidationException {
        try {
            // The value returned by FieldUtil replaces the field, so getQuoteDetail returns the
            // checked value rather than the original input.
            quoteDetail = (String) FieldUtil.validate(QuoteEntity.class, "details", quoteDetail, "Quote Details");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateValidDate() throws InputValidationException {
        try {
            validDate = (Date) FieldUtil.validate(QuoteEntity.class, "validDate", validDate, "Valid till");
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    private void validateTotal() throws InputValidationException {
        try {
            // Parsed with the shared amount format; the parsed value goes to totalValue while
            // total keeps the text.
            totalValue = (BigDecimal) FieldUtil.validate(QuoteEntity.class, "total", total, "Total Ex. Tax", Formats.AMOUNT_FORMAT, true);
        } catch (Exception ex) {
            throw new InputValidationException(ex.getMessage());
        }
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    public String getQuoteDetail() {
        return quoteDetail;
    }

    public Date getValidDate() {
        return validDate;
    }

    public BigDecimal getTotal() {
        return totalValue;
    }

    public TaxTypeEntity getTaxType() {
        return taxType;
    }

}
