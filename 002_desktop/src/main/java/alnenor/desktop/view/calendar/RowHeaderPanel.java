/*
 * Builds the left-hand column of the job calendar, with one header cell per row of a
 * JobTablePanel. It takes its row height and row count from that table, so header cells line up
 * with table rows. Each cell shows a status icon, a link that opens the job in job management, the
 * job name, and start-date text whose wording and colour depend on the job's status and on how its
 * due date compares with the calendar's today. Jobs without a due date get an Add start date link
 * with a month picker; picking a date saves it and refreshes the calendar view.
 */
package alnenor.desktop.view.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.DateSelectionListener;
import org.jdesktop.swingx.DateSelectionModel;
import org.jdesktop.swingx.event.DateSelectionEvent;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SMonthView;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class RowHeaderPanel extends JPanel {
	/**
	 * Shared by all header cells and built in the constructor before any cell is created.
	 */
	private Border border;
	
	public RowHeaderPanel(JobTablePanel tablePanel) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(UIPainter.MAIN_WHITE);
		
		// The green line is outermost, then one empty pixel on the right, then the grey line.
		border = new SLineBorder(UIPainter.MAIN_GREEN, 0, 0, 3, 0);
		border = new CompoundBorder(border, new EmptyBorder(0, 0, 0, 1));
		border = new CompoundBorder(border,
				new SLineBorder(new Color(204, 204, 204), 0, 0, 0, 1));
		
		// Uses the height the table fixed for its rows, so each header cell matches one table row.
		int height = tablePanel.getRowHeight();
		int rows = tablePanel.getRowCount();
		// Example: 4 rows of height 62 give a 300x248 header made of four 300x62 cells.
		Dimension cellSize = new Dimension(300, height);
		Dimension headerSize = new Dimension(300, height * rows);
		
		setMinimumSize(headerSize);
		setMaximumSize(headerSize);
		setPreferredSize(headerSize);
		
		for (int i = 0; i < rows; ++i) {
			JPanel panel = getHeaderCell(tablePanel.getValueAt(i));
			
			panel.setMinimumSize(cellSize);
			panel.setMaximumSize(cellSize);
			panel.setPreferredSize(cellSize);
			
			add(panel);
		}
		
		add(Box.createVerticalGlue());
	}

	public JPanel getHeaderCell(final JobEntity job) {
		JPanel cellPanel = new JPanel();
		cellPanel.setBorder(border);
		cellPanel.setBackground(UIPainter.MAIN_WHITE);
		cellPanel.setLayout(new BoxLayout(cellPanel, BoxLayout.Y_AXIS));

		JPanel titlePanel = new JPanel();
		titlePanel.setBackground(UIPainter.MAIN_WHITE);
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setBorder(new EmptyBorder(4, 8, 4, 8));
		
		JLabel statusIcon = new JLabel();
		titlePanel.add(statusIcon);
		titlePanel.add(Box.createHorizontalStrut(4));
		
		SHyperlink idLink = new SHyperlink();
		idLink.setText("Job " + job.getJobId());
		idLink.setFont(idLink.getFont().deriveFont(Font.BOLD)
				.deriveFont(idLink.getFont().getSize() + 2f));
		idLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clicking the job number hands this job to the summary controller's job
				// management switch.
				SummaryController.switchToJobManagement(job);
			}
		});
		titlePanel.add(idLink);
		
		// Made non-editable, unfocusable and transparent, so the wrapped job name reads as plain
		// text.
		JTextArea messageArea = new JTextArea(job.getName());
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setBorder(new EmptyBorder(0, 8, 4, 8));
        
		Date dueDate = job.getDueDate();
		
        // Only jobs with no due date offer the add link.
        if (dueDate == null) {
	        final SHyperlink addDueDateLink = new SHyperlink();
	        addDueDateLink.setText("Add start date");
	        addDueDateLink.setForeground(UIPainter.HIGHLIGHT_COLOR);
	        
	        SMonthView monthView = new SMonthView(addDueDateLink,
	        		new DateSelectionListener() {
						public void valueChanged(DateSelectionEvent ev) {
							// Reacts only to events that set dates, and a null first date is
							// ignored.
							if (ev.getEventType() != DateSelectionEvent.EventType.DATES_SET) return;
							
							Date date = ((DateSelectionModel) ev.getSource()).getSelection().first();
							
							if (date != null) {
								setJobdueDate(job, date);
							}
						}
	        });
	        
	        monthView.setTraversable(true);
	        
	        titlePanel.add(Box.createHorizontalStrut(8));
	        titlePanel.add(addDueDateLink);
        }
        
        // Not-started jobs get the not-started icon, and any other status is shown with the active
        // icon.
        if (job.getStatus() == JobStatus.NOT_STARTED.value()) {
        	statusIcon.setIcon(UIPainter.NOT_STARTED_SML_IMAGE);
        	
        	// A not-started job whose due date is before today gets its link, a Supposed to start
        	// on label and its name drawn in the highlight colour.
        	if (dueDate != null && dueDate.before(
        			CalendarViewPanel.getInstance().getToday())) {
        		idLink.setForeground(UIPainter.HIGHLIGHT_COLOR);
        		
        		JLabel dueDateLabel = new JLabel("Supposed to start on "
        				+ Formats.TINY_DATE_FORMAT.format(dueDate));
        		dueDateLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        		
        		titlePanel.add(Box.createHorizontalStrut(8));
        		titlePanel.add(dueDateLabel);
        		
        		messageArea.setForeground(UIPainter.HIGHLIGHT_COLOR);
        	}
        } else {
        	statusIcon.setIcon(UIPainter.ACTIVE_SML_IMAGE);
        	
        	// For other jobs the wording follows the due date: before today gives Started at,
        	// after today gives Will start at. A missing date, or one neither before nor after
        	// today, adds no label.
        	if (job.getDueDate() != null && job.getDueDate().before(
        			CalendarViewPanel.getInstance().getToday())) {
        		titlePanel.add(Box.createHorizontalStrut(16));
        		titlePanel.add(new JLabel("Started at "
        				+ Formats.SIMPLE_DATE_FORMAT.format(job.getDueDate())));
        	} else if (job.getDueDate() != null && job.getDueDate().after(
        			CalendarViewPanel.getInstance().getToday())) {
        		titlePanel.add(Box.createHorizontalStrut(16));
        		titlePanel.add(new JLabel("Will start at "
        				+ Formats.SIMPLE_DATE_FORMAT.format(job.getDueDate())));
        	}
        }
		
		// Both children are left-aligned so the vertical BoxLayout lines them up on the same edge.
		titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		cellPanel.add(titlePanel);
		
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		cellPanel.add(messageArea);

		return cellPanel;
	}
	
	private void setJobdueDate(JobEntity job, Date date) {
		// The date is set on the entity before the merge, so the in-memory job keeps it even if
		// the merge fails and the error is reported.
		job.setDueDate(date);
		
		try {
			AlnenorPersistenceManager.getInstance().merge(job);
			// This cell is never updated in place; the new date appears only through this refresh
			// of the calendar view.
			CalendarViewPanel.getInstance().refresh(false);
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}
}
