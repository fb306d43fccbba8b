/*
 * Runnable that sets one status code on every job in a list and writes all of them back as merges
 * in a single batch, with a progress dialog shown over the main frame. Success calls the callback
 * with null, and a failure goes to callbackForError under "exception".
 */
package alnenor.desktop.controller.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class ChangeJobStatusTask implements Runnable {

    private List<JobEntity> jobs;
    private byte newStatus;
    private TaskCallback callee;

    public ChangeJobStatusTask(List<JobEntity> jobs, byte newStatus, TaskCallback callee) {
        this.jobs = jobs;
        this.newStatus = newStatus;
        this.callee = callee;
    }

    @Override
    public void run() {

        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating job status ...");
        try {

            updateStatus();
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

        // The status is set on the in-memory entities before the batch runs, so when batchUpdate
        // throws, the passed jobs already hold the new status. An empty list gives an empty action
        // list.
        List<EntityAction> actions = new ArrayList<>();

        for (JobEntity job : jobs) {
            job.setStatus(newStatus);
            actions.add(new EntityAction(QueryActionType.MERGE, job));
        }

        AlnenorPersistenceManager.getInstance().batchUpdate(actions);

    }

}
