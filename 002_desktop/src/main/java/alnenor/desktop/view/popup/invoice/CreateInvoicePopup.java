package alnenor.desktop.view.popup.invoice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.DateOffset;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SDatePicker;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.invoice.InvoiceValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * Popup to create new invoice.
 */
public class CreateInvoicePopup extends SRefreshableDialog {

    /** Number of columns for some input fields. */
    private final int COLS = 15;
    /** The job the invoice is for. */
    private JobEntity job;
    /** Cancel button. */
    private SButton cancelButton;
    /** OK button. */
    private SButton okButton;
    /** Label used to report any errors on the panel. */
    private JLabel messageLabel;
    /** Invoice validator. */
    private AlnenorDataValidator validator;
    /** Line items to invoice. */
    private List<LineItemEntity> lineItems;
    /** Date picker for invoice date. */
    private SDatePicker invoiceDatePicker;
    /** Date picker for due date. */
    private SDatePicker dueDatePicker;
    /** Purchase order input field. */
    private JTextField poNoTextField;
    /** Comments input field. */
    private STextArea commentsTextArea;
    /** Dropdown select for payment terms. */
    private JComboBox termsComboBox;
    /** Dropdown selects for GST of each line item. */
    private List<JComboBox> gstComboBoxes;

    /**
     * Creates a new instance of CreateInvoicePopup.
     *
     * @param job       the job the invoice is for
     * @param lineItems line item list to choose from
     * @param customer  the customer whose name is shown in the title
     */
    public CreateInvoicePopup(
            JobEntity job, List<LineItemEntity> lineItems, CustomerEntity customer) {
        super(AlnenorFrame.getInstance(), "Create New Invoice for " + customer.getName());
        this.job = job;
        this.lineItems = lineItems;
        initComponents();
    }

