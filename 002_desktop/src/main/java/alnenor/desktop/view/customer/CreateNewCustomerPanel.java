/*
 * A Swing form for entering a new customer: name, email, phone, mobile and fax each split into
 * country, area and number parts, a billing address, a country, a description and a set of jobs to
 * link. initComponents builds and lays out the fixed fields once. refresh clears them and rebuilds
 * the job selector from the jobs that are not completed. refresh must run before Ok is pressed,
 * because Ok reads jobSelection, which only setupBottomPanel creates. Ok gathers every input into
 * a CustomerValidator, validates it, and passes it to CustomerController.createCustomer;
 * validation messages appear in a red label.
 */
package alnenor.desktop.view.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.Country;
import alnenor.common.enums.JobStatus;
import alnenor.common.util.FieldUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.controller.customer.CustomerValidator;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

public class CreateNewCustomerPanel extends SPanel {

	// non-static fields ===================================================================================

	private JTextField nameTextField;

	private JTextField emailTextField;

	/**
	 * Country-code part of the phone number; it is three columns wide, like the other code fields.
	 */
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

	/**
	 * Items come from Country.getSelectedCountries, and the Ok handler casts the selection back to
	 * Country.
	 */
	private JComboBox countryComboBox;

	/**
	 * Replaced by a new instance on every refresh, so it is null until the first refresh.
	 */
	private SelectMultiItemPanel<JobEntity> jobSelection;

	/**
	 * Reset to a single space rather than an empty string, so the label keeps its line height and
	 * the form does not jump when a message appears.
	 */
	private JLabel messageLabel;

	/**
	 * Row that setupBottomPanel empties and refills with the job selector on each refresh.
	 */
	private JPanel bottom;

	/**
	 * Read only in refresh; when true, the Cancel button is hidden.
	 */
	private boolean customerIsEmpty = false;;

	private SButton cancel;

	// methods ===============================================================================================

	public CreateNewCustomerPanel(Color bgColor) {
		super(bgColor);

		// Every field is created here, so all of them except jobSelection exist once construction
		// ends.
		initComponents();
	}

	@Override
	protected void initComponents() {
		setBackground(bgColor);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(8, 8, 8, 8));

		JLabel titleLabel = new JLabel("Create a new customer");
		titleLabel.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
		titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(titleLabel);

		add(Box.createVerticalStrut(16));

		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(messageLabel);

		add(Box.createVerticalStrut(16));

		nameTextField = new JTextField(20);
		// Ties the text field's document to the "name" field of CustomerEntity through SDocument;
		// the other text fields are bound to their entity fields the same way.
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

