/*
 * A trial-signup form that collects business and contact details, with a second path for
 * recovering data by serial number. initComponents stacks a red message line and notices, then
 * builds the input fields, and setupInputPanel lays them out in a grid with two buttons. "Next >"
 * runs createTrialLicence, which checks that the email is not already registered with AuthManager,
 * gathers every field into a TrialValidator, validates it and hands it to AuthController. "Recover
 * Data" sends the serial number text to AuthController.recoverData. Both paths show an
 * InputValidationException message in messageLabel.
 */
package alnenor.desktop.view.auth;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.Country;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.auth.AuthController;
import alnenor.desktop.controller.auth.TrialValidator;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

public class RegistrationPanel extends SPanel {

    /**
     * The owning frame, used as the parent of warning and error dialogs and passed on to
     * AuthController.createTrialLicence.
     */
    private AlnenorAuthFrame frame;

    private JTextField bizNameTextField;
    private JTextField firstNameTextField;
    private JTextField lastNameTextField;
    private JTextField phCounTextField;
    private JTextField phAreaTextField;
    private JTextField phoneTextField;
    private JTextField mobCounTextField;
    private JTextField mobAreaTextField;
    private JTextField mobileTextField;
    private JTextField emailTextField;
    private JTextField tradingAsTextField;
    private JTextField address1TextField;
    private JTextField address2TextField;
    private JTextField suburbTextField;
    private JTextField cityTownTextField;
    private JTextField postalCodeTextField;
    private JComboBox countryComboBox;
    /**
     * Unlike the other text fields, this one gets no SDocument binding. Only the recover action
     * reads it.
     */
    private JTextField serailNoTextField;
    private JLabel messageLabel;

    public RegistrationPanel(Color bgColor, AlnenorAuthFrame frame) {
        super(bgColor);
        this.frame = frame;
        initComponents();
    }

    @Override
    protected final void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(true);
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setBackground(UIPainter.MAIN_WHITE);
        // Starts as a single space rather than empty text, so the line keeps its height when there
        // is no message. Both actions reset it to " " before they run.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.RED);
        messageLabel.setOpaque(false);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(messageLabel);
        add(Box.createVerticalStrut(8));
        JLabel alertLabel = new JLabel("Please ensure you are connected to the Internet before starting");
        alertLabel.setForeground(Color.RED);
        alertLabel.setFont(alertLabel.getFont().deriveFont(Font.BOLD));
        alertLabel.setOpaque(false);
        alertLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(alertLabel);
        add(Box.createVerticalStrut(8));
        JTextArea messageArea = new JTextArea(
                "Welcome to Jobsheet! This is the full version and includes in the free trial automatic backups and Jobsheet Mobile so you can \n"
                + "give all features a go. Contact us if you have questions on +64 21 555010.");
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setBorder(null);
        messageArea.setLineWrap(true);
        messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(messageArea);
        add(Box.createVerticalStrut(16));

