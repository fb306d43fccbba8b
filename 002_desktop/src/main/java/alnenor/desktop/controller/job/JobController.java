/*
 * Runs the job screens of the desktop app. Most methods answer a user action by showing a modal
 * popup or a Cancel/Yes confirmation, then do the data work on a new background thread. The longer
 * work goes through task objects (CreateJobTask, EditJobTask, ManageJobStaffTask,
 * ManageJobCustomerTask, ChangeJobStatusTask), which report back through a TaskCallback: callback
 * refreshes panels, and callbackForError takes the exception from the "exception" entry and passes
 * it to Main.handleAppError. Changes of the job view state go through refreshJobView, which drives
 * the shared JobViewStateMachine singleton. Panels are reached as singletons, so these calls read
 * and change shared UI state rather than their own.
 */
package alnenor.desktop.controller.job;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.controller.top.TopController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.job.CreateNewJobPanel;
import alnenor.desktop.view.job.JobDetailsPanel;
import alnenor.desktop.view.job.JobListPanel;
import alnenor.desktop.view.job.JobOverviewPanel;
import alnenor.desktop.view.job.JobViewPanel;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.customer.ManageJobCustomerPopup;
import alnenor.desktop.view.popup.job.CloneJobDatePopup;
import alnenor.desktop.view.popup.job.EditJobPopup;
import alnenor.desktop.view.popup.job.JobPrintVersion;
import alnenor.desktop.view.popup.job.JobSummaryPopup;
import alnenor.desktop.view.popup.job.PopCalendarViewPanel;
import alnenor.desktop.view.popup.job.TextJobPopup;
import alnenor.desktop.view.popup.job.ViewQuotePopup;
import alnenor.desktop.view.popup.staff.ManageJobStaffPopup;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.states.TopStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Holds no fields; every method is static and works only through the singletons and the arguments
 * it is given.
 */
public class JobController {

    /**
     * Makes viewId the only entry of the state machine's nextStates and asks it to transition; any
     * exception from the transition is caught and dropped. JobViewPanel is refreshed only when
     * isRoot is true. createNewJobForCustomer passes false and then switches the top view itself.
     */
    public static void refreshJobView(byte viewId, boolean isRoot) {
        JobViewStateMachine jobViewStateMachine = JobViewStateMachine.getInstance();
        jobViewStateMachine.nextStates = new byte[] {viewId};
        try {
            jobViewStateMachine.transitionState(false);
        } catch (Exception ex) {

        }

        if (isRoot) {
            JobViewPanel.getInstance().refresh(false);
        }
    }

    /**
     * Clears the form fields before the switch, so the new-job view opens with empty fields.
     */
    public static void setCreateNewJobState() {
        CreateNewJobPanel.getInstance().resetFields();
        refreshJobView(JobViewStateMachine.NEW_JOB_STATE, true);
    }

    /**
     * The customer is set before the reset, and the job view state changes without a JobViewPanel
     * refresh. The top-level view is then moved to the job view state.
     */
    public static void createNewJobForCustomer(CustomerEntity customer) {
        CreateNewJobPanel.getInstance().setCustomer(customer);
        CreateNewJobPanel.getInstance().resetFields();
        refreshJobView(JobViewStateMachine.NEW_JOB_STATE, false);
        TopController.getInstance().refreshTopView(TopStateMachine.JOB_VIEW_STATE);
    }

