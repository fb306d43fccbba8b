/*
 * Builds a fixed, read-only help dialog about jobs: a heading, three wrapped paragraphs, a flow
 * chart image, a numbered list of steps and a centred Close button, stacked top to bottom.
 * Everything is created once, from the constructor through initComponents, and nothing is loaded
 * or changed afterwards. refresh(false) displays the dialog, and Close hides and disposes it.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.UIPainter;

/**
 * Present help information in the form of new user
 * guidelines etc..
 */
public class JobHelpPopup extends SRefreshableDialog {
	
	public JobHelpPopup(JFrame owner) {
		super(owner, "Job Help");
		initComponents();
	}

	@Override
	protected void initComponents() {
		// A Y-axis BoxLayout positions each child by its alignmentX, so every component below is
		// set to LEFT_ALIGNMENT to keep all left edges in one column.
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		JLabel titleLabel = new JLabel("Okay, give me the basics");
		// The heading uses the bold form of UIPainter's second heading font rather than the
		// label's own default font.
		titleLabel.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
		titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(titleLabel);
		contentPane.add(Box.createVerticalStrut(8));
		
		// Each paragraph is a JTextArea made to look like a label: transparent, read-only,
		// unfocusable and borderless. Word wrapping breaks long text between words to fit the
		// available width instead of stretching it onto one line.
		JTextArea messageArea = new JTextArea("Think of a job in Jobsheet as a 'bucket' that holds " +
											  "all the information you need do a job. This includes " +
											  "customers, time & materials, and tasks.");
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setBorder(null);
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageArea);
		contentPane.add(Box.createVerticalStrut(16));
		
		// The variable is reused for each paragraph; the earlier area stays on screen because the
		// content pane already holds its own reference to it.
		messageArea = new JTextArea("After entering time & materials you can then invoice "
				+ "your customer. Each job can have more than one customer, so you can "
				+ "choose which items get billed to what customer.");
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setBorder(null);
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageArea);
		contentPane.add(Box.createVerticalStrut(16));
		
		messageArea = new JTextArea("Each job has a status. This could be active "
				+ "(currently being done), not started, or completed.");
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setBorder(null);
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageArea);
		contentPane.add(Box.createVerticalStrut(16));
		
		// The flow chart is an icon supplied by UIPainter, shown as a label with no text.
		JLabel flowLabel = new JLabel(UIPainter.JOB_FLOW_CHART);
		flowLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(flowLabel);
		contentPane.add(Box.createVerticalStrut(16));
		
		// The heading and the steps are single-line labels with no wrapping, so each label's
		// preferred width is the full width of its text.
		JLabel processLabel = new JLabel("Process of adding a new job & completing it");
		processLabel.setFont(processLabel.getFont().deriveFont(Font.BOLD));
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		// Reassigning processLabel for each step is fine for the same reason as messageArea above:
		// each label is added before the variable moves on.
		processLabel = new JLabel("1. Enter a title, description and date to start");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		processLabel = new JLabel("2. Build a quote if required");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		processLabel = new JLabel("3. Allocate staff memebers to it (so they can see it on their mobile)");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		processLabel = new JLabel("4. Add a new customer or current customers");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		processLabel = new JLabel("5. Add time & materials to the job (through desktop or staff on mobile)");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		processLabel = new JLabel("6. Check unbilled items for accuracy");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		processLabel = new JLabel("7. Invoice your customers");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		processLabel = new JLabel("8. Get paid! Go to the job or bulk update and mark invoices as paid");
		processLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(processLabel);
		
		// Extra space between the last step and the button row.
		contentPane.add(Box.createVerticalStrut(16));
		
		
		SButton closeButton = new SButton("Close");
		// The listener closes only this dialog, hiding it and then disposing it to release its
		// native window resources.
		closeButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		
		JPanel panel = new JPanel();
		// A FlowLayout with zero gaps centres the button within its row, while the row itself
		// stays left-aligned like the other children.
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(false);
		panel.add(closeButton);
		// Fixes the row's preferred height at 80 pixels and keeps the width the flow layout
		// computed, leaving vertical space around the button.
		panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, 80));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(panel);
	}

	@Override
	public void refresh(boolean fromParent) {
		// As in the other popups, only a refresh that does not come from a parent shows the
		// dialog.
		if (!fromParent) {
			showDialog(fromParent);
		}
	}
}
