/*
 * Deletes the stored MailboxDelay status after a trial sign-up and runs the whole program start.
 * It then polls the showing frames for one that holds a JXErrorPane, so a start that cannot read
 * that row must reach the error window.
 */
package alnenor.desktop.loader;

import static org.junit.Assert.assertTrue;

import org.jdesktop.swingx.JXErrorPane;
import org.junit.Test;

import alnenor.desktop.TrialFixture;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

import java.awt.Frame;

/**
 * A start that cannot read its stored delays ends in the init error window.
 */
public class StartErrorTest {

    @Test
    public void missingDelayRowEndsInTheErrorWindow() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        spm.remove(spm.getAppStatus("MailboxDelay"));

        Main.main(new String[0]);

        Frame error = null;
        // Polls up to 100 times at 100 ms each, about ten seconds in all, and stops once any
        // showing frame holds the pane.
        for (int i = 0; i < 100 && error == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && StartTest.find(f, JXErrorPane.class)) {
                    error = f;
                }
            }
        }
        assertTrue(error != null);
    }
}
