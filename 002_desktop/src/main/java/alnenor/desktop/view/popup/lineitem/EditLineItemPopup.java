/*
 * Dialog for editing an existing line item of any of four kinds (time, service, product, supplier
 * invoice), picking its form and validator by the item's runtime class. initComponents reads the
 * item's job and current assignee and builds the staff picker from the job's staff. Only then does
 * it build the form, because getInputPane refreshes that picker. Unlike the create dialog, the
 * form is built once and refresh only shows the dialog. On Ok, validateEdit runs on a validator
 * built from the current field text; the dialog closes with OK only if no InputValidationException
 * is thrown, and callers fetch that validator through getValidator.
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

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.SelectSingleItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.lineitem.ProductValidator;
import alnenor.desktop.controller.lineitem.ServiceValidator;
import alnenor.desktop.controller.lineitem.SuppInvValidator;
import alnenor.desktop.controller.lineitem.TimeValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.UIPainter;

public class EditLineItemPopup extends SRefreshableDialog
{
    /**
     * The item being edited; its runtime class decides which edit panel and which validator are
     * used.
     */
    private LineItemEntity lineItem;
    private TaskEntity task;
    
    private SButton cancelButton;
    private SButton okButton;
    
    private JLabel messageLabel;

    /**
     * Only the panel matching lineItem's class is created in getInputPane; the others stay null.
     */
    private TimeEditPanel timeEditPanel;
    private ServiceEditPanel serviceEditPanel;
    private ProductEditPanel productEditPanel;
    
    private SuppInvEditPanel suppInvEditPanel;
    
    /**
     * Set on each Ok press; null until then, so a Cancel with no prior Ok leaves getValidator
     * returning null.
     */
    private AlnenorDataValidator validator;
    
    /**
     * Both are taken from lineItem in initComponents; staff is the current assignee and may be
     * null for an unassigned item.
     */
    private JobEntity job;
    private StaffEntity staff; 
    
    private SelectSingleItemPanel<StaffEntity> selectStaffPanel;

    public EditLineItemPopup(JFrame owner, LineItemEntity lineItem)
    {
        super(owner, "Edit Line Item");
        
        this.lineItem = lineItem;
        
        initComponents();
    }
    
    @Override
    protected void initComponents() {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        contentPane.add(messageLabel);
        
        contentPane.add(Box.createVerticalStrut(8));
        
        // Must be set before setupStaffSelectionPanel, which reads both fields.
        job = lineItem.getJobId();
        staff = lineItem.getStaffId();
        // An unassigned item has no staff to flag, hence the null check.
        if (staff != null)
        {
            staff.setRemovable(false);
        }
        
        selectStaffPanel = setupStaffSelectionPanel();
        
        // Built after selectStaffPanel exists, since getInputPane calls refresh on it and adds it
        // below the fields.
        JPanel inputPane = getInputPane();
        inputPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        contentPane.add(inputPane);
        
        contentPane.add(Box.createVerticalStrut(16));
        
        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) 
    {
        // Nothing is rebuilt here, so the fields keep whatever was typed; only a refresh started
        // by this dialog shows it.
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
                // Cancel records its result and closes without validating.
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
                // On failure the dialog stays open, with the error already placed in messageLabel
                // by validateInput.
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

    /**
     * The runtime-class chain here matches the one in getInputPane, so each helper reads from the
     * one edit panel that was actually created.
     */
    private boolean validateInput()
    {
        if (lineItem instanceof LineItemTimeEntity)
        {
            validator = timeValidator();
        }
        else if (lineItem instanceof LineItemServiceEntity)
        {
            validator = serviceValidator();
        }
        else if (lineItem instanceof LineItemProductEntity)
        {
            validator = productValidator();
        }
        else if (lineItem instanceof LineItemSuppInvEntity)
        {
            validator = suppInvValidator();
        }
        
        try {
            // The previous error is cleared before checking, so a success leaves no stale text.
            messageLabel.setText(" ");
            // Uses the edit-time check validateEdit(), where the create dialog calls validate().
            validator.validateEdit();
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
        String rate = timeEditPanel.getRateInputField().getText();
        String hours = timeEditPanel.getHoursInputField().getText();
        String description = timeEditPanel.getDescription().getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        
        // The cast is safe only because validateInput reaches this helper just when lineItem is a
        // LineItemTimeEntity.
        return new TimeValidator((LineItemTimeEntity) lineItem, rate, hours, description, allocatedStaff);
    }
    
    private ServiceValidator serviceValidator()
    {
        String code = serviceEditPanel.getCodeInputField().getText();
        String name = serviceEditPanel.getNameInputField().getText();
        // Sell and buy prices are passed as raw text; parsing and checks are left to
        // ServiceValidator.
        String sellPrice = serviceEditPanel.getSellPriceField().getText();
        String buyPrice = serviceEditPanel.getBuyPriceField().getText();
        String description = serviceEditPanel.getDescription().getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        
        return new ServiceValidator((LineItemServiceEntity) lineItem, code, name, sellPrice, buyPrice, description, allocatedStaff);
    }
    
    private ProductValidator productValidator()
    {
        String code = productEditPanel.getCodeInputField().getText();
        String name = productEditPanel.getNameInputField().getText();
        // Products add a quantity field on top of the service fields; all values are passed
        // unparsed.
        String qty = productEditPanel.getQtyInputField().getText();
        String sellPrice = productEditPanel.getSellPriceField().getText();
        String buyPrice = productEditPanel.getBuyPriceField().getText();
        String description = productEditPanel.getDescription().getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        
        return new ProductValidator((LineItemProductEntity) lineItem, code, name, qty, sellPrice, buyPrice, description, allocatedStaff);
    }
    
    private SuppInvValidator suppInvValidator()
    {
        String invRef = suppInvEditPanel.getInvRefInputField().getText();
        String invTotal = suppInvEditPanel.getInvTotalInputField().getText();
        String description = suppInvEditPanel.getDescription().getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        
        // Each validator receives the item itself rather than the job, unlike the create dialog.
        return new SuppInvValidator((LineItemSuppInvEntity)lineItem, invRef, invTotal, description, allocatedStaff);
    }
    
    /**
     * Wraps the grid of edit fields and the staff picker in one vertical box. Each edit panel
     * constructor receives the item and the grid to lay its fields into.
     */
    private JPanel getInputPane()
    {
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        
        if (lineItem instanceof LineItemTimeEntity)
        {
            timeEditPanel = new TimeEditPanel((LineItemTimeEntity)lineItem, inputPanel);
        }
        else if (lineItem instanceof LineItemServiceEntity)
        { 
            serviceEditPanel = new ServiceEditPanel((LineItemServiceEntity)lineItem, inputPanel);
        }
        else if (lineItem instanceof LineItemProductEntity)
        {
            productEditPanel = new ProductEditPanel((LineItemProductEntity)lineItem, inputPanel);
        }
        else if (lineItem instanceof LineItemSuppInvEntity)
        {
            suppInvEditPanel = new SuppInvEditPanel((LineItemSuppInvEntity)lineItem, inputPanel);
        }
        
        // Pinning the minimum to the preferred size keeps the vertical box from squeezing the
        // grid.
        inputPanel.setMinimumSize(inputPanel.getPreferredSize());
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setOpaque(false);
        inputPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        panel.add(inputPanel);
        panel.add(Box.createVerticalStrut(16));
        
        // Refreshed as a child, with fromParent true, before its preferred size is measured and
        // pinned.
        selectStaffPanel.refresh(true);
        selectStaffPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        selectStaffPanel.setMinimumSize(selectStaffPanel.getPreferredSize());
        panel.add(selectStaffPanel);
        
        return panel;
    }
    
    public AlnenorDataValidator getValidator()
    {
        return validator;
    }
    
    /**
     * Lists the job's staff as available but leaves out the current assignee, which is passed
     * separately as the selected item. For example, with assignee id 7 and job staff 3, 7 and 9,
     * the available list is 3 and 9 and 7 is selected. With no assignee, all job staff are
     * available and nothing is selected.
     */
    private SelectSingleItemPanel<StaffEntity> setupStaffSelectionPanel()
    {
        Collection<JobStaffEntity> jobStaffCollection = job.getJobStaffEntityCollection();
        Collection<StaffEntity> staffs = new ArrayList<>();

        for (JobStaffEntity jobstaff: jobStaffCollection)
        {
            StaffEntity aStaff = jobstaff.getStaffId();
            // Every job staff member is marked non-removable, whether or not it is kept.
            aStaff.setRemovable(false);
            if (staff != null)
            {
                // Ids are compared rather than object references, so the assignee is excluded even
                // when the job's copy is a different instance.
                if (!aStaff.getStaffId().equals(this.staff.getStaffId()))
                {
                    staffs.add(aStaff);
                }
            }
            else
            {
                staffs.add(aStaff);
            }
        }    
        
        return new SelectSingleItemPanel<>(bgColor,
                this, 
                staffs, 
                staff,
                "Staff assigned to this line item", 
                "Available staff",
                null,
                5, 0);

    }
}
