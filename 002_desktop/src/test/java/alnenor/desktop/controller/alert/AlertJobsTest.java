/*
 * Checks the job alert rule in the persistence query, then the start-up AlertFrame with its ignore
 * and "do not show again" controls, then the summary view's Job Alerts link and its AlertPopup.
 * One database, one main window and one customer, bob, are set up once for the whole class. Jobs
 * from earlier tests stay in that database, so each test checks only its own job titles, never
 * counts. Alert rows are found by their "customer name - job title" label.
 */
package alnenor.desktop.controller.alert;

import static alnenor.desktop.OverviewFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.popup.alert.AlertPopup;
import alnenor.desktop.view.summary.SummaryViewPanel;
import alnenor.desktop.view.top.AlertFrame;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Start-up job alerts, the Job Alerts link, and the rule they rest on: a job is an alert
 * while it is not started, not ignored, and starts by the end of today.
 */
public class AlertJobsTest {
    /**
     * Fixed once, so every test measures its dates from the same instant.
     */
    private static final Date NOW = new Date();
    private static CustomerEntity bob;

    @BeforeClass
    public static void makeCustomer() throws Exception {
        startMainWindow();
        bob = customer("Bob Builder", "Wellington");
    }

    @Test
    public void alertJobsAreNotStartedJobsStartingByTheEndOfToday() throws Exception {
        // "Later today" starts one minute before today's last millisecond, so it is just inside
        // the rule. "Tomorrow" starts at tomorrow's first millisecond, just outside it. "Started"
        // starts yesterday, but its line item makes it active, which removes it.
        job("Later today", new Date(DateTimeUtil.getMaxMillisOf(NOW).getTime() - 60000), bob);
        job("Last week", new Date(NOW.getTime() - 7 * DAY), bob);
        job("Tomorrow", DateTimeUtil.getMinMillisOf(new Date(NOW.getTime() + DAY)), bob);
        job("No start date", null, bob);
        time(job("Started", new Date(NOW.getTime() - DAY), bob), "50", "1");
        List<String> alerts = names(spm().getAlertJobs());
        assertTrue(alerts.toString(), alerts.contains("Later today") && alerts.contains("Last week"));
        assertFalse(alerts.toString(), alerts.contains("Tomorrow") || alerts.contains("No start date") || alerts.contains("Started"));
    }

    @Test
    public void startUpShowsTheAlertsUntilTheyAreTurnedOff() throws Exception {
        JobEntity fence = job("Paint fence", new Date(NOW.getTime() - DAY), bob);
        // ShowAlert is still 1 from signUpTrial and the fence job is due, so the alert frame
        // opens.
        Main.checkAlerts();
        waitFor(() -> showing(AlertFrame.class) != null);
        AlertFrame frame = showing(AlertFrame.class);
        onEdt(() -> tick(frame.getContentPane(), "Bob Builder - Paint fence"));
        onEdt(() -> button(frame.getContentPane(), "Ignore next time").doClick());
        // The row disappears once the ignore is saved, and the reloaded job then carries the flag.
        waitFor(() -> all(frame.getContentPane(), JLabel.class, l -> "Bob Builder - Paint fence".equals(l.getText())).isEmpty());
        assertTrue(findJob(fence.getJobId()).getAlertIgnore());
        assertFalse(names(spm().getAlertJobs()).contains("Paint fence"));

        // Ticking "do not show again" before Continue is what sets ShowAlert to 0, while the main
        // window stays open.
        onEdt(() -> find(frame.getContentPane(), JCheckBox.class, c -> c.getText().startsWith("Do not show this alert again")).setSelected(true));
        onEdt(() -> button(frame.getContentPane(), "Continue").doClick());
        waitFor(() -> !frame.isDisplayable());
        assertEquals(0, spm().getAppStatus("ShowAlert").getStatus());
        assertTrue(showing(AlnenorFrame.class) != null);

        // Next start: alerts are due, but the main window opens straight away.
        job("Fix roof", new Date(NOW.getTime() - DAY), bob);
        Main.checkAlerts();
        // This checks that no frame appears, so there is no condition to poll for. A fixed pause
        // gives any frame time to show.
        Thread.sleep(1000);
        assertNull(showing(AlertFrame.class));
    }

    @Test
    public void jobAlertsLinkOpensThePopupThatMarksJobsActive() throws Exception {
        // A start of exactly now falls inside the rule. refresh(false) makes the summary view pick
        // the job up, so the link is visible.
        JobEntity lawn = job("Mow lawn", NOW, bob);
        SummaryViewPanel view = SummaryViewPanel.getInstance();
        onEdt(() -> view.refresh(false));
        SHyperlink link = find(view, SHyperlink.class, l -> "Job Alerts".equals(l.getText()));
        assertTrue(link.isVisible());

        // Clicked without waiting, so this thread is free to look for the popup once it shows.
        clickLater(link);
        waitFor(() -> showing(AlertPopup.class) != null);
        AlertPopup popup = showing(AlertPopup.class);
        onEdt(() -> tick(popup.getContentPane(), "Bob Builder - Mow lawn"));
        onEdt(() -> button(popup.getContentPane(), "Mark as active").doClick());
        waitFor(() -> all(popup.getContentPane(), JLabel.class, l -> "Bob Builder - Mow lawn".equals(l.getText())).isEmpty());
        assertEquals(JobStatus.ACTIVE.value(), findJob(lawn.getJobId()).getStatus());
        onEdt(() -> button(popup.getContentPane(), "Close").doClick());
        waitFor(() -> showing(AlertPopup.class) == null);
    }

    /** Ticks the checkbox on the row of the alert list that shows the title. */
    private static void tick(Container c, String title) {
        JLabel label = find(c, JLabel.class, l -> title.equals(l.getText()));
        Container list = label.getParent();
        int row = ((GridBagLayout) list.getLayout()).getConstraints(label).gridy;
        find(list, JCheckBox.class, b -> ((GridBagLayout) list.getLayout()).getConstraints(b).gridy == row).setSelected(true);
    }

    /**
     * Keeps the jobs' order, so an assertion message shows the list as returned.
     */
    private static List<String> names(List<JobEntity> jobs) {
        List<String> names = new ArrayList<String>();
        for (JobEntity job : jobs) {
            names.add(job.getName());
        }
        return names;
    }
}
