/*
 * Runs a background loop that pulls completed tasks and line items from a remote mailbox into the
 * local store, then confirms them back so the remote side can drop them. It also sends messages
 * through an HTTP gateway. Each kind alternates between two phases across passes. First it fetches
 * and saves locally, recording the fetched ids in a MailboxSyncEntity; on a later pass it sends
 * those ids for removal and clears them. The taskSynced and lineItemSynced flags choose the phase,
 * and sessionId is shared between the loop and checkCredits.
 */
package alnenor.desktop.sync.mailbox;

import java.io.DataOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.sync.MailboxSyncEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.EntityUtil;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.browser.BrowserFactory;

public class MailboxManager {

    private AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
    private byte[] sessionId;
    private MailboxThread mailboxTask;
    /**
     * True means ids were fetched and saved and now await removal on the remote side; false means
     * the next pass fetches. Starting at true makes the first pass confirm any ids still stored
     * from an earlier run.
     */
    private boolean taskSynced = true;
    private boolean lineItemSynced = true;
    /**
     * Set once a removal reply ends with noAccess; together with both flags being false it ends
     * the loop.
     */
    private boolean noAccess = false;

    private static MailboxManager instance;

    private MailboxManager() {
    }

    /**
     * Creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static MailboxManager getInstance() {
        if (instance == null) {
            instance = new MailboxManager();
        }

        return instance;
    }

    /**
     * Starts a new worker thread only when there is none or the last one has stopped; running is
     * set inside run, so isRunning stays false until the thread begins.
     */
    public void start() {
        if (mailboxTask == null || !mailboxTask.isRunning()) {
            mailboxTask = new MailboxThread();
            Thread initThread = new Thread(mailboxTask);
            initThread.start();
        }
    }

    /**
     * Only clears the running flag; the loop exits at its end-of-pass check, after the current
     * pass and its sleep.
     */
    public void shutdown() {
        if (mailboxTask != null && mailboxTask.isRunning()) {
            mailboxTask.shutdown();
        }
    }

    private class MailboxThread implements Runnable {

        private boolean running;

        public void shutdown() {
            this.running = false;
        }

        public boolean isRunning() {
            return this.running;
        }

