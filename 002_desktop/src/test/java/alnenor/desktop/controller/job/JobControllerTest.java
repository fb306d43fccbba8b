/*
 * Drives the job screens end to end: each test builds data with the shared fixture's static
 * helpers, then calls JobController statics or runs job tasks directly, and checks the result
 * either in the database through reload or in the Swing tree through find and the reflective field
 * helper. Modal popups are opened with invokeLater so the test thread stays free to wait for them
 * with dialog(...) and answer them with click, while non-modal reads of components go through edt.
 * Every test shares one database and the singleton panels and view state machine prepared once in
 * start, so rows made by one test stay visible to the others and each test uses job titles of its
 * own. The tests treat currentState 1 as the job list, 2 as the create form and 3 as the job
 * details.
 */
package alnenor.desktop.controller.job;

import static alnenor.desktop.JobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.JobFixture;
import alnenor.desktop.component.SelectDatePanel;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.job.CreateNewJobPanel;
import alnenor.desktop.view.job.JobDetailsPanel;
import alnenor.desktop.view.job.JobListEntry;
import alnenor.desktop.view.job.JobListPanel;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.job.EditJobPopup;
import alnenor.desktop.view.popup.job.TextJobPopup;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.stub.StubServer;

/**
 * The job screens driven through JobController, its validators and tasks, on
 * a trial database with the stand-in server.
 */
public class JobControllerTest {

    /**
     * Runs once for the whole class, so every test sees the same signed-in program, customers,
     * staff and tax type.
     */
    @BeforeClass
    public static void start() throws Exception {
        JobFixture.start();
    }

    @Test
    public void jobListIsFilteredBySearchAndStatusAndARowOpensTheJob() throws Exception {
        // Left in its starting status, so only the gate job passes the active filter below.
        job("Paint fence", null, bob);
        JobEntity gate = job("Paint gate", null, carol);
        changeStatus(gate, JobStatus.ACTIVE);

        edt(() -> {
            // The list view is shown first so the filter acts on its entries.
            JobController.refreshJobView(JobViewStateMachine.JOB_LIST_STATE, true);
            // The padded, upper-case text is expected to match both lowercase-titled jobs, as the
            // assertion below shows.
            JobController.addJobFilter("  PAINT ");
            return null;
        });
        // listed() joins name and customer into a sorted set, so the comparison ignores row order.
        assertEquals(new TreeSet<String>(Arrays.asList("Paint fence - Bob Jones", "Paint gate - Carol White")), listed());
        edt(() -> {
            JobController.setJobFilter(JobStatus.ACTIVE.value());
            return null;
        });
        assertTrue(listed().contains("Paint gate - Carol White"));
        assertFalse(listed().contains("Paint fence - Bob Jones"));

        // A row's button text carries the job id in brackets; click only queues the press, hence
        // the wait after it.
        click(AlnenorFrame.getInstance(), "Paint gate [" + gate.getJobId() + "] - Carol White");
        await(() -> JobViewStateMachine.getInstance().currentState == 3);
        // The component search runs on the event thread because it walks the live panel tree.
        assertNotNull(edt(() -> find(JobDetailsPanel.getInstance(), JLabel.class, l -> "Paint gate".equals(l.getText()))));
        click(JobDetailsPanel.getInstance(), "Back to job list");
        await(() -> JobViewStateMachine.getInstance().currentState == 1);
    }

