/*
 * Tasks on one shared job are driven through the task controller's popups and confirmation boxes,
 * and each result is checked in the database. A one-time setup creates the database and the trial
 * sign-up, shows the main frame, starts the server, and then adds a second staff member and a job
 * staffed by everyone. The static fields hold these for every test. Each test starts a controller
 * call, answers its window through the TestUi helpers, and then waits on a Pane latch that the
 * first refresh releases. Only after that wait does it read tasks back, so it never reads a
 * half-finished save. Tests add their own tasks to the same job under distinct names, because all
 * the lookups go by name.
 */
package alnenor.desktop.controller.task;

import static alnenor.desktop.JobFixture.withoutAdmin;
import static alnenor.desktop.TestUi.answer;
import static alnenor.desktop.TestUi.await;
import static alnenor.desktop.TestUi.click;
import static alnenor.desktop.TestUi.field;
import static alnenor.desktop.TestUi.start;
import static alnenor.desktop.TestUi.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.TaskStatus;
import alnenor.common.util.PropUtil;
import alnenor.desktop.StubFixture;
import alnenor.desktop.TestUi;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.job.CreateJobTask;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.staff.AddStaffTask;
import alnenor.desktop.controller.staff.StaffValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.popup.task.CreateTaskPopup;
import alnenor.desktop.view.popup.task.EditTaskPopup;
import alnenor.desktop.view.popup.task.TextTaskPopup;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.stub.StubServer;

/**
 * Tasks on a job, created, edited, completed and deleted through the task controller
 * and its popups, on the trial state with a second staff member (with a mobile login) and a job
 * made by the program, the stand-in server answering.
 */
public class TaskJobsTest {
    /**
     * The persistence singleton, fetched once the trial sign-up has run; every lookup and
     * read-back in the tests goes through it.
     */
    private static AlnenorPersistenceManager spm;
    /**
     * The first job listed after setup, which every test adds its tasks to; its in-memory task
     * collection is also checked directly.
     */
    private static JobEntity job;

    @BeforeClass
    public static void signUp() throws Exception {
        // The database must exist before the trial sign-up writes to it, and the frame is shown on
        // the event thread before any popup opens.
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        SwingUtilities.invokeAndWait(() -> AlnenorFrame.getInstance().setVisible(true));
        spm = AlnenorPersistenceManager.getInstance();
        StubFixture.startServer();
        AuthManager.getInstance().init();
        // A second staff member with a mobile number and login; it is validated first because the
        // add task consumes validated input.
        StaffValidator bob = new StaffValidator(null, "Bob", "Jones", "64211234567", "bob", "secret1", true);
        bob.validate();
        new AddStaffTask(bob, new TestUi.Result()).run();
        // At this point spm.getAllStaffs holds the trial's staff plus the one just added, so the
        // job starts with both and with no customers.
        JobValidator jv = new JobValidator("Fix leaking tap", new Date(), "", "", spm.getAllStaffs(),
                new ArrayList<CustomerEntity>());
        jv.validate();
        new CreateJobTask(jv, new TestUi.Result()).run();
        job = spm.getAllJobs().get(0);
    }

