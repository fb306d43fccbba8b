/*
 * Swing dialog for editing one staff member's name and mobile phone login details, prefilled from
 * the StaffEntity passed to the constructor. initComponents builds every field, binds each one to
 * an entity property through SDocument, and wires listeners. The enable checkbox switches the
 * mobile fields on or off, and leaving the mobile number field reformats a changed number. Ticking
 * the send-software box checks the connection on a background thread. Ok validates the current
 * field values with a StaffValidator and closes only when they pass; the caller then reads
 * returnOption, getValidator and isSendLink.
 */
package alnenor.desktop.view.popup.staff;

import java.awt.Color;
import java.awt.Component;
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

public class EditStaffPopup extends SRefreshableDialog implements ActionListener{
    
    /**
     * Staff member being edited; it is only read here, to prefill the fields and to pass to the
     * validator.
     */
    private StaffEntity staff;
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
     * Replaced on every Ok press and null before the first one, so after a plain Cancel
     * getValidator returns null.
     */
    private StaffValidator validator;
    private JLabel messageLabel;
    /**
     * Last mobile number the focus listener accepted. It starts as the stored number and is
     * updated after each reformat, so leaving the field again without an edit neither reformats
     * nor shows the information dialog a second time.
     */
    private String oldMobileNo;
   
    
    public EditStaffPopup(JFrame owner, StaffEntity staff){
        super(owner, "Edit staff member");
        
        this.staff = staff;
        // Stays null unless Ok or Cancel sets it, so a caller can tell that neither button closed
        // the dialog.
        returnOption = null;
        // Must run after staff is assigned, because initComponents reads it to fill every field.
        initComponents();     
        
    } 
    
