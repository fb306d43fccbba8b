/*
 * Turns one job into a printable Jasper report and offers Close, Print and Save-to-PDF actions
 * over it. initComponents first puts header values into a parameter map. It then builds four row
 * lists (customers, unbilled line items, open tasks and invoices), wraps each in a
 * JRMapCollectionDataSource and pairs it with a compiled sub-report file chosen by the agency's
 * country code. The main template is filled from a one-row data source, so its content comes from
 * those parameters. The finished ReportPanel is kept in jobPrint, which the Print and Save
 * listeners use after construction.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import alnenor.common.enums.Country;
import alnenor.common.enums.JobStatus;
import alnenor.common.enums.LineItemChannel;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

/**
 * Creates a print version of a job in various pre-designed
 * reports. These are then printed or saved to file in a readable
 * format.
 */
public class JobPrintVersion extends SRefreshableDialog {
	
	private SButton closeButton;
	private SButton printButton;
	private SButton saveButton;
	/**
	 * Assigned only when initComponents gets as far as building the report; printing and saving
	 * both work through this panel.
	 */
	private ReportPanel jobPrint;
	private JobEntity job;
	
	public JobPrintVersion(JobEntity job) {
		super(AlnenorFrame.getInstance(), "Job Print Version");
		this.job = job;
		initComponents();	
	}
	
