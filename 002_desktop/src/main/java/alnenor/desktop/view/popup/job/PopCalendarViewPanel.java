/*
 * Shows a dialog calendar for one job. A header row of view switches, date navigation and a range
 * label sits above a OneJobCalendarPanel body. The fields viewID, today, selectedDate, firstDate
 * and lastDate are the shared state. Each header control changes them and calls refresh(false),
 * which rebuilds the header through setViewPanel and hands the state to the calendar panel through
 * setModel before refreshing it. The dialog starts in weekly view on the week containing today.
 * Only in weekly view, an extra button opens JobWorkWeekPopup for the current range.
 */
package alnenor.desktop.view.popup.job;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.DateSelectionListener;
import org.jdesktop.swingx.DateSelectionModel;
import org.jdesktop.swingx.event.DateSelectionEvent;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SMonthView;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class PopCalendarViewPanel extends SRefreshableDialog
{
	// view constants
	private static final int WEEKLY_VIEW = 0;
	private static final int MONTHLY_VIEW = 1;
	
	private static final int JOBS_VIEW = 0;
	private static final int TASKS_VIEW = 1;
	
	// properties
	private int viewID = WEEKLY_VIEW;
	private int bizObjectID = JOBS_VIEW;
	
	/**
	 * Computed once when the dialog is created; every range the Today, view and initial settings
	 * derive uses this value.
	 */
	private Date today = DateTimeUtil.getMinMillisOf(DateTimeUtil.getNow());
	private Date firstDate = DateTimeUtil.getMinMillisOfWeek(today);
	private Date lastDate = DateTimeUtil.getMaxMillisOfWeek(today);
	/**
	 * Null until a date is picked from the month view; the Today button clears it again.
	 */
	private Date selectedDate;
	
	private JobEntity job;
	
	// GUI
	private JPanel viewPanel;
	private OneJobCalendarPanel jobCalendarPanel;
	
	
	// constructor
	public PopCalendarViewPanel(JFrame owner, JobEntity job) {
		super(owner, "Job Calendar");
		this.job = job;
		// Field initializers have already run, so the date range exists; initComponents only
		// builds containers, and header and calendar content come from refresh.
		initComponents();
	}
	
	
	// init view
	protected void initComponents() {
		// main
		contentPane.setLayout(new BorderLayout());
		contentPane.setBackground(bgColor);

		// header
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);
		
		// view panel
		viewPanel = new JPanel();
		viewPanel.setOpaque(false);
		viewPanel.setBorder(new EmptyBorder(8, 8, 1, 8));
		viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.X_AXIS));
		viewPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(viewPanel);
		
		contentPane.add(panel, BorderLayout.NORTH);
		
		// content
		jobCalendarPanel = new OneJobCalendarPanel(UIPainter.MAIN_WHITE, this);
		contentPane.add(jobCalendarPanel, BorderLayout.CENTER);
	}
	
	
	// view refresh
	public void refresh(boolean fromParent) {
		// header
		setViewPanel();
		// Caps the header's height at its preferred value so the vertical BoxLayout does not
		// stretch it.
		viewPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, viewPanel.getPreferredSize().height));
		
		// content
		try {
			// The model must be set before refresh so the calendar draws the current range.
			jobCalendarPanel.setModel(job, today, selectedDate, firstDate, lastDate);
			jobCalendarPanel.refresh(true);
	
			// Only a self-triggered refresh (fromParent false) validates and repaints the dialog
			// here.
			if(!fromParent) {
				validate();
				repaint();
			}
		} catch(Exception ex) {
			// Any failure while loading the calendar is reported through Main.handleAppError
			// instead of propagating out of the listener.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}
	
	
	public void setViewPanel() {
		// filters
		viewPanel.removeAll();

		JPanel timePanel = new JPanel();
		timePanel.setOpaque(false);
		timePanel.setBorder(new EmptyBorder(0, 0, 8, 0));
		timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));

		// weekly view
		SHyperlink weeklyLink = new SHyperlink();
		weeklyLink.setText("Weekly view");
		// The active view's link is drawn on a green background so the current mode is visible.
		if(viewID == WEEKLY_VIEW) {
			weeklyLink.setOpaque(true);
			weeklyLink.setBackground(UIPainter.MAIN_GREEN);
			weeklyLink.setBorder(new SLineBorder(UIPainter.MAIN_GREEN, 2, 4, 2, 4));
		} else {
			weeklyLink.setBorder(new EmptyBorder(2, 4, 2, 4));
		}
		
		weeklyLink.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// Clicking the already active view does nothing.
				if(viewID == WEEKLY_VIEW) return;
				// Switching view resets the range to today's week, not to the selected date.
				firstDate = DateTimeUtil.getMinMillisOfWeek(today);
				lastDate = DateTimeUtil.getMaxMillisOfWeek(today);
				viewID = WEEKLY_VIEW;
				refresh(false);
			}
		});
		
		timePanel.add(weeklyLink);
		timePanel.add(Box.createHorizontalStrut(8));
		timePanel.add(new JLabel("|"));
		timePanel.add(Box.createHorizontalStrut(8));

		// monthly view
		SHyperlink monthlyLink = new SHyperlink();
		monthlyLink.setText("Monthly view");
		if(viewID == MONTHLY_VIEW) {
			monthlyLink.setBackground(UIPainter.MAIN_GREEN);
			monthlyLink.setOpaque(true);
			monthlyLink.setBorder(new SLineBorder(UIPainter.MAIN_GREEN, 2, 4, 2, 4));
		} else {
			monthlyLink.setBorder(new EmptyBorder(2, 4, 2, 4));
		}

		monthlyLink.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				if(viewID == MONTHLY_VIEW) return;
				firstDate = DateTimeUtil.getMinMillisOfMonth(today);
				lastDate = DateTimeUtil.getMaxMillisOfMonth(today);
				viewID = MONTHLY_VIEW;
				refresh(false);
			}
		});
		
		timePanel.add(monthlyLink);
		timePanel.add(Box.createHorizontalStrut(32));
		
		// select-date button with month view
		SButton dateButton = new SButton("Select date");
		SMonthView monthView = new SMonthView(dateButton, new DateSelectionListener() {
			public void valueChanged(DateSelectionEvent ev) {
				// Only a completed selection (DATES_SET) moves the calendar; other selection
				// events are ignored.
				if(ev.getEventType() != DateSelectionEvent.EventType.DATES_SET) {
					return;
				}
				
				// The first selected date is used; an empty selection yields null and is skipped.
				Date date = ((DateSelectionModel) ev.getSource()).getSelection().first();
				if(date != null) {
					selectDate(date);
				}
			}
		});
		
		monthView.setTraversable(true);
		timePanel.add(dateButton);

		timePanel.add(Box.createHorizontalStrut(8));
		
		// today button
		SButton todayButton = new SButton("Today");
		todayButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// Clears the selection and recomputes the range for the current view around today.
				selectedDate = null;
				if(viewID == WEEKLY_VIEW) {
					firstDate = DateTimeUtil.getMinMillisOfWeek(today);
					lastDate = DateTimeUtil.getMaxMillisOfWeek(today);
				} else {
					firstDate = DateTimeUtil.getMinMillisOfMonth(today);
					lastDate = DateTimeUtil.getMaxMillisOfMonth(today);
				}
				
				refresh(false);
			}
		});
		
		timePanel.add(todayButton);
		timePanel.add(Box.createHorizontalStrut(32));
		
		// Vertical margin that makes the icon buttons as tall as the Today button, e.g. a 24px
		// button and a 16px icon give 4px above and below.
		int height = (todayButton.getPreferredSize().height - UIPainter.PREV_PERIOD.getIconHeight()) / 2;
		
		// previous button, steps two days back from the first date
		SButton previousButton = new SButton(UIPainter.PREV_PERIOD);
		previousButton.setMargin(new Insets(height, 12, height, 12));
		previousButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// 172800000 ms is 48 hours, so stepping back from the first date lands inside the
				// previous week or month, whose bounds are then recomputed; e.g. a month starting
				// on the 1st gives a date near the end of the prior month.
				Date date = new Date(firstDate.getTime() - 172800000L);
				if(viewID == WEEKLY_VIEW) {
					firstDate = DateTimeUtil.getMinMillisOfWeek(date);
					lastDate = DateTimeUtil.getMaxMillisOfWeek(date);
				} else {
					firstDate = DateTimeUtil.getMinMillisOfMonth(date);
					lastDate = DateTimeUtil.getMaxMillisOfMonth(date);
				}
				
				refresh(false);
			}
		});
		
		timePanel.add(previousButton);
		timePanel.add(Box.createHorizontalStrut(8));

		// next button, steps two days past the last date
		SButton nextButton = new SButton(UIPainter.NEXT_PERIOD);
		nextButton.setMargin(new Insets(height, 12, height, 12));
		nextButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// Mirrors the previous button: 48 hours past the last date falls in the next week
				// or month.
				Date date = new Date(lastDate.getTime() + 172800000L);
				if(viewID == WEEKLY_VIEW) {
					firstDate = DateTimeUtil.getMinMillisOfWeek(date);
					lastDate = DateTimeUtil.getMaxMillisOfWeek(date);
				} else {
					firstDate = DateTimeUtil.getMinMillisOfMonth(date);
					lastDate = DateTimeUtil.getMaxMillisOfMonth(date);
				}
				
				refresh(false);
			}
		});
		
		timePanel.add(nextButton);
		timePanel.add(Box.createHorizontalStrut(16));

		// first-day-to-last-day
		String range = Formats.SHORT_DATE_FORMAT.format(firstDate) + " - " + Formats.SHORT_DATE_FORMAT.format(lastDate);
		JLabel rangeLabel = new JLabel(range);
		rangeLabel.setFont(rangeLabel.getFont().deriveFont(Font.BOLD));
		rangeLabel.setBorder(new EmptyBorder(2, 4, 2, 4));
		timePanel.add(rangeLabel);

		viewPanel.add(timePanel);
		viewPanel.add(Box.createHorizontalGlue());

		// weekly calendar only
		if(this.viewID == WEEKLY_VIEW) {
			SButton printWorkweekButton = new SButton("Print work week");
			printWorkweekButton.setForeground(UIPainter.HIGHLIGHT_COLOR);
			printWorkweekButton.addActionListener(new AlnenorActionListener(null) {
				public void actionPerformed(ActionEvent e) {
					try {
						// Opened modal with the current range, so the header cannot change while
						// it is shown.
						JobWorkWeekPopup popup = new JobWorkWeekPopup(firstDate, lastDate, job);
						popup.setModal(true);
						popup.showDialog();
					} catch(Exception ex) {
						Main.handleAppError(AlnenorFrame.getInstance(), ex);
					}
				}
			});
			
			viewPanel.add(printWorkweekButton);	
			viewPanel.add(Box.createHorizontalStrut(8));
		}
	}
	
	
	/**
	 * Keeps the picked date for the calendar model and recomputes the range around it, using the
	 * current view's period.
	 */
	private void selectDate(Date date) {
		// set date
		this.selectedDate = date;
		
		// set range
		if(viewID == WEEKLY_VIEW) {
			firstDate = DateTimeUtil.getMinMillisOfWeek(selectedDate);
			lastDate = DateTimeUtil.getMaxMillisOfWeek(selectedDate);
		} else {
			firstDate = DateTimeUtil.getMinMillisOfMonth(selectedDate);
			lastDate = DateTimeUtil.getMaxMillisOfMonth(selectedDate);
		}
		
		// refresh
		refresh(false);
	}
	
	public Date getToday() {
		return today;
	}
}
