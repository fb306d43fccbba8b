/*
 * Switches among three cards in a CardLayout: the job overview, the new-job form and the job
 * details. refresh loads every job from the persistence manager. With none, it forces the state
 * machine into the new-job state; otherwise it gives the jobs to the list panel and refreshes only
 * the card for the current state. It then shows the card named after the current state number, so
 * the state constants must match the card names given in initComponents. Any exception goes to the
 * app's error handler together with the main frame.
 */
package alnenor.desktop.view.job;

import java.awt.CardLayout;
import java.util.List;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class JobViewPanel extends SPanel {

    private CardLayout layout;
    private JobOverviewPanel jobOverviewPanel;
    private CreateNewJobPanel createNewJobPanel;
    private JobDetailsPanel jobDetailsPanel;
    private static JobViewPanel instance;

    private JobViewPanel() {
        super(UIPainter.MAIN_WHITE);
        initComponents();
    }

    public static JobViewPanel getInstance() {
        if (instance == null) {
            instance = new JobViewPanel();
        }
        return instance;
    }

    @Override
    protected void initComponents() {
        layout = new CardLayout();
        setLayout(layout);
        setBackground(bgColor);

        jobOverviewPanel = JobOverviewPanel.getInstance();
        // Card names are strings, and refresh picks one by turning the state byte into text, so
        // card "1" shows when currentState is 1.
        add(jobOverviewPanel, "1");

        createNewJobPanel = CreateNewJobPanel.getInstance();
        add(createNewJobPanel, "2");

        jobDetailsPanel = JobDetailsPanel.getInstance();
        add(jobDetailsPanel, "3");
    }

    @Override
    public void refresh(boolean fromParent) {
        try {
            List<JobEntity> jobs = AlnenorPersistenceManager.getInstance().getAllJobs(); // get all jobs
            if (jobs.isEmpty()) { // no jobs, show the create new job panel
                JobViewStateMachine jvsm = JobViewStateMachine.getInstance();
                // Queues the new-job state as the only next state and moves to it, so an empty job
                // store always lands on the form.
                jvsm.nextStates = new byte[]{JobViewStateMachine.NEW_JOB_STATE};
                jvsm.transitionState(false);
                createNewJobPanel.setJobIsEmpty(true);
                createNewJobPanel.refresh(true);
            } else { // there are jobs, do normal refresh
                // The model is set before any card refresh, so the list's entries are rebuilt from
                // the freshly loaded jobs.
                JobListPanel.getInstance().setModel(jobs);
                switch (JobViewStateMachine.getInstance().currentState) {
                    case JobViewStateMachine.JOB_LIST_STATE:
                        jobOverviewPanel.refresh(true);
                        break;
                    case JobViewStateMachine.NEW_JOB_STATE:
                        createNewJobPanel.resetFields();
                        // The form's fields are cleared and its empty flag turned off, since jobs
                        // now exist.
                        createNewJobPanel.setJobIsEmpty(false);
                        createNewJobPanel.refresh(true);
                        break;
                    case JobViewStateMachine.JOB_DETAILS_STATE:
                        jobDetailsPanel.refresh(true);
                        break;
                    default:
                        break;
                }
            }
            layout.show(this, "" + JobViewStateMachine.getInstance().currentState);

            if (fromParent == false) {
                validate();
                repaint();
            }
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
    }

    public CardLayout getCardLayout() {
        return layout;
    }

}
