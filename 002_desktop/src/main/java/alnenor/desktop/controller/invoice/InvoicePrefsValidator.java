/*
 * Holds the raw invoice preference inputs, checks them, and keeps the checked values for the code
 * that saves them. validate runs the payment terms, payment-due term and GST number checks in that
 * order. Each check replaces its string with the value FieldUtil.validate returns for the matching
 * InvoicePrefEntity field. Any failure is rethrown as an InputValidationException with the same
 * message. The four payment-method flags are not checked.
 */
package alnenor.desktop.controller.invoice;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.PropUtil;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;

public class InvoicePrefsValidator implements AlnenorDataValidator
{
    private String paymentTerms;
    private String dueTerm;
    private String gstNo;
    private boolean cheque;
    private boolean direct;
    private boolean cash;
    private boolean credit;

    public InvoicePrefsValidator(String paymentTerms, String dueTerm, String gstNo, boolean cheque, boolean direct, boolean cash, boolean credit)
    {
        this.paymentTerms = paymentTerms;
        this.dueTerm = dueTerm;
        this.gstNo = gstNo;
        this.cheque = cheque;
        this.direct = direct;
        this.cash = cash;
        this.credit = credit;
    }
    
    /**
     * Returns true whenever it returns; a bad value is reported only through the exception. The
     * first failing check stops the rest, while the fields checked before it keep their new
     * values.
     */
    @Override
    public boolean validate() throws InputValidationException
    {
        validatePaymentTerms();
        validateDueTerm();
        validateGstNo();
        return true;
    }

    @Override
    public boolean validateEdit() throws InputValidationException
    {
        // Editing uses exactly the same checks as creation.
        return validate();
    }
    
    private void validatePaymentTerms() throws InputValidationException
    {
        try{
            paymentTerms = (String)FieldUtil.validate(InvoicePrefEntity.class, "paymentTerms", paymentTerms, "Payment Terms");
        }catch(Exception ex){
            throw new InputValidationException(ex.getMessage());
        }
    }
    
    private void validateDueTerm() throws InputValidationException
    {
        try{
            // The due term is checked against the entity field defaultPaymentTerm and reported
            // with the label "Payments Due".
            dueTerm = (String)FieldUtil.validate(InvoicePrefEntity.class, "defaultPaymentTerm", dueTerm, "Payments Due");
        }catch(Exception ex){
            throw new InputValidationException(ex.getMessage());
        }
    }
    
    private void validateGstNo() throws InputValidationException
    {
        try{
            gstNo = (String)FieldUtil.validate(InvoicePrefEntity.class, "gstNo", gstNo, PropUtil.getFieldLabel(InvoicePrefEntity.class, "gstNo"));
        }catch(Exception ex){
            throw new InputValidationException(ex.getMessage());
        }
    }

    /**
     * Before validate runs, these getters return the inputs exactly as passed to the constructor.
     */
    public String getPaymentTerms()
    {
        return paymentTerms;
    }

    public String getDueTerm()
    {
        return dueTerm;
    }

    public String getGstNo()
    {
        return gstNo;
    }

    public boolean isCheque()
    {
        return cheque;
    }

    public boolean isDirect()
    {
        return direct;
    }

    public boolean isCash()
    {
        return cash;
    }

    public boolean isCredit()
    {
        return credit;
    }
    
}
