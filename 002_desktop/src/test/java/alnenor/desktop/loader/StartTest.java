/*
 * Runs Main.checkSyncSnapshot twice: first on a database with no sign-up, then after a trial
 * sign-up. Each time it checks which frame the chain leaves showing, plus the auth flags and
 * loaded properties after the second run. The static helpers poll Swing frames or walk component
 * trees; StartErrorTest calls find, so these helpers serve more than this class.
 */
package alnenor.desktop.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.util.PropUtil;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.auth.AlnenorAuthFrame;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.top.ActivationFrame;

/**
 * The start chain opens the window its gate asks for.
 */
public class StartTest {

    @BeforeClass
    public static void startDatabase() throws Exception {
        TrialFixture.startDatabase();
        AlnenorUIManger.setupAlnenorUI();
    }

    @Test
    public void freshDatabaseStopsAtRegistrationThenTrialOpensActivation() throws Exception {
        Main.checkSyncSnapshot();
        assertTrue(showing(AlnenorAuthFrame.class) != null);
        // Hiding runs through invokeAndWait on the event thread, so the registration frame is gone
        // before the sign-up and the second chain run begin.
        SwingUtilities.invokeAndWait(() -> AlnenorAuthFrame.getInstance().setVisible(false));

        TrialFixture.signUpTrial();
        Main.checkSyncSnapshot();
        Frame activation = showing(ActivationFrame.class);
        assertTrue(activation != null);
        assertTrue(hasText(activation, "Your trial has 20 days to go"));
        // No sync server answers here: authentication failed, the stored trial flags stand.
        assertFalse(AuthManager.getInstance().isAuthenticated());
        assertTrue(AuthManager.getInstance().isInTrial());
        // The chain loaded the properties of the agency's country.
        assertEquals("GST No.", PropUtil.get("label.field.InvoicePrefEntity.gstNo"));
    }

    /**
     * Each of up to 100 tries first drains queued event-thread work with an empty invokeAndWait,
     * so any queued window opening has run. It then scans the frames and sleeps 100 ms. Returns
     * null after about ten seconds with no match.
     */
    public static Frame showing(Class<?> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Frame f : Frame.getFrames()) {
                if (type.isInstance(f) && f.isShowing()) {
                    return f;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Depth-first search for a JLabel whose text equals the given text exactly; buttons and other
     * text components never match.
     */
    static boolean hasText(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())) {
                return true;
            }
            if (child instanceof Container && hasText((Container) child, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search over the children and deeper; the container passed in is not itself
     * tested against the type.
     */
    static boolean find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) || child instanceof Container && find((Container) child, type)) {
                return true;
            }
        }
        return false;
    }
}
