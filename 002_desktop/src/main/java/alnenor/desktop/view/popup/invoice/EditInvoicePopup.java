/*
 * Shows a dialog for editing an existing invoice's dates, PO number, comments and the tax type of
 * each line item. The constructor stores the invoice and the refreshable ancestor, then
 * initComponents builds everything from the invoice. Line items are copied into a local list, and
 * getItemPanel draws them as a grid with two rows per item. Each item's tax combo box is appended
 * to gstComboBoxes in item order. On Save, validateInput builds an InvoiceValidator from the
 * current widget values and runs validateEdit; the dialog closes with SAVE only if that succeeds,
 * and the validator stays readable through getValidator.
 */
package alnenor.desktop.view.popup.invoice;

import java.awt.BorderLayout;
import java.awt.Color;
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
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SDatePicker;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.controller.invoice.InvoiceValidator;
import alnenor.desktop.entity.invoice.InvoiceEntity;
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

public class EditInvoicePopup extends SRefreshableDialog {
	/**
	 * Column width shared by the two date editors, the PO number field and the comments area, so
	 * the inputs line up.
	 */
	private final int COLS = 15;
	
	private SButton cancelButton;
	private SButton okButton;
	private JLabel messageLabel;
	/**
	 * Stays null until Save is first pressed; afterwards it holds the validator from the most
	 * recent Save attempt.
	 */
	private AlnenorDataValidator validator;
	/**
	 * Line items in the order they are drawn; createValidator pairs the i-th combo box in
	 * gstComboBoxes with this order.
	 */
	private List<LineItemEntity> lineItems;
	private SDatePicker invoiceDatePicker;
	private SDatePicker dueDatePicker;
	private JTextField poNoTextField;
	private STextArea commentsTextArea;
	private JComboBox termsComboBox;
	/**
	 * setupGstComboBox appends one entry per successfully built tax combo box, in the order
	 * getItemPanel walks lineItems.
	 */
	private List<JComboBox> gstComboBoxes;
	private InvoiceEntity invoice;
	/**
	 * Passed on to the view popup that Cancel reopens.
	 */
	private Refreshable ancestor;
	
	
	/**
	 * Both fields are assigned before initComponents because it reads the invoice; the title needs
	 * a non-null customer on the invoice.
	 */
	public EditInvoicePopup(InvoiceEntity invoice, Refreshable ancestor){
		super(AlnenorFrame.getInstance(),"Edit Invoice for "+invoice.getCustomerId().getName());
		this.invoice = invoice;
		this.ancestor = ancestor;
		initComponents();
	}
	
