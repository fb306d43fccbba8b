/*
 * Shows one stored invoice as a rendered Jasper report in a dialog, with a private-notes field and
 * buttons to close, edit, print, save or email it. The constructor stores the invoice and the
 * refresher, then initComponents reads the agency and invoice preferences from the persistence
 * manager. It turns each line item into a row map of strings and gathers the header values into a
 * parameter map. It then hands the template path, the parameters and the rows to a ReportPanel
 * shown under the button row. The button listeners all work on the shared invoice and invoicePanel
 * fields, and most of them record a PopupReturnResult in returnOption.
 */
package alnenor.desktop.view.popup.invoice;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import alnenor.common.enums.Country;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.controller.invoice.SmtpGmail;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

/**
 * @brief View details of a invoice
 * 
 * This class shows the detail information of a invoice.
 * 
 */
public class ViewInvoicePopup extends SRefreshableDialog {

	/**
	 * the textfield of notes
	 */
	private JTextField notesField;

	/**
	 * the closing button of this dialog
	 */
	private SButton closeButton;

	/**
	 * the button to enter the edit invoice dialog
	 */
	private SButton editButton;

	/**
	 * printing button
	 */
	private SButton printButton;

	/**
	 * saving to file system
	 */
	private SButton saveButton;

	/**
	 * the button of send invoice by email
	 */
	private SButton sendButton;

	/**
	 * the panel to show invoice
	 */
	private ReportPanel invoicePanel;

	/**
	 * Invoice being shown; the notes listener writes into it and every button reads it.
	 */
	private InvoiceEntity invoice;

	/**
	 * Passed on to the edit popup so that it can refresh whatever opened this dialog.
	 */
	private Refreshable ancestor;

	/**
	 * The constructor
	 * 
	 * @param entity
	 *            : invoice to be displayed
	 * @param finder
	 *            : refresher
	 */
	public ViewInvoicePopup(InvoiceEntity entity, Refreshable finder) {
		super(AlnenorFrame.getInstance(), "View Invoice");
		this.invoice = entity;
		this.ancestor = finder;
		// Both fields must be assigned before this call, because building the components reads the
		// invoice straight away.
		initComponents();
	}

	@Override
	protected void initComponents() {
		try {
			notesField = new JTextField(20);
			SDocument.setComponentDocument(notesField, InvoiceEntity.class,
							"notes");
			// Saves only when the text differs from the stored notes, so leaving the field
			// unchanged writes nothing. If the stored notes are null, any focus loss saves, even
			// with an empty field.
			notesField.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {

					String newNodes = notesField.getText();
					if (!newNodes.equals(invoice.getNotes())) {
						invoice.setNotes(notesField.getText());
						InvoiceController.saveInvoiceNotes(invoice);
					}
				}
			});
			// The text is set after the listener is attached; setText fires no focus event, so
			// nothing is saved here.
			notesField.setText(invoice.getNotes());

			AlnenorPersistenceManager spm = AlnenorPersistenceManager
							.getInstance();

			// get agency
			AgencyEntity agency = spm.getAgency();
			InvoicePrefEntity invoicePref = spm.getInvoicePref();

			CustomerEntity customer = invoice.getCustomerId();
			CustomerDetailEntity customerDetail = customer.getCustomerDetailId();

			String countryCode = agency.getCountry();
			Country country = Country.getCountryByCode(countryCode);
			// use the group of the agency's country if it has one
			if (country.getGroup().length() > 0) {
				countryCode = country.getGroup();
			}
			// build report template path
			String templatePath = "res/reports/Invoice_"
							+ countryCode + ".jasper";

			// *************************************************************************
			// prepare the rows data
			// every row parameters is a map include: itemRef, type, decription,
			// quantity, unitPrice, gst, linetotal.
			// *************************************************************************
			List<Map> values = new ArrayList<>();
			// Rows keep the line-item order; an item of any subclass not tested below gets a map
			// but is never added, so it does not appear.
			for (LineItemEntity anItem : invoice.getLineItemEntityList()) {
				Map<String, String> map = new HashMap<>();
				// every row must have line total and GST and description
				map.put("lineTotal",
								Formats.CURRENCY_FORMAT.format(anItem.getLineTotal()));
				map.put("gst", anItem.getTaxTypeId().toString());
				map.put("decription", anItem.getDescription());

				// For time items, 2.5 hours at a rate of 40 gives the quantity "2.5 hrs" and a
				// unit price of the formatted 40 followed by "/hr".
				if (anItem instanceof LineItemTimeEntity) {
					LineItemTimeEntity item = (LineItemTimeEntity) anItem;
					map.put("itemRef", item.getTrackingNo());
					map.put("type", "Time");
					map.put("quantity", item.getHours() + " hrs");
					map.put("unitPrice", Formats.CURRENCY_FORMAT.format(item.getRate()) + "/hr");
					values.add(map);
				} else if (anItem instanceof LineItemServiceEntity) {
					LineItemServiceEntity item = (LineItemServiceEntity) anItem;
					map.put("itemRef", item.getName());
					map.put("type", "Service");
					map.put("quantity", "----");
					map.put("unitPrice", "----");
					values.add(map);
				} else if (anItem instanceof LineItemSuppInvEntity) {
					LineItemSuppInvEntity item = (LineItemSuppInvEntity) anItem;
					map.put("itemRef", item.getInvoiceRef());
					map.put("type", "Supplier Invoice");
					map.put("quantity", "----");
					map.put("unitPrice", "----");
					values.add(map);
				} else if (anItem instanceof LineItemProductEntity) {
					LineItemProductEntity item = (LineItemProductEntity) anItem;
					map.put("itemRef", item.getName());
					map.put("type", "Product");
					map.put("quantity", Formats.AMOUNT_FORMAT.format(item.getQuantity()));
					map.put("unitPrice", Formats.CURRENCY_FORMAT.format(item.getSellPrice()));
					values.add(map);
				}
			}
			// Each map becomes one report row, and its keys are read as the template's field
			// names.
			JRDataSource dataSource = new JRMapCollectionDataSource(values);

