/*
 * Builds the data entry widgets for one line item product and places them on a panel supplied by
 * the caller. The constructor stores the entity and the target panel, then initComponents creates
 * each field seeded from the entity's code, name, quantity, sell price, buy price and description,
 * and setInputPanel adds them as label and field pairs. The getters let callers read the edited
 * values afterwards.
 */
package alnenor.desktop.view.popup.lineitem;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.product.ProductEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

/**
 * {@link ProductEditPanel} is panel to populate data entry fields for creating or editing product
 */
public class ProductEditPanel {

	/** The line item product. */
	private LineItemProductEntity lineItemProduct;

	private JTextField codeInputField;

	private JTextField nameInputField;

	private JFormattedTextField qtyInputField;

	private JFormattedTextField sellPriceField;

	private JFormattedTextField buyPriceField;

	private STextArea description;

	private JPanel inputPanel;

	/**
	 * Instantiates a new product edit panel.
	 * 
	 * @param lineItemProduct
	 *            the line item product
	 * @param inputPanel
	 *            the input panel
	 */
	public ProductEditPanel(LineItemProductEntity lineItemProduct, JPanel inputPanel) {
		// Both fields must be set before initComponents, which reads the entity for initial values
		// and adds components to the panel.
		this.lineItemProduct = lineItemProduct;
		this.inputPanel = inputPanel;
		initComponents();
	}

	/**
	 * Inits the components, field components and `inputPanel` for Product view.
	 */
	protected void initComponents() {
		codeInputField = new JTextField(20);
		// SDocument attaches a document to the field tied to ProductEntity's "code" field; the
		// name field below gets the same for "name".
		SDocument.setComponentDocument(codeInputField, ProductEntity.class, "code");
		codeInputField.setText(lineItemProduct.getCode());

		nameInputField = new JTextField(20);
		SDocument.setComponentDocument(nameInputField, ProductEntity.class, "name");
		nameInputField.setText(lineItemProduct.getName());

		// The three numeric fields share one pattern: an SNumberFormatter over
		// Formats.AMOUNT_FORMAT, 20 columns to match the text fields, and setValue so the
		// formatter renders the entity value.
		qtyInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		qtyInputField.setColumns(20);
		qtyInputField.setValue(lineItemProduct.getQuantity());

		sellPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		sellPriceField.setColumns(20);
		sellPriceField.setValue(lineItemProduct.getSellPrice());

		buyPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		buyPriceField.setColumns(20);
		buyPriceField.setValue(lineItemProduct.getBuyPrice());

		// Any exception here, including from FieldUtil.getFieldDesc, goes to Main.handleAppError
		// with the main frame instead of propagating, and setInputPanel still runs afterwards.
		try {
			description = new STextArea(3, 20, FieldUtil.getFieldDesc(ProductEntity.class, "description"));
			description.setText(lineItemProduct.getDescription());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

		// Runs last so every component already exists when it is added.
		setInputPanel();
	}

	/**
	 * Sets data entry field containers on the `inputPanel`.
	 */
	private void setInputPanel() {
		/* Add form fields. */
		inputPanel.add(new JLabel("Product Code  "), GridBagUtil.setConstraints(0, 0, 3));
		// Labels and fields go in pairs, and the last constraint argument steps from 3 to 8, one
		// value per pair, so reordering rows means changing these numbers together.
		inputPanel.add(codeInputField, GridBagUtil.setConstraints(1, 1, 3));
		inputPanel.add(new JLabel("Name*"), GridBagUtil.setConstraints(0, 0, 4));
		inputPanel.add(nameInputField, GridBagUtil.setConstraints(1, 1, 4));
		inputPanel.add(new JLabel("Quantity*"), GridBagUtil.setConstraints(0, 0, 5));
		inputPanel.add(qtyInputField, GridBagUtil.setConstraints(1, 1, 5));
		inputPanel.add(new JLabel("Sell Price*"), GridBagUtil.setConstraints(0, 0, 6));
		inputPanel.add(sellPriceField, GridBagUtil.setConstraints(1, 1, 6));
		inputPanel.add(new JLabel("Buy Price  "), GridBagUtil.setConstraints(0, 0, 7));
		inputPanel.add(buyPriceField, GridBagUtil.setConstraints(1, 1, 7));
		inputPanel.add(new JLabel("Description  "), GridBagUtil.setConstraints(0, 0, 8));
		inputPanel.add(description, GridBagUtil.setConstraints(1, 1, 8));
	}

	/**
	 * The getters return the live components, so reading them yields the user's current edits
	 * rather than the entity's original values.
	 */
	public JTextField getCodeInputField() {
		return codeInputField;
	}

	public JTextField getNameInputField() {
		return nameInputField;
	}

	public JTextField getQtyInputField() {
		return qtyInputField;
	}

	public JFormattedTextField getSellPriceField() {
		return sellPriceField;
	}

	public JFormattedTextField getBuyPriceField() {
		return buyPriceField;
	}

	public STextArea getDescription() {
		return description;
	}
}