    /**
     * Initialize components on the dialog.
     */
    protected void initComponents() {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        //add message label on top
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(messageLabel);
        contentPane.add(Box.createVerticalStrut(MARGIN));

        //initialize invoice date picker
        invoiceDatePicker = new SDatePicker();
        invoiceDatePicker.getEditor().setColumns(COLS);
        invoiceDatePicker.setFormats(new DateFormat[]{Formats.SIMPLE_DATE_FORMAT});
        invoiceDatePicker.getEditor().setBorder(new JTextField().getBorder());

        //initialize due date picker
        dueDatePicker = new SDatePicker();
        dueDatePicker.getEditor().setColumns(COLS);
        dueDatePicker.setFormats(new DateFormat[]{Formats.SIMPLE_DATE_FORMAT});
        dueDatePicker.getEditor().setBorder(new JTextField().getBorder());

        //initialize PO number field and comments field
        poNoTextField = new JTextField(COLS);
        SDocument.setComponentDocument(poNoTextField, InvoiceEntity.class, "poNo");

        // If the comments area cannot be created, the error is reported and the field stays null.
        // Later layout code and createValidator use it without checking.
        try {
            commentsTextArea = new STextArea(5, COLS,
                    FieldUtil.getFieldDesc(InvoiceEntity.class, "comments"));
            commentsTextArea.setText(job.getDescription());
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        //initialize dropdown select for payment terms and its listener to recalculate due date
        termsComboBox = new JComboBox(DateOffset.values());
        // Whenever the terms selection changes, the due date is recalculated from the selected
        // offset. The user can still pick a due date by hand afterwards, which is why the panel
        // shows "OR" between the two.
        termsComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // getItem is used with no check on the state change, so the handler runs for both
                // the deselected and the newly selected item. The newly selected item fires last,
                // so its due date is the one that remains.
                DateOffset offset = (DateOffset) e.getItem();
                dueDatePicker.setDate(DateOffset.applyOffset(offset.value()));
            }
        });

        //set default selection according to invoice preference
        try {
            InvoicePrefEntity invoicePrefs =
                    AlnenorPersistenceManager.getInstance().getInvoicePref();

            if (invoicePrefs != null) {
                termsComboBox.setSelectedItem(
                        DateOffset.getOffset(invoicePrefs.getDefaultPaymentTerm()));
            }
        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        //list to hold all the GST combo boxes for each line item
        gstComboBoxes = new ArrayList<JComboBox>();

        JPanel inputPanel = getInputPanel();
        inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(inputPanel);
        contentPane.add(Box.createVerticalStrut(MARGIN));

        //add title label as heading of the selectable line item list
        JLabel itemTitle = new JLabel("Items to include on invoice");
        itemTitle.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
        itemTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(itemTitle);

        JPanel itemPanel = getItemPanel();
        JScrollPane scrollPane = new JScrollPane(itemPanel);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        //calculate optimal size of the panel to display the line item list
        int width = itemPanel.getPreferredSize().width;
        // The scroll bar has not been laid out yet, so its width may still be zero here. The extra
        // 40 pixels added below leave room for it either way.
        width += scrollPane.getVerticalScrollBar().getWidth();
        final int maxHeight = 448;
        int height = Math.min(maxHeight, itemPanel.getPreferredSize().height +
                scrollPane.getInsets().top + scrollPane.getInsets().bottom);
        final int extraWidth = 40;
        Dimension scrollSize = new Dimension(width + extraWidth, height);
        scrollPane.setPreferredSize(scrollSize);
        scrollPane.setMinimumSize(scrollSize);

        contentPane.add(scrollPane);
        contentPane.add(Box.createVerticalStrut(MARGIN));

        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    /**
     * {@inheritDoc}
     */
    public void refresh(boolean fromParent) {
        // Only a refresh that does not come from the parent shows the dialog again.
        if (!fromParent) {
            showDialog(fromParent);
        }
    }

    /**
     * Returns the input panel holding the invoice fields.
     *
     * @return the JPanel displaying the input fields
     */
    private JPanel getInputPanel() {
        JPanel inputPanel = new JPanel(new GridBagLayout());
        //panel is transparent
        inputPanel.setOpaque(false);

        //invoice date
        inputPanel.add(new JLabel("Invoice Date*"), GridBagUtil.setConstraints(0, 0, 0));
        // The GridBagUtil arguments here appear as layout type, column and row, with optional
        // width and height for spans.
        inputPanel.add(invoiceDatePicker, GridBagUtil.setConstraints(1, 1, 0));

        //payment terms
        inputPanel.add(new JLabel("Payment Terms  "), GridBagUtil.setConstraints(0, 0, 1));
        inputPanel.add(termsComboBox, GridBagUtil.setConstraints(2, 1, 1));

        //due date
        JLabel label = new JLabel(" OR ");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        inputPanel.add(label, GridBagUtil.setConstraints(0, 2, 1));
        inputPanel.add(new JLabel("Due Date*"), GridBagUtil.setConstraints(0, 3, 1));
        inputPanel.add(dueDatePicker, GridBagUtil.setConstraints(1, 4, 1));

        //stretch horizontally
        GridBagConstraints glueX = new GridBagConstraints();
        glueX.weightx = 1.0;
        inputPanel.add(new JLabel(), GridBagUtil.setConstraints(GridBagUtil.GLUE_X, 5, 1));

        //Purchase order number
        inputPanel.add(new JLabel("PO Number  "), GridBagUtil.setConstraints(0, 0, 2));
        inputPanel.add(poNoTextField, GridBagUtil.setConstraints(1, 1, 2));

        //comments
        inputPanel.add(new JLabel("Comments  "), GridBagUtil.setConstraints(0, 0, 3));

        // The comments area spans five columns, so it covers the width of the dates, terms and
        // "OR" cells in the row above.
        inputPanel.add(commentsTextArea, GridBagUtil.setConstraints(2, 1, 3, 5, 1));

        return inputPanel;
    }

    /**
     * Create the panel to display all the line items and their GST, to allow the user to make
     * selection of the GST to use for each item. The interface for this panel is like a table,
     * so it is done using nested panels with line borders that merge in between panels.
     *
     * @return the panel displaying the line items
     */
    @SuppressWarnings("unchecked")
    private JPanel getItemPanel() {
        try {
            JPanel inputPanel = new JPanel(new GridBagLayout());
            //panel is transparent
            inputPanel.setOpaque(false);

            Color lineColor = UIPainter.getActiveMid();
            Color cellBgColor = UIPainter.getPanelBgLight();
            Border paddingBorder = new EmptyBorder(4, 8, 4, 8);
            Border leftBorder = new SLineBorder(lineColor, 0, 1, 0, 0);
            Border rightBorder = new SLineBorder(lineColor, 0, 0, 0, 1);
            Border topBorder = new SLineBorder(lineColor, 1, 0, 0, 0);
            Border bottomBorder = new SLineBorder(lineColor, 0, 0, 1, 0);

            //get the list of active tax types to display for each line item for gst selection
            List<TaxTypeEntity> taxTypes = new ArrayList<TaxTypeEntity>(
                    AlnenorPersistenceManager.getInstance().getAgency().getTaxTypes());
            Iterator<TaxTypeEntity> iter = taxTypes.iterator();
            while (iter.hasNext()) {
                // Only active tax types are offered for selection. If none are active, every combo
                // box is empty and its selected item is null.
                if (!iter.next().getActive()) {
                    iter.remove();
                }
            }

            JPanel bgPanel;
            JLabel text;

            //column headings
            //first column, slim left margin
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.add(new JLabel(" "), BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            // The heading row uses the same column numbers as the item rows so the headings line
            // up above their cells. Heading cells are transparent and have no lines.
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 0, 0));

            //item reference
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(paddingBorder);
            text = new JLabel("Item Ref", SwingConstants.LEFT);
            bgPanel.add(text, BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 1, 0));

            //type
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(paddingBorder);
            text = new JLabel("Type", SwingConstants.LEFT);
            bgPanel.add(text, BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 2, 0));

            //quantity
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(paddingBorder);
            text = new JLabel("Quantity", SwingConstants.LEFT);
            bgPanel.add(text, BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 3, 0));

            //unit price
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(paddingBorder);
            text = new JLabel("Unit Price", SwingConstants.RIGHT);
            bgPanel.add(text, BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 4, 0));

            //total
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(paddingBorder);
            text = new JLabel("Total", SwingConstants.RIGHT);
            bgPanel.add(text, BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 5, 0));

            //gst
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(paddingBorder);
            text = new JLabel("Tax", SwingConstants.LEFT);
            bgPanel.add(text, BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 6, 0));

            //last column, slim right margin
            bgPanel = new JPanel(new BorderLayout());
            bgPanel.add(new JLabel(" "), BorderLayout.CENTER);
            bgPanel.setOpaque(false);
            inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 7, 0));

            // Each line item takes two grid rows: row 2*i+1 holds the columns and row 2*i+2 the
            // description. Row 0 is the heading, so item 0 uses rows 1-2 and item 2 uses rows 5-6.
            for (int i = 0; i < lineItems.size(); i++) {
                Border leftmostOddBorder = leftBorder;
                Border leftmostEvenBorder = leftBorder;
                Border rightmostOddBorder = rightBorder;
                Border rightmostEvenBorder = rightBorder;
                // Every odd row draws a top line, so the line between one item and the next comes
                // only from that row and is never drawn twice.
                Border OddRowBorder = new CompoundBorder(topBorder, paddingBorder);
                Border evenRowBorder = paddingBorder;

                //for the top and bottom rows, the borders set have to be compounds
                if (i == 0) {
                    leftmostOddBorder = new CompoundBorder(leftmostOddBorder, topBorder);
                    rightmostOddBorder = new CompoundBorder(rightmostOddBorder, topBorder);
                }

                // Only the last item draws a bottom line, so the table closes under its final
                // description row. With a single item, both this branch and the first-item branch
                // apply.
                if (i == lineItems.size() - 1) {
                    leftmostEvenBorder = new CompoundBorder(leftmostEvenBorder, bottomBorder);
                    rightmostEvenBorder = new CompoundBorder(rightmostEvenBorder, bottomBorder);
                    evenRowBorder = new CompoundBorder(bottomBorder, paddingBorder);
                }

                //string representations of each column
                String itemRef = "----";
                String type = "----";
                String qty = "----";
                String unitPrice = "----";
                String total = "----";
                String desc = "----";

                //initialize dropdown for GST for this line item
                JComboBox gst = new JComboBox(taxTypes.toArray());
                gstComboBoxes.add(gst);

                //get the information for this line item
                LineItemEntity lineItem = lineItems.get(i);
                total = PropUtil.getLocaleLabel("currencySign") + lineItem.getLineTotal();
                desc = lineItem.getDescription();

                //get item reference, type, quantity and unit price values according to the type
                if (lineItem instanceof LineItemTimeEntity) {
                    LineItemTimeEntity time = (LineItemTimeEntity) lineItem;
                    type = "Time";
                    itemRef = time.getTrackingNo();
                    qty = Formats.AMOUNT_FORMAT.format(time.getHours()) + " hrs";
                    unitPrice = Formats.CURRENCY_FORMAT.format(time.getRate()) + "/hr";
                } else if (lineItem instanceof LineItemServiceEntity) {
                    LineItemServiceEntity service = (LineItemServiceEntity) lineItem;
                    itemRef = service.getName();
                    type = "Service";
                } else if (lineItem instanceof LineItemProductEntity) {
                    LineItemProductEntity product = (LineItemProductEntity) lineItem;
                    itemRef = product.getName();
                    type = "Product";
                    qty = Formats.AMOUNT_FORMAT.format(product.getQuantity());
                    unitPrice = Formats.CURRENCY_FORMAT.format(product.getSellPrice());
                } else {
                    LineItemSuppInvEntity suppInv = (LineItemSuppInvEntity) lineItem;
                    itemRef = suppInv.getInvoiceRef();
                    type = "Supplier Invoice";
                }

                //first column, slim left margin
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(leftmostOddBorder);
                bgPanel.add(new JLabel(" "), BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 0, 2 * i + 1));

                //item reference
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(OddRowBorder);
                text = new JLabel(itemRef, SwingConstants.LEFT);
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 1, 2 * i + 1));

                //type
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(OddRowBorder);
                text = new JLabel(type, SwingConstants.LEFT);
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 2, 2 * i + 1));

                //quantity
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(OddRowBorder);
                text = new JLabel(qty, SwingConstants.LEFT);
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 3, 2 * i + 1));

                //unit price
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(OddRowBorder);
                text = new JLabel(unitPrice, SwingConstants.RIGHT);
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 4, 2 * i + 1));

                //total
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(OddRowBorder);
                text = new JLabel(total, SwingConstants.RIGHT);
                bgPanel.add(text, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 5, 2 * i + 1));

                //gst
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(OddRowBorder);
                bgPanel.add(gst, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 6, 2 * i + 1));

                //last column, slim right margin
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(rightmostOddBorder);
                bgPanel.add(new JLabel(" "), BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 7, 2 * i + 1));

                //first column, slim left margin
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(leftmostEvenBorder);
                bgPanel.add(new JLabel(" "), BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 0, 2 * i + 2));

                //line item description on the second row, spanning from the item reference to
                //the gst dropdown
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(evenRowBorder);
                // A non-editable, non-focusable JTextArea with line wrap lets long descriptions
                // wrap inside the span instead of widening the table.
                JTextArea descArea = new JTextArea(desc);
                descArea.setOpaque(false);
                descArea.setEditable(false);
                descArea.setFocusable(false);
                descArea.setLineWrap(true);
                descArea.setBorder(null);
                bgPanel.add(descArea, BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                // The description spans six columns, from item reference through tax, so it lines
                // up under the cells of the row above.
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 1, 2 * i + 2, 6, 1));

                //last column, slim right margin
                bgPanel = new JPanel(new BorderLayout());
                bgPanel.setBorder(rightmostEvenBorder);
                bgPanel.add(new JLabel(" "), BorderLayout.CENTER);
                bgPanel.setBackground(cellBgColor);
                inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 7, 2 * i + 2));
            }

            return inputPanel;
        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
            return new JPanel();
        }
    }

    /**
     * Creates the button panel on the bottom of the dialog (cancel & continue).
     *
     * @return the JPanel containing the two buttons
     */
    private JPanel setupButtonPanel() {
        //set up cancel button
        cancelButton = new SButton("Cancel");
        AlnenorActionListener listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                // returnOption tells the caller how the dialog closed; only OK means getValidator
                // holds usable input.
                returnOption = PopupReturnResult.CANCEL;
                setVisible(false);
                dispose();
            }
        };
        cancelButton.addActionListener(listener);

        //set up continue button
        okButton = new SButton("Continue >>");
        listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                // The dialog stays open while validation fails, and the validator's message is
                // shown in the top label.
                if (validateInput()) {
                    //if no problem validating the input, the dialog is closed
                    returnOption = PopupReturnResult.OK;
                    setVisible(false);
                    dispose();
                }
            }
        };
        okButton.addActionListener(listener);

        //Lay out buttons horizontally, aligned to the right
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.setOpaque(false);
        container.add(Box.createHorizontalGlue());
        container.add(cancelButton);
        container.add(Box.createHorizontalStrut(MARGIN));
        container.add(okButton);
        container.add(Box.createHorizontalStrut(MARGIN));

        return container;
    }

    /**
     * Validate input entered.
     *
     * @return true if the input is all valid, false otherwise
     */
    private boolean validateInput() {
        try {
            //clear message
            messageLabel.setText(" ");

            // A new validator is built on every attempt, so it always reflects the latest input,
            // including a failed attempt.
            validator = createValidator();
            validator.validate();
            return true;
        } catch (InputValidationException ex) {
            //input was invalid
            messageLabel.setText(ex.getMessage());
            return false;
        }
    }

    /**
     * Create the invoice validator with the inputted values.
     *
     * @return the created InvoiceValidator
     */
    private InvoiceValidator createValidator() {
        //get the selected tax types from the gst combo boxes
        List<TaxTypeEntity> gsts = new ArrayList<TaxTypeEntity>();
        for (JComboBox select : gstComboBoxes) {
            // A tax type is collected for every line item, in line item order. A box with no
            // selection contributes null.
            gsts.add((TaxTypeEntity) select.getSelectedItem());
        }

        //get the input from date pickers, input text fields and 
        //line item list passed to the constructor
        Date invoiceDate = invoiceDatePicker.getDate();
        Date dueDate = dueDatePicker.getDate();
        String poNo = poNoTextField.getText();
        String notes = commentsTextArea.getText();

        //return a new invoice validator with all the values
        return new InvoiceValidator(job, lineItems, gsts, invoiceDate, dueDate, poNo, notes);
    }

    /**
     * Get the invoice validator, then client can use it to create the actual invoice entity.
     *
     * @return the AlnenorDataValidator generated
     */
    public AlnenorDataValidator getValidator() {
        // This is null until Continue has been pressed at least once. After a failed validation it
        // holds a validator that did not pass.
        return validator;
    }
}
