/*
 * Builds a Swing panel for managing staff, with a scrollable table of on-board staff that have
 * remove and edit links above a form for adding a new staff member with optional mobile login
 * details. The form's fields are created once in initComponents and reused. refresh clears them
 * and rebuilds the staff table by swapping the placeholder panel at its position in this panel.
 * The mobile check box turns the mobile fields on and off through setMobileFields, and the SMS
 * check box tests the connection on a background thread. The Add User button runs the form values
 * through StaffValidator before StaffController.createStaff, and results or validation errors
 * appear in the red message label.
 */
package alnenor.desktop.view.preference;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.StaffType;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.staff.StaffController;
import alnenor.desktop.controller.staff.StaffValidator;
import alnenor.desktop.entity.staff.MobileStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * Panel that allows user to add, edit or delete users of the system.
 */
public class StaffPreferencesPanel extends SPanel
{
    private JLabel messageLabel;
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
    private JPanel staffListPanel;
    
    /**
     * Last mobile number written back by the focus listener; comparing the trimmed text against it
     * keeps the conversion and dialog from firing again when focus leaves an unchanged field.
     */
    private String oldMobileNo = "";
    
    /**
     * All child components are built here, so the panel is complete as soon as it is constructed.
     */
    public StaffPreferencesPanel(Color bgColor)
    {
        super(bgColor);
        initComponents();
    }

