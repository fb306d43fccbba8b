/*
 * Builds a fixed-size, printable grid with one row per job and one column per date, each cell
 * shaded when a task of that job is due on that date and labelled with the names of staff who
 * submitted line items that day. For each job, getBusyDates and getNameMap precompute the lookups,
 * and getTableCell builds each cell from them. Cells are all built and measured before any is
 * added. The largest preferred width and height then become one size that is forced on every cell,
 * row and the whole panel, so BoxLayout lays them out as an even grid.
 */
package alnenor.desktop.view.popup.job;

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

public class OneJobTablePrint extends JPanel
{
	// properties
	private List<Date> columns;
	/**
	 * Starts at the floor set in the constructor and grows to the largest preferred cell size;
	 * getColumnWidth and getRowHeight report the final value.
	 */
	private List<JobEntity> jobs;
	private int width;
	private int height;
	private Border cellBorder;
	
	
	// constructor
	public OneJobTablePrint(List<Date> columns, List<JobEntity> jobs) {
		super();
		
		// Floors for the shared cell size; a smaller preferred size never shrinks a cell below 100
		// by 62.
		this.width = 100;
		this.height = 62;
		
		this.columns = columns;
		this.jobs = jobs;
		
		initComponents();
	}
	
	
	// init GUI
	protected void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		
		// borders
		this.cellBorder = new SLineBorder(new Color(0x66, 0x66, 0x66), 0, 0, 3, 0);
		// CompoundBorder takes the outside border first, so the result is, from outside in: a 3px
		// dark bottom line, white side lines, grey side lines, then 4px padding.
		this.cellBorder = new CompoundBorder(cellBorder, new SLineBorder(Color.WHITE, 0, 1, 0, 1));
		this.cellBorder = new CompoundBorder(cellBorder, new SLineBorder(new Color(0x99, 0x99, 0x99), 0, 1, 0, 1));
		this.cellBorder = new CompoundBorder(cellBorder, new EmptyBorder(4, 4, 4, 4));
		
		int rows = getRowCount();
		int cols = getColumnCount();
		
		// The extra slot at index cols in each row holds that row's panel, so cells and their row
		// travel together until the second pass.
		JPanel[][] cells = new JPanel[rows][cols + 1];
		for(int i=0; i<rows; i++) {
			// create row
			JPanel rowPanel = new JPanel();
			rowPanel.setBackground(Color.WHITE);
			rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
			rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			cells[i][cols] = rowPanel;
			
			// create cells
			JobEntity job = jobs.get(i);
			// Computed once per job and reused for every column, instead of rescanning the job's
			// tasks and items per cell.
			Set<Date> busyDates = getBusyDates(job);
			Map<Date, Set<String>> nameMap = getNameMap(job);
			
			for(int j=0; j<cols; j++) {
				Date date = columns.get(j);
				
				// Lookups match by Date equality, so column dates must be normalized the same way
				// as getMinMillisOf; a day with no line items gives null, which getTableCell
				// handles.
				JPanel tableCell = getTableCell(job, date, busyDates, nameMap.get(date));
				tableCell.setBorder(cellBorder);
				tableCell.setBackground(Color.WHITE);
				cells[i][j] = tableCell;
				
				// compute size
				Dimension d = tableCell.getPreferredSize();
				if(width < d.width) {
					width = d.width;
				}
				if(height < d.height) {
					height = d.height;
				}
			}
		}
		
		// Built only after every cell is measured; e.g. preferred sizes 90x50 and 120x70 give
		// width max(100,90,120)=120 and height max(62,50,70)=70 for all cells.
		Dimension cellSize = new Dimension(width, height);
		Dimension rowSize = new Dimension(width * getColumnCount(), height);
		// With 3 jobs, 7 dates and 120x70 cells this is 840x210.
		Dimension tableSize = new Dimension(width * getColumnCount(), height * getRowCount());
		
		// set size of table
		setMinimumSize(tableSize);
		// Setting minimum, maximum and preferred to the same size stops BoxLayout from stretching
		// or shrinking the table.
		setMaximumSize(tableSize);
		setPreferredSize(tableSize);
		
