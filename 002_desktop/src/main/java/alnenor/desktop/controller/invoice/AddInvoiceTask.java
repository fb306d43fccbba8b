/*
 * Builds a new invoice from the values an InvoiceValidator collected, stores it with its line
 * items in one batch, and reports the outcome to a TaskCallback. run shows a progress dialog and
 * calls createInvoice. It then passes either the invoice under the key "invoice" or the exception
 * under "exception", which are the keys InvoiceController's callbacks read. After a successful
 * save it wakes the Xero sync.
 */
package alnenor.desktop.controller.invoice;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class AddInvoiceTask implements Runnable
{
    /**
     * Cast to InvoiceValidator in createInvoice; any other implementation fails with a
     * ClassCastException that is sent to callbackForError.
     */
    private AlnenorDataValidator validator;
    private CustomerEntity customer;
    private TaskCallback callee;

    public AddInvoiceTask(AlnenorDataValidator validator, CustomerEntity customer, TaskCallback callee)
    {
        this.validator = validator;
        this.customer = customer;
        this.callee = callee;
    }

    @Override
    public void run()
    {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Creating invoice ...");
        try
        {
            InvoiceEntity invoice = createInvoice();
            Map<String, Object> paras = new HashMap<>();
            paras.put("invoice", invoice);
            callee.callback(paras);
        }catch(Exception ex)
        {
            Map<String, Object> paras = new HashMap<>();
            paras.put("exception", ex);
            callee.callbackForError(paras);
        }finally
        {
            // This sits in finally, so the progress dialog closes both on success and on any
            // exception.
            GenericProcessingDialog.hideProgress();
        }
    }
    
    /**
     * GST is worked out per line as the line total times its tax rate, rounded half up to 2 places
     * before summing: a line of 10.05 at rate 0.15 gives 1.5075, counted as 1.51. gsts is read by
     * the same index as lineItems and needs at least as many entries, or get throws before
     * anything is saved.
     */
    private InvoiceEntity createInvoice() throws Exception
    {
        InvoiceValidator invoiceValidator = (InvoiceValidator)validator;
        List<LineItemEntity> lineItems = invoiceValidator.getLineItems();
        List<TaxTypeEntity> gsts = invoiceValidator.getGsts();
        BigDecimal subTotal = BigDecimal.ZERO;
        BigDecimal gstSum = BigDecimal.ZERO;
        //set gst for line item
        for(int i=0; i<lineItems.size(); i++){
            TaxTypeEntity gst = gsts.get(i);
            LineItemEntity lineItem = lineItems.get(i);
            lineItem.setTaxTypeId(gst);
            subTotal = subTotal.add(lineItem.getLineTotal());
            try{
                // If this throws, for example on a null tax type or rate, the line adds no GST
                // even though its total is already in subTotal.
                gstSum = gstSum.add(lineItem.getLineTotal().multiply(BigDecimal.valueOf(gst.getTaxRateValue())).setScale(2, BigDecimal.ROUND_HALF_UP));
            }catch(Exception ex){//invalid gst rate
                
            }
        }
        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        List<EntityAction> actions = new ArrayList<>();
        BigInteger nextID = spm.getNextBizID("Invoice");
        InvoiceEntity invoiceEntity = new InvoiceEntity();
        invoiceEntity.setInvoiceId(nextID);
        invoiceEntity.setJobId(invoiceValidator.getJob());
        invoiceEntity.setCustomerId(customer);
        String abbr = "TBD";
        String ab = spm.getAgency().getAbbr();
        if(ab != null && ab.length()>0){
            abbr = ab;
        }
        // The reference is the agency abbreviation followed by the id, so "ABC" and 42 give
        // "ABC42"; a null or empty abbreviation gives "TBD42".
        invoiceEntity.setInvoiceRef(abbr+nextID);
        invoiceEntity.setPoNo(invoiceValidator.getPoNo());
        invoiceEntity.setCreatedTimestamp(invoiceValidator.getInvoiceDate());
        invoiceEntity.setCreatedMonth(DateTimeUtil.getMonthString(invoiceValidator.getInvoiceDate()));
        invoiceEntity.setDueTimestamp(invoiceValidator.getDueDate());
        invoiceEntity.setComments(invoiceValidator.getComments());
        invoiceEntity.setGstSum(gstSum);
        invoiceEntity.setSubTotal(subTotal);
        invoiceEntity.setTotal(subTotal.add(gstSum));
        invoiceEntity.setPaid(false);
        invoiceEntity.setNotes("");//avoid null value
        // The invoice is queued as PERSIST ahead of its line items, each of which is linked to it
        // and queued as MERGE.
        actions.add(new EntityAction(QueryActionType.PERSIST, invoiceEntity));
        for(LineItemEntity lineItem: lineItems){
            lineItem.setInvoiceId(invoiceEntity);
            actions.add(new EntityAction(QueryActionType.MERGE, lineItem));
        }
        spm.batchUpdate(actions);
        invoiceEntity.setLineItemEntityList(lineItems);
        //synchronize xero
        XeroManager.getInstance().wakeupPutInvoice();
        return invoiceEntity;
    }
}
