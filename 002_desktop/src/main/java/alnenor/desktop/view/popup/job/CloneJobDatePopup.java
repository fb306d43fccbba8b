/*
 * Builds a small dialog that collects a date, which starts at the current date, and records which
 * of its two buttons closed it. The constructor resets returnOption to null and builds the
 * components. refresh(false) then shows the dialog. Both buttons set returnOption before hiding
 * and disposing the dialog. The caller then reads returnOption and, for OK, the chosen date
 * through getDueDate, which reads the picker directly and so still works once the dialog is
 * disposed.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SDatePicker;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.UIPainter;

/**
 * Asks for the next start date when creating a replica of a job.
 */
public class CloneJobDatePopup extends SRefreshableDialog
		implements ActionListener {
	
	private SButton cancelButton;
	private SButton okButton;
	private JLabel messageLabel;
	private JobEntity job;
	private SDatePicker datePicker;
	
	public CloneJobDatePopup(JFrame owner, JobEntity job) {
		super(owner, "Do this job again");
		this.job = job;
		// This class sets returnOption only to CANCEL or OK, and only from the two buttons, so it
		// stays null unless one of them is pressed.
		returnOption = null;
		initComponents();
	}
	
	@Override
	protected void initComponents() {
		
		// A Y-axis BoxLayout places each child by its alignmentX, which is why every row added
		// here is set to LEFT_ALIGNMENT; a row with another value would sit offset from the rest.
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		// This label sits above the text, but setupBottomPanel later assigns a new red label to
		// the same field, so after construction messageLabel refers to the one in the button row.
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageLabel);
		contentPane.add(Box.createVerticalStrut(8));
		
		// The line break is written into the text because line wrapping is not turned on for this
		// area; it is made transparent, read-only, unfocusable and borderless so it reads like a
		// label.
		JTextArea messageArea = new JTextArea("Simply enter the next start date to\n" +
													"create a replica job for the next time.");
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setBorder(null);
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageArea);
		contentPane.add(Box.createVerticalStrut(16));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(false);
		JLabel label = new JLabel("Next start date");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		panel.add(label);
		panel.add(Box.createHorizontalStrut(8));
		datePicker = new SDatePicker();
		// Six columns set the editor's preferred width, and the picker is given SIMPLE_DATE_FORMAT
		// as its only format.
		datePicker.getEditor().setColumns(6);
		datePicker.setFormats(new DateFormat[] {Formats.SIMPLE_DATE_FORMAT});
		// Borrows the default border of a plain JTextField so the picker's editor looks like the
		// other text fields.
		datePicker.getEditor().setBorder(new JTextField().getBorder());
		// Starts at the current moment from DateTimeUtil, so pressing Ok without editing gives
		// today.
		datePicker.setDate(DateTimeUtil.getNow());
		panel.add(datePicker);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(panel);
		contentPane.add(Box.createVerticalStrut(16));
		
		JPanel buttonPanel = setupBottomPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(buttonPanel);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		// Only a direct refresh shows the dialog; one passed down from a parent does nothing here.
		if (!fromParent) {
			showDialog(fromParent);
		}
	}
	
	/**
	 * The value is the same whether Ok or Cancel was pressed, so callers check returnOption for OK
	 * before using it.
	 */
	public Date getDueDate() {
		return datePicker.getDate();
	}
	
	/**
	 * Setup the button panel at the bottom of the screen.
	 */
	public JPanel setupBottomPanel() {
		JPanel bottomPanel = new JPanel(); 
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setOpaque(false);
		
		cancelButton = new SButton("Cancel");
		cancelButton.addActionListener(this);
		
		okButton = new SButton("Ok");
		okButton.addActionListener(this);
		
		// From the left: a margin, the red message label, glue that pushes the buttons right, then
		// Cancel and Ok, each followed by a rigid area 30 pixels tall that also sets the row's
		// minimum height.
		bottomPanel.add(Box.createHorizontalStrut(MARGIN));
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		bottomPanel.add(messageLabel);
		bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(cancelButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(MARGIN, 30)));
		bottomPanel.add(okButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(MARGIN, 30)));
		
		return bottomPanel;
	}
	
	/**
	 * Handle button clicks.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each branch sets the result first, so it is in place by the time the dialog is hidden
		// and disposed.
		if (e.getSource() == cancelButton) {	
			returnOption = PopupReturnResult.CANCEL;
			setVisible(false);
			dispose();
			
		} else if (e.getSource() == okButton) {
			returnOption = PopupReturnResult.OK;
			setVisible(false);
			dispose();
		}
	}
}
