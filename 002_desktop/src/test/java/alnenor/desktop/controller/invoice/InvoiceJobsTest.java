/*
 * Drives invoice creation, viewing, PDF saving, emailing, editing, paid marking, deletion, tax
 * rounding and due dates through the program's controllers, popups and tasks, on the Derby
 * database TrialFixture starts. Setup gets past the activation frame with "Continue trying", then
 * seeds the objects every test shares: the first staff member, two customers (Bob with an email,
 * Carol without) and the 15% tax type. Records are made by running the program's tasks
 * synchronously through run. Screens are driven by invokeLater clicks and polling window searches,
 * since many popups and option dialogs block the EDT. Assertions mostly read columns straight from
 * the database over JDBC. Data builds up across the tests, so each makes its own job.
 */
package alnenor.desktop.controller.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateOffset;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SDatePicker;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.controller.customer.AddCustomerTask;
import alnenor.desktop.controller.customer.CustomerValidator;
import alnenor.desktop.controller.job.CreateJobTask;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.lineitem.AddLineItemTask;
import alnenor.desktop.controller.lineitem.ProductValidator;
import alnenor.desktop.controller.lineitem.TimeValidator;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.JavaDBHelper;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.job.InvoiceEntriesPanel;
import alnenor.desktop.view.job.JobDetailsPanel;
import alnenor.desktop.view.job.UninvoicedLineItemsPanel;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.popup.customer.InvoiceCustomerPopup;
import alnenor.desktop.view.popup.invoice.CreateInvoicePopup;
import alnenor.desktop.view.popup.invoice.EditInvoicePopup;
import alnenor.desktop.view.popup.invoice.ViewInvoicePopup;
import alnenor.desktop.view.top.ActivationFrame;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Invoices, from the main window behind the trial gate, on jobs and line items made by
 * the program's own tasks; the popups are driven as a user would and their dialogs answered. The
 * tests run in name order: the first meets the trial state, which has no invoice preferences.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InvoiceJobsTest {
    /**
     * Refresh callback that does nothing, for controller and panel calls that need one.
     */
    private static final Refreshable NONE = fromParent -> { };
    /**
     * Read through sql, which binds the invoice id and returns the first column as text.
     */
    private static final String PAID = "SELECT PAID FROM INVOICE WHERE INVOICE_ID = ?";
    private static final String DUE = "SELECT DUE_TIMESTAMP FROM INVOICE WHERE INVOICE_ID = ?";
    private static AlnenorPersistenceManager spm;
    private static StaffEntity staff;
    private static CustomerEntity bob, carol;
    private static TaxTypeEntity gst15;

    @BeforeClass
    public static void startBehindTheGate() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        // A rate the program cannot read, as an older tax type may hold it.
        TaxTypeEntity unreadable = new TaxTypeEntity();
        unreadable.setAgencyId(AlnenorPersistenceManager.getInstance().getAgency());
        unreadable.setTaxLabel("Old GST");
        unreadable.setTaxRate("15.00");
        unreadable.setActive(true);
        // taxType("15.00") later picks this entry out of the agency's tax types by this exact rate
        // text.
        AlnenorPersistenceManager.getInstance().persist(unreadable);
        AlnenorUIManger.setupAlnenorUI();
        // In the trial state the start-up check shows the activation frame; "Continue trying"
        // leads to the main frame, which the next line waits for.
        Main.checkSyncSnapshot();
        click(button(window(ActivationFrame.class::isInstance), "Continue trying"));
        window(AlnenorFrame.class::isInstance);
        spm = AlnenorPersistenceManager.getInstance();
        // This one staff member is put on every job and line item.
        staff = spm.getAllStaffs().get(0);
        bob = customer("Bob Jones", "bob@example.com");
        carol = customer("Carol Brown", "");
        // Matched on the rate text "15%" exactly; taxType throws if no tax type has it.
        gst15 = taxType("15%");
    }

    @Test
    public void a_createInvoiceFromTickedEntries() throws Exception {
        JobEntity job = job("Fix tap", bob);
        // Time of 80 x 1.5 = 120.00 plus 3 x 3.35 = 10.05 gives the sub total 130.05.
        List<LineItemEntity> items = Arrays.asList(time(job, "80", "1.5"), product(job, "3", "3.35"));
        UninvoicedLineItemsPanel pane = unbilled(job);
        click(button(pane, "Select All"));
        click(button(pane, "Create Invoice"));
        CreateInvoicePopup create = (CreateInvoicePopup) window(CreateInvoicePopup.class::isInstance);
        // The term WEEK puts the due date seven days on; the Callable form of onEdt needs a value,
        // hence return null.
        onEdt(() -> { terms(create).setSelectedItem(DateOffset.WEEK); return null; });
        click(button(create, "Continue >>"));
        // Continuing opens the view popup of the new invoice, and closing it ends the flow.
        close(window(ViewInvoicePopup.class::isInstance));

        // Taken from the job's in-memory invoice list, which the creation flow fills.
        InvoiceEntity invoice = job.getJobInvoices().get(0);
        // With no agency abbreviation set, the reference is "TBD" followed by the invoice id.
        assertEquals("TBD" + invoice.getInvoiceId(), invoice.getInvoiceRef());
        assertEquals(bob.getCustomerId(), invoice.getCustomerId().getCustomerId());
        assertEquals(new BigDecimal("130.05"), invoice.getSubTotal());
        // The first ten characters of the timestamp text are yyyy-MM-dd, the same form as
        // LocalDate.toString.
        assertEquals(LocalDate.now().plusDays(7).toString(), sql(DUE, invoice.getInvoiceId()).substring(0, 10));
        for (LineItemEntity item : items) {
            // Every ticked line item now points at the new invoice.
            assertEquals(invoice.getInvoiceId().toString(), sql("SELECT INVOICE_ID FROM LINE_ITEM WHERE LINE_ITEM_ID = ?", item.getLineItemId()));
        }

        // Preferences saved without a GST number bring the reminder, once; "Enter it now" stops.
        prefs("");
        // A fresh uninvoiced item gives the pane something to tick once it is refreshed.
        time(job, "80", "1");
        onEdt(() -> { pane.refresh(true); return null; });
        click(button(pane, "Select All"));
        click(button(pane, "Create Invoice"));
        // Answering "Enter it now" sets the reminded flag and opens no create popup.
        answer("No GST No. has been entered", "Enter it now");
        waitFor(() -> spm.getInvoicePref().getGstNoReminded());
        assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof CreateInvoicePopup && w.isShowing())));
        // The reminder has been given once, so this try opens the create popup at once, and Cancel
        // closes it.
        click(button(pane, "Create Invoice"));
        click(button(window(CreateInvoicePopup.class::isInstance), "Cancel"));
    }

    @Test
    public void b_triesNothingTickedNoCustomerClearedDate() throws Exception {
        // A GST number is saved so that this test and the later ones get no reminder.
        prefs("12-345-678");
        // Two customers on the job, so creation first asks which one to invoice.
        JobEntity job = job("Shared drain", bob, carol);
        time(job, "50", "1");
        UninvoicedLineItemsPanel pane = unbilled(job);
        // Nothing is ticked yet, so the pane refuses with a message.
        click(button(pane, "Create Invoice"));
        answer("Please select line items.", "OK");

        click(button(pane, "Select All"));
        click(button(pane, "Create Invoice"));
        InvoiceCustomerPopup first = (InvoiceCustomerPopup) window(InvoiceCustomerPopup.class::isInstance);
        // Ok with no customer chosen keeps the popup up and shows "No customer selected".
        click(button(first, "Ok"));
        waitFor(() -> onEdt(() -> all(first, JLabel.class).stream().anyMatch(l -> "No customer selected".equals(l.getText()))));
        assertTrue(first.isShowing());
        // Closed with its window button after that message, the popup ends the creation as Cancel does.
        List<Throwable> thrown = new ArrayList<>();
        // Exceptions that escape uncaught, such as one from the EDT while the popup closes, are
        // collected here, and the list must stay empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> thrown.add(ex));
        closeByWindowButton(first);
        // Read on the EDT so that anything the EDT added is seen.
        assertEquals(Arrays.asList(), onEdt(() -> thrown));
        assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof CreateInvoicePopup && w.isShowing())));
        click(button(pane, "Create Invoice"));
        InvoiceCustomerPopup choose = (InvoiceCustomerPopup) window(InvoiceCustomerPopup.class::isInstance);
        // Select picks a customer in the popup; poll until getCustomer returns it.
        click(button(choose, "Select"));
        waitFor(() -> choose.getCustomer() != null);
        click(button(choose, "Ok"));
        CreateInvoicePopup create = (CreateInvoicePopup) window(CreateInvoicePopup.class::isInstance);
        assertEquals("Create New Invoice for " + choose.getCustomer().getName(), create.getTitle());

        // With the invoice date cleared, the form refuses with "Invoice Date is required" and
        // stays open.
        onEdt(() -> { all(create, SDatePicker.class).get(0).setDate(null); return null; });
        click(button(create, "Continue >>"));
        waitFor(() -> onEdt(() -> all(create, JLabel.class).stream().anyMatch(l -> "Invoice Date is required".equals(l.getText()))));
        click(button(create, "Cancel"));
        waitFor(() -> !create.isShowing());
        // None of the tries saved an invoice for this job.
        assertEquals("0", sql("SELECT COUNT(*) FROM INVOICE WHERE JOB_ID = ?", job.getJobId()));
    }

    @Test
    public void c_viewSavePdfAndPrivateNotes() throws Exception {
        JobEntity job = job("Hot water", bob);
        // One invoice for a time item of 90 x 2.
        InvoiceEntity invoice = invoice(job, bob, time(job, "90", "2"));
        Window view = view(invoice);
        JTextField notes = field(view);
        // setText alone moves no focus, so a FOCUS_LOST event is dispatched by hand; the database
        // poll below shows that the notes are saved on it.
        onEdt(() -> { notes.setText("Part paid $50"); notes.dispatchEvent(new FocusEvent(notes, FocusEvent.FOCUS_LOST)); return null; });
        waitFor(() -> "Part paid $50".equals(sql("SELECT NOTES FROM INVOICE WHERE INVOICE_ID = ?", invoice.getInvoiceId())));

        click(button(view, "Save"));
        // The save dialog is found as whichever showing window holds a JFileChooser; its proposed
        // name is the one pdfName builds.
        JFileChooser chooser = all(window(w -> !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
        assertEquals(pdfName(invoice), chooser.getSelectedFile().getName());
        File pdf = new File(Files.createTempDirectory("invoice").toFile(), "invoice.pdf");
        // approveSelection on the EDT acts as pressing the chooser's approve button.
        onEdt(() -> { chooser.setSelectedFile(pdf); chooser.approveSelection(); return null; });
        // The file is written asynchronously; once it is non-empty, its first four bytes must be
        // the PDF header, decoded as ISO-8859-1 so that each byte is one character.
        waitFor(() -> pdf.length() > 0);
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        close(view);
    }

    @Test
    public void d_sendEmailsThePdfThroughTheNamedSmtpServer() throws Exception {
        int port;
        // Port 0 makes the system pick a free port; the socket is closed again so GreenMail can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        // These system properties point the send path at the local GreenMail server.
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", String.valueOf(port));
        System.setProperty("smtp.ssl", "false");
        try {
            JobEntity job = job("Gutters", bob, carol);
            InvoiceEntity toBob = invoice(job, bob, time(job, "60", "1"));
            Window view = view(toBob);
            click(button(view, "Send"));
            answer("The invoice has been sent to the customer by email.", "OK");
            close(view);
            // The message carries Bob's address, a subject built from the PDF name, and the PDF as
            // body part 1.
            MimeMessage message = mail.getReceivedMessages()[0];
            assertEquals("bob@example.com", message.getAllRecipients()[0].toString());
            assertEquals("Jobsheet Invoice - " + pdfName(toBob), message.getSubject());
            BodyPart attachment = ((Multipart) message.getContent()).getBodyPart(1);
            assertTrue(attachment.getContentType().startsWith("application/pdf"));
            assertEquals(pdfName(toBob), attachment.getFileName());
            assertEquals("%PDF", new String(attachment.getInputStream().readNBytes(4), "ISO-8859-1"));

            // Carol has no email address, so sending is refused and no second message arrives.
            view = view(invoice(job, carol, time(job, "60", "1")));
            click(button(view, "Send"));
            answer("The customer hasn't got a valid email address.", "OK");
            close(view);
            assertEquals(1, mail.getReceivedMessages().length);
        } finally {
            // Stops the server even when an assertion fails.
            mail.stop();
        }
    }

    @Test
    public void e_editInvoiceAndPaidOneWarnsFirst() throws Exception {
        JobEntity job = job("Blocked toilet", bob);
        // 196.50 x 15% = 29.475, which rounds half up to 29.48 from the rate as entered.
        InvoiceEntity invoice = invoice(job, bob, time(job, "196.50", "1"));
        String po = "SELECT PO_NO FROM INVOICE WHERE INVOICE_ID = ?";
        // Edit opens the edit popup; saving brings back a view popup, which is closed.
        click(button(view(invoice), "Edit"));
        Window edit = window(EditInvoicePopup.class::isInstance);
        // field(edit) is the PO number; FORTNIGHT puts the due date 14 days on.
        onEdt(() -> { field(edit).setText("PO-77"); terms(edit).setSelectedItem(DateOffset.FORTNIGHT); return null; });
        click(button(edit, "Save Change"));
        close(window(ViewInvoicePopup.class::isInstance));
        assertEquals("PO-77", sql(po, invoice.getInvoiceId()));
        assertEquals(LocalDate.now().plusDays(14).toString(), sql(DUE, invoice.getInvoiceId()).substring(0, 10));
        assertEquals("29.48", sql("SELECT GST_SUM FROM INVOICE WHERE INVOICE_ID = ?", invoice.getInvoiceId()));
        // Edited again, the form shows the saved PO number and saving keeps it.
        click(button(view(invoice), "Edit"));
        Window again = window(EditInvoicePopup.class::isInstance);
        assertEquals("PO-77", onEdt(() -> field(again).getText()));
        click(button(again, "Save Change"));
        close(window(ViewInvoicePopup.class::isInstance));
        assertEquals("PO-77", sql(po, invoice.getInvoiceId()));

        // Marking is asynchronous, so PAID is polled until it reads 1.
        InvoiceController.markAsPaid(new ArrayList<>(Arrays.asList(invoice)), NONE);
        waitFor(() -> "1".equals(sql(PAID, invoice.getInvoiceId())));
        Window view = view(invoice);
        click(button(view, "Edit"));
        // A paid invoice refuses editing with a message, and the view stays open.
        answer("This invoice has been marked as paid.", "OK");
        assertTrue(view.isShowing());
        close(view);
    }

    @Test
    public void f_markPaidAndUnpaid() throws Exception {
        JobEntity job = job("Burst pipe", bob);
        InvoiceEntity invoice = invoice(job, bob, time(job, "70", "2"));
        // invokeLater, because an empty list brings a blocking message dialog.
        SwingUtilities.invokeLater(() -> InvoiceController.markAsPaid(new ArrayList<>(), NONE));
        answer("Please select unpaid invoices.", "OK");
        InvoiceController.markAsPaid(new ArrayList<>(Arrays.asList(invoice)), NONE);
        waitFor(() -> "1".equals(sql(PAID, invoice.getInvoiceId())));
        // Marking unpaid sets PAID back to 0.
        InvoiceController.markAsUnpaid(new ArrayList<>(Arrays.asList(invoice)), NONE);
        waitFor(() -> "0".equals(sql(PAID, invoice.getInvoiceId())));
    }

    @Test
    public void g_deleteKeepsBackPaidAndXeroInvoices() throws Exception {
        JobEntity job = job("Roof leak", bob);
        LineItemEntity plainItem = time(job, "40", "1");
        InvoiceEntity plain = invoice(job, bob, plainItem);
        InvoiceEntity paid = invoice(job, bob, time(job, "40", "2"));
        InvoiceEntity xero = invoice(job, bob, time(job, "40", "3"));
        InvoiceController.markAsPaid(new ArrayList<>(Arrays.asList(paid)), NONE);
        waitFor(() -> "1".equals(sql(PAID, paid.getInvoiceId())));
        // With this id set, the delete flow counts the invoice under the message answered below.
        xero.setXeroId("0123456789abcdef0123456789abcdef0123");
        spm.merge(xero);
        // The panel is built on the EDT, with JobDetailsPanel showing the job as its parent.
        InvoiceEntriesPanel pane = onEdt(() -> {
            JobDetailsPanel.getInstance().setJob(job);
            InvoiceEntriesPanel p = new InvoiceEntriesPanel(Color.WHITE, job, JobDetailsPanel.getInstance());
            p.refresh(true);
            return p;
        });
        click(button(pane, "Select All"));
        // Delete first warns about the one invoice with the id set, then about the paid one, and
        // unticks both.
        click(button(pane, "Delete"));
        answer("You have selected 1 Xero invoice.", "OK");
        answer("You have selected 1 paid invoice.", "OK");
        String sure = "Are you sure you want to delete the selected invoices?";
        // Closing the final confirmation with the window button counts as no.
        closeByWindowButton(window(w -> all(w, JOptionPane.class).stream().anyMatch(p -> String.valueOf(p.getMessage()).contains(sure))));
        String count = "SELECT COUNT(*) FROM INVOICE WHERE INVOICE_ID = ?";
        // There is no change to poll for, so the test waits a second before checking that the
        // plain invoice is still there.
        Thread.sleep(1000);
        assertEquals("1", sql(count, plain.getInvoiceId()));
        // The paid and Xero invoices were unticked, so the next try asks straight away.
        click(button(pane, "Delete"));
        answer(sure, "Yes");
        waitFor(() -> "0".equals(sql(count, plain.getInvoiceId())));
        // Deleting the invoice frees its line item, whose INVOICE_ID is now null.
        assertNull(sql("SELECT INVOICE_ID FROM LINE_ITEM WHERE LINE_ITEM_ID = ?", plainItem.getLineItemId()));
        assertEquals("1", sql(count, paid.getInvoiceId()));
        assertEquals("1", sql(count, xero.getInvoiceId()));

        // From the customer's invoices: a completed job of that customer that held none of them
        // stays completed.
        JobEntity done = job("Gutter clean", bob);
        done.setStatus(JobStatus.COMPLETED.value());
        spm.merge(done);
        // other belongs to the first job, not to done.
        InvoiceEntity other = invoice(job, bob, time(job, "40", "4"));
        // A copy of Bob loaded by id is handed to deleteInvoices with no job, the path used from
        // the customer's invoice list.
        CustomerEntity customer = (CustomerEntity) spm.find(CustomerEntity.class, bob.getCustomerId());
        // invokeLater, because the confirmation blocks the EDT.
        SwingUtilities.invokeLater(() -> InvoiceController.deleteInvoices(Arrays.asList(other), null, customer, NONE));
        answer(sure, "Yes");
        waitFor(() -> "0".equals(sql(count, other.getInvoiceId())));
        assertEquals(String.valueOf(JobStatus.COMPLETED.value()), sql("SELECT STATUS FROM JOB WHERE JOB_ID = ?", done.getJobId()));
    }

    @Test
    public void taxIsRoundedPerLineAndInvoicesNumberOn() throws Exception {
        JobEntity job = job("Tax rules", carol);
        // 10.03 x 15% = 1.5045 -> 1.50 on each line (3.00, where the sum would give 3.01);
        // 196.50 x 15% = 29.475 -> 29.48, half up from the rate as entered; a rate that does not
        // parse ("15.00") adds no tax but its line still counts.
        InvoiceValidator validator = new InvoiceValidator(job,
                new ArrayList<>(Arrays.asList(product(job, "1", "10.03"), product(job, "1", "10.03"), product(job, "1", "196.50"), product(job, "1", "5.00"))),
                Arrays.asList(gst15, gst15, gst15, taxType("15.00")), new Date(), new Date(), "", "");
        validator.validate();
        InvoiceEntity first = (InvoiceEntity) run(cb -> new AddInvoiceTask(validator, carol, cb), "invoice");
        // Sub total 10.03 + 10.03 + 196.50 + 5.00 = 221.56; GST 1.50 + 1.50 + 29.48 + 0 = 32.48;
        // total 254.04.
        assertEquals(new BigDecimal("221.56"), first.getSubTotal());
        assertEquals(new BigDecimal("32.48"), first.getGstSum());
        assertEquals(new BigDecimal("254.04"), first.getTotal());
        assertEquals("TBD" + first.getInvoiceId(), first.getInvoiceRef());

        AgencyEntity agency = spm.getAgency();
        // Abbreviation "AP" becomes the reference prefix; finally sets it back to null so later
        // invoices keep "TBD".
        agency.setAbbr("AP");
        spm.merge(agency);
        try {
            InvoiceEntity next = invoice(job, carol, product(job, "1", "1.00"));
            // Ids run on: the next invoice gets the first invoice's id plus one.
            assertEquals(first.getInvoiceId().add(BigInteger.ONE), next.getInvoiceId());
            assertEquals("AP" + next.getInvoiceId(), next.getInvoiceRef());
        } finally {
            agency.setAbbr(null);
            spm.merge(agency);
        }
    }

    @Test
    public void dueDatesFollowTheTerms() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // From the end of January: "-1" and "0d" keep the date, "7d" and "14d" add days, "1m"
        // stops at the last day of February, and "1m20da" gives the 20th of the next month.
        String[][] expected = {{"-1", "2026-01-31"}, {"0d", "2026-01-31"}, {"7d", "2026-02-07"},
                {"14d", "2026-02-14"}, {"1m", "2026-02-28"}, {"1m20da", "2026-02-20"}};
        for (String[] e : expected) {
            // e[0] is the assertion message, so a failure names the term.
            assertEquals(e[0], e[1], day.format(DateOffset.applyOffset(day.parse("2026-01-31"), e[0])));
        }
        assertEquals(DateOffset.NEXT20TH, DateOffset.getOffset("1m20da"));
        // An unknown code (null) maps to CUSTOM.
        assertEquals(DateOffset.CUSTOM, DateOffset.getOffset(null));
    }

    // --- the program's own tasks, run as its popups hand them on ---

    private static Object run(Function<TaskCallback, Runnable> task, String key) {
        // The task runs on this thread and the value is read right after run() returns, so it is
        // set only if the task calls back before returning. An error callback throws
        // AssertionError carrying the task's exception.
        Object[] result = new Object[1];
        task.apply(new TaskCallback(null) {
            public void callback(Map<String, Object> paras) { result[0] = paras == null ? null : paras.get(key); }
            public void callbackForError(Map<String, Object> paras) { throw new AssertionError(paras.get("exception")); }
        }).run();
        return result[0];
    }

    private static CustomerEntity customer(String name, String email) throws Exception {
        // Customer on 1 Main Road, Auckland, nzl, with the given email.
        CustomerValidator v = new CustomerValidator(name, email, "", "", "", "", "", "", "", "", "", "",
                "1 Main Road", "", "Auckland", "", "nzl");
        v.validate();
        return (CustomerEntity) run(cb -> new AddCustomerTask(v, cb), "customer");
    }

    private static void prefs(String gstNo) throws Exception {
        // Preferences with a 7d term and the given GST number; an empty number brings the reminder
        // in the first test.
        InvoicePrefsValidator v = new InvoicePrefsValidator("Please pay within 7 days.", "7d", gstNo, false, true, false, false);
        v.validate();
        run(cb -> new UpdateInvoicePrefTask(v, cb, AlnenorFrame.getInstance()), null);
    }

    private static JobEntity job(String title, CustomerEntity... customers) throws Exception {
        // Job with the shared staff member and the given customers; its description is "Job " plus
        // the title.
        JobValidator v = new JobValidator(title, null, "Job " + title, "", Arrays.asList(staff), Arrays.asList(customers));
        v.validate();
        return (JobEntity) run(cb -> new CreateJobTask(v, cb), "job");
    }

    private static LineItemEntity time(JobEntity job, String rate, String hours) throws Exception {
        // Time item at the given rate and hours, labelled "Labour".
        TimeValidator v = new TimeValidator(job, rate, hours, "Labour", staff);
        v.validate();
        return added(job, (LineItemEntity) run(cb -> new AddLineItemTask(v, cb), "lineItem"));
    }

    private static LineItemEntity product(JobEntity job, String qty, String price) throws Exception {
        ProductValidator v = new ProductValidator(job, null, "", "Part", qty, price, "", "Part", staff, false);
        v.validate();
        return added(job, (LineItemEntity) run(cb -> new AddLineItemTask(v, cb), "lineItem"));
    }

    /** As LineItemController's callback does, the new item joins the job shown. */
    private static LineItemEntity added(JobEntity job, LineItemEntity item) {
        job.getLineItemEntityCollection().add(item);
        return item;
    }

    private static TaxTypeEntity taxType(String rate) throws Exception {
        // Copied into a list before streaming; get() throws NoSuchElementException when no rate
        // text matches.
        return new ArrayList<>(spm.getAgency().getTaxTypes()).stream().filter(t -> rate.equals(t.getTaxRate())).findFirst().get();
    }

    /** An invoice as CreateInvoicePopup hands it to AddInvoiceTask, joined to the job as the controller does. */
    private static InvoiceEntity invoice(JobEntity job, CustomerEntity customer, LineItemEntity item) throws Exception {
        // Due seven days from today, taxed at gst15 only.
        InvoiceValidator v = new InvoiceValidator(job, new ArrayList<>(Arrays.asList(item)), Arrays.asList(gst15),
                new Date(), DateOffset.applyOffset("7d"), "", "");
        v.validate();
        InvoiceEntity invoice = (InvoiceEntity) run(cb -> new AddInvoiceTask(v, customer, cb), "invoice");
        job.getJobInvoices().add(invoice);
        return invoice;
    }

    private static String pdfName(InvoiceEntity invoice) {
        // Reference, then today's date as _dd-MM-yyyy, then .pdf, e.g. TBD12 followed by today's
        // date and ".pdf".
        return invoice.getInvoiceRef() + new SimpleDateFormat("_dd-MM-yyyy").format(new Date()) + ".pdf";
    }

    private static String sql(String query, Object id) throws Exception {
        // A new connection is opened per query with the program's database name and login.
        try (Connection conn = DriverManager.getConnection("jdbc:derby:" + JavaDBHelper.DBNAME, "alnenor", "alnenor");
                PreparedStatement st = conn.prepareStatement(query)) {
            // The id must be a BigInteger; it is bound as a BigDecimal, and a missing row gives
            // null.
            st.setBigDecimal(1, new BigDecimal((BigInteger) id));
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    // --- the screen ---

    private static UninvoicedLineItemsPanel unbilled(JobEntity job) throws Exception {
        // Built and refreshed on the EDT, with no refresh callback.
        return onEdt(() -> {
            UninvoicedLineItemsPanel pane = new UninvoicedLineItemsPanel(Color.WHITE, job, NONE);
            pane.refresh(true);
            return pane;
        });
    }

    private static Window view(InvoiceEntity invoice) throws Exception {
        InvoiceController.createViewInvoicePopup(invoice, NONE);
        return window(ViewInvoicePopup.class::isInstance);
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        // Runs the call directly on the EDT, because invokeAndWait throws there. Elsewhere it
        // waits for the result and wraps checked exceptions in RuntimeException.
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        List<T> result = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return result.get(0);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition runs on the calling thread. There are 150 rounds of 100 ms, about 15
        // seconds; on timeout the failure lists the class names of the showing windows.
        for (int i = 0; i < 150; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out; showing " + onEdt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .map(w -> w.getClass().getSimpleName()).reduce("", (a, b) -> a + " " + b)));
    }

    /** The showing window that passes the test. */
    private static Window window(Predicate<Window> test) throws Exception {
        List<Window> found = new ArrayList<>();
        // The search runs on the EDT, and the first match in Window.getWindows order is returned.
        waitFor(() -> onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && test.test(w))
                .peek(found::add).count() > 0));
        return found.get(0);
    }

    /** Answers the option dialog whose message holds the text, with the named button. */
    private static void answer(String text, String buttonText) throws Exception {
        Window dialog = window(w -> all(w, JOptionPane.class).stream().anyMatch(p -> String.valueOf(p.getMessage()).contains(text)));
        click(button(dialog, buttonText));
        // Waits for the dialog to close so that the next search does not find it again.
        waitFor(() -> !dialog.isShowing());
    }

    private static void closeByWindowButton(Window window) throws Exception {
        // WINDOW_CLOSING runs the window's own close handling, as its title-bar button would.
        onEdt(() -> { window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)); return null; });
        waitFor(() -> !window.isShowing());
    }

    private static void close(Window popup) throws Exception {
        click(button(popup, "Close"));
        waitFor(() -> !popup.isShowing());
    }

    private static <T extends Component> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Unlike the customer test's helper, this one includes c itself in the result.
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            found.addAll(all(child, type));
        }
        return found;
    }

    private static AbstractButton button(Container c, String text) throws Exception {
        return onEdt(() -> all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get());
    }

    private static void click(AbstractButton button) {
        // invokeLater, so that a blocking dialog opened by the click does not hold the test
        // thread; callers wait with window, answer or waitFor.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The popup's plain text field: private notes in the view, the PO number in the edit popup. */
    private static JTextField field(Container c) throws Exception {
        // The exact class check leaves out subclasses of JTextField.
        return onEdt(() -> all(c, JTextField.class).stream().filter(f -> f.getClass() == JTextField.class).findFirst().get());
    }

    @SuppressWarnings("rawtypes")
    private static JComboBox terms(Container c) {
        // The terms combo is the one whose first item is DateOffset.CUSTOM, compared by identity.
        return all(c, JComboBox.class).stream().filter(b -> b.getItemAt(0) == DateOffset.CUSTOM).findFirst().get();
    }
}
