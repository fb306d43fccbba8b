/*
 * Runs a dialog that adds a product line item to a job. One set of input fields (code, name,
 * quantity, sell and buy price, description) and one staff selector belong to the dialog. Its
 * content pane swaps between a select, a create and a list panel, each built with a reference to
 * this dialog. setViewId picks the view, and refresh applies it, re-applies the editable flag and
 * resizes a transparent mask pane in the layered pane. Ok runs validateInput, which builds a
 * ProductValidator from the field texts. In the select view, or the create view when the panel
 * asks to save, it also hands the validator to LineItemController.manageProduct.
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
import alnenor.desktop.controller.lineitem.ProductValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.product.ProductEntity;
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

public class AddProductPopup extends SRefreshableDialog {

    /**
     * Allowed values of viewId. refresh compares against them with equals, so any other string
     * leaves the current content pane and title in place.
     */
    public static final String SELECT = "select";
    public static final String CREATE = "create";
    public static final String LIST = "list";
    private JobEntity job;
    /**
     * Assigned on every Ok press before validation runs, so it holds the latest attempt whether or
     * not it passed. It is null until Ok is first pressed.
     */
    private ProductValidator validator;
    /**
     * Starts on the select view. A change made through setViewId shows only at the next refresh.
     */
    private String viewId = SELECT;
    private SelectProductPanel selectProductPanel;
    private NewProductPanel newProductPanel;
    private ProductListPanel productListPanel;
    private JLabel messageLabel;
    private JLabel codeInputLabel;
    private JLabel nameInputLabel;
    private JLabel quantityLabel;
    private JLabel sellPriceLabel;
    private JLabel buyPriceLabel;
    private JLabel descriptionLabel;
    private JTextField codeInputField;
    private JTextField nameInputField;
    private JFormattedTextField qtyInputField;
    private JFormattedTextField sellPriceField;
    private JFormattedTextField buyPriceField;
    private STextArea descriptionArea;
    private SelectSingleItemPanel<StaffEntity> selectStaffPanel;
    /**
     * Read by enableFields for every label and input field. The default of false means the fields
     * start disabled.
     */
    private boolean editable = false;
    /**
     * Set by populateFields and reset to null by clearFields. It is passed to both
     * ProductValidator and LineItemController.manageProduct.
     */
    private ProductEntity product;
    private JPanel maskPane;//a placeholder to capture MouseListener of JDialog

    /** Creates new form AddProductPopup */
    public AddProductPopup(JFrame owner, JobEntity job) {
        super(owner, "Add Product");
        // The job must be stored before initComponents, because setupStaffSelectionPanel reads its
        // staff collection.
        this.job = job;
        initComponents();
    }

    protected void initComponents() {

        maskPane = new JPanel();
        maskPane.setOpaque(false);

        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        codeInputLabel = new JLabel("Product Code  ");
        nameInputLabel = new JLabel("Name*");
        quantityLabel = new JLabel("Quantity*");
        sellPriceLabel = new JLabel("Sell Price*");
        buyPriceLabel = new JLabel("Buy Price  ");
        descriptionLabel = new JLabel("Description  ");
        codeInputField = new JTextField(20);
        SDocument.setComponentDocument(codeInputField, ProductEntity.class, "code");
        nameInputField = new JTextField(20);
        SDocument.setComponentDocument(nameInputField, ProductEntity.class, "name");
        //quantity input field accepts float
        qtyInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
        qtyInputField.setColumns(20);
        sellPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
        sellPriceField.setColumns(20);
        buyPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
        buyPriceField.setColumns(20);
        // If the field description lookup throws, the error is passed to Main.handleAppError and
        // construction carries on with descriptionArea still unset.
        try {
            descriptionArea = new STextArea(3, 20,
                    FieldUtil.getFieldDesc(ProductEntity.class, "description"));
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        // The staff selector is built here, before the three view panels are constructed with this
        // dialog.
        selectStaffPanel = setupStaffSelectionPanel();

        selectProductPanel = new SelectProductPanel(this);
        newProductPanel = new NewProductPanel(this);
        productListPanel = new ProductListPanel(this);
        maskPane.addMouseListener(new GlassMouseListener(maskPane, selectProductPanel));
        // Layer POPUP_LAYER - 1 puts the mask above the content pane but just below popup-layer
        // components.
        getLayeredPane().add(maskPane, new Integer(javax.swing.JLayeredPane.POPUP_LAYER - 1));

    }

    @Override
    public void refresh(boolean fromParent) {
        // Any message left from an earlier Ok attempt is cleared whenever the view is rebuilt.
        messageLabel.setText(" ");
        if (viewId.equals(SELECT)) {
            setTitle("Add Product");
            selectProductPanel.refresh(true);
            setContentPane(selectProductPanel);
        } else if (viewId.equals(CREATE)) {
            setTitle("Add Product");
            newProductPanel.refresh(true);
            setContentPane(newProductPanel);
        } else if (viewId.equals(LIST)) {
            setTitle("Product List");
            productListPanel.refresh(true);
            setContentPane(productListPanel);
        }
        // Re-applies the editable flag after the pane swap. enableFields does not touch the staff
        // selector, so that panel is refreshed on its own.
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
        // The flag is stored before enableFields runs so it reads the new value. The change shows
        // at once, without a refresh.
        this.editable = editable;
        enableFields();
    }

    public void enableFields() {
        codeInputLabel.setEnabled(editable);
        nameInputLabel.setEnabled(editable);
        quantityLabel.setEnabled(editable);
        sellPriceLabel.setEnabled(editable);
        buyPriceLabel.setEnabled(editable);
        descriptionLabel.setEnabled(editable);
        codeInputField.setEnabled(editable);
        qtyInputField.setEnabled(editable);
        nameInputField.setEnabled(editable);
        sellPriceField.setEnabled(editable);
        buyPriceField.setEnabled(editable);
        descriptionArea.setEnabled(editable);
    }

    public void clearFields() {
        // The product reference is dropped, so the next validator is built with a null product.
        product = null;
        codeInputField.setText("");
        nameInputField.setText("");
        qtyInputField.setText("");
        sellPriceField.setText("");
        buyPriceField.setText("");
        descriptionArea.setText("");
    }

    public void populateFields(ProductEntity product) {
        codeInputField.setText(product.getCode());
        nameInputField.setText(product.getName());
        // Quantity is never read from the product and is always blanked. A null sell or buy price
        // becomes empty text rather than the string "null".
        qtyInputField.setText("");
        sellPriceField.setText(product.getSellPrice() == null ? "" : product.getSellPrice().toString());
        buyPriceField.setText(product.getBuyPrice() == null ? "" : product.getBuyPrice().toString());
        descriptionArea.setText(product.getDescription());
        this.product = product;
    }

    public JLabel getmessageLabel() {
        return messageLabel;
    }

    /**
     * Adds the six label/field pairs to fieldsPanel in the order code, name, quantity, sell price,
     * buy price, description. The last constraint argument rises from 3 to 8 across the pairs. The
     * staff selector goes into inputPanel, outside that grid.
     */
    public void setInputPane(JPanel inputPanel, JPanel fieldsPanel) {
        //code
        fieldsPanel.add(codeInputLabel, GridBagUtil.setConstraints(0, 0, 3));
        fieldsPanel.add(codeInputField, GridBagUtil.setConstraints(1, 1, 3));

        //name
        fieldsPanel.add(nameInputLabel, GridBagUtil.setConstraints(0, 0, 4));
        fieldsPanel.add(nameInputField, GridBagUtil.setConstraints(1, 1, 4));
        
        //qty
        fieldsPanel.add(quantityLabel, GridBagUtil.setConstraints(0, 0, 5));
        fieldsPanel.add(qtyInputField, GridBagUtil.setConstraints(1, 1, 5));

        //sell price
        fieldsPanel.add(sellPriceLabel, GridBagUtil.setConstraints(0, 0, 6));
        fieldsPanel.add(sellPriceField, GridBagUtil.setConstraints(1, 1, 6));

        //buy price
        fieldsPanel.add(buyPriceLabel, GridBagUtil.setConstraints(0, 0, 7));
        fieldsPanel.add(buyPriceField, GridBagUtil.setConstraints(1, 1, 7));

        //description
        fieldsPanel.add(descriptionLabel, GridBagUtil.setConstraints(0, 0, 8));
        fieldsPanel.add(descriptionArea, GridBagUtil.setConstraints(1, 1, 8));

        selectStaffPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        inputPanel.add(selectStaffPanel);
    }

    public JPanel setupButtonPanel() {
        //cancel button
        SButton cancelButton = new SButton("Cancel");
        // returnOption is set to CANCEL before the dialog is hidden and disposed.
        AlnenorActionListener listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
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
                // A failed validation keeps the dialog open with the error shown in messageLabel.
                // Only a pass sets OK and closes it.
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
        // A leading 8-pixel strut comes first, then glue that takes the spare width. This pushes
        // Cancel and Ok to the right edge, with 8-pixel gaps between and after them.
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
        // Every staff member on the job is marked not removable. An ADMIN-type member is passed on
        // separately as admin, and the others go into the list. With two admins, the later one in
        // iteration order overwrites the earlier, which then appears in neither.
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
     * Reads the raw texts of all six fields and the staff panel's selected item, then builds a
     * fresh ProductValidator. It returns false after putting an InputValidationException message
     * into messageLabel. Other exception types are not caught here.
     */
    private boolean validateInput() {
        String code = codeInputField.getText();
        String name = nameInputField.getText();
        String quantity = qtyInputField.getText();
        String sellPrice = sellPriceField.getText();
        String buyPrice = buyPriceField.getText();
        String description = descriptionArea.getText();
        StaffEntity allocatedStaff = selectStaffPanel.getSelectedItem();
        //create validator
        validator = new ProductValidator(job, product, code, name, quantity, sellPrice, buyPrice, description, 
                allocatedStaff,
                //if or not to save new product into database
                viewId.equals(CREATE) ? newProductPanel.saveProduct() : false);
        // The save flag passed to the validator comes from newProductPanel.saveProduct() only in
        // the create view. The select and list views always pass false.
        try {
            messageLabel.setText(" ");
            validator.validate();
            //manage product list
            if (viewId.equals(CREATE) && newProductPanel.saveProduct()) {
                LineItemController.manageProduct(validator, product);
            }            
            //need to sync up with product list
            //if this is a new product or product is selected
            else if (viewId.equals(SELECT)) {
                LineItemController.manageProduct(validator, product);
            }           
            // Reached only when validate and any manageProduct call finish without throwing
            // InputValidationException.
            return true;
        } catch (InputValidationException ex) {
            messageLabel.setText(ex.getMessage());
        }
        return false;
    }

    /**
     * Returns the validator from the latest Ok press, typed as the base validator, or null if Ok
     * was never pressed.
     */
    public AlnenorDataValidator getValidator() {
        return validator;
    }

    public SelectProductPanel getSelectProductPanel() {
        return selectProductPanel;
    }

    public ProductListPanel getProductListPanel() {
        return productListPanel;
    }
    
}
