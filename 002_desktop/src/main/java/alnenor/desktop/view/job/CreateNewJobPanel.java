/*
 * Builds and runs the Swing form for entering a new job: title, start date, description,
 * staff-only notes, an optional TXT-message flag and an optional quote section that is added to or
 * removed from the grid when its checkbox changes. Below the form, two multi-item pickers link
 * staff and customers. refresh rebuilds both pickers from the persistence manager's full lists,
 * carrying over items already linked, or seeds passed in through resetFields(JobEntity) or
 * setCustomer when a picker has been cleared. The Ok button validates the input with JobValidator,
 * and with QuoteValidator when quoting, and hands it to JobController.createNewJob, showing any
 * validation message in the red label. getInstance lazily creates one shared panel.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.enums.StaffType;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.component.SelectDatePanel;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.controller.job.QuoteValidator;
import alnenor.desktop.controller.staff.StaffController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.job.JobHelpPopup;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * @Description : View of create job panel.
 */

@SuppressWarnings("serial")
public class CreateNewJobPanel extends SPanel {

	private JTextField jobTitleTextField;
	private SelectDatePanel selectDatePanel;
	private STextArea descriptionTextArea;
	private STextArea extraNotesTextArea;
	private JCheckBox smsCheckBox;
	private JCheckBox quoteCheckBox;
	private JComboBox customerSelect;
	private STextArea quoteDetailTextArea;
	private SelectDatePanel quoteDatePanel;
	private JFormattedTextField quoteTotalTextField;
	private JComboBox taxTypeSelect;
	private JLabel customerLabel;
	private JLabel quoteDetailLabel;
	private JLabel quoteDateLabel;
	private JLabel quoteTotalLabel;
	private JLabel taxTypeLabel;
	private JLabel taxIncLabel;
	private JLabel taxIncValue;
	/**
	 * Both pickers are rebuilt on every refresh and set to null by either resetFields, so they
	 * only hold a usable panel after a refresh has run.
	 */
	private SelectMultiItemPanel<CustomerEntity> customerSelection;
	private SelectMultiItemPanel<StaffEntity> staffSelection;
	private JLabel messageLabel;
	private JPanel bottom;
	private CustomerEntity customer;

	/**
	 * Shared panel handed out by getInstance, created on the first call.
	 */
	private static CreateNewJobPanel instance;

	private JPanel inputPanel;
	
	/**
	 * When true, refresh hides the Cancel button.
	 */
	private boolean jobIsEmpty = false;
	
	private SButton cancel;

	/**
	 * Staff to show as already allocated the next time the staff picker is built from scratch;
	 * setupLinkStaffPanel empties it after using it, so each seed is applied once.
	 */
	private List<StaffEntity> inStaffs;
	/**
	 * Customers to show as already linked the next time the customer picker is built from scratch;
	 * filled by resetFields(JobEntity) or setCustomer and emptied once consumed.
	 */
	private List<CustomerEntity> inCustomers;

	public CreateNewJobPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	/**
	 * Creates the panel with the main white background on the first call; every later call returns
	 * that same object.
	 */
	public static CreateNewJobPanel getInstance() {
		if (instance == null) {
			instance = new CreateNewJobPanel(UIPainter.MAIN_WHITE);
		}
		return instance;
	}

	@Override
	protected void initComponents() {
		setBackground(bgColor);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(8, 8, 8, 8));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(false);
		
		JLabel titleLabel = new JLabel("Create a new job");
		titleLabel.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
		panel.add(titleLabel);
		
