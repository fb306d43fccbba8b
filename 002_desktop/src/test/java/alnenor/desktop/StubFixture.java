package alnenor.desktop;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import alnenor.desktop.sync.EntityUtil;
import alnenor.desktop.view.popup.top.SyncBackupPopup;
import alnenor.stub.StubServer;

/**
 * Test setup: the stand-in server (stubs/server) started in-process on free ports, and the
 * program's fixed hosts pointed at it as the start command does (the HTTP proxy settings); and
 * what the sync tests do with it: rows in its string form, waits for its passes.
 */
public class StubFixture {

    /** Starts the server; returns its HTTP port. */
    public static int startServer() throws Exception {
        // The server gets a port found just before. useProxyPort then routes the program's HTTP
        // through it.
        int port = StubServer.start(0, freePort());
        useProxyPort(port);
        return port;
    }

    public static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static int freePort() throws Exception {
        // The port is released when the socket closes, so the caller can bind it next.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The string form the server hands out: every pair named by its field, null as the marker. */
    public static String form(Object entity) throws Exception {
        String row = EntityUtil.serialize(entity);
        // Only the first "=[id=" is renamed, to the entity's @id field. If that field were named
        // jobId, "...=[id=7" would become "...=[jobId=7".
        return row.replaceFirst("=\\[id=", "=[" + EntityUtil.getField(entity.getClass(), "@id").getName() + "=");
    }

    /** Waits up to 30 s for what a pass through the server does. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // 300 tries 100 ms apart make the 30 s. The condition is checked once more in the assert,
        // so a late true still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A click on "Backup now" or "Sync now": hands a popup to the pass and waits until the pass
     * has taken its spinner away.
     */
    public static void wake(Consumer<SyncBackupPopup> pass) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        SyncBackupPopup[] popup = new SyncBackupPopup[1];
        // The popup is built on the event thread. Only the pass, run on this thread, ends the
        // wait, by calling removeSpinner.
        SwingUtilities.invokeAndWait(() -> popup[0] = new SyncBackupPopup(new JFrame()) {
            @Override
            public void removeSpinner() {
                super.removeSpinner();
                done.countDown();
            }
        });
        pass.accept(popup[0]);
        // Fails if the spinner is still there after 30 s.
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }
}
