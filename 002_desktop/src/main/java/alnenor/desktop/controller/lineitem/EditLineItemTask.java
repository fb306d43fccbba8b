/*
 * Applies edited values from a validator to an existing line item and merges it back, and runs as
 * a Runnable. run shows a progress dialog and calls editLineItem, then reports callback(null) on
 * success or passes the exception under the key "exception" to callbackForError. editLineItem
 * picks one of four editors by the validator's runtime type. Each editor takes the entity the
 * validator already holds, overwrites the editable fields and merges that single entity.
 */
package alnenor.desktop.controller.lineitem;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 *
 * Common task class for editing an existing line item.
 */
public class EditLineItemTask implements Runnable {

    /**
     * Expected to be a TimeValidator, ServiceValidator, ProductValidator or SuppInvValidator that
     * already holds the line item being edited.
     */
    private AlnenorDataValidator validator;
    private TaskCallback callee;

    public EditLineItemTask(AlnenorDataValidator validator, TaskCallback callee) {
        this.validator = validator;
        this.callee = callee;
    }

    @Override
    public void run() {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating line item ...");
        try {
            editLineItem();
            // Unlike the add task, no entity is handed back: the edited entity is the one the
            // validator holds, changed in place.
            callee.callback(null);
        } catch (Exception ex) {
            Map<String, Object> paras = new HashMap<>();
            paras.put("exception", ex);
            callee.callbackForError(paras);
        } finally {
            GenericProcessingDialog.hideProgress();
        }
    }

    private void editTimeLineItem() throws Exception {
        TimeValidator timeValidator = (TimeValidator) validator;
        // The job, channel, submit timestamp and item type set at creation are left untouched;
        // only the fields below change.
        LineItemTimeEntity lineItemTimeEntity = timeValidator.getLineItem();
        lineItemTimeEntity.setRate(timeValidator.getRate());
        lineItemTimeEntity.setHours(timeValidator.getHours());
        // Recomputed the same way as on creation: rate times hours, two decimals, half up. For
        // example, 40 and 2.5 give 100.00.
        lineItemTimeEntity.setLineTotal(timeValidator.getRate().multiply(timeValidator.getHours()).setScale(2, BigDecimal.ROUND_HALF_UP));
        lineItemTimeEntity.setDescription(timeValidator.getDescription());
        lineItemTimeEntity.setStaffId(timeValidator.getStaff());
        // Only the line item is merged; the job's status and due date are not checked here, unlike
        // when a line item is added.
        AlnenorPersistenceManager.getInstance().merge(lineItemTimeEntity);
    }

    private void editServiceLineItem() throws Exception {
        ServiceValidator serviceValidator = (ServiceValidator) validator;
        LineItemServiceEntity lineItemServiceEntity = serviceValidator.getLineItem();
        lineItemServiceEntity.setCode(serviceValidator.getCode());
        lineItemServiceEntity.setName(serviceValidator.getName());
        // As on creation, the service line total is the sell price.
        lineItemServiceEntity.setLineTotal(serviceValidator.getSellPrice());
        lineItemServiceEntity.setBuyPrice(serviceValidator.getBuyPrice());
        lineItemServiceEntity.setDescription(serviceValidator.getDescription());
        lineItemServiceEntity.setStaffId(serviceValidator.getStaff());
        AlnenorPersistenceManager.getInstance().merge(lineItemServiceEntity);
    }

    private void editProductLineItem() throws Exception {
        ProductValidator productValidator = (ProductValidator) validator;
        LineItemProductEntity lineItemProductEntity = productValidator.getLineItem();
        lineItemProductEntity.setCode(productValidator.getCode());
        lineItemProductEntity.setName(productValidator.getName());
        lineItemProductEntity.setQuantity(productValidator.getQuantity());
        lineItemProductEntity.setSellPrice(productValidator.getSellPrice());
        // The product line total comes from the validator, not from quantity times sell price
        // here.
        lineItemProductEntity.setLineTotal(productValidator.getLineTotal());
        lineItemProductEntity.setBuyPrice(productValidator.getBuyPrice());
        lineItemProductEntity.setDescription(productValidator.getDescription());
        lineItemProductEntity.setStaffId(productValidator.getStaff());
        AlnenorPersistenceManager.getInstance().merge(lineItemProductEntity);
    }

    private void editSuppInvLineItem() throws Exception {
        SuppInvValidator suppInvValidator = (SuppInvValidator) validator;
        LineItemSuppInvEntity lineItemSuppInvEntity = suppInvValidator.getLineItem();
        // Only the reference, total, description and staff are editable for a supplier invoice
        // item.
        lineItemSuppInvEntity.setInvoiceRef(suppInvValidator.getInvRef());
        lineItemSuppInvEntity.setLineTotal(suppInvValidator.getInvTotal());
        lineItemSuppInvEntity.setDescription(suppInvValidator.getDescription());
        lineItemSuppInvEntity.setStaffId(suppInvValidator.getStaff());
        AlnenorPersistenceManager.getInstance().merge(lineItemSuppInvEntity);
    }

    private void editLineItem() throws Exception {
        // The first matching type wins; the cast in each editor relies on this check.
        if (validator instanceof TimeValidator) {
            editTimeLineItem();
        } else if (validator instanceof ServiceValidator) {
            editServiceLineItem();
        } else if (validator instanceof ProductValidator) {
            editProductLineItem();
        } else if (validator instanceof SuppInvValidator) {
            editSuppInvLineItem();
        } else {
            // Nothing is merged for an unknown validator type; run reports this exception through
            // callbackForError.
            throw new Exception("No task exists for handling this line item type");
        }
    }
}