        bizNameTextField = new JTextField(20);
        // Each field's document comes from SDocument, keyed by AgencyEntity and a property name.
        // The column count passed to JTextField only sets the preferred width: 20 for full fields,
        // 3 or 6 for the phone parts.
        SDocument.setComponentDocument(bizNameTextField, AgencyEntity.class, "bizName");
        firstNameTextField = new JTextField(20);
        SDocument.setComponentDocument(firstNameTextField, AgencyEntity.class, "firstName");
        lastNameTextField = new JTextField(20);
        SDocument.setComponentDocument(lastNameTextField, AgencyEntity.class, "lastName");
        phCounTextField = new JTextField(3);
        SDocument.setComponentDocument(phCounTextField, AgencyEntity.class, "phCoun");
        phAreaTextField = new JTextField(3);
        SDocument.setComponentDocument(phAreaTextField, AgencyEntity.class, "phArea");
        phoneTextField = new JTextField(6);
        SDocument.setComponentDocument(phoneTextField, AgencyEntity.class, "phone");
        mobCounTextField = new JTextField(3);
        SDocument.setComponentDocument(mobCounTextField, AgencyEntity.class, "mobCoun");
        mobAreaTextField = new JTextField(3);
        SDocument.setComponentDocument(mobAreaTextField, AgencyEntity.class, "mobArea");
        mobileTextField = new JTextField(6);
        SDocument.setComponentDocument(mobileTextField, AgencyEntity.class, "mobile");
        emailTextField = new JTextField(20);
        SDocument.setComponentDocument(emailTextField, AgencyEntity.class, "email");
        tradingAsTextField = new JTextField(20);
        SDocument.setComponentDocument(tradingAsTextField, AgencyEntity.class, "tradingAs");
        address1TextField = new JTextField(20);
        SDocument.setComponentDocument(address1TextField, AgencyEntity.class, "address1");
        address2TextField = new JTextField(20);
        SDocument.setComponentDocument(address2TextField, AgencyEntity.class, "address2");
        suburbTextField = new JTextField(20);
        SDocument.setComponentDocument(suburbTextField, AgencyEntity.class, "suburb");
        cityTownTextField = new JTextField(20);
        SDocument.setComponentDocument(cityTownTextField, AgencyEntity.class, "cityTown");
        postalCodeTextField = new JTextField(20);
        SDocument.setComponentDocument(postalCodeTextField, AgencyEntity.class, "postalCode");
        // The combo box is forced to Widths.FIELD_WIDTH wide while keeping its natural height, and
        // it starts on Country.nzl. createTrialLicence casts the selected item to Country to read
        // its code.
        countryComboBox = new JComboBox(Country.getSelectedCountries());
        countryComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, countryComboBox.getPreferredSize().height));
        countryComboBox.setSelectedItem(Country.nzl);
        // The serial field is wider, at 30 columns, and is later given a two-column span in the
        // grid.
        serailNoTextField = new JTextField(30);

        JPanel inputPanel = setupInputPanel();
        inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(inputPanel);
        add(Box.createVerticalStrut(16));
        add(Box.createVerticalBox());
    }

    @Override
    public void refresh(boolean fromParent) {
        // Only a refresh that is not from the parent re-lays out and repaints. No field is cleared
        // or reloaded, so values typed earlier survive a refresh.
        if (!fromParent) {
            validate();
            repaint();
        }
    }

    private JPanel setupInputPanel() {
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);

        // Each label and its input share the last argument, the row, and take adjacent values in
        // the second argument: 0 and 1 for the contact side, 2 and 3 for the address side. The two
        // sides are added interleaved, row by row.
        inputPanel.add(new JLabel("Business Name*"), GridBagUtil.setConstraints(0, 0, 1, 20));
        inputPanel.add(bizNameTextField, GridBagUtil.setConstraints(1, 1, 1, 20));
        inputPanel.add(new JLabel("Trading As  "), GridBagUtil.setConstraints(0, 2, 1, 20));
        inputPanel.add(tradingAsTextField, GridBagUtil.setConstraints(1, 3, 1, 20));
        inputPanel.add(new JLabel("Your First Name*"), GridBagUtil.setConstraints(0, 0, 2));
        inputPanel.add(firstNameTextField, GridBagUtil.setConstraints(1, 1, 2));
        inputPanel.add(new JLabel("Address 1*"), GridBagUtil.setConstraints(0, 2, 2));
        inputPanel.add(address1TextField, GridBagUtil.setConstraints(1, 3, 2));
        inputPanel.add(new JLabel("Last Name*"), GridBagUtil.setConstraints(0, 0, 3));
        inputPanel.add(lastNameTextField, GridBagUtil.setConstraints(1, 1, 3));
        inputPanel.add(new JLabel("Address 2  "), GridBagUtil.setConstraints(0, 2, 3));
        inputPanel.add(address2TextField, GridBagUtil.setConstraints(1, 3, 3));

        // Phone number parts
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(8, 0, 0, 0));
        panel.setOpaque(false);
        JLabel label = new JLabel("Country Code    ");
        // The caption font is two points smaller than the label default and italic; for example,
        // 12 becomes 10. All six caption labels in the phone and mobile sub-panels share this one
        // font.
        Font lFont = label.getFont().deriveFont((float) label.getFont().getSize() - 2).deriveFont(Font.ITALIC);
        label.setFont(lFont);
        panel.add(label, GridBagUtil.setConstraints(1, 0, 0, 0));
        label = new JLabel("Area Code    ");
        label.setFont(lFont);
        panel.add(label, GridBagUtil.setConstraints(1, 1, 0, 0));
        label = new JLabel("Number    ");
        label.setFont(lFont);
        panel.add(label, GridBagUtil.setConstraints(1, 2, 0, 0));
        panel.add(phCounTextField, GridBagUtil.setConstraints(1, 0, 1));
        panel.add(phAreaTextField, GridBagUtil.setConstraints(1, 1, 1));
        panel.add(phoneTextField, GridBagUtil.setConstraints(1, 2, 1));
        inputPanel.add(panel, GridBagUtil.setConstraints(1, 1, 4, 1, 2));
        inputPanel.add(new JLabel("Phone*"), GridBagUtil.setConstraints(0, 0, 5));
        inputPanel.add(new JLabel("Suburb  "), GridBagUtil.setConstraints(0, 2, 4));
        inputPanel.add(suburbTextField, GridBagUtil.setConstraints(1, 3, 4));

        // Mobile number parts
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(8, 0, 0, 0));
        panel.setOpaque(false);
        label = new JLabel("Country Code    ");
        label.setFont(lFont);
        panel.add(label, GridBagUtil.setConstraints(1, 0, 0, 0));
        label = new JLabel("Area Code    ");
        label.setFont(lFont);
        panel.add(label, GridBagUtil.setConstraints(1, 1, 0, 0));
        label = new JLabel("Number    ");
        label.setFont(lFont);
        panel.add(label, GridBagUtil.setConstraints(1, 2, 0, 0));
        panel.add(mobCounTextField, GridBagUtil.setConstraints(1, 0, 1));
        panel.add(mobAreaTextField, GridBagUtil.setConstraints(1, 1, 1));
        panel.add(mobileTextField, GridBagUtil.setConstraints(1, 2, 1));
        inputPanel.add(panel, GridBagUtil.setConstraints(1, 1, 6, 1, 2));
        inputPanel.add(new JLabel("Mobile  "), GridBagUtil.setConstraints(0, 0, 7));
        inputPanel.add(new JLabel("City / Town*"), GridBagUtil.setConstraints(0, 2, 5));
        inputPanel.add(cityTownTextField, GridBagUtil.setConstraints(1, 3, 5));
        inputPanel.add(new JLabel("Email*"), GridBagUtil.setConstraints(0, 0, 8));
        inputPanel.add(emailTextField, GridBagUtil.setConstraints(1, 1, 8));
        inputPanel.add(new JLabel("Postal Code*"), GridBagUtil.setConstraints(0, 2, 6));
        inputPanel.add(postalCodeTextField, GridBagUtil.setConstraints(1, 3, 6));
        inputPanel.add(new JLabel("Country*"), GridBagUtil.setConstraints(0, 2, 7));
        inputPanel.add(countryComboBox, GridBagUtil.setConstraints(1, 3, 7));

        // Buttons
        final SButton okButton = new SButton("Next >");
        okButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                createTrialLicence();
            }
        });
        inputPanel.add(okButton, GridBagUtil.setConstraints(0, 3, 8, 16));
        // Glue in row 9 separates the signup form above from the recovery section below.
        inputPanel.add(Box.createVerticalGlue(), GridBagUtil.setConstraints(GridBagUtil.GLUE_BOTH, 0, 9, 4, 1));

        // Recovery
        label = new JLabel("Auto back-up Recovery");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        inputPanel.add(label, GridBagUtil.setConstraints(1, 0, 10, 4, 1, 8));
        inputPanel.add(new JLabel(
                "To restore your job information, please call support on +64 21 555010. Then enter the serial number below:"),
                GridBagUtil.setConstraints(1, 0, 11, 4, 1));
        inputPanel.add(new JLabel("Serial Number  "), GridBagUtil.setConstraints(0, 0, 12));
        inputPanel.add(serailNoTextField, GridBagUtil.setConstraints(1, 1, 12, 2, 1));
        final SButton recoverButton = new SButton("Recover Data");
        recoverButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The old message is cleared first so that it does not linger. recoverData
                    // also receives the label, and any InputValidationException it throws replaces
                    // the label text.
                    messageLabel.setText(" ");
                    AuthController.recoverData(serailNoTextField.getText(), messageLabel);
                } catch (InputValidationException ex) {
                    messageLabel.setText(ex.getMessage());
                }
            }
        });
        inputPanel.add(recoverButton, GridBagUtil.setConstraints(1, 3, 12));
        return inputPanel;
    }

    private void createTrialLicence() {
        // Only the email is trimmed; every other field is passed as typed. An empty email skips
        // the lookup and is left to TrialValidator.
        String email = emailTextField.getText().trim();
         if (email.length() > 0) {
                try {
                  // If the address is already registered, a warning dialog is shown, focus goes
                  // back to the email field, and nothing is validated or sent.
                  if(AuthManager.getInstance().isEmailExisting(email)) {
                    JOptionPane.showMessageDialog(frame, "The email address has already been registered, please use another one or contact Jobsheet support.",
                                                  "Warning", JOptionPane.WARNING_MESSAGE);
                    emailTextField.grabFocus();
                    return;
                  }
               } catch (Exception ex) {
                   JOptionPane.showMessageDialog(frame, ex.getMessage(),
                           "Error", JOptionPane.ERROR_MESSAGE);
                    emailTextField.grabFocus();
                    return;                
               }
        }

        try {
            // The previous error is cleared before a new attempt, so a message shown afterwards
            // belongs to this attempt.
            messageLabel.setText(" ");
            String bizName = bizNameTextField.getText();
            String firstName = firstNameTextField.getText();
            String lastName = lastNameTextField.getText();
            String phCoun = phCounTextField.getText();
            String phArea = phAreaTextField.getText();
            String phone = phoneTextField.getText();
            String mobCoun = mobCounTextField.getText();
            String mobArea = mobAreaTextField.getText();
            String mobile = mobileTextField.getText();
            String tradingAs = tradingAsTextField.getText();
            String address1 = address1TextField.getText();
            String address2 = address2TextField.getText();
            String suburb = suburbTextField.getText();
            String cityTown = cityTownTextField.getText();
            String postalCode = postalCodeTextField.getText();
            // Country is sent as its code from the Country enum, not as the displayed item.
            String country = ((Country) countryComboBox.getSelectedItem()).getCode();
            TrialValidator trialValidator = new TrialValidator(bizName, firstName, lastName, phCoun, phArea, phone, mobCoun, mobArea, mobile, email, tradingAs,
                    address1, address2, suburb, cityTown, postalCode, country, "TBD", null);
            // validate throws InputValidationException before AuthController is called, so invalid
            // input never reaches createTrialLicence. Only that exception type is caught here and
            // shown in messageLabel.
            trialValidator.validate();
            // The frame is passed along together with the same messageLabel used for errors here.
            AuthController.createTrialLicence(messageLabel, trialValidator, frame);

        } catch (InputValidationException ex) {
            messageLabel.setText(ex.getMessage());
        }
    }
}
