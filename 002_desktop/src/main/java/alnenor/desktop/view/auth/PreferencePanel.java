/*
 * Builds the optional invoice-preferences step of the sign-up frame: logo upload, payment terms,
 * default due term, tax number, accepted payment methods and the agency's tax types. The
 * constructor creates the input widgets once and fills them from the stored InvoicePrefEntity, but
 * leaves inputPanel empty; refresh lays that grid out and rebuilds the tax list from the current
 * agency, so refresh must run before the fields appear. Logo, tax and save actions are handed to
 * the controllers together with this panel, messageLabel and frame. The Finish button validates
 * the form with InvoicePrefsValidator before InvoiceController.updatePreferences is called.
 */
package alnenor.desktop.view.auth;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.DateOffset;
import alnenor.common.util.FieldUtil;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.controller.auth.AgencyController;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.controller.invoice.InvoicePrefsValidator;
import alnenor.desktop.controller.tax.TaxController;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

/**
 * Setup panel for logo and payment/tax preferences.
 */
@SuppressWarnings("serial")
public class PreferencePanel extends SPanel {

	/** Parent frame */
	private AlnenorAuthFrame frame;

	/** InvoicePrefEntity object that contains all the settings for payment/tax preferences */
	private InvoicePrefEntity invoicePrefs;

	/**
	 * Red status line used by the panel and by every controller call it is passed to; it holds a
	 * single space rather than an empty string so the row keeps its height when there is no
	 * message.
	 */
	private JLabel messageLabel;

	/**
	 * Read-only display of the chosen logo path; it is cleared when the chooser is cancelled or
	 * the logo is removed.
	 */
	private JTextField logoTextField;
	private JFileChooser logoFileChooser;
	private JButton findButton;
	private SHyperlink removeLogoLink;
	
	private STextArea temsTextArea;

	/**
	 * Holds the DateOffset constants; the Finish action casts the selected item back to DateOffset
	 * and sends its value() string.
	 */
	private JComboBox termsComboBox;

	private JTextField gstNoTextField;

	private JCheckBox chequeCheckBox;

	private JCheckBox directCheckBox;

	private JCheckBox cashCheckBox;

	private JCheckBox creditCheckBox;

	/**
	 * Grid that setupInputPanel empties and refills on each refresh; the same widget instances are
	 * placed in it each time, so typed values survive a refresh.
	 */
	private JPanel inputPanel;
	/**
	 * Most recent tax table built by getTaxListPanel, shown inside a scroll pane within
	 * inputPanel.
	 */
	private JPanel taxListPanel;

	public PreferencePanel(Color bgColor, AlnenorAuthFrame frame) {
		super(bgColor);
		this.frame = frame;
		initComponents();		
	}