	@Override
	protected void initComponents() {
		try {
			contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
			
			JPanel buttonPanel = setupButtonPanel();
			buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			contentPane.add(buttonPanel);
			
			AgencyEntity agency = job.getAgencyId();
			// Report parameters are matched by name, so these keys must agree with the parameters
			// declared in the compiled templates.
			Map<String, Object> paras = new HashMap<String, Object>();
			paras.put("agencyName", agency.getBizName());
			paras.put("printDate", DateTimeUtil.getNow());
			paras.put("startDate", job.getDueDate());
			// The job's numeric status is cast to short for JobStatus.valueOf and stored as its
			// display string.
			paras.put("jobStatus", JobStatus.valueOf((short) job.getStatus()).toString());
			paras.put("jobTitle", job.getName());
			paras.put("jobDescription", job.getDescription());
			paras.put("staff", job.getStaffName());
			
			// The logoImg key is added only when the agency has a logo; otherwise the template
			// receives no such parameter at all.
			if (agency.getLogo() != null) {
				paras.put("logoImg", new ByteArrayInputStream(agency.getLogo()));
			}
			
			// Add in the customers from the job.
			List<Map> values = new ArrayList<Map>();
			// One map per linked customer, keyed by the field names the customer sub-report reads.
			for (JobCustomerEntity jce : job.getJobCustomers()) { 
				CustomerEntity customer = jce.getCustomerId();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("customerName", customer.getName());
				map.put("address", customer.getLineAddress());
				map.put("phoneNo", customer.getCustomerDetailId().getAllPhone());
				values.add(map);
			}
			
			paras.put("jobCustomerDataSource", new JRMapCollectionDataSource(values));
			String countryCode = agency.getCountry();
			// When the country belongs to a group, the group code replaces the country code in
			// every report file name built below. For example, an agency with code X in group Y
			// loads JobPrint_Y.jasper and JobCustomer_Y.jasper, while an empty group keeps X.
			Country country = Country.getCountryByCode(countryCode);
			
			// See if there is a group code.
			if (country.getGroup().length() > 0)
				countryCode = country.getGroup();
			
			// These paths are relative, so they resolve against the process's working directory,
			// which must contain the res folder.
			File jobCustomerJasperFile = new File("res/reports/JobCustomer_" + countryCode + ".jasper");
			paras.put("jobCustomerJasperFile", jobCustomerJasperFile);
			
			// Add in the line items from the job.
			values = new ArrayList<Map>();
			// Items that already carry an invoice are skipped, so this list holds only unbilled
			// work.
			for (LineItemEntity item : job.getLineItemEntityCollection()) {
				if (item.getInvoiceId() != null)
					continue;
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("itemRef", item.getTrackingNo());
				map.put("total", Formats.CURRENCY_FORMAT.format(item.getLineTotal()));
				map.put("person", item.getStaffId().getName());
				map.put("channel", LineItemChannel.valueOf(item.getChannel()).toString());
				// Quantity and cost start as dashes and are overwritten only for time items, so
				// service, product and supplier-invoice rows keep the dashes; an item of any other
				// subclass also gets no type key.
				map.put("quantity", "----");
				map.put("cost", "----");
				
				if (item instanceof LineItemTimeEntity) {
					LineItemTimeEntity time = (LineItemTimeEntity) item;
					map.put("type", "Time");
					// Hours are shown in AMOUNT_FORMAT with an hrs suffix, and the hourly rate in
					// CURRENCY_FORMAT followed by /hr.
					map.put("quantity", Formats.AMOUNT_FORMAT.format(time.getHours()) + " hrs");
					map.put("cost", Formats.CURRENCY_FORMAT.format(time.getRate()) + "/hr");
					
				} else if (item instanceof LineItemServiceEntity) {
					map.put("type", "Service");
					
				} else if (item instanceof LineItemProductEntity) {
					map.put("type", "Product");
					
				} else if (item instanceof LineItemSuppInvEntity) {
					map.put("type", "Supplier Invoice");
				}
				
				values.add(map);
			}
			
			paras.put("jobLineItemDataSource", new JRMapCollectionDataSource(values));
			// The count is passed as a String and taken after the invoiced items were skipped, so
			// it counts unbilled items only.
			paras.put("noOfItems", "" + values.size());
			File jobLineItemJasperFile = new File("res/reports/JobLineItem_" + countryCode + ".jasper");
			paras.put("jobLineItemJasperFile", jobLineItemJasperFile);
			
			// Add in the tasks from the job.
			values = new ArrayList<Map>();
			// Since completed tasks are skipped, noOfTasks counts only the tasks that appear in
			// the list.
			for (TaskEntity task : job.getTaskEntityCollection()) { 
				
				// Only add non-completed tasks.
				if (task.getStatus() == TaskStatus.COMPLETED.value())
					continue;
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", task.getName());
				map.put("description", task.getDescription());
				
				if (task.getDueTimestamp() != null) {

					// A due date on the same calendar day as now prints as today; any other date,
					// past or future, is formatted with SIMPLE_DATE_FORMAT.
					if (DateTimeUtil.isSameDate(task.getDueTimestamp(),
														DateTimeUtil.getNow())) {
						map.put("startDate", "today");
					} else {
						map.put("startDate", Formats.SIMPLE_DATE_FORMAT.format(task.getDueTimestamp()));
					}
				} else {
					map.put("startDate", "no due date");
				}
				
				// Names are joined by prefixing each with a three-character separator and then
				// dropping the first three characters. For staff A and B the string grows to " | A
				// | B" and becomes "A | B". With no staff it stays empty, because its length is
				// not over 3.
				String staff = "";
				for (TaskStaffEntity tse : task.getTaskStaffEntityCollection()) {
					staff += " | " + tse.getStaffId().getName();
				}
				map.put("person", staff.length() > 3 ? staff.substring(3) : staff);
				values.add(map);
			}
			
			paras.put("jobTaskDataSource", new JRMapCollectionDataSource(values));
			paras.put("noOfTasks", "" + values.size());
			File jobTaskJasperFile = new File("res/reports/JobTask_" + countryCode + ".jasper");
			paras.put("jobTaskJasperFile", jobTaskJasperFile);
			
			// Add in the invoices from the job.
			values = new ArrayList<Map>();
			// Every invoice is listed whatever its paid state. Paid and invoiceDate go in as raw
			// objects for the template to format, while the item count and total are strings
			// formatted here.
			for (InvoiceEntity invoice : job.getJobInvoices()) { 
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("invoiceNo", invoice.getInvoiceRef());
				map.put("paid", invoice.getPaid());
				map.put("invoiceDate", invoice.getCreatedTimestamp());
				map.put("customer", invoice.getCustomerId().getName());
				map.put("items", "" + invoice.getLineItemEntityList().size());
				map.put("total", Formats.CURRENCY_FORMAT.format(invoice.getTotal()));
				values.add(map);
			}
			
			paras.put("jobInvoiceDataSource", new JRMapCollectionDataSource(values));
			paras.put("noOfInvoices", "" + values.size());
			File jobInvoiceJasperFile = new File("res/reports/JobInvoice_" + countryCode + ".jasper");
			paras.put("jobInvoiceJasperFile", jobInvoiceJasperFile);
			
			// A dummy data source.
			values = new ArrayList<Map>();
			// The main template is filled from this single row so its body is produced once; the
			// job's details reach it through the parameters and the sub-report data sources.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("dummyRow", "1");
			values.add(map);
			
			// Picks the status badge: ACTIVE and COMPLETED have their own images, and any other
			// status uses the not-started image. Opening the file can throw an IOException, which
			// jumps to the catch below.
			if (job.getStatus() == JobStatus.ACTIVE.value())
				paras.put("statusImg", new FileInputStream("res/images/active_sml.png"));
			else if (job.getStatus() == JobStatus.COMPLETED.value())
				paras.put("statusImg", new FileInputStream("res/images/completed_sml.png"));
			else
				paras.put("statusImg", new FileInputStream("res/images/not_started_sml.png"));
			
			String templatePath = "res/reports/JobPrint_" + countryCode + ".jasper";
			
			// The panel receives the template path, all the parameters and the one-row data
			// source.
			jobPrint = new ReportPanel(templatePath,
				    paras, new JRMapCollectionDataSource(values));
			
			// Set the size of the scroll pane.
			JScrollPane sPane = new JScrollPane(jobPrint);
			sPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			// The width is the report's preferred width plus the vertical scroll bar's current
			// width and 40 pixels, and the height is fixed at 448. Setting the minimum as well
			// keeps BoxLayout from shrinking the pane below that size.
			int width = jobPrint.getPreferredSize().width;
			width += sPane.getVerticalScrollBar().getWidth();
			Dimension pageSize = new Dimension(width + 40, 448);
			sPane.setPreferredSize(pageSize);
			sPane.setMinimumSize(pageSize);
			contentPane.add(sPane); 
			
			contentPane.add(Box.createVerticalStrut(MARGIN));
			
		} catch (IOException ex) {
			// After an I/O failure the error is reported and nothing past the failing step is
			// added, so the dialog may hold only the button row.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}
	
	@Override
	public void refresh(boolean fromParent) {
		// Only a refresh that does not come from a parent shows the dialog.
		if (!fromParent) {
			showDialog(fromParent);
		}
	}
	
	/**
	 * Setup the button panel at the top of the dialog.
	 */
	private JPanel setupButtonPanel() {
		
		closeButton = new SButton("Close");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Close records CLOSE before hiding and disposing.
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
				// Prints first, then closes the dialog; PRINT is stored after dispose, but it is
				// still a field of this object and can be read afterwards.
				jobPrint.print();
				setVisible(false);
				dispose();
				returnOption = PopupReturnResult.PRINT;
			}
		};
		printButton.addActionListener(listener);
		
		saveButton = new SButton("Save");
		listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
			    // Suggests a file name made of the job id and the current time in
			    // SUFFIX_DATE_FORMAT, as Job_<id>_<suffix>.pdf, which the user may change.
			    chooser.setSelectedFile(new File("Job_" +
			                              job.getJobId().toString() + "_" +
			                              Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow()) +
			                              ".pdf"));
				int state = chooser.showSaveDialog(AlnenorFrame.getInstance());
				if (state == JFileChooser.APPROVE_OPTION) {
					try {
						File file = chooser.getSelectedFile();
						// Writes the report to the chosen path; any exception goes to the
						// application error handler instead of leaving the listener.
						jobPrint.save(file.getAbsolutePath());
					} catch (Exception ex) {
						Main.handleAppError(AlnenorFrame.getInstance(), ex);
					}
				}
				
				// SAVE is recorded whether the chooser was approved or cancelled, and the dialog
				// stays open so the user can still print or close.
				returnOption = PopupReturnResult.SAVE;
			}
		};
		saveButton.addActionListener(listener);
		
		// A white row with 8 pixels of padding; the leading glue pushes the three buttons to the
		// right edge, and each button is followed by a MARGIN gap.
		JPanel container = new JPanel(); 
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setBackground(UIPainter.MAIN_WHITE);
		container.setBorder(new EmptyBorder(8,8,8,8));
		
		container.add(Box.createHorizontalGlue());
		container.add(closeButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(printButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(saveButton);
		container.add(Box.createHorizontalStrut(MARGIN));
		
		return container;
	}
}