			// Report parameters are keyed by the names the template expects; every amount is
			// preformatted as a currency string.
			Map<String, Object> paras = new HashMap<>();
			paras.put("agencyName", agency.getBizName());
			paras.put("dateIssued",
							Formats.LONG_DATE_FORMAT.format(invoice.getCreatedTimestamp()));
			paras.put("agencyAddress", agency.getInvoiceAddress());
			paras.put("agencyPhone", "Ph:  " + agency.getAllPhone());
			paras.put("dateDue",
							Formats.LONG_DATE_FORMAT.format(invoice.getDueTimestamp()));
			paras.put("invoiceNo", invoice.getInvoiceRef());
			paras.put("poNumber", invoice.getPoNo()); // order number

			// billing to
			paras.put("btContact", customer.getName());
			paras.put("btStreet", customerDetail.getBtAddrLine1());
			paras.put("btCity", customerDetail.getBtAddrLine2());
			// shipping to
			paras.put("stContact", customer.getName());
			paras.put("stStreet", customerDetail.getStAddrLine1());
			paras.put("stCity", customerDetail.getStAddrLine2());

			paras.put("subtotal",
							Formats.CURRENCY_FORMAT.format(invoice.getSubTotal()));
			paras.put("gstSum",
							Formats.CURRENCY_FORMAT.format(invoice.getGstSum()));
			paras.put("total",
							Formats.CURRENCY_FORMAT.format(invoice.getTotal()));
			// agency GST number
			if (invoicePref == null) {
				paras.put("gstNo", " ");
				// payment terms
				paras.put("terms", "Thanks for your business.");
				paras.put("payMethods", "Contact us for them");
			} else {
				// agency GST number
				paras.put("gstNo", invoicePref.getGstNo() == null ? " " : invoicePref.getGstNo());
				// payment terms
				paras.put("terms", invoicePref.getPaymentTerms());

				// Every method name is longer than one character, so after the first one is set
				// the length test is true and each later one is appended with a comma. Cheque plus
				// Cash gives "Cheque, Cash"; no method chosen leaves an empty string.
				String methods = "";
				if (invoicePref.getChequeMethod()) {
					if (methods.length() > 1)
						methods += ", Cheque";
					else
						methods = "Cheque";
				}
				if (invoicePref.getDirectDebitMethod()) {
					if (methods.length() > 1)
						methods += ", Direct Debit";
					else
						methods = "Direct Debit";
				}
				if (invoicePref.getCashMethod()) {
					if (methods.length() > 1)
						methods += ", Cash";
					else
						methods = "Cash";
				}
				if (invoicePref.getCreditCardMethod()) {
					if (methods.length() > 1)
						methods += ", Credit Card";
					else
						methods = "Credit Card";
				}
				paras.put("payMethods", methods);
			}

			// Counts only the rows actually added, so skipped items are not included.
			paras.put("totalRows", new Integer(values.size()));
			paras.put("comments", invoice.getComments());

			// The logo parameter is set only when a logo exists; otherwise the key is absent from
			// the map.
			if (agency.getLogo() != null)
				paras.put("logoImg", new ByteArrayInputStream(
								agency.getLogo()));

			// Vertical stack: button row first, then the scrolled report, then a bottom margin.
			contentPane.setLayout(new BoxLayout(contentPane,
							BoxLayout.Y_AXIS));

			JPanel buttonPanel = setupButtonPanel();
			buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
			contentPane.add(buttonPanel);

			// Built only after the parameter map and data source are complete, since the panel
			// receives them here.
			invoicePanel = new ReportPanel(templatePath, paras, dataSource);

