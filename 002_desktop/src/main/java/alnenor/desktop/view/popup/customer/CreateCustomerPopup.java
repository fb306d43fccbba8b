/*
 * Collects a new customer's name, email, three numbers each split into country, area and number
 * parts, a billing address, a country and a description. When Ok is pressed, CustomerValidator
 * checks them. Valid input closes the dialog with returnOption OK and keeps the validator, so the
 * caller reads the entered values through getValidator afterwards. Invalid input keeps the dialog
 * open and shows the validator's message in red at the top. Cancel closes with CANCEL, and
 * getValidator then holds whatever the last Ok attempt built, or null if there was none.
 */
package alnenor.desktop.view.popup.customer;

import java.awt.Color;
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
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.Widths;

/**
 * Custom popup window which allows user to create/add a new customer.
 */
public class CreateCustomerPopup extends SRefreshableDialog implements ActionListener {

	/** name text field */
	private JTextField nameTextField;

	/** email text field */
	private JTextField emailTextField;

	/** phone number text field for country code */
	private JTextField phCounTextField;

	/** phone number text field for area code */
	private JTextField phAreaTextField;

	/** phone number text field */
	private JTextField phoneTextField;

	/** mobile number text field for country code */
	private JTextField mobCounTextField;

	/** mobile number text field for area code */
	private JTextField mobAreaTextField;

	/** mobile number text field */
	private JTextField mobileTextField;

	/** fax number text field for country code */
	private JTextField faxCounTextField;

	/** fax number text field for area code */
	private JTextField faxAreaTextField;

	/** fax number text field */
	private JTextField faxTextField;

	/** description text area */
	private STextArea descriptionTextArea;

	/** street text field */
	private JTextField streetTextField;

	/** suburb text field */
	private JTextField suburbTextField;

	/** city text field */
	private JTextField cityTextField;

	/** zip code text field */
	private JTextField zipCodeTextField;

	/** country code combo box */
	private JComboBox countryComboBox;

	/** cancel button on bottom panel */
	private SButton cancelButton;

	/** OK button on bottom panel */
	private SButton okButton;

	/** validator holding the last validated input */
	private CustomerValidator validator;

	/** label to display message */
	private JLabel messageLabel;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            owner of the pop up dialog
	 */
	public CreateCustomerPopup(JFrame owner) {
		super(owner, "Create New Customer");
		// returnOption stays null until one of the two buttons sets it.
		returnOption = null;
		initComponents();
	}

	@Override
	protected void initComponents() {
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		// A single space, rather than an empty string, keeps the label's height reserved, so the
		// form does not shift down when an error appears.
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		// Every child of the Y-axis content pane uses X alignment 0, so all rows line up on the
		// left edge.
		messageLabel.setAlignmentX(0f);
		contentPane.add(messageLabel);

		contentPane.add(Box.createVerticalStrut(16));

		nameTextField = new JTextField(20);
		// Each field is paired with the entity class and property it feeds. Name and email go to
		// CustomerEntity; the number parts and billing address go to CustomerDetailEntity.
		SDocument.setComponentDocument(nameTextField, CustomerEntity.class, "name");
		emailTextField = new JTextField(20);
		SDocument.setComponentDocument(emailTextField, CustomerEntity.class, "email");
		phCounTextField = new JTextField(3);
		SDocument.setComponentDocument(phCounTextField, CustomerDetailEntity.class, "phCoun");
		phAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(phAreaTextField, CustomerDetailEntity.class, "phArea");
		phoneTextField = new JTextField(6);
		SDocument.setComponentDocument(phoneTextField, CustomerDetailEntity.class, "phone");
		mobCounTextField = new JTextField(3);
		SDocument.setComponentDocument(mobCounTextField, CustomerDetailEntity.class, "mobCoun");
		mobAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(mobAreaTextField, CustomerDetailEntity.class, "mobArea");
		mobileTextField = new JTextField(6);
		SDocument.setComponentDocument(mobileTextField, CustomerDetailEntity.class, "mobile");
		faxCounTextField = new JTextField(3);
		SDocument.setComponentDocument(faxCounTextField, CustomerDetailEntity.class, "faxCoun");
		faxAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(faxAreaTextField, CustomerDetailEntity.class, "faxArea");
		faxTextField = new JTextField(6);
		SDocument.setComponentDocument(faxTextField, CustomerDetailEntity.class, "fax");
		// The description area takes its field description from CustomerEntity's "description"
		// property. A failure there goes to the application error handler instead of leaving the
		// constructor.
		try {
			descriptionTextArea = new STextArea(5, 20, FieldUtil.getFieldDesc(CustomerEntity.class, "description"));
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		streetTextField = new JTextField(20);
		SDocument.setComponentDocument(streetTextField, CustomerDetailEntity.class, "streetBilling");
		suburbTextField = new JTextField(20);
		SDocument.setComponentDocument(suburbTextField, CustomerDetailEntity.class, "suburbBilling");
		cityTextField = new JTextField(20);
		SDocument.setComponentDocument(cityTextField, CustomerDetailEntity.class, "cityBilling");
		zipCodeTextField = new JTextField(20);
		SDocument.setComponentDocument(zipCodeTextField, CustomerDetailEntity.class, "zipCodeBilling");
		countryComboBox = new JComboBox(Country.getSelectedCountries());
		// Keeps the combo's natural height but forces the shared field width, so it lines up with
		// the text fields.
		countryComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, countryComboBox.getPreferredSize().height));
		try {
			// The default country comes from the agency record. Any exception while reading the
			// agency or looking up its country falls back to Country.nzl.
			AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
			countryComboBox.setSelectedItem(Country.getCountryByCode(agency.getCountry()));
		} catch (Exception ex) {

			countryComboBox.setSelectedItem(Country.nzl);
		}
		// setupInputPanel only places components, so every field above must already exist when it
		// runs.
		JPanel inputPanel = setupInputPanel();
		inputPanel.setAlignmentX(0f);
		contentPane.add(inputPanel);
		contentPane.add(Box.createVerticalStrut(16));

