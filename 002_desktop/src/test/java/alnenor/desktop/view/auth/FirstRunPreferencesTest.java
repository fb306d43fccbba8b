/*
 * Checks the first run after a trial sign-up. The auth frame switches to the preference panel, the
 * test fills in the GST number and ticks direct debit through TestUi helpers, and then presses
 * Finish. It then expects the Activation window to be showing, the auth frame hidden and the
 * preferences saved. signUp prepares the trial database, the "nzl" properties and the look and
 * feel before any window is built.
 */
package alnenor.desktop.view.auth;

import static alnenor.desktop.TestUi.click;
import static alnenor.desktop.TestUi.field;
import static alnenor.desktop.TestUi.find;
import static alnenor.desktop.TestUi.tick;
import static alnenor.desktop.TestUi.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.util.PropUtil;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.top.ActivationFrame;

/**
 * After a trial sign-up the registration window shows the invoice preferences; "Finish" saves
 * them and goes on to authentication, which (in trial) opens the Activation window.
 */
public class FirstRunPreferencesTest {

    @BeforeClass
    public static void signUp() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        AlnenorUIManger.setupAlnenorUI();
    }

    @Test
    public void finishSavesPreferencesThenOpensActivation() throws Exception {
        // What the sign-up's success callback does (AuthController.createTrialLicence).
        SwingUtilities.invokeAndWait(() -> {
            AlnenorAuthFrame.getInstance().showFrame();
            AlnenorAuthFrame.getInstance().showRefPanel();
        });
        AlnenorAuthFrame auth = AlnenorAuthFrame.getInstance();
        assertEquals("Preferences", auth.getTitle());
        PreferencePanel panel = find(auth.getContentPane(), PreferencePanel.class, null);
        JTextField gstNo = field(panel, "gstNoTextField");
        // The text field is changed on the event thread, like every other Swing change in this
        // test.
        SwingUtilities.invokeAndWait(() -> gstNo.setText("123-456-789"));
        tick(panel, "directCheckBox");
        click(panel, "Finish");
        // A single space in messageLabel means Finish raised no validation message.
        assertEquals(" ", ((JLabel) field(panel, "messageLabel")).getText());

        ActivationFrame activation = window(ActivationFrame.class);
        assertNotNull("no Activation window", activation);
        // A new trial starts with 20 days left, and the label must match that text exactly.
        assertNotNull(find(activation.getContentPane(), JLabel.class, "Your trial has 20 days to go"));
        assertFalse(auth.isShowing());
        InvoicePrefEntity prefs = AlnenorPersistenceManager.getInstance().getInvoicePref();
        assertEquals("123-456-789", prefs.getGstNo());
        assertTrue(prefs.getDirectDebitMethod());
        // Besides the two values entered, Finish saves the GST-number reminded flag as true.
        assertTrue(prefs.getGstNoReminded());
    }
}
