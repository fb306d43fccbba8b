/*
 * Builds a Swing preferences form for the agency's business, contact, address, invoice-prefix and
 * accounting-key details, plus a start-up alert checkbox. initComponents creates the text fields,
 * gives each its document from SDocument, and lays them out in a two-column grid above a
 * right-aligned save button. refresh fills agentDetailEntity and the fields. The save listener
 * later reads that same entity to decide whether the email or key changed, so refresh has to run
 * before the first save. Field-level problems go to dialogs, while validation and save results go
 * to the red messageLabel at the top.
 */
package alnenor.desktop.view.preference;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.Country;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.auth.AuthController;
import alnenor.desktop.controller.auth.TrialValidator;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.Widths;

/**
 * Preferences form for the single agency record: it loads every field from
 * AlnenorPersistenceManager.getAgency(), and on save it checks the email and Xero key, validates
 * through TrialValidator and writes the result back through AuthController.updateLicence.
 */
public class StandardPreferencesDetailsPanel extends SPanel {

	/**
	 * The text fields hold raw user input; the save listener reads them with getText, trimming
	 * only the key before it is stored.
	 */
	private JTextField bizNameTextField;

	private JTextField firstNameTextField;

	private JTextField lastNameTextField;

	private JTextField xeroKeyTextField;

	private JCheckBox alertCheckBox;

	private JTextField mobCounTextField;

	private JTextField mobAreaTextField;

	private JTextField mobileTextField;

	private JTextField emailTextField;

	private JTextField tradingAsTextField;

	private JTextField address1TextField;

	private JTextField address2TextField;

	private JTextField suburbTextField;

	private JTextField cityTownTextField;

	private JTextField postalCodeTextField;

	/**
	 * Disabled, so the shown country always comes from the stored agency code and can't be edited
	 * here; it is a raw JComboBox holding Country items.
	 */
	private JComboBox countryComboBox;

	private JTextField prefixTextField;

	private JTextField phCounTextField;

	private JTextField phAreaTextField;

	private JTextField phoneTextField;

	/**
	 * Status line. It shows a single space when idle, "The changes saved" after a successful save,
	 * or the exception message when validation or saving fails.
	 */
	private JLabel messageLabel;

	/**
	 * The agency as last loaded by refreashData. The save listener compares the new email and key
	 * against it, so it must be non-null before the save button is used.
	 */
	private AgencyEntity agentDetailEntity;

	/**
	 * Builds every component but loads no data; the fields stay empty until refresh is called.
	 */
	public StandardPreferencesDetailsPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	protected void initComponents() {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBackground(bgColor);
		this.setBorder(new EmptyBorder(8, 8, 8, 8));

		// A single space rather than an empty string keeps the label's preferred height, so
		// clearing the message doesn't shift the form up.
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.red);
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.add(messageLabel);
		this.add(Box.createVerticalStrut(8));

		bizNameTextField = new JTextField(20);
		// Each field gets its document from SDocument keyed on the AgencyEntity property it edits,
		// e.g. "bizName" for the business name.
		SDocument.setComponentDocument(bizNameTextField, AgencyEntity.class, "bizName");
		firstNameTextField = new JTextField(20);
		SDocument.setComponentDocument(firstNameTextField, AgencyEntity.class, "firstName");
		lastNameTextField = new JTextField(20);
		SDocument.setComponentDocument(lastNameTextField, AgencyEntity.class, "lastName");

		// Country and area codes get 3 columns and the number 6, so each group of three fits on
		// one grid row.
		phCounTextField = new JTextField(3);
		SDocument.setComponentDocument(phCounTextField, AgencyEntity.class, "phCoun");
		phAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(phAreaTextField, AgencyEntity.class, "phArea");
		phoneTextField = new JTextField(6);
		SDocument.setComponentDocument(phoneTextField, AgencyEntity.class, "phone");

		mobCounTextField = new JTextField(3);
		SDocument.setComponentDocument(mobCounTextField, AgencyEntity.class, "mobCoun");
		mobAreaTextField = new JTextField(3);
		SDocument.setComponentDocument(mobAreaTextField, AgencyEntity.class, "mobArea");
		mobileTextField = new JTextField(6);
		SDocument.setComponentDocument(mobileTextField, AgencyEntity.class, "mobile");

		emailTextField = new JTextField(20);
		SDocument.setComponentDocument(emailTextField, AgencyEntity.class, "email");

		tradingAsTextField = new JTextField(20);
		SDocument.setComponentDocument(tradingAsTextField, AgencyEntity.class, "tradingAs");

