/*
 * Shows an editor for a customer's name, email, phone, mobile and fax numbers, billing address,
 * country and description, prefilled from the given CustomerEntity and its detail object. The
 * constructor stores the customer and calls initComponents, which builds every field and then
 * hands them to setupInputPanel and setupBottomPanel for layout. Pressing Ok copies all field
 * texts into a new CustomerValidator and runs validateEdit. Only when that passes is returnOption
 * set to OK and the dialog closed; otherwise the error message appears in red and the dialog stays
 * open. This class calls no setters on the customer, and the entered values reach callers only
 * through getValidator.
 */
package alnenor.desktop.view.popup.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.Country;
import alnenor.common.util.FieldUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.customer.CustomerValidator;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.Widths;

@SuppressWarnings("serial")
public class EditCustomerPopup extends SRefreshableDialog implements ActionListener {

	/**
	 * Customer being edited; it supplies every initial field value and is passed as is to each
	 * validator built on Ok.
	 */
	private CustomerEntity customer;

	// components
	private JTextField nameTextField;
	private JTextField emailTextField;
	private JTextField phCounTextField;
	private JTextField phAreaTextField;
	private JTextField phoneTextField;

	private JTextField mobCounTextField;
	private JTextField mobAreaTextField;
	private JTextField mobileTextField;

	private JTextField faxCounTextField;
	private JTextField faxAreaTextField;
	private JTextField faxTextField;
	private STextArea descriptionTextArea;

	private JTextField streetTextField;
	private JTextField suburbTextField;
	private JTextField cityTextField;
	private JTextField zipCodeTextField;
	private JComboBox countryComboBox;
	private SButton cancelButton, okButton;

	/**
	 * Null until Ok is first pressed, then replaced by a fresh instance on every Ok press, whether
	 * validation passes or not.
	 */
	private CustomerValidator validator;

	/**
	 * Red status line at the top of the dialog that shows the last validation error.
	 */
	private JLabel messageLabel;

	public EditCustomerPopup(JFrame owner, CustomerEntity customer) {
		super(owner, "Edit Customer");
		this.customer = customer;
		// Null means neither button has closed the dialog yet; actionPerformed sets CANCEL or OK.
		returnOption = null;

		// Must run after customer is assigned, because building the fields reads from it.
		initComponents();
	}

	@Override
	protected void initComponents() {
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		// A single space rather than empty text keeps the label's height, so the layout does not
		// shift when an error message appears.
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageLabel);
		contentPane.add(Box.createVerticalStrut(16));

		nameTextField = new JTextField(20);
		SDocument.setComponentDocument(nameTextField, CustomerEntity.class, "name");
		nameTextField.setText(customer.getName());
		
		emailTextField = new JTextField(20);
		SDocument.setComponentDocument(emailTextField, CustomerEntity.class, "email");
		emailTextField.setText(customer.getEmail());
		
		phCounTextField = new JTextField(3);
		SDocument.setComponentDocument(phCounTextField, CustomerDetailEntity.class, "phCoun");
		// The customer's detail object must be non-null, as it is dereferenced here and for every
		// later field without a check. Null, zero or negative numbers show as a blank field; for
		// example a stored country code of 64 shows "64", while 0 shows "".
		phCounTextField.setText(customer.getCustomerDetailId().getPhCoun() != null
				&& customer.getCustomerDetailId().getPhCoun().shortValue() > 0 
				? customer.getCustomerDetailId().getPhCoun().toString() : "");
		
		phAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(phAreaTextField, CustomerDetailEntity.class, "phArea");
		phAreaTextField.setText(customer.getCustomerDetailId().getPhArea() != null
				&& customer.getCustomerDetailId().getPhArea().shortValue() > 0 
				? customer.getCustomerDetailId().getPhArea().toString() : "");
		
		phoneTextField = new JTextField(6);
		SDocument.setComponentDocument(phoneTextField, CustomerDetailEntity.class, "phone");
		// Phone, mobile and fax numbers are compared as int values, and the country and area codes
		// as short values; otherwise the same blank-for-null-or-non-positive rule applies.
		phoneTextField.setText(customer.getCustomerDetailId().getPhone() != null
				&& customer.getCustomerDetailId().getPhone().intValue() > 0 
				? customer.getCustomerDetailId().getPhone().toString() : "");
		
