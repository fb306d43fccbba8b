/*
 * Swing dialog for choosing which staff are allocated to a job, built around a
 * SelectMultiItemPanel that lists the job's allocated staff and the remaining staff loaded from
 * persistence. setupSelectPanel marks each allocated staff member as removable or not, then drops
 * allocated staff from the unallocated list by id. A link on the panel opens the create-staff
 * popup. Ok builds a JobValidator from the panel's added items and closes only when validateEdit
 * passes; callers then read returnOption and getValidator.
 */
package alnenor.desktop.view.popup.staff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.enums.StaffType;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.staff.StaffController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;

public class ManageJobStaffPopup extends SRefreshableDialog implements ActionListener{
    
    private SButton cancelButton;
    private SButton okButton;
    private JobValidator validator;
    private JLabel messageLabel;

    private JobEntity job;
    /**
     * Assigned in setupSelectPanel; initComponents, refresh and validateInput all use it
     * afterwards.
     */
    private SelectMultiItemPanel<StaffEntity> staffSelection;
    
    public ManageJobStaffPopup(JFrame owner, JobEntity job){
        super(owner, "Manage Job Staff");
        
        this.job = job;
        returnOption = null;
        initComponents();     
        
    } 
    
    /**
     * 
     * Initialize component
     */
    protected void initComponents(){
       
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      
        // Assigns staffSelection, so it must run before the next line uses it.
        setupSelectPanel();
        staffSelection.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(staffSelection);
     
        JPanel buttonPanel = setupBottomPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
       
     
    }
    
    /**
     * 
     * Refresh the section
     * 
     */
    public void refresh(boolean fromParent){
        // The selection panel is refreshed on every call, but the dialog is shown only when the
        // refresh does not come from the parent.
        staffSelection.refresh(true);
        if(!fromParent){
           showDialog(fromParent);
        }
        
    }
    
    
    /**
     * 
     * Set up the panel for selecting the staff allocated to the job.
     * Staff linked to line items or tasks, and admin staff, cannot be removed.
     */
    private void setupSelectPanel(){
        // If loading fails the error is reported and staffs is left as an empty list.
        Collection<StaffEntity> staffs=null;
        
        try{
            staffs = AlnenorPersistenceManager.getInstance().getAllStaffs();
        }catch(AlnenorPersistenceException ex){
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
            staffs = new ArrayList<StaffEntity>();
        }
        
        // Ids of staff named on the job's line items; line items with no staff are skipped.
        Set<BigInteger> itemLinked = new HashSet<BigInteger>();
        for(LineItemEntity lineItem: job.getLineItemEntityCollection()){
            if(lineItem.getStaffId() != null){
              itemLinked.add(lineItem.getStaffId().getStaffId());
            }
        }
        
        // Ids of staff on any task of the job; every task staff entry is expected to carry a
        // staff.
        Set<BigInteger> taskLinked = new HashSet<BigInteger>();
        for(TaskEntity task: job.getTaskEntityCollection()){
            for(TaskStaffEntity taskStaff : task.getTaskStaffEntityCollection()){
                taskLinked.add(taskStaff.getStaffId().getStaffId());
            }
        }
        
        Map<BigInteger, StaffEntity> staffMap = new HashMap<BigInteger, StaffEntity>();
        List<StaffEntity> selected = new ArrayList<StaffEntity>();
        for (Iterator<JobStaffEntity> iter = job.getJobStaffEntityCollection().iterator(); iter.hasNext();) {
            StaffEntity staff = iter.next().getStaffId();
            // For example, a non-admin staff member who appears on a single line item is still not
            // removable. Only staff who are not admin and appear on no line item and no task can
            // be removed. The flag is set on the entity object itself.
            if(staff.getStaffType() != StaffType.ADMIN.value() &&
                   !itemLinked.contains(staff.getStaffId()) && 
                   !taskLinked.contains(staff.getStaffId())){
               staff.setRemovable(true);
            }else{
               staff.setRemovable(false);
            }
            selected.add(staff);
            // Staff are matched by id rather than by object identity, since the loaded list and
            // the job's collection hold separate objects.
            staffMap.put(staff.getStaffId(), staff);
        }
        
        // Removing through the iterator drops allocated staff from the unallocated list without a
        // ConcurrentModificationException.
        for(Iterator<StaffEntity> it = staffs.iterator(); it.hasNext();){
            StaffEntity staff = it.next();
            if(staffMap.containsKey(staff.getStaffId())){
               it.remove();
            }
        }
        
        SHyperlink createNewStaffLink = new SHyperlink();
        createNewStaffLink.setText("Create a new staff");        
        // The listener refers to staffSelection, which is only assigned further down. This works
        // because the listener runs on a click, after construction has finished.
        AlnenorActionListener listener = new AlnenorActionListener(null){
            public void actionPerformed(ActionEvent e){
               StaffController.createStaffPopup(staffSelection, ManageJobStaffPopup.this);
            }
        };
        createNewStaffLink.addActionListener(listener);     
        
        staffSelection = new SelectMultiItemPanel<StaffEntity>(
                bgColor, this, staffs, selected, "Staff allocated to this job", 
                "Unallocated staff", createNewStaffLink, 5, 0);
        
        
    }
    
    /**
     * The error label sits on the left and the glue pushes both buttons to the right. The rigid
     * areas are 30 pixels high, which keeps the panel tall enough for the buttons.
     */
    public JPanel setupBottomPanel() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.setOpaque(false);

        cancelButton = new SButton("Cancel");
        cancelButton.addActionListener(this);
        
        okButton = new SButton("Ok");
        okButton.addActionListener(this);
                      
        bottomPanel.add(Box.createHorizontalStrut(MARGIN));
        
        //validation message component
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.RED);       
        bottomPanel.add(messageLabel);
        
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(cancelButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(MARGIN, 30)));
        
        bottomPanel.add(okButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(MARGIN, 30)));
      
        
        return bottomPanel;
    }
    
 
    /**
     * Cancel always closes with CANCEL. Ok closes with OK only when validation passes; otherwise
     * the dialog stays open with the error shown.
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
        
        // Only the panel's added staff list is supplied; every other constructor argument is null.
        validator = new JobValidator(null, null, null, null,
                staffSelection.getAddedItems(), null);
        
        try{
            messageLabel.setText(" ");
            // Any previous error is cleared first; an InputValidationException puts its message in
            // the label and keeps the dialog open.
            validator.validateEdit();
            
            return true;
        }catch(InputValidationException ex){
            messageLabel.setText(ex.getMessage());
            return false;
        }
   
    }
    
    /**
     * Null until Ok has been pressed at least once; after an Ok close it holds the validator used.
     */
    public JobValidator getValidator(){
        return validator;
    }
    
}
