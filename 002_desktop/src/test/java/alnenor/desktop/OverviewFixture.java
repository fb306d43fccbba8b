/*
 * Creates test data through the program's own validator and task classes, on top of the trial
 * state that TrialFixture writes, and adds helpers that drive the Swing windows. startMainWindow
 * has to run first, because every data helper reads or writes through the persistence manager it
 * sets up. Each data helper fills a validator, and the shared run method validates it and runs the
 * matching task on the calling thread. run gathers the task's reported map, rethrows any reported
 * exception and returns the entity under its key. The window helpers read Swing state on the event
 * thread and poll, so a test can wait for work the program finishes later.
 */
package alnenor.desktop;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import alnenor.common.enums.TaskStatus;
import alnenor.common.util.PropUtil;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.controller.customer.AddCustomerTask;
import alnenor.desktop.controller.customer.CustomerValidator;
import alnenor.desktop.controller.invoice.AddInvoiceTask;
import alnenor.desktop.controller.invoice.InvoiceValidator;
import alnenor.desktop.controller.job.CreateJobTask;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.lineitem.AddLineItemTask;
import alnenor.desktop.controller.lineitem.TimeValidator;
import alnenor.desktop.controller.staff.AddStaffTask;
import alnenor.desktop.controller.staff.StaffValidator;
import alnenor.desktop.controller.task.AddTaskTask;
import alnenor.desktop.controller.task.TaskValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Test data made as the program makes it (the validators and tasks the popups hand on to), on the
 * trial state of TrialFixture with the main window showing, and small helpers to work its windows.
 */
public class OverviewFixture {
    /**
     * Same day length as TrialFixture, so dates made here line up with the trial's expiry
     * arithmetic.
     */
    public static final long DAY = TrialFixture.DAY;

