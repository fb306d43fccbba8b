/*
 * Checks the job outputs that can be saved or printed, using JobFixture data and helpers. savedPdf
 * saves a dialog's ReportPanel to a temporary file, checks the PDF header, closes the dialog and
 * extracts the text with pdfText. Most expected strings are wrapped in parentheses, the form of a
 * PDF literal string. The calendar test drives PopCalendarViewPanel: it marks and clears a day,
 * switches between week and month, opens the summary, and checks that the paged work week draws
 * something.
 */
package alnenor.desktop.view.popup.job;

import static alnenor.desktop.JobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.desktop.JobFixture;
import alnenor.desktop.TestUi;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.top.AlnenorFrame;

/**
 * The quote and the job sheet saved as PDF from the job's data, and the job calendar
 * with its summary and printable work week.
 */
public class JobPrintTest {

    @BeforeClass
    public static void start() throws Exception {
        JobFixture.start();
    }

    @Test
    public void quoteIsSavedAsPdfFromTheJobsQuote() throws Exception {
        // A quote of 100.00; at 15% GST the PDF must show $15.00 and $115.00.
        JobEntity job = job("Replace washer", "100.00", bob);
        String text = savedPdf(edt(() -> new ViewQuotePopup(job)));
        for (String shown : new String[] {"(QUOTE)", "(Acme Plumbing)", "(" + job.getQuoteId().getQuoteId() + ")", "(Bob Jones)",
                "(5 Main Road)", "(Quote for Replace washer)", "($100.00)", "($15.00)", "($115.00)"}) {
            assertTrue(shown, text.contains(shown));
        }
    }

    @Test
    public void jobSheetIsSavedAsPdfWithCustomersItemsTasksAndInvoices() throws Exception {
        JobEntity job = job("Rewire kitchen", null, carol);
        task(job, "Buy cable", TaskStatus.NOT_STARTED);
        task(job, "Old task", TaskStatus.COMPLETED);
        InvoiceEntity invoice = invoice(job, "INV-22", "80.00");
        // One hour at 80 billed on INV-22, and an unbilled 2.5 hours at 60 = 150.00, shown as
        // "(2.50 hrs)", "($60.00/hr)" and "($150.00)".
        time(job, "1", "80", invoice);
        time(job, "2.5", "60", null);
        // The status is set and merged so that the sheet reads "(Active)".
        job.setStatus(JobStatus.ACTIVE.value());
        spm.merge(job);

        // The reloaded job carries the persisted tasks, items and invoice that the sheet lists.
        String text = savedPdf(edt(() -> new JobPrintVersion(reload(job))));
        for (String shown : new String[] {"(JOB SHEET)", "(Rewire kitchen)", "(Active)", "Ann Smith", "Dan Brown",
                "(Carol White)", "(9 Bay Road, Wellington, New Zealand)", "(2.50 hrs)", "($60.00/hr)", "($150.00)",
                "(Buy cable)", "(To do: Buy cable)", "(INV-22)", "($80.00)"}) {
            assertTrue(shown, text.contains(shown));
        }
        // Completed tasks are left off the sheet.
        assertFalse(text.contains("(Old task)"));
    }

