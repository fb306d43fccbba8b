/*
 * Seeds a not-started job with one task, then starts the MailboxManager. Mobile time entries and
 * task completions are queued on the server's mailbox, and each test waits for the mailbox to
 * drain. The first test checks the results: the job turns active, two entries show as unbilled and
 * the task is completed. It also checks that both mailbox sync records hold null object ids. The
 * second checks that a completion for a task id absent from the database still leaves the mailbox.
 */
package alnenor.desktop.sync.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static alnenor.desktop.StubFixture.form;
import static alnenor.desktop.StubFixture.waitFor;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.LineItemChannel;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.PropUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.StubFixture;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.job.UninvoicedLineItemsPanel;
import alnenor.stub.StubServer;

/**
 * What mobile staff entered reaches the program through the mailbox stand-in, and is then
 * removed from the mailbox.
 */
public class MailboxManagerTest {
    private static AlnenorPersistenceManager spm;
    private static JobEntity job;
    private static TaskEntity task;

    @BeforeClass
    public static void start() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        StubFixture.startServer();
        StubServer.setDelays(10 * 60000, 200);
        spm = AlnenorPersistenceManager.getInstance();

        job = new JobEntity();
        job.setAgencyId(spm.getAgency());
        job.setName("Fix tap");
        job.setStatus(JobStatus.NOT_STARTED.value());
        job.setCreatedDate(new Date());
        task = new TaskEntity();
        task.setJobId(job);
        task.setName("Check pressure");
        task.setStatus(TaskStatus.NOT_STARTED.value());
        List<EntityAction> actions = new ArrayList<EntityAction>();
        actions.add(new EntityAction(QueryActionType.PERSIST, job));
        actions.add(new EntityAction(QueryActionType.PERSIST, task));
        // The job and its task are persisted in one batch, job first as the task refers to it; the
        // task id is used when queuing the completion.
        spm.batchUpdate(actions);

        AuthManager.getInstance().init();
        MailboxManager.getInstance().start();
    }

    @Test
    public void mobileItemsAndCompletedTasksArriveAndLeaveTheMailbox() throws Exception {
        // Two time entries with distinct ids plus a completion for the seeded task; the wait ends
        // once all three have left the mailbox.
        StubServer.queueLineItem(42, form(timeItem(7001, "Replaced washer")));
        StubServer.queueLineItem(42, form(timeItem(7002, "Checked pipes")));
        StubServer.queueCompletedTask(42, task.getTaskId());

        waitFor(() -> StubServer.mailbox(42).isEmpty());
        JobEntity arrived = (JobEntity) spm.find(JobEntity.class, job.getJobId());
        // The job was seeded as NOT_STARTED, so ACTIVE shows that an arrival changed its status.
        assertEquals(JobStatus.ACTIVE.value(), arrived.getStatus());
        // A new panel refreshed directly counts the job's unbilled entries, so the two queued
        // items give the count of 2.
        UninvoicedLineItemsPanel unbilled = new UninvoicedLineItemsPanel(Color.WHITE, arrived, null);
        unbilled.refresh(true);
        assertEquals("Unbilled Entries (2)", unbilled.getTitle());
        assertEquals(TaskStatus.COMPLETED.value(), ((TaskEntity) spm.find(TaskEntity.class, task.getTaskId())).getStatus());
        // Both mailbox sync records, for line items and tasks, must end with no object ids left
        // once the mailbox is empty.
        assertNull(spm.getMailboxSync("lineItem").getObjectIds());
        assertNull(spm.getMailboxSync("task").getObjectIds());
    }

    @Test
    public void aTaskNoLongerHereIsStillRemovedFromTheMailbox() throws Exception {
        // 999999 is not a stored task; the mailbox must still drain, and no task may be created
        // under that id.
        StubServer.queueCompletedTask(42, BigInteger.valueOf(999999));
        waitFor(() -> StubServer.mailbox(42).isEmpty());
        assertNull(spm.find(TaskEntity.class, BigInteger.valueOf(999999)));
    }

    /**
     * Builds a mobile-channel time entry on the seeded job. The line total is set, not computed
     * here, and matches 2.00 hours at a rate of 50.00, giving 100.00.
     */
    private static LineItemTimeEntity timeItem(long id, String description) {
        LineItemTimeEntity item = new LineItemTimeEntity();
        item.setLineItemId(BigInteger.valueOf(id));
        item.setJobId(job);
        item.setItemType(0);
        item.setChannel(LineItemChannel.MOBILE.value());
        item.setSubmitTimestamp(new Date());
        item.setHours(new BigDecimal("2.00"));
        item.setRate(new BigDecimal("50.00"));
        item.setLineTotal(new BigDecimal("100.00"));
        item.setDescription(description);
        return item;
    }
}