    @Test
    public void createJobWithQuoteAfterTheFormsChecks() throws Exception {
        List<StaffEntity> staff = Arrays.asList(ann, dan);
        // An empty title fails before any other field is checked.
        assertInvalid("Job title is required", new JobValidator("", null, "", "", staff, Arrays.asList(bob)));
        job("Fix leaking tap", null, bob);
        // A second job with an existing title is refused, which is why the fixture job is created
        // first.
        assertInvalid("Job with the same title already exsits.", new JobValidator("Fix leaking tap", null, "", "", staff, Arrays.asList(bob)));
        assertInvalid("You have to select a customer to create a quote.", new QuoteValidator(null, "Washer", null, "10.00", gst15));

        // Two customers are chosen, but the quote below is for the second one, Carol.
        JobValidator validator = new JobValidator("Replace cylinder", DateTimeUtil.getNow(), "Remove the old one", "Dog", staff, Arrays.asList(bob, carol));
        validator.validate();
        QuoteValidator quote = new QuoteValidator(carol, "Supply and fit", DateTimeUtil.getNow(), "196.50", gst15);
        quote.validate();
        validator.setQuoteValidator(quote);
        // Snapshot of the progress windows already showing, so the wait below can tell when the
        // task's own window has gone.
        List<Window> progress = progressShowing();
        JobController.createNewJob(validator);
        // The details view may show already, so the wait lasts until the task's progress window,
        // hidden after its callback, is gone.
        await(() -> JobViewStateMachine.getInstance().currentState == 3 && byName("Replace cylinder") != null
                && progressShowing().equals(progress));

        JobEntity job = byName("Replace cylinder");
        assertEquals(JobStatus.NOT_STARTED.value(), job.getStatus());
        assertEquals(new BigDecimal("196.50"), job.getQuoteId().getTotal());
        // 196.50 plus 15% is 225.975, stored as 225.98.
        assertEquals(new BigDecimal("225.98"), job.getQuoteId().getTaxedTotal());
        assertEquals("Carol White", job.getQuoteId().getCustomerId().getName());
        assertEquals(2, job.getJobCustomers().size());
        // Both Ann and Dan are on the job.
        assertEquals(2, job.getJobStaffEntityCollection().size());

        // From a customer's "Create a new job for this customer": the form opens with that customer.
        edt(() -> {
            JobController.createNewJobForCustomer(carol);
            return null;
        });
        // The customer shortcut switches straight to the create form.
        assertEquals(2, JobViewStateMachine.getInstance().currentState);
        // customerSelection is private, so it is read through the field helper.
        assertEquals(names("Carol White"), names(((SelectMultiItemPanel<?>) field(CreateNewJobPanel.getInstance(), "customerSelection")).getAddedItems()));
    }

    @Test
    public void quoteTotalAboveTheMaximumIsClampedThenTaxed() throws Exception {
        CreateNewJobPanel form = CreateNewJobPanel.getInstance();
        // Private field of the shared create form, read by reflection.
        JFormattedTextField total = field(form, "quoteTotalTextField");
        edt(() -> {
            ((JComboBox<?>) field(form, "taxTypeSelect")).setSelectedItem(gst15);
            total.setText("2,000,000,000.00");
            // Only the form's own listeners, whose classes are named under CreateNewJobPanel, are
            // fired; this runs the clamping logic without needing real keyboard focus.
            for (FocusListener l : total.getFocusListeners()) {
                if (l.getClass().getName().startsWith(CreateNewJobPanel.class.getName())) {
                    l.focusLost(new FocusEvent(total, FocusEvent.FOCUS_LOST));
                }
            }
            return null;
        });
        // The 2,000,000,000.00 typed in is cut to 999,999,999.99.
        assertEquals(999999999.99, ((Number) total.getValue()).doubleValue(), 0);
        // 999,999,999.99 × 1.15 = 1,149,999,999.9885, shown rounded to two places.
        assertEquals("$1,149,999,999.99", ((JLabel) field(form, "taxIncValue")).getText());
        assertEquals("Quote excluded tax value is too big, set it to the maximum value \"999,999,999.99\"",
                ((JLabel) field(form, "messageLabel")).getText());
    }

    @Test
    public void editJobAndItsQuote() throws Exception {
        // Carol is listed first, so the fixture puts the 200.00 quote on her.
        JobEntity job = job("Service boiler", "200.00", carol, bob);
        EditJobPopup popup = edt(() -> {
            EditJobPopup p = new EditJobPopup(AlnenorFrame.getInstance(), job);
            p.refresh(true);
            return p;
        });
        // Two customers: the chooser opens on the quote's customer.
        JComboBox<?> chooser = find(popup, JComboBox.class, c -> c.getSelectedItem() instanceof CustomerEntity);
        assertEquals("Carol White", chooser.getSelectedItem().toString());
        // Disposed on the event thread, since the popup was built there.
        SwingUtilities.invokeAndWait(popup::dispose);

        JobValidator validator = new JobValidator("Service boiler and pump", job.getDueDate(), "Both", "", Arrays.asList(ann, dan), Arrays.asList(carol));
        // Setting the job makes the validator check an edit of it rather than a new job.
        validator.setJob(job);
        validator.validate();
        QuoteValidator quote = new QuoteValidator(carol, "Service and pump", DateTimeUtil.getNow(), "196.50", gst15);
        // validateEdit is the quote check used when a job already has a quote.
        quote.validateEdit();
        validator.setQuoteValidator(quote);
        // Run on the test thread, so the save is complete when run returns.
        new EditJobTask(validator, new TaskCallback(null)).run();

        JobEntity saved = reload(job);
        assertEquals("Service boiler and pump", saved.getName());
        // The quote keeps its id: the edit updates it in place instead of creating another.
        assertEquals(job.getQuoteId().getQuoteId(), saved.getQuoteId().getQuoteId());
        assertEquals(new BigDecimal("225.98"), saved.getQuoteId().getTaxedTotal());
        // Bob was left out of the customer list, so only Carol remains.
        assertEquals("Carol White", saved.getCustomerName());
    }

