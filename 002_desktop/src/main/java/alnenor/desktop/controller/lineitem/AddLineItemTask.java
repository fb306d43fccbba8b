/*
 * Creates one new line item of the kind matching the validator it was given and saves it, which
 * may also start the job it belongs to. run shows a progress dialog and calls createLineItem. It
 * hands the new entity to the TaskCallback under the key "lineItem", or passes the exception under
 * "exception" to callbackForError. createLineItem picks one of four builders by the validator's
 * runtime type: time, service, product or supplier invoice. Each builder copies the validator's
 * values into a new entity stamped with the desktop channel, the current time and a fixed item
 * type, then persists it together with any job update in one batch.
 */
package alnenor.desktop.controller.lineitem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.LineItemChannel;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 *
 * Common task class for creating a new line item.
 */
public class AddLineItemTask implements Runnable {

    /**
     * Must be a TimeValidator, ServiceValidator, ProductValidator or SuppInvValidator; any other
     * type ends in an error callback.
     */
    private AlnenorDataValidator validator;
    private TaskCallback callee;

    public AddLineItemTask(AlnenorDataValidator validator, TaskCallback callee) {
        this.validator = validator;
        this.callee = callee;
    }

    @Override
    public void run() {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Creating new line item...");
        // The success callback is inside the try, so an exception it throws is also reported
        // through callbackForError.
        try {
            LineItemEntity lineItem = createLineItem();
            Map<String, Object> paras = new HashMap<>();
            paras.put("lineItem", lineItem);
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
     * Task for creating new time line item, as well as: 1. Checking if needed
     * to move job due date or life cycle status
     */
    private LineItemEntity createTimeLineItem() throws Exception {
        TimeValidator timeValidator = (TimeValidator) validator;
        LineItemTimeEntity lineItemTimeEntity = new LineItemTimeEntity();
        JobEntity job = timeValidator.getJob();
        lineItemTimeEntity.setJobId(job);
        lineItemTimeEntity.setRate(timeValidator.getRate());
        lineItemTimeEntity.setHours(timeValidator.getHours());
        // Line total is rate times hours rounded to two decimals half up. For example, rate 37.50
        // and hours 1.333 give 49.9875, stored as 49.99.
        lineItemTimeEntity.setLineTotal(timeValidator.getRate().multiply(timeValidator.getHours()).setScale(2, BigDecimal.ROUND_HALF_UP));
        lineItemTimeEntity.setDescription(timeValidator.getDescription());
        lineItemTimeEntity.setChannel(LineItemChannel.DESKTOP.value());
        // The submit time and any new due date come from separate DateTimeUtil.getNow calls.
        lineItemTimeEntity.setSubmitTimestamp(DateTimeUtil.getNow());
        lineItemTimeEntity.setStaffId(timeValidator.getStaff());
        lineItemTimeEntity.setItemType(0);
        List<EntityAction> actions = new ArrayList<>();
        actions.add(new EntityAction(QueryActionType.PERSIST, lineItemTimeEntity));
        // The job is merged only when it needs a change: a NOT_STARTED job becomes ACTIVE and a
        // missing due date becomes now. For example, an ACTIVE job with a due date gives a batch
        // holding just the PERSIST. A NOT_STARTED job that has a due date is set ACTIVE and keeps
        // its date.
        if (job.getStatus() == JobStatus.NOT_STARTED.value() || job.getDueDate() == null) {
            if (job.getDueDate() == null) {
                job.setDueDate(DateTimeUtil.getNow());
            }
            if (job.getStatus() == JobStatus.NOT_STARTED.value()) {
                job.setStatus(JobStatus.ACTIVE.value());
            }
            // The job is changed in memory before the batch runs, so if batchUpdate throws, the
            // job object still carries the new status and date.
            actions.add(new EntityAction(QueryActionType.MERGE, job));
        }
        // The new item and any job merge go to the persistence manager together in one batchUpdate
        // call.
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
        return lineItemTimeEntity;
    }

    /**
     * Task for creating new service line item, as well as: 1. Checking if
     * needed to move job due date or life cycle status
     */
    private LineItemEntity createServiceLineItem() throws Exception {
        ServiceValidator serviceValidator = (ServiceValidator) validator;
        LineItemServiceEntity lineItemServiceEntity = new LineItemServiceEntity();
        JobEntity job = serviceValidator.getJob();
        lineItemServiceEntity.setJobId(job);
        lineItemServiceEntity.setCode(serviceValidator.getCode());
        lineItemServiceEntity.setName(serviceValidator.getName());
        // A service line item has no quantity; its line total is simply the sell price, stored
        // next to the buy price.
        lineItemServiceEntity.setLineTotal(serviceValidator.getSellPrice());
        lineItemServiceEntity.setBuyPrice(serviceValidator.getBuyPrice());
        lineItemServiceEntity.setDescription(serviceValidator.getDescription());
        lineItemServiceEntity.setChannel(LineItemChannel.DESKTOP.value());
        lineItemServiceEntity.setSubmitTimestamp(DateTimeUtil.getNow());
        lineItemServiceEntity.setStaffId(serviceValidator.getStaff());
        lineItemServiceEntity.setItemType(1);
        List<EntityAction> actions = new ArrayList<>();
        actions.add(new EntityAction(QueryActionType.PERSIST, lineItemServiceEntity));
        // Same job start rule as in the time builder: only a NOT_STARTED job or one without a due
        // date is merged.
        if (job.getStatus() == JobStatus.NOT_STARTED.value() || job.getDueDate() == null) {
            if (job.getDueDate() == null) {
                job.setDueDate(DateTimeUtil.getNow());
            }
            if (job.getStatus() == JobStatus.NOT_STARTED.value()) {
                job.setStatus(JobStatus.ACTIVE.value());
            }
            actions.add(new EntityAction(QueryActionType.MERGE, job));
        }
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
        return lineItemServiceEntity;
    }

    /**
     * Task for creating new product line item, as well as: 1. Checking if
     * needed to move job due date or life cycle status
     */
    private LineItemEntity createProductLineItem() throws Exception {
        ProductValidator productValidator = (ProductValidator) validator;
        LineItemProductEntity lineItemProductEntity = new LineItemProductEntity();
        JobEntity job = productValidator.getJob();
        lineItemProductEntity.setJobId(job);
        lineItemProductEntity.setCode(productValidator.getCode());
        lineItemProductEntity.setName(productValidator.getName());
        lineItemProductEntity.setQuantity(productValidator.getQuantity());
        lineItemProductEntity.setSellPrice(productValidator.getSellPrice());
        // Unlike in the time builder, the product line total is taken as the validator gives it
        // and is not recalculated here.
        lineItemProductEntity.setLineTotal(productValidator.getLineTotal());
        lineItemProductEntity.setBuyPrice(productValidator.getBuyPrice());
        lineItemProductEntity.setDescription(productValidator.getDescription());
        lineItemProductEntity.setChannel(LineItemChannel.DESKTOP.value());
        lineItemProductEntity.setSubmitTimestamp(DateTimeUtil.getNow());
        lineItemProductEntity.setStaffId(productValidator.getStaff());
        lineItemProductEntity.setItemType(2);
        List<EntityAction> actions = new ArrayList<>();
        actions.add(new EntityAction(QueryActionType.PERSIST, lineItemProductEntity));
        // Same job start rule as the other builders, merged in the same batch as the new product
        // item.
        if (job.getStatus() == JobStatus.NOT_STARTED.value() || job.getDueDate() == null) {
            if (job.getDueDate() == null) {
                job.setDueDate(DateTimeUtil.getNow());
            }
            if (job.getStatus() == JobStatus.NOT_STARTED.value()) {
                job.setStatus(JobStatus.ACTIVE.value());
            }
            actions.add(new EntityAction(QueryActionType.MERGE, job));
        }
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
        return lineItemProductEntity;
    }

    /**
     * Task for creating new supplier invoice line item, as well as: 1. Checking
     * if needed to move job due date or life cycle status
     */
    private LineItemEntity createSuppInvLineItem() throws Exception {
        SuppInvValidator suppInvValidator = (SuppInvValidator) validator;
        LineItemSuppInvEntity lineItemSuppInvEntity = new LineItemSuppInvEntity();
        JobEntity job = suppInvValidator.getJob();
        lineItemSuppInvEntity.setJobId(job);
        lineItemSuppInvEntity.setInvoiceRef(suppInvValidator.getInvRef());
        // The supplier invoice total becomes the line total; this builder sets no buy or sell
        // price.
        lineItemSuppInvEntity.setLineTotal(suppInvValidator.getInvTotal());
        lineItemSuppInvEntity.setDescription(suppInvValidator.getDescription());
        lineItemSuppInvEntity.setChannel(LineItemChannel.DESKTOP.value());
        lineItemSuppInvEntity.setSubmitTimestamp(DateTimeUtil.getNow());
        lineItemSuppInvEntity.setStaffId(suppInvValidator.getStaff());
        lineItemSuppInvEntity.setItemType(3);
        List<EntityAction> actions = new ArrayList<>();
        actions.add(new EntityAction(QueryActionType.PERSIST, lineItemSuppInvEntity));
        // Same job start rule as the other builders, merged in the same batch as the new invoice
        // item.
        if (job.getStatus() == JobStatus.NOT_STARTED.value() || job.getDueDate() == null) {
            if (job.getDueDate() == null) {
                job.setDueDate(DateTimeUtil.getNow());
            }
            if (job.getStatus() == JobStatus.NOT_STARTED.value()) {
                job.setStatus(JobStatus.ACTIVE.value());
            }
            actions.add(new EntityAction(QueryActionType.MERGE, job));
        }
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
        return lineItemSuppInvEntity;
    }

    private LineItemEntity createLineItem() throws Exception {
        // Tested in a fixed order and the first match wins; the cast in each builder relies on
        // this check having passed.
        if (validator instanceof TimeValidator) {
            return createTimeLineItem();
        } else if (validator instanceof ServiceValidator) {
            return createServiceLineItem();
        } else if (validator instanceof ProductValidator) {
            return createProductLineItem();
        } else if (validator instanceof SuppInvValidator) {
            return createSuppInvLineItem();
        } else {
            // An unknown validator type reaches the catch in run and is reported through
            // callbackForError, with nothing saved.
            throw new Exception("No task exists for handling this line item type");
        }
    }
}
