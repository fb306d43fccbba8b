/*
 * Builds a non-interactive copy of the job calendar grid, with one row per job and one cell per
 * date. Days with a due task get grey shading, and each cell holds at most three staff-name tags.
 * Cells are measured first, then every cell, row and the whole panel are fixed to the largest
 * measured size. It uses greys and white throughout, has no today or selected-date highlighting,
 * no due-to-start label and no click handling.
 */
package alnenor.desktop.view.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.view.util.GridBagUtil;

public class JobTablePrint extends JPanel {
	private List<Date> columns;
	private List<JobEntity> jobs;

	/**
	 * Floor for the cell size, raised to the largest preferred cell size during initComponents.
	 */
	private int width = 100;
	private int height = 62;
	private Border cellBorder;

	public JobTablePrint(List<Date> columns, List<JobEntity> jobs) {
		this.columns = columns;
		this.jobs = jobs;
		initComponents();
	}

	protected void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.WHITE);

		// Same layer order as the on-screen table, outermost first, with a dark grey in place of
		// the green.
		cellBorder = new SLineBorder(new Color(102, 102, 102), 0, 0, 3, 0);
		cellBorder = new CompoundBorder(cellBorder, new SLineBorder(
				Color.WHITE, 0, 1, 0, 1));
		cellBorder = new CompoundBorder(cellBorder, new SLineBorder(new Color(
				153, 153, 153), 0, 1, 0, 1));
		cellBorder = new CompoundBorder(cellBorder,
				new EmptyBorder(4, 4, 4, 4));

		int rows = getRowCount();
		int cols = getColumnCount();
		// the extra last column of each row holds the row panel itself
		JPanel[][] cells = new JPanel[rows][cols + 1];

		for (int i = 0; i < rows; ++i) {
			JPanel rowPanel = new JPanel();
			rowPanel.setBackground(Color.WHITE);
			rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
			rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

			cells[i][cols] = rowPanel;

			JobEntity job = jobs.get(i);
			Set<Date> busyDates = getBusyDates(job);
			Map<Date, Set<String>> nameMap = getNameMap(job);

			for (int j = 0; j < cols; ++j) {
				Date date = columns.get(j);
				JPanel tableCell = getTableCell(job, date, busyDates,
						nameMap.get(date));

				tableCell.setBorder(cellBorder);
				// Every column gets the same white background, so no date is highlighted.
				tableCell.setBackground(Color.WHITE);

				cells[i][j] = tableCell;

				// This first pass only measures; the second loop applies the largest size found to
				// every cell.
				Dimension d = tableCell.getPreferredSize();
				if (width < d.width)
					width = d.width;
				if (height < d.height)
					height = d.height;
			}
		}

		Dimension cellSize = new Dimension(width, height);
		Dimension rowSize = new Dimension(width * getColumnCount(), height);
		// Example: 5 columns and 2 rows at 100x62 give a 500x124 table.
		Dimension tableSize = new Dimension(width * getColumnCount(), height
				* getRowCount());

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
			// Tasks without a due timestamp are skipped, and several tasks due on one day become
			// one entry.
			if (task.getDueTimestamp() != null) {
				dateSet.add(DateTimeUtil.getMinMillisOf(task.getDueTimestamp()));
			}
		}

		return dateSet;
	}

	private Map<Date, Set<String>> getNameMap(JobEntity job) {
		Map<Date, Set<String>> nameMap = new HashMap<Date, Set<String>>();

		for (LineItemEntity item : job.getLineItemEntityCollection()) {
			// Staff names are grouped by the day of each line item's submit timestamp, with each
			// name kept once per day.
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

	public JPanel getTableCell(JobEntity job, Date date,
			Set<Date> busyDates, Set<String> nameSet) {
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new GridLayout(1, 1));

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		panel.setLayout(new GridBagLayout());

		// Busy days get an opaque grey panel; other cells stay transparent over the white cell.
		if (busyDates.contains(date)) {
			panel.setBackground(new Color(204, 204, 204));
		} else {
			panel.setOpaque(false);
		}

		// Names are shown whenever line items exist for the date, whatever the job's status.
		if (nameSet != null) {
			int i = 0;
			GridBagConstraints c = (GridBagConstraints) GridBagUtil.LIST_LEFT
					.clone();
			c.insets = new Insets(0, 0, 0, 0);
			Border border = new EmptyBorder(1, 2, 1, 2);

			for (String name : nameSet) {
				JLabel label = new JLabel(name);

				label.setOpaque(true);
				label.setBackground(Color.BLACK);
				label.setForeground(Color.WHITE);
				label.setBorder(border);
				label.setMaximumSize(new Dimension(Integer.MAX_VALUE, label
						.getPreferredSize().height));

				panel
						.add(label, GridBagUtil.setConstraints(c, 0, i++));
				
				// A cell lists at most three names; because nameSet is a HashSet, its iteration
				// order decides which three appear.
				if (i == 3) {
					break;
				}
			}

			// The empty label lands in the row after the last name shown, which is index 3 at
			// most.
			panel.add(new JLabel(""), GridBagUtil.setConstraints(
					8, 0, i));
		}

		cellPanel.add(panel);

		return cellPanel;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public int getRowCount() {
		return jobs.size();
	}

	public String getColumnName(int col) {
		// Always a formatted date; there is no Today label here.
		return Formats.CAL_DATE_FORMAT.format(columns.get(col));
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
}
