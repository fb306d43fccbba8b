/*
 * Drives desktop startup as a chain of checks on persisted app status flags. main starts the
 * embedded database and look and feel, then checkSyncSnapshot, checkRecovery, checkRegistration,
 * authenticate, checkTrial, initThreads, checkAlerts and showMainFrame run in turn. Each step
 * either calls the next one or stops the chain and opens a frame on the Swing event thread.
 * handleInitError and handleAppError build a JXErrorPane whose report button sends the error
 * through SyncManager. The static fields mainFrame, activeFrame and exitApp are shared between
 * showing the main frame and handling errors.
 */
package alnenor.desktop.loader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;
import org.jdesktop.swingx.error.ErrorReporter;

import alnenor.common.enums.Country;
import alnenor.common.util.PropUtil;
import alnenor.desktop.controller.top.TopController;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.data.SyncManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.auth.AlnenorAuthFrame;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.states.TopStateMachine;
import alnenor.desktop.view.top.ActivationFrame;
import alnenor.desktop.view.top.AlertFrame;
import alnenor.desktop.view.top.RecoveryFrame;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.top.SnapshotFrame;
import alnenor.desktop.view.util.UIPainter;

public class Main {
    public final static String VERSION = "1.0";
    public final static String DOMAIN_NAME = "appdomain.example";
    
    /**
     * Keys passed to getAppStatus. In this class only SYNC_SNAPSHOT, IN_RECOVERY, REGISTERED,
     * IN_TRIAL and SHOW_ALERT are read.
     */
    public final static String SYNC_SNAPSHOT = "SyncSnapshot";
    public final static String VAULT_CLEAR = "VaultClear";
    public final static String IN_RECOVERY = "InRecovery";
    public final static String REGISTERED = "Registered";
    public final static String IN_TRIAL = "InTrial";
    public final static String VAULT_ENABLED = "VaultEnabled";
    public final static String MOBILE_ENABLED = "MobileEnabled";
    public final static String LIVE_LINKED = "LiveLinked";
    public final static String SHOW_ALERT = "ShowAlert";
    public final static String CAL_SHOW_STAFF = "CalShowStaff";
    public final static String PURGE_DELAY = "PurgeDelay";
    public final static String SYNC_DELAY = "SyncDelay";
    public final static String MAILBOX_DELAY = "MailboxDelay";

    public final static String NO_SERVICE = "Service is not available, please check your internet connection or contact Jobsheet support.";
    public final static String DATABASE_ERROR = "Error to access database, please contact Jobsheet support.";
    public final static String ERROR_HTML = "<html><strong>If you need Jobsheet support, please click Report Error button to send us the error detail. Please make sure you have got Internet connection. <p>Errot ID: @errId@ </strong><p>";
    public final static String HTML_END = "</html>";
    
    public static final String DUMMY_TASK_NAME = "__dummy__task__";
    
    public final static String XERO_URL = "https://networktest.xero.com";
    public final static String XERO_API_PATH = "/api.xro/1.0";
    public final static String XERO_API_KEY = "YOUR_XERO_API_KEY";

    /**
     * initThreads sets XERO_KEY from the agency row, and checkRegistration sets GROUP_CODE from
     * the agency country's group.
     */
    public static String XERO_KEY = null;
    public static String GROUP_CODE = "";

    private static AlnenorFrame mainFrame;
    /**
     * Parent window for the reporter's result dialogs, set by handleAppError or showErrorFrame.
     */
    private static JFrame activeFrame;
    /**
     * Set to true once handleAppError falls back to the standalone error frame, so that a
     * successful report then ends the process.
     */
    private static boolean exitApp = false;
    
    public Main() {
    }

