/*
 * Exercises the line-item controller end to end against a started database and a visible main
 * window. Each test creates a job through CreateJobTask. It then either opens a controller popup
 * on the event thread and drives its fields and buttons by their visible text, or adds items
 * directly through a validator and AddLineItemTask. Popups report a finished save by calling the
 * shared Refreshable, which releases a semaphore that awaitRefresh takes, so each step waits for
 * the previous save. Totals are read both from the in-memory job and from the job reloaded by
 * name, with items ordered by id so positions line up.
 */
package alnenor.desktop.controller.lineitem;

import static alnenor.desktop.TestUi.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.PropUtil;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.controller.job.CreateJobTask;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.popup.lineitem.AddProductPopup;
import alnenor.desktop.view.popup.lineitem.AddServicePopup;
import alnenor.desktop.view.popup.lineitem.CreateLineItemPopup;
import alnenor.desktop.view.popup.lineitem.EditLineItemPopup;
import alnenor.desktop.view.popup.lineitem.LineItemSelection;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Line items added, edited and deleted from a job's details as the program joins them
 * (LineItemController, its popups, the validators, AddLineItemTask/EditLineItemTask), then the
 * rules they rest on. The main window is up behind the trial gate: the tasks show their progress
 * window over it.
 */
public class LineItemJobsTest {
    /**
     * Set only after the frame shows; used to reload jobs by name and to query the saved product,
     * service and staff lists.
     */
    private static AlnenorPersistenceManager spm;
    /**
     * Starts with no permits: each refresh adds one and each awaitRefresh takes one, so a missing
     * refresh fails after 20 seconds, while a surplus one would let a later wait pass early.
     */
    private static final Semaphore refreshed = new Semaphore(0);
    /**
     * The fromParent flag is ignored; the only effect of a refresh is one permit.
     */
    private static final Refreshable pane = fromParent -> refreshed.release();

