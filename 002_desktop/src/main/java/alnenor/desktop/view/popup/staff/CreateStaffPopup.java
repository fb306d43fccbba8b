/*
 * Collects a new staff member's name and optional mobile login details in a dialog, checks them
 * with StaffValidator when Ok is pressed, and keeps the validator and the send-software choice for
 * the caller to read. The enable checkbox switches all mobile fields together through
 * setMobileFields, which runs once at the end of initComponents so those fields start disabled.
 * The mobile number is rewritten into international form when the field loses focus, and ticking
 * the send box starts a background connection check that may untick it again. After the dialog
 * closes the caller reads returnOption, then getValidator and isSendLink.
 */
package alnenor.desktop.view.popup.staff;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.staff.StaffValidator;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class CreateStaffPopup extends SRefreshableDialog implements ActionListener
{

    private JTextField firstNameTextField;
    private JTextField lastNameTextField;
    private JCheckBox enableCheck;
    private JLabel mobileNoLabel;
    private JTextField mobileNoTextField;
    private JCheckBox smsCheck;
    private JLabel userNameLabel;
    private JTextField userNameTextField;
    private JLabel passwordLabel;
    private JTextField passwordTextField;
    private SButton cancelButton;
    private SButton okButton;
    /**
     * Rebuilt on every Ok press, so it is null until the first press and afterwards holds the most
     * recent input.
     */
    private StaffValidator validator;
    private JLabel messageLabel;
    /**
     * Last number produced by formatting; text equal to it is left alone on focus loss, so a
     * converted number is not converted or announced twice.
     */
    private String oldMobileNo;

    public CreateStaffPopup(JFrame owner)
    {
        super(owner, "Create staff member");
        // Starts returnOption as null; only Cancel or an Ok that passes validation sets it in this
        // class.
        returnOption = null;
        initComponents();
    }

    protected void initComponents()
    {

        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.RED);
        messageLabel.setAlignmentX(0f);
        contentPane.add(messageLabel);

        contentPane.add(Box.createVerticalStrut(MARGIN));

        firstNameTextField = new JTextField(20);
        SDocument.setComponentDocument(firstNameTextField, StaffEntity.class, "firstName");

        lastNameTextField = new JTextField(20);
        SDocument.setComponentDocument(lastNameTextField, StaffEntity.class, "lastName");

        enableCheck = new JCheckBox("Enable as mobile phone user");
        enableCheck.setOpaque(false);
        enableCheck.addActionListener(
                new ActionListener()
                {

                    public void actionPerformed(ActionEvent e)
                    {
                        setMobileFields(enableCheck.isSelected());
                    }
                });

        mobileNoLabel = new JLabel("Mobile No  ");
        mobileNoTextField = new JTextField(20);
        SDocument.setComponentDocument(mobileNoTextField, MobileStaffEntity.class, "mobileNo");
        mobileNoTextField.addFocusListener(new FocusAdapter()
        {

            @Override
            public void focusLost(FocusEvent e)
            {
                // Empty text is skipped, so clearing the field triggers no formatting or message.
                // Retyping the unformatted number differs from oldMobileNo, so it is formatted and
                // announced again.
                String newMobileNo = mobileNoTextField.getText().trim();
                if (newMobileNo.length() > 0 && !newMobileNo.equals(oldMobileNo)) {
                    newMobileNo = MailboxManager.formatMobileNumber(newMobileNo);
                    // Stored before setText, so the next focus loss on this unchanged text does
                    // nothing.
                    oldMobileNo = newMobileNo;
                    mobileNoTextField.setText(newMobileNo);
                    JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                            "Mobile number has been converted to the standard international format. Please check if it's correct.", "Information", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });

        smsCheck = new JCheckBox("Send mobile software to phone");
        smsCheck.setOpaque(false);
        smsCheck.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Only ticking the box triggers the check; unticking does nothing.
                if (smsCheck.isSelected()) {
                    // The connection check runs on its own thread, so the button handler returns
                    // without waiting for it.
                    new Thread()
                    {

                        @Override
                        public void run()
                        {
                            GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Detecting internet connection ...");
                            boolean connected = MailboxManager.checkMessageConnection();
                            GenericProcessingDialog.hideProgress();
                            // On failure the box is unticked again, so isSendLink reports false.
                            if (!connected) {
                                smsCheck.setSelected(false);
                                JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                                        "No internet connection or the service is not available.", "Warning", JOptionPane.WARNING_MESSAGE);
                            }
                        }
                    }.start();
                }
            }
        });

        userNameLabel = new JLabel("Username  ");
        userNameTextField = new JTextField(20);
        SDocument.setComponentDocument(userNameTextField, MobileStaffEntity.class, "userName");

        passwordLabel = new JLabel("Password  ");
        passwordTextField = new JTextField(20);
        SDocument.setComponentDocument(passwordTextField, MobileStaffEntity.class, "authPassword");

        JPanel inputPanel = setupInputPanel();
        inputPanel.setAlignmentX(0f);
        contentPane.add(inputPanel);

        contentPane.add(Box.createVerticalStrut(MARGIN));

        JPanel buttonPanel = setupBottomPanel();
        buttonPanel.setAlignmentX(0f);
        contentPane.add(buttonPanel);

        // The enable box starts unticked, so this call disables the mobile fields and the send
        // box.
        setMobileFields(enableCheck.isSelected());
    }

    @Override
    public void refresh(boolean fromParent)
    {
        if (!fromParent) {
            showDialog(fromParent);
        }
    }

    /**
     * Read by the caller after the dialog closes; it stays false unless mobile use is enabled and
     * the connection check did not untick the box.
     */
    public boolean isSendLink()
    {
        return smsCheck.isSelected();
    }

    /**
     * Disabling also unticks the send box, so a hidden send request cannot outlive disabling
     * mobile use; enabling leaves the send box unticked for the user to choose.
     */
    private void setMobileFields(boolean selected)
    {
        mobileNoLabel.setEnabled(selected);
        mobileNoTextField.setEnabled(selected);
        userNameLabel.setEnabled(selected);
        userNameTextField.setEnabled(selected);
        passwordLabel.setEnabled(selected);
        passwordTextField.setEnabled(selected);
        smsCheck.setEnabled(selected);
        if (!selected) {
            smsCheck.setSelected(selected);
        }
    }

    /**
     * Adds the heading, both name fields, the mobile sub-heading, the enable box, the mobile
     * number, the send box, then username and password, in that order.
     */
    private JPanel setupInputPanel()
    {
        JPanel container = new JPanel(new GridBagLayout());
        container.setOpaque(false);

        JLabel label = new JLabel("Add a staff member");
        label.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
        container.add(label, GridBagUtil.setConstraints(10, 0, 0, 2, 1));

        container.add(new JLabel("First Name*"), GridBagUtil.setConstraints(0, 0, 1));
        container.add(firstNameTextField, GridBagUtil.setConstraints(1, 1, 1));

        container.add(new JLabel("Last Name*"), GridBagUtil.setConstraints(0, 0, 2, 20));
        container.add(lastNameTextField, GridBagUtil.setConstraints(1, 1, 2, 20));

        label = new JLabel("Mobile phone login details");
        // The sub-heading uses the default label font one point smaller, in bold.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
        container.add(label, GridBagUtil.setConstraints(10, 0, 3, 2, 1));

        container.add(enableCheck, GridBagUtil.setConstraints(1, 1, 4)); // indented
        container.add(mobileNoLabel, GridBagUtil.setConstraints(0, 0, 5, 0));
        container.add(mobileNoTextField, GridBagUtil.setConstraints(1, 1, 5, 0));
        container.add(smsCheck, GridBagUtil.setConstraints(1, 1, 6));
        container.add(userNameLabel, GridBagUtil.setConstraints(0, 0, 7));
        container.add(userNameTextField, GridBagUtil.setConstraints(1, 1, 7));
        container.add(passwordLabel, GridBagUtil.setConstraints(0, 0, 8));
        container.add(passwordTextField, GridBagUtil.setConstraints(1, 1, 8));
        return container;

    }

    /**
     * Both buttons report to this dialog's actionPerformed, which tells them apart by event
     * source.
     */
    public JPanel setupBottomPanel()
    {

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.setOpaque(false);

        cancelButton = new SButton("Cancel");
        cancelButton.addActionListener(this);
        okButton = new SButton("Ok");
        okButton.addActionListener(this);

        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(cancelButton);
        bottomPanel.add(Box.createHorizontalStrut(MARGIN));
        bottomPanel.add(okButton);
        bottomPanel.add(Box.createHorizontalStrut(MARGIN));

        return bottomPanel;
    }

    /**
     * Ok closes the dialog only when validation passes; otherwise the error stays in messageLabel
     * and the dialog remains open.
     */
    public void actionPerformed(ActionEvent e)
    {

        if (e.getSource() == cancelButton) {
            this.returnOption = PopupReturnResult.CANCEL;
            setVisible(false);
            dispose();
        } else if (e.getSource() == okButton) {
            if (validateInput()) {
                this.returnOption = PopupReturnResult.OK;
                setVisible(false);
                dispose();
            }
        }
    }

    // Return false if validation fails
    private boolean validateInput()
    {
        // Field text is passed untrimmed, and the mobile fields are passed even when disabled,
        // together with the enabled flag.
        String firstName = firstNameTextField.getText();
        String lastName = lastNameTextField.getText();
        boolean enabled = enableCheck.isSelected();
        String mobileNo = mobileNoTextField.getText();
        String userName = userNameTextField.getText();
        String password = passwordTextField.getText();

        // Kept in the field so getValidator returns the validator for the input that was accepted.
        validator = new StaffValidator(null, firstName, lastName, mobileNo, userName, password, enabled);
        try {
            // Clears any earlier error before validating, so only the current attempt's message is
            // shown.
            messageLabel.setText(" ");
            validator.validate();
            return true;
        } catch (InputValidationException ex) {
            messageLabel.setText(ex.getMessage());
            return false;
        }
    }

    /**
     * Null if Ok was never pressed; after Cancel it may still hold the validator from a failed
     * attempt.
     */
    public StaffValidator getValidator()
    {
        return validator;
    }
}
