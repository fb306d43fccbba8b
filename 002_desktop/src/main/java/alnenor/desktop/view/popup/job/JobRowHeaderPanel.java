/*
 * Builds the left-hand row header for the interactive job calendar, with one fixed-size cell per
 * row of the given OneJobTablePanel, stacked vertically so each cell lines up with its table row.
 * Each cell shows a status icon, the job id in bold and the wrapped job name. Depending on the
 * job's status and its due date compared with the calendar's today, a cell also shows a date note
 * or a highlight. A job with no due date gets a link that opens a month picker, and choosing a day
 * stores the date through the persistence manager, then asks the owning calendar window to
 * refresh.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class JobRowHeaderPanel extends JPanel {

	/**
	 * Owning calendar window: it supplies the reference "today" for overdue checks and is
	 * refreshed after a due date is saved.
	 */
	private PopCalendarViewPanel		topWindow;
	private Border						border;

	public JobRowHeaderPanel ( PopCalendarViewPanel topWindow, OneJobTablePanel tablePanel ) {
		super ();
		this.topWindow = topWindow;
		setLayout ( new BoxLayout ( this, BoxLayout.Y_AXIS ) );
		setBackground ( UIPainter.MAIN_WHITE );

		// One composite border, built once and shared by every cell: a 3px green bottom line, a
		// 1px gap on the right, then a 1px grey right line. getHeaderCell reads this field, so it
		// must be set before the loop below.
		border = new SLineBorder ( UIPainter.MAIN_GREEN, 0, 0, 3, 0 );
		border = new CompoundBorder ( border, new EmptyBorder ( 0, 0, 0, 1 ) );
		border = new CompoundBorder ( border, new SLineBorder ( new Color ( 0xcccccc ), 0, 0, 0, 1 ) );

		JPanel panel;
		// Header height follows the table so the rows stay aligned, e.g. a row height of 60 with 5
		// rows gives a 300x300 header and 300x60 cells.
		int height = tablePanel.getRowHeight ();
		int rows = tablePanel.getRowCount ();
		Dimension cellSize = new Dimension ( 300, height );
		Dimension headerSize = new Dimension ( 300, height * rows );

		setMinimumSize ( headerSize );
		setMaximumSize ( headerSize );
		setPreferredSize ( headerSize );

		// Cells are added in table row order. Min, max and preferred sizes are all set so
		// BoxLayout cannot stretch or shrink a cell out of line with its row.
		for ( int i = 0; i < rows; i++ ) {
			panel = getHeaderCell ( tablePanel.getValueAt ( i ) );

			panel.setMinimumSize ( cellSize );
			panel.setMaximumSize ( cellSize );
			panel.setPreferredSize ( cellSize );

			add ( panel );
		}

		// Takes up any spare height below the last cell so the cells stay packed at the top.
		add ( Box.createVerticalGlue () );
	}

	/**
	 * Builds one header cell: a title row (icon, id and optional date parts) above a read-only,
	 * word-wrapped text area holding the job name. Uses the shared border field.
	 */
	public JPanel getHeaderCell ( final JobEntity job ) {
		JPanel cellPanel = new JPanel ();
		cellPanel.setBorder ( border );
		cellPanel.setBackground ( UIPainter.MAIN_WHITE );
		cellPanel.setLayout ( new BoxLayout ( cellPanel, BoxLayout.Y_AXIS ) );

		JPanel titlePanel = new JPanel ();
		titlePanel.setBackground ( UIPainter.MAIN_WHITE );
		titlePanel.setLayout ( new BoxLayout ( titlePanel, BoxLayout.X_AXIS ) );
		titlePanel.setBorder ( new EmptyBorder ( 4, 8, 4, 8 ) );
		JLabel statusIcon = new JLabel ();
		titlePanel.add ( statusIcon );
		titlePanel.add ( Box.createHorizontalStrut ( 4 ) );
		JLabel idLabel = new JLabel ( "Job " + job.getJobId () );
		idLabel.setFont ( idLabel.getFont ().deriveFont ( Font.BOLD ).deriveFont ( idLabel.getFont ().getSize () + 2f ) );
		titlePanel.add ( idLabel );

		JTextArea messageArea = new JTextArea ( job.getName () );
		messageArea.setOpaque ( false );
		messageArea.setEditable ( false );
		messageArea.setFocusable ( false );
		messageArea.setLineWrap ( true );
		messageArea.setWrapStyleWord ( true );
		messageArea.setBorder ( new EmptyBorder ( 0, 8, 4, 8 ) );

		Date dueDate = job.getDueDate ();
		// Only jobs without a due date get the picker link, placed after the id. Picking a date
		// saves it and refreshes the window, and this cell is then rebuilt without the link.
		if ( dueDate == null ) {
			SHyperlink addDueDateLink = new SHyperlink ();
			addDueDateLink.setText ( "Add start date" );
			addDueDateLink.setForeground ( UIPainter.HIGHLIGHT_COLOR );
			SMonthView monthView = new SMonthView ( addDueDateLink, new DateSelectionListener () {

				@Override
				public void valueChanged ( DateSelectionEvent ev ) {
					// Reacts only to DATES_SET events, so other selection events from the month
					// view cannot trigger a save.
					if ( ev.getEventType () != DateSelectionEvent.EventType.DATES_SET )
						return;
					DateSelectionModel source = (DateSelectionModel) ev.getSource ();
					// Uses the earliest selected date. A null selection is ignored and nothing is
					// saved.
					Date date = source.getSelection ().first ();
					if ( date != null )
						setJobdueDate ( job, date );
				}

			} );
			monthView.setTraversable ( true );
			titlePanel.add ( Box.createHorizontalStrut ( 8 ) );
			titlePanel.add ( addDueDateLink );
		}

		// NOT_STARTED gets its own icon, and any other status falls to the active icon. Overdue
		// means a due date strictly before today. In that case the id, a "Supposed to start on"
		// note in the tiny date format and the name are all shown in the highlight color.
		if ( job.getStatus () == JobStatus.NOT_STARTED.value () ) {
			statusIcon.setIcon ( UIPainter.NOT_STARTED_SML_IMAGE );

			if ( dueDate != null && dueDate.before ( topWindow.getToday () ) ) {
				idLabel.setForeground ( UIPainter.HIGHLIGHT_COLOR );
				JLabel dueDateLabel = new JLabel ( "Supposed to start on " + Formats.TINY_DATE_FORMAT.format ( dueDate ) );
				dueDateLabel.setForeground ( UIPainter.HIGHLIGHT_COLOR );
				titlePanel.add ( Box.createHorizontalStrut ( 8 ) );
				titlePanel.add ( dueDateLabel );
				messageArea.setForeground ( UIPainter.HIGHLIGHT_COLOR );
			}
		} else {
			statusIcon.setIcon ( UIPainter.ACTIVE_SML_IMAGE );

			// For started jobs, a past date reads "Started at" and a future date reads "Will start
			// at". A date equal to today, or a null date, adds no label.
			if ( job.getDueDate () != null && job.getDueDate ().before ( topWindow.getToday () ) )
			{
				titlePanel.add ( Box.createHorizontalStrut ( 16 ) );
				titlePanel.add ( new JLabel ( "Started at " + Formats.SIMPLE_DATE_FORMAT.format ( job.getDueDate () ) ) );
			} else if ( job.getDueDate () != null && job.getDueDate ().after ( topWindow.getToday () ) )
			{
				titlePanel.add ( Box.createHorizontalStrut ( 16 ) );
				titlePanel.add ( new JLabel ( "Will start at " + Formats.SIMPLE_DATE_FORMAT.format ( job.getDueDate () ) ) );
			}
		}

		// Both children get left alignment because BoxLayout aligns children by their X alignment,
		// so mixed values would shift the title row against the text area.
		titlePanel.setAlignmentX ( Component.LEFT_ALIGNMENT );
		cellPanel.add ( titlePanel );

		messageArea.setAlignmentX ( Component.LEFT_ALIGNMENT );
		cellPanel.add ( messageArea );

		return cellPanel;
	}

	/**
	 * Sets the date on the entity first and then merges it. If the merge throws, the refresh is
	 * skipped and the error goes to the app handler, while the in-memory entity still holds the
	 * new date.
	 */
	private void setJobdueDate ( final JobEntity job, final Date date ) {
		job.setDueDate ( date );
		try {
			AlnenorPersistenceManager.getInstance ().merge ( job );
			topWindow.refresh ( false );
		} catch ( Exception ex ) {
			Main.handleAppError ( AlnenorFrame.getInstance (), ex );
		}
	}
}