			JScrollPane sPane = new JScrollPane(invoicePanel);
			sPane.setAlignmentX(LEFT_ALIGNMENT);
			// The view width is the report's preferred width plus the vertical scroll bar width
			// plus 40, with a fixed height of 448; a 600-pixel report with a 15-pixel bar gives
			// 655 by 448.
			int width = invoicePanel.getPreferredSize().width;
			width += sPane.getVerticalScrollBar().getWidth();
			Dimension pageSize = new Dimension(width + 40, 448);
			sPane.setPreferredSize(pageSize);
			sPane.setMinimumSize(pageSize);
			contentPane.add(sPane);

			contentPane.add(Box.createVerticalStrut(MARGIN));
		} catch (AlnenorPersistenceException ex) {
			// A persistence failure skips the rest of the layout, so the dialog may be left
			// without its buttons or report.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	@Override
	public void refresh(boolean fromParent) {
		// Only a refresh that does not come from the parent shows the dialog again.
		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	/**
	 * prepare the button panel
	 * 
	 * @return the button panel containing all the buttons
	 */
	private JPanel setupButtonPanel() {
		closeButton = new SButton("Close");
		closeButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// Records the result before hiding and disposing, so the caller can read why the
				// dialog closed.
				returnOption = PopupReturnResult.CLOSE;
				setVisible(false);
				dispose();
			}
		});

		editButton = new SButton("Edit");
		editButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// Paid invoices cannot be edited; the early return leaves returnOption unchanged
				// and the dialog open.
				if (invoice.getPaid()) {
					JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
									"This invoice has been marked as paid. " +
											"If you want to edit it, please turn it to not paid.",
									"Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				returnOption = PopupReturnResult.EDIT;
				setVisible(false);
				dispose();
				// The edit popup opens after this dialog is disposed and receives the same invoice
				// and refresher.
				InvoiceController
								.createEditInvoicePopup(invoice, ancestor);
			}
		});

		printButton = new SButton("Print");
		printButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				invoicePanel.print();
				// Set after printing returns, whatever the print outcome was.
				returnOption = PopupReturnResult.PRINT;
			}
		});

		saveButton = new SButton("Save");
		saveButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				// The suggested file name is the invoice reference, a date suffix for now, and
				// ".pdf".
				chooser.setSelectedFile(new File(invoice.getInvoiceRef()
								+ Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow()) + ".pdf"));
				int state = chooser.showSaveDialog(AlnenorFrame.getInstance());
				if (state == JFileChooser.APPROVE_OPTION) {
					try {
						File file = chooser.getSelectedFile();
						invoicePanel.save(file.getAbsolutePath());
					} catch (Exception ex) {
						Main.handleAppError(AlnenorFrame.getInstance(), ex);
					}
				}
				// Set whether the user saved, cancelled or hit an error.
				returnOption = PopupReturnResult.SAVE;
			}
		});

		sendButton = new SButton("Send");
		sendButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				CustomerEntity customer = invoice.getCustomerId();
				String email = customer.getEmail();
				// A null, blank or literal "TBD" address counts as no email, and nothing is sent.
				if (email != null && email.trim().length() != 0 && !"TBD".equals(email)) {

					// The report is written into this in-memory buffer, which is then passed to
					// SmtpGmail as the attachment content under the generated file name.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					String filename = invoice.getInvoiceRef()
									+ Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow()) + ".pdf";
					try {
						invoicePanel.write(out);
						SmtpGmail.sendInvoice(customer, filename, out);
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
										"The invoice has been sent to the customer by email.", "Information",
										JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception ex) {
						// Any failure, whether in writing the report or in sending it, shows this
						// one generic message.
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
										"There is an error to send the invoice. Please check your internet connection "
												+ "or the spelling of the customer's email address.", "Information",
										JOptionPane.INFORMATION_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
									"The customer hasn't got a valid email address.", "Warning",
									JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		JPanel container = new JPanel();
		// Buttons sit in a left-to-right row after the label and notes field, separated by
		// MARGIN-wide struts.
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setBackground(UIPainter.MAIN_WHITE);
		container.setBorder(new EmptyBorder(8, 8, 8, 8));

		container.add(Box.createHorizontalStrut(MARGIN));
		JLabel notesLabel = new JLabel("Private Notes", SwingConstants.CENTER);
		notesLabel.setFont(notesLabel.getFont().deriveFont(Font.BOLD));
		container.add(notesLabel);
		container.add(Box.createHorizontalStrut(MARGIN / 2));
		container.add(notesField);
		container.add(Box.createHorizontalStrut(MARGIN * 2));
		container.add(closeButton);

		// If a invoice has been used to create a xero invoice
		// it can't be edited in this desktop version
		// otherwise, besides "Close" button, it also has "Edit" button.
		if (invoice.getXeroId() == null || invoice.getXeroId().length() < 36) {
			container.add(Box.createHorizontalStrut(MARGIN));
			container.add(editButton);
		}

		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(printButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(saveButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(sendButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		return container;
	}

}
