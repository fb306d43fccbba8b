/*
 * Drives the SyncManager back-up thread and the main window against StubServer's vault. Both
 * server delays are ten minutes, so passes only happen when a test wakes the thread. The tests
 * share the vault map, the database and that thread, so they run in name order. Test a starts the
 * thread the rest wake, and e ends the server sessions, so it must come last. Helpers add
 * customers through batchUpdate, build call-centre quotes, press popup buttons and search the
 * showing windows.
 */
package alnenor.desktop.sync.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static alnenor.desktop.StubFixture.form;
import static alnenor.desktop.StubFixture.waitFor;
import static alnenor.desktop.StubFixture.wake;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.SJobStatus;
import alnenor.common.util.Formats;
import alnenor.common.util.PropUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.StubFixture;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.QuoteJobEntity;
import alnenor.desktop.entity.sync.DataSetEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.job.JobListPanel;
import alnenor.desktop.view.summary.CallCentreJobPopup;
import alnenor.desktop.view.summary.CallCentreJobsPanel;
import alnenor.desktop.view.summary.ThingsTodoPanel;
import alnenor.desktop.view.top.ActivationFrame;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.top.HeaderPanel;
import alnenor.stub.StubServer;

/**
 * Auto back-up, call-centre jobs and the snapshot against the vault stand-in, with the
 * vault's resend-from and noaccess replies. One back-up thread serves the class, so the order holds.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncManagerTest {
    /**
     * The exact vault key of the agency row; containsKey compares whole keys.
     */
    private static final String AGENCY_ROW = "alnenor.desktop.entity.agency.AgencyEntity=[id=42";
    private static AlnenorPersistenceManager spm;
    /**
     * The tests rely on this being the map the server writes into, since they clear and seed it
     * and then check what a pass left there.
     */
    private static Map<String, String> vault;

    @BeforeClass
    public static void start() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        StubFixture.startServer();
        StubServer.setDelays(10 * 60000, 10 * 60000); // passes run when a test asks
        spm = AlnenorPersistenceManager.getInstance();
        vault = StubServer.vault(42);
        AuthManager.getInstance().init();
    }

    @AfterClass
    public static void closeWindows() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    @Test
    public void a_autoBackupSendsTheBufferAndBackupNowRunsAPass() throws Exception {
        // start launches the thread; the wait ends once a pass has set a non-zero last back-up
        // time, by which point the buffer must be empty.
        SyncManager.getInstance().start();
        waitFor(() -> SyncManager.getInstance().getLastBackupTime().getTime() != 0);
        assertTrue(vault.containsKey(AGENCY_ROW));
        assertTrue(spm.getSyncBuffer(null).isEmpty());

        // After a shutdown (the snapshot from the header link) start makes a new thread.
        BigInteger id = addCustomer("Carol Jones");
        SyncManager.getInstance().shutdown();
        SyncManager.getInstance().start();
        backupNow();
        assertTrue(vault.containsKey("alnenor.desktop.entity.customer.CustomerEntity=[id=" + id));
        // The header label is found by formatting the same time with SYNC_DATETIME_FORMAT, so the
        // header must use that format.
        String shown = Formats.SYNC_DATETIME_FORMAT.format(SyncManager.getInstance().getLastBackupTime());
        assertNotNull(withText(HeaderPanel.getInstance(), shown));
    }

    @Test
    public void b_vaultAskingToResendGetsTheRowsAgain() throws Exception {
        // After clearing and asking for a resend from 0, the next pass must send earlier rows
        // again, such as the agency row from test a, not only the new customer.
        vault.clear();
        StubServer.askResendFrom(42, 0);
        BigInteger id = addCustomer("Dan Lee");
        backupNow();
        assertTrue(vault.containsKey(AGENCY_ROW));
        assertTrue(vault.containsKey("alnenor.desktop.entity.customer.CustomerEntity=[id=" + id));
    }

    @Test
    public void c_callCentreQuotesArriveAndAcceptAndRejectAreReported() throws Exception {
        // init runs again after setFlags, so the auth state matches the new server flags before
        // the main frame opens.
        StubServer.setFlags(true, true, true, false, true);
        AuthManager.getInstance().init();
        Main.showMainFrame();
        showing(AlnenorFrame.class);
        // Each jobStatuses entry reads id:status:reason, so after one pass both quotes show 2 with
        // a null reason. After the answers, 9001 shows 3 and 9002 shows 4 with its reason.
        StubServer.queueQuote(42, form(quote(9001, "Fix tap")));
        StubServer.queueQuote(42, form(quote(9002, "Paint fence")));
        backupNow();
        assertTrue(StubServer.jobStatuses(42).containsAll(List.of("9001:2:null", "9002:2:null")));
        // refresh(true) on the event thread rebuilds the to-do panel, so the call-centre section
        // and its count reflect the two new quotes.
        SwingUtilities.invokeAndWait(() -> ThingsTodoPanel.getInstance().refresh(true));
        CallCentreJobsPanel pane = (CallCentreJobsPanel) find(ThingsTodoPanel.getInstance(), CallCentreJobsPanel.class);
        assertTrue(pane.isVisible());
        assertEquals("Jobs / Quotes from call centre (2)", pane.getTitle());

        List<QuoteJobEntity> quotes = spm.findCallCentreJobs();
        // A column the server sent as null (no zip code) reads back as null.
        assertNull(quotes.get(0).getCustZipCode());
        // The test does not rely on findCallCentreJobs order, so it picks the Fix tap quote by
        // name.
        answer(quotes.get(quotes.get(0).getName().equals("Fix tap") ? 0 : 1), "Accept", null);
        waitFor(() -> findJob("Fix tap"));
        // The accepted quote is listed: the job list switches to its status.
        waitFor(() -> JobListPanel.getInstance().getStatus() == JobStatus.QUOTED.value());
        // After the accept only one call-centre job is left, so index 0 is the other quote, and
        // the reject asks for a reason.
        answer(spm.findCallCentreJobs().get(0), "Reject", "Too far");
        backupNow();
        assertTrue(StubServer.jobStatuses(42).containsAll(List.of("9001:3:null", "9002:4:Too far")));
        // After the pass, the accepted quote stays as a QUOTED job while neither call-centre nor
        // verified quotes remain.
        assertTrue(spm.findCallCentreJobs().isEmpty());
        assertTrue(spm.findVerifiedQuotes().isEmpty());
        assertEquals(JobStatus.QUOTED.value(), spm.findJobByName("Fix tap").getStatus());
    }

    @Test
    public void d_snapshotClearsTheVaultUploadsEveryDataSetAndGoesOn() throws Exception {
        // As the program does when the vault is first enabled.
        StubServer.setFlags(true, true, true, false, false);
        spm.setAppStatus("VaultEnabled", (byte) 0, null);
        AuthManager.getInstance().init();
        // With VaultEnabled stored as 0, init sets SyncSnapshot to 1 and puts the start link in
        // the header.
        assertEquals(1, spm.getAppStatus("SyncSnapshot").getStatus());
        assertNotNull(withText(HeaderPanel.getInstance(), "Click here to start your Auto back-up"));
        // A header built while the link shows has no backup time; a pass's refresh leaves it be.
        SwingUtilities.invokeAndWait(() -> new HeaderPanel("Agency").refreshBackupTime(new Date()));
        // A stale entry seeded in the vault shows whether the snapshot clears the vault before
        // uploading.
        vault.put("stale", "row");
        AgencyEntity agency = spm.getAgency();
        agency.setXeroKey("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123");
        spm.merge(agency);
        // Another country's labels stand in for a start that loaded none: the chain loads the agency's.
        PropUtil.init("ot");

        // After this one call, the activation frame shows, the agency's labels are loaded, the
        // vault holds fresh rows and SyncSnapshot is back to 0.
        Main.checkSyncSnapshot();
        Component activation = showing(ActivationFrame.class);
        assertEquals("GST No.", PropUtil.get("label.field.InvoicePrefEntity.gstNo"));
        assertFalse(vault.containsKey("stale"));
        assertTrue(vault.containsKey(AGENCY_ROW));
        assertTrue(vault.keySet().stream().anyMatch(k -> k.startsWith("alnenor.desktop.entity.tax.TaxTypeEntity=")));
        assertTrue(vault.keySet().stream().anyMatch(k -> k.startsWith("alnenor.desktop.entity.staff.StaffEntity=")));
        for (DataSetEntity dataSet : spm.getAllDataSets()) {
            // The data set name is the assertion message, so a failure names the set left
            // unfinished.
            assertTrue(dataSet.getDataSetName(), dataSet.isDone());
        }
        assertEquals(0, spm.getAppStatus("SyncSnapshot").getStatus());
        // Behind the gate the main frame shows again, its header as on a normal start.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) withText((Container) activation, "Continue trying")).doClick());
        waitFor(() -> withText(HeaderPanel.getInstance(), "Last Auto back-up:") != null
                && withText(HeaderPanel.getInstance(), "Last Xero sync:") != null);
    }

    @Test
    public void e_vaultAnsweringNoaccessStopsTheDataSync() throws Exception {
        // With the sessions ended, the vault answers noaccess, so the pass sends nothing and the
        // new customer stays in the sync buffer.
        StubServer.endSessions();
        BigInteger id = addCustomer("Eve Ng");
        backupNow();
        assertFalse(vault.containsKey("alnenor.desktop.entity.customer.CustomerEntity=[id=" + id));
        assertFalse(spm.getSyncBuffer(null).isEmpty());
    }

    /**
     * "Backup now", twice: the second pass to take the spinner away began after the first wake,
     * so after the change the test made.
     */
    private static void backupNow() throws Exception {
        wake(SyncManager.getInstance()::wackup);
        // The sync thread drops its popup just after taking the spinner away; a popup handed in
        // within that moment would be dropped with it.
        Thread.sleep(200);
        wake(SyncManager.getInstance()::wackup);
    }

    /**
     * The detail is persisted before the customer in one batch, as the customer refers to it; the
     * customer id is read only after batchUpdate has run.
     */
    private static BigInteger addCustomer(String name) throws Exception {
        CustomerDetailEntity detail = new CustomerDetailEntity();
        CustomerEntity customer = new CustomerEntity();
        customer.setAgencyId(spm.getAgency());
        customer.setName(name);
        customer.setStatus((byte) 1);
        customer.setCreatedDate(new Date());
        customer.setCustomerDetailId(detail);
        List<EntityAction> actions = new ArrayList<EntityAction>();
        actions.add(new EntityAction(QueryActionType.PERSIST, detail));
        actions.add(new EntityAction(QueryActionType.PERSIST, customer));
        spm.batchUpdate(actions);
        return customer.getCustomerId();
    }

    /**
     * Builds an ASSIGNED call-centre quote with fixed customer fields. The customer id is the
     * quote id plus 100, so 9001 gives 9101. No zip code is set, and test c reads it back as null.
     */
    private static QuoteJobEntity quote(long id, String name) throws Exception {
        QuoteJobEntity quote = new QuoteJobEntity();
        quote.setQuoteJobId(BigInteger.valueOf(id));
        quote.setAgencyId(spm.getAgency());
        quote.setName(name);
        quote.setStatus(SJobStatus.ASSIGNED.value());
        quote.setIsQuote(true);
        quote.setCreatedDate(new Date());
        quote.setDueDate(new Date());
        quote.setDetails("Call out and labour");
        quote.setTotal(new BigDecimal("100.00"));
        quote.setTaxedTotal(new BigDecimal("115.00"));
        quote.setTaxLabel("GST");
        quote.setTaxRate("15.00");
        quote.setGroupId(7L);
        quote.setCustomerId(id + 100);
        quote.setCustName("Bob Brown " + id);
        quote.setCustStreet("1 High Street");
        quote.setCustSuburb("Ponsonby");
        quote.setCustCity("Auckland");
        quote.setCustCountry("nzl");
        return quote;
    }

    /** Opens the quote as its link does and presses the button, giving the reason when asked. */
    private static void answer(QuoteJobEntity quote, String button, String reason) throws Exception {
        // invokeLater keeps the test thread free while the popup is open; showing then waits for
        // it to appear.
        SwingUtilities.invokeLater(() -> SummaryController.showCallCentreJob(quote));
        Component popup = showing(CallCentreJobPopup.class);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) withText((Container) popup, button)).doClick());
        // The reason dialog is answered by setting its input value before OK, so the value is in
        // place when the dialog closes.
        if (reason != null) {
            JOptionPane pane = (JOptionPane) showing(JOptionPane.class);
            SwingUtilities.invokeAndWait(() -> {
                pane.setInputValue(reason);
                pane.setValue(JOptionPane.OK_OPTION);
            });
        }
    }

    /**
     * Used inside waitFor, so an exception while the job is not yet stored counts as not found
     * instead of ending the wait.
     */
    private static boolean findJob(String name) {
        try {
            return spm.findJobByName(name) != null;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Unlike the other finders, a window itself can match. After about ten seconds with nothing
     * found, it fails with an AssertionError instead of returning null.
     */
    private static Component showing(Class<?> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Window w : Window.getWindows()) {
                Component c = w.isShowing() ? (type.isInstance(w) ? w : find(w, type)) : null;
                if (c != null) {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No " + type.getSimpleName() + " showing");
    }

    /**
     * Returns the first match in depth-first order; the container passed in is not itself tested.
     */
    private static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            Component found = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The label or button showing the text. */
    private static Component withText(Container c, String text) {
        for (Component child : c.getComponents()) {
            // Only JLabel and AbstractButton text counts, compared exactly; the first match in
            // depth-first order wins.
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())
                    || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return child;
            }
            Component found = child instanceof Container ? withText((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
