/*
 * Brings a job's stored staff assignments in line with the staff list held by a JobValidator, and
 * runs as a Runnable. run shows a progress dialog and calls manageJobStaff, then reports to the
 * TaskCallback: callback(null) on success, or callbackForError with the exception under the key
 * "exception". manageJobStaff compares the job's current JobStaffEntity collection with the
 * allocated staff. It sends removals and new persists to the persistence manager in one batch,
 * then replaces the job's collection with the kept and new assignments.
 */
package alnenor.desktop.controller.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 *
 * Common task class for management of job staff assignments.
 */
public class ManageJobStaffTask implements Runnable {

    private JobValidator jobValidator;
    private JobEntity job;
    private TaskCallback callee;

    public ManageJobStaffTask(JobValidator jobValidator, JobEntity job, TaskCallback callee) {
        this.jobValidator = jobValidator;
        this.job = job;
        this.callee = callee;
    }

    @Override
    public void run() {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating job staff ...");
        // The success callback sits inside the try, so an exception thrown by callback is also
        // reported through callbackForError.
        try {
            manageJobStaff();
            callee.callback(null);
        } catch (Exception ex) {
            Map<String, Object> paras = new HashMap<>();
            paras.put("exception", ex);
            callee.callbackForError(paras);
        } finally {
            GenericProcessingDialog.hideProgress();
        }
    }

    /**
     * Task for updating job staff assignments, as well as:
     *
     * 1. Checking if needed to create new JobStaffEntity objects, or remove
     * existing ones.
     *
     * 2. Removing assignments of staff that are no longer allocated
     */
    private void manageJobStaff() throws Exception {
        // Keyed by the staff id as a string so existing assignments can be matched against it; two
        // allocated entries with the same id collapse to one.
        Map<String, StaffEntity> staffMap = new HashMap<>();
        for (StaffEntity staff : jobValidator.getAllocatedStaff()) {
            staffMap.put(staff.getStaffId().toString(), staff);
        }
        List<EntityAction> actions = new ArrayList<>();
        ArrayList<JobStaffEntity> jobStaff = new ArrayList<>();
        for (JobStaffEntity jse : job.getJobStaffEntityCollection()) {
            String key = jse.getStaffId().getStaffId().toString();
            // Example: allocated ids {1,2} and existing assignments for {2,3}. Assignment 3 is
            // queued for REMOVE, 2 is kept and its key dropped from the map, and 1 is left to be
            // created below. A second existing assignment for the same staff finds its key already
            // gone and is removed.
            if (!staffMap.containsKey(key)) {
                actions.add(new EntityAction(QueryActionType.REMOVE, jse));
            } else {
                staffMap.remove(key);
                jobStaff.add(jse);
            }
        }
        for (StaffEntity staff : staffMap.values()) {
            JobStaffEntity jobStaffEntity = new JobStaffEntity();
            jobStaffEntity.setStaffId(staff);
            jobStaffEntity.setJobId(job);
            jobStaff.add(jobStaffEntity);
            actions.add(new EntityAction(QueryActionType.PERSIST, jobStaffEntity));
        }
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);
        // The in-memory collection is replaced only after batchUpdate returns, so a failing batch
        // leaves it as it was.
        job.setJobStaffEntityCollection(jobStaff);
    }

}
