/*
 * Exercises customer browsing, creation, validation, editing, status change and the map link
 * through the main window opened in the trial state, on the Derby database the fixture starts.
 * Setup order matters: the database and trial come first, then PropUtil for nzl, the look and feel
 * and the main frame. An empty invokeAndWait follows so that the frame's queued EDT work has run
 * before any test. Each test seeds customers through the program's own validator and task classes.
 * It then drives Swing components found by their text, through helpers that search the component
 * tree, flush the EDT queue and locate newly shown windows. The tests share one database and
 * delete no customers, and the validator refuses a name in use, so every test uses names of its
 * own.
 */
package alnenor.desktop.controller.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXTaskPane;
import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.Country;
import alnenor.common.enums.CustomerStatus;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.PropUtil;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.controller.job.CreateJobTask;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.task.AddTaskTask;
import alnenor.desktop.controller.task.TaskValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.customer.CustomerDetailsPanel;
import alnenor.desktop.view.customer.CustomerListEntry;
import alnenor.desktop.view.customer.CustomerListPanel;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.popup.customer.CreateCustomerPopup;
import alnenor.desktop.view.popup.customer.EditCustomerPopup;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Customers, from the main window of the trial state, through the controllers and tasks
 * as the program joins them, on a real Derby database.
 */
public class CustomerJobsTest {
    /**
     * Set once in startProgram after the database is up, and shared by every test and helper.
     */
    private static AlnenorPersistenceManager spm;