        @Override
        public void run() {
            System.out.println("--------------------Mailbox thread started--------------------");
            this.running = true;

            // Each pass waits for authentication, handles tasks then line items, and sleeps for
            // the mailbox delay before checking running again.
            do {
                AuthManager authManager = AuthManager.getInstance();
                // Polls at the mailbox delay until a session exists, so no remote call is made
                // without one.
                while (!authManager.isAuthenticated()) {
                    try {
                        Thread.sleep(AuthManager.getInstance().getMailboxDelay());
                    } catch (InterruptedException ex) {
                    }
                }

                try {
                    // Authentication is read again here; if it is no longer present, break ends
                    // the thread.
                    if (!authManager.isAuthenticated()) {
                        break;
                    }

                    RemoteMailboxChannel mailboxChan = new RemoteMailboxChannel();
                    // The session id is refreshed on every pass and read by the sync methods
                    // through the shared field.
                    sessionId = authManager.getSessionId();

                    if (taskSynced) {
                        checkSynced("task", mailboxChan);
                    } else {
                        syncTasks(mailboxChan);
                    }

                    if (lineItemSynced) {
                        checkSynced("lineItem", mailboxChan);
                    } else {
                        syncLineItems(mailboxChan);
                    }

                    // Ends the thread when both kinds have moved to the fetch phase and a removal
                    // reply reported noAccess.
                    if (!taskSynced && !lineItemSynced && noAccess) {
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    Thread.sleep(AuthManager.getInstance().getMailboxDelay());
                } catch (InterruptedException ie) {
                }
            } while (this.running);
        }

        // Confirms previously synced ids with the remote mailbox so they can be removed there
        public void checkSynced(String objectName, RemoteMailboxChannel mailboxChan) throws Exception {
            // Reads the stored ids for this kind ("task" or any other name, treated as line
            // items).
            MailboxSyncEntity mailboxSync = spm.getMailboxSync(objectName);
            String objectIds = mailboxSync.getObjectIds();

            // Nothing stored means nothing awaits removal, so the kind moves straight to the fetch
            // phase.
            if (objectIds == null || objectIds.trim().length() == 0) {
                if ("task".equals(objectName)) {
                    taskSynced = false;
                } else {
                    lineItemSynced = false;
                }

                return;
            }

            List<BigInteger> idList = new ArrayList<BigInteger>();
            // Ids are stored joined by "::"; for example "5::9" gives 5 and 9, and any part that
            // is not a number is skipped.
            String[] ids = objectIds.split("::");

            for (String id : ids) {
                try {
                    idList.add(new BigInteger(id));
                } catch (Exception e) {
                }
            }

            String result = "";
            if ("task".equals(objectName)) {
                result = mailboxChan.removeCompletedTasks(sessionId, idList);
            } else {
                result = mailboxChan.removeLineItems(sessionId, idList);
            }
            // Only a reply starting with ok clears the stored ids and switches to fetching;
            // otherwise the same ids are sent again on the next pass.
            if (result.startsWith("ok")) {
                mailboxSync.setObjectIds(null);

                List<EntityAction> entities = new ArrayList<EntityAction>();
                entities.add(new EntityAction(QueryActionType.MERGE, mailboxSync));
                spm.batchUpdateNoSync(entities);

                if ("task".equals(objectName)) {
                    taskSynced = false;
                } else {
                    lineItemSynced = false;
                }

                // The noAccess suffix is only honoured on a reply that also starts with ok.
                if (result.endsWith("noAccess")) {
                    noAccess = true;
                }
            }

            return;
        }

        public void syncTasks(RemoteMailboxChannel mailboxChan) throws Exception {
            // Ids returned here are marked complete locally; ids with no local task are still
            // recorded so they get removed remotely.
            List<BigInteger> taskIds = mailboxChan.getCompletedTasks(sessionId);

            // An empty reply keeps the fetch phase for the next pass.
            if (taskIds.isEmpty()) {
                return;
            }

            List<EntityAction> entities = new ArrayList<EntityAction>();
            String ids = "";
            for (BigInteger taskId : taskIds) {
                TaskEntity task = (TaskEntity)spm.find(TaskEntity.class, taskId);
                if (task != null) {
                    task.setStatus(TaskStatus.COMPLETED.value());
                    entities.add(new EntityAction(QueryActionType.MERGE, task));
                }

                // Builds a string with a leading separator; for ids 5 and 9 it is "::5::9", and
                // substring(2) below leaves "5::9".
                ids += "::" + taskId.toString();
            }

            MailboxSyncEntity mailboxSync = spm.getMailboxSync("task");
            mailboxSync.setObjectIds(ids.substring(2));
            entities.add(new EntityAction(QueryActionType.MERGE, mailboxSync));

            // Task updates and the stored ids go in one batch, then the flag switches so the next
            // pass confirms them.
            spm.batchUpdateNoSync(entities);
            taskSynced = true;

            return;
        }

        public void syncLineItems(RemoteMailboxChannel mailboxChan) throws Exception {
            // Each string is deserialized into a LineItemEntity; strings that give null are
            // skipped and their ids are not recorded.
            List<String> itemsString = mailboxChan.getLineItems(sessionId);
            if (itemsString.isEmpty()) {
                return;
            }

            List<EntityAction> entities = new ArrayList<EntityAction>();
            String ids = "";
            Map<BigInteger, JobEntity> jobs = new HashMap<BigInteger, JobEntity>();

            for (String itemString : itemsString) {
                Object obj = EntityUtil.deserialize(itemString);
                if (obj == null) {
                    continue;
                }

                LineItemEntity lineItem = (LineItemEntity)obj;
                // The remote id is recorded for later removal, then cleared before the item is
                // queued for PERSIST.
                ids += "::" + lineItem.getLineItemId().toString();
                lineItem.setLineItemId(null);

                JobEntity job = lineItem.getJobId();
                // The item joins its job's list, as one entered here does, so the job's unbilled
                // entries show it; the items of a job share one copy of it, merged once they are
                // saved.
                if (jobs.containsKey(job.getJobId())) {
                    job = jobs.get(job.getJobId());
                    lineItem.setJobId(job);
                }
                jobs.put(job.getJobId(), job);
                job.getLineItemEntityCollection().add(lineItem);
                // Receiving an item makes its job ACTIVE whatever its previous status.
                if (job.getStatus() != JobStatus.ACTIVE.value()) {
                    job.setStatus(JobStatus.ACTIVE.value());
                }

                entities.add(new EntityAction(QueryActionType.PERSIST, lineItem));
            }
            // Each distinct job is merged once, after all of its items are queued.
            for (JobEntity job : jobs.values()) {
                entities.add(new EntityAction(QueryActionType.MERGE, job));
            }

            MailboxSyncEntity mailboxSync = spm.getMailboxSync("lineItem");
            mailboxSync.setObjectIds(ids.substring(2));

            entities.add(new EntityAction(QueryActionType.MERGE, mailboxSync));

            // Saves through syncMailboxItems rather than batchUpdateNoSync, then switches to the
            // confirm phase.
            spm.syncMailboxItems(entities);
            lineItemSynced = true;
        }
    }

