package alnenor.desktop.view.popup.alert;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlertPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

/**
 * Alert Popup which displays list of job alerts cards.
 */
public class AlertPopup extends SRefreshableDialog implements ActionListener {

	/** the frame which the pop up is attached to */
	private JFrame owner = AlnenorFrame.getInstance();

	/** list of jobs to alert display */
	private List<JobEntity> alertJobs;

	private AlertPanel alertPanel;

	private SButton contButton;

	/**
	 * 
	 * @param alertJobs
	 *            list of alert jobs
	 */
	public AlertPopup(List<JobEntity> alertJobs) {
		super(AlnenorFrame.getInstance(), "JOB ALERTS TO REVIEW");
		this.alertJobs = alertJobs;
		// Null until the Close button is pressed, so closing by other means leaves no result.
		this.returnOption = null;
		initComponents();
	}

	@Override
	protected void initComponents() {
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.setBackground(UIPainter.MAIN_WHITE);

		alertPanel = new AlertPanel(UIPainter.MAIN_WHITE, owner, this, alertJobs);
		alertPanel.setAlignmentX(0f);
		contentPane.add(alertPanel);

		contButton = new SButton("Close");
		contButton.addActionListener(this);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		bottomPanel.setOpaque(false);
		bottomPanel.add(contButton);
		bottomPanel.setAlignmentX(0f);

		contentPane.add(bottomPanel);

	}

	@Override
	public void refresh(boolean fromParent) {
		// The alert panel is always refreshed as a child; the dialog itself is shown only when the
		// refresh did not come from a parent.
		alertPanel.refresh(true);
		if (!fromParent) {
			showDialog(fromParent);
			// Re-showing an open dialog does not paint it again; rows taken off would stay drawn.
			repaint();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the Close button is handled; other sources fire without effect.
		if (e.getSource() == contButton) {
			returnOption = PopupReturnResult.CLOSE;
			setVisible(false);
			dispose();
		}

	}

}
