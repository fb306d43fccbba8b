/*
 * Shows one job's details in a vertical Swing panel that is rebuilt from scratch on every refresh.
 * refresh clears the panel and adds a header. For a job that is not quoted, it also adds a scroll
 * pane of stacked sections: an action bar with add buttons and status links, then uninvoiced line
 * items, tasks to do and invoice entries. The job must be given through setJob before refresh,
 * because each sub-panel and handler reads the job field. getActionPanel must run before
 * setupMarkAsPanel, since it creates the statusPanel and markAsPanel that setupMarkAsPanel fills.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXTaskPaneContainer;

import alnenor.common.enums.JobStatus;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.controller.lineitem.LineItemController;
import alnenor.desktop.controller.task.TaskController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.lineitem.LineItemSelection;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class JobDetailsPanel extends SPanel {

	/**
	 * Handlers read this field when clicked, not when built, so they act on whatever job is set at
	 * that moment.
	 */
	private JobEntity job; 
	private JobDetailHeaderPanel jobDetailHeaderPanel;
	private UninvoicedLineItemsPanel uninvoicedLineItemsPanel;
	private TasksTodoPanel taskTodoPanel;
	private InvoiceEntriesPanel invoiceEntriesPanel;
	private JPanel markAsPanel;
	private JPanel statusPanel;
	
	/**
	 * Created lazily with the main white background on the first getInstance call; the public
	 * constructor can still make other instances.
	 */
	private static JobDetailsPanel instance;
	
	public static JobDetailsPanel getInstance() {
		if (instance == null) {
			instance = new JobDetailsPanel(UIPainter.MAIN_WHITE);
		}
		
		return instance;
	}
	
	public JobDetailsPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}
	
	@Override
	protected void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(bgColor);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		// Clearing first keeps repeated refreshes from stacking old components; the sub-panel
		// fields are replaced with new objects below.
		removeAll();
		
		jobDetailHeaderPanel = new JobDetailHeaderPanel(bgColor, job, this);		
		jobDetailHeaderPanel.setAlignmentX(LEFT_ALIGNMENT);
		add(jobDetailHeaderPanel);
		
		//quoted jobs show only the header
		if (job.getStatus() != JobStatus.QUOTED.value()) {
			// Each section gets the same job and this panel, and is refreshed only after it has
			// been added to the scroll pane's container.
			uninvoicedLineItemsPanel = new UninvoicedLineItemsPanel(UIPainter.MAIN_WHITE, job, this);
			taskTodoPanel = new TasksTodoPanel(UIPainter.MAIN_WHITE, job, this);
			invoiceEntriesPanel =  new InvoiceEntriesPanel(UIPainter.MAIN_WHITE, job, this);
			
			JPanel actionPanel = getActionPanel();
			JXTaskPaneContainer tpContainer = new JXTaskPaneContainer();
			tpContainer.add(actionPanel);
			tpContainer.add(uninvoicedLineItemsPanel);
			tpContainer.add(taskTodoPanel);
			tpContainer.add(invoiceEntriesPanel);
			
			// This must follow getActionPanel, which creates markAsPanel; on the first refresh
			// markAsPanel would otherwise still be null.
			setupMarkAsPanel();

			JScrollPane scrollPane = new JScrollPane(tpContainer);
			scrollPane.setOpaque(false);
			// An 8-pixel border in the container's own background colour pads the sections without
			// a visible line.
			scrollPane.setBorder(new LineBorder(tpContainer.getBackground(), 8));
			scrollPane.setAlignmentX(LEFT_ALIGNMENT);
			add(scrollPane);
			
			// Passes true, the same flag that makes this method skip its own validate and repaint.
			uninvoicedLineItemsPanel.refresh(true);
			taskTodoPanel.refresh(true);
			invoiceEntriesPanel.refresh(true);
		}
		
		jobDetailHeaderPanel.refresh(true);
		// Capping the maximum height at the preferred height stops BoxLayout from stretching the
		// header, so spare vertical space goes to the scroll pane. This runs after the header's
		// refresh so the preferred size reflects its content.
		jobDetailHeaderPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				(int)jobDetailHeaderPanel.getPreferredSize().getHeight()));
		
		
		// A parent that calls with true lays itself out; a direct call has to validate so the
		// newly added components get sized and shown.
		if (!fromParent) {
			validate();
			repaint();
		}
	}
	
	/**
	 * Buttons go in column 0 with weight 1 and the status panel in column 1 with weight 0, so any
	 * extra width goes to the button side and the status links stay pinned to the right.
	 */
	private JPanel getActionPanel() {
		JPanel actionPanel = new JPanel();
		actionPanel.setOpaque(false);
		actionPanel.setLayout(new GridBagLayout());
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		SButton newTimeButton = new SButton("Add Time");
		// The four add buttons differ only in the LineItemSelection value, which selects the kind
		// of line item the popup adds.
		newTimeButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				LineItemController.createAddLineItemPopup(job, JobDetailsPanel.this, 
						LineItemSelection.TIME.value());
			}
		});
		buttonPanel.add(newTimeButton);
		buttonPanel.add(Box.createHorizontalStrut(8));

		SButton newServiceButton = new SButton("Add Service");
		newServiceButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {				
				LineItemController.createAddLineItemPopup(job, JobDetailsPanel.this, 
						LineItemSelection.SERVICE.value());
			}
		});
		buttonPanel.add(newServiceButton);
		buttonPanel.add(Box.createHorizontalStrut(8));
		
		SButton newProductButton = new SButton("Add Product");
		newProductButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {				
				LineItemController.createAddLineItemPopup(job, JobDetailsPanel.this, 
						LineItemSelection.PRODUCT.value());
			}
		});
		buttonPanel.add(newProductButton);
		buttonPanel.add(Box.createHorizontalStrut(8));
		
		SButton newSuppInvButton = new SButton("Add Supplier Invoice");
		newSuppInvButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {				
				LineItemController.createAddLineItemPopup(job, JobDetailsPanel.this, 
						LineItemSelection.SUPP_INV.value());
			}
		});
		buttonPanel.add(newSuppInvButton);
		buttonPanel.add(Box.createHorizontalStrut(8));
		
		SButton newTaskButton = new SButton("Add Task");
		newTaskButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {	
				// Opens the new-task popup for the current job.
				TaskController.createNewTaskPopup(job, null, JobDetailsPanel.this);			
			}
		});
		buttonPanel.add(newTaskButton);
		
		// One constraints object is reused. GridBagLayout copies constraints when a component is
		// added, so anchor, fill and weightx must be reset before the second add.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		actionPanel.add(buttonPanel, GridBagUtil.setConstraints(c, 0, 0));
	
		setupStatusPanel();
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		actionPanel.add(statusPanel, GridBagUtil.setConstraints(c, 1, 0));
		
		return actionPanel;
	}
	
	/**
	 * Sets both statusPanel and markAsPanel; markAsPanel is left empty here for setupMarkAsPanel
	 * to fill.
	 */
	private JPanel setupStatusPanel() {
		statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
		statusPanel.setOpaque(false);
		
		JLabel markAsLabel = new JLabel("Mark job as:");
		markAsLabel.setFont(markAsLabel.getFont().deriveFont(Font.BOLD));
		statusPanel.add(markAsLabel);
		statusPanel.add(Box.createHorizontalStrut(8));

		markAsPanel = new JPanel();
		markAsPanel.setLayout(new BoxLayout(markAsPanel, BoxLayout.X_AXIS));
		markAsPanel.setOpaque(false);
		statusPanel.add(markAsPanel);
		
		return statusPanel;
	}
	
	private void setupMarkAsPanel() {
		// Emptied first so running this again does not duplicate the icons and links.
		markAsPanel.removeAll();
		
		markAsPanel.add(Box.createHorizontalStrut(8));
		
		short status = (short)job.getStatus();
		
		// One plain label shows the current status in that status's slot. At most one of the three
		// checks below matches, so it is added once at most. If the status is none of them, all
		// three slots are links. Example: ACTIVE gives a plain " Active " label plus "Completed"
		// and "Not Started" links.
		JLabel linkLabel = new JLabel("", JLabel.CENTER);
		linkLabel.setOpaque(true);
		linkLabel.setBackground(UIPainter.getRowBgLight());

		JLabel iconLabel;

		iconLabel = new JLabel(UIPainter.ACTIVE_SML_IMAGE);
		markAsPanel.add(iconLabel);
		markAsPanel.add(Box.createHorizontalStrut(4));
		
		if (status == JobStatus.ACTIVE.value()) {
			linkLabel.setText(" Active ");
			markAsPanel.add(linkLabel);
		} else {
			SHyperlink hyperlink = new SHyperlink();
			hyperlink.setText("Active");
			hyperlink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Passes this panel along with the job and the new status value.
					JobController.updateJobStatus(job, JobStatus.ACTIVE.value(), 
							JobDetailsPanel.this);
				}
			});
			markAsPanel.add(hyperlink);
		}
		
		markAsPanel.add(Box.createHorizontalStrut(16));
		
		iconLabel = new JLabel(UIPainter.COMPLETED_SML_IMAGE);
		markAsPanel.add(iconLabel);
		markAsPanel.add(Box.createHorizontalStrut(4));
		
		if (status == JobStatus.COMPLETED.value()) {
			linkLabel.setText(" Completed ");
			markAsPanel.add(linkLabel);
		} else {
			SHyperlink hyperlink = new SHyperlink();
			hyperlink.setText("Completed");
			hyperlink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					JobController.updateJobStatus(job, JobStatus.COMPLETED.value(), 
							JobDetailsPanel.this);
				}
			});
			markAsPanel.add(hyperlink);
			
			//enable hyperlink only if job can complete
			hyperlink.setEnabled(job.getCanComplete());
		}		

		markAsPanel.add(Box.createHorizontalStrut(16));
		
		iconLabel = new JLabel(UIPainter.NOT_STARTED_SML_IMAGE);
		markAsPanel.add(iconLabel);
		markAsPanel.add(Box.createHorizontalStrut(4));
		
		if (status == JobStatus.NOT_STARTED.value()) {
			linkLabel.setText(" Not Started ");
			markAsPanel.add(linkLabel);
		} else {
			SHyperlink hyperlink = new SHyperlink();
			hyperlink.setText("Not Started");
			hyperlink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					JobController.updateJobStatus(job, JobStatus.NOT_STARTED.value(), 
							JobDetailsPanel.this);
				}
			});
			markAsPanel.add(hyperlink);

			//enable hyperlink only if job has no line items
			hyperlink.setEnabled(job.getLineItemEntityCollection().isEmpty());
		}
		
		// Run after all links are added, so the maximum size equals the filled panel's preferred
		// size and BoxLayout will not stretch it.
		statusPanel.setMaximumSize(statusPanel.getPreferredSize());
	}

	/**
	 * @param job the job to set
	 */
	public void setJob(JobEntity job) {
		// Only stores the job; nothing changes on screen until refresh is called.
		this.job = job;
	}
	
}
