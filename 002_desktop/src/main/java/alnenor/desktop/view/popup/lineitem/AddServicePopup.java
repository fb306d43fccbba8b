/*
 * Runs a dialog that adds a service line item to a job. It keeps one set of code, name, sell
 * price, buy price and description fields plus a staff selector, and swaps its content pane among
 * a select, a create and a list panel according to viewId. A refresh applies the chosen view,
 * re-applies the editable flag and resizes a transparent mask pane in the layered pane. Pressing
 * Ok builds a ServiceValidator from the field texts. After a successful validate in the select
 * view, or in the create view when that panel asks to save, it passes the validator to
 * LineItemController.manageService.
 */
package alnenor.desktop.view.popup.lineitem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import alnenor.common.enums.StaffType;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.component.SelectSingleItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.lineitem.LineItemController;
import alnenor.desktop.controller.lineitem.ServiceValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.GlassMouseListener;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class AddServicePopup extends SRefreshableDialog {

    /**
     * refresh matches viewId against these three strings with equals. An unknown value keeps the
     * current pane and title.
     */
    public static final String SELECT = "select";
    public static final String CREATE = "create";
    public static final String LIST = "list";
    private JobEntity job;
    /**
     * Replaced on each Ok press before validate is called, so it reflects the most recent attempt,
     * passed or failed. It stays null until the first press.
     */
    private ServiceValidator validator;
    /**
     * Defaults to the select view. setViewId only records a new value, and refresh makes it
     * visible.
     */
    private String viewId = SELECT;
    private SelectServicePanel selectServicePanel;
    private NewServicePanel newServicePanel;
    private ServiceListPanel serviceListPanel;
    private JLabel messageLabel;
    private JLabel codeInputLabel;
    private JLabel nameInputLabel;
    private JLabel sellPriceLabel;
    private JLabel buyPriceLabel;
    private JLabel descriptionLabel;
    private JTextField codeInputField;
    private JTextField nameInputField;
    private JFormattedTextField sellPriceField;
    private JFormattedTextField buyPriceField;
    private STextArea descriptionArea;
    private SelectSingleItemPanel<StaffEntity> selectStaffPanel;
    /**
     * Drives the enabled state of every label and input field through enableFields. It starts
     * false, so the fields are disabled at first.
     */
    private boolean editable = false;
    /**
     * Holds the service given to populateFields, or null after clearFields. It is handed to
     * ServiceValidator and manageService.
     */
    private ServiceEntity service;
    private JPanel maskPane;//a placeholder to capture MouseListener of JDialog

    /** Creates new form AddServicePopup */
    public AddServicePopup(JFrame owner, JobEntity job) {
        super(owner, "Add Service");
        // Stored ahead of initComponents, because setupStaffSelectionPanel iterates over this
        // job's staff.
        this.job = job;
        initComponents();
    }

    protected void initComponents() {

        maskPane = new JPanel();
        maskPane.setOpaque(false);

        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        codeInputLabel = new JLabel("Service Code  ");
        nameInputLabel = new JLabel("Name*");
        sellPriceLabel = new JLabel("Sell Price*");
        buyPriceLabel = new JLabel("Buy Price  ");
        descriptionLabel = new JLabel("Description  ");
        codeInputField = new JTextField(20);
        SDocument.setComponentDocument(codeInputField, ServiceEntity.class, "code");
        nameInputField = new JTextField(20);
        SDocument.setComponentDocument(nameInputField, ServiceEntity.class, "name");
        sellPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
        sellPriceField.setColumns(20);
        buyPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
        buyPriceField.setColumns(20);
        // A failure in the description lookup is reported through Main.handleAppError, and
        // initialisation goes on with descriptionArea left unset.
        try {
            descriptionArea = new STextArea(3, 20,
                    FieldUtil.getFieldDesc(ServiceEntity.class, "description"));
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        // The staff selector is created before the three view panels receive this dialog.
        selectStaffPanel = setupStaffSelectionPanel();

        selectServicePanel = new SelectServicePanel(this);
        newServicePanel = new NewServicePanel(this);
        serviceListPanel = new ServiceListPanel(this);
        maskPane.addMouseListener(new GlassMouseListener(maskPane, selectServicePanel));
        // At POPUP_LAYER - 1 the mask covers the content pane but stays beneath popup-layer
        // components.
        getLayeredPane().add(maskPane, new Integer(javax.swing.JLayeredPane.POPUP_LAYER - 1));

    }

    @Override
    public void refresh(boolean fromParent) {
        // Clears the message from any previous Ok attempt each time the view is redrawn.
        messageLabel.setText(" ");
        if (viewId.equals(SELECT)) {
            setTitle("Add Service");
            selectServicePanel.refresh(true);
            setContentPane(selectServicePanel);
        } else if (viewId.equals(CREATE)) {
            setTitle("Add Service");
            newServicePanel.refresh(true);
            setContentPane(newServicePanel);
        } else if (viewId.equals(LIST)) {
            setTitle("Service List");
            serviceListPanel.refresh(true);
            setContentPane(serviceListPanel);
        }
        // Re-applies the editable flag after the pane swap. The staff selector is outside
        // enableFields and gets its own refresh.
        enableFields();
        selectStaffPanel.refresh(true);
        //resize mask pane
        Dimension size = contentPane.getPreferredSize();
        Point point = ((JFrame) this.getOwner()).getContentPane().getLocation();
        maskPane.setBounds(point.x, point.y, size.width, size.height);
        //if opening from main frame
        if (!fromParent) {
            this.showDialog(fromParent);
        }
    }

    public JPanel getMaskPane() {
        return maskPane;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setEditable(boolean editable) {
        // The new flag is stored before enableFields so the components pick it up immediately.
        this.editable = editable;
        enableFields();
    }

    public void enableFields() {
        codeInputLabel.setEnabled(editable);
        nameInputLabel.setEnabled(editable);
        sellPriceLabel.setEnabled(editable);
        buyPriceLabel.setEnabled(editable);
        descriptionLabel.setEnabled(editable);
        codeInputField.setEnabled(editable);
        nameInputField.setEnabled(editable);
        sellPriceField.setEnabled(editable);
        buyPriceField.setEnabled(editable);
        descriptionArea.setEnabled(editable);
    }

    public void clearFields() {
        // Nulls the service reference, so the next ServiceValidator receives a null service.
        service = null;
        codeInputField.setText("");
        nameInputField.setText("");
        sellPriceField.setText("");
        buyPriceField.setText("");
        descriptionArea.setText("");
    }

    public void populateFields(ServiceEntity service) {
        codeInputField.setText(service.getCode());
        nameInputField.setText(service.getName());
        // Null prices are shown as empty text rather than the string "null". Unlike the product
        // dialog there is no quantity field to reset.
        sellPriceField.setText(service.getSellPrice() == null ? "" : service.getSellPrice().toString());
        buyPriceField.setText(service.getBuyPrice() == null ? "" : service.getBuyPrice().toString());
        descriptionArea.setText(service.getDescription());
        this.service = service;
    }

    public JLabel getmessageLabel() {
        return messageLabel;
    }

    /**
     * Places the five label/field pairs in fieldsPanel as code, name, sell price, buy price,
     * description, with the last constraint argument going from 3 to 7. The staff selector is
     * added to inputPanel instead.
     */
    public void setInputPane(JPanel inputPanel, JPanel fieldsPanel) {
        //code
        fieldsPanel.add(codeInputLabel, GridBagUtil.setConstraints(0, 0, 3));
        fieldsPanel.add(codeInputField, GridBagUtil.setConstraints(1, 1, 3));

        //name
        fieldsPanel.add(nameInputLabel, GridBagUtil.setConstraints(0, 0, 4));
        fieldsPanel.add(nameInputField, GridBagUtil.setConstraints(1, 1, 4));

        //sell price
        fieldsPanel.add(sellPriceLabel, GridBagUtil.setConstraints(0, 0, 5));
        fieldsPanel.add(sellPriceField, GridBagUtil.setConstraints(1, 1, 5));

        //buy price
        fieldsPanel.add(buyPriceLabel, GridBagUtil.setConstraints(0, 0, 6));
        fieldsPanel.add(buyPriceField, GridBagUtil.setConstraints(1, 1, 6));

        //description
        fieldsPanel.add(descriptionLabel, GridBagUtil.setConstraints(0, 0, 7));
        fieldsPanel.add(descriptionArea, GridBagUtil.setConstraints(1, 1, 7));

        selectStaffPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        inputPanel.add(selectStaffPanel);
    }

    public JPanel setupButtonPanel() {
        //cancel button
        SButton cancelButton = new SButton("Cancel");
        AlnenorActionListener listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // CANCEL is recorded in returnOption before the dialog is hidden and disposed.
                returnOption = PopupReturnResult.CANCEL;
                setVisible(false);
                dispose();
            }
        };
        cancelButton.addActionListener(listener);
        //ok
        SButton okButton = new SButton("Ok");
        listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // When validation fails, the dialog stays open and messageLabel shows why. OK is
                // set and the dialog closed only on success.
                if (validateInput()) {
                    returnOption = PopupReturnResult.OK;
                    setVisible(false);
                    dispose();
                }
            }
        };
        okButton.addActionListener(listener);
        //create a panel to hold buttons
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.setOpaque(false);
        // The strut, the glue, then the buttons with 8-pixel struts keep Cancel and Ok packed
        // against the right edge.
        container.add(Box.createHorizontalStrut(8));
        container.add(Box.createHorizontalGlue());
        container.add(cancelButton);
        container.add(Box.createHorizontalStrut(8));
        container.add(okButton);
        container.add(Box.createHorizontalStrut(8));
        return container;
    }

    public SelectSingleItemPanel<StaffEntity> setupStaffSelectionPanel() {
        SelectSingleItemPanel<StaffEntity> result = null;
        //prepare the selected staff
        Collection<JobStaffEntity> jobStaffCollection = job.getJobStaffEntityCollection();
        //instantiate the lists
        Collection<StaffEntity> staff = new ArrayList<StaffEntity>();
        StaffEntity admin = null;
        // Each of the job's staff is made not removable. An ADMIN-type member is passed separately
        // as admin, and all others form the list. If two are ADMIN, the later one in iteration
        // order replaces the earlier, which is left out of both.
        for (JobStaffEntity jobstaff : jobStaffCollection) {
            StaffEntity aStaff = jobstaff.getStaffId();
            //staff assigned to this job will not be removable
            aStaff.setRemovable(false);
            if (aStaff.getStaffType() == StaffType.ADMIN.value()) {
                admin = aStaff;
            } else {
                staff.add(aStaff);
            }
        }
        result = new SelectSingleItemPanel<StaffEntity>(bgColor, this,
                staff, admin,
                "Staff assigned to this line item", "Available staff", null,
                5,
                0);
        return result;
    }

    /**
     * Collects the five field texts and the staff panel's selected item into a new
     * ServiceValidator. It returns false with the InputValidationException message shown in
     * messageLabel. Other exceptions propagate to the caller.
     */
    private boolean validateInput() {
        String code = codeInputField.getText();
        String name = nameInputField.getText();
        String sellPrice = sellPriceField.getText();
        String buyPrice = buyPriceField.getText();
        String description = descriptionArea.getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        //create validator
        validator = new ServiceValidator(job, service, code, name, sellPrice, buyPrice, description,
                allocatedStaff,
                //if or not to save new service into database
                viewId.equals(CREATE) ? newServicePanel.saveService() : false);
        // The save argument comes from newServicePanel.saveService() only in the create view. The
        // select and list views pass false.
        try {
            messageLabel.setText(" ");
            validator.validate();
            //manage service list
            if (viewId.equals(CREATE) && newServicePanel.saveService()) {
                LineItemController.manageService(validator, service);
            }
            //need to sync up with service list
            //if this is a new service or service is selected
            else if (viewId.equals(SELECT)) {
                LineItemController.manageService(validator, service);
            }
           
            // Returned only if validate and any manageService call completed without an
            // InputValidationException.
            return true;
        } catch (InputValidationException ex) {
            messageLabel.setText(ex.getMessage());
        }
        return false;
    }

    public ServiceListPanel getServiceListPanel() {
        return serviceListPanel;
    }

    public SelectServicePanel getSelectServicePanel() {
        return selectServicePanel;
    }

    /**
     * Gives the validator from the latest Ok press as the base validator type, or null before any
     * press.
     */
    public AlnenorDataValidator getValidator() {
        return validator;
    }
}
