/*
 * Updates an existing invoice with the values from an InvoiceValidator, recomputes its GST and
 * total, then merges the invoice and its line items in one batch. run works like invoice creation:
 * a progress dialog wraps the work, then the callback gets the invoice under "invoice" or the
 * exception under "exception".
 */
package alnenor.desktop.controller.invoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class EditInvoiceTask implements Runnable
{
    private AlnenorDataValidator validator;
    private TaskCallback callee;

    public EditInvoiceTask(AlnenorDataValidator validator, TaskCallback callee)
    {
        this.validator = validator;
        this.callee = callee;
    }
    
    @Override
    public void run()
    {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating invoice ...");
        try
        {
            InvoiceEntity invoice = editInvoice();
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
            GenericProcessingDialog.hideProgress();
        }
    }
    
    /**
     * GST is recomputed per line, each rounded half up to 2 places, using gsts by the same index
     * as lineItems, so gsts needs at least as many entries. The subtotal is not recalculated here:
     * the total is the stored subtotal plus the new gstSum, e.g. a stored 200.00 with new GST
     * 30.00 gives 230.00.
     */
    private InvoiceEntity editInvoice() throws Exception
    {
        InvoiceValidator invoiceValidator = (InvoiceValidator)validator;
        List<LineItemEntity> lineItems = invoiceValidator.getLineItems();
        List<TaxTypeEntity> gsts = invoiceValidator.getGsts();
        BigDecimal gstSum = BigDecimal.ZERO;
        //set gst for line item
        for(int i=0; i<lineItems.size(); i++){
            TaxTypeEntity gst = gsts.get(i);
            LineItemEntity lineItem = lineItems.get(i);
            lineItem.setTaxTypeId(gst);
            try{
                // A line whose GST computation throws adds nothing to gstSum.
                gstSum = gstSum.add(lineItem.getLineTotal().multiply(BigDecimal.valueOf(gst.getTaxRateValue())).setScale(2, BigDecimal.ROUND_HALF_UP));
            }catch(Exception ex){//invalid gst rate
                
            }
        }
        List<EntityAction> actions = new ArrayList<>();
        // The entity held by the validator is changed directly and merged; its id, reference,
        // customer and paid flag are left as they are.
        InvoiceEntity invoiceEntity = invoiceValidator.getInvoice();
        invoiceEntity.setPoNo(invoiceValidator.getPoNo());
        invoiceEntity.setCreatedTimestamp(invoiceValidator.getInvoiceDate());
        invoiceEntity.setCreatedMonth(DateTimeUtil.getMonthString(invoiceValidator.getInvoiceDate()));
        invoiceEntity.setDueTimestamp(invoiceValidator.getDueDate());
        invoiceEntity.setComments(invoiceValidator.getComments());
        invoiceEntity.setGstSum(gstSum);
        invoiceEntity.setTotal(invoiceEntity.getSubTotal().add(gstSum));
        actions.add(new EntityAction(QueryActionType.MERGE, invoiceEntity));
        for(LineItemEntity lineItem: lineItems){
            // Each line item is merged carrying the tax type set in the loop above.
            actions.add(new EntityAction(QueryActionType.MERGE, lineItem));
        }
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
        return invoiceEntity;
    }
}
