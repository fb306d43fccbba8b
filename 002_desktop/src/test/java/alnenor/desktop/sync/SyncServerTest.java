/*
 * Starts a trial database and the local StubServer, then tests two sync paths. The first opens the
 * error window through Main.handleAppError and calls its reporter. It checks the success dialog
 * and the one report the server received. The second points the proxy at a port with nothing
 * listening, so a channel fails with NO_CONNECTION and AuthManager.init keeps the flags in the
 * database. Its finally block restores the server port for whatever runs next.
 */
package alnenor.desktop.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.desktop.StubFixture;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.stub.StubServer;

/**
 * An error report from the error window with the stand-in server, and the branch the start rests on when no server answers.
 */
public class SyncServerTest {
    /**
     * The port from StubFixture.startServer, kept so the second test can point the proxy back at
     * it.
     */
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        port = StubFixture.startServer();
    }

    @Test
    public void reportFromTheErrorWindowIsSent() throws Exception {
        JFrame owner = new JFrame("owner");
        SwingUtilities.invokeAndWait(() -> owner.setVisible(true));
        // invokeLater, not invokeAndWait, keeps the test thread free while the error dialog, which
        // can be modal, is open; find then polls for its pane.
        SwingUtilities.invokeLater(() -> Main.handleAppError(owner, new Exception("Cannot open the map")));
        JXErrorPane pane = (JXErrorPane) find(JXErrorPane.class, null);

        // The error window's "Report Error" button calls the program's reporter.
        SwingUtilities.invokeLater(() -> pane.getErrorReporter().reportError(pane.getErrorInfo()));
        assertTrue(find(JOptionPane.class, "Error Report has been sent successfully.") != null);
        List<String> reports = StubServer.errorReports();
        assertEquals(1, reports.size());
        String errId = pane.getErrorInfo().getState().get("errId");
        // The report must carry the errId from the error info's state, framed by '|' and preceded
        // by the 1.0 field.
        assertTrue(reports.get(0).contains("|1.0|" + errId + "|"));
        assertTrue(reports.get(0).contains("Cannot open the map"));
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    @Test
    public void withNoServerAuthenticationFailsAndTheStoredFlagsStand() throws Exception {
        // Stores a known vault flag before the proxy switch, so the assertions after init show
        // which value was kept.
        AlnenorPersistenceManager.getInstance().setAppStatus("VaultEnabled", (byte) 0, null);
        // With no server on this port, the channel constructor below is expected to throw with
        // type NO_CONNECTION.
        StubFixture.useProxyPort(StubFixture.freePort());
        try {
            try {
                new SyncAuthenticationProbe();
                fail();
            } catch (ChannelException ex) {
                assertEquals(ChannelException.ChannelExceptionType.NO_CONNECTION, ex.getType());
            }
            AuthManager am = AuthManager.getInstance();
            am.init();
            assertFalse(am.isAuthenticated());
            assertTrue(am.isInTrial());
            assertFalse(am.isVaultEnabled()); // stored 0; the server would have said 1
            assertTrue(am.isMobileEnabled());
            assertTrue(am.isBufferEnabled());
        } finally {
            StubFixture.useProxyPort(port);
        }
    }

    /** The base of every channel: its constructor pings the sync server. */
    private static class SyncAuthenticationProbe extends SyncChannel {
        SyncAuthenticationProbe() throws ChannelException {
        }
    }

    /** Waits for a showing component of the type (a JOptionPane with the message, if given). */
    private static Component find(Class<?> type, String message) throws Exception {
        // Up to 100 tries, each draining the event queue, scanning only showing windows, then
        // sleeping 100 ms; null after about ten seconds.
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Window w : Window.getWindows()) {
                Component c = w.isShowing() ? find(w, type, message) : null;
                if (c != null) {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static Component find(Container c, Class<?> type, String message) {
        for (Component child : c.getComponents()) {
            // When a message is given, a matching child is cast to JOptionPane, so that form only
            // suits JOptionPane as the type.
            if (type.isInstance(child) && (message == null || message.equals(((JOptionPane) child).getMessage()))) {
                return child;
            }
            Component found = child instanceof Container ? find((Container) child, type, message) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
