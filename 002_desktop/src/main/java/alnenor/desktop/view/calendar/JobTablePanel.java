/*
 * Builds the job calendar grid, with one row per job and one fixed-size cell per date column. A
 * cell is shaded when a task is due that day and shows black tags naming the staff who submitted
 * line items that day. initComponents measures every cell first, then forces all cells, rows and
 * the panel to the largest measured size. That size is exposed through getColumnWidth and
 * getRowHeight, and RowHeaderPanel reads the row height from it. Clicking a cell adds or removes a
 * placeholder task for that job and date through the persistence manager, changing both the job's
 * task collection and the cell's shading.
 */
package alnenor.desktop.view.calendar;

import java.awt.Color;
import java.awt.Component;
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

public class JobTablePanel extends JPanel {
	/**
	 * Column dates in display order. Cell lookups compare these with the day values built by
	 * getBusyDates and getNameMap, so a column only matches when its Date equals what
	 * DateTimeUtil.getMinMillisOf returns.
	 */
	private List<Date> columns;
	/**
	 * May be null; both highlight methods test for that before comparing.
	 */
	private Date selectedDate;
	private Date today;
	/**
	 * Row i shows jobs.get(i), which is also what getValueAt(i) returns.
	 */
	private List<JobEntity> jobs;
	
	/**
	 * Floor for the cell size. initComponents only raises these to the largest preferred cell
	 * size, so after construction they hold the size every cell was forced to.
	 */
	private int width = 100;
	private int height = 62;
	private Border cellBorder;
	/**
	 * Besides painting busy cells, this colour is the state that checkDummyTask reads back from a
	 * cell's background to decide whether a click removes or adds a placeholder task.
	 */
	private Color scheduledBg = new Color(204, 204, 204);
	
	public JobTablePanel(Date selectedDate, Date today, List<Date> columns,
			List<JobEntity> jobs) {
		this.selectedDate = selectedDate;
		this.today = today;
		this.columns = columns;
		this.jobs = jobs;
		initComponents();
	}
	
	protected void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(UIPainter.MAIN_WHITE);
		
		// One border instance is shared by every cell. The green line is outermost, then the white
		// and grey side lines, then 4 pixels of padding inside.
		cellBorder = new SLineBorder(UIPainter.MAIN_GREEN,
				0, 0, 3, 0);
		cellBorder = new CompoundBorder(cellBorder,
				new SLineBorder(Color.WHITE, 0, 1, 0, 1));
		cellBorder = new CompoundBorder(cellBorder,
				new SLineBorder(new Color(204, 204, 204), 0, 1, 0, 1));
		cellBorder = new CompoundBorder(cellBorder,
				new EmptyBorder(4, 4, 4, 4));
		
		int rows = getRowCount();
		int cols = getColumnCount();
		// the extra last column of each row holds the row panel itself
		JPanel[][] cells = new JPanel[rows][cols + 1];
		
		for (int i = 0; i < rows; ++i) {
			JPanel rowPanel = new JPanel();
			rowPanel.setBackground(UIPainter.MAIN_WHITE);
			rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
			rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			cells[i][cols] = rowPanel;
			
			JobEntity job = jobs.get(i);
			// Computed once per job rather than once per cell.
			Set<Date> busyDates = getBusyDates(job);
			Map<Date, Set<String>> nameMap = getNameMap(job);
			
			for (int j = 0; j < cols; ++j) {
				Date date = columns.get(j);
				JPanel tableCell = getTableCell(job, date, busyDates,
						nameMap.get(date));
				
				tableCell.setBorder(cellBorder);
				// Today's and the selected date's columns get pale yellow from getCellBg; every
				// other column gets the main white.
				tableCell.setBackground(getCellBg(j));
				
				cells[i][j] = tableCell;
				
				// This first pass only measures, because the common cell size is known only after
				// every cell is built. For example, cells preferring 120x50 and 90x70 give 120x70
				// for all.
				Dimension d = tableCell.getPreferredSize();
				if (width < d.width) width = d.width;
				if (height < d.height) height = d.height;
			}
		}
		
