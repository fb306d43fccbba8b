/*
 * Checks the summary charts, PDF reports, CSV export and things-to-do list against one data set
 * that makeData builds once through OverviewFixture helpers: a customer, two jobs with time items,
 * one invoice for today and one task. Report dialogs are built on the event thread, their
 * ReportPanel saved to a temporary PDF, and the first page's text extracted for string checks.
 * Exports write real files that are read back once they have content. Panel checks refresh the
 * singleton views on the event thread, then search their components for titles, labels and
 * buttons.
 */
package alnenor.desktop.controller.summary;

import static alnenor.desktop.OverviewFixture.*;
import static alnenor.desktop.TestUi.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXTaskPane;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.xy.XYDataset;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SDatePicker;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.job.JobDetailsPanel;
import alnenor.desktop.view.popup.report.CustomerActivityReport;
import alnenor.desktop.view.popup.report.InvoicesReport;
import alnenor.desktop.view.popup.report.LineItemPopup;
import alnenor.desktop.view.popup.report.LineItemReport;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.states.TopStateMachine;
import alnenor.desktop.view.summary.SummaryChartPanel;
import alnenor.desktop.view.summary.SummaryViewPanel;
import alnenor.desktop.view.summary.ThingsTodoPanel;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * Summary charts, PDF reports, CSV export and things to do: Bob Builder has an active
 * job with 2 hours at 80 invoiced today and one, starting in two days, with 1.5 hours at 60 not
 * invoiced and a task.
 */
public class SummaryJobsTest {
    private static final Date TODAY = new Date();
    /**
     * Two days ahead, so the second job's start date differs from the day it was made.
     */
    private static final Date START = new Date(TODAY.getTime() + 2 * DAY);
    private static InvoiceEntity invoice;

    @BeforeClass
    public static void makeData() throws Exception {
        // Shows the main window and starts the database before any data is added.
        startMainWindow();
        CustomerEntity bob = customer("Bob Builder", "Wellington");
        JobEntity tap = job("Fix tap", TODAY, bob);
        // The time item, 80 × 2 = 160, is made and passed straight to the invoice dated today.
        invoice = invoice(tap, bob, TODAY, time(tap, "80", "2"));
        JobEntity gutters = job("Clean gutters", START, bob);
        // 60 × 1.5 = 90, left without an invoice, so this job appears under uninvoiced items.
        time(gutters, "60", "1.5");
        task(gutters, "Buy paint", TODAY);
    }

    @Test
    public void overviewChartsCountJobsAndInvoicedMonths() throws Exception {
        SummaryViewPanel view = SummaryViewPanel.getInstance();
        // refresh(false) runs on the event thread; the charts are read after it returns.
        onEdt(() -> view.refresh(false));
        List<ChartPanel> charts = all(view, ChartPanel.class, c -> true);
        // The first chart is the pie of job counts and the second is the month series.
        assertEquals(2, charts.size());
        List<?> slices = ((PiePlot) charts.get(0).getChart().getPlot()).getDataset().getKeys();
        // Slice keys carry their counts, so both jobs count as active and none as not started.
        assertTrue(slices.toString(), slices.contains("Active jobs (2)") && slices.contains("Not started (0)"));
        // Six months of invoiced totals in thousands, this month last.
        XYDataset months = charts.get(1).getChart().getXYPlot().getDataset();
        // Series 0 holds six points and index 5 is the current month.
        assertEquals(6, months.getItemCount(0));
        // Totals are divided by 1000 and rounded half up to two places, so a total of 1234.56
        // would plot as 1.23; the comparison is exact.
        assertEquals(invoice.getTotal().divide(new BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP).doubleValue(),
                months.getYValue(0, 5), 0.0);

        // The empty state's link starts a new job.
        onEdt(() -> button(new SummaryChartPanel(null).getEmptyPanel(), "To start to use Jobsheet, enter a new job!").doClick());
        assertEquals(TopStateMachine.JOB_VIEW_STATE, TopStateMachine.getInstance().currentState);
        // JobViewStateMachine state 2 is what the link selects.
        assertEquals(2, JobViewStateMachine.getInstance().currentState);
    }