		// add cells to rows and add rows to tables
		for(int i=0; i<rows; i++) {
			// set row size
			cells[i][cols].setMinimumSize(rowSize);
			cells[i][cols].setMaximumSize(rowSize);
			cells[i][cols].setPreferredSize(rowSize);
			
			// add cells to rows
			for(int j=0; j<cols; j++) {
				// set cell size
				cells[i][j].setMinimumSize(cellSize);
				cells[i][j].setMaximumSize(cellSize);
				cells[i][j].setPreferredSize(cellSize);
				
				// add cell to row
				cells[i][cols].add(cells[i][j]);
			}
			
			// Glue soaks up any width the parent gives beyond the fixed cells, keeping them packed
			// to the left.
			cells[i][cols].add(Box.createHorizontalGlue());
			
			// add row to table
			add(cells[i][cols]);
		}
		
		add(Box.createVerticalGlue());
	}
	
	
	private Set<Date> getBusyDates(JobEntity job) {
		// get dates
		Set<Date> dateSet = new HashSet<Date>();
		// Tasks without a due timestamp are skipped; several tasks due the same day collapse into
		// one set entry.
		for(TaskEntity task : job.getTaskEntityCollection()) {
			if(task.getDueTimestamp() != null) {
				dateSet.add(DateTimeUtil.getMinMillisOf(task.getDueTimestamp()));
			}
		}
		
		return dateSet;
	}
	
	
	private Map<Date, Set<String>> getNameMap(JobEntity job) {
		// get names
		Map<Date, Set<String>> nameMap = new HashMap<Date, Set<String>>();
		for(LineItemEntity item : job.getLineItemEntityCollection()) {
			// get or create name set
			Date date = DateTimeUtil.getMinMillisOf(item.getSubmitTimestamp());
			Set<String> nameSet = nameMap.get(date);
			if(nameSet == null) {
				nameSet = new HashSet<String>();
				nameMap.put(date, nameSet);
			}
			
			// add name to set
			nameSet.add(item.getStaffId().getName());
		}

		return nameMap;
	}

	
	// calendar table cell
    public JPanel getTableCell(JobEntity job, Date date, Set<Date> busyDates, Set<String> nameSet) {
    	// top panel
    	JPanel cellPanel = new JPanel();
    	// A 1x1 GridLayout makes the inner panel fill the whole cell, so the busy shading covers
    	// it.
    	cellPanel.setLayout(new GridLayout(1, 1));

    	// real panel
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		panel.setLayout(new GridBagLayout());
		
		// busy day or not
		if(busyDates.contains(date)) {
			panel.setBackground(new Color(0xCC, 0xCC, 0xCC));
		} else {
			// Transparent so the white cell background shows through on days with no due task.
			panel.setOpaque(false);
		}
		
		if(nameSet != null) {
			// add names, at most three
			int i = 0;
			// Cloned so setting insets and grid positions does not alter the shared LIST_LEFT
			// constant.
			GridBagConstraints c = (GridBagConstraints) GridBagUtil.LIST_LEFT.clone();
			c.insets = new Insets(0, 0, 0, 0);
			Border border = new EmptyBorder(1, 2, 1, 2);
			// HashSet order is unspecified, so which names are shown when there are more than
			// three is not predictable.
			for(String name : nameSet) {
				JLabel label = new JLabel(name);
				label.setOpaque(true);
				label.setBackground(Color.BLACK);
				label.setForeground(Color.WHITE);
				label.setBorder(border); 

				// Unbounded maximum width lets the label widen while keeping its height fixed.
				label.setMaximumSize(new Dimension(Integer.MAX_VALUE, label.getPreferredSize().height));

				panel.add(label, GridBagUtil.setConstraints(c, 0, i));
				
				i += 1;
				if(i == 3) break;
			}
			
			// Placed in the grid row right after the last name label.
			panel.add(new JLabel(""), GridBagUtil.setConstraints(8, 0, i));
		}
		
		cellPanel.add(panel);
		
		return cellPanel;
	}
	

	// getters
	public int getColumnCount() {
		return columns.size();  
	}

	
	public int getRowCount() {
		return jobs.size();
	}


	public String getColumnName(int col) {
		return Formats.CAL_DATE_FORMAT.format(columns.get(col));
	}

	
	public JobEntity getValueAt(int row) {
		return jobs.get(row);
	}


	/**
	 * Meaningful only after initComponents has run, when it holds the final shared cell width.
	 */
	public int getColumnWidth() {
		return width;
	}

	
	public int getRowHeight() {
		return height;
	}
}