		// Example: 7 columns and 3 rows at the default 100x62 give a 700x186 table made of 700x62
		// rows.
		Dimension cellSize = new Dimension(width, height);
		Dimension rowSize = new Dimension(width * getColumnCount(), height);
		Dimension tableSize = new Dimension(width * getColumnCount(),
				height * getRowCount());
		
		// Equal minimum, maximum and preferred sizes stop BoxLayout from stretching or shrinking
		// the table and its rows.
		setMinimumSize(tableSize);
		setMaximumSize(tableSize);
		setPreferredSize(tableSize);
		
		for (int i = 0; i < rows; ++i) {
			cells[i][cols].setMinimumSize(rowSize);
			cells[i][cols].setMaximumSize(rowSize);
			cells[i][cols].setPreferredSize(rowSize);
			
			for (int j = 0; j < cols; ++j) {
				cells[i][j].setMinimumSize(cellSize);
				cells[i][j].setMaximumSize(cellSize);
				cells[i][j].setPreferredSize(cellSize);
				
				cells[i][cols].add(cells[i][j]);
			}
			
			cells[i][cols].add(Box.createHorizontalGlue());
			
			add(cells[i][cols]);
		}
		
		add(Box.createVerticalGlue());
	}
	
	private Set<Date> getBusyDates(JobEntity job) {
		Set<Date> dateSet = new HashSet<Date>();
		
		for (TaskEntity task : job.getTaskEntityCollection()) {
			if (task.getDueTimestamp() != null) {
				// Tasks without a due timestamp are skipped, and several tasks due on one day
				// collapse into one entry.
				dateSet.add(DateTimeUtil.getMinMillisOf(task.getDueTimestamp()));
			}
		}
		
		return dateSet;
	}
	
	private Map<Date, Set<String>> getNameMap(JobEntity job) {
		Map<Date, Set<String>> nameMap = new HashMap<Date, Set<String>>();
		
		for (LineItemEntity item : job.getLineItemEntityCollection()) {
			// Line items are grouped by the day value of their submit timestamp. The set keeps
			// each staff name once per day, even when that person submitted several items.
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

	public JPanel getTableCell(final JobEntity job, final Date date,
			Set<Date> busyDates, Set<String> nameSet) {
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new GridLayout(1, 1));
		
		final JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		panel.setLayout(new GridBagLayout());
		
		// A busy cell gets an opaque grey panel; an idle one is transparent, so the column colour
		// set in initComponents shows through.
		if (busyDates.contains(date)) {
			panel.setBackground(scheduledBg);
		} else {
			panel.setOpaque(false);
		}
		
		Date dueDate = job.getDueDate();
		// A not-started job whose due date falls on this column shows only the highlighted label,
		// and that day's staff names are not drawn.
		if (job.getStatus() == JobStatus.NOT_STARTED.value() && dueDate != null
				&& DateTimeUtil.isSameDate(dueDate, date)) {
			JLabel label = new JLabel("Due to start", JLabel.CENTER);
			label.setBackground(UIPainter.HIGHLIGHT_COLOR);
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			label.setOpaque(true);
			panel.add(label, GridBagUtil.setConstraints(8, 0, 0));
		} else if (nameSet != null) {
			int i = 0;
			GridBagConstraints c = (GridBagConstraints) GridBagUtil.LIST_LEFT.clone();
			c.insets = new Insets(0, 0, 0, 0);
			Border border = new EmptyBorder(1, 2, 1, 2);
			
			for (String name : nameSet) {
				JLabel label = new JLabel(name);
				
				label.setOpaque(true);
				label.setBackground(Color.BLACK);
				label.setForeground(Color.WHITE);
				label.setBorder(border);
				label.setMaximumSize(new Dimension(Integer.MAX_VALUE,
						label.getPreferredSize().height));
				
				// Each name gets its own grid row (0, 1, 2 and so on) in HashSet iteration order.
				panel.add(label, GridBagUtil.setConstraints(c, 0, i++));
			}
			
			// An empty label goes in the row just after the last name, at index i.
			panel.add(new JLabel(""), GridBagUtil.setConstraints(
					8, 0, i));			
		}
		
		cellPanel.add(panel);
		// The listener sits on the outer cell panel but passes the inner panel, whose background
		// carries the scheduled state.
		cellPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					checkDummyTask(job, panel, date);
				} catch (Exception ex) {
					// Persistence errors are handed to the application error handler instead of
					// propagating out of the Swing event handler.
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
			}
		});
		
		return cellPanel;
	}
	
	// Toggles the scheduled state of a cell by adding or removing a placeholder task
	private void checkDummyTask(JobEntity job, JPanel panel, Date date)
			throws Exception {
		// A grey background means the cell is scheduled, so this branch tries to clear it.
		if (scheduledBg.equals(panel.getBackground())) {
			Iterator<TaskEntity> iter = job.getTaskEntityCollection().iterator();
			boolean hasTask = false;
			
			while (iter.hasNext()) {
				TaskEntity task = iter.next();
				
				if (DateTimeUtil.isSameDate(
						task.getDueTimestamp(), date)) {
					// Only placeholder tasks, recognised by this exact name, are deleted from
					// storage. Removing them through the iterator also drops them from the job's
					// collection while the loop continues.
					if ("__dummy__task__".equals(task.getName())) {
						AlnenorPersistenceManager.getInstance().remove(task);
						iter.remove();
					} else {
						JOptionPane.showMessageDialog(AlnenorFrame.getInstance(),
								"The task \"" + task.getName() + "\" is due on "
										+ Formats.CAL_DATE_FORMAT.format(date),
								"Information", JOptionPane.INFORMATION_MESSAGE);
						
						// A real task on this day keeps the cell scheduled; the user is only told
						// about it, with one dialog per such task.
						hasTask = true;
					}
				}
			}
			
			// Shading is cleared only when no real task was found on this date.
			if (!hasTask) {
				panel.setOpaque(false);
				panel.setBackground(null);
			}
		} else {
			// An unscheduled cell becomes scheduled by creating a completed placeholder task that
			// is due on this date and linked to the job.
			TaskEntity dummyTask = new TaskEntity();
			
			dummyTask.setCreatedTimestamp(date);
			dummyTask.setDescription("A dummy task");
			dummyTask.setDueTimestamp(date);
			dummyTask.setJobId(job);
			dummyTask.setName("__dummy__task__");
			dummyTask.setStatus(TaskStatus.COMPLETED.value());
			
			AlnenorPersistenceManager.getInstance().persist(dummyTask);
			// Keeping it in the in-memory collection lets a later click on this cell find it and
			// remove it in the branch above.
			job.getTaskEntityCollection().add(dummyTask);
			
			panel.setOpaque(true);
			panel.setBackground(scheduledBg);
		}
	}

	public int getColumnCount() {
		return columns.size();
	}

	public int getRowCount() {
		return jobs.size();
	}

	public String getColumnName(int col) {
		Date date = columns.get(col);
		
		// Today's column is labelled Today instead of a formatted date.
		if (DateTimeUtil.isSameDate(date, today)) {
			return "Today";
		}
		
		return Formats.CAL_DATE_FORMAT.format(date);
	}

	public JobEntity getValueAt(int row) {
		return jobs.get(row);
	}
	
	public int getColumnWidth() {
		return width;
	}
	
	public int getRowHeight() {
		return height;
	}
	
	/**
	 * Same rule as getCellBg: today's and the selected date's column headers get pale yellow, and
	 * the rest get the main green.
	 */
	public Color getColumnTopBg(int column) {
		Date date = columns.get(column);
		
		if (DateTimeUtil.isSameDate(today, date)
				|| (selectedDate != null
						&& DateTimeUtil.isSameDate(selectedDate, date))) {
			return new Color(255, 255, 204);
		}
		
		return UIPainter.MAIN_GREEN;
	}
	
	public Color getCellBg(int column) {
		Date date = columns.get(column);
		
		if (DateTimeUtil.isSameDate(today, date)
				|| (selectedDate != null
						&& DateTimeUtil.isSameDate(selectedDate, date))) {
			return new Color(255, 255, 204);
		}
		
		return UIPainter.MAIN_WHITE;
	}
}