	/**
	 * The preferences are loaded first; if getInvoicePref throws, none of the widgets below are
	 * created and the error goes to Main.handleAppError. When no preferences are stored, every
	 * field keeps its blank default and all four check boxes stay unticked.
	 */
	@Override
	protected void initComponents() {

		try {
			invoicePrefs = AlnenorPersistenceManager.getInstance().getInvoicePref();
			setBackground(bgColor);
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBorder(new EmptyBorder(8, 8, 8, 8));

			JLabel titleLabel = new JLabel("Setup Invoice Preferences (Optional)");
			titleLabel.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
			titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(titleLabel);

			JLabel label = new JLabel("Enter your information to create customer invoices correctly");
			label.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(label);

			add(Box.createVerticalStrut(8));

			messageLabel = new JLabel(" ");
			messageLabel.setForeground(Color.RED);
			messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(messageLabel);

			add(Box.createVerticalStrut(8));

			logoTextField = new JTextField(30);
			logoTextField.setEditable(false);
			// Pins the minimum size to the preferred 30-column width so GridBagLayout, which falls
			// back to minimum sizes when space is short, does not collapse the path field.
			logoTextField.setMinimumSize(logoTextField.getPreferredSize());

			logoFileChooser = new JFileChooser();
			
			findButton = new JButton("Find your logo");
			findButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only an approved selection triggers an upload; cancelling just clears the
					// path shown and makes no controller call, so a logo uploaded earlier stays in
					// place.
					int returnVal = logoFileChooser.showOpenDialog(PreferencePanel.this);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = logoFileChooser.getSelectedFile();
						logoTextField.setText(file.getAbsolutePath());
						AgencyController.uploadLogo(PreferencePanel.this, messageLabel, file, frame);
					} else {
						logoTextField.setText("");
					}
				}
			});
			
			removeLogoLink = new SHyperlink();
			removeLogoLink.setText("Remove current logo");
			removeLogoLink.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					AgencyController.removeLogo(PreferencePanel.this, messageLabel, frame);
					logoTextField.setText("");
				}
			});
			
			// The area's description is looked up by the field name paymentTerms; a failure is
			// reported through Main.handleAppError and setup then continues.
			try {
				temsTextArea = new STextArea(3, 40, FieldUtil.getFieldDesc(
						InvoicePrefEntity.class, "paymentTerms"));
			} catch (Exception ex) {
				Main.handleAppError(frame, ex);
			}

			termsComboBox = new JComboBox(DateOffset.values());
			termsComboBox.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, termsComboBox
					.getPreferredSize().height));
			
			gstNoTextField = new JTextField(20);
			SDocument.setComponentDocument(gstNoTextField, InvoicePrefEntity.class, "gstNo");

			chequeCheckBox = new JCheckBox("Cheque");
			chequeCheckBox.setSelected(false);
			chequeCheckBox.setOpaque(false);
			directCheckBox = new JCheckBox("Direct Debit");
			directCheckBox.setSelected(false);
			directCheckBox.setOpaque(false);
			cashCheckBox = new JCheckBox("Cash");
			cashCheckBox.setSelected(false);
			cashCheckBox.setOpaque(false);
			creditCheckBox = new JCheckBox("Credit Card");
			creditCheckBox.setSelected(false);
			creditCheckBox.setOpaque(false);

			if (invoicePrefs != null) {
				temsTextArea.setText(invoicePrefs.getPaymentTerms());
				// The stored default term is mapped back to its DateOffset constant so the combo
				// can select the matching entry.
				termsComboBox.setSelectedItem(DateOffset.getOffset(invoicePrefs
						.getDefaultPaymentTerm()));
				gstNoTextField.setText(invoicePrefs.getGstNo());
				chequeCheckBox.setSelected(invoicePrefs.getChequeMethod());
				directCheckBox.setSelected(invoicePrefs.getDirectDebitMethod());
				cashCheckBox.setSelected(invoicePrefs.getCashMethod());
				creditCheckBox.setSelected(invoicePrefs.getCreditCardMethod());
			}

			inputPanel = new JPanel(new GridBagLayout());
			inputPanel.setOpaque(false);
			inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			// Added empty here; refresh supplies its rows.
			add(inputPanel);

			add(Box.createVerticalStrut(16));

			JPanel buttonPanel = setupButtonPanel();
			buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(buttonPanel);

			add(Box.createVerticalGlue());
		} catch (AlnenorPersistenceException ex) {
			Main.handleAppError(frame, ex);
		}

	}
	
	/**
	 * Clears any old message, rebuilds the form grid, then appends a freshly built tax list so
	 * changes made through the tax popups show up. When fromParent is false the panel validates
	 * and repaints itself; when true it does neither.
	 */
	@Override
	public void refresh(boolean fromParent) {
		messageLabel.setText(" ");
		setupInputPanel();
		if (taxListPanel != null) {
			inputPanel.remove(taxListPanel);
		}
		taxListPanel = getTaxListPanel();	
		// The scroll pane and its viewport are made transparent so the panel background shows
		// through, and the preferred height is fixed at 120 pixels while the width follows the
		// list, so a long tax list scrolls instead of growing the page.
		JScrollPane scrollPane = new JScrollPane(taxListPanel);
		scrollPane.setBorder(null);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setPreferredSize(new Dimension(taxListPanel.getPreferredSize().width, 120));
		inputPanel.add(scrollPane, GridBagUtil.setConstraints(2, 1, 10, 2, 1));
		// Capping the maximum at the preferred size stops this panel's vertical BoxLayout from
		// stretching the grid into spare space.
		inputPanel.setMaximumSize(inputPanel.getPreferredSize());
		
		if (!fromParent) {
			validate();
			repaint();		
		}
	}
	
	/**
	 * Starts with removeAll so repeated refreshes do not stack duplicate rows, then re-adds the
	 * shared widgets with their labels and help text in a fixed order.
	 */
	private void setupInputPanel() {
		inputPanel.removeAll();
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(logoTextField);
		panel.add(findButton);
		panel.add(removeLogoLink);
		// The remove-logo link is enabled only when the stored agency has a logo; any exception
		// while reading the agency disables it.
		try {
			AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
			if (agency.getLogo() != null) {
				removeLogoLink.setEnabled(true);
			} else {
				removeLogoLink.setEnabled(false);
			}
		} catch (Exception ex) {
			removeLogoLink.setEnabled(false);
		}
		// Fixing both minimum and maximum to the preferred size keeps the path field, button and
		// link on one line at a constant width.
		panel.setMaximumSize(panel.getPreferredSize());
		panel.setMinimumSize(panel.getPreferredSize());
		
		inputPanel.add(new JLabel("Upload your logo  "), GridBagUtil
				.setConstraints(0, 0, 0, 0));
		inputPanel.add(panel, GridBagUtil
				.setConstraints(1, 1, 0, 2, 1, 0));
		
		inputPanel.add(new JLabel("Will appear on your invoices and reports. To ensure the best quality logo,"), GridBagUtil.setConstraints(10, 1, 1, 2, 1, 0));
		inputPanel.add(new JLabel("please make it 40px high and preferably in JPG format (GIF & PNG also okay)."), GridBagUtil.setConstraints(10, 1, 2, 2, 1, 0));
		JLabel msg = new JLabel("If you need help uploading your logo, email your current logo to us at");
		msg.setForeground(UIPainter.HIGHLIGHT_COLOR);
		inputPanel.add(msg, GridBagUtil.setConstraints(10, 1, 3, 2, 1, 0));

		msg = new JLabel("support@helpdesk.example and we will make it work!");
		msg.setForeground(UIPainter.HIGHLIGHT_COLOR);
		inputPanel.add(msg, GridBagUtil.setConstraints(10, 1, 4, 2, 1, 8));
		
		inputPanel.add(new JLabel("Payment Terms  "), GridBagUtil.setConstraints(
				0, 0, 5, 0));
		inputPanel.add(temsTextArea, GridBagUtil.setConstraints(2, 1, 5, 2, 1,
				0));
		inputPanel.add(new JLabel("Will appear on invoices above the pay slip"),
				GridBagUtil.setConstraints(10, 1, 6, 2, 1, 8));

		inputPanel.add(new JLabel("Payments Due  "), GridBagUtil.setConstraints(
				0, 0, 7, 8));
		inputPanel.add(termsComboBox, GridBagUtil.setConstraints(2, 1, 7,
				8));
		inputPanel.add(new JLabel("(Default)"), GridBagUtil.setConstraints(10,
				2, 7, 8));

		// The tax-number label and field are placed only when Main.GROUP_CODE is not "ot"; the
		// field exists either way, and Finish still reads its text, which may hold a value loaded
		// from the stored preferences.
		if (!Main.GROUP_CODE.equals("ot")) {
			inputPanel.add(new JLabel(PropUtil.getFieldLabel(
					InvoicePrefEntity.class, "gstNo")
					+ "  "), GridBagUtil.setConstraints(0, 0, 8));
			inputPanel.add(gstNoTextField, GridBagUtil.setConstraints(1, 1, 8));
		}
		
		panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(chequeCheckBox);
		panel.add(Box.createHorizontalStrut(16));
		panel.add(directCheckBox);
		panel.add(Box.createHorizontalStrut(16));
		panel.add(cashCheckBox);
		panel.add(Box.createHorizontalStrut(16));
		panel.add(creditCheckBox);
		
		inputPanel.add(new JLabel("Accepted Payment Methods  "), GridBagUtil
				.setConstraints(0, 0, 9, 8));
		inputPanel.add(panel, GridBagUtil
				.setConstraints(2, 1, 9, 2, 1, 8));
		
		// Only the label for the tax row is added here; refresh places the scrolling tax list
		// beside it.
		inputPanel.add(new JLabel("Tax Types  "), GridBagUtil.setConstraints(
				0, 0, 10));		
	}
	
	/**
	 * Builds a four-column table: header cells first, then one row per active tax type, then an
	 * add button and a padding cell. If the agency cannot be read or is null, only the headers are
	 * returned and no add button is shown.
	 */
	private JPanel getTaxListPanel() {
		JPanel listPanel = new JPanel(new GridBagLayout());
		listPanel.setOpaque(false);

		Border headBorder = new EmptyBorder(0, 8, 0, 8);
		Border itemBorder = new EmptyBorder(4, 8, 4, 8);
		Color cellBgColor = UIPainter.getPanelBgLight();
		// One GridBagConstraints is reused for every cell, so the weightx and fill set for Tax
		// Label carry over to Tax Rate and Description; reordering these assignments changes which
		// columns stretch.
		GridBagConstraints c = new GridBagConstraints();

		JPanel bgPanel = new JPanel(new BorderLayout());
		bgPanel.setOpaque(false);
		bgPanel.setBorder(headBorder);
		JLabel text = new JLabel("Action", SwingConstants.LEFT);
		// Header text is drawn one point smaller than the label's default font.
		text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
		bgPanel.add(text, BorderLayout.CENTER);
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		c.anchor = GridBagConstraints.WEST;
		listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 0, 0));

		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setOpaque(false);
		bgPanel.setBorder(headBorder);
		text = new JLabel("Tax Label", SwingConstants.LEFT);
		text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
		bgPanel.add(text, BorderLayout.CENTER);
		c.weightx = 1f;
		c.fill = GridBagConstraints.BOTH;
		listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 1, 0));

		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setOpaque(false);
		bgPanel.setBorder(headBorder);
		text = new JLabel("Tax Rate", SwingConstants.LEFT);
		text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
		bgPanel.add(text, BorderLayout.CENTER);
		listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 2, 0));

		bgPanel = new JPanel(new BorderLayout());
		bgPanel.setOpaque(false);
		bgPanel.setBorder(headBorder);
		text = new JLabel("Desciption", SwingConstants.LEFT);
		text.setFont(text.getFont().deriveFont(text.getFont().getSize() - 1f));
		bgPanel.add(text, BorderLayout.CENTER);
		listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 3, 0));

		AgencyEntity agency = null;
		try {
			agency = AlnenorPersistenceManager.getInstance().getAgency();	
		} catch (Exception ex) {
		}
		if (agency == null) {
			return listPanel;
		}
		
		// Copied into a new ArrayList so removing inactive entries through the iterator leaves the
		// agency's own collection untouched.
		List<TaxTypeEntity> taxTypes = new ArrayList<TaxTypeEntity>(agency
				.getTaxTypes());
		Iterator<TaxTypeEntity> iter = taxTypes.iterator();
		while (iter.hasNext()) {
			if (!iter.next().getActive()) {
				iter.remove();
			}
		}

		// With no active tax types, a single placeholder cell spanning the four columns takes the
		// first data row.
		if (taxTypes.size() == 0) {
			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			bgPanel.add(new JLabel("No tax types defined yet"),
					BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 0, 1, 4, 1));
		}
		
		// i is declared outside the loop because its final value, the number of active tax types,
		// positions the add button and padding below the rows.
		int i =0;
		for (i = 0; i < taxTypes.size(); i++) {

			final TaxTypeEntity taxType = taxTypes.get(i);

			SHyperlink removeLink = new SHyperlink();
			removeLink.setText("Remove");
			// Each listener captures its own final taxType, so Remove and label clicks act on the
			// row they were built for.
			removeLink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					TaxController.deleteTaxType(taxType, PreferencePanel.this,
							messageLabel, frame);
				}
			});

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			bgPanel.add(removeLink, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);

			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			// The i + 1 offset keeps data cells clear of the header cells placed at index 0.
			listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 0, i + 1));

			SHyperlink labelLink = new SHyperlink();
			labelLink.setText(taxTypes.get(i).getTaxLabel());
			labelLink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					TaxController.createEditTaxTypePopup(taxType,
							PreferencePanel.this, messageLabel, frame);
				}
			});

			// disable link for fixed tax types
			if ("No Tax".equals(taxType.getTaxLabel())) {
				removeLink.setEnabled(false);
				labelLink.setEnabled(false);
			}

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			bgPanel.add(labelLink, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			c.weightx = 1;
			c.fill = GridBagConstraints.BOTH;
			listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 1, i + 1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			text = new JLabel(taxType.getTaxRate());
			bgPanel.add(text, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 2, i + 1));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			text = new JLabel(taxType.getDescription());
			bgPanel.add(text, BorderLayout.CENTER);
			bgPanel.setBackground(cellBgColor);
			listPanel.add(bgPanel, GridBagUtil.setConstraints(c, 3, i + 1));
		}

		// button for adding new tax type
		SButton saveBtn = new SButton("Add New Tax Type");
		saveBtn.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				TaxController.createNewTaxTypePopup(PreferencePanel.this,
						messageLabel, frame);
			}
		});
		// With no tax types the placeholder sits at index 1, so the button goes to 2; otherwise i
		// equals the row count, e.g. three types fill indexes 1 to 3, the button goes to 4 and the
		// padding to 5.
		listPanel.add(saveBtn, GridBagUtil.setConstraints(0, 3, i == 0 ? 2 : i + 1));

		JLabel padding = new JLabel();
		// FIELD_Y is cloned so setting weighty leaves the shared constant unchanged; the weight of
		// 1 lets this empty label take the spare height so the rows stay packed at the top.
		GridBagConstraints x = (GridBagConstraints) GridBagUtil.FIELD_Y.clone();
		x.weighty = 1;
		listPanel.add(padding, GridBagUtil.setConstraints(x, 3, i == 0 ? 3 : i + 2));

		return listPanel;
	}


	/**
	 * Horizontal glue pushes Finish to the right edge, with 8-pixel struts keeping it off both
	 * sides.
	 */
	private JPanel setupButtonPanel() {

		// Button panel
		JPanel container = new JPanel();
		container.setOpaque(false);
		container
				.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		SButton saveBtn = new SButton("Finish");
		ActionListener actionListener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Values are read when Finish is clicked, not when the panel is built, so they
				// reflect the user's edits.
				String paymentTerms = temsTextArea.getText();
				String dueTerm = ((DateOffset) termsComboBox
						.getSelectedItem()).value();
				String gstNo = gstNoTextField.getText();
				boolean cheque = chequeCheckBox.isSelected();
				boolean direct = directCheckBox.isSelected();
				boolean cash = cashCheckBox.isSelected();
				boolean credit = creditCheckBox.isSelected();

				InvoicePrefsValidator validator = new InvoicePrefsValidator(
						paymentTerms, dueTerm, gstNo, cheque, direct, cash,
						credit);

				// The message is cleared first so an old error does not linger after a successful
				// save; updatePreferences is reached only when validate does not throw, and a
				// validation failure shows its message in the red label instead.
				try {
					messageLabel.setText(" ");
					validator.validate();
					InvoiceController.updatePreferences(validator, frame);
				} catch (InputValidationException ex) {
					messageLabel.setText(ex.getMessage());
				}
			}
		};
		saveBtn.addActionListener(actionListener);

		container.add(Box.createHorizontalStrut(8));
		container.add(Box.createHorizontalGlue());
		container.add(saveBtn);
		container.add(Box.createHorizontalStrut(8));

		return container;
	}
}
