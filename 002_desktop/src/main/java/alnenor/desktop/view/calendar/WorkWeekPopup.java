/*
 * Dialog that lays out a staff member's jobs for a date range as printable pages of up to ten
 * jobs, shows them stacked in a scroll pane, and prints them. initComponents turns firstDate
 * through lastDate into day columns, then for each page builds a JobTablePrint, headers sized from
 * it, a corner panel and title labels in a GridBag. The plain page panels are kept in pages, and
 * the Print button sends each one to its own printer job on the service chosen in the first print
 * dialog.
 */
package alnenor.desktop.view.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.ShadowBorder;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.print.ComponentPager;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class WorkWeekPopup extends SRefreshableDialog {
    private Date firstDate, lastDate;
    private List<JobEntity> jobs;
    private String staffName;
    /**
     * Holds each page's inner content panel, not its bordered on-screen wrapper, so prints leave
     * out the shadow frame and margins.
     */
    private List<JPanel> pages;

    public WorkWeekPopup(Date firstDate, Date lastDate, List<JobEntity> jobs, String staffName) {
        super(AlnenorFrame.getInstance(), "Work Week");
        this.firstDate = firstDate;
        this.lastDate = lastDate;
        this.jobs = jobs;
        this.staffName = staffName;
        // Runs last because it reads every field set above.
        initComponents();
    }

    protected void initComponents() {
        // Initialise
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        // Columns
        List<Date> columns = new ArrayList<>();
        Date date = firstDate;
        Calendar cal = Calendar.getInstance();
        cal.setTime(firstDate);
        // The do-while adds firstDate even if lastDate is earlier, so there is at least one
        // column. Monday to Friday at the same time of day gives five columns; full timestamps are
        // compared, so a lastDate earlier in the day than firstDate drops the final day.
        do {
            columns.add(date);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            date = cal.getTime();
        } while (!date.after(lastDate));
        // Setup paging
        pages = new ArrayList<>();
        // Setup datetime panel for print
        JPanel workWeekPanel = new JPanel();
        workWeekPanel.setBackground(Color.WHITE);
        workWeekPanel.setLayout(new BoxLayout(workWeekPanel, BoxLayout.Y_AXIS));
        // Setup job list
        for (int i = 0; i < jobs.size(); i += 10) {
            // Each page gets its own slice of jobs but shares the same column list; the table is
            // built before both headers because they read their sizes from it.
            List<JobEntity> pageJobs = new ArrayList<>();
            for (int j = i; j < Math.min(i + 10, jobs.size()); j++) {
                pageJobs.add(jobs.get(j));
            }
            // Setup calendar table
            JobTablePrint cellPanel = new JobTablePrint(columns, pageJobs);
            // Setup row header
            RowHeaderPrint rowHeader = new RowHeaderPrint(cellPanel);
            // Setup column header
            TopHeaderPrint topHeader = new TopHeaderPrint(cellPanel);
            // Setup corner stuff
            JPanel cornerPanel = new JPanel();
            cornerPanel.setBackground(new Color(51, 51, 51));
            cornerPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 1), new SLineBorder(new Color(153, 153, 153), 0, 0, 0, 1)));
            // The corner fills the gap above the row header and left of the top header, so it
            // takes the row header's width and the top header's height.
            Dimension size = new Dimension(rowHeader.getPreferredSize().width, topHeader.getPreferredSize().height);
            cornerPanel.setMinimumSize(size);
            cornerPanel.setMaximumSize(size);
            cornerPanel.setPreferredSize(size);
            // Main content
            JPanel pagePanel = new JPanel();
            pagePanel.setBackground(Color.WHITE);
            pagePanel.setLayout(new GridBagLayout());
            // Setup header details
            JLabel titleLabel = new JLabel("Work week for " + Formats.SIMPLE_DATE_FORMAT.format(firstDate) + " to " + Formats.SIMPLE_DATE_FORMAT.format(lastDate));
            titleLabel.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
            JLabel staffLabel = new JLabel("Staff: " + staffName, SwingConstants.LEFT);
            staffLabel.setFont(staffLabel.getFont().deriveFont(Font.BOLD));
            size = staffLabel.getPreferredSize();
            size.width += 20;
            staffLabel.setMinimumSize(size);
            staffLabel.setMaximumSize(size);
            staffLabel.setPreferredSize(size);
            // Page number is i/10 + 1 over the rounded-up page count, e.g. the third page of 23
            // jobs reads 3/3.
            JLabel pagingLabel = new JLabel("Page: " + ((i / 10) + 1) + "/" + (int) Math.ceil((jobs.size()) / 10.0), SwingConstants.RIGHT);
            size = pagingLabel.getPreferredSize();
            size.width *= 2;
            pagingLabel.setMinimumSize(size);
            pagingLabel.setMaximumSize(size);
            pagingLabel.setPreferredSize(size);
            // Setup main content
            GridBagConstraints c = new GridBagConstraints();
            // The one constraints object is reused, so each anchor set on it carries over to later
            // adds until it is reset to CENTER for the table parts.
            pagePanel.add(titleLabel, GridBagUtil.setConstraints(c, 0, 0, 2, 1, 30));
            c.anchor = GridBagConstraints.WEST;
            pagePanel.add(staffLabel, GridBagUtil.setConstraints(c, 0, 1, 10));
            c.anchor = GridBagConstraints.EAST;
            pagePanel.add(pagingLabel, GridBagUtil.setConstraints(c, 1, 1, 10));
            c.anchor = GridBagConstraints.CENTER;
            pagePanel.add(cornerPanel, GridBagUtil.setConstraints(c, 0, 2));
            pagePanel.add(topHeader, GridBagUtil.setConstraints(c, 1, 2));
            pagePanel.add(rowHeader, GridBagUtil.setConstraints(c, 0, 3));
            pagePanel.add(cellPanel, GridBagUtil.setConstraints(c, 1, 3));
            // Setup border for this panel
            JPanel borderPanel = new JPanel(new BorderLayout());
            borderPanel.setBackground(Color.WHITE);
            // On-screen framing only: a white line margin around a shadow border, plus 10 px
            // struts on each side.
            borderPanel.setBorder(new CompoundBorder(new SLineBorder(Color.WHITE, 10, 20, 10, 20), new ShadowBorder()));
            borderPanel.add(pagePanel);
            borderPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
            borderPanel.add(Box.createVerticalStrut(10), BorderLayout.SOUTH);
            borderPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
            borderPanel.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
            // Store this page for future use (printing)
            workWeekPanel.add(borderPanel);
            // The wrapper goes to the screen and the plain page to the print list.
            pages.add(pagePanel);
        }
        // Add work week panel to a scroll pane in case it's too big to display on a screen vertically
        JScrollPane calendarPane = new JScrollPane();
        calendarPane.setViewportView(workWeekPanel);
        calendarPane.setBorder(null);
        // Width is fixed at 800 and height is 60 plus the content height capped at 540, so a 1200
        // px stack gives a 600 px pane that scrolls.
        calendarPane.setPreferredSize(new Dimension(800, 60 + Math.min(calendarPane.getPreferredSize().height, 540)));
        // Setup the layout
        contentPane.add(calendarPane, BorderLayout.CENTER);
        contentPane.add(Box.createVerticalStrut(8));
        // Button panel
        JPanel buttonPanel = setupButtonPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    public void refresh(boolean parentRefreshing) {
        // Show the dialog only when the refresh does not come from the parent
        if (!parentRefreshing) showDialog(parentRefreshing);
    }

    private JPanel setupButtonPanel() {
        SButton closeButton = new SButton("Close");
        AlnenorActionListener listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                WorkWeekPopup.this.setVisible(false);
                WorkWeekPopup.this.dispose();
            }
        };
        closeButton.addActionListener(listener);
        SButton printButton = new SButton("Print");
        listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                // Page format
                PageFormat pf = new PageFormat();
                Paper paper = new Paper();
                // 595 by 842 points is A4 at 72 points per inch; the imageable area leaves 36 pt
                // left and right and 56 pt top and bottom (595 - 36 - 523 = 36, 842 - 56 - 730 =
                // 56), and landscape turns the page sideways.
                paper.setSize(595, 842);
                paper.setImageableArea(36, 56, 523, 730);
                pf.setPaper(paper);
                pf.setOrientation(PageFormat.LANDSCAPE);
                // Print every page, showing the print dialog only once
                boolean asked = false;
                PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
                PrintService service = null;
                for (JPanel page : pages) {
                    ComponentPager pager = new ComponentPager(page, pf);
                    // A new PrinterJob per page, so each page goes out as its own job.
                    PrinterJob pj = PrinterJob.getPrinterJob();
                    pj.setJobName("Work week");
                    pj.setPageable(pager);
                    // Ask for user confirmation
                    if (!asked) {
                        asked = true;
                        if (!pj.printDialog(attrs)) {
                            return;
                        }
                        service = pj.getPrintService();
                    } else {
                        try {
                            // If the chosen service cannot be set, the error is reported and the
                            // remaining pages are skipped; pages already started keep printing.
                            pj.setPrintService(service);
                        } catch (PrinterException ex) {
                            Main.handleAppError(AlnenorFrame.getInstance(), ex);
                            return;
                        }
                    }
                    // Printing runs on its own thread so the event dispatch thread is not blocked;
                    // threads for different pages run independently, so their order is not fixed.
                    new Thread() {
                        public void run() {
                            try {
                                pj.print(attrs);
                            } catch (PrinterException ex) {
                                Main.handleAppError(AlnenorFrame.getInstance(), ex);
                            }
                        }
                    }.start();
                }

            }
        };
        printButton.addActionListener(listener);
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
        container.setOpaque(false);
        container.add(Box.createHorizontalStrut(8));
        // Glue pushes Close and Print to the right edge, with 8 px struts around them.
        container.add(Box.createHorizontalGlue());
        container.add(closeButton);
        container.add(Box.createHorizontalStrut(8));
        container.add(printButton);
        container.add(Box.createHorizontalStrut(8));
        return container;
    }
}
