/*
 * Shows every task still to do, for all staff, as a collapsible pane sorted by due time. Each task
 * gets one row with a checkbox, customer, task name link, due date and allocated staff. refresh
 * reloads the tasks from AlnenorPersistenceManager into entries and rebuilds the grid. It must run
 * before the Select All, Clear All, Mark as complete and Delete handlers are used, because they
 * all iterate entries. Those handlers and each name link pass the chosen tasks to TaskController
 * together with the ancestor Refreshable.
 */
package alnenor.desktop.view.summary;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.task.TaskController;
import alnenor.desktop.entity.task.TaskComparator;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class AllTasksTodoPanel extends STaskPane {

	private Color bgColor;
	private List<TaskFields> entries;
	/**
	 * Passed to every TaskController call made from this pane.
	 */
	private Refreshable ancestor;
	private JPanel listPanel;
	private JPanel buttonPanel;

	public AllTasksTodoPanel(Color bgColor, Refreshable ancestor) {
		this.bgColor = bgColor;
		this.ancestor = ancestor;
		this.entries = null; // this will be initialize in refresh(boolean) method
		initComponents();
	}

	@Override
	protected void initComponents() {

		this.getContentPane().setBackground(bgColor);

		// add links
		JPanel hyperlinkPanel = setupHyperlinkPanel();
		this.add(hyperlinkPanel);

		// add list panel
		listPanel = new JPanel(new GridBagLayout());
		listPanel.setOpaque(false);
		this.add(listPanel);

		// add buttons panel
		buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// The button row is filled once here; setListPanel later only removes it from the pane or
		// adds it back.
		setButtonPanel();
		this.add(buttonPanel);

	}

	@Override
	public void refresh(boolean fromParent) {

		// Entries are rebuilt on every refresh, so every checkbox starts unchecked again and any
		// earlier selection is lost.
		entries = createEntries();
		setTitle("Tasks To Do (EVERYONE) (" + entries.size() + ")");

		setListPanel();

		// When the refresh comes from the parent, validate and repaint are skipped here; a
		// standalone refresh does both itself.
		if (!fromParent) {
			validate();
			repaint();
		}

	}

	private JPanel setupHyperlinkPanel() {

		// Add Link "Select All"
		SHyperlink selectAllLink = new SHyperlink();
		selectAllLink.setText("Select All");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				for (TaskFields fields : entries) {
					fields.checkBox.setSelected(true);
				}
				validate();
			}
		};
		selectAllLink.addActionListener(listener);

		// Add Link "Clear All"
		SHyperlink clearAllLink = new SHyperlink();
		clearAllLink.setText("Clear All");
		listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				for (TaskFields fields : entries) {
					fields.checkBox.setSelected(false);
				}
				validate();
			}
		};
		clearAllLink.addActionListener(listener);

		JPanel hyperlinkPanel = new JPanel();
		hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel, BoxLayout.X_AXIS));
		hyperlinkPanel.setOpaque(false);
		hyperlinkPanel.add(selectAllLink);
		hyperlinkPanel.add(Box.createHorizontalStrut(8));
		hyperlinkPanel.add(clearAllLink);

		return hyperlinkPanel;

	}

	private void setListPanel() {

		// Clears the grid first, because each call re-adds the headings and all rows from the
		// current entries.
		listPanel.removeAll();

		// A copy of the shared constraints, so changing weight and fill here does not alter
		// GridBagUtil.LIST_CENTER.
		GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
		c1.weightx = 0;
		c1.fill = GridBagConstraints.NONE;

		// set the labels
		JLabel label = new JLabel("Customer");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
				Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0));
		label = new JLabel("Name");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
				Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 2, 0));
		label = new JLabel("Start Date");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
				Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 3, 0));
		label = new JLabel("Allocated People");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
				Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 4, 0));

		// With no tasks, a disabled checkbox and a message spanning the four text columns stand in
		// for rows, the pane collapses and the action buttons are removed; otherwise the pane
		// expands and the buttons are put back.
		if (entries.size() == 0) {

			JCheckBox checkBox = new JCheckBox();
			checkBox.setEnabled(false);
			checkBox.setOpaque(false);
			listPanel.add(checkBox, GridBagUtil.setConstraints(c1, 0, 1));
			listPanel.add(new JLabel("No tasks to do for this job"), GridBagUtil.setConstraints(5,
					1, 1, 4, 1));
			this.setExpanded(false);
			this.remove(buttonPanel);

		} else {

			this.setExpanded(true);
			this.add(buttonPanel);

		}

		// Each entry goes one row below the previous one, starting under the headings, with its
		// checkbox in column 0.
		for (int i = 0; i < entries.size(); i++) {

			TaskFields fields = entries.get(i);
			listPanel.add(fields.checkBox, GridBagUtil.setConstraints(c1, 0, i + 1));
			listPanel.add(fields.customerLabel, GridBagUtil.setConstraints(5, 1, i + 1));
			listPanel.add(fields.nameHyperlink, GridBagUtil.setConstraints(5, 2, i + 1));
			listPanel.add(fields.dueTimeLabel, GridBagUtil.setConstraints(5, 3, i + 1));
			listPanel.add(fields.staffLabel, GridBagUtil.setConstraints(5, 4, i + 1));

		}

	}

	private void setButtonPanel() {
		buttonPanel.add(new JLabel("From Selection:"));
		buttonPanel.add(Box.createHorizontalStrut(8));

		SButton paidButton = new SButton("Mark as complete");
		paidButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				// Only checked rows are collected, so the list is empty when nothing is checked.
				List<TaskEntity> seletedItems = new ArrayList<TaskEntity>();
				for (TaskFields fields : entries) {
					if (fields.checkBox.isSelected()) {
						seletedItems.add(fields.task);
					}
				}
				TaskController.markAsComplete(seletedItems, ancestor);
			}
		});
		buttonPanel.add(paidButton);

		buttonPanel.add(Box.createHorizontalStrut(8));

		SButton deleteButton = new SButton("Delete");
		deleteButton.addActionListener(new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				List<TaskEntity> tasks = new ArrayList<TaskEntity>();
				for (TaskFields fields : entries) {
					if (fields.checkBox.isSelected())
						tasks.add(fields.task);
				}
				TaskController.deleteTasks(tasks, null,  ancestor);
			}
		});
		buttonPanel.add(deleteButton);

	}

	/**
	 * Loads the tasks to do and sorts them by due time. If loading fails, the error is reported
	 * and the rows built so far are returned, possibly none, so refresh still gets a list.
	 */
	private List<TaskFields> createEntries() {

		List<TaskFields> items = new ArrayList<TaskFields>();
		try {

			AlnenorPersistenceManager alnenorPersistenceManager = AlnenorPersistenceManager
					.getInstance();
			List<TaskEntity> tasks = alnenorPersistenceManager.findTasksTodo();

			Collections.sort(tasks, new TaskComparator(TaskComparator.TaskComparatorType.DUE_TIME));

			for (TaskEntity task : tasks) {
				TaskFields taskField = new TaskFields(task, false);
				items.add(taskField);
			}
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		return items;

	}

	/**
	 * Holds one task and the widgets of its row; the widgets are made once per refresh and placed
	 * in the grid by setListPanel.
	 */
	private class TaskFields {

		private TaskEntity task;
		private JCheckBox checkBox;
		private JLabel customerLabel;
		private SHyperlink nameHyperlink;
		private JLabel dueTimeLabel;
		private JLabel staffLabel;

		public TaskFields(TaskEntity task, boolean checked) {
			this.task = task;
			initTaskFields(checked);
		}

		private void initTaskFields(boolean checked) {

			checkBox = new JCheckBox();
			checkBox.setOpaque(false);
			checkBox.setSelected(checked);
			customerLabel = new JLabel(task.getJobId().getCustomerName());

			nameHyperlink = new SHyperlink();
			nameHyperlink.setText(task.getName());

			// add action listener to edit the task
			nameHyperlink.addActionListener(new AlnenorActionListener(null) {
				public void actionPerformed(ActionEvent e) {
					TaskController.createEditTaskPopup(task, ancestor);
				}
			});

			String dueTimeText = "no due date";
			// The due date shows as a highlighted "today" when it falls on the current date, as a
			// formatted date otherwise, or as "no due date" when unset.
			if (task.getDueTimestamp() != null)
				if (DateTimeUtil.isSameDate(task.getDueTimestamp(), DateTimeUtil.getNow())) {
					dueTimeLabel = new JLabel("today");
					dueTimeLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
				} else {
					dueTimeLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(task.getDueTimestamp()));
				}
			else
				dueTimeLabel = new JLabel("no due date");

			// Staff names are joined with " | " and the leading separator is cut off; names A and
			// B give " | A | B", shown as "A | B". With no staff the label is empty.
			String staff = "";
			for (TaskStaffEntity tse : task.getTaskStaffEntityCollection()) {
				staff = staff + " | " + tse.getStaffId().getName();
			}
			staffLabel = new JLabel(staff.length() > 3 ? staff.substring(3) : staff);

		}

	}

}
