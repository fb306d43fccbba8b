package alnenor.desktop.view.popup.lineitem;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

/**
 * {@link ServiceEditPanel} is panel to populate data entry fields for editing a service line item.
 * It is the service variant of {@link ProductEditPanel}: the same fields without a quantity, laid
 * out in the rows AddServicePopup uses.
 */
public class ServiceEditPanel {

	/** The line item service. */
	private LineItemServiceEntity lineItemService;

	private JTextField codeInputField;

	private JTextField nameInputField;

	private JFormattedTextField sellPriceField;

	private JFormattedTextField buyPriceField;

	private STextArea description;

	private JPanel inputPanel;

	/**
	 * Instantiates a new service edit panel.
	 * 
	 * @param lineItemService
	 *            the line item service
	 * @param inputPanel
	 *            the input panel
	 */
	public ServiceEditPanel(LineItemServiceEntity lineItemService, JPanel inputPanel) {
		// Must not be null: initComponents reads every field value from it straight away.
		this.lineItemService = lineItemService;
		this.inputPanel = inputPanel;
		// Components are built and added to the given panel at construction, so the panel must
		// already have the layout GridBagUtil constraints expect.
		initComponents();
	}

	/**
	 * Inits the components, field components and `inputPanel` for Service view.
	 */
	protected void initComponents() {
		// Each input field is filled from the line item at build time.
		codeInputField = new JTextField(20);
		SDocument.setComponentDocument(codeInputField, ServiceEntity.class, "code");
		codeInputField.setText(lineItemService.getCode());

		nameInputField = new JTextField(20);
		SDocument.setComponentDocument(nameInputField, ServiceEntity.class, "name");
		nameInputField.setText(lineItemService.getName());

		// Uses SNumberFormatter so a cleared price commits as null and reaches the required-field
		// check instead of reverting to the old amount.
		sellPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		sellPriceField.setColumns(20);
		// A service line item keeps its sell price as the line total (ServiceValidator validates
		// the sell price against LineItemEntity.lineTotal).
		sellPriceField.setValue(lineItemService.getLineTotal());

		buyPriceField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		buyPriceField.setColumns(20);
		// Optional field; the same formatter lets it stay empty.
		buyPriceField.setValue(lineItemService.getBuyPrice());

		// If the description area cannot be built, the error is reported and the field stays null.
		try {
			description = new STextArea(3, 20, FieldUtil.getFieldDesc(ServiceEntity.class, "description"));
			description.setText(lineItemService.getDescription());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

		// Runs after every field is created because it places each of them on the panel.
		setInputPanel();
	}

	/**
	 * Sets data entry field containers on the `inputPanel`.
	 */
	private void setInputPanel() {
		/* Add form fields. */
		// Rows start at 3 as in AddServicePopup; without a quantity row, description sits at row 7.
		inputPanel.add(new JLabel("Service Code  "), GridBagUtil.setConstraints(0, 0, 3));
		// Label in column 0 and input in column 1, one row per field, so fields can be added
		// without shifting the others.
		inputPanel.add(codeInputField, GridBagUtil.setConstraints(1, 1, 3));
		inputPanel.add(new JLabel("Name*"), GridBagUtil.setConstraints(0, 0, 4));
		inputPanel.add(nameInputField, GridBagUtil.setConstraints(1, 1, 4));
		inputPanel.add(new JLabel("Sell Price*"), GridBagUtil.setConstraints(0, 0, 5));
		inputPanel.add(sellPriceField, GridBagUtil.setConstraints(1, 1, 5));
		inputPanel.add(new JLabel("Buy Price  "), GridBagUtil.setConstraints(0, 0, 6));
		inputPanel.add(buyPriceField, GridBagUtil.setConstraints(1, 1, 6));
		inputPanel.add(new JLabel("Description  "), GridBagUtil.setConstraints(0, 0, 7));
		inputPanel.add(description, GridBagUtil.setConstraints(1, 1, 7));
	}

	/**
	 * These are the same instances placed on inputPanel, so callers read the user's edits from
	 * them.
	 */
	public JTextField getCodeInputField() {
		return codeInputField;
	}

	public JTextField getNameInputField() {
		return nameInputField;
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
