/*
 * Holds the desktop client's session with the sync server and the account flags that come with it,
 * as a lazily created single instance. init loads the stored delays, authenticates, and saves the
 * returned flags as app status rows. If the server cannot be reached, init falls back to the saved
 * flags and starts a background retry thread. Once a session exists, a one-shot timer task
 * refreshes it every 45 minutes and reschedules itself; on failure it clears the session and
 * starts the retry loop again. Getters read shared fields under one mutex, and flag changes start
 * or stop the sync and mailbox managers.
 */
package alnenor.desktop.sync.authentication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.ChannelException;
import alnenor.desktop.sync.SyncDataSet;
import alnenor.desktop.sync.data.SyncManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.sync.registration.SyncRegistrationChannel;
import alnenor.desktop.sync.registration.SyncRegistrationChannelException;
import alnenor.desktop.view.top.HeaderPanel;
import alnenor.sync.channel.authentication.AuthenticationResponse;
import alnenor.sync.channel.registration.ActivationResponse;

public class AuthManager  {
    private final int REQUEST_DELAY =  300000; // retry delay (5 minutes)
    private final int REFRESH_DELAY = 2700000; // refresh delay (45 minutes)

    /**
     * Defaults used until init reads the stored values: 1000*60*60*24*14 = 1,209,600,000 ms (14
     * days) for the purge delay, and 120,000 ms (2 minutes) for both the sync and mailbox delays.
     * authenticate can later replace any of them with the server's values.
     */
    private long purgeDelay = 1000 * 60 * 60 * 24 * 14;
    private long syncDelay = 1000 * 60 * 2;
    private long mailboxDelay = 1000 * 60 * 2;
    private static AlnenorPersistenceManager spm;
    private static AuthManager instance;
    
    /**
     * Null means not authenticated. authenticate sets it, the refresh task's reinit clears it, and
     * the retry loop keeps running while it is null.
     */
    private byte[] sessionId; // session id from sync server
    private boolean vaultEnabled = false;
    private boolean mobileEnabled = false;
    private boolean inTrial = true;
    private boolean liveLinked = false;
    private boolean franchised = false;
    private boolean bufferEnabled = false;
    
    /**
     * Lock for the flags, delays, ping date and session id; every public getter reads through it,
     * so background threads and callers see one consistent value.
     */
    private Object mutex = new Object();
    /**
     * Runs RefreshAuthTask. It is replaced by a fresh Timer on each reschedule because a cancelled
     * Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Set only when init's first authentication fails with a ChannelException, so that shutdown
     * can stop that retry loop.
     */
    private AuthenticationTask initTask;
    private Date pingDate;
    
    /**
     * Private so that instances come only from getInstance; it also fills the static persistence
     * manager reference used by the status and authentication methods.
     */
    private AuthManager() {
        spm = AlnenorPersistenceManager.getInstance();
    }    

    /**
     * Get an instance of AuthManager.
     * 
     * @return an instance of AuthManager
     */
    public static AuthManager getInstance() {
        // Created on the first call and reused afterwards, so all callers share one session and
        // one set of flags.
        if (instance == null) {
            instance = new AuthManager();
        }

        return instance;
    }   

    /**
     * Get the server ping date
     * 
     * @return 
     */
    public Date getCurrentServerPingDate() {
        synchronized(mutex) {
            return pingDate;
        }
    }
    
    /**
     * Get period to purge sync buffer
     * 
     * @return
     */
    public long getPurgeDelay() {
        synchronized(mutex) {
            return purgeDelay;
        }
    }

    /**
     * Get delay to process sync buffer
     * 
     * @return
     */
    public long getSyncDelay() {
        synchronized(mutex) {
            return syncDelay;
        }
    }
    
    /**
     * Get sync interval (Return the equivalent of syncDelay in minute)
     * 
     * @return
     */
    public long getSyncInterval() {
        synchronized(mutex) {
            // Integer division truncates to whole minutes: a syncDelay of 120000 ms gives 2, and
            // 150000 ms also gives 2.
            return syncDelay / 60000; // return in minute
        }
    }
    

    /**
     * Get delay to check mailbox
     * 
     * @return
     */
    public long getMailboxDelay() {
        synchronized(mutex) {
            return mailboxDelay;
        }
    }
    