    /** Fresh database, trial sign-up, and the main window as Main opens it when no alert is due. */
    public static void startMainWindow() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        // The usual start chain loads the properties in Main.checkRegistration. This path skips
        // that chain, so they are loaded here, before the look and feel and the frame are set up.
        PropUtil.init("nzl");
        AlnenorUIManger.setupAlnenorUI();
        Main.showMainFrame();
        // Polls up to about 15 s for a showing AlnenorFrame and fails with an AssertionError
        // otherwise.
        waitFor(() -> showing(AlnenorFrame.class) != null);
    }

    public static AlnenorPersistenceManager spm() {
        return AlnenorPersistenceManager.getInstance();
    }

    public static StaffEntity admin() throws Exception {
        // signUpTrial writes exactly one admin, so this is that member. Before the sign-up, get(0)
        // fails on the empty list.
        return spm().getAllAdminStaff().get(0);
    }

    public static CustomerEntity customer(String name, String city) throws Exception {
        // Only the name, the literal address line, the city and "nzl" are given. Every other
        // positional field is an empty string.
        CustomerValidator v = new CustomerValidator(name, "", "", "", "", "", "", "", "", "", "", "",
                "1 Main Road", "", city, "", "nzl");
        return (CustomerEntity) run(v, "customer", cb -> new AddCustomerTask(v, cb));
    }

    /** A not-started job of the admin for the customer, starting on the given date (may be null). */
    public static JobEntity job(String title, Date start, CustomerEntity customer) throws Exception {
        // The staff list holds only the admin and the customer list only the given customer. A
        // null start is passed through unchanged.
        JobValidator v = new JobValidator(title, start, "", "", Arrays.asList(admin()),
                Arrays.asList(customer));
        return (JobEntity) run(v, "job", cb -> new CreateJobTask(v, cb));
    }

    /** Time the admin entered today; the first line item makes the job active. */
    public static LineItemEntity time(JobEntity job, String rate, String hours) throws Exception {
        // Rate and hours go in as text, the way the popup's fields hold them, for example "50" and
        // "1".
        TimeValidator v = new TimeValidator(job, rate, hours, "Work", admin());
        return (LineItemEntity) run(v, "lineItem", cb -> new AddLineItemTask(v, cb));
    }

    /** An invoice of the items, dated today and due on the given date, with the first tax type. */
    public static InvoiceEntity invoice(JobEntity job, CustomerEntity customer, Date due, LineItemEntity... items)
            throws Exception {
        // The list copy gives an indexable order. After signUpTrial the agency has the one GST
        // type.
        TaxTypeEntity tax = new ArrayList<TaxTypeEntity>(spm().getAgency().getTaxTypes()).get(0);
        List<TaxTypeEntity> taxes = new ArrayList<TaxTypeEntity>();
        // Builds one tax entry per item, so the two lists stay parallel. For example, two items
        // give [GST, GST], and no items give two empty lists.
        for (int i = 0; i < items.length; i++) {
            taxes.add(tax);
        }
        InvoiceValidator v = new InvoiceValidator(job, new ArrayList<LineItemEntity>(Arrays.asList(items)), taxes,
                new Date(), due, "", "");
        return (InvoiceEntity) run(v, "invoice", cb -> new AddInvoiceTask(v, customer, cb));
    }

    /** A member without a mobile login, as Preferences > Staff adds one. */
    public static StaffEntity staff(String firstName, String lastName) throws Exception {
        StaffValidator v = new StaffValidator(null, firstName, lastName, "", "", "", false);
        return (StaffEntity) run(v, "staff", cb -> new AddStaffTask(v, cb));
    }

    public static TaskEntity task(JobEntity job, String name, Date due) throws Exception {
        // Each task starts as NOT_STARTED with the admin as its only assignee.
        TaskValidator v = new TaskValidator(job, name, "", TaskStatus.NOT_STARTED, due, Arrays.asList(admin()));
        return (TaskEntity) run(v, "task", cb -> new AddTaskTask(v, cb));
    }

    public static JobEntity findJob(BigInteger id) throws Exception {
        // Reloads every job, so the caller sees fields changed after the entity was made, such as
        // alertIgnore. Returns null when no id is equal.
        for (JobEntity job : spm().getAllJobs()) {
            if (job.getJobId().equals(id)) {
                return job;
            }
        }
        return null;
    }

    /**
     * Validation runs first, and its exception propagates before the task is built. The task runs
     * synchronously, so both success and error maps are in result when run() returns. A map
     * without the key gives null.
     */
    private static Object run(AlnenorDataValidator validator, String key, Function<TaskCallback, Runnable> task)
            throws Exception {
        validator.validate();
        final Map<String, Object> result = new HashMap<String, Object>();
        task.apply(new TaskCallback(null) {
            public void callback(Map<String, Object> paras) {
                result.putAll(paras);
            }

            public void callbackForError(Map<String, Object> paras) {
                result.putAll(paras);
            }
        }).run();
        // An error map carries its cause under "exception", and that cause is rethrown so the test
        // fails on it.
        if (result.get("exception") != null) {
            throw (Exception) result.get("exception");
        }
        return result.get(key);
    }

    // Windows

    public static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run. Like any invokeAndWait, it must not be called from the event
        // thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Each try checks the condition on the event thread and carries the answer back in a fresh
     * reference. 150 tries, 100 ms apart, give about 15 s before "timed out".
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            AtomicReference<Boolean> ok = new AtomicReference<Boolean>(false);
            onEdt(() -> ok.set(condition.getAsBoolean()));
            if (ok.get()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the first showing window of the type in Window.getWindows order, or null if none is
     * showing.
     */
    public static <T> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> List<T> all(Container c, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test((T) child)) {
                found.add((T) child);
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type, test));
            }
        }
        return found;
    }

    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        // Takes the first match in depth-first order. The assertion names the type, instead of
        // letting get(0) fail on an empty list.
        List<T> found = all(c, type, test);
        assertNotNull(type.getSimpleName() + " not found", found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    public static AbstractButton button(Container c, String text) {
        // Exact text match. A button with null text never matches.
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Clicks on the event thread without waiting, for actions that open a modal window. */
    public static void clickLater(AbstractButton b) {
        // Returns at once, so the test thread is not blocked while the modal window runs its own
        // event loop and can go on to find and work that window.
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** Waits for a message box, presses the button and gives back the message it showed. */
    public static String answer(String buttonText) throws Exception {
        // A null button text closes the dialog's window instead of pressing a button.
        return TestUi.answer(buttonText);
    }
}
