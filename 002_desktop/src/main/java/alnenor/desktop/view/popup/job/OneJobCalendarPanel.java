/*
 * Shows one job's day grid inside a scrolling, green-bordered frame. setModel stores the job,
 * today and the selected date, and builds the column dates; refresh then rebuilds the table, row
 * header and column header from them. setModel must run before the first refresh, because
 * buildCalendar passes columns and job to the table.
 */
package alnenor.desktop.view.popup.job;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.util.UIPainter;

public class OneJobCalendarPanel extends SPanel {
	private PopCalendarViewPanel topWindow;
	private JobEntity job;
	private Date selectedDate;
	private Date today;
	private List<Date> columns;

	public OneJobCalendarPanel(Color bgColor, PopCalendarViewPanel topWindow) {
		super(bgColor);
		this.topWindow = topWindow;
		initComponents();
	}

	@Override
	protected void initComponents() {
		setLayout(new BorderLayout());
		setBackground(bgColor);
		setBorder(new EmptyBorder(0, 8, 8, 8));
	}

	/**
	 * Only stores state; nothing on screen changes until refresh.
	 */
	public void setModel(JobEntity job, Date today, Date selectedDate, Date firstDate, Date lastDate) {
		this.today = today;
		this.selectedDate = selectedDate;
		this.job = job;

		Calendar cal = Calendar.getInstance();
		cal.setTime(firstDate);
		columns = new ArrayList<Date>();
		Date date = firstDate;
		// firstDate is always the first column, even when lastDate is earlier.
		do {
			columns.add(date);
			cal.add(Calendar.DAY_OF_YEAR, 1);
			date = cal.getTime();
		} while (!date.after(lastDate));
	}

	@Override
	public void refresh(boolean fromParent) {
		// The table is rebuilt on every refresh; validate and repaint are left to the parent when
		// it triggers the refresh.
		buildCalendar();
		if (!fromParent) {
			validate();
			repaint();
		}
	}

	private void buildCalendar() {
		OneJobTablePanel cellPanel = new OneJobTablePanel(topWindow, selectedDate, today, columns, job);
		JScrollPane calendarPane = new JScrollPane();
		calendarPane.setViewportView(cellPanel);
		calendarPane.setRowHeaderView(new JobRowHeaderPanel(topWindow, cellPanel));
		calendarPane.setColumnHeaderView(new JobTopHeaderPanel(cellPanel));
		calendarPane.setBorder(new SLineBorder(UIPainter.MAIN_GREEN, 4, 8, 4, 8));

		// All four corners are painted green to match the border. The upper-left corner also gets
		// a 1 px divider on its right, lining it up with the row header.
		JPanel corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		calendarPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, corner);
		corner.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 1), new SLineBorder(new Color(0xcc, 0xcc, 0xcc), 0, 0, 0, 1)));

		corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		calendarPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, corner);
		corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		calendarPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, corner);
		corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		calendarPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, corner);
		// Clearing first keeps repeated refreshes from stacking scroll panes.
		removeAll();
		add(calendarPane, BorderLayout.CENTER);
	}
}