    @Test
    public void createTaskFromTheJobWithItsStaff() throws Exception {
        // A fresh Pane per controller call, since its latch releases only once.
        Pane pane = new Pane();
        start(() -> TaskController.createNewTaskPopup(job, null, pane));
        CreateTaskPopup popup = window(CreateTaskPopup.class);
        // Pressing Ok with an empty title leaves the popup open and shows the required-title
        // message instead of saving.
        click(popup, "Ok");
        assertEquals("Task Title is required", ((JLabel) field(popup, "messageLabel")).getText());
        ((JTextField) field(popup, "nameInputField")).setText("Buy washer");
        // Two Add clicks put both of the job's staff on the task, which staffOf later lists in the
        // asserted order.
        click(popup, "Add");
        click(popup, "Add");
        // The first value shows up as agencyId in the message checked below, so it must be set
        // before the TXT option is ticked and the task saved.
        StubServer.setCredits(42, 5);
        click(popup, "Send task by TXT message");
        click(popup, "Ok");
        // Waits for the controller's refresh, so the read-back below sees the saved task.
        pane.await();

        // Read back through the to-do query, which also proves the new task is listed as not yet
        // done.
        TaskEntity task = todo("Buy washer");
        assertEquals(Arrays.asList("Ann Smith", "Bob Jones"), staffOf(task));
        // Checks the job's own in-memory collection, not a fresh query, so the controller must
        // have added the task to it.
        assertTrue(job.getTaskEntityCollection().contains(Pane.task(job, "Buy washer")));

        // "Send task by TXT message": the text goes to the staff ticked (not the admin) by the
        // SMS gateway.
        TextTaskPopup text = window(TextTaskPopup.class);
        click(text, "send");
        // The message arrives after the click returns, so the test waits for it before reading the
        // first one.
        await(() -> !StubServer.smsMessages().isEmpty());
        String sms = StubServer.smsMessages().get(0);
        assertTrue(sms, sms.startsWith("action=MSG&agencyId=42&"));
        assertTrue(sms, sms.contains("&mobileNo=64211234567&"));
        assertTrue(sms, sms.contains("Buy+washer"));
        // credits=1 because exactly one staff member, the second one, is texted.
        assertTrue(sms, sms.endsWith("&credits=1"));

        // With no admin to sign the message, the error is shown and the popup still opens, with
        // nothing to send.
        JDialog unsigned = withoutAdmin(() -> new TextTaskPopup(AlnenorFrame.getInstance(), task), "TXT task to staff");
        assertFalse(TestUi.find(unsigned, AbstractButton.class, "send").isEnabled());
        // Disposed on the event thread so the dialog does not stay open into later tests.
        SwingUtilities.invokeAndWait(unsigned::dispose);
    }

    @Test
    public void editTaskRenamesItAndSwapsItsStaff() throws Exception {
        // Created directly, without a popup, with only the staff member whose first name matches.
        TaskEntity task = addTask("Order parts", "Ann");
        Pane pane = new Pane();
        start(() -> TaskController.createEditTaskPopup(task, pane));
        EditTaskPopup popup = window(EditTaskPopup.class);
        ((JTextField) field(popup, "nameInputField")).setText("Order spare parts");
        // Add then Remove leaves only the second staff member. The size check shows the original
        // link was removed rather than kept beside the new one.
        click(popup, "Add");
        click(popup, "Remove");
        click(popup, "Ok");
        pane.await();

        TaskEntity saved = todo("Order spare parts");
        assertEquals(Arrays.asList("Bob Jones"), staffOf(saved));
        assertEquals(1, saved.getTaskStaffEntityCollection().size());
    }

    @Test
    public void completeAndDeleteTicked() throws Exception {
        // Two separate tasks, so completing one and deleting the other do not affect each other.
        TaskEntity done = addTask("Test the tap", "Ann");
        TaskEntity gone = addTask("Call back", "Bob");
        Pane pane = new Pane();
        // The copy read from the to-do list, as a user would tick it, rather than the entity
        // returned by addTask.
        TaskEntity listedDone = todo("Test the tap");
        start(() -> TaskController.markAsComplete(Collections.singletonList(listedDone), pane));
        // answer returns the box's message and presses the given button, so the wording is checked
        // as well.
        assertEquals("Are you sure you want to mark the selected tasks as complete?", answer("Yes"));
        pane.await();
        // Fetched again by id, so the stored status is checked, not the in-memory copy.
        assertEquals(TaskStatus.COMPLETED.value(), ((TaskEntity) spm.find(TaskEntity.class, done.getTaskId())).getStatus());

        // From a list without a job (a customer's tasks, walked through its jobs): the task
        // leaves that job's list too.
        JobEntity shown = spm.getAllJobs().get(0);
        TaskEntity listed = Pane.task(shown, "Call back");
        Pane deleted = new Pane();
        // Closing the box with its window's close button cancels, as "Cancel" does.
        start(() -> TaskController.deleteTasks(Collections.singletonList(listed), null, deleted));
        assertEquals("Are you sure you want to delete the selected tasks?", answer(null));
        // No refresh within two seconds shows the cancel changed nothing; the same Pane is reused
        // because its latch is still unreleased.
        assertFalse(deleted.refreshed.await(2, TimeUnit.SECONDS));
        start(() -> TaskController.deleteTasks(Collections.singletonList(listed), null, deleted));
        assertEquals("Are you sure you want to delete the selected tasks?", answer("Yes"));
        deleted.await();
        // find returns null once the row is deleted.
        assertEquals(null, spm.find(TaskEntity.class, gone.getTaskId()));
        assertFalse(shown.getTaskEntityCollection().contains(listed));
    }