    @Test
    public void jobCalendarMarksDaysSwitchesViewsAndPrintsTheWorkWeek() throws Exception {
        JobEntity job = job("Paint house", "100.00", bob);
        PopCalendarViewPanel calendar = edt(() -> {
            PopCalendarViewPanel c = new PopCalendarViewPanel(AlnenorFrame.getInstance(), job);
            // refresh(true) builds the table before its columns are read.
            c.refresh(true);
            return c;
        });
        assertEquals(7, table(calendar).getColumnCount());
        Date monday = DateTimeUtil.getMinMillisOfWeek(calendar.getToday());
        // Clicking column 0 of the first row marks monday, the first day of the week; clicking it
        // again removes the mark.
        clickDay(table(calendar), 0);
        List<TaskEntity> marked = dummyTasks(reload(job));
        assertEquals(1, marked.size());
        assertTrue(DateTimeUtil.isSameDate(monday, marked.get(0).getDueTimestamp()));
        clickDay(table(calendar), 0);
        assertEquals(0, dummyTasks(reload(job)).size());

        click(calendar, "Monthly view");
        Calendar month = Calendar.getInstance();
        // The column count may change only after the click is handled, so the test waits for it.
        await(() -> table(calendar).getColumnCount() == month.getActualMaximum(Calendar.DAY_OF_MONTH));
        click(calendar, "Weekly view");
        await(() -> table(calendar).getColumnCount() == 7);

        // "Show more detail": the quote against what is billed and unbilled so far.
        JobSummaryPopup summary = edt(() -> new JobSummaryPopup(AlnenorFrame.getInstance(), job));
        // The quoted $100.00 appears twice among the summary's top-level labels; count does not
        // look inside nested panels.
        assertEquals(2, count(summary, "$100.00"));

        // "Print work week": the week's page, paged for the printer by ComponentPager.
        JobWorkWeekPopup week = edt(() -> {
            // The week runs from monday to the last millisecond of the same week.
            JobWorkWeekPopup w = new JobWorkWeekPopup(monday, DateTimeUtil.getMaxMillisOfWeek(monday), job);
            // pack lays out the popup so its labels have sizes before the page is printed.
            w.pack();
            return w;
        });
        JPanel page = (JPanel) find(week, JLabel.class, l -> l.getText().startsWith("Work week for")).getParent();
        String staff = find(page, JLabel.class, l -> l.getText().startsWith("Staff: ")).getText();
        assertTrue(staff, staff.contains("Ann Smith") && staff.contains("Dan Brown"));
        // printedPage returns the rendered page as an image, and drawn checks that it is not
        // blank.
        assertTrue(drawn(TestUi.printedPage(page)));
        SwingUtilities.invokeAndWait(() -> {
            week.dispose();
            summary.dispose();
            calendar.dispose();
        });
    }

    /** What the dialog's Save writes: the report it shows, as a PDF file. */
    private static String savedPdf(SRefreshableDialog popup) throws Exception {
        File file = File.createTempFile("job", ".pdf");
        find(popup, ReportPanel.class, r -> true).save(file.getPath());
        byte[] pdf = Files.readAllBytes(file.toPath());
        SwingUtilities.invokeAndWait(popup::dispose);
        // A PDF file starts with %PDF; ISO-8859-1 turns each byte into exactly one char.
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
        return pdfText(pdf);
    }

    private static OneJobTablePanel table(PopCalendarViewPanel calendar) {
        return find(calendar, OneJobTablePanel.class, t -> true);
    }

    private static void clickDay(OneJobTablePanel table, int day) throws Exception {
        // Child 0 of the table is the job's row, and its children are the day cells.
        JPanel cell = (JPanel) ((JPanel) table.getComponent(0)).getComponent(day);
        edt(() -> {
            // The listeners are called directly, so the click is fully handled before edt returns.
            for (MouseListener l : cell.getMouseListeners()) {
                l.mouseClicked(new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            }
            return null;
        });
    }

    private static List<TaskEntity> dummyTasks(JobEntity job) {
        List<TaskEntity> tasks = new ArrayList<TaskEntity>();
        for (TaskEntity task : job.getTaskEntityCollection()) {
            if ("__dummy__task__".equals(task.getName())) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static int count(SRefreshableDialog dialog, String text) {
        int n = 0;
        for (java.awt.Component c : dialog.getContentPane().getComponents()) {
            // Only the content pane's direct children are counted.
            if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
                n++;
            }
        }
        return n;
    }

    private static boolean drawn(BufferedImage image) {
        // Samples every second pixel in each direction; any pixel whose RGB, with alpha masked
        // off, is not 0xffffff counts as drawn, for example black 0xff000000 becomes 0x000000.
        for (int x = 0; x < image.getWidth(); x += 2) {
            for (int y = 0; y < image.getHeight(); y += 2) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    return true;
                }
            }
        }
        return false;
    }
}