		mobCounTextField = new JTextField(3);
		SDocument.setComponentDocument(mobCounTextField, CustomerDetailEntity.class, "mobCoun");
		mobCounTextField.setText(customer.getCustomerDetailId().getMobCoun() != null
				&& customer.getCustomerDetailId().getMobCoun().shortValue() > 0 
				? customer.getCustomerDetailId().getMobCoun().toString() : "");
		
		mobAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(mobAreaTextField, CustomerDetailEntity.class, "mobArea");
		mobAreaTextField.setText(customer.getCustomerDetailId().getMobArea() != null
				&& customer.getCustomerDetailId().getMobArea().shortValue() > 0 
				? customer.getCustomerDetailId().getMobArea().toString() : "");
		
		mobileTextField = new JTextField(6);
		SDocument.setComponentDocument(mobileTextField, CustomerDetailEntity.class, "mobile");
		mobileTextField.setText(customer.getCustomerDetailId().getMobile() != null
				&& customer.getCustomerDetailId().getMobile().intValue() > 0 
				? customer.getCustomerDetailId().getMobile().toString() : "");

		faxCounTextField = new JTextField(3);
		SDocument.setComponentDocument(faxCounTextField, CustomerDetailEntity.class, "faxCoun");
		faxCounTextField.setText(customer.getCustomerDetailId().getFaxCoun() != null
				&& customer.getCustomerDetailId().getFaxCoun().shortValue() > 0 
				? customer.getCustomerDetailId().getFaxCoun().toString() : "");
		
		faxAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(faxAreaTextField, CustomerDetailEntity.class, "faxArea");
		faxAreaTextField.setText(customer.getCustomerDetailId().getFaxArea() != null
				&& customer.getCustomerDetailId().getFaxArea().shortValue() > 0 
				? customer.getCustomerDetailId().getFaxArea().toString() : "");

		faxTextField = new JTextField(6);
		SDocument.setComponentDocument(faxTextField, CustomerDetailEntity.class, "fax");
		faxTextField.setText(customer.getCustomerDetailId().getFax() != null
				&& customer.getCustomerDetailId().getFax().intValue() > 0 
				? customer.getCustomerDetailId().getFax().toString() : "");

