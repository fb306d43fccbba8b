/*
 * Dialog for adding a time or supplier-invoice line item to a job, with the matching input form
 * above a staff picker. The constructor lays out a fixed frame: a message label, an empty input
 * area and the Cancel/Ok buttons. refresh fills the input area, so it must run before Ok can read
 * any field. The type string is compared with LineItemSelection values to pick both the form and
 * the validator. On Ok a validator is built from the typed text and the dialog closes only if it
 * passes; callers then read returnOption and getValidator.
 */
package alnenor.desktop.view.popup.lineitem;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.enums.StaffType;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.SelectSingleItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.lineitem.SuppInvValidator;
import alnenor.desktop.controller.lineitem.TimeValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.UIPainter;

public class CreateLineItemPopup extends SRefreshableDialog{
    /**
     * Job the new item belongs to; it supplies the staff list and is handed to each validator.
     */
    private JobEntity job;
    /**
     * Display text of a LineItemSelection such as "Time" or "Supplier Invoice"; it also forms the
     * title, e.g. "Add Time".
     */
    private String type;
    
    private JLabel messageLabel;
    private SButton cancelButton;
    private SButton okButton;
    
    private TimeInputPanel timeInputPanel;
    private SuppInvInputPanel suppInvInputPanel;
    
    private SelectSingleItemPanel<StaffEntity> selectStaffPanel;

    /**
     * Replaced on each Ok press and null until the first press, so after a plain Cancel
     * getValidator returns null.
     */
    private AlnenorDataValidator validator;
    
    /**
     * Created empty here; setInputPane clears and refills it on every refresh.
     */
    private JPanel inputPanel;
    
    public CreateLineItemPopup(JFrame owner, JobEntity job, String type)
    {
        super(owner, "Add " + type);
        
        this.job = job;
        this.type = type;
        
        initComponents();
    }
    
    @Override
    protected void initComponents() 
    {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        
        // A single space keeps the label's height when there is no message, so the layout does not
        // jump when an error appears.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        contentPane.add(messageLabel);
        
        contentPane.add(Box.createVerticalStrut(8));
        
        // Built before any refresh because setInputPane refreshes this panel and re-adds it to the
        // input area.
        selectStaffPanel = setupStaffSelectionPanel();
        
        inputPanel = new JPanel();
        inputPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        inputPanel.setOpaque(false);
        contentPane.add(inputPanel);
        
        contentPane.add(Box.createVerticalStrut(16));
        
        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) 
    {
        // The form is rebuilt on every refresh, so new input panel objects replace the old ones
        // and any text typed before is dropped.
        setInputPane();
       
        // Only a refresh started by this dialog shows it; a refresh pushed from a parent just
        // rebuilds the contents.
        if (fromParent == false)
        {
            showDialog(fromParent);
        }
    }
    
    private JPanel setupButtonPanel()
    {
        cancelButton = new SButton("Cancel");
        AlnenorActionListener listener = new AlnenorActionListener(null)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Cancel records its result and closes without running any validation.
                returnOption = PopupReturnResult.CANCEL;
                setVisible(false);
                dispose();
            }
        };
        cancelButton.addActionListener(listener);
        
        okButton = new SButton("Ok");
        listener = new AlnenorActionListener(null)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // On a failed check the dialog stays open and validateInput has already put the
                // error text in messageLabel.
                if (validateInput())
                {
                    returnOption = PopupReturnResult.OK;
                    setVisible(false);
                    dispose();
                }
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
    
    private boolean validateInput()
    {
        // A fresh validator is built from the current field text on each press, so edits made
        // after a failed attempt are seen.
        if (type.equals(LineItemSelection.TIME.value()))
        {
            validator = timeValidator();
        }
        else if (type.equals(LineItemSelection.SUPP_INV.value()))
        {
            validator = suppInvValidator();
        }
        
        try {
            // The old error is cleared first, so a successful check leaves no stale message.
            messageLabel.setText(" ");
            // Uses validate(), the create-time check; the edit dialog calls validateEdit()
            // instead.
            validator.validate();
            return true;
        }
        catch (InputValidationException ex)
        {
            messageLabel.setText(ex.getMessage());
            return false;
        }
    }
    
    private TimeValidator timeValidator()
    {
        // Rate and hours are passed as raw text; parsing and range checks are left to
        // TimeValidator.
        String rate = timeInputPanel.getRateInputField().getText();
        String hours = timeInputPanel.getHoursInputField().getText();
        String description = timeInputPanel.getDescription().getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        
        return new TimeValidator(job, rate, hours, description, allocatedStaff);
    }
    
    private SuppInvValidator suppInvValidator()
    {
        String invRef = suppInvInputPanel.getInvRefInputField().getText();
        String invTotal = suppInvInputPanel.getInvTotalInputField().getText();
        String description = suppInvInputPanel.getDescription().getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        
        return new SuppInvValidator(job, invRef, invTotal, description, allocatedStaff);
    }
    
    /**
     * removeAll comes first so repeated refreshes do not stack copies of the form and staff
     * picker.
     */
    private void setInputPane()
    {
        inputPanel.removeAll();
        
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        
        if (type.equals(LineItemSelection.TIME.value()))
        {
            // The TimeInputPanel or SuppInvInputPanel constructor lays its fields into the given
            // grid panel.
            timeInputPanel = new TimeInputPanel(panel);
        }
        else if (type.equals(LineItemSelection.SUPP_INV.value()))
        {
            suppInvInputPanel = new SuppInvInputPanel(panel);
        }
        
        // Pinning the minimum to the preferred size stops the vertical BoxLayout from squeezing
        // the grid below its natural size.
        panel.setMinimumSize(panel.getPreferredSize());
        panel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        inputPanel.add(panel);
        inputPanel.add(Box.createVerticalStrut(16));
        
        // Refreshed as a child, with fromParent true, before its size is measured and pinned.
        selectStaffPanel.refresh(true);
        selectStaffPanel.setMinimumSize(selectStaffPanel.getPreferredSize());
        selectStaffPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        inputPanel.add(selectStaffPanel);
    }
    
    public AlnenorDataValidator getValidator()
    {
        return validator;
    }
    
    /**
     * Splits the job's staff: an ADMIN-type member becomes the preselected item and everyone else
     * goes to the available list. For example, with job staff A (admin), B and C, A is preselected
     * and B and C are available. If there is no admin, null is passed as the selection.
     */
    private SelectSingleItemPanel<StaffEntity> setupStaffSelectionPanel()
    {
        Collection<JobStaffEntity> jobStaffCollection = job.getJobStaffEntityCollection();
        Collection<StaffEntity> staff = new ArrayList<>();
        StaffEntity admin = null;
        
        for (JobStaffEntity jobstaff: jobStaffCollection)
        {
            StaffEntity aStaff = jobstaff.getStaffId();
            // Every job staff member is marked non-removable before the split.
            aStaff.setRemovable(false);
            if (aStaff.getStaffType() == StaffType.ADMIN.value())
            {
                // With more than one admin the last one seen wins, and earlier admins land in
                // neither list.
                admin = aStaff;
            }
            else
            {
                staff.add(aStaff);
            }
        }

        return new SelectSingleItemPanel<>(bgColor,
                this,
                staff,
                admin,
                "Staff assigned to this line item", 
                "Available staff",
                null,
                5, 0);
    }

    public SelectSingleItemPanel<StaffEntity> getSelectStaffPanel() {
        return selectStaffPanel;
    }
}