    /**
     * A missing row or status 0 means no snapshot is pending and the chain moves on to recovery.
     * Any other status shows SnapshotFrame and stops the chain here.
     */
    public static void checkSyncSnapshot() throws Exception {
        AppStatusEntity appStatus = AlnenorPersistenceManager.getInstance().getAppStatus(SYNC_SNAPSHOT);
        if (appStatus == null || appStatus.getStatus() == 0) {
            checkRecovery();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    SnapshotFrame frame = new SnapshotFrame();
                    frame.showFrame();
                }
            });
        }
    }
    
    public static void checkRecovery() throws Exception {
        // Declared final so the runnable can pass appStatus.getExtraInfo() to RecoveryFrame.
        final AppStatusEntity appStatus = AlnenorPersistenceManager.getInstance().getAppStatus(IN_RECOVERY);
        if (appStatus == null || appStatus.getStatus() == 0) {
            checkRegistration();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    RecoveryFrame frame = new RecoveryFrame(appStatus.getExtraInfo());
                    frame.showFrame();
                }
            });
        }
    }

    public static void checkRegistration() throws Exception {
        AppStatusEntity appStatus = AlnenorPersistenceManager.getInstance().getAppStatus(REGISTERED);
        // Only a status of exactly 1 counts as registered. A missing row or any other value opens
        // the auth frame.
        if (appStatus == null || appStatus.getStatus() != 1) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    AlnenorAuthFrame frame = AlnenorAuthFrame.getInstance();
                    frame.showFrame();
                }
            });
        } else {
            AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
            String countryCode = agency.getCountry();
                        
            // PropUtil is initialised with the country's group when that group is non-empty,
            // otherwise with the raw country code. GROUP_CODE keeps the group even when it is
            // empty.
            Country country = Country.getCountryByCode(countryCode);
            GROUP_CODE = country.getGroup();
            if (country.getGroup().length() > 0) {
                PropUtil.init(country.getGroup());
            } else {
                PropUtil.init(countryCode);
            }
            
            authenticate();
        }
    }

    public static void authenticate() throws Exception {
        // AuthManager is initialised before checkTrial, because initThreads reads its vault,
        // mobile and trial flags.
        AuthManager.getInstance().init();
        checkTrial();
    }

    public static void checkTrial() throws Exception {
        AppStatusEntity appStatus = AlnenorPersistenceManager.getInstance().getAppStatus(IN_TRIAL);
        // Unlike the other checks, a missing IN_TRIAL row is not treated as 0. Only an explicit
        // status 0 starts the workers and goes on to alerts; anything else opens the activation
        // frame.
        if (appStatus != null && appStatus.getStatus() == 0) {
            initThreads();
            checkAlerts();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ActivationFrame frame = ActivationFrame.getInstance();
                    frame.showFrame();
                }
            });
        }
    }

    public static void initThreads() throws Exception {
        XERO_KEY = AlnenorPersistenceManager.getInstance().getAgency().getXeroKey();
        // A key shorter than 30 characters is dropped, so a 10-character or empty key becomes null
        // before the Xero manager starts.
        if (XERO_KEY != null && XERO_KEY.length() < 30) {
            XERO_KEY = null;
        }
        
        // XeroManager is always started. SyncManager starts only when the vault is enabled or the
        // app is in trial. MailboxManager also needs mobile enabled or trial, so the mailbox never
        // runs without sync.
        XeroManager.getInstance().start();
        
        AuthManager am = AuthManager.getInstance();
        
        if (am.isVaultEnabled() || am.isInTrial()) {
            SyncManager.getInstance().start();
            if (am.isMobileEnabled() || am.isInTrial()) {
                MailboxManager.getInstance().start();
            }
        }
    }

    public static void checkAlerts() throws Exception {
        final AlnenorPersistenceManager sem = AlnenorPersistenceManager.getInstance();
        AppStatusEntity appStatus = sem.getAppStatus(SHOW_ALERT);
        final List<JobEntity> alertJobs = sem.getAlertJobs();
        // Because && binds tighter than ||, the main frame shows when alerts are switched off
        // (status 0) or there are no alert jobs. For example, a missing row with two alert jobs
        // opens AlertFrame.
        if (appStatus != null && appStatus.getStatus() == 0 || alertJobs.isEmpty()) {
            showMainFrame();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    AlertFrame frame = new AlertFrame(alertJobs);
                    frame.showFrame();
                }
            });
        }
    }
    
    /**
     * The top, job and customer state machines each get a single next state and transition before
     * any Swing work. Building and wiring the frame is deferred to the event thread.
     */
    public static void showMainFrame() throws Exception {
        TopStateMachine mainMenuState = TopStateMachine.getInstance();
        mainMenuState.nextStates = new byte[] {TopStateMachine.SUMMARY_VIEW_STATE};
        mainMenuState.transitionState(false);
        
        JobViewStateMachine jobsViewStateMachine = JobViewStateMachine.getInstance();
        jobsViewStateMachine.nextStates = new byte[] {JobViewStateMachine.JOB_LIST_STATE};
        jobsViewStateMachine.transitionState(true);
        
        CustomerViewStateMachine customerViewStateMachine = CustomerViewStateMachine.getInstance();
        customerViewStateMachine.nextStates = new byte[] {CustomerViewStateMachine.CUSTOMER_LIST_STATE};
        customerViewStateMachine.transitionState(true);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
	        mainFrame = AlnenorFrame.getInstance();
                TopController uiController = TopController.getInstance();

	        // The controller is given the frame's centre and menu panels before the frame is
	        // shown.
	        uiController.setMainCenterViewPanel(mainFrame.getMainCenterViewPanel());
	        uiController.setMainMenuPanel(mainFrame.getMainMenuPanel());
	        mainFrame.showFrame();
            }
        });
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        try {
            // The database starts first because every check in the chain reads through the
            // persistence manager. Exceptions thrown on this thread land in handleInitError, but
            // exceptions inside the invokeLater runnables run on the event thread and do not reach
            // this catch.
            JavaDBHelper.start();
            AlnenorUIManger.setupAlnenorUI();
            checkSyncSnapshot();
        } catch (Exception ex) {
            handleInitError(ex);
        }
    }
    
    /**
     * Reports startup failures as FATAL, using the exception's own message. Its reporter exits
     * after every successful report, whereas handleAppError exits only when exitApp is set.
     */
    public static void handleInitError(Exception ex) {
        String trace = getTraceString(ex);
        
        String errId = getErrId();

        Map map = new HashMap();
        // The error id is also stored in the ErrorInfo state map alongside the message text.
        map.put("errId", errId);
                
        String msg = Main.ERROR_HTML + ex.getMessage() + Main.HTML_END;

        // The pattern has no regex metacharacters and the id is digits only, so replaceAll acts as
        // a plain substitution here.
        msg = msg.replaceAll("@errId@", errId);

        ErrorInfo info = new ErrorInfo("Application Error", msg, trace, "General", ex, ErrorLevel.FATAL, map);

        ErrorReporter er = new ErrorReporter() {
            @Override
            public void reportError(ErrorInfo info) {
                String response = SyncManager.reportError(info);
                // Any response other than "ok" is shown as a warning, and the application stays
                // open so the user can retry.
                if ("ok".equals(response)) {
                    JOptionPane.showMessageDialog(activeFrame, "Error Report has been sent successfully.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    System.exit(0);
                } else {
                    JOptionPane.showMessageDialog(activeFrame, response, "Warning", JOptionPane.WARNING_MESSAGE);
                }
            }
        };
        JXErrorPane ep = new JXErrorPane();
        ep.setErrorInfo(info);
        ep.setErrorReporter(er);

        showErrorFrame(ep);
    }
    
    /**
     * Chooses the message, level and category by exception type. Persistence errors are SEVERE in
     * the Storage category, IOExceptions are Storage at WARNING, NullPointerExceptions get fixed
     * text, and any other exception uses getMessage, where a null message is concatenated as
     * "null".
     */
    public static void handleAppError(JFrame frame, Exception ex) {
        String trace = getTraceString(ex);
        
        String errId = getErrId();

        Map map = new HashMap();
        map.put("errId", errId);

        String userMsg = "";
        Level level = ErrorLevel.WARNING;
        String category = "Unknow";
        if (ex instanceof AlnenorPersistenceException) {
            userMsg = "Error to access database.";
            level = ErrorLevel.SEVERE;
            category = "Storage";
        } else if (ex instanceof IOException) {
            userMsg = "Error to access file. <p>" + ex.getMessage();
            category = "Storage";
        } else if (ex instanceof NullPointerException) {
            userMsg = "Null pointer exception occurred.";
        } else {
            userMsg = ex.getMessage();
        }
        
        String msg = Main.ERROR_HTML + userMsg + Main.HTML_END;

        msg = msg.replaceAll("@errId@", errId);

        ErrorInfo info = new ErrorInfo("Application Error", msg, trace, category, ex, level, map);

        ErrorReporter er = new ErrorReporter() {
            @Override
            public void reportError(ErrorInfo info) {
                String response = SyncManager.reportError(info);
                if ("ok".equals(response)) {
                    JOptionPane.showMessageDialog(activeFrame, "Error Report has been sent successfully.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    if (Main.exitApp) System.exit(0);
                } else {
                    JOptionPane.showMessageDialog(activeFrame, response, "Warning", JOptionPane.WARNING_MESSAGE);
                }
            }
        };
        JXErrorPane ep = new JXErrorPane();
        ep.setErrorInfo(info);
        ep.setErrorReporter(er);
        // The dialog goes on the given frame if it is visible, otherwise on the main frame if that
        // is visible. With neither visible, exitApp is set and the standalone error frame is used
        // instead.
        if (frame != null && frame.isVisible()) {
            JXErrorPane.showDialog(frame, ep);
            activeFrame = frame;
        } else if (mainFrame != null && mainFrame.isVisible()) {
            JXErrorPane.showDialog(mainFrame, ep);
            activeFrame = mainFrame;
        } else {
            Main.exitApp = true ;
            showErrorFrame(ep);
        }
    }
    
    private static void showErrorFrame(JXErrorPane ep) {
        // Closing this standalone frame ends the process.
        activeFrame = JXErrorPane.createFrame(null, ep);
        activeFrame.setIconImage(UIPainter.ICON_LOGO_IMAGE.getImage());
        activeFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent winEvt) {
                System.exit(0);
            }
        });
        
        // On the event thread the main frame is hidden, the error frame shown, and then
        // ShutDown.shutdown stops every manager and the database. After this only reporting or
        // closing remains.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (mainFrame != null) {
                    mainFrame.setVisible(false);
                }
                activeFrame.setVisible(true);
                ShutDown.shutdown();
            }
        });
    }
    
    /**
     * Captures the printStackTrace output as a string, encoded with the platform default charset.
     */
    private static String getTraceString(Exception ex) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        ex.printStackTrace(ps);
        ps.close();
        
        return baos.toString();
    }
    
    /**
     * nextInt(9999)+1 gives 1 to 9999, and prefixing "000" then keeping the last four characters
     * zero-pads the result. For example, 42 becomes "00042" and then "0042", and 9999 becomes
     * "0009999" and then "9999". The id is never "0000".
     */
    private static String getErrId() {
        Random r = new Random();
        int i = r.nextInt(9999) + 1;
        String errId = "000" + i;
        errId = errId.substring(errId.length() - 4);
        return errId;
    }
}