    /**
     * Get session id from sync server.
     * 
     * @return session id from sync server
     */
    public byte[] getSessionId() {
        synchronized(mutex) {
            return sessionId;
        }
    }
    
    /**
     * Check if this user is for alnenor vault.
     * 
     * @return true if this user is for alnenor vault
     */
    public boolean isVaultEnabled() {
        synchronized(mutex) {
            return vaultEnabled;
        }
    }
    
    /**
     * Check if this user is for alnenor mobile.
     * 
     * @return true if this user is for alnenor mobile
     */
    public boolean isMobileEnabled() {
        synchronized(mutex) {
            return mobileEnabled;
        }
    }
    
    /**
     * Check if this agency is in trial period.
     * 
     * @return true if this agency is in trial period
     */
    public boolean isInTrial() {
        synchronized (mutex) {
            return inTrial;
        }
    }

    /**
     * Check if this agency is live-linked.
     * 
     * @return true if this agency is live-linked
     */
    public boolean isLiveLinked() {
        synchronized (mutex) {
            return liveLinked;
        }
    }

    /**
     * Check if this agency is part of a franchise.
     * 
     * @return true if this agency is part of a franchise
     */
    public boolean isFranchised() {
        synchronized (mutex) {
            return franchised;
        }
    }

    /**
     * Check if any changed has to be saved to the sync buffer
     * 
     * @return
     */
    public boolean isBufferEnabled() {
        synchronized(mutex) {
            return bufferEnabled;
        }        
    }
    
    /**
     * Set whether changes have to be saved to the sync buffer
     * 
     * @param bufferEnabled
     */
    public void setBufferEnabled(boolean bufferEnabled) {
        synchronized (mutex) {
            this.bufferEnabled = bufferEnabled;
        }
    }
    
    /**
     * Check if it's already authenticated or not
     * 
     * @return
     */
    public boolean isAuthenticated() {
        synchronized(mutex) {
            // A non-null session id is the only test; the session is not checked for expiry here.
            if(sessionId != null) {
                return true;
            }
        
            return false;
        }
    }
    
    /**
     * Call once at startup. The PurgeDelay, SyncDelay and MailboxDelay rows must hold numeric text
     * in their extra info; otherwise Long.valueOf throws before any network work starts.
     */
    public void init() throws Exception {
        // get default delays
        purgeDelay = Long.valueOf(spm.getAppStatus("PurgeDelay").getExtraInfo());
        syncDelay = Long.valueOf(spm.getAppStatus("SyncDelay").getExtraInfo());
        mailboxDelay = Long.valueOf(spm.getAppStatus("MailboxDelay").getExtraInfo());
        
        // authenticate must succeed before updateAppStatus runs, so that the flags it saves are
        // the ones the server just returned.
        try {
            authenticate();
            updateAppStatus(); 
        }
        catch (ChannelException ex) {
            // Offline path: the last saved flags are restored so the application keeps its
            // previous capabilities, while the retry thread tries again every five minutes.
            setNoConnectionStatus();

            // start new thread to retry authentication
            initTask = new AuthenticationTask(); 
            Thread initThread = new Thread(initTask);
            initThread.start();
        }
        catch (SyncAuthException ex) {                        
            // An identity-management error goes to the caller. Any other auth error leaves the
            // client on saved flags with no retry thread and no refresh timer, because sessionId
            // stays null.
            if(ex.getType() == SyncAuthException.SyncAuthlExceptionType.IDENTITY_MANAGEMENT_ERROR) {
                throw ex;
            }

            // connection ok but other server errors
            setNoConnectionStatus();
        }
        
        // Non-null here only when authenticate succeeded on this thread. The retry thread
        // schedules its own timer when it succeeds later.
        if(sessionId != null) {
            // refresh auth every 45 minutes
            timer = new Timer();
            timer.schedule(new RefreshAuthTask(), REFRESH_DELAY);
        }
    }
    
    /**
     * Each flag is true only when its saved row exists with status 1, so a missing row counts as
     * false. bufferEnabled follows the same vault-or-trial rule used by updateAppStatus and
     * activate.
     */
    private void setNoConnectionStatus() throws Exception {
        AppStatusEntity appStatus = spm.getAppStatus("LiveLinked"); // get saved status
        liveLinked = (appStatus != null && appStatus.getStatus() == 1); 

        appStatus = spm.getAppStatus("InTrial");
        inTrial = (appStatus != null && appStatus.getStatus() == 1);
        
        appStatus = spm.getAppStatus("VaultEnabled"); // get saved status
        vaultEnabled = (appStatus != null && appStatus.getStatus() == 1); 

        appStatus = spm.getAppStatus("MobileEnabled"); // get saved status
        mobileEnabled = (appStatus != null && appStatus.getStatus() == 1); 

        bufferEnabled = (vaultEnabled || inTrial);      
}
    
