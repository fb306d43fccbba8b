/*
 * Collects the input for a new task: a job, a title, a status, a description, an SMS option,
 * assigned staff and a start date, stacked top to bottom. The constructor arguments decide which
 * jobs can be chosen: the given job only, or the not-completed jobs of the given customer, or all
 * not-completed jobs from persistence. Choosing a job replaces the available staff and clears the
 * assigned staff, then calls refresh(false). On Ok, the current inputs are wrapped in a
 * TaskValidator and validated. Only when validation passes is returnOption set to OK and the
 * dialog disposed, which leaves getValidator and isSendMsg for the caller to read.
 */
package alnenor.desktop.view.popup.task;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.FieldUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.component.SelectDatePanel;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.task.TaskValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

/**
 * Show popup to get input from user on a new task.
 *
 */
public class CreateTaskPopup extends SRefreshableDialog {

    /**
     * When non-null, the job is fixed: it is the combo's only entry, the combo is disabled, and
     * taskValidator uses it instead of the combo selection.
     */
    private JobEntity job;
    /**
     * Read only when job is null; it limits the combo to this customer's jobs that are not
     * completed.
     */
    private CustomerEntity customer;
    private SButton cancelButton;
    private SButton okButton;
    private JLabel messageLabel;
    private JPanel taskInputPanel;
    private SelectDatePanel selectDatePanel;
    /**
     * Built on each Ok press before validation runs, so after a failed press it still holds that
     * attempt's values; null until Ok is first pressed.
     */
    private AlnenorDataValidator validator;
    private JComboBox jobSelectionComboBox;
    private JTextField nameInputField;
    private STextArea description;
    private JCheckBox smsCheckBox;
    private JComboBox statusSelectionComboBox;
    private SelectMultiItemPanel<StaffEntity> selectStaffPanel;

    public CreateTaskPopup(JFrame owner, JobEntity job, CustomerEntity customer) {
        super(owner, "Create New Task");
        this.job = job;
        this.customer = customer;
        // Must run after job and customer are assigned, because setupJobSelectionInput reads both
        // to fill the job combo.
        initComponents();
    }

    @Override
    protected void initComponents() {
        // The input panel is built before the staff panel because setupStaffSelectionPanel reads
        // the job combo's first selection to fill the available staff.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        // add error message label
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(messageLabel);

        contentPane.add(Box.createVerticalStrut(8));

        // add input component
        taskInputPanel = getInputPanel();
        taskInputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(taskInputPanel);

        contentPane.add(Box.createVerticalStrut(16));

        // add staff selection component
        selectStaffPanel = setupStaffSelectionPanel();
        selectStaffPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(selectStaffPanel);

        contentPane.add(Box.createVerticalStrut(16));
        
        // add due date selection component
        selectDatePanel = new SelectDatePanel(bgColor, "No start date", "Start Date", DateTimeUtil.getNow(), this);
        // The date panel built above starts at the current time; its getDate value is what
        // taskValidator passes on as the due date.
        selectDatePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(selectDatePanel);

        contentPane.add(Box.createVerticalStrut(16));
        
        // add button panel
        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) {
        selectStaffPanel.refresh(true);
        // Pinning the minimum size to the preferred size stops the vertical BoxLayout from
        // squeezing the staff lists below their natural size.
        selectStaffPanel.setMinimumSize(selectStaffPanel.getPreferredSize());

        // Refresh the enclosed date selection panel.
        selectDatePanel.refresh(true);

        // The job combo listener calls refresh(false), so a job change goes on to showDialog; a
        // parent passing true only refreshes the child panels.
        if (!fromParent) {
            showDialog(fromParent);
        }
    }
    
    // if send text selection
    public boolean isSendMsg(){
        // The tick can be cleared without the user: by updateOnSelect, or by the background
        // connection check when no connection is found.
        return smsCheckBox.isSelected();
    }
    
    /**
     * The checkbox is usable only when mobile is enabled and at least one staff member is
     * assigned; otherwise it is also unticked, so isSendMsg then returns false.
     */
    public void updateOnSelect(){
        if (AuthManager.getInstance().isMobileEnabled() && !selectStaffPanel.getAddedItems().isEmpty()){
            smsCheckBox.setEnabled(true);
        }else{
            smsCheckBox.setEnabled(false);
            smsCheckBox.setSelected(false);
        }
    }