    /**
     * Reports whether the message gateway URL is reachable through BrowserFactory; any exception
     * counts as unavailable.
     */
    public static boolean checkMessageConnection() {
        try {
            URL url = new URL("http://wap.message-gateway.example/ota/message");
            return BrowserFactory.checkAvailability(url);
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns the remote credit count. It returns -1 when not authenticated or on a
     * ChannelException, and -2 on any other failure, which is also printed. It overwrites the
     * shared sessionId.
     */
    public int checkCredits() {
        AuthManager authManager = AuthManager.getInstance();
        if (!authManager.isAuthenticated()) {
            return -1;
        }

        try {
            sessionId = authManager.getSessionId();

            RemoteMailboxChannel mailboxChan = new RemoteMailboxChannel();
            return mailboxChan.checkCredits(sessionId);
        }
        catch (ChannelException ex) {
            return -1;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return -2;
        }
    }

    /**
     * Posts a form-encoded WAP request with the staff member's mobile number and agency details;
     * true only on HTTP 200, false on other codes or any exception.
     */
    public static boolean sendDownloadLink(StaffEntity staff) {
        try {
            URL url = new URL("http://wap.message-gateway.example/ota/message");

            HttpURLConnection urlConn = null;
            URLConnection conn = url.openConnection();
            if (conn instanceof HttpURLConnection) {
                urlConn = (HttpURLConnection)conn;
            }

            urlConn.setRequestMethod("POST");
            urlConn.setDoInput (true);
            urlConn.setDoOutput (true);
            urlConn.setUseCaches (false);
            urlConn.setDefaultUseCaches (false);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );

            // Agency and user names are URL-encoded; the agency id, version and mobile number go
            // in as they are.
            StringBuffer content = new StringBuffer("action=WAP");
            content.append("&agencyId=").append(staff.getAgencyId().getAgencyId().toString());
            content.append("&agencyVersion=").append("1.0");
            content.append("&agencyName=").append(URLEncoder.encode(staff.getAgencyId().getBizName(), "UTF-8"));
            content.append("&mobileNo=").append(staff.getMobileStaffId().getMobileNo());
            content.append("&userName=").append(URLEncoder.encode(staff.getAgencyId().getFullName(), "UTF-8"));

            DataOutputStream printout = new DataOutputStream(urlConn.getOutputStream());
            printout.writeBytes(content.toString());
            printout.flush();
            printout.close();
            urlConn.connect();

            int code = urlConn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }

            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Posts a form-encoded MSG request carrying the text, sender, recipient and credits; true only
     * on HTTP 200, false otherwise or on any exception.
     */
    public static boolean sendMessage(AgencyEntity agency, String sender, String mobileNo, String message, int credits) {
        try {
            URL url = new URL("http://wap.message-gateway.example/ota/message");

            HttpURLConnection urlConn = null;
            URLConnection conn = url.openConnection();
            if (conn instanceof HttpURLConnection) {
                urlConn = (HttpURLConnection)conn;
            }

            urlConn.setRequestMethod("POST");
            urlConn.setDoInput (true);
            urlConn.setDoOutput (true);
            urlConn.setUseCaches (false);
            urlConn.setDefaultUseCaches (false);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );

            StringBuffer content = new StringBuffer("action=MSG");
            content.append("&agencyId=").append(agency.getAgencyId().toString());
            content.append("&agencyName=").append(URLEncoder.encode(agency.getBizName(), "UTF-8"));
            content.append("&country=").append(agency.getCountry());
            content.append("&userName=").append(URLEncoder.encode(agency.getFullName(), "UTF-8"));

            content.append("&sender=").append(sender);
            content.append("&mobileNo=").append(mobileNo);
            // Only the names and the message text are URL-encoded here.
            content.append("&message=").append(URLEncoder.encode(message, "UTF-8"));
            content.append("&credits=").append(credits);

            DataOutputStream printout = new DataOutputStream(urlConn.getOutputStream());
            printout.writeBytes(content.toString());
            printout.flush();
            printout.close();
            urlConn.connect();

            int code = urlConn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }

            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Keeps only digits and swaps a leading 0 for 64, so "(021) 555-1234" becomes "0215551234",
     * then "64215551234". Null or blank input gives null; input with no digits gives an empty
     * string.
     */
    public static String formatMobileNumber(String number) {
        if (number == null || number.trim().length() == 0) {
            return null;
        }

        String regEx = "\\D";
        number = number.replaceAll(regEx, "");

        // A leading zero is replaced by the 64 country code
        if (number.startsWith("0")) {
            number = "64" + number.substring(1);
        }

        return number;
    }
}