    /**
     * 
     * Initialize component
     */
    protected void initComponents(){
       
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        
        // A single space rather than an empty string keeps the label's height, so the layout does
        // not jump when an error message appears; validateInput resets it to the same value.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.RED);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(messageLabel);
        
        contentPane.add(Box.createVerticalStrut(MARGIN));
        
        firstNameTextField = new JTextField(20);
        SDocument.setComponentDocument(firstNameTextField, StaffEntity.class, "firstName");
        
        // The text is set after the document is installed, because installing a new document would
        // discard text set earlier.
        firstNameTextField.setText(staff.getFirstName());
        
        lastNameTextField = new JTextField(20);
        SDocument.setComponentDocument(lastNameTextField, StaffEntity.class, "lastName");
        
        lastNameTextField.setText(staff.getLastName());
        
        enableCheck = new JCheckBox("Enable as mobile phone user");
        enableCheck.setOpaque(false);
        // getMobileStaffId is dereferenced here and for the mobile number, username and password,
        // so the staff must already have a mobile staff record.
        enableCheck.setSelected(staff.getMobileStaffId().isEnabled());
        enableCheck.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent e){
                setMobileFields(enableCheck.isSelected());
            }
            
        });
        
        oldMobileNo = staff.getMobileStaffId().getMobileNo();
        
        mobileNoLabel = new JLabel("Mobile No  ");
        
        mobileNoTextField = new JTextField(20);
        SDocument.setComponentDocument(mobileNoTextField, MobileStaffEntity.class, "mobileNo");
        mobileNoTextField.setText(oldMobileNo);
        mobileNoTextField.addFocusListener(new FocusAdapter(){
            @Override
            public void focusLost(FocusEvent e){
                String newMobileNo = mobileNoTextField.getText().trim();
                // The comparison uses trimmed text. For example, an empty field, or a field whose
                // text equals the stored number, is left untouched. Any other value is passed
                // through MailboxManager.formatMobileNumber, written back and remembered in
                // oldMobileNo.
                if(newMobileNo.length()>0 && !newMobileNo.equals(oldMobileNo)){
                    newMobileNo = MailboxManager.formatMobileNumber(newMobileNo);
                    oldMobileNo = newMobileNo;
                    mobileNoTextField.setText(newMobileNo);
                    //show information message 
                    JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Mobile number has been converted to the "
                            + "standard international format. Please check if it's correct.", "Information", JOptionPane.INFORMATION_MESSAGE );
                }

            }
        });
        
        smsCheck = new JCheckBox("Send mobile software to phone");
        smsCheck.setOpaque(false);
        smsCheck.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                if(smsCheck.isSelected()){
                    // The connection check runs on a new thread so it does not block the event
                    // thread while the progress dialog is showing.
                    new Thread(){
                        public void run(){
                           GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Detecting internet connection ...");

                           boolean connected = MailboxManager.checkMessageConnection();
                           // The progress dialog is hidden before any warning is shown, so the two
                           // dialogs never overlap.
                           GenericProcessingDialog.hideProgress();

                           if(!connected){
                               // Unticks the box on failure, so isSendLink reports false when no
                               // connection was found.
                               smsCheck.setSelected(false);
                               JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                                   "No internet connection or the service is not available.","Warning",JOptionPane.WARNING_MESSAGE);

                           }
                        }
                    }.start();
                   
                }
            }
        });
        
        userNameLabel = new JLabel("Username  ");
        
        userNameTextField = new JTextField(20);
        SDocument.setComponentDocument(userNameTextField, MobileStaffEntity.class, "userName");
        userNameTextField.setText(staff.getMobileStaffId().getUserName());
        
        passwordLabel = new JLabel("Password  ");
        
        passwordTextField = new JTextField(20);
        SDocument.setComponentDocument(passwordTextField, MobileStaffEntity.class, "authPassword");
        passwordTextField.setText(staff.getMobileStaffId().getAuthPassword());
        
        JPanel inputPanel = setupInputPanel();
        inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(inputPanel);
        contentPane.add(Box.createVerticalStrut(MARGIN));
     
        JPanel buttonPanel = setupBottomPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
       
        //refresh
        setMobileFields(enableCheck.isSelected());
     
    }
    
    /**
     * 
     * Refresh the section
     * 
     */
    public void refresh(boolean fromParent){
        // When the parent triggers the refresh, nothing happens; otherwise the dialog is shown.
        if(!fromParent){
           showDialog(fromParent);
        }
        
    }
    
    /**
     * 
     * Return true if user select "Send mobile software to phone"
     * 
     * @return if "Send mobile software to phone" is selected.
     */
    public boolean isSendLink(){
        return smsCheck.isSelected();
    }
    
    /**
     * 
     * Set fields enabled or disabled
     */
    private void setMobileFields(boolean selected){
        mobileNoLabel.setEnabled(selected);
        mobileNoTextField.setEnabled(selected);
        userNameLabel.setEnabled(selected);
        userNameTextField.setEnabled(selected);
        passwordLabel.setEnabled(selected);
        passwordTextField.setEnabled(selected);
        smsCheck.setEnabled(selected);
        // Turning mobile use off also clears the send-software box, so isSendLink cannot be true
        // while the mobile fields are disabled. Turning it back on does not tick the box again.
        if(!selected){
            smsCheck.setSelected(selected);
        }
    }
    
    /**
     * 
     * Set up the input panel for adding user
     * 
     * @return the input panel
     */
    private JPanel setupInputPanel(){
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
        // Subheading font: the label's default font made one point smaller, then bold.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize()-1f).deriveFont(Font.BOLD));
        container.add(label, GridBagUtil.setConstraints(10, 0, 3, 2, 1));
        
        container.add(enableCheck, GridBagUtil.setConstraints(1, 1,4));
        
        container.add(mobileNoLabel, GridBagUtil.setConstraints(0, 0, 5, 0));
        container.add(mobileNoTextField, GridBagUtil.setConstraints(1, 1, 5, 0));
        container.add(smsCheck, GridBagUtil.setConstraints(1, 1,6));
        
        container.add(userNameLabel, GridBagUtil.setConstraints(0, 0, 7));
        container.add(userNameTextField, GridBagUtil.setConstraints(1, 1, 7));

        container.add(passwordLabel, GridBagUtil.setConstraints(0, 0, 8));
        container.add(passwordTextField, GridBagUtil.setConstraints(1, 1, 8));
   
        return container;
        
    }
    
    
    /**
     * Also assigns cancelButton and okButton, which actionPerformed compares by identity, so this
     * must run before any button event arrives. The leading glue pushes both buttons to the right
     * edge.
     */
    public JPanel setupBottomPanel() {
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
     * Both buttons share this listener and are told apart by event source. Cancel always closes
     * with CANCEL. Ok closes with OK only when validation passes; otherwise the dialog stays open
     * and shows the error.
     */
    public void actionPerformed(ActionEvent e){
         if (e.getSource() == cancelButton) {
            returnOption = PopupReturnResult.CANCEL;
            setVisible(false);
            dispose();
        } else if (e.getSource() == okButton){
            if(validateInput()){
               returnOption = PopupReturnResult.OK;
               setVisible(false);
               dispose();
            }
        }
    }
    
    /**
     * 
     * Validate the input fields and return validation result.
     * 
     * @return if input is valid
     */
    private boolean validateInput(){
        // Field values are passed to the validator untrimmed, exactly as typed.
        String firstName = firstNameTextField.getText();
        String lastName = lastNameTextField.getText();
        
        boolean enabled = enableCheck.isSelected();
        
        String mobileNo = mobileNoTextField.getText();
        
        String userName = userNameTextField.getText();
        String password = passwordTextField.getText();
        
        // A new validator is built for each attempt and kept in the field, so after Ok the caller
        // can read the validated values through getValidator.
        validator = new StaffValidator(staff, firstName, lastName, mobileNo, userName, password, enabled);
       
        try{
            // The previous error is cleared first, so a stale message never stays on screen after
            // a successful check.
            messageLabel.setText(" ");
            validator.validate();
            
            return true;
        }catch(InputValidationException ex){
            messageLabel.setText(ex.getMessage());
            return false;
        }
        
        
    }
    
    public StaffValidator getValidator(){
        return validator;
    }
    
}
