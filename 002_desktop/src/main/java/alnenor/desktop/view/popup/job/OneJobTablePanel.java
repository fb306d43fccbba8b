/*
 * Builds a one-row grid of day cells for a single job, one column per date, and lets a click on a
 * cell add or remove a placeholder task on that day. initComponents shades days on which a task is
 * due and lists, per day, the staff names from line items. It then forces every cell to the
 * largest preferred size found. The click handler uses a cell's grey background as its state: grey
 * removes dummy tasks, anything else persists a new one. The handler keeps the job's task
 * collection in step with storage. Public getters expose column labels, cell size and colours.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.JobStatus;
import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class OneJobTablePanel extends JPanel {
	private PopCalendarViewPanel topWindow;
	private List<Date> columns;
	private Date selectedDate;
	private Date today;
	private JobEntity job;
	/**
	 * Starting minimums; initComponents only grows width and height, never shrinks them.
	 */
	private int width = 100;
	private int height = 62;
	private Border cellBorder;
	/**
	 * Marks days with a task due; checkDummyTask compares against this exact colour to decide
	 * which way to toggle.
	 */
	private Color scheduledBg = new Color(0xcc, 0xcc, 0xcc);

	public OneJobTablePanel(PopCalendarViewPanel topWindow, Date selectedDate, Date today, List<Date> columns, JobEntity job) {
		this.topWindow = topWindow;
		this.selectedDate = selectedDate;
		this.today = today;
		this.columns = columns;
		this.job = job;
		initComponents();
	}

	protected void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(UIPainter.MAIN_WHITE);

		// Layers from outside in: a 3 px green bottom line, white then grey 1 px side lines, and 4
		// px padding. One border instance is shared by every cell.
		cellBorder = new SLineBorder(UIPainter.MAIN_GREEN, 0, 0, 3, 0);
		cellBorder = new CompoundBorder(cellBorder, new SLineBorder(Color.WHITE, 0, 1, 0, 1));
		cellBorder = new CompoundBorder(cellBorder, new SLineBorder(new Color(0xcc, 0xcc, 0xcc), 0, 1, 0, 1));
		cellBorder = new CompoundBorder(cellBorder, new EmptyBorder(4, 4, 4, 4));

		int rows = getRowCount();
		int cols = getColumnCount();

		// the extra last column of each row holds the row panel itself
		JPanel[][] cells = new JPanel[rows][cols + 1];
		for (int i = 0; i < rows; i++) {
			JPanel rowPanel = new JPanel();
			rowPanel.setBackground(UIPainter.MAIN_WHITE);
			rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
			rowPanel.setAlignmentX(LEFT_ALIGNMENT);
			cells[i][cols] = rowPanel;

			// Recomputed for each row; with one row this happens once.
			Set<Date> busyDates = getBusyDates(job);
			Map<Date, Set<String>> nameMap = getNameMap(job);
			for (int j = 0; j < cols; j++) {
				Date date = columns.get(j);
				JPanel tableCell = getTableCell(job, date, busyDates, nameMap.get(date));
				tableCell.setBorder(cellBorder);
				tableCell.setBackground(getCellBg(j));
				cells[i][j] = tableCell;

				// Every cell is later forced to the largest size seen. If one cell lists three
				// names and needs 80 px, all cells become 80 px tall instead of 62.
				Dimension d = tableCell.getPreferredSize();
				if (width < d.width) {
					width = d.width;
				}
				if (height < d.height) {
					height = d.height;
				}
			}
		}

		Dimension cellSize = new Dimension(width, height);
		// For example, 7 columns at 100 px give a row of 700 x 62.
		Dimension rowSize = new Dimension(width * getColumnCount(), height);
		Dimension tableSize = new Dimension(width * getColumnCount(), height * getRowCount());
		setMinimumSize(tableSize);
		setMaximumSize(tableSize);
		setPreferredSize(tableSize);

		for (int i = 0; i < rows; i++) {
			cells[i][cols].setMinimumSize(rowSize);
			cells[i][cols].setMaximumSize(rowSize);
			cells[i][cols].setPreferredSize(rowSize);
			for (int j = 0; j < cols; j++) {
				cells[i][j].setMinimumSize(cellSize);
				cells[i][j].setMaximumSize(cellSize);
				cells[i][j].setPreferredSize(cellSize);
				cells[i][cols].add(cells[i][j]);
			}
			// Glue after the cells, and after the rows, absorbs leftover space so cells keep their
			// fixed size.
			cells[i][cols].add(Box.createHorizontalGlue());
			add(cells[i][cols]);
		}
		add(Box.createVerticalGlue());
	}

	/**
	 * Due timestamps are normalised with DateTimeUtil.getMinMillisOf and tasks without one are
	 * skipped. getTableCell looks up the raw column date, so a cell is shaded only when that date
	 * equals the normalised value.
	 */
	private Set<Date> getBusyDates(JobEntity job) {
		Set<Date> dateSet = new HashSet<Date>();
		for (TaskEntity task : job.getTaskEntityCollection()) {
			if (task.getDueTimestamp() != null) {
				dateSet.add(DateTimeUtil.getMinMillisOf(task.getDueTimestamp()));
			}
		}
		return dateSet;
	}

	/**
	 * Groups staff names by normalised submit day. The set collapses repeated names, and days with
	 * no line items have no entry, so getTableCell receives null for them.
	 */
	private Map<Date, Set<String>> getNameMap(JobEntity job) {
		Map<Date, Set<String>> nameMap = new HashMap<Date, Set<String>>();
		for (LineItemEntity item : job.getLineItemEntityCollection()) {
			Date date = DateTimeUtil.getMinMillisOf(item.getSubmitTimestamp());
			Set<String> nameSet = nameMap.get(date);
			if (nameSet == null) {
				nameSet = new HashSet<String>();
				nameMap.put(date, nameSet);
			}
			nameSet.add(item.getStaffId().getName());
		}

		return nameMap;
	}

	public JPanel getTableCell(final JobEntity job, final Date date, final Set<Date> busyDates, final Set<String> nameSet) {
		final JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new GridLayout(1, 1));

		final JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		panel.setLayout(new GridBagLayout());

		// Cells with no task due stay transparent and show the column colour from getCellBg.
		if (busyDates.contains(date)) {
			panel.setBackground(scheduledBg);
		}
		else {
			panel.setOpaque(false);
		}

		Date dueDate = job.getDueDate();
		// A job not yet started whose due date falls on this day shows "Due to start" instead of
		// any staff names.
		if (job.getStatus() == JobStatus.NOT_STARTED.value() && dueDate != null && DateTimeUtil.isSameDate(dueDate, date)) {
			JLabel label = new JLabel("Due to start", SwingConstants.CENTER);
			label.setBackground(UIPainter.HIGHLIGHT_COLOR);
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			label.setOpaque(true);
			panel.add(label, GridBagUtil.setConstraints(8, 0, 0));
		}
		else if (nameSet != null) {
			int i = 0;
			// Cloned so the shared LIST_LEFT constraints are not altered.
			GridBagConstraints c = (GridBagConstraints) GridBagUtil.LIST_LEFT.clone();
			c.insets = new Insets(0, 0, 0, 0);
			Border border = new EmptyBorder(1, 2, 1, 2);
			for (String name : nameSet) {
				JLabel label = new JLabel(name);
				label.setOpaque(true);
				label.setBackground(Color.BLACK);
				label.setForeground(Color.WHITE);
				label.setBorder(border);
				label.setMaximumSize(new Dimension(Integer.MAX_VALUE, label.getPreferredSize().height));
				panel.add(label, GridBagUtil.setConstraints(c, 0, i));
				i++;
			}
			// A trailing empty label in the row after the last name.
			panel.add(new JLabel(""), GridBagUtil.setConstraints(8, 0, i));
		}
		cellPanel.add(panel);
		// The click listener is on the outer cell. Any failure, including a persistence error, is
		// reported through Main.handleAppError.
		cellPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					checkDummyTask(job, panel, date);
				}
				catch (Exception ex) {
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
			}
		});

		return cellPanel;
	}

	/**
	 * On a grey cell, every dummy task due that day is deleted from storage and from the
	 * collection. Each real task due that day is announced in a message and keeps the shading. On
	 * any other cell, a completed dummy task due that day is persisted and the cell turns grey.
	 * Clicking an empty day twice adds and then removes the dummy task, clearing the shade.
	 */
	private void checkDummyTask(final JobEntity job, final JPanel panel, final Date date) throws Exception {
		if (scheduledBg.equals(panel.getBackground())) {
			Iterator<TaskEntity> iter = job.getTaskEntityCollection().iterator();
			boolean hasTask = false;
			while (iter.hasNext()) {
				TaskEntity task = iter.next();
				if (DateTimeUtil.isSameDate(task.getDueTimestamp(), date)) {
					if ("__dummy__task__".equals(task.getName())) {
						AlnenorPersistenceManager.getInstance().remove(task);
						// Removing through the iterator lets the collection shrink during the
						// loop.
						iter.remove();
					}
					else {
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "The task \"" + task.getName() + "\" is due on " + Formats.CAL_DATE_FORMAT.format(date), "Information", JOptionPane.INFORMATION_MESSAGE);
						hasTask = true;
					}
				}
			}
			if (!hasTask) {
				panel.setOpaque(false);
				panel.setBackground(null);
			}
		}
		else {
			TaskEntity dummyTask = new TaskEntity();
			dummyTask.setCreatedTimestamp(date);
			dummyTask.setDescription("A dummy task");
			dummyTask.setDueTimestamp(date);
			dummyTask.setJobId(job);
			dummyTask.setName("__dummy__task__");
			dummyTask.setStatus(TaskStatus.COMPLETED.value());
			AlnenorPersistenceManager.getInstance().persist(dummyTask);
			job.getTaskEntityCollection().add(dummyTask);
			panel.setOpaque(true);
			panel.setBackground(scheduledBg);
		}
	}

	public int getColumnCount() {
		return columns.size();
	}

	public int getRowCount() {
		// Always one row: this job.
		return 1;
	}

	public String getColumnName(int col) {
		Date date = columns.get(col);
		if (DateTimeUtil.isSameDate(date, today)) {
			return "Today";
		}
		return Formats.CAL_DATE_FORMAT.format(date);
	}

	/**
	 * The row index is ignored, because the only row is this job.
	 */
	public JobEntity getValueAt(int row) {
		return job;
	}

	public int getColumnWidth() {
		return width;
	}

	public int getRowHeight() {
		return height;
	}

	public Color getColumnTopBg(int column) {
		Date date = columns.get(column);
		// Today's column and the selected date's column (if any) get a pale yellow header; all
		// others get green.
		if (DateTimeUtil.isSameDate(today, date) || (selectedDate != null && DateTimeUtil.isSameDate(selectedDate, date))) {
			return new Color(255, 255, 204);
		}
		return UIPainter.MAIN_GREEN;
	}

	public Color getCellBg(int column) {
		Date date = columns.get(column);
		// The same rule for cell bodies, with white as the default.
		if (DateTimeUtil.isSameDate(today, date) || (selectedDate != null && DateTimeUtil.isSameDate(selectedDate, date))) {
			return new Color(255, 255, 204);
		}
		return UIPainter.MAIN_WHITE;
	}
}
