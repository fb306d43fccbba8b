/*
 * Brings a job's customer links in line with the customers chosen in a JobValidator, running as a
 * Runnable on a worker thread behind a progress dialog. run calls manageJobCustomer, then the
 * callback with null parameters on success, or callbackForError with the exception under
 * "exception". The progress dialog is hidden in both cases.
 */
package alnenor.desktop.controller.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.util.QueryActionType;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;

public class ManageJobCustomerTask implements Runnable {

    private JobValidator jobValidator;
    private JobEntity job;
    private TaskCallback callee;

    public ManageJobCustomerTask(JobValidator jobValidator, JobEntity job, TaskCallback callee) {
        this.jobValidator = jobValidator;
        this.job = job;
        this.callee = callee;
    }

    @Override
    public void run() {
        GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Updating job customer ...");
        try {
            manageJobCustomer();
            // Passes null, so a callback used here must not read its parameters.
            callee.callback(null);
        } catch (Exception ex) {
            Map<String, Object> paras = new HashMap<String, Object>();
            paras.put("exception", ex);
            callee.callbackForError(paras);
        } finally {
            GenericProcessingDialog.hideProgress();
        }
    }

    /**
     * Keys the chosen customers by id string. A null chosen collection throws here and goes to the
     * error callback.
     */
    private void manageJobCustomer() throws Exception {
        Map<String, CustomerEntity> customerMap = new HashMap<String, CustomerEntity>();
        for (CustomerEntity customer : jobValidator.getAllocatedCustomers()) {
            customerMap.put(customer.getCustomerId().toString(), customer);
        }

        ArrayList<JobCustomerEntity> jobCustomers = new ArrayList<JobCustomerEntity>();
        List<EntityAction> actions = new ArrayList<EntityAction>();
        // Each existing link whose customer was not chosen is removed; a kept link stays, and its
        // key leaves the map. For example, chosen {1,3} against existing links {1,2} removes the
        // link to 2, keeps 1, and leaves 3 in the map.
        for (JobCustomerEntity jce : job.getJobCustomers()) {
            String key = jce.getCustomerId().getCustomerId().toString();
            if (!customerMap.containsKey(key)) {
                actions.add(new EntityAction(QueryActionType.REMOVE, jce));
            } else {
                jobCustomers.add(jce);
                customerMap.remove(key);
            }
        }

        // Each customer still in the map gets a new link to persist, which gives {1,3} in the
        // example. Chosen customers that share an id collapse into one link.
        for (CustomerEntity customer : customerMap.values()) {
            JobCustomerEntity jobCustomerEntity = new JobCustomerEntity();
            jobCustomerEntity.setCustomerId(customer);
            jobCustomerEntity.setJobId(job);
            jobCustomers.add(jobCustomerEntity);
            actions.add(new EntityAction(QueryActionType.PERSIST, jobCustomerEntity));
        }

        // The job's collection is replaced only after the batch succeeds; on failure, the job
        // keeps its old list.
        AlnenorPersistenceManager.getInstance().batchUpdate(actions);

        job.setJobCustomers(jobCustomers);        
    }
}