    @Test
    public void reportsArePdfsOfTheirRange() throws Exception {
        // The whole of today, from its first to its last millisecond.
        Date from = DateTimeUtil.getMinMillisOf(TODAY), to = DateTimeUtil.getMaxMillisOf(TODAY);
        String items = pdf(new LineItemReport[1], () -> new LineItemReport(from, to, false));
        // 250.00 equals 2 × 80 plus 1.5 × 60, the two time items together.
        assertTrue(items, items.contains("Ann Smith") && items.contains("250.00")
                && items.contains("Period: " + Formats.SIMPLE_DATE_FORMAT.format(from)));
        String invoices = pdf(new InvoicesReport[1], () -> new InvoicesReport(from, to, false));
        assertTrue(invoices, invoices.contains(invoice.getInvoiceRef()) && invoices.contains("Fix tap")
                && invoices.contains("Bob Builder"));
        // Built with true, this report prints "All dates" instead of a period.
        String activity = pdf(new CustomerActivityReport[1], () -> new CustomerActivityReport(from, to, true));
        assertTrue(activity, activity.contains("Bob Builder") && activity.contains("All dates"));

        // Line items of a day with no sales: no report to print or save.
        Date before = new Date(from.getTime() - 30 * DAY);
        // Thirty days earlier has no sales, so the dialog holds a message label and no ReportPanel
        // to save.
        LineItemReport[] empty = new LineItemReport[1];
        onEdt(() -> empty[0] = new LineItemReport(before, before, false));
        assertTrue(all(empty[0].getContentPane(), ReportPanel.class, p -> true).isEmpty());
        assertFalse(all(empty[0].getContentPane(), JLabel.class, l -> l.getText().startsWith("There are no sales for period")).isEmpty());
        onEdt(() -> empty[0].dispose());
    }

    @Test
    public void reportRangeIsWholeDaysOfTheMonthChosenAndFromMustNotBeAfterTo() throws Exception {
        LineItemPopup[] popup = new LineItemPopup[1];
        onEdt(() -> popup[0] = new LineItemPopup(AlnenorFrame.getInstance()));
        // Picking the second entry sets the range to the whole current month.
        onEdt(() -> find(popup[0].getContentPane(), JComboBox.class, c -> true).setSelectedIndex(1));
        assertEquals(DateTimeUtil.getMinMillisOfMonth(TODAY), popup[0].getFromDate());
        assertEquals(DateTimeUtil.getMaxMillisOfMonth(TODAY), popup[0].getToDate());

        List<SDatePicker> pickers = all(popup[0].getContentPane(), SDatePicker.class, p -> true);
        // From is set to tomorrow and to today, so from is after to.
        onEdt(() -> pickers.get(0).setDate(new Date(TODAY.getTime() + DAY)));
        onEdt(() -> pickers.get(1).setDate(TODAY));
        onEdt(() -> button(popup[0].getContentPane(), "Go!").doClick());
        // Go! is refused: no return option is set, an error label shows, and the dialog stays open
        // until disposed.
        assertEquals(null, popup[0].getReturnOption());
        assertFalse(all(popup[0].getContentPane(), JLabel.class, l -> "To date should be after from date".equals(l.getText())).isEmpty());
        onEdt(() -> popup[0].dispose());
    }

