/*
 * Checks the main calendar view built with OverviewFixture. makeData opens the main window and
 * adds tap, starting at NOW with a time item, roof, with no start date, and Tom Jones, who has no
 * work; it then switches the top view to the calendar. The helpers read JobTablePanel rows by job
 * name, pick a staff filter from the combo, collect showing SMonthViews from every window and
 * gather tap's tasks named "__dummy__task__", which mark days. All tests share the one calendar
 * panel, and each test starts by pressing Weekly view.
 */
package alnenor.desktop.view.calendar;

import static alnenor.desktop.OverviewFixture.*;
import static alnenor.desktop.TestUi.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.desktop.TestUi;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SMonthView;
import alnenor.desktop.controller.top.TopController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.view.states.TopStateMachine;

/**
 * Calendar: an active job with Ann Smith's time today and a job with no start date; Tom Jones
 * has no jobs.
 */
public class CalendarJobsTest {
    /**
     * One instant for the whole class, so tap's start, the expected marks and the new start date
     * all refer to the same week.
     */
    private static final Date NOW = new Date();
    private static JobEntity tap, roof;
    private static CalendarViewPanel calendar;

    @BeforeClass
    public static void makeData() throws Exception {
        startMainWindow();
        CustomerEntity bob = customer("Bob Builder", "Wellington");
        tap = job("Fix tap", NOW, bob);
        time(tap, "80", "2");
        roof = job("Replace roof", null, bob);
        staff("Tom", "Jones");
        calendar = CalendarViewPanel.getInstance();
        onEdt(() -> TopController.getInstance().refreshTopView(TopStateMachine.CALENDAR_VIEW_STATE));
    }

    @Test
    public void weeksAndMonthsOfJobsFilteredByTextAndStaff() throws Exception {
        onEdt(() -> button(calendar, "Weekly view").doClick());
        // The weekly view has one column per day.
        assertEquals(7, table().getColumnCount());
        assertEquals("[Replace roof, Fix tap]", rows());
        // The result is not kept: the lookup itself is the check that a label reading Ann Smith is
        // in the table.
        find(table(), JLabel.class, l -> "Ann Smith".equals(l.getText()));

        onEdt(() -> button(calendar, "Monthly view").doClick());
        // The monthly view has one column per day of the current month, for example 31 in a 31-day
        // month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), table().getColumnCount());

        // The view's only text field is the job filter.
        JTextField filter = find(calendar, JTextField.class, f -> true);
        onEdt(() -> filter.setText("roof"));
        assertEquals("[Replace roof]", rows());
        onEdt(() -> button(calendar, "Clear").doClick());
        assertEquals("[Replace roof, Fix tap]", rows());

        // Tom Jones has no jobs, so filtering on him empties the table.
        selectStaff("Tom Jones");
        assertEquals("[]", rows());
        selectStaff("Everyone");
        assertEquals("[Replace roof, Fix tap]", rows());
    }

