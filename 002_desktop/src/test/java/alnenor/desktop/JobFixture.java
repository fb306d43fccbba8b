package alnenor.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.Inflater;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.enums.LineItemChannel;
import alnenor.common.enums.StaffType;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.PropUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.controller.job.CreateJobTask;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.job.QuoteValidator;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Test setup for the job screens: behind the trial gate with the stand-in server, signed in, two
 * customers, a second staff member, a 15% tax type as the tax preferences save it, and the main
 * window showing (the job tasks show their progress window over it). Plus small helpers to create
 * jobs, answer dialogs and read the text of a PDF.
 */
public class JobFixture {
    public static AlnenorPersistenceManager spm;
    public static TaxTypeEntity gst15;
    public static CustomerEntity bob, carol;
    public static StaffEntity ann, dan;

    public static void start() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        AlnenorUIManger.setupAlnenorUI();
        StubFixture.startServer();
        spm = AlnenorPersistenceManager.getInstance();
        gst15 = new TaxTypeEntity();
        gst15.setAgencyId(spm.getAgency());
        gst15.setTaxLabel("GST");
        gst15.setTaxRate("15.00%");
        gst15.setDescription("GST at 15%");
        gst15.setActive(true);
        spm.persist(gst15);
        bob = customer("Bob Jones", "5 Main Road", "Auckland");
        carol = customer("Carol White", "9 Bay Road", "Wellington");
        ann = spm.getAllAdminStaff().get(0);
        dan = staff("Dan", "Brown", "64215550000");
        AuthManager.getInstance().init();
        Main.showMainFrame();
        for (int i = 0; i < 100 && !AlnenorFrame.getInstance().isShowing(); i++) {
            Thread.sleep(100);
        }
    }

    public static CustomerEntity customer(String name, String street, String city) throws Exception {
        CustomerDetailEntity detail = new CustomerDetailEntity();
        detail.setStreetPhyisical(street);
        detail.setStreetBilling(street);
        detail.setCityPhyisical(city);
        detail.setCityBilling(city);
        detail.setCountryPhyisical("nzl");
        detail.setCountryBilling("nzl");
        CustomerEntity customer = new CustomerEntity();
        customer.setAgencyId(spm.getAgency());
        customer.setName(name);
        customer.setStatus(CustomerStatus.ACTIVE.value());
        customer.setCustomerDetailId(detail);
        customer.setCreatedDate(DateTimeUtil.getNow());
        spm.batchUpdate(Arrays.asList(new EntityAction(QueryActionType.PERSIST, detail),
                new EntityAction(QueryActionType.PERSIST, customer)));
        return customer;
    }

    public static StaffEntity staff(String first, String last, String mobileNo) throws Exception {
        MobileStaffEntity mobile = new MobileStaffEntity();
        mobile.setMobileNo(mobileNo);
        mobile.setUserName("");
        mobile.setAuthPassword("");
        StaffEntity staff = new StaffEntity();
        staff.setAgencyId(spm.getAgency());
        staff.setFirstName(first);
        staff.setLastName(last);
        staff.setStaffType(StaffType.MEMBER.value());
        staff.setDescription("");
        staff.setOnBoard(true);
        staff.setMobileStaffId(mobile);
        spm.batchUpdate(Arrays.asList(new EntityAction(QueryActionType.PERSIST, mobile),
                new EntityAction(QueryActionType.PERSIST, staff)));
        return staff;
    }

    /** A job saved as the create form saves it, with Ann and Dan; a quote (GST 15%) for the first customer when a total is given. */
    public static JobEntity job(String title, String quoteTotal, CustomerEntity... customers) throws Exception {
        JobValidator validator = new JobValidator(title, DateTimeUtil.getNow(), "Work on " + title, "",
                Arrays.asList(ann, dan), Arrays.asList(customers));
        validator.validate();
        if (quoteTotal != null) {
            QuoteValidator quote = new QuoteValidator(customers[0], "Quote for " + title, DateTimeUtil.getNow(), quoteTotal, gst15);
            quote.validate();
            validator.setQuoteValidator(quote);
        }
        final List<Object> out = new ArrayList<Object>();
        new CreateJobTask(validator, new TaskCallback(null) {
            public void callback(Map<String, Object> paras) {
                out.add(paras.get("job"));
            }

            public void callbackForError(Map<String, Object> paras) {
                out.add(paras.get("exception"));
            }
        }).run();
        if (out.get(0) instanceof Exception) {
            throw (Exception) out.get(0);
        }
        return reload((JobEntity) out.get(0));
    }

    /** A task on the job, due today, for Dan. */
    public static TaskEntity task(JobEntity job, String name, TaskStatus status) throws Exception {
        TaskEntity task = new TaskEntity();
        task.setJobId(job);
        task.setName(name);
        task.setDescription("To do: " + name);
        task.setStatus(status.value());
        task.setCreatedTimestamp(DateTimeUtil.getNow());
        task.setDueTimestamp(DateTimeUtil.getNow());
        TaskStaffEntity taskStaff = new TaskStaffEntity();
        taskStaff.setTaskId(task);
        taskStaff.setStaffId(dan);
        spm.batchUpdate(Arrays.asList(new EntityAction(QueryActionType.PERSIST, task),
                new EntityAction(QueryActionType.PERSIST, taskStaff)));
        return task;
    }

    /** An invoice of the job to its first customer, with no items. */
    public static InvoiceEntity invoice(JobEntity job, String ref, String total) throws Exception {
        InvoiceEntity invoice = new InvoiceEntity();
        invoice.setInvoiceRef(ref);
        invoice.setCreatedTimestamp(DateTimeUtil.getNow());
        invoice.setCreatedMonth(DateTimeUtil.getMonthString(DateTimeUtil.getNow()));
        invoice.setDueTimestamp(DateTimeUtil.getNow());
        invoice.setSubTotal(new BigDecimal(total));
        invoice.setGstSum(BigDecimal.ZERO);
        invoice.setTotal(new BigDecimal(total));
        invoice.setJobId(job);
        invoice.setCustomerId(job.getJobCustomers().get(0).getCustomerId());
        spm.persist(invoice);
        return invoice;
    }

    /** Dan's time on the job, on the given invoice or unbilled (null). */
    public static LineItemTimeEntity time(JobEntity job, String hours, String rate, InvoiceEntity invoice) throws Exception {
        LineItemTimeEntity item = new LineItemTimeEntity();
        item.setJobId(job);
        item.setHours(new BigDecimal(hours));
        item.setRate(new BigDecimal(rate));
        item.setLineTotal(item.getHours().multiply(item.getRate()).setScale(2));
        item.setDescription("Labour");
        item.setChannel(LineItemChannel.DESKTOP.value());
        item.setSubmitTimestamp(DateTimeUtil.getNow());
        item.setStaffId(dan);
        item.setTaxTypeId(gst15);
        item.setInvoiceId(invoice);
        item.setItemType(0);
        spm.persist(item);
        return item;
    }

    /** The job as it now stands in the database, or null once deleted. */
    public static JobEntity reload(JobEntity job) throws Exception {
        return (JobEntity) spm.find(JobEntity.class, job.getJobId());
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Waits for a check that another thread makes true. */
    public static void await(Check check) throws Exception {
        for (int i = 0; i < 150; i++) {
            if (check.ok()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Timed out");
    }

    /** Runs on the event thread and returns its result; waits for events queued before it. */
    @SuppressWarnings("unchecked")
    public static <T> T edt(Callable<T> call) throws Exception {
        final List<Object> out = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                out.add(call.call());
            } catch (Exception ex) {
                out.add(new Exception(ex));
            }
        });
        if (out.get(0) instanceof Exception) {
            throw (Exception) out.get(0);
        }
        return (T) out.get(0);
    }

    /** Waits for a showing dialog with this title. */
    public static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 150; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No dialog \"" + title + "\"");
    }

    /**
     * Shows the TXT popup that open builds while no staff member is admin, closes the error the
     * program shows for that, and returns the popup with this title; the admin is restored.
     */
    public static JDialog withoutAdmin(Supplier<SRefreshableDialog> open, String title) throws Exception {
        AlnenorPersistenceManager pm = AlnenorPersistenceManager.getInstance();
        StaffEntity admin = pm.getAllAdminStaff().get(0);
        admin.setStaffType(StaffType.MEMBER.value());
        pm.merge(admin);
        try {
            SwingUtilities.invokeLater(() -> open.get().showDialog());
            SwingUtilities.invokeLater(dialog("Application Error")::dispose);
            return dialog(title);
        } finally {
            admin.setStaffType(StaffType.ADMIN.value());
            pm.merge(admin);
        }
    }

    /** The message of the option pane in a dialog that JOptionPane opened. */
    public static Object message(JDialog dialog) {
        return find(dialog, JOptionPane.class, p -> true).getMessage();
    }

    /** Clicks the button with this text as a user would, without waiting for what it opens. */
    public static void click(Container c, String text) {
        AbstractButton button = find(c, AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeLater(button::doClick);
    }

    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && match.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text drawn by a PDF: its content streams inflated, as the PDF writer left them. */
    public static String pdfText(byte[] pdf) throws Exception {
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        StringBuilder text = new StringBuilder();
        for (int at = raw.indexOf("stream\n"), end; at >= 0; at = raw.indexOf("stream\n", end + 9)) {
            end = raw.indexOf("endstream", at);
            Inflater inflater = new Inflater();
            inflater.setInput(Arrays.copyOfRange(pdf, at + 7, end));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try {
                for (int n; (n = inflater.inflate(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
            } catch (Exception notDeflated) {
                // fonts and images are not text
            }
            text.append(out.toString("ISO-8859-1"));
        }
        return text.toString();
    }
}
