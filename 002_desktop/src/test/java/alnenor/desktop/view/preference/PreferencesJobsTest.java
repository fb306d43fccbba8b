/*
 * The three preference panels are built directly, refreshed from the database, filled in by field
 * name, and saved by clicking their buttons. The tax type and staff popups they open are covered
 * as well, and so are the tax and staff validators on their own. Where a save or refresh finishes
 * later, the test polls with await, either for the stored value or for the panel's message or
 * button. One trial database and one frame serve every test, so the state each test leaves stays
 * for the next. That includes the key server URL set as a JVM-wide system property.
 */
package alnenor.desktop.view.preference;

import static alnenor.desktop.TestUi.answer;
import static alnenor.desktop.TestUi.await;
import static alnenor.desktop.TestUi.click;
import static alnenor.desktop.TestUi.field;
import static alnenor.desktop.TestUi.find;
import static alnenor.desktop.TestUi.start;
import static alnenor.desktop.TestUi.tick;
import static alnenor.desktop.TestUi.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.common.util.DateOffset;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.StubFixture;
import alnenor.desktop.TrialFixture;
import alnenor.desktop.controller.auth.AgencyController;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.staff.StaffController;
import alnenor.desktop.controller.staff.StaffValidator;
import alnenor.desktop.controller.tax.TaxController;
import alnenor.desktop.controller.tax.TaxTypeValidator;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.staff.EditStaffPopup;
import alnenor.desktop.view.popup.tax.CreateTaxTypePopup;
import alnenor.desktop.view.popup.tax.EditTaxTypePopup;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;
import alnenor.stub.StubServer;

/**
 * The three preference tabs as the user fills them, and the tax type and staff
 * popups they open, on the trial state with the stand-in server answering.
 */
public class PreferencesJobsTest {
    /**
     * The persistence singleton, used to read back what each save stored.
     */
    private static AlnenorPersistenceManager spm;
    /**
     * The shown main frame, passed as the parent to the logo and tax controllers.
     */
    private static AlnenorFrame frame;

    @BeforeClass
    public static void signUp() throws Exception {
        TrialFixture.startDatabase();
        TrialFixture.signUpTrial();
        PropUtil.init("nzl");
        StubFixture.startServer();
        // The server is started before the frame is shown; the frame is shown on the event thread.
        SwingUtilities.invokeAndWait(() -> AlnenorFrame.getInstance().setVisible(true));
        frame = AlnenorFrame.getInstance();
        spm = AlnenorPersistenceManager.getInstance();
    }

    @Test
    public void standardPreferencesSaveDetailsAndAlertChoice() throws Exception {
        // Built outside the frame with a background constant; refresh(true) loads the stored
        // values into its fields.
        StandardPreferencesDetailsPanel panel = new StandardPreferencesDetailsPanel(UIPainter.MAIN_WHITE);
        panel.refresh(true);
        JCheckBox alert = field(panel, "alertCheckBox");
        // On the trial state the alert box starts ticked, so unticking it below is a real change.
        assertTrue(alert.isSelected());
        text(panel, "phCounTextField", "61");
        text(panel, "mobCounTextField", "64");
        text(panel, "mobAreaTextField", "21");
        text(panel, "mobileTextField", "1234567");
        text(panel, "tradingAsTextField", "Acme");
        alert.setSelected(false);
        // The message is set by the time click returns, while the stored agency is polled for
        // below.
        click(panel, "Save changes");
        assertEquals("The changes saved", label(panel));
        await(() -> "Acme".equals(spm.getAgency().getTradingAs()));
        AgencyEntity agency = spm.getAgency();
        // Each text field is parsed into a number, so "61" is stored as the Short 61 and "1234567"
        // as the Integer 1234567.
        assertEquals(Short.valueOf((short) 61), agency.getPhCoun());
        assertEquals(Short.valueOf((short) 64), agency.getMobCoun());
        assertEquals(Short.valueOf((short) 21), agency.getMobArea());
        assertEquals(Integer.valueOf(1234567), agency.getMobile());
        // The unticked alert is stored as status 0 under "ShowAlert", and a later refresh reads it
        // back into the box.
        assertEquals(0, spm.getAppStatus("ShowAlert").getStatus());
        panel.refresh(true);
        assertFalse(alert.isSelected());
    }

