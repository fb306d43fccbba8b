/*
 * Holds one job row for JobListPanel: the job, its checked and selected flags, and the components
 * that show them. These are a selection arrow, a check box, a hyperlink with the job's name, a
 * status icon and an info label. The constructor links the check box to the checked flag, and
 * resetEntry builds the display components from the job. Clicking the name marks this job as
 * selected in the list and switches the job view to its details state.
 */
package alnenor.desktop.view.job;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import alnenor.common.enums.JobStatus;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.util.UIPainter;

public class JobListEntry
{
	private JobListPanel listPanel;
	private JobEntity job;
	private boolean checked;
	private boolean selected;
	
	JLabel selectedLabel;
	JLabel statusIcon;
	JCheckBox checkBox;
	SHyperlink nameHyperlink;
	JLabel statusLabel;
	
	public JobListEntry(JobListPanel listPanel, JobEntity job, boolean checked, boolean selected)
	{
		this.listPanel = listPanel;
		this.job = job;
		this.checked = checked;
		this.selected = selected;
		
		checkBox = new JCheckBox();
		checkBox.setOpaque(false);
		checkBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Keeps the checked field in step with the box, so a later resetEntry restores the
				// state the user last set.
				JobListEntry.this.checked = checkBox.isSelected();
			}
		});
		resetEntry();
	}
	
	/**
	 * Each call creates new selectedLabel, nameHyperlink and statusLabel objects, so components
	 * already placed in a container keep their old content. statusIcon is replaced only for
	 * NOT_STARTED, ACTIVE and COMPLETED; for other statuses it keeps its earlier value, which is
	 * null on the first call.
	 */
	public void resetEntry()
	{
		if (selected)
			selectedLabel = new JLabel(UIPainter.SELECTED_ARROW_IMAGE);
		else
			selectedLabel = new JLabel(" ");

		checkBox.setSelected(checked);
		// The box can be ticked only for jobs whose getCanComplete() is true.
		checkBox.setEnabled(job.getCanComplete());
		
		nameHyperlink = new SHyperlink();
		// For example, a job named Roof with id 12 and no customer reads "Roof [12] - [No
		// customer]", and the next check highlights it.
		nameHyperlink.setText(job.getName() + " [" + job.getJobId() + "]" + " - " + job.getCustomerName());
		
		if ("[No customer]".equals(job.getCustomerName()))
			nameHyperlink.setForeground(UIPainter.HIGHLIGHT_COLOR);
		
		nameHyperlink.addActionListener(new AlnenorActionListener(null)
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				listPanel.setSelectedJob(job);
				JobListEntry.this.setSelected(true);
				JobDetailsPanel.getInstance().setJob(job);
				// switch the job view to the details view
				JobController.refreshJobView(JobViewStateMachine.JOB_DETAILS_STATE, true);
			}
		});
		
		
		
		byte status = job.getStatus();
		
		if (status == JobStatus.NOT_STARTED.value())
			statusIcon = new JLabel(UIPainter.NOT_STARTED_SML_IMAGE);
		else if (status == JobStatus.ACTIVE.value())
			statusIcon = new JLabel(UIPainter.ACTIVE_SML_IMAGE);
		else if (status == JobStatus.COMPLETED.value())
			statusIcon = new JLabel(UIPainter.COMPLETED_SML_IMAGE);
		
		statusLabel = new JLabel(job.getJobInfo());
	}

	public boolean isChecked()
	{
		// Reads the box directly rather than the checked field, though the item listener keeps the
		// two equal.
		return checkBox.isSelected();
	}

	public void setChecked(boolean checked)
	{
		checkBox.setSelected(checked);
	}

	public JobEntity getJob()
	{
		return job;
	}

	public void setJob(JobEntity job)
	{
		this.job = job;
	}
	
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Replaces selectedLabel with a new object. A label added to a container earlier still shows
	 * the previous arrow or blank.
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		
		if (selected)
			selectedLabel = new JLabel(UIPainter.SELECTED_ARROW_IMAGE);
		else
			selectedLabel = new JLabel(" ");
	}

}
