/*
 * Drives trial sign-up, data recovery and activation against the server that StubFixture starts.
 * Each test checks two kinds of refusal: the program's own input refusals, and the server refusals
 * that the program displays. The class setup runs in a fixed order: it starts the database, signs
 * up a trial, installs the look and feel, and only then starts that server. Every test relies on
 * this shared state. Asynchronous controller calls report back into a JLabel that starts out
 * holding a single space, and await polls until that text changes.
 */
package alnenor.desktop.controller.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.desktop.StubFixture;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.entity.sync.DataSetEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.loader.StartTest;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.SyncDataSet;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.data.RecoveryDataManager;
import alnenor.desktop.view.auth.AlnenorAuthFrame;
import alnenor.desktop.view.lookandfeel.AlnenorUIManger;
import alnenor.desktop.view.top.ActivationFrame;

/**
 * Trial sign-up, recovery and activation with the stand-in server: the licence server and the vault refuse, the program shows
 * their refusal, and its own checks come before any server call.
 */
public class LicenceServerTest {
    /**
     * A serial in the form the program accepts, so calls with it reach the server; the short "123"
     * used below is refused locally instead.
     */
    private static final String SERIAL = "ABCDE-FGHIJ-KLMNO-PQRST-U";
    /**
     * The text that both licence-server refusals are expected to leave in the label.
     */
    private static final String REFUSED = "The licence server refused: no valid purchase found.";

    @BeforeClass
    public static void start() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        AlnenorUIManger.setupAlnenorUI();
        StubFixture.startServer();
    }

    @Test
    public void trialRegistrationIsRefusedByTheLicenceServer() throws Exception {
        // "Next >" first asks whether the email is taken, then the form checks its own fields.
        assertFalse(AuthManager.getInstance().isEmailExisting("abc"));
        try {
            // fail() is reached only if validate accepts the malformed address.
            validator("abc").validate();
            fail();
        } catch (InputValidationException ex) {
            assertEquals("Invalid email format", ex.getMessage());
        }

        // The auth frame is handed to createTrialLicence, so it is shown first on the EDT and
        // hidden again at the end so that it does not stay up for the other tests.
        SwingUtilities.invokeAndWait(() -> AlnenorAuthFrame.getInstance().showFrame());
        JLabel label = new JLabel(" ");
        TrialValidator validator = validator("bob@builders.example");
        validator.validate();
        AuthController.createTrialLicence(label, validator, AlnenorAuthFrame.getInstance());
        // await returns as soon as the label's text is no longer the single space it was created
        // with.
        assertEquals(REFUSED, await(label));
        SwingUtilities.invokeAndWait(() -> AlnenorAuthFrame.getInstance().setVisible(false));
    }

    @Test
    public void recoveryBySerialIsRefusedByTheVault() throws Exception {
        try {
            // A short serial makes the controller throw InputValidationException before anything
            // is sent.
            AuthController.recoverData("123", new JLabel());
            fail();
        } catch (InputValidationException ex) {
            assertEquals("Enter a valid serial number", ex.getMessage());
        }

        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        // Registers the sync data sets so that getAllDataSets has rows to hand to the recovery.
        spm.initDataSet(SyncDataSet.getDataSet());
        List<DataSetEntity> dataSets = spm.getAllDataSets();
        String response = RecoveryDataManager.getInstance().recoverData(null, SERIAL, dataSets);
        assertEquals("The back-up vault refused the recovery: serial number " + SERIAL + " is not valid.", response);
        // A refused recovery must leave every data set not done.
        assertTrue(spm.getAllDataSets().stream().noneMatch(DataSetEntity::isDone));
    }

    @Test
    public void startAuthenticatesAndActivationIsRefused() throws Exception {
        // Runs the start-up check on the trial signed up in start(); the activation frame it
        // leaves showing must then be found.
        Main.checkSyncSnapshot();
        assertTrue(AuthManager.getInstance().isAuthenticated());
        assertTrue(AuthManager.getInstance().isInTrial());
        Frame activation = StartTest.showing(ActivationFrame.class);
        assertTrue(activation != null);

        JLabel label = new JLabel(" ");
        try {
            AuthController.activate("123", label);
            fail();
        } catch (InputValidationException ex) {
            assertEquals("Enter a valid serial number", ex.getMessage());
        }
        // The well-formed serial goes to the licence server asynchronously, and the refusal
        // arrives later in the label.
        AuthController.activate(SERIAL, label);
        assertEquals(REFUSED, await(label));
        // After the refusal the activation frame stays up and the stored InTrial status is still
        // 1.
        assertTrue(activation.isShowing());
        assertEquals(1, AlnenorPersistenceManager.getInstance().getAppStatus("InTrial").getStatus());
    }

    private static TrialValidator validator(String email) {
        return new TrialValidator("Bob's Builders", "Bob", "Jones", "64", "9", "5551234", "", "", "", email, "",
                "2 High Street", "", "", "Wellington", "6011", "nzl", "TBD", null);
    }

    /**
     * Polls up to 200 times at 100 ms, about 20 seconds, while the text is still a single space;
     * on timeout it returns that space, so the caller's assertEquals fails showing it.
     */
    private static String await(JLabel label) throws Exception {
        for (int i = 0; i < 200 && " ".equals(label.getText()); i++) {
            Thread.sleep(100);
        }
        return label.getText();
    }
}
