/*
 * Checks the three panes of the bulk update view. makeData opens the main window and gives one
 * customer two jobs: tap, with a start date and a time item billed on an invoice, and roof, with
 * no start date, moved to QUOTED. Each test finds its pane by its full title, including the count.
 * It first clicks the action with nothing ticked and reads the warning, then ticks the pane's
 * enabled check box, runs the action and waits for the count to drop from 1 to 0. Finally it
 * checks the record in the database.
 */
package alnenor.desktop.view.bulkupdate;

import static alnenor.desktop.OverviewFixture.*;
import static alnenor.desktop.TestUi.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import javax.swing.JCheckBox;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.JobStatus;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.controller.job.ChangeJobStatusTask;
import alnenor.desktop.controller.top.TopController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.states.TopStateMachine;

/**
 * Bulk update: an unpaid invoice, an active job with every item invoiced, a quote requested.
 */
public class BulkUpdateJobsTest {
    private static JobEntity tap, roof;
    private static InvoiceEntity invoice;
    private static BulkUpdateViewPanel view;

    @BeforeClass
    public static void makeData() throws Exception {
        startMainWindow();
        CustomerEntity bob = customer("Bob Builder", "Wellington");
        tap = job("Fix tap", new Date(), bob);
        // Billing the only time item on this invoice gives an unpaid invoice and leaves tap with
        // every item invoiced.
        invoice = invoice(tap, bob, new Date(), time(tap, "80", "2"));
        roof = job("Replace roof", null, bob);
        // Quotes come in requested from the call centre; the status task is what sets it.
        new ChangeJobStatusTask(Arrays.asList(roof), JobStatus.QUOTED.value(), new TaskCallback(null)).run();
        view = BulkUpdateViewPanel.getInstance();
        // Switching the top view on the event thread builds the panes that the tests search.
        onEdt(() -> TopController.getInstance().refreshTopView(TopStateMachine.BULKUPDATE_VIEW_STATE));
    }

    @Test
    public void unpaidInvoicesAreMarkedPaid() throws Exception {
        JXTaskPane pane = pane("Unpaid Invoices (1)");
        // The click is queued without waiting, so the test thread can read and close the message
        // it raises with answer.
        clickLater(button(pane, "Mark as paid"));
        assertEquals("Please select unpaid invoices.", answer("OK"));

        // The first enabled check box in the pane is the row for the single record it lists.
        onEdt(() -> find(pane, JCheckBox.class, c -> c.isEnabled()).setSelected(true));
        // Unlike the other two actions, Mark as paid asks for no confirmation, so it is clicked
        // directly.
        onEdt(() -> button(pane, "Mark as paid").doClick());
        // The pane updates after the action, so the test polls until the title shows the new
        // count.
        waitFor(() -> "Unpaid Invoices (0)".equals(pane.getTitle()));
        // The unfiltered invoice list holds only the invoice made in makeData.
        assertTrue(spm().getInvoices(null, null).get(0).getPaid());
    }

    @Test
    public void jobsWithEveryItemInvoicedAreMarkedCompleted() throws Exception {
        JXTaskPane pane = pane("Active jobs that can be marked as completed (1)");
        clickLater(button(pane, "Mark as complete"));
        assertEquals("Please select jobs.", answer("OK"));

        onEdt(() -> find(pane, JCheckBox.class, c -> c.isEnabled()).setSelected(true));
        clickLater(button(pane, "Mark as complete"));
        // Completing jobs asks for confirmation; "Yes" lets it go ahead.
        answer("Yes");
        waitFor(() -> "Active jobs that can be marked as completed (0)".equals(pane.getTitle()));
        assertEquals(JobStatus.COMPLETED.value(), findJob(tap.getJobId()).getStatus());
    }

    @Test
    public void requestedQuotesAreConfirmedAsJobs() throws Exception {
        JXTaskPane pane = pane("Requested quotes that can be confirmed as job (1)");
        clickLater(button(pane, "Confirm as job"));
        assertEquals("Please select requested quotes.", answer("OK"));

        onEdt(() -> find(pane, JCheckBox.class, c -> c.isEnabled()).setSelected(true));
        clickLater(button(pane, "Confirm as job"));
        answer("Yes");
        waitFor(() -> "Requested quotes that can be confirmed as job (0)".equals(pane.getTitle()));
        // A confirmed quote becomes NOT_STARTED, not ACTIVE.
        assertEquals(JobStatus.NOT_STARTED.value(), findJob(roof.getJobId()).getStatus());
    }

    private static JXTaskPane pane(String title) {
        // Because the full title includes the count, a pane still showing an old count does not
        // match.
        return find(view, JXTaskPane.class, p -> title.equals(p.getTitle()));
    }
}