		try {
			// If the field description lookup throws, the error is reported through
			// Main.handleAppError and construction goes on with the remaining fields.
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
		// Fixes the width to Widths.FIELD_WIDTH and keeps the combo box's natural height.
		countryComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, countryComboBox.getPreferredSize().height));
		try {
			// Defaults the country to the agency's country. Any exception during that lookup falls
			// back to Country.nzl, so the combo box always starts with a selection.
			AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
			countryComboBox.setSelectedItem(Country.getCountryByCode(agency.getCountry()));
		} catch (Exception ex) {
			countryComboBox.setSelectedItem(Country.nzl);
		}

		JPanel custInputPanel = setupInputPanel();
		custInputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Pinning maximum and minimum size to the preferred size stops the vertical BoxLayout from
		// stretching or squeezing the grid.
		custInputPanel.setMaximumSize(custInputPanel.getPreferredSize());
		custInputPanel.setMinimumSize(custInputPanel.getPreferredSize());
		add(custInputPanel);

		add(Box.createVerticalStrut(16));

		// placeholder for jobSelection
		bottom = new JPanel();
		bottom.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
		bottom.setOpaque(false);
		add(bottom);

		add(Box.createVerticalStrut(16));

		// Cancel and Ok buttons
		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(buttonPanel);

		// The glue takes up spare height, so the form stays packed at the top.
		add(Box.createVerticalGlue());
	}

	@Override
	public void refresh(boolean fromParent) {
		// Setting customerIsEmpty only takes effect here, so setCustomerIsEmpty must be called
		// before refresh.
		cancel.setVisible(!customerIsEmpty);

		try {
			List<JobEntity> jobs = new ArrayList<JobEntity>();
			for (JobEntity job : AlnenorPersistenceManager.getInstance().getAllJobs()) {
				// Drops jobs whose status equals the COMPLETED value, so only unfinished jobs can
				// be linked.
				if (job.getStatus() != JobStatus.COMPLETED.value()) {
					jobs.add(job);
				}
			}

			// Clearing comes before the rebuild, and setupBottomPanel creates a fresh selector, so
			// any input and job choices from an earlier visit are discarded.
			resetFields();
			setupBottomPanel(bottom, jobs);

			// When called from a parent, relayout is left to the caller; otherwise this panel
			// revalidates and repaints itself.
			if (!fromParent) {
				validate();
				repaint();
			}

		} catch (AlnenorPersistenceException ex) {
			// On a persistence failure the fields are not reset and the job row is not rebuilt.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	/**
	 * Clears the message label and the input fields.
	 */
	private void resetFields() {
		// The country combo box is not touched here, so it keeps whatever was selected last.
		messageLabel.setText(" ");

		nameTextField.setText("");
		emailTextField.setText("");

		phCounTextField.setText("");
		phAreaTextField.setText("");
		phoneTextField.setText("");

		mobCounTextField.setText("");
		mobAreaTextField.setText("");
		mobileTextField.setText("");

		faxCounTextField.setText("");
		faxAreaTextField.setText("");
		faxTextField.setText("");

		descriptionTextArea.setText("");
		streetTextField.setText("");
		suburbTextField.setText("");
		cityTextField.setText("");
		zipCodeTextField.setText("");

		// country is default to the agency country.
	}

	// methods setting up the panels =============================================================
	/**
	 * Create a panel to hold the input fields
	 * 
	 * @return the input panel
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
		// One smaller italic font is derived here and reused for all nine caption labels in the
		// phone, mobile and fax sub-panels.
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

		// The phone sub-panel holds its own grid of three captions over three fields and goes into
		// the outer grid as a single component.
		inputPanel.add(panel, GridBagUtil.setConstraints(1, 3, 1, 1, 2));

		inputPanel.add(new JLabel("Phone  "), GridBagUtil.setConstraints(0, 2, 2));

		inputPanel.add(new JLabel("Street  "), GridBagUtil.setConstraints(0, 0, 1));
		inputPanel.add(streetTextField, GridBagUtil.setConstraints(1, 1, 1));

		// A new panel instance is built for the mobile fields in the same way as for the phone
		// fields; only the variable is reused.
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

		// Third sub-panel, for the fax fields, built the same way as the phone and mobile
		// sub-panels.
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
	 * Create a panel to hold the "cancel" and "ok" buttons.
	 * 
	 * @return the button panel
	 */
	private JPanel setupButtonPanel() {
		JPanel container = new JPanel();
		container.setOpaque(false);
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		cancel = new SButton("Cancel");
		// Cancel saves nothing and only switches the customer view to the list state.
		AlnenorActionListener actionListener = new AlnenorActionListener(null) {

			@Override
			public void actionPerformed(ActionEvent e) {
				CustomerController.refreshCustomerView(CustomerViewStateMachine.CUSTOMER_LIST_STATE, true);
			}
		};
		cancel.addActionListener(actionListener);

		SButton ok = new SButton("Ok");
		actionListener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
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
				// Only the code of the selected Country is passed on, not the Country object.
				String country = ((Country) countryComboBox.getSelectedItem()).getCode();

				// Only the jobs the user has added in the selector are linked to the new customer.
				Collection<JobEntity> jobs = jobSelection.getAddedItems();

				CustomerValidator validator = new CustomerValidator(jobs, name, email, phCoun, phArea, phone, mobCoun,
						mobArea, mobile, faxCoun, faxArea, fax, description, street, suburb, city, zipCode, country);

				try {
					// Clears any earlier message first, so an error from a previous attempt does
					// not stay on screen after a successful one.
					messageLabel.setText(" ");
					// createCustomer is reached only when validate does not throw. messageLabel is
					// passed along so the controller can report its own outcome in the same place.
					validator.validate();
					CustomerController.createCustomer(validator, messageLabel);

				} catch (InputValidationException ex) {
					// The text of the validation exception is shown to the user as it is.
					messageLabel.setText(ex.getMessage());
				}
			}
		};
		ok.addActionListener(actionListener);

		// The leading glue pushes both buttons to the right edge, and the final strut leaves an
		// 8-pixel margin after Ok.
		container.add(Box.createHorizontalGlue());
		container.add(cancel);
		container.add(Box.createHorizontalStrut(8));
		container.add(ok);
		container.add(Box.createHorizontalStrut(8));

		return container;
	}

	private void setupBottomPanel(JPanel container, List<JobEntity> jobs) {
		// removeAll keeps repeated refreshes from adding a second strut and selector next to the
		// old ones.
		container.removeAll();
		container.add(Box.createHorizontalStrut(16));

		// The available list is the non-completed jobs filtered in refresh. The two strings are
		// the captions of the linked-jobs side and the active-jobs side.
		jobSelection = new SelectMultiItemPanel<JobEntity>(bgColor, this, jobs, null,
				"Jobs linked to this customer",
				"Active Jobs", null, 10, 600);
		jobSelection.refresh(true);
		// Top alignment keeps the selector aligned to the top of the horizontal BoxLayout row.
		jobSelection.setAlignmentY(TOP_ALIGNMENT);
		container.add(jobSelection);

		container.add(Box.createHorizontalGlue());
		// Pinning the maximum size to the preferred size stops the outer vertical BoxLayout from
		// stretching this row.
		container.setMaximumSize(container.getPreferredSize());
	}

	/**
	 * Takes effect only at the next refresh, which shows or hides Cancel.
	 */
	public void setCustomerIsEmpty(boolean customerIsEmpty) {
		this.customerIsEmpty = customerIsEmpty;
	}
}