    /**
     * While the init retry loop is still running, only that loop is told to stop; it exits after
     * its current attempt or sleep. Otherwise the refresh timer, if any, is cancelled and its
     * queue purged.
     */
    public void shutdown() {
        if(initTask != null && initTask.isRunning()) {
            initTask.shutdown();
        }
        else if(timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
    
    /**
     * Returns "ok" on success or a user-facing message on failure, and never throws. A session
     * from authenticate is required because the session id is sent along with the serial number.
     */
    public String activate(String serialNo) {
        try {
            // must be authenticated first
            if(!isAuthenticated()) {
                return "Service is not available, please check your internet connection or contact Jobsheet support.";
            }
            
            SyncRegistrationChannel registrationChannel = new SyncRegistrationChannel();
            ActivationResponse response = registrationChannel.activate(serialNo, sessionId);
            
            // save cert            
            AgencyEntity agency = spm.getAgency();
            // The certificate is stored on the agency before the flags change, so later calls to
            // authenticate send the new certificate.
            agency.setCert(response.getCert());
            spm.merge(agency);
            
            // set properties and update app status
            synchronized(mutex) {
                vaultEnabled = response.isVaultEnabled();
                mobileEnabled = response.isMobileEnabled();
                liveLinked = response.isLiveLinked();
                franchised = response.isFranchised();
                inTrial = response.isInTrial();
                // Applies the buffer rule at once; updateAppStatus below recomputes it the same
                // way and reacts to vault or mobile transitions.
                bufferEnabled = (vaultEnabled || inTrial);
            }
            
            updateAppStatus();
        }        
        catch(ChannelException ex) {
            return "Service is not available, please check your internet connection or contact Jobsheet support.";
        }
        catch(SyncRegistrationChannelException ex) {
            return ex.getMessage();
        }
        catch(Exception ex) {
            // Any other failure, including the merge or the status update, is reported as a
            // database problem.
            return "Error to access database, please contact Jobsheet support.";
        }
        
        return "ok";
    }
    
    /**
     * Both connection failures and any other error become a plain Exception with a user-facing
     * message; the original exception is not attached as its cause.
     */
    public boolean isEmailExisting(String email) throws Exception {
        try {            
            SyncRegistrationChannel registrationChannel = new SyncRegistrationChannel();
            return registrationChannel.isEmailExisting(email);
        }        
        catch(ChannelException ex) {
            throw new Exception("Service is not available, please check your internet connection or contact Jobsheet support.");
        }
        catch(Exception ex) {
            throw new Exception("An error occurred while checking email address, please try again later or contact Jobsheet support. ");            
        }        
    }
    
    /**
     * Order matters here. The ping date is read from the new channel, the sync buffer is purged
     * relative to it using the purge delay held before this call, and only then are the agency id
     * and certificate sent. The response fills the session id and flags. Each server delay that
     * differs from the local one is both adopted and saved, so the next init starts with it.
     */
    private void authenticate() throws Exception{       
        SyncAuthenticationChannel authChan = new SyncAuthenticationChannel();
        pingDate = authChan.getServerPingDate();
        
        purgeSyncBuffer(pingDate);

        AgencyEntity agency = spm.getAgency();
        AuthenticationResponse response = authChan.authenticate(agency.getAgencyId().longValue(),agency.getCert());

        sessionId = response.getSessionId();
        vaultEnabled = response.isVaultEnabled();
        mobileEnabled = response.isMobileEnabled();
        liveLinked = response.isLiveLinked();
        franchised = response.isFranchised();
        inTrial = response.isInTrial();
        
        // Example: if the server returns 604800000 while 1209600000 is held, the field takes the
        // new value and PurgeDelay is saved as the string "604800000".
        if(purgeDelay != response.getPurgeDelay()) {
            purgeDelay = response.getPurgeDelay();
            spm.setAppStatus("PurgeDelay", (byte)1, String.valueOf(purgeDelay));
        }
        
        if(syncDelay != response.getSyncDelay()) {
            syncDelay = response.getSyncDelay();
            spm.setAppStatus("SyncDelay", (byte)1, String.valueOf(syncDelay));
        }        
        
        if(mailboxDelay != response.getMailboxDelay()) {
            mailboxDelay = response.getMailboxDelay();
            spm.setAppStatus("MailboxDelay", (byte)1, String.valueOf(mailboxDelay));
        }        
    }
    
    /**
     * Compares each in-memory flag with its saved row. A missing row is created directly with the
     * current status, and a differing row is updated and queued as a MERGE. The queued rows are
     * written together at the end.
     */
    private void updateAppStatus() throws Exception{
        synchronized (mutex) {
            bufferEnabled = (vaultEnabled || inTrial);
        }
        
        List<EntityAction> actions = new ArrayList<EntityAction>();
        AppStatusEntity appStatus = spm.getAppStatus("LiveLinked");
        byte status = (byte)(liveLinked ? 1:0);
        if(appStatus == null) {
            spm.setAppStatus("LiveLinked", status, null);
        }
        else if(status != appStatus.getStatus()) {
            appStatus.setStatus(status);
            actions.add(new EntityAction(QueryActionType.MERGE, appStatus));
        }
        
        appStatus = spm.getAppStatus("VaultEnabled");
        status = (byte)(vaultEnabled ? 1:0);
        if(appStatus == null) {
            spm.setAppStatus("VaultEnabled", status, null);
        }
        else {
            if(status != appStatus.getStatus()) {
                // Turning vault on for the first time sets SyncSnapshot to 1 and VaultClear to 0,
                // registers the SyncDataSet entity list and rebuilds the header's sync area.
                if(status==1 && appStatus.getStatus()!=1) { // first time to vault
                    spm.setAppStatus("SyncSnapshot", (byte)1, null);     
                    spm.setAppStatus("VaultClear", (byte)0, null); 
                    spm.initDataSet(SyncDataSet.getDataSet());                    
                    HeaderPanel.getInstance().refresh(false);//refresh rebuilds the sync area
                }
                else if(status!=1 && appStatus.getStatus()==1) {// vault has been disabled, clear buffer
                    // Turning vault off cleans the sync buffer and stops the sync manager.
                    spm.cleanSyncBuffer();
                    SyncManager.getInstance().shutdown();
                }                        
            
                appStatus.setStatus(status);
                actions.add(new EntityAction(QueryActionType.MERGE, appStatus));            
            }
        }
        
        appStatus = spm.getAppStatus("MobileEnabled");
        status = (byte)(mobileEnabled ? 1:0);
        if(appStatus == null) {
            spm.setAppStatus("MobileEnabled", status, null);
        }
        else {        
            if(status != appStatus.getStatus()) {
                // The mailbox is started only when vault is also enabled; the mobile status row is
                // updated either way.
                if(status==1 && appStatus.getStatus()!=1 && vaultEnabled) {// first time to mobile
                    MailboxManager.getInstance().start();
                }
                else if(status!=1 && appStatus.getStatus()==1) {// mobile has been disabled, stop mailbox
                    MailboxManager.getInstance().shutdown();
                }                                 
                
                appStatus.setStatus(status);
                actions.add(new EntityAction(QueryActionType.MERGE, appStatus));                        
            }
        }
        
        appStatus = spm.getAppStatus("InTrial");
        status = (byte)(inTrial ? 1:0);
        if(appStatus == null) {
            spm.setAppStatus("InTrial", status, null);
        }
        else if(status != appStatus.getStatus()) {            
            appStatus.setStatus(status);
            actions.add(new EntityAction(QueryActionType.MERGE, appStatus));
        }
        
        // Rows created with setAppStatus above are saved at once; only the changed existing rows
        // go through this batch.
        spm.batchUpdateNoSync(actions);
    }
    
    /**
     * Example: with a ping date of tomorrow and a local date of today, today is used. After
     * getMinMillisOf, the default 14-day delay moves the cutoff 14 days earlier, and that cutoff
     * is passed to spm.purgeSyncBuffer. Nothing is purged while the InRecovery status is 1.
     */
    private void purgeSyncBuffer(Date purgeBefore) throws Exception {
        AppStatusEntity status = spm.getAppStatus("InRecovery");
        if(status != null && status.getStatus()==1) {
            return;
        }
        
        Date localDate = DateTimeUtil.getNow();
        if(localDate.before(purgeBefore)) {
            purgeBefore = localDate; // use local date if it's older than ping date
        }
        
        purgeBefore = DateTimeUtil.getMinMillisOf(purgeBefore);
        purgeBefore = new Date(purgeBefore.getTime() - getPurgeDelay()); // take delay into account
        spm.purgeSyncBuffer(purgeBefore);
    }
    
    /**
     * Retry loop run on its own thread. Each attempt authenticates under the mutex, then saves the
     * flags. A connection or auth failure waits five minutes; any other exception ends the loop.
     * The loop stops once a session id exists or shutdown clears running.
     */
    private class AuthenticationTask implements Runnable {
        private boolean running;

        /**
         * Shutdown the running task
         */
        public void shutdown() {
            running = false;
        }
        
        /**
         * Check if the task is running
         * 
         * @return 
         */
        public boolean isRunning() {
            return this.running;
        }
        
        @Override
        public void run() {
            System.out.println("--------------------Authentication thread started--------------------");
            
            running = true;
            
            do {
                try {
                    synchronized(mutex) {
                        authenticate();
                    }

                    updateAppStatus(); 
                }
                catch (ChannelException ex) {
                    try{
                        Thread.sleep(REQUEST_DELAY);
                    }
                    catch(InterruptedException iex) {
                        // ignore
                    }
                }
                catch (SyncAuthException ex) {
                    // Other auth errors wait the retry delay before retrying.
                    if(ex.getType() == SyncAuthException.SyncAuthlExceptionType.IDENTITY_MANAGEMENT_ERROR) {
                        // The identity error is handed to Main.handleInitError, and the loop still
                        // sleeps and retries afterwards.
                        Main.handleInitError(ex);
                    }
                    try{
                        Thread.sleep(REQUEST_DELAY);
                    }
                    catch(InterruptedException iex) {
                        // ignore
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            } while (sessionId == null && running);
            
            // Schedules a refresh only if the loop ended with a session and was not stopped; this
            // replaces the timer field.
            if(sessionId != null && running) {
                running = false;
                
                // create a new refresh task (45 minutes)
                timer = new Timer();
                timer.schedule(new RefreshAuthTask(), REFRESH_DELAY);  
            }
                             
            running = false;
        }
    }
    
    /**
     * One-shot refresh. It renews the session with the current id, refreshes the ping date and
     * flags, saves them, and schedules the next refresh 45 minutes later. A channel or auth
     * failure drops the session and restarts the retry loop. Any other exception is only printed,
     * leaving no refresh scheduled.
     */
    private class RefreshAuthTask extends TimerTask {

        @Override
        public void run() {
            System.out.println("--------------------Auth refresh thread started--------------------");
            
            try {
                SyncAuthenticationChannel syncAuthenticationChannel = new SyncAuthenticationChannel();
                synchronized(mutex) {
                    pingDate = syncAuthenticationChannel.getServerPingDate();
                }
                
                AuthenticationResponse response = syncAuthenticationChannel.refreshSession(sessionId);
                synchronized(mutex) {
                    vaultEnabled = response.isVaultEnabled();
                    mobileEnabled = response.isMobileEnabled(); 
                    liveLinked = response.isLiveLinked();
                    franchised = response.isFranchised();
                    inTrial = response.isInTrial();
                }
                
                updateAppStatus();
                reschedule();
            }
            catch(ChannelException ex) { // most likely network problem, need to re-init
                reinit();                
            }
            catch(SyncAuthException ex) {        
                reinit();
            }
            catch(Exception ex) {                
                ex.printStackTrace();
            }
        }
        
        /**
         * Cancelling the timer from inside its own task lets the current run finish. A new Timer
         * is needed because a cancelled one rejects new tasks.
         */
        private void reschedule() {
            timer.cancel();
            timer.purge();
            timer = new Timer();
            timer.schedule(new RefreshAuthTask(), REFRESH_DELAY);                           
        }
        
        /**
         * Clearing the session first makes isAuthenticated false and lets the new
         * AuthenticationTask run its attempts, since its loop continues only while the session id
         * is null.
         */
        private void reinit() {
            synchronized(mutex) {
                sessionId = null;
            }

            Thread thread = new Thread(new AuthenticationTask());
            thread.start(); 
        }
    }
}