    @Test
    public void csvExportWritesTheInvoicesOfTheRangeAndAllCustomers() throws Exception {
        // A fresh temporary directory, so no earlier file can satisfy read.
        File dir = Files.createTempDirectory("csv").toFile();
        File invoices = new File(dir, "invoices.csv");
        SummaryController.exportInvoices(invoices, DateTimeUtil.getMinMillisOf(TODAY), DateTimeUtil.getMaxMillisOf(TODAY), false);
        List<String> lines = read(invoices);
        // Every field is quoted, header included.
        assertEquals("\"Invoice number\",\"Date issued\",\"Paid?\",\"Customer name\",\"Customer City\",\"Amount\",\"Tax\"", lines.get(0));
        // Date as dd/MM/yyyy, Paid? as No, then the invoice total and tax in their BigDecimal
        // text.
        assertEquals("\"" + invoice.getInvoiceRef() + "\",\"" + new java.text.SimpleDateFormat("dd/MM/yyyy").format(TODAY)
                + "\",\"No\",\"Bob Builder\",\"Wellington\",\"" + invoice.getTotal() + "\",\"" + invoice.getGstSum() + "\"", lines.get(1));
        // Only the header and the one invoice of today.
        assertEquals(2, lines.size());

        File customers = new File(dir, "customers.csv");
        SummaryController.exportCustomers(customers);
        lines = read(customers);
        assertTrue(lines.get(0), lines.get(0).startsWith("\"Customer Name\",\"Street\",\"Suburb\",\"City\",\"Postal Code\",\"Country\""));
        // An empty suburb and postal code are still written as quoted empty fields.
        assertTrue(lines.get(1), lines.get(1).startsWith("\"Bob Builder\",\"1 Main Road\",\"\",\"Wellington\",\"\",\"New Zealand\""));
        assertTrue(lines.get(1), lines.get(1).endsWith("\"2\",\"0\",\"0\""));

        // A range with no invoices writes no file.
        File none = new File(dir, "none.csv");
        // A year back has no invoices, so a message shows and no file is created.
        Date lastYear = new Date(TODAY.getTime() - 365 * DAY);
        SummaryController.exportInvoices(none, lastYear, lastYear, false);
        assertEquals("There are no invoices in the date range.", answer("OK"));
        assertFalse(none.exists());
    }

    @Test
    public void thingsToDoListUninvoicedJobsAndOpenTasks() throws Exception {
        ThingsTodoPanel todo = ThingsTodoPanel.getInstance();
        // Refreshed on the event thread before its task panes are read.
        onEdt(() -> todo.refresh(false));
        // Only visible panes, in their shown order: uninvoiced jobs, then tasks.
        List<JXTaskPane> panes = all(todo, JXTaskPane.class, p -> p.isVisible());
        assertEquals("Jobs with items not invoiced (1)", panes.get(0).getTitle());
        assertEquals("Tasks To Do (EVERYONE) (1)", panes.get(1).getTitle());
        // The job's start date, not the day it was created.
        find(panes.get(0), JLabel.class, l -> Formats.SIMPLE_DATE_FORMAT.format(START).equals(l.getText()));

        // Ticks the first enabled checkbox, which belongs to the one open task.
        onEdt(() -> find(panes.get(1), JCheckBox.class, c -> c.isEnabled()).setSelected(true));
        // The confirmation is modal, so the click is queued and answered from this thread.
        clickLater(button(panes.get(1), "Mark as complete"));
        answer("Yes");
        // The title changes after the task is saved, so it is polled rather than read once.
        waitFor(() -> "Tasks To Do (EVERYONE) (0)".equals(panes.get(1).getTitle()));

        // The job's link opens it in the jobs section.
        onEdt(() -> button(panes.get(0), "Bob Builder - Clean gutters").doClick());
        assertEquals(TopStateMachine.JOB_VIEW_STATE, TopStateMachine.getInstance().currentState);
        // JobViewStateMachine state 3 is what the job link selects.
        assertEquals(3, JobViewStateMachine.getInstance().currentState);
        find(JobDetailsPanel.getInstance(), JLabel.class, l -> "Clean gutters".equals(l.getText()));
    }

    /**
     * A builder the event thread can call, used to construct each report dialog.
     */
    private interface Maker<T> {
        T make();
    }

    /** Builds the report dialog as the controller does, saves its PDF and gives back the text. */
    private static <T extends SRefreshableDialog> String pdf(T[] holder, Maker<T> maker) throws Exception {
        // Built on the event thread; the array carries the dialog back out of the lambda.
        onEdt(() -> holder[0] = maker.make());
        File file = File.createTempFile("report", ".pdf");
        find(holder[0].getContentPane(), ReportPanel.class, p -> true).save(file.getAbsolutePath());
        onEdt(() -> holder[0].dispose());
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        // Only the first page's text is returned.
        return new PdfTextExtractor(reader).getTextFromPage(1);
    }

    private static List<String> read(File file) throws Exception {
        // Waits until the file has content, then pauses 200 ms so a write still in progress can
        // finish before the lines are read.
        waitFor(() -> file.length() > 0);
        Thread.sleep(200);
        return Files.readAllLines(file.toPath());
    }
}