	@Override
	protected void initComponents() {
		// Sections stack top to bottom, and each child is set to LEFT_ALIGNMENT because BoxLayout
		// aligns children by their alignmentX.
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		lineItems= new ArrayList<LineItemEntity>();
		// Copies the entity's items into a new list, so adding or removing entries here leaves the
		// invoice's own list untouched.
		lineItems.addAll(invoice.getLineItemEntityList());
		// initialize the message label
		messageLabel = new JLabel(" ");
		// Starting with a single space keeps the label's row height reserved, so a later error
		// message does not shift the layout.
		messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
		messageLabel.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(messageLabel);
		contentPane.add(Box.createVerticalStrut(MARGIN));
		
		// inititalize the date pickers
		invoiceDatePicker = new SDatePicker();
		invoiceDatePicker.getEditor().setColumns(COLS);
		invoiceDatePicker.setFormats(new DateFormat[]{Formats.SIMPLE_DATE_FORMAT});
		// Borrows a plain text field's default border so the date editors look like the other
		// inputs.
		invoiceDatePicker.getEditor().setBorder(new JTextField().getBorder());
		invoiceDatePicker.setDate(invoice.getCreatedTimestamp());
		
		dueDatePicker = new SDatePicker();
		dueDatePicker.getEditor().setColumns(COLS);
		dueDatePicker.setFormats(new DateFormat[]{Formats.SIMPLE_DATE_FORMAT});
		dueDatePicker.getEditor().setBorder(new JTextField().getBorder());
		dueDatePicker.setDate(invoice.getDueTimestamp());
		
		
		// initialize textfields, comboboxes
		poNoTextField = new JTextField(COLS);
		// The document is attached before setText; attaching a new document afterwards would
		// replace the text already entered.
		SDocument.setComponentDocument(poNoTextField, InvoiceEntity.class, "poNo");
		poNoTextField.setText(invoice.getPoNo());
		
		// If building the comments area fails, the error is reported through Main.handleAppError
		// and construction continues.
		try {
			commentsTextArea = new STextArea(5,COLS,FieldUtil.getFieldDesc(InvoiceEntity.class,"comments"));
			commentsTextArea.setText(invoice.getComments());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

		// The JComboBox constructor selects the first offset before this listener is added.
		// Opening the dialog therefore keeps the stored due date until the user picks a term.
		termsComboBox = new JComboBox(DateOffset.values());
		termsComboBox.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Swing fires a DESELECTED event for the old item, then a SELECTED event for the
				// new one. Both reach this code, but the selected item's offset is applied last.
				// applyOffset receives only the offset value, not the invoice date picker's date.
				DateOffset offset = (DateOffset)e.getItem();
				dueDatePicker.setDate(DateOffset.applyOffset(offset.value()));
			}
		});
		
		// Must exist before getItemPanel runs, because setupGstComboBox appends to it.
		gstComboBoxes = new ArrayList<JComboBox>();
		
		//Create input panel and put in the necessary components
		JPanel inputPanel = getInputPanel();
		inputPanel.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(inputPanel);
		contentPane.add(Box.createVerticalStrut(MARGIN));
		
		JLabel itemTitle = new JLabel("Items to include on invoice");
		itemTitle.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
		itemTitle.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(itemTitle);
		JPanel itemPanel = getItemPanel();
		
		JScrollPane sPane = new JScrollPane(itemPanel);
		sPane.setAlignmentX(LEFT_ALIGNMENT);
		int width = itemPanel.getPreferredSize().width;
		width += sPane.getVerticalScrollBar().getWidth();
		// The height is capped at 448 pixels, so long item lists scroll instead of growing the
		// dialog.
		int height = Math.min(448,(itemPanel.getPreferredSize().height + sPane.getInsets().top + sPane.getInsets().bottom));
		
		 //add padding
		Dimension scrollSize = new Dimension(width+40,height);
		sPane.setPreferredSize(scrollSize);
		sPane.setMinimumSize(scrollSize);
		contentPane.add(sPane);
		contentPane.add(Box.createVerticalStrut(MARGIN));
		
		// setup the button panel
		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(buttonPanel);
	}	
	
	@Override
	public void refresh(boolean fromParent){
		if (!fromParent)
			showDialog(fromParent);
	}
	private JPanel getInputPanel() {
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		
		// first column
		inputPanel.add(new JLabel("Invoice Date*"),GridBagUtil.setConstraints(0, 0, 0));
		inputPanel.add(invoiceDatePicker,GridBagUtil.setConstraints(1, 1, 0));
		inputPanel.add(new JLabel("Invoice No: "),GridBagUtil.setConstraints(0, 3, 0));
		JLabel invNoLabel = new JLabel(invoice.getInvoiceRef());
		invNoLabel.setFont(invNoLabel.getFont().deriveFont(Font.BOLD));
		inputPanel.add(invNoLabel,GridBagUtil.setConstraints(1, 4, 0));
		
		// second column
		inputPanel.add(new JLabel("Payment Terms  "),GridBagUtil.setConstraints(0, 0, 1));
		inputPanel.add(termsComboBox,GridBagUtil.setConstraints(2, 1, 1));
		JLabel label = new JLabel(" OR ");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		inputPanel.add(label,GridBagUtil.setConstraints(0, 2,1));
		inputPanel.add(new JLabel("Due Date*"),GridBagUtil.setConstraints(0, 3, 1));
		inputPanel.add(dueDatePicker,GridBagUtil.setConstraints(1, 4, 1));
		// add horizontal glue to take up the remaining width
		GridBagConstraints glueX = new GridBagConstraints();
		glueX.weightx = 1;
		inputPanel.add(new JLabel(),GridBagUtil.setConstraints(GridBagUtil.GLUE_X, 5,1));
		
		// third column
		inputPanel.add(new JLabel("PO Number  "),GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(poNoTextField,GridBagUtil.setConstraints(1, 1, 2));
		
		// fourth column
		inputPanel.add(new JLabel("Comments  "),GridBagUtil.setConstraints(0, 0, 3));
		inputPanel.add(commentsTextArea,GridBagUtil.setConstraints(2, 1, 3,5,1));
		
		return inputPanel;
	}
	/**
	 * Builds an eight-column table: columns 0 and 7 are empty edge cells that carry the outer
	 * vertical lines, and columns 1 to 6 hold Item Ref, Type, Quantity, Unit Price, Total and Tax.
	 * Headers sit in row 0, and item i takes rows i*2+1 (data) and i*2+2 (description). For
	 * example, the third item (i=2) uses rows 5 and 6.
	 */
	private JPanel getItemPanel(){
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		Color lineColor = UIPainter.getActiveMid();
		Color cellBgColor = UIPainter.getPanelBgLight();
		//Some common border used on the table
		Border paddingBorder = new EmptyBorder(4,8,4,8);
		Border leftBorder = new SLineBorder(lineColor,0,1,0,0);
		Border rightBorder = new SLineBorder(lineColor,0,0,0,1);
		Border topBorder = new SLineBorder(lineColor,1,0,0,0);
		Border bottomBorder = new SLineBorder(lineColor,0,0,1,0);
		
		// padding to make the header taller
		JPanel bgPanel = new JPanel(new BorderLayout());
		bgPanel.add(new JLabel(" "),BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 0, 0));
		
		// create header cells first
		
		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setBorder(paddingBorder);
		JLabel text = new JLabel("Item Ref",SwingConstants.LEFT);
		bgPanel.add(text,BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 1, 0));
	
		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setBorder(paddingBorder);
		text = new JLabel("Type",SwingConstants.LEFT);
		bgPanel.add(text,BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 2, 0));
		
		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setBorder(paddingBorder);
		text = new JLabel("Quantity",SwingConstants.LEFT);
		bgPanel.add(text,BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 3, 0));
		
		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setBorder(paddingBorder);
		text = new JLabel("Unit Price",SwingConstants.RIGHT);
		bgPanel.add(text,BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 4, 0));

		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setBorder(paddingBorder);
		text = new JLabel("Total",SwingConstants.RIGHT);
		bgPanel.add(text,BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 5, 0));

		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setBorder(paddingBorder);
		text = new JLabel("Tax",SwingConstants.LEFT);
		bgPanel.add(text,BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 6, 0));
		
		bgPanel = new JPanel(new BorderLayout());
		bgPanel.add(new JLabel(" "),BorderLayout.CENTER);
		bgPanel.setOpaque(false);
		inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 7, 0));
		
		for (int i = 0; i < lineItems.size(); i++){
		
			//First row is data, second row is description		
			Border leftMostOddBorder = leftBorder, leftMostEvenBorder = leftBorder;
			Border rightMostOddBorder = rightBorder, rightMostEvenBorder = rightBorder;
			Border OddRowBorder = new CompoundBorder(topBorder,paddingBorder);
			Border evenRowBorder = paddingBorder; 
			
			//for the top cell, only draw the odd row top line border
			if (i == 0){
				leftMostOddBorder = new CompoundBorder(leftMostOddBorder,topBorder);
				rightMostOddBorder = new CompoundBorder(rightMostOddBorder,topBorder);
			}
			
			// for the last cell, draw the even row bottom line border
			if (i == lineItems.size()-1){
				leftMostEvenBorder = new CompoundBorder(leftMostEvenBorder,bottomBorder);
				rightMostEvenBorder = new CompoundBorder(rightMostEvenBorder,bottomBorder);
				evenRowBorder = new CompoundBorder(bottomBorder,paddingBorder);
			}
			
			
			// The "----" defaults stay visible for quantity and unit price on service and
			// supplier-invoice items, which set neither.
			String itemRef = "----",type= "----", qty = "----",unitPrice= "----", total = "----", desc = "----";;
			LineItemEntity lineItem = lineItems.get(i);
			// Creating the combo box here also registers it in gstComboBoxes before the item's
			// cells are added.
			JComboBox gst = setupGstComboBox(lineItem.getTaxTypeId());
			
			//add detail cells
			itemRef = lineItem.getTrackingNo();
			// The total joins the locale currency sign to the raw line total, while unit prices go
			// through CURRENCY_FORMAT.
			total = PropUtil.getLocaleLabel("currencySign")+lineItem.getLineTotal();
			desc = lineItem.getDescription();
			if (lineItem instanceof LineItemTimeEntity) {
				LineItemTimeEntity time = (LineItemTimeEntity)lineItem;
				type = "Time";
				itemRef = time.getTrackingNo();
				qty = Formats.AMOUNT_FORMAT.format(time.getHours())+" hrs";
				unitPrice = Formats.CURRENCY_FORMAT.format(time.getRate())+"/hr";
			} else if (lineItem instanceof LineItemServiceEntity) {
				LineItemServiceEntity service = (LineItemServiceEntity)lineItem;
				itemRef = service.getName();
				type = "Service";
			} else if (lineItem instanceof LineItemProductEntity) {
				LineItemProductEntity product = (LineItemProductEntity)lineItem;
				itemRef = product.getName();
				type = "Product";
				qty = Formats.AMOUNT_FORMAT.format(product.getQuantity());
				unitPrice = Formats.CURRENCY_FORMAT.format(product.getSellPrice());
			} else {
				LineItemSuppInvEntity suppInv = (LineItemSuppInvEntity)lineItem;
				itemRef = suppInv.getInvoiceRef();
				type = "Supplier Invoice";
			}
			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(leftMostOddBorder);
			bgPanel.add(new JLabel(" "), BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 0, i*2+1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(OddRowBorder);
			text = new JLabel(itemRef, SwingConstants.LEFT);
			bgPanel.add(text, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 1, i*2+1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(OddRowBorder);
			text = new JLabel(type, SwingConstants.LEFT);
			bgPanel.add(text, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 2, i*2+1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(OddRowBorder);
			text = new JLabel(qty, SwingConstants.LEFT);
			bgPanel.add(text, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 3, i*2+1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(OddRowBorder);
			text = new JLabel(unitPrice, SwingConstants.RIGHT);
			bgPanel.add(text, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 4, i*2+1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(OddRowBorder);
			text = new JLabel(total, SwingConstants.RIGHT);
			bgPanel.add(text, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 5, i*2+1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(OddRowBorder);
			bgPanel.add(gst, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 6, i*2+1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(rightMostOddBorder);
			bgPanel.add(new JLabel(" "),BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 7, i*2+1));
			// desc row
			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(leftMostEvenBorder);
			bgPanel.add(new JLabel(" "),BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel, GridBagUtil.setConstraints(8, 0, i*2+2));
	
			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(evenRowBorder);
			// Read-only, unfocusable and transparent, so the description shows as wrapped text on
			// the cell background. It spans the six content columns.
			JTextArea descArea = new JTextArea(desc);
			descArea.setOpaque(false);
			descArea.setEditable(false);
			descArea.setFocusable(false);
			descArea.setLineWrap(true);
			descArea.setBorder(null);
			bgPanel.add(descArea,BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 1, i*2+2,6,1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(rightMostEvenBorder);
			bgPanel.add(new JLabel(" "),BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			inputPanel.add(bgPanel,GridBagUtil.setConstraints(8, 7, i*2+2));
		}
		
		return inputPanel;
	}
	
	@SuppressWarnings("unchecked")
	private JComboBox setupGstComboBox(TaxTypeEntity curType){
		try {
			// populate the tax type combo box with the agency's tax types,
			// dropping inactive ones unless currently selected
			List<TaxTypeEntity> taxTypes = new ArrayList<TaxTypeEntity>(AlnenorPersistenceManager
					.getInstance().getAgency().getTaxTypes());
			TaxTypeEntity selected = null;
			// Removing through the iterator avoids a ConcurrentModificationException while the
			// list is being walked.
			Iterator<TaxTypeEntity> iter = taxTypes.iterator();
			while (iter.hasNext()) {
				TaxTypeEntity taxType = iter.next();
				if (taxType.equals(curType))
					selected = taxType;
				else if (!taxType.getActive())
					iter.remove();
			}
			
			JComboBox gst = new JComboBox(taxTypes.toArray());
			gst.setSelectedItem(selected);
			gstComboBoxes.add(gst);	
			return gst;
		} catch (AlnenorPersistenceException ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
			// After reporting the error, an empty placeholder is returned so the table still fills
			// the cell; the placeholder is not added to gstComboBoxes.
			return new JComboBox();
		}	
	}
	
	/**
	 * Creates and returns a panel containing the Save and Cancel
	 * buttons for this popup.
	 * 
	 * @return The panel containing the buttons.
	 */
	private JPanel setupButtonPanel() {
		// initialize cancel button and associated listener
		cancelButton = new SButton("Cancel");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel discards the widget values and reopens the invoice's view popup with the
				// same ancestor.
				returnOption = PopupReturnResult.CANCEL;
				setVisible(false);
				dispose();
				InvoiceController.createViewInvoicePopup(invoice,ancestor);
			}
		};
		cancelButton.addActionListener(listener);
		
		
		okButton = new SButton("Save Change");
		listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog closes with SAVE only when validateEdit returns without throwing;
				// otherwise it stays open showing the message.
				if (validateInput()) {
					returnOption = PopupReturnResult.SAVE;
					setVisible(false);
					dispose();
				}
			}
		};
		okButton.addActionListener(listener);
		
		// create a container for the buttons
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setOpaque(false);
		// The leading glue pushes both buttons to the right edge, with a strut after Save to match
		// the margin.
		container.add(Box.createHorizontalGlue());
		container.add(cancelButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(okButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		
		return container;
	}
	
	/**
	 * The message is cleared first so a previous error disappears. The validator field is assigned
	 * before validateEdit runs, so it holds the latest validator even when validation fails.
	 */
	private boolean validateInput(){
		try {
			messageLabel.setText(" ");
			validator = createValidator();
			validator.validateEdit();
			return true;
		} catch (InputValidationException ex) {
			messageLabel.setText(ex.getMessage());
			return false;
		}
	}
	
	/**
	 * Reads every widget at call time, so each Save attempt validates the values currently on
	 * screen. The tax list follows gstComboBoxes order and may contain null for items with no
	 * selection.
	 */
	private InvoiceValidator createValidator(){
		List<TaxTypeEntity> gsts = new ArrayList<TaxTypeEntity>();
		for (JComboBox select : gstComboBoxes){
			gsts.add((TaxTypeEntity)select.getSelectedItem());
		}
			
		Date invoiceDate = invoiceDatePicker.getDate();
		Date dueDate = dueDatePicker.getDate();
		String poNo = poNoTextField.getText();
		String notes =commentsTextArea.getText();
		return new InvoiceValidator(invoice,lineItems,gsts,invoiceDate,dueDate,poNo,notes);
	}
	/**
	 * Returns null if Save was never pressed.
	 */
	public AlnenorDataValidator getValidator(){
		return this.validator;
	}
}
