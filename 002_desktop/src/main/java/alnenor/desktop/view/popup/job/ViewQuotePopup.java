/*
 * Renders a job's quote as a report that the user can print or save as a PDF. initComponents
 * gathers the agency, invoice preferences, quote and customer, then picks a Jasper template by the
 * agency's country. It fills one line item and a map of header and total parameters and hands them
 * to a ReportPanel, shown in a scroll pane under the button row. If a persistence exception is
 * thrown, it is reported and the remaining steps are skipped, so the dialog may be left empty.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import alnenor.common.enums.Country;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerDetailEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

/** View quote popup, showing the quote of a job as a report that can be printed or saved.
 */
public class ViewQuotePopup extends SRefreshableDialog {

	private SButton closeButton, printButton, saveButton;
	private ReportPanel quotePanel;
	private JobEntity job;

	public ViewQuotePopup(JobEntity job) {
		super(AlnenorFrame.getInstance(), "View Quote");
		this.job = job;
		initComponents();
	}

	@Override
	protected void initComponents() {
		try {
			AlnenorPersistenceManager alnenorPersistenceManager = AlnenorPersistenceManager.getInstance();
			AgencyEntity agency = alnenorPersistenceManager.getAgency();
			InvoicePrefEntity invoicePrefs = alnenorPersistenceManager.getInvoicePref();
			QuoteEntity quote = job.getQuoteId();
			CustomerEntity customer = quote.getCustomerId();
			CustomerDetailEntity customerDetail = customer.getCustomerDetailId();
			String countryCode = agency.getCountry();

			// common/standard quote templates for that group of country
			Country country = Country.getCountryByCode(countryCode);
			if (country.getGroup().length() > 0) {
				countryCode = country.getGroup();
			}
			String templatePath = "res/reports/Quote_" + countryCode + ".jasper";

			//prepare the line items
			List<Map> values = new ArrayList<Map>();

			// The report gets a single line item: the quote's pre-tax total and its details text.
			// The data source hands map keys to the template as field names, so these keys must
			// match the template exactly.
			Map<String, String> map = new HashMap<String, String>();
			map.put("lineTotal", Formats.CURRENCY_FORMAT.format(quote.getTotal()));
			map.put("decription", quote.getDetails());
			values.add(map);

			JRDataSource dataSource = new JRMapCollectionDataSource(values);

			// prepare the parameters
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("agencyName", agency.getBizName());
			paras.put("dateIssued", Formats.LONG_DATE_FORMAT.format(quote.getCreatedDate()));
			paras.put("agencyAddress", agency.getInvoiceAddress());
			paras.put("agencyPhone", "Ph:  " + agency.getAllPhone());
			paras.put("dateValid", Formats.LONG_DATE_FORMAT.format(quote.getValidDate()));
			paras.put("quoteNo", quote.getQuoteId().toString());
			paras.put("btContact", customer.getName());
			paras.put("btStreet", customerDetail.getBtAddrLine1());
			paras.put("btCity", customerDetail.getBtAddrLine2());
			paras.put("rtContact", agency.getFirstName() + " " + agency.getLastName());
			paras.put("rtStreet", agency.getRtAddrLine1());
			paras.put("rtCity", agency.getRtAddrLine2());

			paras.put("subtotal", Formats.CURRENCY_FORMAT.format(quote.getTotal()));
			paras.put("taxRate", quote.getTaxTypeId().getTaxRate());
			// The tax amount is taxed total minus untaxed total: 110.00 and 100.00 give 10.00.
			paras.put("gstSum", Formats.CURRENCY_FORMAT.format(quote.getTaxedTotal().subtract(quote.getTotal())));
			paras.put("total", Formats.CURRENCY_FORMAT.format(quote.getTaxedTotal()));

			if (invoicePrefs == null) {
				paras.put("payMethods", "Contact us for them");
			} else {
				// Enabled methods are joined with ", " in the order cheque, direct debit, cash,
				// credit card. The length check tells whether one is already present, so cheque
				// and cash give "Cheque, Cash"; with none enabled the text is empty.
				String methods = "";
				if (invoicePrefs.getChequeMethod()) {
					if (methods.length() > 1) {
						methods += ", Cheque";
					} else {
						methods = "Cheque";
					}
				}
				if (invoicePrefs.getDirectDebitMethod()) {
					if (methods.length() > 1) {
						methods += ", Direct Debit";
					} else {
						methods = "Direct Debit";
					}
				}
				if (invoicePrefs.getCashMethod()) {
					if (methods.length() > 1) {
						methods += ", Cash";
					} else {
						methods = "Cash";
					}
				}
				if (invoicePrefs.getCreditCardMethod()) {
					if (methods.length() > 1) {
						methods += ", Credit Card";
					} else {
						methods = "Credit Card";
					}
				}
				paras.put("payMethods", methods);
			}

			// The logo is passed as a stream only when one is stored; otherwise the parameter is
			// absent.
			if (agency.getLogo() != null) {
				paras.put("logoImg", new ByteArrayInputStream(agency.getLogo()));
			}

			// pack the layout
			contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

			JPanel buttonPanel = setupButtonPanel();
			buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
			contentPane.add(buttonPanel);

			quotePanel = new ReportPanel(templatePath, paras, dataSource);

			//make it scrollable
			JScrollPane sPane = new JScrollPane(quotePanel);
			sPane.setAlignmentX(LEFT_ALIGNMENT);
			// The width is the report's preferred width plus the vertical scroll bar and 40
			// pixels, with a fixed height of 448. Using it as the minimum too keeps BoxLayout from
			// shrinking the view below that size.
			int width = quotePanel.getPreferredSize().width;
			width += sPane.getVerticalScrollBar().getWidth();
			Dimension paperSize = new Dimension(width + 40, 448);
			sPane.setPreferredSize(paperSize);
			sPane.setMinimumSize(paperSize);

			//pack the layout
			contentPane.add(sPane);
			contentPane.add(Box.createVerticalStrut(MARGIN));
		} catch (AlnenorPersistenceException ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	@Override
	public void refresh(boolean fromParent) {
		// Nothing is rebuilt on refresh; the report keeps the data read at construction.
		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	private JPanel setupButtonPanel() {
		closeButton = new SButton("Close");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				returnOption = PopupReturnResult.CLOSE;
				setVisible(false);
				dispose();
			}
		};
		closeButton.addActionListener(listener);

		printButton = new SButton("Print");
		listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Printing leaves the dialog open and records PRINT as the latest action.
				quotePanel.print();
				returnOption = PopupReturnResult.PRINT;
			}
		};
		printButton.addActionListener(listener);

		saveButton = new SButton("Save");
		listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// first pop up a file dialog, and then try saving
				JFileChooser chooser = new JFileChooser();
				// The suggested name is "Q", then the quote number and a date suffix for the
				// current time, ending in ".pdf".
				chooser.setSelectedFile(new File("Q" + job.getQuoteId().getQuoteId() + Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow()) + ".pdf"));
				int state = chooser.showSaveDialog(AlnenorFrame.getInstance());
				if (state == JFileChooser.APPROVE_OPTION) {
					try {
						File file = chooser.getSelectedFile();
						quotePanel.save(file.getAbsolutePath());
					} catch (Exception ex) {
						Main.handleAppError(AlnenorFrame.getInstance(), ex);
					}
				}
				// SAVE is recorded even when the user cancels the chooser or the save fails.
				returnOption = PopupReturnResult.SAVE;
			}
		};
		saveButton.addActionListener(listener);

		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setBackground(UIPainter.MAIN_WHITE);
		container.setBorder(new EmptyBorder(8, 8, 8, 8));

		container.add(Box.createHorizontalGlue());
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(closeButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(printButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(saveButton);
		container.add(Box.createHorizontalStrut(MARGIN));

		return container;
	}
}