    @Test
    public void startDateAndMarkedDaysAreSaved() throws Exception {
        onEdt(() -> button(calendar, "Weekly view").doClick());
        SHyperlink add = find(calendar, SHyperlink.class, l -> "Add start date".equals(l.getText()));
        // The link acts on a mouse press, so a MOUSE_PRESSED event is dispatched on the event
        // thread.
        onEdt(() -> add.dispatchEvent(new MouseEvent(add, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        // The date picker opens in its own window, so the test waits until a showing SMonthView
        // appears in any window.
        waitFor(() -> !monthViews().isEmpty());
        // Start of the day after NOW; selecting it in the picker saves it as roof's due date,
        // which is read back from the database.
        Date start = DateTimeUtil.getMinMillisOf(new Date(NOW.getTime() + DAY));
        onEdt(() -> monthViews().get(0).getSelectionModel().setSelectionInterval(start, start));
        assertTrue(DateTimeUtil.isSameDate(start, findJob(roof.getJobId()).getDueDate()));

        // A click on a day of the job marks it with the calendar's placeholder task, a second one clears it.
        Component day = cell("Fix tap", 0);
        onEdt(() -> day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        List<TaskEntity> marks = marks();
        assertEquals(1, marks.size());
        assertEquals(DateTimeUtil.getMinMillisOfWeek(NOW), marks.get(0).getDueTimestamp());
        assertEquals(TaskStatus.COMPLETED.value(), marks.get(0).getStatus());
        // A second click on the same cell removes the mark.
        onEdt(() -> day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        assertEquals(0, marks().size());
    }

    @Test
    public void printWorkWeekPagesTheWeeksJobsOrSaysThereAreNone() throws Exception {
        onEdt(() -> button(calendar, "Weekly view").doClick());
        selectStaff("Tom Jones");
        // With only Tom Jones shown there is no job to print, so the button answers with a
        // message.
        clickLater(button(calendar, "Print work week"));
        assertEquals("No jobs for the week", answer("OK"));

        selectStaff("Everyone");
        clickLater(button(calendar, "Print work week"));
        // The popup appears only after the queued click, so the test polls for it.
        waitFor(() -> showing(WorkWeekPopup.class) != null);
        WorkWeekPopup popup = showing(WorkWeekPopup.class);
        JLabel title = find(popup.getContentPane(), JLabel.class, l -> l.getText().startsWith("Work week for "));
        find(title.getParent(), JLabel.class, l -> ("Job " + tap.getJobId()).equals(l.getText()));

        // Renders the page for printing; the image is not checked here.
        TestUi.printedPage(title.getParent());

        // Print can only be tested when no print service exists, because only then does it end in
        // a message instead of a print dialog.
        if (PrintServiceLookup.lookupPrintServices(null, null).length == 0) {
            clickLater(button(popup.getContentPane(), "Print"));
            assertEquals("No print service found.", answer("OK"));
        }
        // Closing the popup keeps later lookups from finding it.
        onEdt(() -> button(popup.getContentPane(), "Close").doClick());
    }

    private static JobTablePanel table() {
        return find(calendar, JobTablePanel.class, t -> true);
    }

    private static String rows() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < table().getRowCount(); i++) {
            // getValueAt returns the job of each row; the names are collected in row order and
            // printed as "[a, b]".
            names.add(table().getValueAt(i).getName());
        }
        return names.toString();
    }

    private static Component cell(String job, int column) {
        JobTablePanel table = table();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (job.equals(table.getValueAt(i).getName())) {
                // Row i is the table's i-th child and each day cell is a child of its row; an
                // unknown job fails the test with its name.
                return ((java.awt.Container) table.getComponent(i)).getComponent(column);
            }
        }
        throw new AssertionError(job);
    }

    private static void selectStaff(String name) throws Exception {
        JComboBox<?> staff = find(calendar, JComboBox.class, c -> true);
        onEdt(() -> {
            for (int i = 0; i < staff.getItemCount(); i++) {
                // Names are trimmed before comparing, and "Everyone" is itself one of the
                // StaffEntity items.
                if (name.equals(((StaffEntity) staff.getItemAt(i)).getName().trim())) {
                    staff.setSelectedIndex(i);
                }
            }
        });
    }

    private static List<SMonthView> monthViews() {
        List<SMonthView> views = new ArrayList<SMonthView>();
        for (Window w : Window.getWindows()) {
            // Every window is searched, because the picker shows outside the main frame.
            views.addAll(all(w, SMonthView.class, m -> m.isShowing()));
        }
        return views;
    }

    private static List<TaskEntity> marks() throws Exception {
        List<TaskEntity> marks = new ArrayList<TaskEntity>();
        for (TaskEntity task : findJob(tap.getJobId()).getTaskEntityCollection()) {
            // Day marks are told apart from real tasks only by this fixed name.
            if ("__dummy__task__".equals(task.getName())) {
                marks.add(task);
            }
        }
        return marks;
    }
}
