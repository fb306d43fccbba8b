/*
 * Builds and shows a customer activity report for a date range or for all sales. The constructor
 * stores the range, then initComponents loads line items from the persistence manager. It adds
 * them up overall and per customer name, and passes the per-customer maps and summary parameters
 * to a ReportPanel drawn from a country-specific Jasper template. When there are no items, or none
 * is invoiced, handleEmpty shows a message and removes the print and save buttons, because both
 * act on customerActivityReport. The button listeners close the dialog, or print or save the
 * panel, and record a return option.
 */
package alnenor.desktop.view.popup.report;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import alnenor.common.enums.Country;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class CustomerActivityReport extends SRefreshableDialog {
	
	private SButton closeButton;
	private SButton printButton;
	private SButton saveButton;
	
	private ReportPanel customerActivityReport;
	
	/**
	 * Both dates must be non-null even when forAll is set. The dateRange parameter and the
	 * new/returning split use fromDate in every case.
	 */
	private Date fromDate;
	private Date toDate;
	private boolean forAll;
	
	/**
	 * initComponents runs inside the constructor, so the range fields have to be assigned before
	 * it is called.
	 */
	public CustomerActivityReport(Date fromDate, Date toDate, boolean forAll) {
		super(AlnenorFrame.getInstance(), "Customer Activity Report");
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.forAll = forAll;
		initComponents();
	}

	protected void initComponents() {
		try {
			
			contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
			
			// Setup the button panel
			JPanel buttonPanel = setupButtonPanel();
			buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			contentPane.add(buttonPanel);
			
			AlnenorPersistenceManager m = AlnenorPersistenceManager.getInstance();
			
			// If getItemSales throws, the error is reported and itemList stays null, so the dialog
			// falls through to the empty-report path.
			List<LineItemEntity> itemList = null;
			try {
				if(forAll) {
					itemList = m.getItemSales(null,null);
				}
				else {				
					itemList = m.getItemSales(fromDate, toDate);
				}
			}
			catch (Exception ex) {
				Main.handleAppError(AlnenorFrame.getInstance(), ex);
			}
			// Case 1: when there is no sale
			if(itemList == null || itemList.isEmpty()) {
				handleEmpty(buttonPanel);
				return;
			}
			
			// Holds the distinct invoice ids, so avgSaleInvoiced divides by the number of invoices
			// rather than the number of line items.
			Set<BigInteger> invoiceSet = new HashSet<BigInteger>();
			BigDecimal totalEntered = BigDecimal.ZERO;
			BigDecimal totalInvoiced = BigDecimal.ZERO;
			BigDecimal totalPaid = BigDecimal.ZERO;
			
			// Keyed by customer name, so the rows come out sorted by name. Two customers with the
			// same name merge into one row that keeps the first customer entity.
			Map<String, Map> custSalesMap = new TreeMap<String, Map>();
			for(LineItemEntity item : itemList) {
				BigDecimal lineTotal = item.getLineTotal();
				// Every line item counts toward totalEntered, invoiced or not. The difference
				// becomes totalNotInvoiced.
				totalEntered = totalEntered.add(lineTotal);
				
				// Items with no invoice are left out of the per-customer rows, the invoice count
				// and the paid total.
				if(item.getInvoiceId() == null) {
					continue;
				}
				invoiceSet.add(item.getInvoiceId().getInvoiceId());
				totalInvoiced = totalInvoiced.add(lineTotal);
				
				CustomerEntity customer = item.getInvoiceId().getCustomerId();
				
				String custName = customer.getName();
				Map custMap = null;
				if(custSalesMap.containsKey(custName)) {
					custMap = custSalesMap.get(custName);
				}
				else {
					// Each map is one report row. Its keys, plus noOfJobs and totalOwed added
					// later, are the field names the template reads through
					// JRMapCollectionDataSource.
					custMap = new HashMap();
					custMap.put("customer", customer);
					custMap.put("customerName", custName);
					custMap.put("jobSet", new HashSet<BigInteger>());
					custMap.put("totalInvoiced", BigDecimal.ZERO);
					custSalesMap.put(custName, custMap);
				}
				
				((Set)custMap.get("jobSet")).add(item.getJobId());
				
				// BigDecimal is immutable, so the running sum has to be put back into the map
				// after each add.
				custMap.put("totalInvoiced", ((BigDecimal)custMap.get("totalInvoiced")).add(lineTotal));
				
				// totalPaid sums line totals on invoices marked paid, which makes totalUnpaid
				// equal to invoiced minus paid.
				if(item.getInvoiceId().getPaid()){
					totalPaid = totalPaid.add(lineTotal);
				}
			}
			
			int noOfNewCusts = 0;
			int noOfRetCusts = 0;
			
			List<Map> values = new ArrayList<Map>(custSalesMap.values());
			// Case 2: There is sales but no invoices, which is usually treated as no sales
			if(values == null || values.isEmpty()) {
				handleEmpty(buttonPanel);
				return;
			}
			for(Map map : values) {
				
				CustomerEntity customer = (CustomerEntity)map.get("customer");
				// noOfJobs is the number of distinct job ids collected for the customer, and a
				// null job id counts once.
				map.put("noOfJobs", ((Set)map.get("jobSet")).size());
				// totalOwed covers all of the customer's unpaid invoices, not only those inside
				// the report range.
				map.put("totalOwed", getTotalOwed(customer));
				
				// A customer created strictly before fromDate counts as returning, and one created
				// on or after it counts as new. With fromDate 1 March, a customer created 1 March
				// counts as new.
				if(customer.getCreatedDate().before(fromDate)) {
					noOfRetCusts++;
				}
				else {
					noOfNewCusts++;
				}
			}
			
			Map<String,Object> paras = new HashMap<String,Object>();
			paras.put("totalEntered", totalEntered);
			paras.put("totalInvoiced", totalInvoiced);
			paras.put("totalNotInvoiced", totalEntered.subtract(totalInvoiced));
			paras.put("totalPaid", totalPaid);
			paras.put("totalUnpaid", totalInvoiced.subtract(totalPaid));
			
			paras.put("noOfNewCusts", noOfNewCusts);
			paras.put("noOfRetCusts", noOfRetCusts);
					
			// Average per distinct invoice, rounded half-up to 2 places. For example, 250 invoiced
			// over 3 invoices gives 83.33.
			paras.put("avgSaleInvoiced", totalInvoiced.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : totalInvoiced.divide(new BigDecimal(invoiceSet.size()),2,BigDecimal.ROUND_HALF_UP));
			// Divides totalEntered, including uninvoiced items, by the number of customer rows.
			// For example, 1000 over 3 customers gives 333.33.
			paras.put("avgSaleAll", (noOfNewCusts + noOfRetCusts) == 0 ? BigDecimal.ZERO : totalEntered.divide(new BigDecimal(noOfNewCusts + noOfRetCusts),2,BigDecimal.ROUND_HALF_UP));
			
			AgencyEntity agency = m.getAgency();
			paras.put("agencyName", agency.getBizName());
			paras.put("dateRange", Formats.SIMPLE_DATE_FORMAT.format(fromDate) + " - " + Formats.SIMPLE_DATE_FORMAT.format(toDate));
			paras.put("reportDate", DateTimeUtil.getNow());
			paras.put("forAll", forAll);
			if(agency.getLogo() != null) {
				paras.put("logoImg", new ByteArrayInputStream(agency.getLogo()));
			}
			
			// A non-empty country group replaces the country code, so every country in a group
			// uses the same template file.
			String countryCode = agency.getCountry();
			Country country = Country.getCountryByCode(countryCode);
			if(country.getGroup().length() > 0) {
				countryCode = country.getGroup();
			}
            
            String templatePath = "res/reports/CustomerActivity_" + countryCode + ".jasper";
			
			customerActivityReport = new ReportPanel(templatePath,
					paras,new JRMapCollectionDataSource(values));
			JScrollPane sPane = new JScrollPane(customerActivityReport);
			sPane.setAlignmentX(LEFT_ALIGNMENT);
			
			// The scroll pane is the report's preferred width plus the scrollbar width and 40
			// pixels of padding, with a fixed height of 448.
			int width = customerActivityReport.getPreferredSize().width;
			width += sPane.getVerticalScrollBar().getWidth();
			Dimension a4 = new Dimension(width + 40,448);
			sPane.setPreferredSize(a4);
			sPane.setMinimumSize(a4);
			contentPane.add(sPane);
			contentPane.add(Box.createVerticalStrut(MARGIN));
			
		} catch (AlnenorPersistenceException ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	/**
	 * The dialog is shown only when the refresh did not come from the parent.
	 */
	public void refresh(boolean fromParent) {
		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	/**
	 * Print and save are removed here because customerActivityReport is never built on the empty
	 * path.
	 */
	private void handleEmpty(JPanel buttonPanel) {
		contentPane.add(Box.createVerticalStrut(MARGIN));
		JPanel emptyPanel = setupEmptyPanel();
		emptyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(emptyPanel);
		
		buttonPanel.remove(printButton);
		buttonPanel.remove(saveButton);
	}
	
	private JPanel setupButtonPanel() {
		// Setup close, print and save buttons
		closeButton = new SButton("Close");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// Remember return option.
				returnOption = PopupReturnResult.CLOSE;
				// Hide dialog box.
				setVisible(false);
				dispose();
			}
		};
		closeButton.addActionListener(listener);
		
		printButton = new SButton("Print");

		// Prints the panel, then closes the dialog and records PRINT.
		listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				customerActivityReport.print();
				setVisible(false);
				dispose();
				returnOption = PopupReturnResult.PRINT;
			}
		};
		printButton.addActionListener(listener);
		
		saveButton = new SButton("Save");
		// Suggests a file name of CA_Report plus a date suffix and .pdf. SAVE is recorded even if
		// the chooser is cancelled, and the dialog stays open either way.
		listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setSelectedFile(new File("CA_Report"
						+ Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil
								.getNow()) + ".pdf"));
				int state = chooser.showSaveDialog(AlnenorFrame.getInstance());
				if (state == JFileChooser.APPROVE_OPTION) {
					try {
						File file = chooser.getSelectedFile();
						customerActivityReport.save(file.getAbsolutePath());
					} catch (Exception ex) {
						Main.handleAppError(AlnenorFrame.getInstance(),ex);
					}
				}
				returnOption = PopupReturnResult.SAVE;
			}
		};
		saveButton.addActionListener(listener);
		
		// Arrange buttons to a JPanel in a row
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setBackground(UIPainter.MAIN_WHITE);
		container.setBorder(new EmptyBorder(8, 8, 8, 8));
		
		container.add(Box.createHorizontalGlue());
		container.add(closeButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(printButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(saveButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		
		return container;
	}
	
	private JPanel setupEmptyPanel() {
		JPanel container = new JPanel();

		container.setLayout(new GridLayout(0, 1));
		container.setBackground(UIPainter.MAIN_WHITE);
		// forAll gives a message without dates. Otherwise the message names the requested range.
		String msg ="";
		if(forAll) {
			msg="There are no sales";
		}
		else {
			msg = "There are no sales for period " + Formats.SIMPLE_DATE_FORMAT.format(fromDate) + " to " + Formats.SIMPLE_DATE_FORMAT.format(toDate) + ".";
		}
		JLabel message = new JLabel(msg,SwingConstants.CENTER);
			
		container.add(message);
		
		return container;
	}

	/**
	 * Sums getSubTotal over every invoice of the customer not marked paid, regardless of date.
	 */
	private BigDecimal getTotalOwed(CustomerEntity customer) {
		BigDecimal total = BigDecimal.ZERO;
		for(InvoiceEntity inv : customer.getCustomerInvoices()) {
			if(!inv.getPaid()) {				
				total = total.add(inv.getSubTotal());
			}
		}
		return total;
	}
}