		SHyperlink link = new SHyperlink();
		link.setText("Find out more about creating a new job");
		link.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JobHelpPopup popup = new JobHelpPopup(AlnenorFrame.getInstance());
				popup.setModal(true);
				popup.showDialog();
			}
		});
		
		panel.add(Box.createHorizontalStrut(8));
		panel.add(link);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setMaximumSize(panel.getPreferredSize());

		add(panel);
		
		//this trick make the height of the label consistent with other components
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Capped at the title row's preferred size so BoxLayout does not stretch the message row
		// vertically.
		messageLabel.setMaximumSize(panel.getPreferredSize());
		add(messageLabel);

		jobTitleTextField = new JTextField(60);
		SDocument.setComponentDocument(jobTitleTextField, JobEntity.class, "name");

		selectDatePanel = new SelectDatePanel(bgColor, "No start date", "", DateTimeUtil.getNow(), this);

		// If building either text area fails, the error is reported and that field stays null.
		try {
			descriptionTextArea = new STextArea(3, 60, FieldUtil.getFieldDesc(JobEntity.class, "description"));
			extraNotesTextArea = new STextArea(2, 60, FieldUtil.getFieldDesc(JobEntity.class, "extraNotes"));
		}
		catch(Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

		smsCheckBox = new JCheckBox("Send job by TXT message");
		smsCheckBox.setOpaque(false);
		// Only selecting the box triggers a check; clearing it does nothing. The connection test
		// runs on a separate thread so the progress dialog can be shown while it waits. If there
		// is no connection, the box is cleared again and a warning is shown.
		smsCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (smsCheckBox.isSelected()) {
					new Thread() {
						public void run() {
							GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Detecting internet connection ...");
							boolean connected = MailboxManager.checkMessageConnection();
							GenericProcessingDialog.hideProgress();
							if (!connected) {
								smsCheckBox.setSelected(false); //un-select this checkbox.
								JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "No internet connection or the service is not available.", "Warning", JOptionPane.WARNING_MESSAGE);
							}
						}
					}.start();
				}
			}
		});
		
		quoteCheckBox = new JCheckBox();
		quoteCheckBox.setOpaque(false);
		quoteCheckBox.setBorder(new EmptyBorder(2, 2, 2, 2));
		// Selecting the box adds the quote widgets to grid rows 8 to 11 of inputPanel; clearing it
		// removes them again. AWT's remove ignores components that are not children, so removing
		// the customer combo is harmless when it was never added.
		quoteCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(quoteCheckBox.isSelected()) {
					GridBagConstraints c;

					// The customer combo is shown only when more than one customer is linked; with
					// one customer the quote goes to that customer, and the Ok handler also reads
					// it that way.
					if(customerSelection.getAddedItems().size() > 1) {
						customerSelect.setModel(new DefaultComboBoxModel(customerSelection.getAddedItems().toArray()));
						inputPanel.add(customerLabel, GridBagUtil.setConstraints(0, 2, 8));
						inputPanel.add(customerSelect, GridBagUtil.setConstraints(1, 3, 8, 3, 1));
					}
					inputPanel.add(quoteDetailLabel, GridBagUtil.setConstraints(0, 0, 9));
					inputPanel.add(quoteDetailTextArea, GridBagUtil.setConstraints(1, 1, 9, 5, 1));
					// The quote details start as a copy of the current job description, which the
					// user can then edit.
					quoteDetailTextArea.setText(descriptionTextArea.getText());
					inputPanel.add(quoteDateLabel, GridBagUtil.setConstraints(0, 0, 10));
					inputPanel.add(quoteDatePanel, GridBagUtil.setConstraints(1, 1, 10, 5, 1));
					inputPanel.add(quoteTotalLabel, GridBagUtil.setConstraints(0, 0, 11));
					inputPanel.add(quoteTotalTextField, GridBagUtil.setConstraints(1, 1, 11));
					inputPanel.add(taxTypeLabel, GridBagUtil.setConstraints(0, 2, 11));
					inputPanel.add(taxTypeSelect, GridBagUtil.setConstraints(1, 3, 11));
					inputPanel.add(taxIncLabel, GridBagUtil.setConstraints(0, 4, 11));
					c = (GridBagConstraints) GridBagUtil.LABEL.clone();
					c.anchor = GridBagConstraints.NORTHWEST;
					inputPanel.add(taxIncValue, GridBagUtil.setConstraints(c, 5, 11));
				}
				else {
					inputPanel.remove(customerLabel);
					inputPanel.remove(customerSelect);
					inputPanel.remove(quoteDetailTextArea);
					inputPanel.remove(quoteDetailLabel);
					inputPanel.remove(quoteDatePanel);
					inputPanel.remove(quoteDateLabel);
					inputPanel.remove(quoteTotalTextField);
					inputPanel.remove(quoteTotalLabel);
					inputPanel.remove(taxTypeLabel);
					inputPanel.remove(taxTypeSelect);
					inputPanel.remove(taxIncLabel);
					inputPanel.remove(taxIncValue);
				}
				// The panels use BoxLayout, which respects maximum sizes, so the size limits must
				// be reset to the new preferred size after widgets are added or removed.
				inputPanel.setMaximumSize(inputPanel.getPreferredSize());
				inputPanel.setMinimumSize(inputPanel.getPreferredSize());
				validate();
				repaint();

				//update window size
				setMaximumSize(getPreferredSize());
				setMinimumSize(getPreferredSize());
				Dimension size = getSize();
				Dimension minSize = getPreferredSize();
				// The frame is packed only when it is not maximised and is now smaller than this
				// panel needs in either direction, so a larger window is never shrunk.
				if ((AlnenorFrame.getInstance().getExtendedState() != JFrame.MAXIMIZED_BOTH) && (size.width < minSize.width || size.height < minSize.height)) {
					AlnenorFrame.getInstance().pack();
				}
			}
		});

		customerLabel = new JLabel("Customer to Quote");
		customerSelect = new JComboBox();

		quoteDetailLabel = new JLabel("Quote Details*");
		try {
			quoteDetailTextArea = new STextArea(3, 60, FieldUtil.getFieldDesc(QuoteEntity.class, "details"));
		}
		catch(Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		quoteTotalLabel = new JLabel("Total Ex. Tax " + PropUtil.getLocaleLabel("currencySign") + "*");
		quoteTotalTextField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		quoteTotalTextField.setColumns(20);
		// Leaving the total field recalculates the tax-inclusive total shown beside it.
		quoteTotalTextField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				updateTotalInclTax();
			}
		});
		quoteDateLabel = new JLabel("Valid till");
		quoteDatePanel = new SelectDatePanel(bgColor, false, "", DateTimeUtil.getNow(), this);
		taxTypeLabel = new JLabel("          Tax Type");
		try {
			// The agency's tax types are copied into a new list so that inactive ones can be
			// dropped from the copy; only active types are offered.
			List<TaxTypeEntity> taxTypes = new ArrayList<TaxTypeEntity>(AlnenorPersistenceManager.getInstance().getAgency().getTaxTypes());
			Iterator<TaxTypeEntity> iter = taxTypes.iterator();
			while (iter.hasNext()) {
				if (!iter.next().getActive()) {
					iter.remove();
				}
			}
			taxTypeSelect = new JComboBox(taxTypes.toArray());
			// Choosing another tax type recalculates the tax-inclusive total.
			taxTypeSelect.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					updateTotalInclTax();
				}
			});
		}
		catch(Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		taxIncLabel = new JLabel("          Total Incl. Tax");
		// Starts at zero with the locale's currency sign, matching the empty total field.
		taxIncValue = new JLabel(PropUtil.getLocaleLabel("currencySign") + "0.00");
		taxIncValue.setFont(taxIncValue.getFont().deriveFont(Font.BOLD));

		setupJobInputPanel();
		inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		inputPanel.setMaximumSize(inputPanel.getPreferredSize());
		inputPanel.setMinimumSize(inputPanel.getPreferredSize());
		add(inputPanel);
		add(Box.createVerticalStrut(16));
		bottom = new JPanel();		
		bottom.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
		bottom.setOpaque(false);
		add(bottom);
		add(Box.createVerticalStrut(16));

		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(buttonPanel);

		add(Box.createVerticalGlue());
	}

	/**
	 * Updates the total value including tax
	 * Also, double checks if the excluded tax total value too big
	 */
	private void updateTotalInclTax() {
		// Clears the old message first, so the cap warning below is the only one left standing
		// after this call.
		messageLabel.setText(" ");
		double totalValue = 0;
		try{
			String total = quoteTotalTextField.getText();
			// If the text does not parse, for example when it is empty, the exception is swallowed
			// and the total stays 0, so the taxed total shows zero.
			totalValue = Formats.AMOUNT_FORMAT.parse(total).doubleValue();

			// Example: entering 1,500,000,000 makes the value 999999999.99, writes that back into
			// the field and shows the warning.
			if (totalValue > 999999999.99) {
				totalValue = 999999999.99;
				quoteTotalTextField.setValue(totalValue);
				messageLabel.setText("Quote excluded tax value is too big, set it to the maximum value \"999,999,999.99\"");
			}
		}
		catch(Exception ex) {
		}

		// The rate is a fraction, so 0.15 means 15%. Example: a total of 100.00 at a rate of 0.15
		// gives 100 × 1.15 = 115, rounded to cents as Math.round(11500) / 100.0 = 115.0, then
		// formatted as currency.
		double taxRateValue = ((TaxTypeEntity) taxTypeSelect.getSelectedItem()).getTaxRateValue();
		String taxedTotal = Formats.CURRENCY_FORMAT.format(Math.round(totalValue * (1 + taxRateValue) * 100) / 100.0);
		taxIncValue.setText(taxedTotal);

		inputPanel.setMaximumSize(inputPanel.getPreferredSize());
		inputPanel.setMinimumSize(inputPanel.getPreferredSize());

		// This also rebuilds the staff and customer pickers, because refresh recreates the bottom
		// panel.
		refresh(false);
	}

	/**
	 * Keeps the quote's customer combo in step with the linked customers: it is shown only while
	 * quoting with more than one customer linked and is removed otherwise. The combo's model is
	 * replaced each time, so the old choice is put back explicitly.
	 */
	public void updateOnSelect() {
		if(quoteCheckBox.isSelected() && customerSelection.getAddedItems().size() > 1) {
			Object chosen = customerSelect.getSelectedItem();
			customerSelect.setModel(new DefaultComboBoxModel(customerSelection.getAddedItems().toArray()));
			// The customer already chosen stays chosen while it is still linked.
			if (chosen != null) {
				customerSelect.setSelectedItem(chosen);
			}
			inputPanel.add(customerLabel, GridBagUtil.setConstraints(0, 2, 8));
			inputPanel.add(customerSelect, GridBagUtil.setConstraints(1, 3, 8, 3, 1));
		}
		else {
			inputPanel.remove(customerLabel);
			inputPanel.remove(customerSelect);
		}
		inputPanel.setMaximumSize(inputPanel.getPreferredSize());
		inputPanel.setMinimumSize(inputPanel.getPreferredSize());
	}

	@Override
	public void refresh(boolean fromParent) {
		// Cancel is hidden while setJobIsEmpty has marked the job as empty.
		cancel.setVisible(!jobIsEmpty);
		
		AlnenorPersistenceManager persistenceManager = AlnenorPersistenceManager.getInstance();

		Collection<StaffEntity> staffs = null;
		Collection<CustomerEntity> customers = null;
		try {
			// Both lists are fetched fresh, so customers or staff created through the picker links
			// appear after the next refresh.
			staffs = persistenceManager.getAllStaffs();
			customers = persistenceManager.getAllCustomers();
		}
		catch(AlnenorPersistenceException ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

		selectDatePanel.refresh(true);

		// Rebuilds both pickers; it must run before updateOnSelect, which reads the linked
		// customers from the new customer picker.
		setupBottomPanel(bottom, staffs, customers);

		updateOnSelect();
		// fromParent true means the caller lays out and repaints this panel itself, so the extra
		// validate and repaint are skipped.
		if (!fromParent) {
			validate();
			repaint();
		}
	}

	public boolean isSendMsg() {
		return this.smsCheckBox.isSelected();
	}

	/**
	 * Returns the form to a blank job. Clearing the quote box fires its listener and removes the
	 * quote widgets. The pickers are dropped so the next refresh rebuilds them with only the admin
	 * staff and any seeded customer linked.
	 */
	public void resetFields() {
		messageLabel.setText(" ");
		jobTitleTextField.setText("");
		descriptionTextArea.setText("");
		extraNotesTextArea.setText("");
		smsCheckBox.setSelected(false);
		selectDatePanel.setDate(DateTimeUtil.getNow());
		selectDatePanel.refresh(true);
		quoteCheckBox.setSelected(false);
		quoteDetailTextArea.setText("");
		quoteTotalTextField.setText("");
		quoteDatePanel.setDate(DateTimeUtil.getNow());
		taxTypeSelect.setSelectedIndex(0);
		taxIncValue.setText(PropUtil.getLocaleLabel("currencySign") + "0.00");
		staffSelection = null;
		customerSelection = null;
	}

	/**
	 * Fills the form from an existing job: text fields and date are copied, and the job's linked
	 * staff and customers become the seed lists. The pickers are then dropped so the refresh at
	 * the end builds them from those seeds. The quote fields are left as they were.
	 */
	public void resetFields(JobEntity cloned) {
		jobTitleTextField.setText(cloned.getName());
		descriptionTextArea.setText(cloned.getDescription());
		extraNotesTextArea.setText(cloned.getExtraNotes());
		selectDatePanel.setDate(cloned.getDueDate());
		if (inStaffs == null) {
			inStaffs = new ArrayList<StaffEntity>();
		}
		else {
			inStaffs.clear();
		}
		for (JobStaffEntity jse : cloned.getJobStaffEntityCollection()) {
			inStaffs.add(jse.getStaffId());
		}
		if (inCustomers == null) {
			inCustomers = new ArrayList<CustomerEntity>();
		}
		else {
			inCustomers.clear();
		}
		for (JobCustomerEntity jce : cloned.getJobCustomers()) {
			inCustomers.add(jce.getCustomerId());
		}
		staffSelection = null;
		customerSelection = null;
		refresh(false);
	}

	/**
	 * Lays out the fixed job fields in grid rows 0 to 8 with labels in column 0 and inputs from
	 * column 1. Row 8 holds the Build quote checkbox and leaves columns 2 and 3 free for the
	 * customer combo; rows 9 to 11 are reserved for the quote widgets.
	 */
	private JPanel setupJobInputPanel() {
		inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		inputPanel.add(new JLabel("A job title could be \"Paint wall at 43 Smiths Road, Greanlane\""), GridBagUtil.setConstraints(1, 1, 0, 5, 1, 0));
		inputPanel.add(new JLabel("Job title*"), GridBagUtil.setConstraints(0, 0, 1));
		inputPanel.add(jobTitleTextField, GridBagUtil.setConstraints(1, 1, 1, 5, 1));
		inputPanel.add(new JLabel("Start date"), GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(selectDatePanel, GridBagUtil.setConstraints(1, 1, 2, 5, 1));
		inputPanel.add(new JLabel("Enter details of the job for staff and the customer(s)"), GridBagUtil.setConstraints(1, 1, 3, 5, 1, 0));
		inputPanel.add(new JLabel("          Description  "), GridBagUtil.setConstraints(0, 0, 4));
		inputPanel.add(descriptionTextArea, GridBagUtil.setConstraints(1, 1, 4, 5, 1));
		inputPanel.add(new JLabel("Enter details like \"Watch out for the dog\". There are staff only notes"), GridBagUtil.setConstraints(1, 1, 5, 5, 1, 0));
		inputPanel.add(new JLabel("Extra notes  "), GridBagUtil.setConstraints(0, 0, 6));
		inputPanel.add(extraNotesTextArea, GridBagUtil.setConstraints(1, 1, 6, 5, 1, 20));
		inputPanel.add(smsCheckBox, GridBagUtil.setConstraints(1, 1, 7, 5, 1, 20));		
		JLabel label = new JLabel("Build quote  ");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		inputPanel.add(label, GridBagUtil.setConstraints(0, 0, 8));
		inputPanel.add(quoteCheckBox, GridBagUtil.setConstraints(1, 1, 8));

		return inputPanel;
	}

	private JPanel setupButtonPanel() {
		JPanel container = new JPanel();
		container.setOpaque(false);
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		// Cancel discards the form and switches the job view back to the job list state.
		cancel = new SButton("Cancel");
		AlnenorActionListener actionListener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				JobController.refreshJobView(JobViewStateMachine.JOB_LIST_STATE, true);
			}
		};
		cancel.addActionListener(actionListener);

		SButton ok = new SButton("Ok");
		actionListener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Reads the pickers that the most recent refresh built.
				List<StaffEntity> staffs = new ArrayList<StaffEntity>(staffSelection.getAddedItems());
				List<CustomerEntity> customers = new ArrayList<CustomerEntity>(customerSelection.getAddedItems());

				String jobTitle = jobTitleTextField.getText();
				Date dueDate = selectDatePanel.getDate();
				String jobDescription = descriptionTextArea.getText();
				String jobExtraNotes = extraNotesTextArea.getText();

				// No linked customer gives null, exactly one is used directly, and several mean
				// the one picked in the combo. Example: with customers A and B linked and B chosen
				// in the combo, the quote is for B.
				CustomerEntity customer = customers.isEmpty() ? null : customers.size() == 1 ? customers.get(0) : (CustomerEntity)(customerSelect.getSelectedItem());
				String quoteDetail = quoteDetailTextArea.getText();
				Date validDate = quoteDatePanel.getDate();
				String total = quoteTotalTextField.getText();
				TaxTypeEntity taxType = (TaxTypeEntity) taxTypeSelect.getSelectedItem();

				JobValidator jobValidator = new JobValidator(jobTitle, dueDate, jobDescription, jobExtraNotes, staffs, customers);
				QuoteValidator quoteValidator = null;

				// The job is validated first; the quote is validated and attached only when Build
				// quote is checked. The job is created only if every validation passes, and
				// otherwise the exception message is shown in the red label.
				try {
					messageLabel.setText(" ");
					jobValidator.validate();
					if(quoteCheckBox.isSelected()) {
						quoteValidator = new QuoteValidator(customer, quoteDetail, validDate, total, taxType);
						quoteValidator.validate();
						jobValidator.setQuoteValidator(quoteValidator);
					}

					JobController.createNewJob(jobValidator);
				}
				catch(InputValidationException ex) {
					messageLabel.setText(ex.getMessage());
				}
			}
		};
		ok.addActionListener(actionListener);

		// Add the buttons
		container.add(Box.createHorizontalGlue());
		container.add(cancel);
		container.add(Box.createHorizontalStrut(8));
		container.add(ok);
		container.add(Box.createHorizontalStrut(8));

		// The height is capped at the preferred height while the width may stretch, so the
		// horizontal glue pushes the buttons to the right.
		container.setMaximumSize(new Dimension(Integer.MAX_VALUE, container.getPreferredSize().height));

		return container;
	}

	/**
	 * Clears the container and rebuilds it as staff picker, a 2-pixel dark separator, then
	 * customer picker. Each setup call replaces its picker field, so it must run before that
	 * picker is refreshed and added.
	 */
	private void setupBottomPanel(JPanel container, Collection<StaffEntity> staffs, Collection<CustomerEntity> customers) {
		container.removeAll();
		container.add(Box.createHorizontalStrut(16));

		// Setup the select staff panel
		setupLinkStaffPanel(staffs);
		staffSelection.refresh(true);
		staffSelection.setAlignmentY(TOP_ALIGNMENT);
		container.add(staffSelection);

		container.add(Box.createHorizontalStrut(16));

		// Add a line to separate the panels
		JPanel line = new JPanel();
		line.setBackground(Color.DARK_GRAY);
		line.setPreferredSize(new Dimension(2, line.getPreferredSize().height));
		line.setAlignmentY(TOP_ALIGNMENT);
		container.add(line);

		container.add(Box.createHorizontalStrut(16));

		// Setup the select customer panel
		setupLinkCustomerPanel(customers);
		customerSelection.refresh(true);
		customerSelection.setAlignmentY(TOP_ALIGNMENT);
		container.add(customerSelection);

		container.add(Box.createHorizontalStrut(16));
		container.add(Box.createHorizontalGlue());

		container.setMaximumSize(container.getPreferredSize());
	}

	/**
	 * The New customer link opens the customer popup for the current picker and this panel.
	 */
	private void setupLinkCustomerPanel(Collection<CustomerEntity> customers) {
		SHyperlink createNewCustomerLink = new SHyperlink();
		createNewCustomerLink.setText("New customer");
		createNewCustomerLink.setColor(UIPainter.HIGHLIGHT_COLOR);


		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				CustomerController.createCustomerPopup(customerSelection, CreateNewJobPanel.this);
			}
		};
		createNewCustomerLink.addActionListener(listener);

		// Linked customers come from the existing picker when there is one; otherwise they come
		// from the seed list once, which is then emptied so the seed is not applied again.
		List<CustomerEntity> addedCustomers = new ArrayList<CustomerEntity>();
		if (customerSelection != null) {
			addedCustomers.addAll(customerSelection.getAddedItems());
		}
		else if (inCustomers != null && !inCustomers.isEmpty()) {
			addedCustomers.addAll(inCustomers);
			inCustomers.clear();
		}
		// Matching is by customer id, not object identity, because the seed entities and the
		// freshly loaded ones can be different objects.
		Set<BigInteger> addedMap = new HashSet<BigInteger>();
		for (CustomerEntity cust : addedCustomers) {
			addedMap.add(cust.getCustomerId());
		}

		// Removes from the available list every customer that is already linked or is inactive.
		// Example: linked ids {5} and loaded customers 3, 5 and an inactive 7 leave only 3
		// available.
		Iterator<CustomerEntity> iter = customers.iterator();
		while (iter.hasNext()) {
            CustomerEntity cust = iter.next();
            if (addedMap.contains(cust.getCustomerId())) {
            	iter.remove();
            	continue;
            }
            // inactive customer should not appear here
            if (cust.getStatus() == CustomerStatus.INACTIVE.value()) {
            	iter.remove();
            	continue;
            }
        }

		// The last two arguments, 6 and 0, are passed to SelectMultiItemPanel exactly as for the
		// staff picker.
		customerSelection = new SelectMultiItemPanel<CustomerEntity>(bgColor, this, customers, addedCustomers,
				"Customers linked to this job", "Customer list", createNewCustomerLink,
				6, 0);
	}

	/**
	 * Works like setupLinkCustomerPanel, except that admin staff are moved to the allocated list.
	 */
	private void setupLinkStaffPanel(Collection<StaffEntity> staffs) {
		SHyperlink createNewStaffLink = new SHyperlink();
		createNewStaffLink.setText("New staff member");
		createNewStaffLink.setColor(UIPainter.HIGHLIGHT_COLOR);

		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				StaffController.createStaffPopup(staffSelection, CreateNewJobPanel.this);
			}
		};
		createNewStaffLink.addActionListener(listener);

		List<StaffEntity> addedStaffs = new ArrayList<StaffEntity>();
		if (staffSelection != null) {
			addedStaffs.addAll(staffSelection.getAddedItems());
		}
		else if (inStaffs != null && !inStaffs.isEmpty()) {
			addedStaffs.addAll(inStaffs);
			inStaffs.clear();
		}
		// Matching is by staff id, because the seed entities and the freshly loaded ones can be
		// different objects.
		Set<BigInteger> addedMap = new HashSet<BigInteger>();
		for (StaffEntity staff : addedStaffs) {
			addedMap.add(staff.getStaffId());
		}

		// Staff that are already allocated are dropped from the available list. Any admin who is
		// not yet allocated is moved into it and marked as not removable. Example: allocated ids
		// {2} and loaded staff 1 (admin), 2 and 3 give allocated [2, 1] and available [3].
		Iterator<StaffEntity> iter = staffs.iterator();
		while (iter.hasNext()) {
            StaffEntity staff = iter.next();
            if (addedMap.contains(staff.getStaffId())) {
            	iter.remove();
            	continue;
            }
            // admin staff are always allocated and cannot be removed
            if (staff.getStaffType() == StaffType.ADMIN.value()) {
            	addedStaffs.add(staff);
            	staff.setRemovable(false);
            	iter.remove();
            }
        }

		staffSelection = new SelectMultiItemPanel<StaffEntity>(bgColor, this, staffs, addedStaffs,
				"Staff allocated to this job", "Unallocated staff", createNewStaffLink,
				6, 0);
	}

	/**
	 * Seeds the customer picker with this one customer, replacing any earlier seed. It only takes
	 * effect when the customer picker is next built from scratch, which means after it has been
	 * set to null.
	 */
	public void setCustomer(CustomerEntity customer) {
		if (inCustomers == null) {
			inCustomers = new ArrayList<CustomerEntity>();
		}
		else {
			inCustomers.clear();
		}
		inCustomers.add(customer);
	}
	
	/**
	 * @param jobIsEmpty the jobIsEmpty to set
	 */
	public void setJobIsEmpty(boolean jobIsEmpty) {
		// Read by refresh, which hides Cancel while this is true.
		this.jobIsEmpty = jobIsEmpty;
	}
}