    @Override
    protected void initComponents()
    {
        setBackground(bgColor);
        // Children stack vertically, and each one sets LEFT_ALIGNMENT so BoxLayout lines them up
        // on the left edge.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(8, 8, 8, 8));
        
        // Title.
        JLabel titleLabel = new JLabel("Staff Management");
        titleLabel.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
        titleLabel.setAlignmentX(LEFT_ALIGNMENT);
        add(titleLabel);
        add(Box.createVerticalStrut(8));
        
        // Message.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.RED);
        messageLabel.setAlignmentX(LEFT_ALIGNMENT);
        add(messageLabel);
        add(Box.createVerticalStrut(8));
        
        // Text box used to enter staff first name.
        firstNameTextField = new JTextField(20);
        SDocument.setComponentDocument(firstNameTextField, StaffEntity.class, "firstName");
        // Text box used to enter staff last name.
        lastNameTextField = new JTextField(20);
        SDocument.setComponentDocument(lastNameTextField, StaffEntity.class, "lastName");
        
        // Check box used to toggle mobile user boolean.
        enableCheck = new JCheckBox("Enable as mobile phone user");
        enableCheck.setOpaque(false);
        // Selecting or clearing the box enables or disables the mobile fields to match.
        enableCheck.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setMobileFields(enableCheck.isSelected());
            }
        });
        
        mobileNoLabel = new JLabel("Mobile No  ");
        
        // Text box used to enter staff mobile number.
        mobileNoTextField = new JTextField(20);
        SDocument.setComponentDocument(mobileNoTextField, MobileStaffEntity.class, "mobileNo");
        mobileNoTextField.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                // Whitespace-only or empty input is ignored. Otherwise the number is formatted and
                // stored in oldMobileNo, so leaving the field again with the same text shows no
                // second dialog.
                String newMobileNo = mobileNoTextField.getText().trim();
                if (newMobileNo.length() > 0 && !newMobileNo.equals(oldMobileNo))
                {
                    // Convert to the standard international format.
                    newMobileNo = MailboxManager.formatMobileNumber(newMobileNo);
                    oldMobileNo = newMobileNo;
                    mobileNoTextField.setText(newMobileNo);
                    // The user is told about the rewrite because the formatted text replaces what
                    // they typed.
                    JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Mobile number has been converted " +
                       "to the standard international format. Please check if it's correct.", "Information", 
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        
        // Check box used to toggle send mobile software by sms or not.
        smsCheck = new JCheckBox("Send mobile software to phone");
        smsCheck.setOpaque(false);
        smsCheck.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The check runs only when the box becomes selected; clearing it needs no check.
                if (smsCheck.isSelected())
                {
                    // Connection detection is done on a separate thread to avoid UI hanging.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(),
                                "Detecting internet connection ...");
                            // This call blocks the worker thread while the progress dialog is
                            // shown, not the event thread that fired the click.
                            boolean connected = MailboxManager.checkMessageConnection();
                            GenericProcessingDialog.hideProgress();
                            // On failure the box is cleared, so a later Add User passes false for
                            // sending software by SMS.
                            if (!connected)
                            {
                                smsCheck.setSelected(false);
                                JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "No internet connection " +
                                    "or the service is not available.", "Warning", JOptionPane.WARNING_MESSAGE);
                            }
                        }
                    }.start();
                }
            }
        });
        
        userNameLabel = new JLabel("Username  ");
        
        // Text box used to enter mobile user's user name.
        userNameTextField = new JTextField(20);
        SDocument.setComponentDocument(userNameTextField, MobileStaffEntity.class, "userName");
        
        passwordLabel = new JLabel("Password  ");
        
        // Text box used to enter mobile user's password.
        passwordTextField = new JTextField(20);
        SDocument.setComponentDocument(passwordTextField, MobileStaffEntity.class, "authPassword");
        
        // Staff list placeholder, replaced on refresh.
        staffListPanel = new JPanel();
        staffListPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(staffListPanel);
        add(Box.createVerticalStrut(16));
        
        JPanel inputPanel = setupInputPanel();
        // Capping the maximum size at the preferred size stops BoxLayout from stretching the form;
        // the glue below takes the extra height instead.
        inputPanel.setMaximumSize(inputPanel.getPreferredSize());
        inputPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(inputPanel);
        add(Box.createVerticalGlue());
        
        // Starts with the mobile fields disabled to match the unchecked enableCheck.
        setMobileFields(false);
    }

    @Override
    public void refresh(boolean fromParent)
    {
        // Clears any earlier success or error text, again with a space to keep the label's height.
        messageLabel.setText(" ");
        
        resetFields();
        
        // For a container the z-order equals the child index, so removing and re-adding at that
        // index keeps the new staff list above the form.
        int index = getComponentZOrder(staffListPanel);
        remove(index);
        staffListPanel = getStaffListPanel();
        staffListPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(staffListPanel, index);
        
        // When the parent drives the refresh it lays out and repaints itself. A standalone refresh
        // must revalidate here because the child set changed.
        if (!fromParent)
        {
            validate();
            repaint();
        }
    }
    
    /**
     * Resets fields to contain nothing.
     *
     */
    private void resetFields()
    {
        // setText(null) leaves each field empty.
        firstNameTextField.setText(null);
        lastNameTextField.setText(null);
        enableCheck.setSelected(false);
        // Disabling the mobile fields also clears smsCheck through setMobileFields.
        setMobileFields(false);
        mobileNoTextField.setText(null);
        smsCheck.setSelected(false);
        userNameTextField.setText(null);
        passwordTextField.setText(null);
    }
    
    /**
     * Determines if the fields for staff mobile details isEnabled.
     * 
     * @param selected  isEnabled or not.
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
        // Clearing the SMS box only when disabling means a hidden choice can't carry into the next
        // submit, while enabling keeps whatever the user had set.
        if (!selected)
            smsCheck.setSelected(selected);
    }
    
    /**
     * Initializes and returns a panel showing the list of current staff.
     * 
     * @return  the staff list panel.
     */
    private JPanel getStaffListPanel()
    {
        // Builds a new table from the persisted staff on every call; the header is row 0 and staff
        // rows follow it.
        try
        {
            JPanel listPanel = new JPanel();
            listPanel.setOpaque(false);
            listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
            
            // Label.
            JLabel label = new JLabel("Current staff users");
            label.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
            label.setAlignmentX(LEFT_ALIGNMENT);
            listPanel.add(label);
            
            JPanel container = new JPanel(new GridBagLayout());
            container.setOpaque(false);
            // Header and cell border.
            Border headBorder = new EmptyBorder(0, 8, 0, 8);
            Border itemBorder = new EmptyBorder(4, 8, 4, 8);
            // Cell background color.
            Color cellBgColor = UIPainter.getPanelBgLight();
            
            // One constraints object is reused for every cell, and the values set on it carry into
            // later cells until they are set again.
            GridBagConstraints c = new GridBagConstraints();
            
            // column 1: Remove.
            JPanel bgPanel = new JPanel(new BorderLayout());
            bgPanel.setOpaque(false);
            bgPanel.setBorder(headBorder);
            JLabel text = new JLabel("Action", SwingConstants.LEFT);
            text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
            bgPanel.add(text, BorderLayout.CENTER);
            // The Action column keeps its natural width (weight 0), while the Name column takes
            // all extra width (weight 1 with BOTH fill).
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            c.insets = new Insets(2, 0, 2, 0);
            c.anchor = GridBagConstraints.WEST;
            container.add(bgPanel, GridBagUtil.setConstraints(c, 0, 0));
            
            // column 2: Name.
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setOpaque(false);
            bgPanel.setBorder(headBorder);
            text = new JLabel("Name", SwingConstants.LEFT);
            text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
            bgPanel.add(text, BorderLayout.CENTER);
            c.weightx = 1;
            c.fill = GridBagConstraints.BOTH;
            container.add(bgPanel, GridBagUtil.setConstraints(c, 1, 0));
            
            // column 3: Staff type
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setOpaque(false);
            bgPanel.setBorder(headBorder);
            text = new JLabel("Privilages", SwingConstants.LEFT);
            text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
            bgPanel.add(text, BorderLayout.CENTER);
            // No weight or fill is set here, so the Privilages column reuses the Name column's
            // weight 1 and BOTH fill still on c.
            container.add(bgPanel, GridBagUtil.setConstraints(c, 2, 0));
            
            // Content.
            // Get all staff.
            AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
            List<StaffEntity> staffs = spm.getAllStaffs();
            // Rows use gridy i + 1 from the full list index, so skipped staff leave empty grid
            // rows. GridBagLayout gives empty rows no height, so no gap shows.
            for (int i = 0; i < staffs.size(); i++)
            {
                final StaffEntity staff = staffs.get(i);
                
                // Staff that are not on board are left out of the table, although getAllStaffs
                // returns them.
                if (!staff.isOnBoard())  // Skip deleted staff
                    continue;
                
                // column 1: Remove link.
                SHyperlink removeLink = new SHyperlink();
                removeLink.setText("Remove");
                // For admin users, the remove link should be disabled.
                removeLink.addActionListener(new AlnenorActionListener(null)
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Removal goes through StaffController, which is handed this panel and the
                        // message label.
                        StaffController.softDeleteStaff(staff, StaffPreferencesPanel.this, messageLabel);
                    }
                });
                // The type is compared as a raw value with StaffType.ADMIN.value(). Admin rows
                // keep the listener, but the disabled link cannot be clicked.
                if (staff.getStaffType() == StaffType.ADMIN.value())
                    removeLink.setEnabled(false);
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                bgPanel.add(removeLink, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                c.weightx = 0;
                c.fill = GridBagConstraints.NONE;
                container.add(bgPanel, GridBagUtil.setConstraints(c, 0, i + 1));
                
                // column 2: Name link.
                SHyperlink nameLink = new SHyperlink();
                nameLink.setText(staffs.get(i).getName());
                nameLink.addActionListener(new AlnenorActionListener(null)
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Clicking a name opens the edit popup for that staff member through
                        // StaffController.
                        StaffController.createEditStaffPopup(staff, StaffPreferencesPanel.this, messageLabel);
                    }
                });
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                bgPanel.add(nameLink, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                c.weightx = 1;
                c.fill = GridBagConstraints.BOTH;
                container.add(bgPanel, GridBagUtil.setConstraints(c, 1, i + 1));
                
                // column 3: Staff type.
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(itemBorder);
                // The stored numeric type is cast to short and mapped back to its enum so the
                // column shows the type's text.
                text = new JLabel(StaffType.valueOf((short) staff.getStaffType()).toString(),
                    SwingConstants.LEFT);
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                container.add(bgPanel, GridBagUtil.setConstraints(c, 2, i + 1));
            }
            
            // Make list of staff scrollable.
            JScrollPane scrollPane = new JScrollPane(container);
            // The height is capped at the table's preferred height plus the scroll pane insets,
            // with 200 as the upper limit. For example, a table 150 high with insets of 2 and 2
            // gives 154 and no scrollbar, while a table 400 high is capped at 200 and scrolls.
            // Width is unbounded.
            scrollPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, Math.min(container.getPreferredSize().height +
                scrollPane.getInsets().top + scrollPane.getInsets().bottom, 200)));
            scrollPane.setAlignmentX(LEFT_ALIGNMENT);
            listPanel.add(scrollPane);
            
            return listPanel;
        } catch (AlnenorPersistenceException ex)
        {
            // On a persistence failure the error is reported and an empty panel is returned, so
            // refresh can still insert a component at the placeholder's index.
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
            return new JPanel();
        }
    }
    
    /**
     * Initializes and returns the panel containing the input fields for registering new user.
     * 
     * @return  the input panel.
     */
    private JPanel setupInputPanel()
    {
        // Lays out the shared field components built in initComponents in a two-column grid, with
        // title rows at 0 and 3, the inputs in rows 1 to 8 and the button in row 9.
        JPanel container = new JPanel(new GridBagLayout());
        container.setOpaque(false);
        
        // Title.
        JLabel label = new JLabel("Add a staff member");
        label.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
        // The section title spans both columns, above the label and field columns.
        container.add(label, GridBagUtil.setConstraints(GridBagConstraints.CENTER, 0, 0, 2, 1));
        
        container.add(new JLabel("First Name*"),
            GridBagUtil.setConstraints(0, 0, 1));
        container.add(firstNameTextField, GridBagUtil.setConstraints(1, 1, 1));
        
        container.add(new JLabel("Last Name*"),
            GridBagUtil.setConstraints(0, 0, 2, 20));
        container.add(lastNameTextField, GridBagUtil.setConstraints(1, 1, 2, 20));
        
        label = new JLabel("Mobile phone login details");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        container.add(label, GridBagUtil.setConstraints(GridBagConstraints.CENTER, 0, 3, 2, 1));
        
        // The check box sits in the field column with no label of its own, because its text serves
        // as the label.
        container.add(enableCheck, GridBagUtil.setConstraints(1, 1, 4));
        
        container.add(mobileNoLabel, GridBagUtil.setConstraints(0, 0, 5, 0));
        container.add(mobileNoTextField, GridBagUtil.setConstraints(1, 1, 5, 0));
        
        container.add(smsCheck, GridBagUtil.setConstraints(1, 1, 6));
        
        container.add(userNameLabel, GridBagUtil.setConstraints(0, 0, 7));
        container.add(userNameTextField, GridBagUtil.setConstraints(1, 1, 7));
        
        container.add(passwordLabel, GridBagUtil.setConstraints(0, 0, 8));
        container.add(passwordTextField, GridBagUtil.setConstraints(1, 1, 8));
        
        // "Add User" button.
        SButton saveBtn = new SButton("Add User");
        saveBtn.addActionListener(new AlnenorActionListener(null)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Values are read as typed. The mobile number may already have been reformatted by
                // the focus listener.
                String firstName = firstNameTextField.getText();
                String lastName = lastNameTextField.getText();
                boolean enabled = enableCheck.isSelected();
                String mobileNo = mobileNoTextField.getText();
                String userName = userNameTextField.getText();
                String password = passwordTextField.getText();
                
                // The first argument is null when adding a staff member, and all form values go to
                // the validator before anything is saved.
                StaffValidator validator = new StaffValidator(null, firstName, lastName, mobileNo, userName,
                    password, enabled);
                try
                {
                    // The old message is cleared first, so a validation error or the success text
                    // replaces it, never stacking on it.
                    messageLabel.setText(" ");
                    // validate throws InputValidationException on bad input, which skips
                    // createStaff and the success message.
                    validator.validate();
                    // The SMS choice is read at click time, after any failed connection check may
                    // have cleared it.
                    StaffController.createStaff(validator, StaffPreferencesPanel.this, messageLabel,
                        smsCheck.isSelected());
                    // Set only after createStaff returns without an InputValidationException. The
                    // form fields are not cleared here.
                    messageLabel.setText("New staff member \"" + firstName + " " + lastName + "\" added");
                } catch (InputValidationException ex)
                {
                    messageLabel.setText(ex.getMessage());
                }
            }
        });
        container.add(saveBtn, GridBagUtil.setConstraints(0, 1, 9));
        
        return container;
    }
}