		address1TextField = new JTextField(20);
		SDocument.setComponentDocument(address1TextField, AgencyEntity.class, "address1");
		address2TextField = new JTextField(20);
		SDocument.setComponentDocument(address2TextField, AgencyEntity.class, "address2");
		suburbTextField = new JTextField(20);
		SDocument.setComponentDocument(suburbTextField, AgencyEntity.class, "suburb");
		cityTownTextField = new JTextField(20);
		SDocument.setComponentDocument(cityTownTextField, AgencyEntity.class, "cityTown");
		postalCodeTextField = new JTextField(20);
		SDocument.setComponentDocument(postalCodeTextField, AgencyEntity.class, "postalCode");

		countryComboBox = new JComboBox(Country.getSelectedCountries());
		countryComboBox.setEnabled(false);
		// Width is taken from Widths.FIELD_WIDTH so the combo lines up with the text fields, while
		// its default height is kept.
		countryComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, countryComboBox.getPreferredSize().height));

		prefixTextField = new JTextField(20);
		SDocument.setComponentDocument(prefixTextField, AgencyEntity.class, "abbr");
		xeroKeyTextField = new JTextField(20);
		// The key field uses the SDocument overload with an integer argument, since it is not
		// bound to an AgencyEntity property name.
		SDocument.setComponentDocument(xeroKeyTextField, 30);

		alertCheckBox = new JCheckBox("Show job alert at start up");
		alertCheckBox.setOpaque(false);
		
		// The input panel is added before the button panel, and the fields must already exist
		// because setupInputPanel places them.
		JPanel inputPanel = setupInputPanel();
		inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.add(inputPanel);
		this.add(Box.createVerticalStrut(16));

		JPanel buttonPanel = setupBottomPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.add(buttonPanel);

		// The glue absorbs spare height, so the form stays pinned to the top when the panel is
		// taller than its content.
		this.add(Box.createVerticalGlue());
	}

	/**
	 * When fromParent is true the caller handles layout and painting, so validate and repaint run
	 * only for a standalone refresh.
	 */
	public void refresh(boolean fromParent) {
		// Clears any message from an earlier save so stale errors don't show beside freshly loaded
		// data.
		messageLabel.setText(" ");
		refreashData();
		if (!fromParent) {
			this.validate();
			this.repaint();
		}
	}

	/**
	 * Reloads the agency and copies each property into its widget; any unsaved edits in the fields
	 * are overwritten.
	 */
	private void refreashData() {
		try {
			AlnenorPersistenceManager alnenorPersistanceManager = AlnenorPersistenceManager.getInstance();
			agentDetailEntity = alnenorPersistanceManager.getAgency();
			bizNameTextField.setText(agentDetailEntity.getBizName());
			firstNameTextField.setText(agentDetailEntity.getFirstName());
			lastNameTextField.setText(agentDetailEntity.getLastName());
			// Phone parts stored as null, zero or negative are shown blank. For example, phArea 0
			// gives "" and phArea 9 gives "9", so an unset code never appears as "0".
			phCounTextField.setText(agentDetailEntity.getPhCoun() != null && agentDetailEntity.getPhCoun().shortValue() > 0 ? agentDetailEntity.getPhCoun().toString() : "");
			phAreaTextField.setText(agentDetailEntity.getPhArea() != null && agentDetailEntity.getPhArea().shortValue() > 0 ? agentDetailEntity.getPhArea().toString() : "");
			phoneTextField.setText(agentDetailEntity.getPhone() != null && agentDetailEntity.getPhone().intValue() > 0 ? agentDetailEntity.getPhone().toString() : "");

			mobCounTextField.setText(agentDetailEntity.getMobCoun() != null && agentDetailEntity.getMobCoun().shortValue() > 0 ? agentDetailEntity.getMobCoun().toString() : "");
			mobAreaTextField.setText(agentDetailEntity.getMobArea() != null && agentDetailEntity.getMobArea().shortValue() > 0 ? agentDetailEntity.getMobArea().toString() : "");
			mobileTextField.setText(agentDetailEntity.getMobile() != null && agentDetailEntity.getMobile().intValue() > 0 ? agentDetailEntity.getMobile().toString() : "");

			emailTextField.setText(agentDetailEntity.getEmail());
			tradingAsTextField.setText(agentDetailEntity.getTradingAs());
			address1TextField.setText(agentDetailEntity.getAddress1());
			address2TextField.setText(agentDetailEntity.getAddress2());
			suburbTextField.setText(agentDetailEntity.getSuburb());
			cityTownTextField.setText(agentDetailEntity.getCityTown());
			postalCodeTextField.setText(agentDetailEntity.getPostalCode());
			// Maps the stored country code back to a Country item. A non-editable JComboBox keeps
			// its current selection if that item isn't in its list.
			countryComboBox.setSelectedItem(Country.getCountryByCode(agentDetailEntity.getCountry()));
			prefixTextField.setText(agentDetailEntity.getAbbr());
			xeroKeyTextField.setText(agentDetailEntity.getXeroKey());
			// Ticked unless alerts were turned off (ShowAlert status 0), as Main.checkAlerts reads it.
			AppStatusEntity showAlert = alnenorPersistanceManager.getAppStatus("ShowAlert");
			alertCheckBox.setSelected(showAlert == null || showAlert.getStatus() != 0);
		} catch (AlnenorPersistenceException ex) {
			// A persistence failure is reported through Main.handleAppError, and the fields set
			// before the failure keep their new values.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	/**
	 * Builds the field grid. Left-hand label and field pairs pass 0 and 1 as the second argument
	 * and right-hand pairs pass 2 and 3. Pairs that share the third argument appear side by side.
	 */
	private JPanel setupInputPanel() {
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);

		inputPanel.add(new JLabel("Business Name*"), GridBagUtil.setConstraints(0, 0, 1, 20));
		inputPanel.add(bizNameTextField, GridBagUtil.setConstraints(1, 1, 1, 20));

		inputPanel.add(new JLabel("Trading As  "), GridBagUtil.setConstraints(0, 2, 1, 20));
		inputPanel.add(tradingAsTextField, GridBagUtil.setConstraints(1, 3, 1, 20));

		inputPanel.add(new JLabel("Your First Name*"), GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(firstNameTextField, GridBagUtil.setConstraints(1, 1, 2));

		inputPanel.add(new JLabel("Address 1*"), GridBagUtil.setConstraints(0, 2, 2));
		inputPanel.add(address1TextField, GridBagUtil.setConstraints(1, 3, 2));

		inputPanel.add(new JLabel("Last Name*"), GridBagUtil.setConstraints(0, 0, 3));
		inputPanel.add(lastNameTextField, GridBagUtil.setConstraints(1, 1, 3));
		inputPanel.add(new JLabel("Address 2  "), GridBagUtil.setConstraints(0, 2, 3));
		inputPanel.add(address2TextField, GridBagUtil.setConstraints(1, 3, 3));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EmptyBorder(8, 0, 0, 0));
		panel.setOpaque(false);
		JLabel l = new JLabel("Country Code    ");
		// One derived font is shared by all six sub-labels. It is two points smaller and italic,
		// e.g. a 12pt default becomes 10pt italic.
		Font lFont = l.getFont().deriveFont(l.getFont().getSize() - 2f).deriveFont(Font.ITALIC);
		l.setFont(lFont);
		// Caption labels sit above the three phone inputs in the same sub-panel columns, so each
		// caption lines up with its field.
		panel.add(l, GridBagUtil.setConstraints(1, 0, 0, 0));
		l = new JLabel("Area Code    ");
		l.setFont(lFont);
		panel.add(l, GridBagUtil.setConstraints(1, 1, 0, 0));
		l = new JLabel("Number    ");
		l.setFont(lFont);
		panel.add(l, GridBagUtil.setConstraints(1, 2, 0, 0));
		panel.add(phCounTextField, GridBagUtil.setConstraints(1, 0, 1));
		panel.add(phAreaTextField, GridBagUtil.setConstraints(1, 1, 1));
		panel.add(phoneTextField, GridBagUtil.setConstraints(1, 2, 1));

		// The whole phone sub-panel is placed as one cell on the left side, with the "Phone*"
		// label added after it.
		inputPanel.add(panel, GridBagUtil.setConstraints(1, 1, 4, 1, 2));
		inputPanel.add(new JLabel("Phone*"), GridBagUtil.setConstraints(0, 0, 5));

		inputPanel.add(new JLabel("Suburb  "), GridBagUtil.setConstraints(0, 2, 4));
		inputPanel.add(suburbTextField, GridBagUtil.setConstraints(1, 3, 4));

		// The mobile block repeats the phone sub-panel layout with its own three fields, reusing
		// the same caption font.
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EmptyBorder(8, 0, 0, 0));
		panel.setOpaque(false);
		l = new JLabel("Country Code    ");
		l.setFont(lFont);
		panel.add(l, GridBagUtil.setConstraints(1, 0, 0, 0));
		l = new JLabel("Area Code    ");
		l.setFont(lFont);
		panel.add(l, GridBagUtil.setConstraints(1, 1, 0, 0));
		l = new JLabel("Number    ");
		l.setFont(lFont);
		panel.add(l, GridBagUtil.setConstraints(1, 2, 0, 0));
		panel.add(mobCounTextField, GridBagUtil.setConstraints(1, 0, 1));
		panel.add(mobAreaTextField, GridBagUtil.setConstraints(1, 1, 1));
		panel.add(mobileTextField, GridBagUtil.setConstraints(1, 2, 1));

		inputPanel.add(panel, GridBagUtil.setConstraints(1, 1, 6, 1, 2));
		inputPanel.add(new JLabel("Mobile  "), GridBagUtil.setConstraints(0, 0, 7));

		inputPanel.add(new JLabel("City / Town*"), GridBagUtil.setConstraints(0, 2, 5));
		inputPanel.add(cityTownTextField, GridBagUtil.setConstraints(1, 3, 5));

		inputPanel.add(new JLabel("Email*"), GridBagUtil.setConstraints(0, 0, 8));
		inputPanel.add(emailTextField, GridBagUtil.setConstraints(1, 1, 8));

		inputPanel.add(new JLabel("Postal Code*"), GridBagUtil.setConstraints(0, 2, 6));
		inputPanel.add(postalCodeTextField, GridBagUtil.setConstraints(1, 3, 6));

		inputPanel.add(new JLabel("Invoice Prefix  "), GridBagUtil.setConstraints(0, 0, 9, 0));
		inputPanel.add(prefixTextField, GridBagUtil.setConstraints(1, 1, 9, 0));
		// Cloning LABEL lets this code change the anchor and top inset without altering the shared
		// constant. GridBagConstraints.clone also copies insets, so setting c.insets.top doesn't
		// reach LABEL.
		GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
		c.anchor = GridBagConstraints.WEST;
		c.insets.top = 0;
		inputPanel.add(new JLabel("(Will be as prefix of invoice number)"), GridBagUtil.setConstraints(c, 1, 10));

		// The four help lines stack in the right column under the key field, using the same
		// zero-top-inset constraints as the prefix note.
		inputPanel.add(new JLabel("(Xero Accounting customers please see your"), GridBagUtil.setConstraints(c, 3, 10));
		inputPanel.add(new JLabel("Xero.com account to get your key. For more"), GridBagUtil.setConstraints(c, 3, 11));
		inputPanel.add(new JLabel("information on how this works, please see"), GridBagUtil.setConstraints(c, 3, 12));
		inputPanel.add(new JLabel("Help & Support at www.northwind.example.)"), GridBagUtil.setConstraints(c, 3, 13));
		
		inputPanel.add(new JLabel("Xero Key  "), GridBagUtil.setConstraints(0, 2, 9, 0));
		inputPanel.add(xeroKeyTextField, GridBagUtil.setConstraints(1, 3, 9, 0));

		inputPanel.add(new JLabel("Country  "), GridBagUtil.setConstraints(0, 2, 7));
		inputPanel.add(countryComboBox, GridBagUtil.setConstraints(1, 3, 7));

		inputPanel.add(alertCheckBox, GridBagUtil.setConstraints(1, 1, 14));

		// Pinning the maximum and minimum to the preferred size stops the Y-axis BoxLayout from
		// stretching the grid when the window grows.
		inputPanel.setMaximumSize(inputPanel.getPreferredSize());
		inputPanel.setMinimumSize(inputPanel.getPreferredSize());
		return inputPanel;
	}

	/**
	 * The save button sits at the right, with horizontal glue before it and an 8-pixel strut after
	 * it.
	 */
	public JPanel setupBottomPanel() {
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setOpaque(false);

		SButton okButton = new SButton("Save changes");
		AlnenorActionListener listener = new AlnenorActionListener(null) {

			public void actionPerformed(ActionEvent e) {
				String newEmail=StandardPreferencesDetailsPanel.this.emailTextField.getText().trim();
				if (newEmail.length()>0 && !newEmail.equals(StandardPreferencesDetailsPanel.this.agentDetailEntity.getEmail())) {
					try {
						// email belong to another user
						if (AuthManager.getInstance().isEmailExisting(newEmail)) {
							// Returning here aborts the whole save, so no other field is written,
							// and focus goes back to the email field for correction.
							JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "The email address has already been registered, please use another one or contact Northwind support.", "Warning", JOptionPane.WARNING_MESSAGE);
							StandardPreferencesDetailsPanel.this.emailTextField.grabFocus();
							return;
						}
					}
					catch (Exception ex) {
						// Any failure of the lookup also aborts the save, showing the exception's
						// message in an error dialog.
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						StandardPreferencesDetailsPanel.this.emailTextField.grabFocus();
						return;
					}
				}
				
				String newXeroKey=StandardPreferencesDetailsPanel.this.xeroKeyTextField.getText().trim();
				// The key is checked only when it is non-empty and changed, so clearing the key or
				// keeping the stored one needs no connection.
				if (newXeroKey.length()>0 && !newXeroKey.equals(StandardPreferencesDetailsPanel.this.agentDetailEntity.getXeroKey())) {
					XeroManager xm=XeroManager.getInstance();
					// Connectivity is tested first so an offline user gets a connection warning
					// rather than a key-check error.
					if (!xm.isXeroConnected()) {
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Service is not available, please check your internet connection or contact Northwind support.", "Warning", JOptionPane.WARNING_MESSAGE);
						StandardPreferencesDetailsPanel.this.xeroKeyTextField.grabFocus();
						return;
					}
					
					// checkXeroKey returns "ok" on success; any other string is taken as the error
					// text and shown as is before the save stops.
					String msg=xm.checkXeroKey(newXeroKey);
					if (!"ok".equals(msg)) {
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), msg, "Error", JOptionPane.ERROR_MESSAGE);
						StandardPreferencesDetailsPanel.this.xeroKeyTextField.grabFocus();
						return;
					}
				}
				
				// Clears any previous status so the label shows only the outcome of this attempt.
				StandardPreferencesDetailsPanel.this.messageLabel.setText(" ");
				try {
					String bizName = StandardPreferencesDetailsPanel.this.bizNameTextField.getText();
					String firstName = StandardPreferencesDetailsPanel.this.firstNameTextField.getText();
					String lastName = StandardPreferencesDetailsPanel.this.lastNameTextField.getText();
					String phCoun = StandardPreferencesDetailsPanel.this.phCounTextField.getText();
					String phArea = StandardPreferencesDetailsPanel.this.phAreaTextField.getText();
					String phone = StandardPreferencesDetailsPanel.this.phoneTextField.getText();
					String mobCoun = StandardPreferencesDetailsPanel.this.mobCounTextField.getText();
					String mobArea = StandardPreferencesDetailsPanel.this.mobAreaTextField.getText();
					String mobile = StandardPreferencesDetailsPanel.this.mobileTextField.getText();
					// Except for the key, values are passed untrimmed, so trimming and
					// required-field rules are left to TrialValidator.
					String email = emailTextField.getText();
					String tradingAs = tradingAsTextField.getText();
					String address1 = address1TextField.getText();
					String address2 = address2TextField.getText();
					String suburb = suburbTextField.getText();
					String cityTown = cityTownTextField.getText();
					String postalCode = postalCodeTextField.getText();
					// The country comes from the disabled combo and therefore always matches what
					// refreashData selected.
					String country = ((Country) countryComboBox.getSelectedItem()).getCode();
					String abbr = prefixTextField.getText();
					String xeroKey = StandardPreferencesDetailsPanel.this.xeroKeyTextField.getText().trim();
					boolean showAlert = StandardPreferencesDetailsPanel.this.alertCheckBox.isSelected();

					// Every form value goes into one TrialValidator. validate must succeed before
					// updateLicence runs, because its exception skips the rest of the try block.
					TrialValidator licenceValidator = new TrialValidator(bizName, firstName, lastName, phCoun, phArea, phone, mobCoun, mobArea, mobile, email, tradingAs, address1, address2, suburb, cityTown, postalCode, country, abbr,xeroKey);
					licenceValidator.validate();
					// agentDetailEntity is not reloaded after saving, so later change checks
					// compare against the values from the last refresh.
					AuthController.updateLicence(licenceValidator);
					// The alert flag is stored as 1 or 0 only after updateLicence succeeds, so a
					// failed save leaves the previous setting in place.
					AlnenorPersistenceManager.getInstance().setAppStatus("ShowAlert", (byte) (showAlert ? 1 : 0), null);
					StandardPreferencesDetailsPanel.this.messageLabel.setText("The changes saved");
					
				} catch (Exception ex) {
					// Any exception from validation, updateLicence or setAppStatus ends up as its
					// message in the red status line, not in a dialog.
					StandardPreferencesDetailsPanel.this.messageLabel.setText(ex.getMessage());
				}
			}
		};
		okButton.addActionListener(listener);
		bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(okButton);
		bottomPanel.add(Box.createHorizontalStrut(8));
		return bottomPanel;
	}
	

}
