/*
 * Builds a dialog that shows one job's day-by-day grid between two dates and can print it. The
 * constructor stores the dates and job before calling initComponents, which reads them.
 * initComponents builds the list of dates and gives it to OneJobTablePrint along with row and top
 * headers. It lays these out under a title and staff line, and records the finished page panel in
 * pages. The Print button walks pages. It shows the print dialog once, reuses the chosen printer
 * for later pages, and prints each page on its own thread.
 */
package alnenor.desktop.view.popup.job;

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

public class JobWorkWeekPopup extends SRefreshableDialog {
	private Date firstDate;
	private Date lastDate;
	private JobEntity job;
	/**
	 * Filled by initComponents and read by the print action; as built here it holds one page
	 * panel.
	 */
	private List<JPanel> pages;

	public JobWorkWeekPopup(Date firstDate, Date lastDate, JobEntity job) {
		super(AlnenorFrame.getInstance(), "Job Work Week");
		this.firstDate = firstDate;
		this.lastDate = lastDate;
		this.job = job;
		initComponents();
	}

	@Override
	protected void initComponents() {
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		List<Date> columns = new ArrayList<Date>();
		Date date = firstDate;
		Calendar cal = Calendar.getInstance();
		cal.setTime(firstDate);
		// The do-while adds firstDate before any check, so at least one column exists even if
		// lastDate is earlier. Later dates keep firstDate's time of day: with firstDate Monday
		// noon and lastDate Wednesday midnight, Wednesday noon is after lastDate, so the columns
		// are Monday and Tuesday.
		do {
			columns.add(date);
			cal.add(Calendar.DAY_OF_YEAR, 1);
			date = cal.getTime();
		} while (!date.after(lastDate));

		pages = new ArrayList<JPanel>();

		JPanel workWeekPanel = new JPanel();
		workWeekPanel.setBackground(Color.WHITE);
		workWeekPanel.setLayout(new BoxLayout(workWeekPanel, BoxLayout.Y_AXIS));

		List<JobEntity> pageJobs = new ArrayList<JobEntity>();
		// A single-job list gives the print table exactly one row.
		pageJobs.add(job);

		OneJobTablePrint cellPanel = new OneJobTablePrint(columns, pageJobs);
		JobRowHeaderPrint rowHeader = new JobRowHeaderPrint(cellPanel);
		JobTopHeaderPrint topHeader = new JobTopHeaderPrint(cellPanel);

		JPanel cornerPanel = new JPanel();
		cornerPanel.setBackground(new Color(0x33, 0x33, 0x33));
		cornerPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 1), new SLineBorder(new Color(0x99, 0x99, 0x99), 0, 0, 0, 1)));
		// The corner takes the row header's width and the top header's height so it fills the grid
		// cell above the row header.
		Dimension size = new Dimension(rowHeader.getPreferredSize().width, topHeader.getPreferredSize().height);
		cornerPanel.setMinimumSize(size);
		cornerPanel.setMaximumSize(size);
		cornerPanel.setPreferredSize(size);

		JPanel pagePanel = new JPanel();
		pagePanel.setBackground(Color.WHITE);
		pagePanel.setLayout(new GridBagLayout());
		JLabel titleLabel = new JLabel("Work week for " + Formats.SIMPLE_DATE_FORMAT.format(firstDate) + " to " + Formats.SIMPLE_DATE_FORMAT.format(lastDate));
		titleLabel.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
		JLabel staffLabel = new JLabel("Staff: " + job.getStaffName(), SwingConstants.LEFT);
		staffLabel.setFont(staffLabel.getFont().deriveFont(Font.BOLD));
		size = staffLabel.getPreferredSize();
		// The staff label is pinned at its text width plus 20 px of slack.
		size.width += 20;
		staffLabel.setMinimumSize(size);
		staffLabel.setMaximumSize(size);
		staffLabel.setPreferredSize(size);
		GridBagConstraints c = new GridBagConstraints();
		pagePanel.add(titleLabel, GridBagUtil.setConstraints(c, 0, 0, 2, 1, 30));
		// The constraints object is shared, so each anchor setting carries over to every later add
		// until it is changed again.
		c.anchor = GridBagConstraints.WEST;
		pagePanel.add(staffLabel, GridBagUtil.setConstraints(c, 0, 1, 10));
		// Corner and row header sit in column 0 and headers and cells in column 1, so the header
		// row lines up with the data row.
		c.anchor = GridBagConstraints.EAST;
		pagePanel.add(cornerPanel, GridBagUtil.setConstraints(c, 0, 2));
		pagePanel.add(topHeader, GridBagUtil.setConstraints(c, 1, 2));
		pagePanel.add(rowHeader, GridBagUtil.setConstraints(c, 0, 3));
		pagePanel.add(cellPanel, GridBagUtil.setConstraints(c, 1, 3));

		JPanel borderPanel = new JPanel(new BorderLayout());
		borderPanel.setBackground(Color.WHITE);
		borderPanel.setBorder(new CompoundBorder(new SLineBorder(Color.WHITE, 10, 20, 10, 20), new ShadowBorder()));
		borderPanel.add(pagePanel);
		// Struts give 10 px of white padding between the shadow border and the page content.
		borderPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		borderPanel.add(Box.createVerticalStrut(10), BorderLayout.SOUTH);
		borderPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		borderPanel.add(Box.createHorizontalStrut(10), BorderLayout.EAST);

		workWeekPanel.add(borderPanel);
		// Only the inner pagePanel is stored for printing, so printed output leaves out the shadow
		// border and padding.
		pages.add(pagePanel);

		JScrollPane calendarPane = new JScrollPane();
		calendarPane.setViewportView(workWeekPanel);
		calendarPane.setBorder(null);
		// Width is fixed at 800. Height is the scroll pane's own preferred height capped at 540,
		// plus 60.
		calendarPane.setPreferredSize(new Dimension(800, 60 + Math.min(calendarPane.getPreferredSize().height, 540)));
		contentPane.add(calendarPane, BorderLayout.CENTER);
		contentPane.add(Box.createVerticalStrut(8));

		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(buttonPanel);
	}

	@Override
	public void refresh(boolean fromParent) {
		// Only a refresh not coming from the parent shows the dialog; parent refreshes change
		// nothing here.
		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	private JPanel setupButtonPanel() {
		SButton closeButton = new SButton("Close");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				JobWorkWeekPopup.this.setVisible(false);
				JobWorkWeekPopup.this.dispose();
			}
		};
		closeButton.addActionListener(listener);
		
		SButton printButton = new SButton("Print");
		listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				PageFormat pf = new PageFormat();
				Paper paper = new Paper();
				// A4 size in points (595 x 842). The imageable area leaves 36 pt left and right
				// margins and 56 pt top and bottom margins, and is then turned landscape.
				paper.setSize(595, 842);
				paper.setImageableArea(36, 56, 523, 730);
				pf.setPaper(paper);
				pf.setOrientation(PageFormat.LANDSCAPE);

				// The dialog is shown only for the first page. Cancelling it returns before
				// anything prints, and later pages reuse its printer service and the same
				// attribute set.
				boolean asked = false;
				PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
				PrintService service = null;
				for (JPanel page : pages) {
					ComponentPager pager = new ComponentPager(page, pf);
					// Each page gets its own PrinterJob, so pages print as separate jobs.
					final PrinterJob pj = PrinterJob.getPrinterJob();
					pj.setJobName("Job Work week");
					pj.setPageable(pager);
					if (!asked) {
						asked = true;
						if (!pj.printDialog(attrs)) return;
						service = pj.getPrintService();
					} else {
						try {
							pj.setPrintService(service);
						} catch (PrinterException ex) {
							Main.handleAppError(AlnenorFrame.getInstance(), ex);
							return;
						}
					}
					// Printing runs off the event thread so the dialog stays responsive; failures
					// are reported through Main.handleAppError.
					new Thread() {
						@Override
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
		// The glue pushes Close and Print to the right edge, with 8 px gaps.
		container.add(Box.createHorizontalGlue());
		container.add(closeButton);
		container.add(Box.createHorizontalStrut(8));
		container.add(printButton);
		container.add(Box.createHorizontalStrut(8));

		return container;
	}

}