    @Test
    public void deleteJobOnlyWithNoOpenTasksLineItemsOrInvoices() throws Exception {
        // Three jobs, each with one blocker: an open task, a time item with no invoice, and an
        // invoice.
        JobEntity withTask = job("Guard task", null, bob);
        task(withTask, "Open task", TaskStatus.NOT_STARTED);
        JobEntity withItem = job("Guard item", null, bob);
        time(withItem, "1", "50", null);
        JobEntity withInvoice = job("Guard invoice", null, bob);
        invoice(withInvoice, "INV-17", "50.00");
        // Each blocker alone must stop the delete and leave the job in the database.
        for (JobEntity job : Arrays.asList(withTask, withItem, withInvoice)) {
            JDialog edit = openEdit(job);
            click(edit, "Delete Job");
            JDialog warning = dialog("Warning");
            assertEquals("To delete a job there must be no unbilled entries, tasks, or invoices for the job.", message(warning));
            // Dismisses the warning before the edit popup can be cancelled.
            click(warning, "OK");
            click(edit, "Cancel");
            // Waiting for the edit popup to close keeps the next loop's "Edit Job" search from
            // finding this one.
            await(() -> !edit.isShowing());
            assertNotNull(reload(job));
        }

        // A completed task is not a blocker, and the job has a quote so its removal can be
        // checked.
        JobEntity done = job("Delete me", "50.00", bob);
        task(done, "Finished task", TaskStatus.COMPLETED);
        QuoteEntity quote = done.getQuoteId();
        click(openEdit(done), "Delete Job");
        JDialog confirm = dialog("Confirmation");
        assertEquals("Are you sure you want to delete this job?", message(confirm));
        click(confirm, "Yes");
        await(() -> reload(done) == null);
        // Deleting the job also deletes its quote.
        assertNull(spm.find(QuoteEntity.class, quote.getQuoteId()));
    }

    @Test
    public void markAsChangesTheStatusOnceConfirmed() throws Exception {
        JobEntity job = job("Replace tap", null, bob);
        edt(() -> {
            JobDetailsPanel.getInstance().setJob(job);
            JobController.refreshJobView(JobViewStateMachine.JOB_DETAILS_STATE, true);
            return null;
        });
        // The header's status button asks first; Cancel must leave the status untouched.
        click(JobDetailsPanel.getInstance(), "Active");
        JDialog confirm = dialog("Confirmation");
        assertEquals("Are you sure you want to change the job status to \"Active\"?", message(confirm));
        click(confirm, "Cancel");
        await(() -> !confirm.isShowing());
        assertEquals(JobStatus.NOT_STARTED.value(), reload(job).getStatus());
        click(JobDetailsPanel.getInstance(), "Active");
        click(dialog("Confirmation"), "Yes");
        // The change is saved off the test thread, so the new status is polled for.
        await(() -> reload(job).getStatus() == JobStatus.ACTIVE.value());

        // "Completed" is offered only for an active job whose line items are all invoiced.
        assertFalse(reload(job).getCanComplete());
        // 2 hours at 50 is 100.00, matching the invoice that now holds the item.
        time(job, "2", "50", invoice(job, "INV-18", "100.00"));
        assertTrue(reload(job).getCanComplete());
        // One unbilled hour is enough to withdraw "Completed" again.
        time(job, "1", "50", null);
        assertFalse(reload(job).getCanComplete());
    }