    /**
     * The order matters: the database and trial come first, then properties and the look and feel,
     * so the frame is built with both in place.
     */
    @BeforeClass
    public static void openMainWindow() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        AlnenorUIManger.setupAlnenorUI();
        Main.showMainFrame();
        // Polls at most 100 times at 100 ms, about ten seconds, and does not fail if the frame
        // never shows; later popup lookups would time out instead.
        for (int i = 0; i < 100 && !AlnenorFrame.getInstance().isShowing(); i++) {
            Thread.sleep(100);
        }
        spm = AlnenorPersistenceManager.getInstance();
    }

    @Test
    public void addEachKindFromTheActionBar() throws Exception {
        JobEntity job = createJob("Fix tap");
        // The first Ok with empty fields only shows a label and leaves the popup open, so the same
        // window is filled and submitted again.
        Window popup = open(() -> LineItemController.createAddLineItemPopup(job, pane, LineItemSelection.TIME.value()), CreateLineItemPopup.class);
        click(popup, "Ok");
        assertTrue(hasLabel(popup, "Rate is required"));
        // The first two showing fields take rate 25.50 and hours 2, giving the line total 51.00
        // checked below.
        type(popup, "25.50", "2");
        click(popup, "Ok");
        awaitRefresh();
        // Checked on the job object passed in, so the controller updates that same object when the
        // first item is added.
        assertEquals(JobStatus.ACTIVE.value(), job.getStatus());
        assertNotNull(job.getDueDate());

        popup = open(() -> LineItemController.createAddLineItemPopup(job, pane, LineItemSelection.SUPP_INV.value()), CreateLineItemPopup.class);
        // Invoice reference and amount; the amount 123.45 is kept as the line total.
        type(popup, "INV-77", "123.45");
        click(popup, "Ok");
        awaitRefresh();

        popup = open(() -> LineItemController.createAddLineItemPopup(job, pane, LineItemSelection.PRODUCT.value()), AddProductPopup.class);
        click(popup, "New product");
        // Code, name, quantity 3 and price 12.50, so 3 × 12.50 = 37.50.
        type(popup, "TAP-01", "Tap washer", "3", "12.50");
        click(popup, "Ok");
        awaitRefresh();

        popup = open(() -> LineItemController.createAddLineItemPopup(job, pane, LineItemSelection.SERVICE.value()), AddServicePopup.class);
        click(popup, "New service");
        // Code, name and price 80, saved as 80.00.
        type(popup, "PLB1", "Callout fee", "80");
        click(popup, "Ok");
        awaitRefresh();

        // The job as the job list reloads it holds the four items.
        assertEquals(Arrays.asList("51.00", "123.45", "37.50", "80.00"), totals(spm.findJobByName("Fix tap")));
        // New products and services were saved to their lists; a code already there is refused.
        waitFor(() -> spm.findProductSuggest("").size() == 1 && spm.findServiceSuggest("").size() == 1);
        // Same code TAP-01 as before: the popup refuses it with a label and stays open, so the
        // product list below is reached from it.
        popup = open(() -> LineItemController.createAddLineItemPopup(job, pane, LineItemSelection.PRODUCT.value()), AddProductPopup.class);
        click(popup, "New product");
        type(popup, "TAP-01", "Other washer", "1", "2");
        click(popup, "Ok");
        assertTrue(hasLabel(popup, "Product with the same code already exsits."));
        // The product list: a deleted product stays gone when the list is sorted again.
        click(popup, "Find product");
        // Lists every product, so the one saved above is the row whose delete is clicked; answer
        // confirms the dialog and returns its message.
        click(popup, "show all products");
        click(popup, "delete");
        assertEquals("Are you sure you want to delete the product?", answer("Yes"));
        // Re-sorting by name rebuilds the list from saved data, which now has no products.
        click(popup, "Name");
        assertTrue(hasLabel(popup, "No products found"));
        assertTrue(spm.findProductSuggest("").isEmpty());
        // Back and Cancel close the popup without another save, so no refresh is awaited.
        click(popup, "<< Back");
        click(popup, "Cancel");
    }

    @Test
    public void completedJobIsRefused() throws Exception {
        JobEntity job = createJob("Done job");
        // The status is changed only in memory; the controller checks the job object it is given
        // before opening any popup.
        job.setStatus(JobStatus.COMPLETED.value());
        // invokeLater, not invokeAndWait, because the message dialog is modal; answer reads and
        // closes it from the test thread.
        SwingUtilities.invokeLater(() -> LineItemController.createAddLineItemPopup(job, pane, LineItemSelection.TIME.value()));
        assertEquals("No line items are allowed to be added to a completed job. Please mark as Active and try again", answer("OK"));
        // The reloaded job shows that nothing was saved.
        assertTrue(spm.findJobByName("Done job").getLineItemEntityCollection().isEmpty());
    }

    @Test
    public void editEachKind() throws Exception {
        JobEntity job = createJob("Edited job");
        // Rate 40 for 1.5 hours, 60.00 until it is edited below.
        add(job, new TimeValidator(job, "40", "1.5", "", null));
        add(job, new ServiceValidator(job, null, "S1", "Callout", "80", "20", "", null, false));
        add(job, new ProductValidator(job, null, "P1", "Washer", "3", "12.50", "", "", null, false));
        add(job, new SuppInvValidator(job, "INV-1", "100", "", null));
        // The fields each edit panel should open with, amounts at two decimals; the product panel
        // shows unit price 12.50, not the 37.50 total, and then an empty field.
        String[][] edits = {{"40.00", "1.50"}, {"S1", "Callout", "80.00", "20.00"},
                {"P1", "Washer", "3.00", "12.50", ""}, {"INV-1", "100.00"}};
        // New totals: 40 × 2.25 = 90.00, service price 95.00, product quantity 4 × 12.50 = 50.00,
        // invoice INV-2 at 150.00.
        String[][] changes = {{"40", "2.25"}, {"S1", "Callout", "95"}, {"P1", "Washer", "4"}, {"INV-2", "150"}};
        for (int i = 0; i < 4; i++) {
            // A fresh local per pass so the lambda below can capture it.
            LineItemEntity item = item(job, i);
            Window popup = open(() -> LineItemController.createEditLineItemPopup(item, pane), EditLineItemPopup.class);
            // Each edit panel opens with the item's values; a product shows its unit price.
            assertEquals(Arrays.asList(edits[i]), texts(popup).subList(0, edits[i].length));
            // Only the first changes[i].length fields are overwritten; later fields keep the
            // values they opened with.
            type(popup, changes[i]);
            click(popup, "Ok");
            awaitRefresh();
        }
        assertEquals(Arrays.asList("90.00", "95.00", "50.00", "150.00"), totals(spm.findJobByName("Edited job")));
        // Reloaded from the database, so the new reference was saved, not only shown.
        assertEquals("INV-2", ((LineItemSuppInvEntity) item(spm.findJobByName("Edited job"), 3)).getInvoiceRef());
    }

    @Test
    public void deleteTickedItems() throws Exception {
        JobEntity job = createJob("Deleted items job");
        add(job, new TimeValidator(job, "40", "1", "", null));
        add(job, new SuppInvValidator(job, "INV-9", "10", "", null));
        // An empty selection only shows a warning and deletes nothing, so no refresh follows.
        SwingUtilities.invokeLater(() -> LineItemController.deleteLineItems(new ArrayList<LineItemEntity>(), job, pane));
        assertEquals("Please select line items.", answer("OK"));

        // A mutable list, in case the controller changes the selection it is given.
        List<LineItemEntity> ticked = new ArrayList<LineItemEntity>(Arrays.asList(item(job, 0)));
        SwingUtilities.invokeLater(() -> LineItemController.deleteLineItems(ticked, job, pane));
        assertEquals("Are you sure you want to delete the selected line items?", answer("Yes"));
        awaitRefresh();
        // Both the in-memory job and the reloaded job lose the item, so the delete updates the
        // passed object as well as the database.
        assertEquals(Arrays.asList("10.00"), totals(job));
        assertEquals(Arrays.asList("10.00"), totals(spm.findJobByName("Deleted items job")));
    }

    @Test
    public void lineTotalsRoundHalfUpAndCarryNoTaxUntilInvoiced() throws Exception {
        JobEntity job = createJob("Totals job");
        add(job, new TimeValidator(job, "25.55", "1.5", "", null));
        add(job, new ProductValidator(job, null, "", "Pipe", "1.5", "2.55", "", "", null, false));
        // 38.325 and 3.825 round up; the tax type is set when the item is invoiced.
        assertEquals(Arrays.asList("38.33", "3.83"), totals(job));
        // Reloaded from the database, so a null tax type is what was stored for each item.
        for (LineItemEntity item : spm.findJobByName("Totals job").getLineItemEntityCollection()) {
            assertNull(item.getTaxTypeId());
        }
    }

    @Test
    public void quantityTimesPriceMustFitTheLineTotal() throws Exception {
        // 9999.99 × 999999.99 is about 9,999,989,900 and passes; 1000 × 99999999 = 99,999,999,000
        // is refused. No job is needed for this check.
        new ProductValidator(null, null, "", "Pipe", "9999.99", "999999.99", "", "", null, false).validate();
        try {
            new ProductValidator(null, null, "", "Pipe", "1000", "99999999", "", "", null, false).validate();
            fail();
        } catch (InputValidationException ex) {
            assertEquals("Enter a small value for either Quantity or Sell Price", ex.getMessage());
        }
    }

    @Test
    public void firstItemMakesTheJobActiveAndKeepsItsDate() throws Exception {
        JobEntity job = createJob("Dated job");
        // Five days ahead; the first test shows a job with no due date gaining one, and this
        // checks that an existing date is left alone.
        job.setDueDate(new java.util.Date(System.currentTimeMillis() + 5 * TrialFixture.DAY));
        java.util.Date due = job.getDueDate();
        add(job, new SuppInvValidator(job, "INV-3", "10", "", null));
        JobEntity saved = spm.findJobByName("Dated job");
        assertEquals(JobStatus.ACTIVE.value(), saved.getStatus());
        assertEquals(due, saved.getDueDate());
    }

    // Helpers

    private static JobEntity createJob(String title) throws Exception {
        // Only a title and one staff member, found by name, are given; the rest is empty.
        JobValidator validator = new JobValidator(title, null, "", "",
                Arrays.asList(spm.findStaffByName("Ann", "Smith")), new ArrayList<>());
        validator.validate();
        // A one-element array lets the anonymous callback hand the job back.
        JobEntity[] job = new JobEntity[1];
        // run is called on the test thread, and job[0] is read right after, so the callback must
        // have run by then.
        new CreateJobTask(validator, new TaskCallback(null) {
            public void callback(Map<String, Object> paras) { job[0] = (JobEntity) paras.get("job"); }
        }).run();
        assertEquals(JobStatus.NOT_STARTED.value(), job[0].getStatus());
        return job[0];
    }

    /** Adds as the controller's callback does, after the popup's validation. */
    private static void add(JobEntity job, AlnenorDataValidator validator) throws Exception {
        // Throws InputValidationException on bad input, before any task runs.
        validator.validate();
        new AddLineItemTask(validator, new TaskCallback(null) {
            // Adds the saved item to the job's collection in memory, so totals(job) sees it
            // without a reload.
            public void callback(Map<String, Object> paras) { job.getLineItemEntityCollection().add((LineItemEntity) paras.get("lineItem")); }
            // A task failure becomes a test failure instead of an error dialog.
            public void callbackForError(Map<String, Object> paras) { throw new AssertionError(paras.get("exception")); }
        }).run();
    }

    private static List<LineItemEntity> items(JobEntity job) {
        // A copy sorted by id, so the same index means the same item in the in-memory job and in a
        // reloaded one.
        List<LineItemEntity> items = new ArrayList<LineItemEntity>(job.getLineItemEntityCollection());
        items.sort((a, b) -> a.getLineItemId().compareTo(b.getLineItemId()));
        return items;
    }

    private static LineItemEntity item(JobEntity job, int i) {
        return items(job).get(i);
    }

    private static List<String> totals(JobEntity job) {
        List<String> totals = new ArrayList<String>();
        // BigDecimal toString keeps the scale, so a total reads "51.00", not "51".
        items(job).forEach(item -> totals.add(item.getLineTotal().toString()));
        return totals;
    }

    private static void awaitRefresh() throws Exception {
        assertTrue("the pane was not refreshed", refreshed.tryAcquire(20, TimeUnit.SECONDS));
    }

    private static <T> T waitFor(Callable<T> found) throws Exception {
        for (int i = 0; i < 100; i++) {
            T result = found.call();
            // Null or Boolean.FALSE mean not yet; any other value is returned, so this serves both
            // window lookups and boolean conditions.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(100);
        }
        // After 100 tries at 100 ms, about ten seconds.
        throw new AssertionError("timed out");
    }

    /** Runs a controller call on the event thread and returns the modal popup it opens. */
    private static Window open(Runnable call, Class<?> type) throws Exception {
        // invokeLater, because a modal popup would block an invokeAndWait until it closed.
        SwingUtilities.invokeLater(call);
        // The first showing window of the requested class; null keeps waitFor polling.
        return waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null));
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            // Hidden or disabled components are skipped, but their children are still searched, so
            // field indices count only what a user could type into.
            if (type.isInstance(child) && child.isShowing() && child.isEnabled()) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    private static List<String> texts(Window popup) throws Exception {
        List<String> texts = new ArrayList<String>();
        // Read on the event thread so the texts match what the popup shows.
        SwingUtilities.invokeAndWait(() -> all(popup, JTextField.class).forEach(f -> texts.add(f.getText())));
        return texts;
    }

    /** Types into the popup's fields in the order they show. */
    private static void type(Window popup, String... texts) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < texts.length; i++) {
                // Fields are collected again for each index, so a field that appears after an
                // earlier setText is counted in order.
                all(popup, JTextField.class).get(i).setText(texts[i]);
            }
        });
    }

    /** Clicks a button; one that opens a modal dialog returns once the dialog is up. */
    private static void click(Window window, String text) throws Exception {
        AbstractButton button = all(window, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow(() -> new AssertionError("no button " + text));
        // Queued rather than run directly: if the click opens a modal dialog, that dialog's event
        // loop runs the empty invokeAndWait below, which then returns with the dialog up.
        SwingUtilities.invokeLater(button::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static boolean hasLabel(Window window, String text) throws Exception {
        // Reads label texts from the test thread; it suits labels already set before the last
        // click returned.
        return all(window, JLabel.class).stream().anyMatch(label -> text.equals(label.getText()));
    }
}
