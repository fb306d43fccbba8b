/*
 * Checks that, for a live-linked account, the "Jobsheet Live" menu button shows a
 * LiveLinkViewPanel in the main frame's centre. It also checks that pressing the panel's "CLICK
 * HERE" retry still leaves exactly one panel showing. start prepares the trial database, the "nzl"
 * properties, the local server and the look and feel. The test sets the server flags, runs
 * authentication, opens the main frame and waits until it is showing. The helpers flush the event
 * queue before reading components, poll for a showing frame and search for a button by its text.
 */
package alnenor.desktop.view.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.util.PropUtil;
import alnenor.desktop.StubFixture;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.loader.Main;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.livelink.LiveLinkViewPanel;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.stub.StubServer;

/**
 * A live-linked account gets the live link view; with no embedded browser (the portal is not
 * served here, and the engine stand-in refuses to start) the fallback panel with its retry link
 * shows.
 */
public class LiveLinkTest {

    @BeforeClass
    public static void start() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        StubFixture.startServer();
        AlnenorUIManger.setupAlnenorUI();
    }

    @Test
    public void liveLinkViewFallsBackToItsPanel() throws Exception {
        // These flags decide how the server answers the AuthManager init that follows, which gives
        // the live-linked account described above.
        StubServer.setFlags(true, true, true, true, false);
        AuthManager.getInstance().init();
        Main.showMainFrame();
        // The main frame may appear only after queued work, so the test polls until it is showing.
        waitShowing(AlnenorFrame.class);

        AbstractButton live = button(AlnenorFrame.getInstance().getMainMenuPanel(), "Jobsheet Live");
        SwingUtilities.invokeAndWait(live::doClick);
        List<LiveLinkViewPanel> shown = showingPanels();
        assertEquals(1, shown.size());
        AbstractButton retry = button(shown.get(0), "CLICK HERE");

        SwingUtilities.invokeAndWait(retry::doClick);
        // Retrying replaces or keeps the panel rather than adding a second one.
        assertEquals(1, showingPanels().size());
        // All frames are disposed so that none outlast the test.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    private static List<LiveLinkViewPanel> showingPanels() throws Exception {
        // An empty task run with invokeAndWait lets queued events finish before the components are
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        List<LiveLinkViewPanel> panels = new ArrayList<LiveLinkViewPanel>();
        for (Component c : AlnenorFrame.getInstance().getMainCenterViewPanel().getComponents()) {
            if (c instanceof LiveLinkViewPanel && c.isShowing()) {
                panels.add((LiveLinkViewPanel) c);
            }
        }
        return panels;
    }

    private static void waitShowing(Class<?> type) throws Exception {
        // Up to 100 tries, 100 ms apart (about 10 seconds), before failing with the type's name.
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Frame f : Frame.getFrames()) {
                if (type.isInstance(f) && f.isShowing()) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No " + type.getSimpleName() + " showing");
    }

    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            // Depth-first search; null is returned when no button in the tree has the text.
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
