/*
 * Builds a dialog that queries invoices and renders them through a compiled Jasper template inside
 * a scrolling ReportPanel. The query covers either every due invoice or those in a date range.
 * Each invoice becomes a row map, and a running total per customer is kept. The constructor stores
 * the dates and mode before initComponents reads them. The Close, Print and Save listeners all act
 * on the shared dueInvoicesReport field and record a PopupReturnResult in returnOption. When the
 * query finds nothing, a message panel is shown instead and Print and Save are taken off the
 * button row.
 */
package alnenor.desktop.view.popup.report;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import alnenor.desktop.entity.invoice.InvoiceComparator;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

/**
 * Generate the report of due invoices or invoices in the given date range
 * 
 *
 */
public class InvoicesReport extends SRefreshableDialog {
    private SButton closeButton;
    private SButton printButton;
    private SButton saveButton;

    /**
     * Created in initComponents only when invoices were found, so it stays null in the empty case.
     */
    private ReportPanel dueInvoicesReport;
    
    private Date fromDate;
    private Date toDate;
    /**
     * When true, the due-invoice query ignores the dates, but they are still formatted into the
     * dateRange parameter.
     */
    private boolean forAll;

    public InvoicesReport(Date fromDate, Date toDate, boolean forAll) {
        super(AlnenorFrame.getInstance(), "Invoices Report");
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.forAll = forAll;

        // initComponents reads fromDate, toDate and forAll, so the fields must be assigned before
        // this call.
        initComponents();
    }

