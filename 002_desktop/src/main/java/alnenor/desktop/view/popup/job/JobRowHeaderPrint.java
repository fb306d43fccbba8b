/*
 * Builds the print version of the job row header: a 240px-wide column with one fixed-size cell per
 * row of the given OneJobTablePrint. It uses plain white and grey colours instead of the on-screen
 * theme. Each cell shows an icon, the bold job id, an optional start-date note and the wrapped job
 * name. Unlike the on-screen header, it has no interactive link and no overdue highlighting.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.util.UIPainter;

public class JobRowHeaderPrint extends JPanel {

	private Border						border;

	public JobRowHeaderPrint ( OneJobTablePrint tablePanel ) {
		super ();
		setLayout ( new BoxLayout ( this, BoxLayout.Y_AXIS ) );
		setBackground ( Color.WHITE );

		// Same border layout as the on-screen header, in greys: a 3px bottom line, a 1px gap and a
		// 1px right line. It is shared by every cell and must exist before getHeaderCell runs in
		// the loop.
		border = new SLineBorder ( new Color ( 0x666666 ), 0, 0, 3, 0 );
		border = new CompoundBorder ( border, new EmptyBorder ( 0, 0, 0, 1 ) );
		border = new CompoundBorder ( border, new SLineBorder ( new Color ( 0x999999 ), 0, 0, 0, 1 ) );

		JPanel panel;
		int height = tablePanel.getRowHeight ();
		int rows = tablePanel.getRowCount ();
		// Cell height equals the table's row height, so a 40px row height with 6 rows makes a
		// 240x240 column.
		Dimension cellSize = new Dimension ( 240, height );
		Dimension headerSize = new Dimension ( 240, height * rows );

		setMinimumSize ( headerSize );
		setMaximumSize ( headerSize );
		setPreferredSize ( headerSize );

		for ( int i = 0; i < rows; i++ ) {
			panel = getHeaderCell ( tablePanel.getValueAt ( i ) );

			panel.setMinimumSize ( cellSize );
			panel.setMaximumSize ( cellSize );
			panel.setPreferredSize ( cellSize );

			add ( panel );
		}

		add ( Box.createVerticalGlue () );
	}

	public JPanel getHeaderCell ( final JobEntity job ) {
		JPanel cellPanel = new JPanel ();
		cellPanel.setBorder ( border );
		cellPanel.setBackground ( Color.WHITE );
		cellPanel.setLayout ( new BoxLayout ( cellPanel, BoxLayout.Y_AXIS ) );

		JPanel titlePanel = new JPanel ();
		titlePanel.setBackground ( Color.WHITE );
		titlePanel.setLayout ( new BoxLayout ( titlePanel, BoxLayout.X_AXIS ) );
		titlePanel.setBorder ( new EmptyBorder ( 4, 8, 4, 8 ) );
		JLabel statusIcon = new JLabel ();
		titlePanel.add ( statusIcon );
		// The icon is the active one for every job, whatever its status.
		statusIcon.setIcon ( UIPainter.ACTIVE_SML_IMAGE );
		titlePanel.add ( Box.createHorizontalStrut ( 4 ) );
		
		JLabel idLabel = new JLabel ( "Job " + job.getJobId () );
		idLabel.setFont ( idLabel.getFont ().deriveFont ( Font.BOLD ).deriveFont ( idLabel.getFont ().getSize () + 2f ) );
		titlePanel.add ( idLabel );
		titlePanel.add ( Box.createHorizontalStrut ( 16 ) );
		
		// The date note depends on status: ACTIVE reads "Started at", NOT_STARTED reads "Due to
		// start at". Any other status, or a null due date, adds no note, and unlike the on-screen
		// header the date is not compared with today.
		if ( job.getStatus () == JobStatus.ACTIVE.value () && job.getDueDate() != null )
			titlePanel.add ( new JLabel ( "Started at " + Formats.SIMPLE_DATE_FORMAT.format ( job.getDueDate () ) ) );
		else if ( job.getStatus () == JobStatus.NOT_STARTED.value () && job.getDueDate() != null )
			titlePanel.add ( new JLabel ( "Due to start at " + Formats.SIMPLE_DATE_FORMAT.format ( job.getDueDate () ) ) );

		JTextArea messageArea = new JTextArea ( job.getName () );
		messageArea.setOpaque ( false );
		messageArea.setEditable ( false );
		messageArea.setFocusable ( false );
		messageArea.setLineWrap ( true );
		messageArea.setWrapStyleWord ( true );
		messageArea.setBorder ( new EmptyBorder ( 0, 8, 4, 8 ) );

		// Left alignment on both children keeps BoxLayout from offsetting the title row against
		// the name area.
		titlePanel.setAlignmentX ( Component.LEFT_ALIGNMENT );
		cellPanel.add ( titlePanel );

		messageArea.setAlignmentX ( Component.LEFT_ALIGNMENT );
		cellPanel.add ( messageArea );

		return cellPanel;
	}
}