		// setupBottomPanel creates okButton and cancelButton, which actionPerformed compares event
		// sources against.
		JPanel buttonPanel = setupBottomPanel();
		buttonPanel.setAlignmentX(0f);
		contentPane.add(buttonPanel);

	}

	@Override
	public void refresh(boolean fromParent) {
		// Only a direct refresh shows the dialog; a refresh driven by a parent leaves it as it is.
		if (!fromParent) {
			showDialog(fromParent);
		}

	}

	private JPanel setupInputPanel() {
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);

		inputPanel.add(new JLabel("Name*"), GridBagUtil.setConstraints(0, 0, 0));
		inputPanel.add(nameTextField, GridBagUtil.setConstraints(1, 1, 0));

		inputPanel.add(new JLabel("Email  "), GridBagUtil.setConstraints(0, 2, 0));
		inputPanel.add(emailTextField, GridBagUtil.setConstraints(1, 3, 0));

		JPanel panel = new JPanel(new GridBagLayout());
		// The border gives each number group 8 pixels of top padding and no other spacing.
		panel.setBorder(new EmptyBorder(8, 0, 0, 0));
		panel.setOpaque(false);

		JLabel label = new JLabel("Country Code    ");

		// Captions use the label font two points smaller and in italic, for example 12pt plain
		// becoming 10pt italic. The font is derived once and shared by all nine captions across
		// the three groups.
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

		inputPanel.add(panel, GridBagUtil.setConstraints(1, 3, 1, 1, 2));

		inputPanel.add(new JLabel("Phone  "), GridBagUtil.setConstraints(0, 2, 2));

		inputPanel.add(new JLabel("Street  "), GridBagUtil.setConstraints(0, 0, 1));
		inputPanel.add(streetTextField, GridBagUtil.setConstraints(1, 1, 1));

		// The mobile group repeats the phone group's build with its own fields. New caption labels
		// are made because a Swing component can sit in only one container at a time.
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

		// The fax group follows the same pattern as the phone and mobile groups.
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
		// The description area is the only input built inside a try, and it is placed last.
		inputPanel.add(descriptionTextArea, GridBagUtil.setConstraints(1, 1, 6));

		return inputPanel;

	}

	/**
	 * Sets up the OK and Cancel button on the bottom panel
	 * 
	 * @return the bottom panel
	 */
	public JPanel setupBottomPanel() {
		JPanel bottomPanel = new JPanel();
		// Horizontal glue before the buttons pushes them to the right edge, and the trailing
		// 8-pixel strut keeps Ok off that edge.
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
		// Cancel closes regardless of the input. Ok closes only when validateInput returns true;
		// otherwise the dialog stays open with the error shown.
		if (e.getSource() == cancelButton) {
			returnOption = PopupReturnResult.CANCEL;
			setVisible(false);
			dispose();
		} else if (e.getSource() == okButton && validateInput()) {
			returnOption = PopupReturnResult.OK;
			setVisible(false);
			dispose();
		}

	}

	/**
	 * validate the user input for the create customer popup
	 * 
	 * @return true if the input is valid
	 */
	private boolean validateInput() {
		// Reset first, so the label shows only the current attempt's error, if there is one.
		messageLabel.setText(" ");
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
		// The validator receives the selected country's code, not the Country object, and the cast
		// relies on the combo holding Country items.
		String country = ((Country) countryComboBox.getSelectedItem()).getCode();

		// A fresh validator is built for each Ok press and kept in the field even when validation
		// fails, so getValidator always reflects the latest attempt.
		validator = new CustomerValidator(name, email, phCoun, phArea, phone, mobCoun, mobArea, mobile, faxCoun,
				faxArea, fax, description, street, suburb, city, zipCode, country);

		try {
			// Bad input makes validate throw InputValidationException, whose message goes to the
			// red label. Other exceptions are not caught here and propagate to the caller.
			validator.validate();
			return true;
		} catch (InputValidationException ex) {
			messageLabel.setText(ex.getMessage());
		}

		return false;
	}

	/**
	 * get the input validator which check for valid entry of input for customer
	 * entity and detail entity
	 * 
	 * @return the validator
	 */
	public CustomerValidator getValidator() {
		// Null until Ok has been pressed once. After the dialog returns OK, this holds the input
		// that passed validation.
		return validator;
	}

}