		// The text area's description comes from FieldUtil, which can throw. Any failure is passed
		// to Main.handleAppError with the main frame, and building the rest of the dialog
		// continues.
		try {
			descriptionTextArea = new STextArea(5, 20, FieldUtil.getFieldDesc(CustomerEntity.class, "description"));
			descriptionTextArea.setText(customer.getDescription());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

		streetTextField = new JTextField(20);
		SDocument.setComponentDocument(streetTextField, CustomerDetailEntity.class, "streetBilling");
		streetTextField.setText(customer.getCustomerDetailId().getStreetBilling());

		suburbTextField = new JTextField(20);
		SDocument.setComponentDocument(suburbTextField, CustomerDetailEntity.class, "suburbBilling");
		suburbTextField.setText(customer.getCustomerDetailId().getSuburbBilling());

		cityTextField = new JTextField(20);
		SDocument.setComponentDocument(cityTextField, CustomerDetailEntity.class, "cityBilling");
		cityTextField.setText(customer.getCustomerDetailId().getCityBilling());

		zipCodeTextField = new JTextField(20);
		SDocument.setComponentDocument(zipCodeTextField, CustomerDetailEntity.class, "zipCodeBilling");
		zipCodeTextField.setText(customer.getCustomerDetailId().getZipCodeBilling());

		// Only the countries returned by Country.getSelectedCountries are offered. The preferred
		// width is forced to Widths.FIELD_WIDTH while the natural height is kept, so the box lines
		// up with the text fields.
		countryComboBox = new JComboBox<Country>(Country.getSelectedCountries());
		countryComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH,
				countryComboBox.getPreferredSize().height));
		// The stored billing country code is turned back into a Country so that it can be
		// preselected among the listed items.
		countryComboBox.setSelectedItem(
				Country.getCountryByCode(customer.getCustomerDetailId().getCountryBilling()));
		
		// Both panels are left aligned, because BoxLayout along the Y axis lines children up by
		// their alignment X.
		JPanel inputPanel = setupInputPanel();
		inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
		contentPane.add(inputPanel);
		contentPane.add(Box.createVerticalStrut(16));
		
		JPanel buttonPanel = setupBottomPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
		contentPane.add(buttonPanel);
	}

	@Override
	public void refresh(boolean fromParent) {
		// A refresh coming from a parent does nothing here; any other refresh shows the dialog.
		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	/**
	 * Places every label and field in one GridBagLayout panel. Each phone, mobile and fax group is
	 * its own nested GridBagLayout panel with small italic captions for its country code, area
	 * code and number fields.
	 */
	private JPanel setupInputPanel() {
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);

		inputPanel.add(new JLabel("Name*"), GridBagUtil.setConstraints(0, 0, 0));
		inputPanel.add(nameTextField, GridBagUtil.setConstraints(1, 1, 0));

		inputPanel.add(new JLabel("Email  "), GridBagUtil.setConstraints(0, 2, 0));
		inputPanel.add(emailTextField, GridBagUtil.setConstraints(1, 3, 0));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EmptyBorder(8, 0, 0, 0));
		panel.setOpaque(false);
		JLabel label = new JLabel("Country Code    ");
		// The caption font is the label's default font made two points smaller and italic, for
		// example 12 pt plain becomes 10 pt italic. It is reused for all nine captions.
		Font lFont = label.getFont().deriveFont(label.getFont().getSize() - 2f).deriveFont(Font.ITALIC);
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 0, 0, 0));
		label = new JLabel("Area Code    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 1, 0, 0));
		label = new JLabel("Number    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 2, 0, 0));

		panel.add(phCounTextField, GridBagUtil.setConstraints(1, 0, 1));
		panel.add(phAreaTextField, GridBagUtil.setConstraints(1, 1, 1));
		panel.add(phoneTextField, GridBagUtil.setConstraints(1, 2, 1));
		// The phone group goes in as a single component, so its three fields stay together in the
		// outer grid.
		inputPanel.add(panel, GridBagUtil.setConstraints(1, 3, 1, 2, 2));
		
		// Add order does not matter in a GridBagLayout; position comes only from the constraints,
		// so a group's caption can be added after its panel.
		inputPanel.add(new JLabel("Phone  "), GridBagUtil.setConstraints(0, 2, 2));

		inputPanel.add(new JLabel("Street  "), GridBagUtil.setConstraints(0, 0, 1));
		inputPanel.add(streetTextField, GridBagUtil.setConstraints(1, 1, 1));

		// The same panel and label variables are reused for the mobile group, which is a new panel
		// with the same 8 pixel top border and captions.
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EmptyBorder(8, 0, 0, 0));
		panel.setOpaque(false);
		label = new JLabel("Country Code    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 0, 0, 0));
		label = new JLabel("Area Code    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 1, 0, 0));
		label = new JLabel("Number    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 2, 0, 0));

		panel.add(mobCounTextField, GridBagUtil.setConstraints(1, 0, 1));
		panel.add(mobAreaTextField, GridBagUtil.setConstraints(1, 1, 1));
		panel.add(mobileTextField, GridBagUtil.setConstraints(1, 2, 1));
		inputPanel.add(panel, GridBagUtil.setConstraints(1, 3, 3, 1, 2));
		
		inputPanel.add(new JLabel("Mobile  "), GridBagUtil.setConstraints(0, 2, 4));

		inputPanel.add(new JLabel("Suburb  "), GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(suburbTextField, GridBagUtil.setConstraints(1, 1, 2));

		// Fax group, built the same way as the phone and mobile groups.
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EmptyBorder(8, 0, 0, 0));
		panel.setOpaque(false);
		label = new JLabel("Country Code    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 0, 0, 0));
		label = new JLabel("Area Code    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 1, 0, 0));
		label = new JLabel("Number    ");
		label.setFont(lFont);
		panel.add(label, GridBagUtil.setConstraints(1, 2, 0, 0));

		panel.add(faxCounTextField, GridBagUtil.setConstraints(1, 0, 1));
		panel.add(faxAreaTextField, GridBagUtil.setConstraints(1, 1, 1));
		panel.add(faxTextField, GridBagUtil.setConstraints(1, 2, 1));
		inputPanel.add(panel, GridBagUtil.setConstraints(1, 3, 5, 1, 2));
		
		inputPanel.add(new JLabel("Fax  "), GridBagUtil.setConstraints(0, 2, 6));

		inputPanel.add(new JLabel("City  "), GridBagUtil.setConstraints(0, 0, 3));
		inputPanel.add(cityTextField, GridBagUtil.setConstraints(1, 1, 3));

		inputPanel.add(new JLabel("Postal code  "), GridBagUtil.setConstraints(0, 0, 4));
		inputPanel.add(zipCodeTextField, GridBagUtil.setConstraints(1, 1, 4));

		inputPanel.add(new JLabel("Country  "), GridBagUtil.setConstraints(0, 0, 5));
		inputPanel.add(countryComboBox, GridBagUtil.setConstraints(1, 1, 5));

		inputPanel.add(new JLabel("Description  "), GridBagUtil.setConstraints(0, 0, 6));
		inputPanel.add(descriptionTextArea, GridBagUtil.setConstraints(1, 1, 6));

		return inputPanel;
	}

	/**
	 * Horizontal glue first pushes Cancel and Ok to the right edge, with 8 pixel gaps between them
	 * and after Ok.
	 */
	public JPanel setupBottomPanel() {
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setOpaque(false);
		cancelButton = new SButton("Cancel");
		cancelButton.addActionListener(this);
		okButton = new SButton("Ok");
		okButton.addActionListener(this);

		bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(cancelButton);
		bottomPanel.add(Box.createHorizontalStrut(8));
		bottomPanel.add(okButton);
		bottomPanel.add(Box.createHorizontalStrut(8));
		return bottomPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any earlier error is cleared before either button is handled, so a stale message never
		// survives a new press.
		messageLabel.setText(" ");
		if (e.getSource() == cancelButton) {
			returnOption = PopupReturnResult.CANCEL;
			setVisible(false);
			dispose();
		} else if (e.getSource() == okButton) {
			// The dialog stays open when validation fails; validateInput has already put the
			// reason in messageLabel.
			if (validateInput()) {
				returnOption = PopupReturnResult.OK;
				setVisible(false);
				dispose();
			}
		}
	}

	/**
	 * Reads the raw text of every field, including blanks, and passes them with the customer to a
	 * new CustomerValidator stored in the validator field. It returns true if validateEdit
	 * completes. If validateEdit throws an InputValidationException, it shows that message and
	 * returns false.
	 */
	private boolean validateInput() {
		String name = nameTextField.getText();
		String email = emailTextField.getText();

		String phCoun = phCounTextField.getText();
		String phArea = phAreaTextField.getText();
		String phone = phoneTextField.getText();
		
		String mobCoun = mobCounTextField.getText();
		String mobArea = mobAreaTextField.getText();
		String mobile = mobileTextField.getText();
		
		String faxCoun = faxCounTextField.getText();
		String faxArea = faxAreaTextField.getText();
		String fax = faxTextField.getText();
		
		String description = descriptionTextArea.getText();

		String street = streetTextField.getText();
		String suburb = suburbTextField.getText();
		String city = cityTextField.getText();
		String zipCode = zipCodeTextField.getText();
		// Needs a Country to be selected; only its code is sent to the validator.
		String country = ((Country)countryComboBox.getSelectedItem()).getCode();

		validator = new CustomerValidator(customer,
				name, email, phCoun, phArea, phone, mobCoun, mobArea, mobile,
				faxCoun, faxArea, fax, description, street, suburb, city, zipCode, country);

		try {
			validator.validateEdit();
			return true;
		} catch (InputValidationException ex) {
			messageLabel.setText(ex.getMessage());
			return false;
		}
	}

	/**
	 * Returns the validator from the most recent Ok press, or null if Ok was never pressed.
	 */
	public CustomerValidator getValidator() {
		return validator;
	}
}
