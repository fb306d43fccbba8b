/*
 * Sets the same status byte on every given customer and merges them all in one batch on a
 * background thread, with a progress dialog shown meanwhile. On success `callback` is called with
 * a null map. On failure the exception is passed under "exception" to `callbackForError`, and the
 * dialog is hidden in both cases.
 */
package alnenor.desktop.controller.customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class ChangeCustomerStatusTask implements Runnable {
    private List<CustomerEntity> customers;
    private byte newStatus;
    private TaskCallback callee;

    public ChangeCustomerStatusTask(List<CustomerEntity> customers, byte newStatus, TaskCallback callee) {
        this.customers = customers;
        this.newStatus = newStatus;
        this.callee = callee;
    }

    @Override
    public void run() {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating customer status ...");
        try {
            updateStatus();

            // Success passes null instead of a map, so a callback for this task must not read its
            // parameters.
            callee.callback(null);
        } catch (Exception ex) {
            Map<String, Object> paras = new HashMap<>();
            paras.put("exception", ex);
            callee.callbackForError(paras);
        } finally {
            GenericProcessingDialog.hideProgress();
        }
    }

    private void updateStatus() throws Exception {
        List<EntityAction> actions = new ArrayList<>();

        for (CustomerEntity customer: customers) {
            // The status is changed on the in-memory objects before the batch runs. If the batch
            // fails, these objects still carry the new status.
            customer.setStatus(newStatus);

            actions.add(new EntityAction(QueryActionType.MERGE, customer));
        }
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
    }
}