    @Override
	protected void initComponents() {
        try {
            contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
            
            // Setup button panel
            JPanel buttonPanel = setupButtonPanel();
            buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            contentPane.add(buttonPanel);

            // Query invoices
            AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
            List<InvoiceEntity> invoices = null;
            // forAll selects the due-invoice query; otherwise the stored dates bound the query.
            if(forAll) {
                invoices = spm.getDueInvoices();
            } else {
                invoices = spm.getInvoices(this.fromDate, this.toDate);
            }
            
            // A null result and an empty list are handled the same way.
            if (invoices == null || invoices.isEmpty()) {
                contentPane.add(Box.createVerticalStrut(MARGIN));

                JPanel emptyPanel = setupEmptyPanel();
                emptyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
                contentPane.add(emptyPanel);

                // Print and Save call methods on dueInvoicesReport, which is never built on this
                // path, so both buttons are removed and only Close remains.
                buttonPanel.remove(printButton);
                buttonPanel.remove(saveButton);
                return;
            }

            // Sort invoices by customers
            Collections.sort(invoices, new InvoiceComparator(InvoiceComparator.InvoiceComparatorType.CUSTOMER));

            // Start of today
            Date today = DateTimeUtil.getMinMillisOf(DateTimeUtil.getNow());

            // Convert entities to map for iReport processing
            List<Map> values = new ArrayList<Map>();
            // Sums invoice totals per customer id string. For example, two invoices of 100 and 50
            // for customer 7 leave "7" mapped to 150. The whole map goes to the template as the
            // customerTotalMap parameter.
            Map<String, BigDecimal> customerTotalMap = new HashMap<String, BigDecimal>();
            for (InvoiceEntity inv : invoices) {
                String customerId = inv.getCustomerId().getCustomerId().toString();
                // The first invoice of a customer seeds the entry. Later ones replace it with a
                // new sum, because BigDecimal.add returns a new value rather than changing the
                // stored one.
                if(customerTotalMap.containsKey(customerId)) {
                    customerTotalMap.put(customerId, customerTotalMap.get(customerId).add(inv.getTotal()));
                }
                else {
                    customerTotalMap.put(customerId, inv.getTotal());
                }
                // One map per invoice. JRMapCollectionDataSource resolves report fields by these
                // keys, so they must match the field names in the template.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("customerId", customerId);
                map.put("customerName", inv.getCustomerId().getName());
                map.put("jobNo", inv.getJobId().getName());
                map.put("invTotal", inv.getTotal());
                map.put("invoiceNo", inv.getInvoiceRef());
                map.put("isPaid", inv.getPaid());
                map.put("dateDue", inv.getDueTimestamp());
                map.put("daysOverdue", DateTimeUtil.getDaysToNow(inv.getDueTimestamp()));

                values.add(map);
            }
            
            // Read agency info
            AgencyEntity agency = spm.getAgency();
            Map<String, Object> paras = new HashMap<String, Object>();
            paras.put("agencyName", agency.getBizName());
            // Both dates are formatted even in forAll mode, so they are needed here whichever
            // query ran.
            paras.put("dateRange", Formats.SIMPLE_DATE_FORMAT.format(fromDate) + " - " + Formats.SIMPLE_DATE_FORMAT.format(toDate));
            // Start of today, computed above with DateTimeUtil.getMinMillisOf.
            paras.put("reportDate", today);
            paras.put("customerTotalMap", customerTotalMap);
            paras.put("forAll", this.forAll);
            // The logo parameter is added only when the agency has logo bytes; the stream reads
            // those bytes directly.
            if (agency.getLogo() != null) {
                paras.put("logoImg", new ByteArrayInputStream(agency.getLogo()));
            }
            
            // The template file is chosen from the agency's country code. A non-empty country
            // group replaces that code, so a country whose group is "G" loads
            // res/reports/InvoicesReport_G.jasper.
            String countryCode = agency.getCountry();
            Country country = Country.getCountryByCode(countryCode);
            if(country.getGroup().length() > 0) {
                countryCode = country.getGroup();
            }
            String templatePath = "res/reports/InvoicesReport_" + countryCode + ".jasper";
            dueInvoicesReport = new ReportPanel(templatePath, paras, new JRMapCollectionDataSource(values));
            
            // Make the report shown up
            JScrollPane sPane = new JScrollPane(dueInvoicesReport);
            sPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            
            // Keep the dialog width
            int width = dueInvoicesReport.getPreferredSize().width;
            // The viewport is the report's preferred width plus the vertical scrollbar width and
            // 40 more, at a fixed height of 448. A 600-wide report with a 15-wide scrollbar gives
            // 655 by 448. Setting both preferred and minimum size keeps BoxLayout from shrinking
            // it.
            width += sPane.getVerticalScrollBar().getWidth();
            Dimension a4 = new Dimension(width + 40, 448);
            sPane.setPreferredSize(a4);
            sPane.setMinimumSize(a4);
            contentPane.add(sPane);
            contentPane.add(Box.createVerticalStrut(MARGIN));
        } catch (AlnenorPersistenceException ex) {
            // A persistence failure is passed to Main.handleAppError. Components added before the
            // failure stay in the dialog.
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
    }
    
    @Override
    public void refresh(boolean fromParent) {
        // The dialog is shown only when the refresh did not come from the parent.
        if(!fromParent) {
            showDialog(fromParent);
        }
    }

    private JPanel setupButtonPanel() {
        closeButton = new SButton("Close");
        AlnenorActionListener listener = new AlnenorActionListener(null) {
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
            public void actionPerformed(ActionEvent e) {
                // Print sends the report to print, closes the dialog, then records PRINT.
                dueInvoicesReport.print();
                setVisible(false);
                dispose();
                returnOption = PopupReturnResult.PRINT;
            }
        };
        printButton.addActionListener(listener);

        saveButton = new SButton("Save");
        listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                // The suggested file name carries the current time in SUFFIX_DATE_FORMAT with a
                // .pdf extension.
                chooser.setSelectedFile(new File(
                        "IN_Report" + Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow()) + ".pdf"));
                int state = chooser.showSaveDialog(AlnenorFrame.getInstance());

                // The report is written only if the user approves the chooser. The dialog stays
                // open either way, and returnOption becomes SAVE even after a cancel.
                if (state == JFileChooser.APPROVE_OPTION) {
                    try {
                        File file = chooser.getSelectedFile();
                        dueInvoicesReport.save(file.getAbsolutePath());
                    } catch (Exception ex) {
                        // A failed save is reported through Main.handleAppError instead of
                        // propagating out of the listener.
                        Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    }
                }
                returnOption = PopupReturnResult.SAVE;
            }
        };
        saveButton.addActionListener(listener);

        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.setBackground(UIPainter.MAIN_WHITE);
        container.setBorder(new EmptyBorder(8, 8, 8, 8));
        // The leading glue pushes the three buttons to the right edge.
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
        // Zero rows with one column stacks any added components vertically.
        container.setLayout(new GridLayout(0, 1));
        container.setBackground(UIPainter.MAIN_WHITE);
        container.add(new JLabel("There are no outstanding invoices", SwingConstants.CENTER));
        return container;
    }
}
