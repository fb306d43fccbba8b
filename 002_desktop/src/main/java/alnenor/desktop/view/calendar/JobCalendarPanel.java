/*
 * Shows jobs in a scrollable calendar grid, with one column per day and fixed row and column
 * headers. setModel must be called before refresh: it stores today and the selected date, orders
 * the jobs, and builds the list of day columns from firstDate to lastDate. refresh then builds a
 * new job table, header panels and scroll pane from that state and swaps them in. getInstance
 * lazily creates one shared panel with a white background.
 */
package alnenor.desktop.view.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.util.UIPainter;

public class JobCalendarPanel extends SPanel {
	private List<JobEntity> jobs;
	private Date selectedDate;
	private Date today;

	private List<Date> columns;

	private static JobCalendarPanel instance;

	public JobCalendarPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	public static JobCalendarPanel getInstance() {
		if (instance == null) {
			instance = new JobCalendarPanel(UIPainter.MAIN_WHITE);
		}

		return instance;
	}

	@Override
	protected void initComponents() {
		setLayout(new BorderLayout());
		setBackground(bgColor);

		setBorder(new EmptyBorder(0, 8, 8, 8));
	}

	/**
	 * sortJobs removes from the caller's list every job except active jobs that have a due date,
	 * so the list passed in is changed by this call.
	 */
	public void setModel(List<JobEntity> jobs, Date today, Date selectedDate, Date firstDate, Date lastDate) {
		this.today = today;

		this.selectedDate = selectedDate;

		this.jobs = sortJobs(jobs);

		// build the columns
		Calendar cal = Calendar.getInstance();

		// first date
		cal.setTime(firstDate);
		columns = new ArrayList<Date>();
		Date date = firstDate;
		// The loop is a do-while, so firstDate is always added, even if it falls after lastDate.
		// Each step adds one day through the Calendar and keeps firstDate's time of day. For
		// example, a Monday to Wednesday range gives three columns.
		do {
			columns.add(date);

			// next date
			cal.add(Calendar.DAY_OF_YEAR, 1);
			date = cal.getTime();
		} while (!date.after(lastDate));
	}

	@Override
	public void refresh(boolean fromParent) {
		buildCalendar();
		if (!fromParent) {
			validate();
			repaint();
		}
	}

	/**
	 * A new table, new headers and a new scroll pane are built on every refresh, so no state from
	 * the old view carries over.
	 */
	private void buildCalendar() {
		// create the job table
		JobTablePanel cellPanel = new JobTablePanel(selectedDate, today, columns, jobs);

		JScrollPane calendarPane = new JScrollPane();
		calendarPane.setViewportView(cellPanel);

		RowHeaderPanel rowHeaderPanel = new RowHeaderPanel(cellPanel);
		calendarPane.setRowHeaderView(rowHeaderPanel);

		TopHeaderPanel topHeaderPanel = new TopHeaderPanel(cellPanel);
		calendarPane.setColumnHeaderView(topHeaderPanel);

		calendarPane.setBorder(new SLineBorder(UIPainter.MAIN_GREEN, 4, 8, 4, 8));

		JPanel corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		// All four corners are filled with the border green so that no gap in another color shows
		// where the headers and scrollbars meet.
		calendarPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);
		corner.setBorder(new CompoundBorder(new EmptyBorder(0, 0, 0, 1), new SLineBorder(new Color(
				204, 204, 204), 0, 0, 0, 1)));

		corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		calendarPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);

		corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		calendarPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, corner);

		corner = new JPanel();
		corner.setBackground(UIPainter.MAIN_GREEN);
		calendarPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, corner);

		// The old scroll pane is removed before the new one is added, so the panel only ever holds
		// one calendar.
		removeAll();
		add(calendarPane, BorderLayout.CENTER);
	}

	/**
	 * The order is: jobs with no due date, then overdue, then due today, then due later, then
	 * active jobs that have a due date, in their original order. An active job without a due date
	 * goes in the first group, because the null check is done first.
	 */
	private List<JobEntity> sortJobs(List<JobEntity> jobs) {
		List<JobEntity> sortedJobs = new ArrayList<JobEntity>();

		List<JobEntity> noDueDateJobs = new ArrayList<JobEntity>();
		List<JobEntity> overdueJobs = new ArrayList<JobEntity>();
		List<JobEntity> dueTodayJobs = new ArrayList<JobEntity>();
		List<JobEntity> notDueJobs = new ArrayList<JobEntity>();

		Iterator<JobEntity> iter = jobs.iterator();
		while (iter.hasNext()) {
			JobEntity job = iter.next();
			if (job.getDueDate() == null) {
				noDueDateJobs.add(job);
				iter.remove();
			} else {
				// active jobs stay in the input list and are appended last
				if (job.getStatus() == JobStatus.ACTIVE.value()) {
					continue;
				}

				// The check is against the today instant, so a job due earlier on the same day is
				// treated as overdue before isSameDate is ever tried.
				if (job.getDueDate().before(today)) {
					overdueJobs.add(job);
				} else if (DateTimeUtil.isSameDate(today, job.getDueDate())) {
					dueTodayJobs.add(job);
				} else if (job.getDueDate().after(today)) {
					notDueJobs.add(job);
				}

				iter.remove();
			}

		}

		sortedJobs.addAll(noDueDateJobs);
		sortedJobs.addAll(overdueJobs);
		sortedJobs.addAll(dueTodayJobs);
		sortedJobs.addAll(notDueJobs);
		sortedJobs.addAll(jobs);

		return sortedJobs;
	}
}