    @BeforeClass
    public static void startProgram() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        AlnenorUIManger.setupAlnenorUI();
        Main.showMainFrame();
        // invokeAndWait on an empty task returns only after every earlier queued EDT event has
        // run, including those that showMainFrame posted.
        SwingUtilities.invokeAndWait(() -> { });
        spm = AlnenorPersistenceManager.getInstance();
    }

    /** The header's filters and find field, and a row opening the details with its jobs. */
    @Test
    public void browseFilterSearchAndOpenDetails() throws Exception {
        // Carol stays active and gets a job; Bob is made inactive below, so the status filters
        // split the two.
        CustomerEntity carol = add("Carol Jones", "12 Ponsonby Road", "Ponsonby");
        CustomerEntity bob = add("Bob Builder", "", "");
        // a job for Carol, made after her, as the job form makes it
        JobValidator job = new JobValidator("Fix leaking tap", null, "", "", spm.getAllStaffs(), Arrays.asList(carol));
        job.validate();
        // run() is called on the test thread, so the job is saved before findJobByName looks it up
        // for the task.
        new CreateJobTask(job, new Result()).run();
        TaskValidator task = new TaskValidator(spm.findJobByName("Fix leaking tap"), "Bring washers", "",
                TaskStatus.NOT_STARTED, new Date(), spm.getAllStaffs());
        task.validate();
        new AddTaskTask(task, new Result()).run();
        // Bob becomes inactive, which the list's default filter hides.
        new ChangeCustomerStatusTask(new ArrayList<>(Arrays.asList(bob)), CustomerStatus.INACTIVE.value(), new Result()).run();

        // The header's "Customers" button opens the list, which at first shows active customers
        // only.
        onEdt(() -> button(AlnenorFrame.getInstance(), "Customers").doClick());
        assertTrue(listed().contains("Carol Jones"));
        assertFalse(listed().contains("Bob Builder"));
        onEdt(() -> CustomerController.setCustomerFilter(CustomerStatus.INACTIVE.value()));
        assertTrue(listed().contains("Bob Builder"));
        assertFalse(listed().contains("Carol Jones"));
        // Filter 0 lists every status, so both customers show.
        onEdt(() -> CustomerController.setCustomerFilter(0));
        assertTrue(listed().containsAll(Arrays.asList("Bob Builder", "Carol Jones")));
        // The find text matches regardless of case and ignores surrounding spaces, leaving only
        // Bob.
        onEdt(() -> CustomerController.addCustomerFilter("  bUILDer "));
        assertEquals(Arrays.asList("Bob Builder"), listed());
        // Reset so that the shared list panel is unfiltered for the other tests.
        onEdt(() -> CustomerController.setCustomerFilter(0));

        // Each list row is a button labelled with the name and an active-job count; clicking
        // Carol's row opens her details.
        onEdt(() -> button(CustomerListPanel.getInstance(), "Carol Jones - 0 active jobs").doClick());
        CustomerDetailsPanel details = CustomerDetailsPanel.getInstance();
        assertTrue(hasLabel(details, "Carol Jones"));
        // The job and task created above appear as counts in the titles of the details' task
        // panes.
        assertTrue(hasTitle(details, "Customer Jobs (1)"));
        assertTrue(hasTitle(details, "Customer Tasks To Do (1)"));
    }

    /**
     * The panel's Ok saves a new active customer and shows its details; the popup the job and
     * invoice forms open starts on nzl, shows its check, and hands the saved customer to the form.
     */
    @Test
    public void createCustomerFromPanelAndPopup() throws Exception {
        CustomerValidator v = new CustomerValidator(new ArrayList<>(), "Dora Lake", "dora@lake.example",
                "64", "9", "5551234", "", "", "", "", "", "", "Regular", "5 High St", "Ponsonby", "Auckland", "1011", "nzl");
        v.validate();
        JLabel message = new JLabel(" ");
        // createCustomer saves asynchronously, so the test polls until the details panel shows the
        // name; the message label keeps its single space when nothing was refused.
        onEdt(() -> CustomerController.createCustomer(v, message));
        waitFor(() -> hasLabel(CustomerDetailsPanel.getInstance(), "Dora Lake"));
        CustomerEntity dora = spm.findCustomerByName("Dora Lake");
        assertEquals(CustomerStatus.ACTIVE.value(), dora.getStatus());
        assertEquals("nzl", dora.getCustomerDetailId().getCountryPhyisical());
        assertEquals("Ponsonby", dora.getCustomerDetailId().getSuburbPhyisical());
        // The phone digits are stored as an Integer.
        assertEquals(Integer.valueOf(5551234), dora.getCustomerDetailId().getPhone());
        assertEquals(" ", message.getText());

        // Takes the place of a job form's linked-customer chooser; the customer saved from the
        // popup must be added to it.
        SelectMultiItemPanel<CustomerEntity> selection = new SelectMultiItemPanel<>(Color.WHITE, null,
                new ArrayList<>(), new ArrayList<>(), "Customers linked to this job", "Customer list", null, 5, 0);
        // invokeLater, because the popup blocks the EDT call that opens it until it closes;
        // window() waits for it to show.
        SwingUtilities.invokeLater(() -> CustomerController.createCustomerPopup(selection, null));
        CreateCustomerPopup popup = window(CreateCustomerPopup.class, null);
        onEdt(() -> {
            // The first combo box in the popup is the country, and it must start on nzl.
            assertEquals(Country.nzl, all(popup, JComboBox.class).get(0).getSelectedItem());
            fields(popup).get(0).setText("Eli Moss");
            // "bob@" fails the email check, so Ok leaves the popup open with the message.
            fields(popup).get(1).setText("bob@");
            button(popup, "Ok").doClick();
        });
        assertTrue(popup.isShowing());
        assertTrue(hasLabel(popup, "Invalid email format"));
        onEdt(() -> {
            fields(popup).get(1).setText("eli@moss.example");
            button(popup, "Ok").doClick();
        });
        // The save is asynchronous; poll until the saved customer has joined the selection.
        waitFor(() -> selection.getAddedItems().size() == 1);
        assertEquals("Eli Moss", selection.getAddedItems().iterator().next().getName());
        assertEquals("eli@moss.example", spm.findCustomerByName("Eli Moss").getEmail());
    }

    /** The checks adding and editing a customer rest on: email format, a name in use, a required name. */
    @Test
    public void validatorRefusesBadEmailUsedNameAndNoName() throws Exception {
        // Fay is stored so that her name counts as in use.
        CustomerEntity fay = add("Fay Dunn", "", "");
        // Gus does not exist yet, so this refusal is for the email alone.
        assertRefused("Invalid email format", validator(null, "Gus Pike", "bob@"));
        assertRefused("Customer with the same name already exsits.", validator(null, "Fay Dunn", ""));
        // Passing another existing customer (Gus) does not let him take a name that Fay holds.
        assertRefused("Customer with the same name already exsits.", validator(add("Gus Pike", "", ""), "Fay Dunn", ""));
        assertRefused("Name is required", validator(null, "  ", ""));
        // editing keeps the customer's own name
        assertTrue(validator(fay, "Fay Dunn", "fay@dunn.example").validateEdit());
    }

    /** The details' "Edit customer details" popup saves the changes and the header shows them. */
    @Test
    public void editCustomerFromDetails() throws Exception {
        // Hal has a street but no suburb, and "See map" starts disabled; once the edit adds a
        // suburb it is enabled.
        CustomerEntity hal = add("Hal Reed", "1 A Street", "");
        showDetails(hal);
        assertFalse(link(CustomerDetailsPanel.getInstance(), "See map").isEnabled());
        // invokeLater, because the edit popup blocks the EDT while open.
        SwingUtilities.invokeLater(() -> button(CustomerDetailsPanel.getInstance(), "Edit customer details").doClick());
        EditCustomerPopup popup = window(EditCustomerPopup.class, null);
        onEdt(() -> {
            assertEquals("Hal Reed", fields(popup).get(0).getText());
            fields(popup).get(0).setText("Hal Reed-Smith");
            fields(popup).get(1).setText("hal@reed.example");
            // Text field 9 is the billing suburb, as the saved entity check below confirms.
            fields(popup).get(9).setText("Mt Eden");
            button(popup, "Ok").doClick();
        });
        waitFor(() -> hasLabel(CustomerDetailsPanel.getInstance(), "Hal Reed-Smith"));
        assertTrue(link(CustomerDetailsPanel.getInstance(), "See map").isEnabled());
        CustomerEntity saved = spm.findCustomerByName("Hal Reed-Smith");
        // The same id shows that the edit updated the record rather than adding a new one.
        assertEquals(hal.getCustomerId(), saved.getCustomerId());
        assertEquals("hal@reed.example", saved.getEmail());
        assertEquals("Mt Eden", saved.getCustomerDetailId().getSuburbBilling());
    }

    /** The details' "Not Active" link, confirmed, saves the status and the header shows it. */
    @Test
    public void changeStatusFromDetails() throws Exception {
        CustomerEntity ivy = add("Ivy Stone", "", "");
        showDetails(ivy);
        // The link opens a blocking confirmation, hence invokeLater; window() finds it by its
        // title.
        SwingUtilities.invokeLater(() -> link(CustomerDetailsPanel.getInstance(), "Not Active").doClick());
        JDialog confirm = window(JDialog.class, "Confirmation");
        onEdt(() -> button(confirm, "Yes").doClick());
        // The header shows the status with a space on each side.
        waitFor(() -> hasLabel(CustomerDetailsPanel.getInstance(), " Not Active "));
        assertEquals(CustomerStatus.INACTIVE.value(), spm.findCustomerByName("Ivy Stone").getStatus());
    }

    /**
     * "See map" hands the address to Desktop.browse; where the platform cannot browse (as
     * under Xvfb) the stand-in throws and the program shows its error window.
     */
    @Test
    public void seeMapBrowsesOrShowsTheError() throws Exception {
        CustomerEntity jo = add("Jo Park", "12 Ponsonby Road", "Ponsonby");
        // The map address joins street, suburb, city and country name with commas and no spaces;
        // nzl gives the country name shown.
        assertEquals("12 Ponsonby Road,Ponsonby,Auckland,New Zealand", jo.getMapAddress());
        showDetails(jo);
        SwingUtilities.invokeLater(() -> link(CustomerDetailsPanel.getInstance(), "See map").doClick());
        // Where browsing succeeds no such dialog appears, and window() fails with "timed out".
        JDialog error = window(JDialog.class, "Application Error");
        JXErrorPane pane = all(error, JXErrorPane.class).get(0);
        assertTrue(pane.getErrorInfo().getErrorException() instanceof DesktopException);
        // Disposed so that later window searches do not find it.
        onEdt(error::dispose);
    }

    // helpers ==================================================================================

    static class Result extends TaskCallback {
        volatile Map<String, Object> error;

        Result() {
            super(null);
        }

        @Override
        public void callbackForError(Map<String, Object> paras) {
            error = paras;
        }
    }

    /**
     * Builds an Auckland, nzl customer through the validator and runs AddCustomerTask on this
     * thread. The exception held under "exception" in a failure map is rethrown. The customer is
     * then reloaded by name, which relies on names being unique.
     */
    private static CustomerEntity add(String name, String street, String suburb) throws Exception {
        CustomerValidator v = new CustomerValidator(name, "", "", "", "", "", "", "", "", "", "", "",
                street, suburb, "Auckland", "", "nzl");
        v.validate();
        Result result = new Result();
        new AddCustomerTask(v, result).run();
        if (result.error != null) {
            throw (Exception) result.error.get("exception");
        }
        return spm.findCustomerByName(name);
    }

    /**
     * Validator for editing the given customer (null for a new one), with only the name and email
     * set.
     */
    private static CustomerValidator validator(CustomerEntity customer, String name, String email) {
        return new CustomerValidator(customer, name, email, "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "nzl");
    }

    private static void assertRefused(String message, CustomerValidator v) {
        try {
            v.validate();
            fail("accepted");
        } catch (InputValidationException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    /**
     * Opens the details for a customer directly, without clicking through the list: it sets the
     * customer, then refreshes into the details state, all on the EDT.
     */
    private static void showDetails(CustomerEntity customer) throws Exception {
        onEdt(() -> {
            CustomerDetailsPanel.getInstance().setCustomer(customer);
            CustomerController.refreshCustomerView(CustomerViewStateMachine.CUSTOMER_DETAILS_STATE, true);
        });
    }

    /**
     * Names of the entries currently listed, in list order.
     */
    private static List<String> listed() {
        List<String> names = new ArrayList<>();
        for (CustomerListEntry e : CustomerListPanel.getInstance().getCustomerEntries()) {
            names.add(e.getCustomer().getName());
        }
        return names;
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Each round first flushes the EDT queue, so the condition sees the effects of queued events,
     * then sleeps 100 ms; after 100 rounds, about 10 seconds, it fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out");
    }

    /** The showing window of the type (and title, when given) that a modal step opened. */
    private static <T extends Window> T window(Class<T> type, String title) throws Exception {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()
                        && (title == null || title.equals(((JDialog) w).getTitle()))) {
                    found.add(type.cast(w));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Every component of the type inside the container, depth first, in the order added. */
    private static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            // Recurses into every child Container, and every Swing component is one, so nested
            // panels are searched.
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * First button whose text matches exactly; get() throws NoSuchElementException when none does.
     */
    private static AbstractButton button(Container c, String text) {
        return all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    private static SHyperlink link(Container c, String text) {
        // Throws ClassCastException if the first button with that text is not an SHyperlink.
        return (SHyperlink) button(c, text);
    }

    private static List<JTextField> fields(Container c) {
        // Fields come in tree order, so the indices used above (0 name, 1 email, 9 billing suburb)
        // depend on the popup's layout.
        return all(c, JTextField.class);
    }

    private static boolean hasLabel(Container c, String text) {
        return all(c, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
    }

    private static boolean hasTitle(Container c, String title) {
        return all(c, JXTaskPane.class).stream().anyMatch(p -> title.equals(p.getTitle()));
    }
}