    // Return the component with the OK and Cancel buttons for user to complete
    // input.
    // return the component to be added.
    private JPanel setupButtonPanel() {
        // setup cancel button
        cancelButton = new SButton("Cancel");
        AlnenorActionListener listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel closes without validating, so the validator field keeps whatever the last
                // Ok press left in it.
                returnOption = PopupReturnResult.CANCEL;
                setVisible(false);
                dispose();
            }
        };
        cancelButton.addActionListener(listener);

        // setup ok button
        okButton = new SButton("Ok");
        listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // On failure the dialog stays open and validateInput has already put the error
                // text in the message label.
                if (validateInput()) {
                    returnOption = PopupReturnResult.OK;
                    setVisible(false);
                    dispose();
                }
            }
        };
        okButton.addActionListener(listener);

        // add the 2 button panel
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.setOpaque(false);

        // The glue takes all spare width, which pushes both buttons to the right with 8-pixel
        // gaps.
        container.add(Box.createHorizontalStrut(8));
        container.add(Box.createHorizontalGlue());
        container.add(cancelButton);
        container.add(Box.createHorizontalStrut(8));
        container.add(okButton);
        container.add(Box.createHorizontalStrut(8));

        return container;
    }

    /**
     * Validate the input in the component
     *
     * @return true if input data is valid, false otherwise
     */
    private boolean validateInput() {
        try {
            // Reset to a single space, matching the initial text, so the label keeps one line of
            // height while there is no error.
            messageLabel.setText(" ");
            validator = taskValidator();
            // Any rule broken inside validate surfaces as an InputValidationException whose
            // message is shown to the user.
            validator.validate();
            return true;
        } catch (InputValidationException ex) {
            messageLabel.setText(ex.getMessage());
            return false;
        }
    }

    /**
     * Construct and return the taskValidator from the data obtained from the UI
     * component.
     *
     * @return TaskValidator instance.
     */
    private TaskValidator taskValidator(){
        JobEntity selectedJob;
        // With a fixed job the combo is ignored; otherwise its selection is used, which is null
        // when no job could be listed.
        if (job == null){
            selectedJob = (JobEntity)jobSelectionComboBox.getSelectedItem();
        }else{
            selectedJob = job;
        }
        String name = nameInputField.getText();
        String desc = description.getText();
        // The combo holds TaskStatus.values(), so the first status is selected unless the user
        // changes it.
        TaskStatus status = (TaskStatus) statusSelectionComboBox.getSelectedItem();
        Date dueDate = selectDatePanel.getDate();
        Collection<StaffEntity> staffs = selectStaffPanel.getAddedItems();
        return new TaskValidator(selectedJob, name, desc, status, dueDate, staffs);
    }

    public AlnenorDataValidator getValidator() {
        return validator;
    }

    private JPanel getInputPanel() {

        // add the view port, set size and associate textfield with document.
        jobSelectionComboBox = setupJobSelectionInput();

        nameInputField = new JTextField(20);
        SDocument.setComponentDocument(nameInputField, TaskEntity.class, "name");

        // Any failure building the description area goes to Main.handleAppError.
        try {
            description = new STextArea(3, 20, FieldUtil.getFieldDesc(TaskEntity.class, "description"));
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        statusSelectionComboBox = new JComboBox(TaskStatus.values());
        statusSelectionComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH,
                statusSelectionComboBox.getPreferredSize().height));

        // send sms msg option selection
        smsCheckBox = new JCheckBox("Send task by TXT message");
        smsCheckBox.setOpaque(false);
        // Starts disabled; updateOnSelect enables it once staff are assigned and mobile is
        // enabled.
        smsCheckBox.setEnabled(false);

        smsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // If necessary, notify user that the message service can not be connected to.
                if (smsCheckBox.isSelected()) {

                    // The connection check runs on a new thread, so the action handler returns at
                    // once while the progress dialog is shown around
                    // MailboxManager.checkMessageConnection.
                    new Thread() {

                        @Override
                        public void run() {
                            GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(),
                                    "Detecting internet connection ...");
                            boolean connected = MailboxManager.checkMessageConnection();
                            GenericProcessingDialog.hideProgress();

                            // Without a connection the user's tick is undone and a warning is
                            // shown.
                            if (!connected) {
                                smsCheckBox.setSelected(false);
                                JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
                                        "No internet connection or the service is not available.",
                                        "Warning", JOptionPane.WARNING_MESSAGE);
                            }
                        }
                    }.start();
                }
            }
        });

        // setup panel that contains the label and input
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);

        // Each row pairs a label with its input, and the last argument to
        // GridBagUtil.setConstraints goes 0 to 4 down the rows; the checkbox on row 4 has no
        // label.
        inputPanel.add(new JLabel("Job*"),
                GridBagUtil.setConstraints(0, 0, 0));
        inputPanel.add(jobSelectionComboBox,
                GridBagUtil.setConstraints(1, 1, 0));

        inputPanel.add(new JLabel("Task Title*"),
                GridBagUtil.setConstraints(0, 0, 1));
        inputPanel.add(nameInputField,
                GridBagUtil.setConstraints(1, 1, 1));

        inputPanel.add(new JLabel("Status*"),
                GridBagUtil.setConstraints(0, 0, 2));
        inputPanel.add(statusSelectionComboBox,
                GridBagUtil.setConstraints(1, 1, 2));

        inputPanel.add(new JLabel("Description  "),
                GridBagUtil.setConstraints(0, 0, 3));
        inputPanel.add(description,
                GridBagUtil.setConstraints(1, 1, 3));

        inputPanel.add(smsCheckBox,
                GridBagUtil.setConstraints(1, 1, 4));
        
        return inputPanel;
    }
    
    // Setup job selection drop down box with auto completion.
    private JComboBox setupJobSelectionInput() {

        // prepare data - Used all jobs from database, instead from refreshed records.
        AlnenorPersistenceManager alnenorPersistanceManager = AlnenorPersistenceManager.getInstance();
        // Exactly one branch below fills the list: the given job, all not-completed jobs, or the
        // customer's not-completed jobs.
        Collection<JobEntity> jobs = new ArrayList<>();
        
        if (job != null){
            jobs.add(job);
        }else if (customer == null){
            try {
                List<JobEntity> jobList = alnenorPersistanceManager.getAllJobs();
                for (JobEntity aJob : jobList){
                    // A job is skipped when its numeric status equals JobStatus.COMPLETED.value().
                    if (aJob.getStatus() != JobStatus.COMPLETED.value()){
                        jobs.add(aJob);
                    }
                }
            }catch (AlnenorPersistenceException ex){
                // If loading fails the error is reported and the list stays empty, so the combo
                // has no entries.
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        }else{
            // The customer's jobs are reached through its job-customer links; each link's getJobId
            // gives the job itself.
            for (JobCustomerEntity jce : customer.getJobCustomerEntityCollection()){
                JobEntity aJob = jce.getJobId();
                if (aJob.getStatus() != JobStatus.COMPLETED.value()){
                    jobs.add(aJob);
                }
            }
        }
        
        // A JComboBox built from a non-empty array starts with the first entry selected, which
        // setupStaffSelectionPanel relies on.
        JComboBox result = new JComboBox(jobs.toArray());
        // The SwingX decorator makes the combo editable with type-ahead matching against the job
        // entries.
        AutoCompleteDecorator.decorate(result);
        result.setPreferredSize(new Dimension(Widths.FIELD_WIDTH,
                result.getPreferredSize().height));
        // Swing fires this for the deselected item and again for the newly selected one, so the
        // body runs twice per change; the second run, with the new job, leaves the final staff
        // lists.
        result.addItemListener(new ItemListener(){
            @Override
            public void itemStateChanged(ItemEvent e){
                JobEntity aJob = (JobEntity)e.getItem();
                Collection<StaffEntity> staff = new ArrayList<>();
                for (JobStaffEntity jobstaff : aJob.getJobStaffEntityCollection()){
                    StaffEntity aStaff = jobstaff.getStaffId();
                    // Every staff member listed from the job is marked removable before being
                    // handed to the panel.
                    aStaff.setRemovable(true);
                    staff.add(aStaff);
                }
                selectStaffPanel.setAvailableItems(staff);
                // Passes null for the assigned staff, the same value the panel is built with, so
                // staff chosen for the previous job are not carried over.
                selectStaffPanel.setAddedItems(null);
                // refresh(false) re-lays out the panels and then calls showDialog.
                refresh(false);
            }
        });
        
        // A fixed job is still shown but cannot be changed.
        if (job != null){
            result.setEnabled(false);
        }
        return result;
    }
    
    /**
     * Must run after the job combo exists; the available staff come from the combo's initial
     * selection, that is the given job or the first not-completed job listed.
     */
    private SelectMultiItemPanel<StaffEntity> setupStaffSelectionPanel(){
        // prepare available staff from the job the job box shows first: the given job, or else
        // the first job that is not completed
        SelectMultiItemPanel<StaffEntity> result = null;
        Collection<StaffEntity> staff = new ArrayList<>();
        // With an empty combo there is no selection, so the panel starts with no available staff.
        if (jobSelectionComboBox.getSelectedItem() != null){
            JobEntity firstJob = (JobEntity) jobSelectionComboBox.getSelectedItem();
            for (JobStaffEntity jobstaff : firstJob.getJobStaffEntityCollection()){
                StaffEntity aStaff = jobstaff.getStaffId();
                aStaff.setRemovable(true);
                staff.add(aStaff);
            }
        }
        
        // Assigned staff start as null, so a new task begins with nobody assigned.
        result = new SelectMultiItemPanel<>(bgColor, this, staff, null,
                "Staff assigned to this task", "Available staff", null, 5, 0);
        return result;
    }
}
