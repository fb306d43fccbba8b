package alnenor.desktop.view.popup.lineitem;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

/**
 * Edit form for an existing supplier invoice line item: the same layout as
 * {@link SuppInvInputPanel}, but every field starts with the entity's current values.
 */
public class SuppInvEditPanel {
	
	/**
	 * The entity is read once to fill the fields. Nothing here writes back to it, so callers read
	 * the edited values through the getters.
	 */
	private LineItemSuppInvEntity lineItemSuppInv;
	
	private JTextField invRefInputField;
	private JFormattedTextField invTotalInputField;
	private STextArea description;

	/**
	 * The caller's form panel. The fields are added into it, and this class owns no panel of its
	 * own.
	 */
	private JPanel inputPanel;
	
	/**
	 * Supplier Invoice Line Item Form.
	 * 
	 */
	public SuppInvEditPanel(LineItemSuppInvEntity lineItemSuppInv, JPanel inputPanel) {
		this.lineItemSuppInv = lineItemSuppInv;
		this.inputPanel = inputPanel;
		
		initComponents();
	}
	
	protected void initComponents() {
		
		invRefInputField = new JTextField(20);
		// The document is installed before the text is set, because installing a document
		// afterwards would drop the loaded reference.
		SDocument.setComponentDocument(invRefInputField, LineItemSuppInvEntity.class, "invoiceRef");
		invRefInputField.setText(lineItemSuppInv.getInvoiceRef());
		
		// The invoice total is kept as the line total (SuppInvValidator validates it against
		// LineItemEntity.lineTotal); a null total leaves the field with no value.
		invTotalInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		invTotalInputField.setValue(lineItemSuppInv.getLineTotal());
		invTotalInputField.setColumns(20);
		
		// Loading the text is inside the try, so if the description lookup fails, the item's
		// description is not loaded either.
		try {
			description = new STextArea(3, 20, FieldUtil.getFieldDesc(LineItemEntity.class, "description"));
			description.setText(lineItemSuppInv.getDescription());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		
		setInputPanel();
	}
	
	private void setInputPanel() {
		// Occupies rows 2 to 4 of the caller's grid, the same rows and order as the new-item
		// supplier invoice form.
		inputPanel.add(new JLabel("Supplier Reference*"), GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(invRefInputField, GridBagUtil.setConstraints(1, 1, 2));
		
		inputPanel.add(new JLabel("Total Excluding Tax*"), GridBagUtil.setConstraints(0, 0, 3));
		inputPanel.add(invTotalInputField, GridBagUtil.setConstraints(1, 1, 3));
		
		inputPanel.add(new JLabel("Invoice Description  "), GridBagUtil.setConstraints(0, 0, 4));
		inputPanel.add(description, GridBagUtil.setConstraints(1, 1, 4));
	}

	/**
	 * Callers read the user's edits from these components directly.
	 */
	public JTextField getInvRefInputField() {
		return invRefInputField;
	}

	public JFormattedTextField getInvTotalInputField() {
		return invTotalInputField;
	}

	public STextArea getDescription() {
		return description;
	}
	
}