    @Test
    public void confirmAQuotedJobAndDoAJobAgain() throws Exception {
        JobEntity quoted = job("Roof quote", "500.00", bob);
        // The quote confirmation applies only to a job in the quoted status.
        changeStatus(quoted, JobStatus.QUOTED);
        edt(() -> {
            // From the job's details, whose header offers the confirmation.
            JobEntity shown = reload(quoted);
            JobDetailsPanel.getInstance().setJob(shown);
            // Called on the event thread with the job the details panel shows.
            JobController.confirmAsJob(shown);
            return null;
        });
        // Confirming turns the quoted job into a job not yet started.
        assertEquals(JobStatus.NOT_STARTED.value(), reload(quoted).getStatus());

        JobEntity again = job("Clean gutters", null, bob, carol);
        // A job made with "No start date" left the box ticked on the shared form.
        CreateNewJobPanel form = CreateNewJobPanel.getInstance();
        // The date panel is private to the shared form, read by reflection.
        SelectDatePanel startDate = field(form, "selectDatePanel");
        JCheckBox noStartDate = edt(() -> find(startDate, JCheckBox.class, b -> "No start date".equals(b.getText())));
        edt(() -> {
            // Ticks the box so the clone can be seen to untick it.
            noStartDate.setSelected(true);
            return null;
        });
        // The date popup is modal, so it is opened later on the event thread; reload's checked
        // exception is wrapped to fit the Runnable.
        SwingUtilities.invokeLater(() -> {
            try {
                JobController.cloneJobDatePopup(reload(again));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // Accepting the popup's date opens the create form filled from the job.
        click(dialog("Do this job again"), "Ok");
        await(() -> JobViewStateMachine.getInstance().currentState == 2);
        // The clone clears "No start date" left over on the shared form.
        assertFalse(edt(noStartDate::isSelected));
        // Dates are compared in their short formatted form, so the time of day does not matter.
        assertEquals(Formats.TINY_DATE_FORMAT.format(DateTimeUtil.getNow()), edt(() -> Formats.TINY_DATE_FORMAT.format(startDate.getDate())));
        // The cloned title is the old title followed by today's date.
        String title = "Clean gutters - " + Formats.TINY_DATE_FORMAT.format(DateTimeUtil.getNow());
        assertNotNull(edt(() -> find(form, JTextField.class, f -> title.equals(f.getText()))));
        assertEquals(names("Bob Jones", "Carol White"), names(((SelectMultiItemPanel<?>) field(form, "customerSelection")).getAddedItems()));
        // The staff of the old job are carried over as well as its customers.
        assertEquals(names("Ann Smith", "Dan Brown"), names(((SelectMultiItemPanel<?>) field(form, "staffSelection")).getAddedItems()));
    }

    @Test
    public void manageJobStaffAndCustomers() throws Exception {
        JobEntity job = job("Fit sink", null, bob);
        // Queued on the event thread because the staff popup blocks until closed.
        SwingUtilities.invokeLater(() -> JobController.manageJobStaffPopup(job, JobDetailsPanel.getInstance()));
        JDialog staff = dialog("Manage Job Staff");
        // Ann is the administrator and cannot be removed; Dan can.
        SwingUtilities.invokeLater(find(staff, AbstractButton.class, b -> "Remove".equals(b.getText()) && b.isEnabled())::doClick);
        click(staff, "Ok");
        // Once only Ann remains, the job's staff name is hers alone.
        await(() -> "Ann Smith".equals(reload(job).getStaffName()));

        SwingUtilities.invokeLater(() -> JobController.manageJobCustomerPopup(job, JobDetailsPanel.getInstance()));
        JDialog customers = dialog("Manage Job Customer");
        // Bob and Carol are the only customers the fixture makes, and the assertion below expects
        // Carol to be the one added.
        click(customers, "Add");
        click(customers, "Ok");
        await(() -> reload(job).getJobCustomers().size() == 2);
        assertEquals(names("Bob Jones", "Carol White"), names(customersOf(reload(job))));
    }

    @Test
    public void sendJobByTxtNeedsCredits() throws Exception {
        // The message connection must be up for the credit checks below to mean anything.
        assertTrue(MailboxManager.checkMessageConnection());
        JobEntity job = job("Clear drain", null, bob);
        // The mailbox answers 0 credits: sending stays off, with the program's message.
        TextJobPopup popup = edt(() -> {
            TextJobPopup p = new TextJobPopup(AlnenorFrame.getInstance(), reload(job));
            p.refresh(true);
            return p;
        });
        // With no credits the send button is disabled.
        assertFalse(find(popup, AbstractButton.class, b -> "send".equals(b.getText())).isEnabled());
        // The label shows the program's exact no-credits text.
        assertNotNull(find(popup, JLabel.class, l -> "No TXT credits remain on your account. For support go to www.taskboard.example.".equals(l.getText())));
        SwingUtilities.invokeAndWait(popup::dispose);

        // With no admin to sign the message, the error is shown and the popup still opens, with
        // nothing to send.
        JobEntity loaded = reload(job);
        // withoutAdmin demotes the admin only while the popup opens, then restores the admin role.
        JDialog unsigned = withoutAdmin(() -> new TextJobPopup(AlnenorFrame.getInstance(), loaded), "TXT job to staff");
        assertFalse(find(unsigned, AbstractButton.class, b -> "send".equals(b.getText())).isEnabled());
        SwingUtilities.invokeAndWait(unsigned::dispose);

        // The first value later shows up as agencyId in the posted message.
        StubServer.setCredits(42, 5);
        CreateNewJobPanel form = CreateNewJobPanel.getInstance();
        click(form, "Send job by TXT message");
        // Gives the checkbox click, and whatever it starts, time to finish before the box is read.
        Thread.sleep(1500);
        JCheckBox sms = find(form, JCheckBox.class, c -> "Send job by TXT message".equals(c.getText()));
        assertTrue(sms.isSelected());
        JobValidator validator = new JobValidator("Service heat pump", DateTimeUtil.getNow(), "Annual service", "", Arrays.asList(ann, dan), Arrays.asList(bob));
        validator.validate();
        // With the TXT box ticked, saving the job opens the TXT popup instead of finishing
        // silently.
        JobController.createNewJob(validator);
        click(dialog("TXT job to staff"), "send");
        // The request reaches the server on another thread, so its arrival is polled.
        await(() -> !StubServer.smsMessages().isEmpty());
        // Unticked so later use of the shared form does not send messages.
        SwingUtilities.invokeAndWait(() -> sms.setSelected(false));
        String posted = StubServer.smsMessages().get(0);
        // The body is form-encoded: spaces become +, a colon %3A and a newline %0A.
        assertTrue(posted, posted.startsWith("action=MSG&agencyId=42&agencyName=Acme+Plumbing"));
        // The number is Dan's mobile, and the message begins with the sender's first name.
        assertTrue(posted, posted.contains("&sender=Jobsheet&mobileNo=64215550000&message=From%3AAnn%0A"));
        assertTrue(posted, posted.contains("Service+heat+pump%0AAnnual+service"));
        // Sending one message is expected to cost one credit.
        assertTrue(posted, posted.endsWith("&credits=1"));
    }

    /**
     * fail() throws an AssertionError, which this catch does not take, so a validator that accepts
     * the input ends the test.
     */
    private static void assertInvalid(String message, AlnenorDataValidator validator) {
        try {
            validator.validate();
            fail();
        } catch (InputValidationException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    /**
     * Run synchronously on the test thread; the callback with a null owner is passed only because
     * the task needs one.
     */
    private static void changeStatus(JobEntity job, JobStatus status) {
        new ChangeJobStatusTask(new ArrayList<JobEntity>(Arrays.asList(job)), status.value(), new TaskCallback(null)).run();
    }

    /**
     * A failed lookup counts as not found, so await keeps polling instead of stopping on the
     * exception.
     */
    private static JobEntity byName(String name) {
        try {
            return spm.findJobByName(name);
        } catch (Exception none) {
            return null;
        }
    }

    /**
     * Lists the progress dialogs showing right now; compared before and after a task to see its
     * window close.
     */
    private static List<Window> progressShowing() {
        List<Window> showing = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w instanceof GenericProcessingDialog && w.isShowing()) {
                showing.add(w);
            }
        }
        return showing;
    }

    /**
     * Rows as "name - customer" in a sorted set, taken from the list panel's current entries.
     */
    private static Set<String> listed() {
        Set<String> rows = new TreeSet<String>();
        for (JobListEntry entry : JobListPanel.getInstance().getJobEntries()) {
            rows.add(entry.getJob().getName() + " - " + entry.getJob().getCustomerName());
        }
        return rows;
    }

    /**
     * The edit popup is modal, so it is opened later on the event thread and then waited for by
     * its title.
     */
    private static JDialog openEdit(JobEntity job) throws Exception {
        SwingUtilities.invokeLater(() -> JobController.editJobPopup(job));
        return dialog("Edit Job");
    }

    private static List<CustomerEntity> customersOf(JobEntity job) {
        List<CustomerEntity> customers = new ArrayList<CustomerEntity>();
        // Unwraps each link row to the customer it points to.
        for (JobCustomerEntity jce : job.getJobCustomers()) {
            customers.add(jce.getCustomerId());
        }
        return customers;
    }

    /**
     * A sorted set, so comparisons with the result of names(items) ignore order and duplicates.
     */
    private static Set<String> names(String... names) {
        return new TreeSet<String>(Arrays.asList(names));
    }

    /**
     * Relies on each item's toString being the display name, as the expected sets show.
     */
    private static Set<String> names(Collection<?> items) {
        Set<String> names = new TreeSet<String>();
        for (Object item : items) {
            names.add(item.toString());
        }
        return names;
    }

    /**
     * getDeclaredField looks only in the owner's own class, not its superclasses, and
     * setAccessible lets private fields be read.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
