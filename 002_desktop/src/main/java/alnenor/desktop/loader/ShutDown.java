/*
 * Stops the sync, mailbox, Xero and auth managers and then the embedded database. main runs this
 * on a new thread between showing and disposing a shutdown splash, then exits the JVM. Main's
 * error frame calls shutdown directly.
 */
package alnenor.desktop.loader;

import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.data.SyncManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.UIPainter;

public class ShutDown {
    public static void main(String[] main) {
        Thread thread = new Thread(new Runnable() {
            public void run() {

                SplashWindow.splash(UIPainter.SPLASH_SHUTDOWN.getImage());
                shutdown();
                SplashWindow.disposeSplash();

                System.exit(0);
            }
        });
        thread.start();
    }

    public static void shutdown() {
        SyncManager.getInstance().shutdown();
        MailboxManager.getInstance().shutdown();
        XeroManager.getInstance().shutdown();
        AuthManager.getInstance().shutdown();
        // The database helper is shut down last, after every manager has been stopped.
        JavaDBHelper.shutdown();
    }
}
