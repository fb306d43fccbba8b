/*
 * Builds a dialog for texting a task to its staff. It lists each staff member on the task with an
 * editable mobile number and a send checkbox, and prefills a message from the admin's first name
 * and the task's status, start date, name and description. It also shows a live count of
 * characters, recipients and credits against the balance from MailboxManager. resetForm is the
 * shared recalculation: focus loss on a mobile field, a checkbox click and any message edit all
 * call it to refresh the labels, store credits and enable send. Cancel and send only record
 * returnOption and close, leaving getMobileNo, getMessage and getCredits to expose the result.
 */
package alnenor.desktop.view.popup.task;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import alnenor.common.enums.StaffType;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class TextTaskPopup extends SRefreshableDialog {
    /**
     * Must be set before initComponents runs, because getInputPanel reads its staff, status and
     * text.
     */
    private TaskEntity task;
    
    private SButton cancelButton;
    private SButton okButton;
    private JLabel messageLabel;
    
    /**
     * Parallel to staffMobileChecks: index i in both lists belongs to the same staff row.
     */
    private List<JTextField> staffMobileFields;
    private List<JCheckBox> staffMobileChecks;
    
    private STextArea message;
    private JLabel charLabel;
    private JLabel recipientLabel;
    private JLabel creditLabel;
    
    /**
     * Account balance read once at construction; the negative error codes are turned into 0, so
     * later code sees an empty balance.
     */
    private int availCredits;
    /**
     * Cost from the last resetForm call: message blocks of up to 160 characters times the checked
     * recipients.
     */
    private int credits;
    
    /**
     * Lets the first resetForm call keep whatever text messageLabel already holds; later calls
     * blank it before re-checking.
     */
    private boolean isInit = true;
    
    public TextTaskPopup(JFrame owner, TaskEntity task) {
        super(owner, "TXT task to staff");
        this.task = task;
        
        initComponents();
    }
    
    protected void initComponents() {
        // The balance is checked before any labels are built, because both the warning text and
        // the remaining-credits line depend on it.
        availCredits = MailboxManager.getInstance().checkCredits();
        
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(LEFT_ALIGNMENT);
        // -1: service unreachable, -2: credits could not be retrieved
        if (availCredits == -1) {
            messageLabel.setText(
                "Service is not available, please check your internet connection or contact Taskdesk support.");
            availCredits = 0;
        }
        else if (availCredits == -2) {
            messageLabel.setText("Error in retrieving your TXT credits, please try this feature later.");
            availCredits = 0;
        }
        contentPane.add(messageLabel);
        
        contentPane.add(Box.createVerticalStrut(8));
        
        JPanel inputPanel = getInputPanel();
        inputPanel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(inputPanel);
        
        contentPane.add(Box.createVerticalStrut(16));
        
        JLabel label;
        // Placeholder texts; resetForm overwrites all three labels with real counts.
        charLabel = new JLabel("160 characters");
        charLabel.setFont(charLabel.getFont().deriveFont(Font.BOLD));
        recipientLabel = new JLabel("2 recipients");
        recipientLabel.setFont(recipientLabel.getFont().deriveFont(Font.BOLD));
        creditLabel = new JLabel("2 credits");
        creditLabel.setFont(creditLabel.getFont().deriveFont(Font.BOLD));
        
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        label = new JLabel("This message has ");
        panel.add(label);
        panel.add(charLabel);
        label = new JLabel(" and ");
        panel.add(label);
        panel.add(recipientLabel);
        label = new JLabel(". It will cost ");
        panel.add(label);
        panel.add(creditLabel);
        label = new JLabel(".");
        panel.add(label);
        panel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(panel);
        
        label = new JLabel("(1 credit = up to 160 characters message per recipient)");
        label.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(label);
        
        contentPane.add(Box.createVerticalStrut(16));
        
        label = new JLabel();
        // Only values above 1 take the plural, so 0 and 1 read "credit".
        if (availCredits > 1) {
            label.setText("You have " + availCredits + " credits remaining on your account.");
        }
        else {
            label.setText("You have " + availCredits + " credit remaining on your account.");
        }
        label.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(label);

        contentPane.add(Box.createVerticalStrut(16));

        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    /**
     * Recomputes counts and the send button state; the dialog is shown only when the refresh does
     * not come from the parent.
     */
    public void refresh(boolean fromParent) {
        resetForm();
        
        if (! fromParent) {
            showDialog(fromParent);
        }
    }
    
    private JPanel getInputPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        
        JLabel label = new JLabel("Name");
        // Header labels are drawn one point smaller than the default font, and bold.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
        panel.add(label, GridBagUtil.setConstraints(5, 0, 0));
        
        label = new JLabel("Mobile Number");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
        panel.add(label, GridBagUtil.setConstraints(5, 1, 0));
        
        // Works on a clone, so setting fill to NONE below leaves the shared LIST_CENTER
        // constraints untouched.
        GridBagConstraints c = (GridBagConstraints)GridBagUtil.LIST_CENTER.clone();
        label = new JLabel("Send To", SwingConstants.CENTER);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
        panel.add(label, GridBagUtil.setConstraints(c, 2, 0));
        
        final AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        // Built before anything here can throw, so a failure below leaves an empty message.
        message = new STextArea(6, 40, 800);
        try {
            // Copies the task's staff collection into a list so rows can be indexed; staff i goes
            // in grid row i + 1 below the header row.
            List<TaskStaffEntity> staffs = new ArrayList<TaskStaffEntity>(task.getTaskStaffEntityCollection());
            staffMobileFields = new ArrayList<JTextField>();
            staffMobileChecks = new ArrayList<JCheckBox>();
            int size = staffs.size();
            for (int i = 0; i < size; i ++) {
                final StaffEntity staff = staffs.get(i).getStaffId();
                JTextField staffMobileField = new JTextField(20);
                SDocument.setComponentDocument(staffMobileField, 16);
                staffMobileField.setText(staff.getMobileStaffId().getMobileNo());
                staffMobileFields.add(staffMobileField);
                
                // A non-empty number that differs from the stored one is reformatted by
                // MailboxManager, saved on the staff's mobile entity and merged. A blank or
                // unchanged entry is not saved. If the merge fails, the error is reported but the
                // field still shows the formatted number.
                staffMobileField.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        String newMobileNo = staffMobileField.getText().trim();
                        if (newMobileNo.length() > 0 && ! newMobileNo.equals(staff.getMobileStaffId().getMobileNo())) {
                            newMobileNo = MailboxManager.formatMobileNumber(newMobileNo);
                            
                            staff.getMobileStaffId().setMobileNo(newMobileNo);
                            try {
                                spm.merge(staff.getMobileStaffId());
                            }
                            catch (Exception ex) {
                                Main.handleAppError(AlnenorFrame.getInstance(), ex);
                            }
                            
                            staffMobileField.setText(newMobileNo);
                            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                                "Mobile number has been converted to the standard international format. Please check if it's correct.",
                                "Information",
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                        
                        // Runs even when nothing was saved, so clearing a checked field at once
                        // disables send through the blank-number check.
                        resetForm();
                    }
                });
                
                JCheckBox staffMobileCheck = new JCheckBox();
                staffMobileCheck.setOpaque(false);
                staffMobileChecks.add(staffMobileCheck);
                // Every staff member except admins starts checked; admins must be ticked by hand.
                if (staff.getStaffType() != StaffType.ADMIN.value()) {
                    staffMobileCheck.setSelected(true);
                }
                staffMobileCheck.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        resetForm();
                    }
                });
                
                panel.add(new JLabel(staff.getName()), GridBagUtil.setConstraints(7, 0, i + 1));
                panel.add(staffMobileField, GridBagUtil.setConstraints(5, 1, i + 1));
                c.fill = GridBagConstraints.NONE;
                panel.add(staffMobileCheck, GridBagUtil.setConstraints(c, 2, i + 1));
            }
            
            // The first admin returned is used as the sender name in the "From:" line.
            StaffEntity admin = spm.getAllAdminStaff().get(0);
            StringBuffer buf = new StringBuffer();
            buf.append("From:");
            buf.append(admin.getFirstName() + "\n");
            
            buf.append("Task:");
            // The stored status is narrowed to short for the TaskStatus lookup, and its text
            // becomes the "Task:" line.
            buf.append(TaskStatus.valueOf((short)task.getStatus()).toString() + "\n");
            
            // The "Start date:" line is added only when the task has a due timestamp.
            if (task.getDueTimestamp() != null) {
                buf.append("Start date:");
                buf.append(Formats.SIMPLE_DATE_FORMAT.format(task.getDueTimestamp()) + "\n");
            }
            buf.append(task.getName() + "\n");
            buf.append(task.getDescription());
            
            message.setText(buf.toString());
            
            // Added after setText, so filling in the initial message does not trigger a recount;
            // each later edit does.
            message.addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    resetForm();
                }

                public void removeUpdate(DocumentEvent e) {
                    resetForm();
                }

                public void changedUpdate(DocumentEvent e) {
                    resetForm();
                }
            });
            // The message row is placed after all staff rows, using size so it always falls below
            // the last one.
            panel.add(new JLabel("Message:  "), GridBagUtil.setConstraints(5, 0, size + 2));
            panel.add(message,
                GridBagUtil.setConstraints(1, 1, size + 2, 2, 1));
        }
        catch (Exception e) {
            Main.handleAppError(AlnenorFrame.getInstance(), e);
        }
        
        return panel;
    }
    
    private JPanel setupButtonPanel() {
        cancelButton = new SButton("Cancel");
        AlnenorActionListener listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                // Only records the choice and closes; no text is sent from this dialog.
                returnOption = PopupReturnResult.CANCEL;
                
                setVisible(false);
                dispose();
            }
        };
        cancelButton.addActionListener(listener);
        
        okButton = new SButton("send");
        // Starts disabled; only resetForm enables it, once the balance, numbers and cost all pass.
        okButton.setEnabled(false);
        listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                returnOption = PopupReturnResult.OK;
                
                setVisible(false);
                dispose();
            }
        };
        okButton.addActionListener(listener);

        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.setOpaque(false);
        container.add(Box.createHorizontalStrut(8));
        container.add(Box.createHorizontalGlue());
        container.add(cancelButton);
        container.add(Box.createHorizontalStrut(8));
        container.add(okButton);
        container.add(Box.createHorizontalStrut(8));

        return container;
    }
    
    private void resetForm() {
        // Counts every character, newlines included, so the prefilled header lines add to the
        // cost.
        int chars = message.getText().length();
        // Singular for 0 and 1, plural from 2 up.
        if (chars < 2) {
            charLabel.setText(chars + " character");
        }
        else {
            charLabel.setText(chars + " characters");
        }
        
        int recipient = 0;
        boolean mobileEntered = true;
        // A box and its field share index i, so the two lists must stay the same length.
        for (int i = 0; i < staffMobileChecks.size(); i ++) {
            JCheckBox check = staffMobileChecks.get(i);
            JTextField field = staffMobileFields.get(i);
            if (check.isSelected()) {
                // A checked row with a blank number still counts as a recipient but blocks
                // sending.
                if (field.getText().trim().length() == 0) {
                    mobileEntered = false;
                }
                recipient ++;
            }
        }
        if (recipient < 2) {
            recipientLabel.setText(recipient + " recipient");
        }
        else {
            recipientLabel.setText(recipient + " recipients");
        }
        
        // The character count is rounded up to whole 160-character blocks, then multiplied per
        // recipient. For example, 200 characters to 3 recipients gives ceil(1.25) = 2 blocks,
        // times 3 = 6 credits. An empty message gives 0 credits.
        credits = (int)Math.ceil(chars / 160.0) * recipient; 
        if (credits < 2) {
            creditLabel.setText(credits + " credit");
        }
        else {
            creditLabel.setText(credits + " credits");
        }
        
        // Skipped on the first call, so text set in initComponents survives until the user's first
        // change.
        if (! isInit) {
            messageLabel.setText(" ");
        }
        isInit = false;

        // The button's state is left alone here. It stays disabled because it starts that way and
        // the balance never changes after construction.
        if (availCredits <= 0) {
            messageLabel.setText("No TXT credits remain on your account. For support go to www.taskdesk.example.");
        }
        else if (availCredits > 0 && mobileEntered && credits > 0 && availCredits >= credits) {
            okButton.setEnabled(true);
        }
        else {
            // Only a shortage of credits gets a message; a blank number, no recipients or an empty
            // message disables send silently.
            if (availCredits < credits) {
                messageLabel.setText(
                    "Not enough TXT credits! Try truncating the message or selecting less recipients.");
            }
            
            okButton.setEnabled(false);
        }
    }
    
    /**
     * Joins the checked numbers with commas, trimming each one: rows "a" and "b" build ",a,b", and
     * the leading comma is then dropped. At least one box must be checked, which is always true
     * once send was enabled, because that needs credits above 0.
     */
    public String getMobileNo() {
        String mobileNo = "";
        for (int i = 0; i < staffMobileChecks.size(); i ++) {
            JCheckBox check = staffMobileChecks.get(i);
            JTextField field = staffMobileFields.get(i);
            if (check.isSelected()) {
                mobileNo += "," + field.getText().trim();
            }
        }
        return mobileNo.substring(1);
    }
    
    /**
     * Returns the text as it stands now, including any edits the user made to the prefilled
     * message.
     */
    public String getMessage() {
        return message.getText();
    }
    
    /**
     * Holds the value from the last resetForm call, which matches the state in which send was
     * enabled.
     */
    public int getCredits() {
        return credits;
    }
}
