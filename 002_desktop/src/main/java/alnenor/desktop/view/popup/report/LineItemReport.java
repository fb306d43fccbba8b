/*
 * Builds a report window that totals line-item sales per item type and staff member and renders
 * them through a Jasper template, with Close, Print and Save buttons. The constructor stores the
 * date range and forAll flag before initComponents runs, because both the query and the
 * empty-state message read them. Items are fetched once, folded into one row per type-and-staff
 * key, then folded again into per-type grand totals passed as report parameters. When no items
 * come back, a message replaces the report and the Print and Save buttons are removed, so
 * salesReport is left unassigned.
 */
package alnenor.desktop.view.popup.report;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import alnenor.common.enums.Country;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.report.ReportPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class LineItemReport extends SRefreshableDialog
{
    private SButton closeButton;
    private SButton printButton;
    private SButton saveButton;
    /**
     * Assigned only when there is at least one item; the Print and Save handlers use it, and those
     * buttons are removed on the empty path.
     */
    private ReportPanel salesReport;
    private Date fromDate;
    private Date toDate;
    /**
     * When true the query gets null bounds, but the dateRange parameter and the report are still
     * built from fromDate and toDate.
     */
    private boolean forAll;

    public LineItemReport(Date fromDate, Date toDate, boolean forAll)
    {
        super(AlnenorFrame.getInstance(), "Line Item Report");
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.forAll = forAll;
        initComponents();
    }

    /**
     * Stacks the button panel first, then either the empty-state panel or the scrollable report. A
     * failed getItemSales is reported and leaves itemList null, which takes the empty path; an
     * AlnenorPersistenceException from getAgency is caught by the outer try.
     */
    protected void initComponents()
    {
        try {
            contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

            JPanel buttonPanel = setupButtonPanel();
            buttonPanel.setAlignmentX(0f);
            contentPane.add(buttonPanel);

            AlnenorPersistenceManager m = AlnenorPersistenceManager.getInstance();
            List<LineItemEntity> itemList = null;
            try {
                if (forAll) {
                    // The forAll case ignores fromDate and toDate for the query and passes null
                    // for both bounds.
                    itemList = m.getItemSales(null, null);
                } else {
                    itemList = m.getItemSales(fromDate, toDate);
                }
            } catch (Exception ex) {
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }

            // A null list after a failed query and an empty list are shown the same way.
            if (itemList == null || itemList.isEmpty()) {
                contentPane.add(Box.createVerticalStrut(MARGIN));
                JPanel emptyPanel = setupEmptyPanel();
                emptyPanel.setAlignmentX(0f);
                contentPane.add(emptyPanel);
                // Removed because salesReport is never assigned on this path, so Print and Save
                // would have no report to act on.
                buttonPanel.remove(printButton);
                buttonPanel.remove(saveButton);
                return;
            }

            //Retrieve data for field report
            Map<String, Map> itemSalesMap = new TreeMap<String, Map>();
            // The TreeMap keeps rows sorted by the key string, so the report lists them by type
            // code, then staff name.
            for (LineItemEntity item : itemList) {
                BigDecimal lineTotal = item.getLineTotal();
                int type = item.getItemType();
                // Items without staff share a single row per type under this label; two staff
                // members with the same name also share one row, since the key uses the name.
                String staffName = (item.getStaffId() != null) ?
                        item.getStaffId().getName() : "No staff member allocated";

                // Example: a product sold by no one gives the key "2-No staff member allocated".
                String key = item.getItemType() + "-" + staffName;
                Map itemMap = null;
                if (itemSalesMap.containsKey(key)) {
                    itemMap = itemSalesMap.get(key);
                } else {
                    // New rows start with zero totals so the additions below never meet a missing
                    // value.
                    itemMap = new HashMap();
                    // item types: 0 = time, 1 = service, 2 = product, other = invoice
                    itemMap.put("itemType",
                            (type == 0) ? "Time" :
                                (type == 1) ? "Service" :
                                    (type == 2) ? "Product" : "Invoice");
                    itemMap.put("staffName", staffName);
                    itemMap.put("totalUnits", BigDecimal.ZERO);
                    itemMap.put("totalAmount", BigDecimal.ZERO);
                    itemSalesMap.put(key, itemMap);
                }

                // Time items add their hours, while every other type counts one unit per item.
                // Example: two time items of 1.5 and 2 hours for one staff member give totalUnits
                // 3.5; three product items give 3.
                if (type == 0) {
                    itemMap.put("totalUnits", ((BigDecimal)itemMap.get("totalUnits")).add(((LineItemTimeEntity)item).getHours()));
                } else {
                    itemMap.put("totalUnits", ((BigDecimal)itemMap.get("totalUnits")).add(BigDecimal.ONE));
                }
                // lineTotal must be non-null, because BigDecimal.add throws on null.
                itemMap.put("totalAmount", ((BigDecimal)itemMap.get("totalAmount")).add(lineTotal));
            }

            // The same row list feeds the grand totals below and is the report's data source.
            List<Map> values = new ArrayList<Map>(itemSalesMap.values());

            //Add grand totals
            Map<String, Object> itemSalesParaMap = new HashMap<String, Object>();
            // All four types are preset to zero with their unit labels, so a type with no sales
            // still shows 0 in the totals.
            itemSalesParaMap.put("Time-Units", BigDecimal.ZERO);
            itemSalesParaMap.put("Time-Amount", BigDecimal.ZERO);
            itemSalesParaMap.put("Time-Measure", "hour(s)");

            itemSalesParaMap.put("Service-Units", BigDecimal.ZERO);
            itemSalesParaMap.put("Service-Amount", BigDecimal.ZERO);
            itemSalesParaMap.put("Service-Measure", "item(s)");

            itemSalesParaMap.put("Product-Units", BigDecimal.ZERO);
            itemSalesParaMap.put("Product-Amount", BigDecimal.ZERO);
            itemSalesParaMap.put("Product-Measure", "item(s)");

            itemSalesParaMap.put("Invoice-Units", BigDecimal.ZERO);
            itemSalesParaMap.put("Invoice-Amount", BigDecimal.ZERO);
            itemSalesParaMap.put("Invoice-Measure", "invoice(s)");

            // Rows are matched by their display label, and each row carries one of the four labels
            // set above. Example: Time rows of 3.5 hours/350 and 2 hours/200 give Time-Units 5.5
            // and Time-Amount 550.
            for (Map map : values) {
                String type = (String)map.get("itemType");
                if ("Time".equals(type)) {
                    itemSalesParaMap.put("Time-Units", ((BigDecimal)itemSalesParaMap.get("Time-Units")).add((BigDecimal)map.get("totalUnits")));
                    itemSalesParaMap.put("Time-Amount", ((BigDecimal)itemSalesParaMap.get("Time-Amount")).add((BigDecimal)map.get("totalAmount")));
                } else if ("Service".equals(type)) {
                    itemSalesParaMap.put("Service-Units", ((BigDecimal)itemSalesParaMap.get("Service-Units")).add((BigDecimal)map.get("totalUnits")));
                    itemSalesParaMap.put("Service-Amount", ((BigDecimal)itemSalesParaMap.get("Service-Amount")).add((BigDecimal)map.get("totalAmount")));
                } else if ("Product".equals(type)) {
                    itemSalesParaMap.put("Product-Units", ((BigDecimal)itemSalesParaMap.get("Product-Units")).add((BigDecimal)map.get("totalUnits")));
                    itemSalesParaMap.put("Product-Amount", ((BigDecimal)itemSalesParaMap.get("Product-Amount")).add((BigDecimal)map.get("totalAmount")));
                } else if ("Invoice".equals(type)) {
                    itemSalesParaMap.put("Invoice-Units", ((BigDecimal)itemSalesParaMap.get("Invoice-Units")).add((BigDecimal)map.get("totalUnits")));
                    itemSalesParaMap.put("Invoice-Amount", ((BigDecimal)itemSalesParaMap.get("Invoice-Amount")).add((BigDecimal)map.get("totalAmount")));
                }
            }

            AgencyEntity agency = m.getAgency();
            Map<String, Object> paras = new HashMap<String, Object>();
            paras.put("agencyName", agency.getBizName());
            paras.put("dateRange",
                    Formats.SIMPLE_DATE_FORMAT.format(fromDate) + " - " + Formats.SIMPLE_DATE_FORMAT.format(toDate));
            paras.put("reportDate", DateTimeUtil.getNow());
            paras.put("itemSalesParaMap", itemSalesParaMap);
            paras.put("forAll", forAll);
            // logoImg is set only when the agency has logo bytes, so the template must cope with
            // it being absent.
            if (agency.getLogo() != null) {
                paras.put("logoImg", new ByteArrayInputStream(agency.getLogo()));
            }

            String countryCode = agency.getCountry();
            // A non-empty country group replaces the agency's own code, so every country in a
            // group shares one template file.
            Country country = Country.getCountryByCode(countryCode);
            if (country.getGroup().length() > 0) {
                countryCode = country.getGroup();
            }
            String templatePath = "res/reports/LineItem_"+countryCode+".jasper";

            // The rows' keys itemType, staffName, totalUnits and totalAmount are the field names
            // the template reads; the totals map is passed as one parameter.
            salesReport = new ReportPanel(templatePath,
                    paras,
                    new JRMapCollectionDataSource(values));
            JScrollPane sPane = new JScrollPane(salesReport);
            sPane.setAlignmentX(0f);

            //Allow for the width of vertical scrollbar in calculating report width
            int width = salesReport.getPreferredSize().width;
            width += sPane.getVerticalScrollBar().getWidth();
            // Adds 40 pixels of padding to the width and fixes the height at 448. Example: a
            // 600-pixel report with a 15-pixel scrollbar gives 655 by 448.
            Dimension a4 = new Dimension(width + 40, 448);
            sPane.setPreferredSize(a4);
            sPane.setMinimumSize(a4);

            contentPane.add(sPane);
            contentPane.add(Box.createVerticalStrut(MARGIN));
        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
    }

    /**
     * A refresh started by the parent does nothing; only a direct call shows the dialog.
     */
    @Override
    public void refresh(boolean fromParent)
    {
        if (!fromParent) {
            showDialog(fromParent);
        }
    }

    /**
     * Assigns the three button fields, which must exist before initComponents removes Print and
     * Save on the empty path.
     */
    private JPanel setupButtonPanel()
    {
        //Make UI buttons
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
                // Prints, closes, then sets PRINT; returnOption is a field, so the caller can
                // still read it after dispose.
                salesReport.print();
                setVisible(false);
                dispose();

                returnOption = PopupReturnResult.PRINT;
            }
        };
        printButton.addActionListener(listener);

        saveButton = new SButton("Save");
        listener = new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = new JFileChooser();
                // Suggests a file name made of LI_Report, the current date suffix and .pdf in the
                // chooser's default folder.
                chooser.setSelectedFile(new File("LI_Report"+Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow())+".pdf"));
                int state = chooser.showSaveDialog(AlnenorFrame.getInstance());
                // A cancelled chooser saves nothing, yet returnOption becomes SAVE either way and
                // the dialog stays open.
                if (state == JFileChooser.APPROVE_OPTION) {
                    try {
                        File file = chooser.getSelectedFile();
                        salesReport.save(file.getAbsolutePath());
                    } catch (Exception ex) {
                        Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    }
                }
                returnOption = PopupReturnResult.SAVE;
            }
        };
        saveButton.addActionListener(listener);

        //Add buttons to panel
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.setBackground(UIPainter.MAIN_WHITE);
        container.setBorder(new EmptyBorder(8,8,8,8));

        // The leading glue pushes the buttons to the right edge, and the trailing strut keeps a
        // margin after Save.
        container.add(Box.createHorizontalGlue());
        container.add(closeButton);
        container.add(Box.createHorizontalStrut(MARGIN));
        container.add(printButton);
        container.add(Box.createHorizontalStrut(MARGIN));
        container.add(saveButton);
        container.add(Box.createHorizontalStrut(MARGIN));

        return container;
    }

    /**
     * Shows one centred line, naming the period unless forAll is set.
     */
    private JPanel setupEmptyPanel()
    {
        JPanel container = new JPanel();
        container.setLayout(new GridLayout(0,1));
        container.setBackground(UIPainter.MAIN_WHITE);

        String msg = "";
        if ( forAll ) {
            msg = "There are no sales";
        } else {
            msg = "There are no sales for period "+
                    Formats.SIMPLE_DATE_FORMAT.format(fromDate) +" to "+ 
                    Formats.SIMPLE_DATE_FORMAT.format(toDate)+".";
        }
        container.add(new JLabel(msg, JLabel.CENTER));

        return container;
    }
}