    @Test
    public void noTaskTickedWarns() throws Exception {
        List<TaskEntity> none = new ArrayList<TaskEntity>();
        // An empty selection only warns and asks nothing; the Pane is never awaited, because no
        // refresh is expected.
        start(() -> TaskController.markAsComplete(none, new Pane()));
        assertEquals("Please select tasks.", answer("OK"));
        start(() -> TaskController.deleteTasks(none, job, new Pane()));
        assertEquals("Please select tasks.", answer("OK"));
    }

    @Test
    public void taskTitleAndStartDateAreChecked() throws Exception {
        try {
            // A title of only a space counts as empty. The AssertionError sits outside the catch,
            // so a validation that passes fails the test.
            new TaskValidator(job, " ", "", TaskStatus.NOT_STARTED, null, new ArrayList<StaffEntity>()).validate();
            throw new AssertionError("an empty title passed");
        } catch (InputValidationException ex) {
            assertEquals("Task Title is required", ex.getMessage());
        }
        // No start date is allowed ("No start date").
        assertTrue(new TaskValidator(job, "Quote", "", TaskStatus.NOT_STARTED, null, new ArrayList<StaffEntity>()).validate());
    }

    /**
     * Adds a task without any popup, starting now, with the staff whose first name matches
     * exactly; the new entity is read from the result's "task" entry.
     */
    private static TaskEntity addTask(String name, String staffFirstName) throws Exception {
        List<StaffEntity> staff = new ArrayList<StaffEntity>();
        for (StaffEntity s : spm.getAllStaffs()) {
            if (s.getFirstName().equals(staffFirstName)) {
                staff.add(s);
            }
        }
        TaskValidator v = new TaskValidator(job, name, "", TaskStatus.NOT_STARTED, new Date(), staff);
        v.validate();
        TestUi.Result result = new TestUi.Result();
        new AddTaskTask(v, result).run();
        return (TaskEntity) result.paras.get("task");
    }

    /** The task as the "Tasks To Do" lists read it back. */
    private static TaskEntity todo(String name) throws Exception {
        // Only tasks still to do are searched, so a completed task or a missing name ends in the
        // AssertionError below.
        for (TaskEntity t : spm.findTasksTodo()) {
            if (t.getName().equals(name)) {
                return t;
            }
        }
        throw new AssertionError(name + " is not to do");
    }

    /**
     * Names come in the collection's order, which the list equality checks depend on.
     */
    private static List<String> staffOf(TaskEntity task) {
        List<String> names = new ArrayList<String>();
        for (TaskStaffEntity ts : task.getTaskStaffEntityCollection()) {
            names.add(ts.getStaffId().getName());
        }
        return names;
    }

    /** The list a controller refreshes when its work is done. */
    private static class Pane implements Refreshable {
        /**
         * Starts at one, so the first refresh releases it and later ones change nothing; a Pane
         * can therefore witness only one refresh.
         */
        private final CountDownLatch refreshed = new CountDownLatch(1);

        public void refresh(boolean fromParent) {
            refreshed.countDown();
        }

        void await() throws InterruptedException {
            // Fails the test with "not refreshed" if no refresh arrives within ten seconds.
            assertTrue("not refreshed", refreshed.await(10, TimeUnit.SECONDS));
        }

        /**
         * Returns null when no task of that name is on the job, so a contains check on the result
         * is then false.
         */
        static TaskEntity task(JobEntity job, String name) {
            for (TaskEntity t : job.getTaskEntityCollection()) {
                if (t.getName().equals(name)) {
                    return t;
                }
            }
            return null;
        }
    }
}