    @Test
    public void badEmailAndXeroKeyAreRefusedAndNothingSaved() throws Exception {
        StandardPreferencesDetailsPanel panel = new StandardPreferencesDetailsPanel(UIPainter.MAIN_WHITE);
        panel.refresh(true);
        // A changed email is first checked with the licence server, which knows none.
        text(panel, "emailTextField", "abc");
        click(panel, "Save changes");
        // "abc" is refused before anything is saved.
        assertEquals("Invalid email format", label(panel));
        // A valid address is left in the field, so the save below stores it.
        text(panel, "emailTextField", "ann@acme.example");

        // No Xero server here: checkXeroKey's reason for the failure is shown.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The port came from a socket that is already closed, so nothing listens there and the
            // key check's connection fails. The property stays set for later tests in this JVM.
            System.setProperty("xero.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        text(panel, "xeroKeyTextField", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123");
        AbstractButton save = find(panel, AbstractButton.class, "Save changes");
        // Clicked through start because the OK box that follows blocks until it is answered.
        start(save::doClick);
        assertTrue(answer("OK").startsWith("Xero is not available: "));
        // The key is not stored, yet the email change from the same save is.
        assertNull(spm.getAgency().getXeroKey());
        assertEquals("ann@acme.example", spm.getAgency().getEmail());
    }