    /**
     * CreateJobTask runs on its own thread. On success, the callback reads the created job from
     * the "job" entry and selects it in a list filtered to NOT_STARTED. It then shows the job's
     * details and, if the form asks for it, opens the text popup for the job.
     */
    public static void createNewJob(JobValidator jobValidator) {
        TaskCallback callee = new TaskCallback(null) {
            @Override
            public void callback(Map<String, Object> paras) {
                JobEntity job = (JobEntity)paras.get("job");
                JobListPanel.getInstance().setStatus(JobStatus.NOT_STARTED.value(), false);
                JobListPanel.getInstance().setSelectedJob(job);
                JobDetailsPanel.getInstance().setJob(job);
                refreshJobView(JobViewStateMachine.JOB_DETAILS_STATE, true);
                // The send-message flag is read from the form when the task finishes, not when it
                // starts.
                if (CreateNewJobPanel.getInstance().isSendMsg()) {
                    createTextPopup(job);
                }
            }

            @Override
            public void callbackForError(Map<String, Object> paras) {
                Exception ex = (Exception)paras.get("exception");
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        };

        Thread thread = new Thread(new CreateJobTask(jobValidator, callee));
        thread.start();
    }

    /**
     * showDialog blocks because the popup is modal. After it closes, the return option decides the
     * branch: OK runs EditJobTask with the popup's validator, DELETE removes the job, and any
     * other result does nothing. The popup and the job are final because the callback still reads
     * them after the dialog is gone.
     */
    public static void editJobPopup(final JobEntity job) {
        final EditJobPopup popup = new EditJobPopup(AlnenorFrame.getInstance(), job);
        popup.setModal(true);
        popup.showDialog();
        if (popup.getReturnOption() == PopupReturnResult.OK) {
            TaskCallback callee = new TaskCallback(null) {
                @Override
                public void callback(Map<String, Object> paras) {
                    JobDetailsPanel.getInstance().refresh(false);
                    if (popup.isSendMsg()) {
                        createTextPopup(job);
                    }
                }

                @Override
                public void callbackForError(Map<String, Object> paras) {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };

            Thread thread = new Thread(new EditJobTask(popup.getValidator(), callee));
            thread.start();
        } else if (popup.getReturnOption() == PopupReturnResult.DELETE) {
            new Thread() {
                public void run() {
                    GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Deleting job ...");
                    // Builds one batch with the quote first (when the job has one), then every
                    // customer link and staff link, and the job last, so each row that points at
                    // the job comes before the job itself.
                    List<EntityAction> actions = new ArrayList<EntityAction>();
                    if (job.getQuoteId() != null) {
                        actions.add(new EntityAction(QueryActionType.REMOVE, job.getQuoteId()));
                    }
                    for (JobCustomerEntity jce : job.getJobCustomers()) {
                        actions.add(new EntityAction(QueryActionType.REMOVE, jce));
                    }
                    for (JobStaffEntity jse : job.getJobStaffEntityCollection()) {
                        actions.add(new EntityAction(QueryActionType.REMOVE, jse));
                    }
                    actions.add(new EntityAction(QueryActionType.REMOVE, job));

                    AlnenorPersistenceManager em = AlnenorPersistenceManager.getInstance();
                    try {
                        // The list view is shown only if the whole batch succeeds. On failure, the
                        // error is reported and the view is left as it was. The progress dialog is
                        // hidden either way.
                        em.batchUpdate(actions);
                        refreshJobView(JobViewStateMachine.JOB_LIST_STATE, true);
                    } catch (Exception ex) {
                        Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    } finally {
                        GenericProcessingDialog.hideProgress();
                    }
                }
            }.start();
        }
    }

    /**
     * Runs on the caller's thread until the modal popup closes. Only OK sends the message, and the
     * sending runs on a new thread with the popup's mobile number, text and credit count, under
     * the job's agency id.
     */
    private static void createTextPopup(final JobEntity job) {
        final TextJobPopup popup = new TextJobPopup(AlnenorFrame.getInstance(), job);
        popup.setModal(true);
        popup.showDialog();
        if (popup.getReturnOption() == PopupReturnResult.OK) {
            new Thread() {
                public void run() {
                    String mobileNo = popup.getMobileNo();
                    String message = popup.getMessage();
                    int credits = popup.getCredits();
                    MailboxManager.sendMessage(job.getAgencyId(), "Jobsheet", mobileNo, message, credits);
                }
            }.start();
        }
    }

    /**
     * ManageJobStaffTask gets the popup's validator and the job. The given pane is refreshed only
     * on success; on failure, only the error is reported.
     */
    public static void manageJobStaffPopup(final JobEntity job, final Refreshable refreshPane) {
        final ManageJobStaffPopup popup = new ManageJobStaffPopup(AlnenorFrame.getInstance(), job);
        popup.setModal(true);
        popup.showDialog();

        if (popup.getReturnOption() == PopupReturnResult.OK) {
            TaskCallback callee = new TaskCallback(null) {
                @Override
                public void callback(Map<String, Object> paras) {
                    refreshPane.refresh(false);
                }

                @Override
                public void callbackForError(Map<String, Object> paras) {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };

            Thread thread = new Thread(new ManageJobStaffTask(popup.getValidator(), job, callee));
            thread.start();
        }
    }

    /**
     * Builds an unsaved copy of the job in memory and loads it into the new-job form; nothing is
     * persisted here. If the popup gives no due date, the copy is due now.
     */
    public static void cloneJobDatePopup(JobEntity job) {
        CloneJobDatePopup popup = new CloneJobDatePopup(AlnenorFrame.getInstance(), job);
        popup.setModal(true);
        popup.showDialog();
        if (popup.getReturnOption() == PopupReturnResult.OK) {
            Date date = popup.getDueDate();
            if (date == null) {
                date = DateTimeUtil.getNow();
            }
            JobEntity cloned = new JobEntity();
            cloned.setDescription(job.getDescription());
            cloned.setDueDate(date);
            cloned.setExtraNotes(job.getExtraNotes());
            String name = job.getName();
            // The name is cut to 52 characters before the date suffix is added. For example, a
            // 60-character name keeps its first 52 characters, then gets " - " and the date in
            // TINY_DATE_FORMAT, so the result is 55 characters plus the length of the formatted
            // date.
            if (name.length() > 52) {
                name = name.substring(0, 52);
            }
            name += " - " + Formats.TINY_DATE_FORMAT.format(date);
            cloned.setName(name);

            // Each staff link becomes a new link entity that points at the copy and reuses only
            // the staff reference; the customer links below are copied the same way.
            List<JobStaffEntity> jobStaffs = new ArrayList<JobStaffEntity>();
            for (JobStaffEntity jse : job.getJobStaffEntityCollection()) {
                JobStaffEntity js = new JobStaffEntity();
                js.setJobId(cloned);
                js.setStaffId(jse.getStaffId());
                jobStaffs.add(js);
            }
            cloned.setJobStaffEntityCollection(jobStaffs);

            List<JobCustomerEntity> jobCustomers = new ArrayList<JobCustomerEntity>();
            for (JobCustomerEntity jce : job.getJobCustomers()) {
                JobCustomerEntity js = new JobCustomerEntity();
                js.setJobId(cloned);
                js.setCustomerId(jce.getCustomerId());
                jobCustomers.add(js);
            }
            cloned.setJobCustomers(jobCustomers);
            // The view is switched to the new-job state first, and only then is the form filled
            // from the copy.
            refreshJobView(JobViewStateMachine.NEW_JOB_STATE, true);
            CreateNewJobPanel.getInstance().resetFields(cloned);
        }
    }

    /**
     * Runs on the calling thread, with no progress dialog. The status is set on the job object
     * before the merge, so if the merge throws, the error is reported but the object already holds
     * NOT_STARTED.
     */
    public static void confirmAsJob(final JobEntity job) {
        try {
            job.setStatus(JobStatus.NOT_STARTED.value());
            AlnenorPersistenceManager.getInstance().merge(job);
            refreshJobView(JobViewStateMachine.JOB_DETAILS_STATE, true);
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
    }

    /**
     * Works like manageJobStaffPopup, but runs ManageJobCustomerTask with the customer popup's
     * validator.
     */
    public static void manageJobCustomerPopup(final JobEntity job, final Refreshable refreshPane) {
        final ManageJobCustomerPopup popup = new ManageJobCustomerPopup(AlnenorFrame.getInstance(), job);
        popup.setModal(true);
        popup.showDialog();

        if (popup.getReturnOption() == PopupReturnResult.OK) {
            TaskCallback callee = new TaskCallback(null) {
                @Override
                public void callback(Map<String, Object> paras) {
                    refreshPane.refresh(false);
                }

                @Override
                public void callbackForError(Map<String, Object> paras) {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };

            Thread thread = new Thread(new ManageJobCustomerTask(popup.getValidator(), job, callee));
            thread.start();
        }
    }

    /**
     * An empty selection gets a warning and nothing else. Options are {"Cancel", "Yes"}, so index
     * 0 is Cancel and is also the default. Closing the dialog returns -1, which is not 1 and so
     * cancels.
     */
    public static void markJobsCompelted(final List<JobEntity> jobs, final Refreshable ancestor) {
        if (jobs.isEmpty()) {
            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                    "Please select jobs.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Object[] options = {"Cancel", "Yes"};
        int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(),
            "Are you sure you want to mark the selected jobs as completed?", "Confirmation",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        if (n != 1) {
            return;
        }
        // The pane is refreshed on failure as well as on success, before the error is shown.
        TaskCallback callee = new TaskCallback(null) {
            @Override
            public void callback(Map<String, Object> paras) {
                ancestor.refresh(false);
            }

            @Override
            public void callbackForError(Map<String, Object> paras) {
                ancestor.refresh(false);
                Exception ex = (Exception)paras.get("exception");
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        };

        // All the selected jobs go to one ChangeJobStatusTask with the COMPLETED value.
        Thread thread = new Thread(new ChangeJobStatusTask(jobs, JobStatus.COMPLETED.value(), callee));
        thread.start();
    }

    /**
     * Follows the same flow as markJobsCompelted, but moves the selected jobs to NOT_STARTED. Its
     * warning and question speak of quotes.
     */
    public static void confirmAsJob(final List<JobEntity> jobs, final Refreshable ancestor) {
        if (jobs.isEmpty()) {
            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                    "Please select requested quotes.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Object[] options = {"Cancel", "Yes"};
        int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(),
            "Are you sure you want to confirm the selected quotes as job?", "Confirmation",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        if (n != 1) {
            return;
        }
        TaskCallback callee = new TaskCallback(null) {
            @Override
            public void callback(Map<String, Object> paras) {
                ancestor.refresh(false);
            }

            @Override
            public void callbackForError(Map<String, Object> paras) {
                ancestor.refresh(false);
                Exception ex = (Exception)paras.get("exception");
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        };

        Thread thread = new Thread(new ChangeJobStatusTask(jobs, JobStatus.NOT_STARTED.value(), callee));
        thread.start();
    }

    /**
     * The (short) cast is needed because JobStatus.valueOf takes a short. As above, only index 1
     * goes ahead. The single job is wrapped in a list so that it can reuse ChangeJobStatusTask.
     */
    public static void updateJobStatus(final JobEntity job, final byte newStatus, final Refreshable refreshPane) {
        Object[] options = {"Cancel", "Yes"};
        int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(),
            "Are you sure you want to change the job status to \"" + JobStatus.valueOf((short) newStatus) + "\"?", "Confirmation",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        if (n != 1) {
            return;
        }
        List<JobEntity> jobs = new ArrayList<JobEntity>();
        jobs.add(job);
        // Unlike the two list methods above, a failure here only reports the error and does not
        // refresh the pane.
        TaskCallback callee = new TaskCallback(null) {
            @Override
            public void callback(Map<String, Object> paras) {
                refreshPane.refresh(false);
            }

            @Override
            public void callbackForError(Map<String, Object> paras) {
                Exception ex = (Exception)paras.get("exception");
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        };

        Thread thread = new Thread(new ChangeJobStatusTask(jobs, newStatus, callee));
        thread.start();
    }

    /**
     * Hands the status to the list panel and then refreshes the overview, so the list is re-shown
     * under the new filter.
     */
    public static void setJobFilter(int status) {
        JobListPanel jlp = JobListPanel.getInstance();
        jlp.setStatus(status, true);
        JobOverviewPanel.getInstance().refresh(false);        
    }

    /**
     * The quote popup is built on a new thread while the progress dialog shows. The finally block
     * hides the dialog before the popup appears, and also when building fails. In that case the
     * error is reported and the return skips showing any popup.
     */
    public static void createViewQuotePopup(final JobEntity job) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Generating quote ...");
                ViewQuotePopup popup = null;
                try {
                    popup = new ViewQuotePopup(job);
                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;
                } finally {
                    GenericProcessingDialog.hideProgress();
                }

                popup.setModal(true);
                popup.showDialog();
            }
        };
        thread.start();
    }

    /**
     * Follows the same pattern as createViewQuotePopup: build off the calling thread under a
     * progress dialog, hide the dialog, then show the popup as modal only if building succeeded.
     */
    public static void viewJobCalendar(final JobEntity job) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Creatting job calendar ...");
                PopCalendarViewPanel popup = null;
                try {
                    popup = new PopCalendarViewPanel(AlnenorFrame.getInstance(), job);
                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;
                } finally {
                    GenericProcessingDialog.hideProgress();
                }

                popup.setModal(true);
                popup.showDialog();
            }
        };
        thread.start();
    }

    /**
     * The squeezed text is compared with the current search text, ignoring case. A match returns
     * at once with no refresh; for example, "Plumbing" against a current "plumbing" changes
     * nothing. Otherwise the list gets the new text, is marked as searched, gets status -2, and
     * the overview is refreshed.
     */
    public static void addJobFilter(String text) {
        text = FieldUtil.squeezeSpace(text);
        JobListPanel jlp = JobListPanel.getInstance();
        if (jlp.getSearchText().toLowerCase().equals(text.toLowerCase())) {
            return;
        }
        
        jlp.setSearchText(text);
        jlp.setSearched(true);
        jlp.setStatus(-2, true);
        JobOverviewPanel.getInstance().refresh(false);
    }

    /**
     * Builds the print version the same way: under a progress dialog on a new thread, with no
     * popup shown when construction throws.
     */
    public static void printJob(final JobEntity job) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Generating job print version ...");
                JobPrintVersion popup = null;
                try {
                    popup = new JobPrintVersion(job);
                } catch (Exception ex) {
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    return;
                } finally {
                    GenericProcessingDialog.hideProgress();
                }

                popup.setModal(true);
                popup.showDialog();
            }
        };
        thread.start();
    }

    /**
     * Runs entirely on the caller's thread, with no progress dialog, and returns when the modal
     * popup is closed.
     */
    public static void showJobSummary(final JobEntity job) {
        JobSummaryPopup popup = new JobSummaryPopup(AlnenorFrame.getInstance(), job);
        popup.setModal(true);
        popup.showDialog();
    }
}