    @Test
    public void invoicePreferencesAndLogo() throws Exception {
        InvoicePreferencesPanel panel = new InvoicePreferencesPanel(UIPainter.MAIN_WHITE);
        panel.refresh(true);
        ((STextArea) field(panel, "temsTextArea")).setText("Please pay by the due date");
        ((JComboBox) field(panel, "termsComboBox")).setSelectedItem(DateOffset.getOffset("14d"));
        text(panel, "gstNoTextField", "123-456-789");
        // Only cash is ticked, so cheque is stored as false.
        tick(panel, "cashCheckBox");
        click(panel, "Save changes");
        assertEquals("Preferences saved", label(panel));
        // The invoice preference row may not exist until the first save, so the test waits for it.
        await(() -> spm.getInvoicePref() != null);
        InvoicePrefEntity prefs = spm.getInvoicePref();
        assertEquals("Please pay by the due date", prefs.getPaymentTerms());
        assertEquals("14d", prefs.getDefaultPaymentTerm());
        assertEquals("123-456-789", prefs.getGstNo());
        assertTrue(prefs.getCashMethod());
        assertFalse(prefs.getChequeMethod());

        JLabel message = field(panel, "messageLabel");
        File notImage = File.createTempFile("logo", ".png");
        // Text content under a .png name, so the image cannot be read and the upload fails.
        Files.write(notImage.toPath(), "not an image".getBytes());
        AgencyController.uploadLogo(panel, message, notImage, frame);
        // The test waits for the failure message and then for the progress window to close, before
        // starting the next upload.
        await(() -> message.getText().startsWith("Logo"));
        awaitProgressGone();
        assertEquals("Logo upload failed. Please ensure the logo is the right format and size.", message.getText());

        File logo = File.createTempFile("logo", ".png");
        // A 300 by 120 image is stored as 100 by 40: both sides are divided by three, so the 5:2
        // shape is kept.
        ImageIO.write(new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB), "png", logo);
        AgencyController.uploadLogo(panel, message, logo, frame);
        await(() -> message.getText().equals("The logo has been uploaded"));
        awaitProgressGone();
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(spm.getAgency().getLogo()));
        assertEquals(40, stored.getHeight());
        assertEquals(100, stored.getWidth());

        // Removal asks first; answering Yes clears the stored logo.
        start(() -> AgencyController.removeLogo(panel, message, frame));
        assertEquals("Are you sure you want to remove the current logo?", answer("Yes"));
        await(() -> message.getText().equals("The logo has been removed"));
        assertNull(spm.getAgency().getLogo());
    }

    @Test
    public void taxTypesAddEditRemove() throws Exception {
        InvoicePreferencesPanel panel = new InvoicePreferencesPanel(UIPainter.MAIN_WHITE);
        panel.refresh(true);
        JLabel message = field(panel, "messageLabel");
        start(() -> TaxController.createNewTaxTypePopup(panel, message, frame));
        CreateTaxTypePopup create = window(CreateTaxTypePopup.class);
        text(create, "labelInputField", "VAT");
        // 150 is above the allowed range, so the popup stays open with the range message.
        text(create, "rateInputField", "150");
        click(create, "Ok");
        assertEquals("Please enter a valid tax rate (0.00% - 99.99%)", label(create));
        text(create, "rateInputField", "12.5");
        click(create, "Ok");
        // The new tax type shows as a button on the panel once the save completes.
        await(() -> find(panel, AbstractButton.class, "VAT") != null);
        TaxTypeEntity vat = active("VAT");
        // The rate typed as "12.5" is stored with a percent sign, as "12.5%".
        assertEquals("12.5%", vat.getTaxRate());

        start(() -> TaxController.createEditTaxTypePopup(vat, panel, message, frame));
        EditTaxTypePopup edit = window(EditTaxTypePopup.class);
        text(edit, "rateInputField", "10");
        click(edit, "Ok");
        // Editing the rate keeps the old row but marks it inactive and adds an active VAT row at
        // "10%". That is why active is used for lookups after this point.
        await(() -> message.getText().endsWith("has been updated sucessfully"));
        assertEquals("10%", active("VAT").getTaxRate());
        assertFalse(((TaxTypeEntity) spm.find(TaxTypeEntity.class, vat.getTaxTypeId())).getActive());

        // Looked up again because vat now refers to the inactive row.
        TaxTypeEntity edited = active("VAT");
        start(() -> TaxController.deleteTaxType(edited, panel, message, frame));
        assertEquals("Are you sure you want to delete the tax type?", answer("Yes"));
        await(() -> find(panel, AbstractButton.class, "VAT") == null);
        assertNull(active("VAT"));
        // Removing VAT leaves the trial state's GST type active.
        assertNotNull(active("GST"));
    }

    @Test
    public void staffAddEditRemoveWithMobileLogin() throws Exception {
        StaffPreferencesPanel panel = new StaffPreferencesPanel(UIPainter.MAIN_WHITE);
        panel.refresh(true);
        // The panel's message, set with each refresh of its staff list, changes on the event
        // thread only.
        JLabel message = field(panel, "messageLabel");
        List<String> offEventThread = new CopyOnWriteArrayList<String>();
        // Records any change to the message's text made off the event thread; the last assertion
        // needs this list to stay empty.
        message.addPropertyChangeListener("text", e -> {
            if (!SwingUtilities.isEventDispatchThread()) {
                offEventThread.add(message.getText());
            }
        });
        tick(panel, "smsCheck");
        addUser(panel, "Bob", "Jones", "bob");
        await(() -> find(panel, AbstractButton.class, "Bob Jones") != null);
        StaffEntity bob = spm.findStaffByName("Bob", "Jones");
        // The mobile login takes the typed username and is enabled because enableCheck was ticked.
        assertEquals("bob", bob.getMobileStaffId().getUserName());
        assertTrue(bob.getMobileStaffId().isEnabled());
        // "Send mobile software to phone": the download link goes out by the SMS gateway.
        await(() -> !StubServer.smsMessages().isEmpty());
        String link = StubServer.smsMessages().get(0);
        assertTrue(link, link.startsWith("action=WAP&agencyId=42&"));
        assertTrue(link, link.contains("&agencyName=Acme+Plumbing&mobileNo=64211234567&userName=Ann+Smith"));

        // A name that differs from an existing one only in letter case is refused as a duplicate.
        addUser(panel, "bob", "JONES", "bobby");
        assertEquals("The staff \"bob JONES\" is already existing", label(panel));
        // A new name with a username already taken is refused.
        addUser(panel, "Carl", "Diaz", "bob");
        assertEquals("The username already exsits.", label(panel));

        start(() -> StaffController.createEditStaffPopup(bob, panel, message));
        EditStaffPopup edit = window(EditStaffPopup.class);
        text(edit, "lastNameTextField", "Smith");
        // Renaming to an existing staff member's name in lower case is refused, and the popup
        // stays open with the message.
        text(edit, "firstNameTextField", "ann");
        click(edit, "Ok");
        assertEquals("The staff \"ann Smith\" is already existing", label(edit));
        text(edit, "firstNameTextField", "Bob");
        text(edit, "lastNameTextField", "Jonas");
        click(edit, "Ok");
        await(() -> find(panel, AbstractButton.class, "Bob Jonas") != null);
        // The mobile login keeps its username across the rename.
        assertEquals("bob", spm.findStaffByName("Bob", "Jonas").getMobileStaffId().getUserName());

        StaffEntity jonas = spm.findStaffByName("Bob", "Jonas");
        // The delete is soft: the row stays with isOnBoard false, and only its button leaves the
        // panel.
        start(() -> StaffController.softDeleteStaff(jonas, panel, message));
        assertEquals("Are you sure you want to delete the staff?", answer("Yes"));
        await(() -> find(panel, AbstractButton.class, "Bob Jonas") == null);
        assertFalse(spm.findStaffByName("Bob", "Jonas").isOnBoard());
        assertTrue(offEventThread.toString(), offEventThread.isEmpty());
    }

    @Test
    public void validatorsRefuseBadInput() throws Exception {
        String range = "Please enter a valid tax rate (0.00% - 99.99%)";
        // 100, -1 and non-numbers are refused, while 0 and "99.99%" pass, so both ends of the
        // range count and a trailing percent sign is accepted.
        refused(range, () -> new TaxTypeValidator("VAT", "100", "").validate());
        refused(range, () -> new TaxTypeValidator("VAT", "-1", "").validate());
        refused(range, () -> new TaxTypeValidator("VAT", "abc", "").validate());
        assertTrue(new TaxTypeValidator("Zero", "0", "").validate());
        assertTrue(new TaxTypeValidator("Top", "99.99%", "").validate());
        // A mobile number of only a space counts as missing.
        refused("Mobile No is required", () -> new StaffValidator(null, "Dan",
                "Wu", " ", "dan", "pw", true).validate());
    }

    /**
     * Like Runnable, but able to throw the checked exceptions that the validators declare.
     */
    private interface Check {
        void run() throws Exception;
    }

    /**
     * The AssertionError is outside the catch, so an accepted input fails the test; any exception
     * other than InputValidationException propagates.
     */
    private static void refused(String message, Check check) throws Exception {
        try {
            check.run();
            throw new AssertionError("accepted; expected: " + message);
        } catch (InputValidationException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    /**
     * Every call enters the same mobile number and password, so only the name and username differ
     * between added staff.
     */
    private static void addUser(StaffPreferencesPanel panel, String first, String last, String user) throws Exception {
        text(panel, "firstNameTextField", first);
        text(panel, "lastNameTextField", last);
        tick(panel, "enableCheck");
        text(panel, "mobileNoTextField", "64211234567");
        text(panel, "userNameTextField", user);
        text(panel, "passwordTextField", "secret1");
        click(panel, "Add User");
    }

    /**
     * Returns the first active tax type with that label, or null when none is active.
     */
    private static TaxTypeEntity active(String label) throws Exception {
        for (TaxTypeEntity t : spm.getAgency().getTaxTypes()) {
            if (t.getActive() && t.getTaxLabel().equals(label)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Sets the text on the event thread and waits until it is done.
     */
    private static void text(Object owner, String name, String value) throws Exception {
        JTextField f = field(owner, name);
        SwingUtilities.invokeAndWait(() -> f.setText(value));
    }

    private static String label(Object owner) throws Exception {
        return ((JLabel) field(owner, "messageLabel")).getText();
    }

    /**
     * The logo tasks show and hide their progress window off the event thread; the next task
     * starts only once the last one's window is gone, as a user's next click would.
     */
    private static void awaitProgressGone() throws Exception {
        // Disposed windows are no longer displayable, so a closed progress window no longer
        // matches.
        await(() -> Arrays.stream(Window.getWindows())
                .noneMatch(w -> w instanceof GenericProcessingDialog && w.isDisplayable()));
    }
}
