/*
 * Builds the on-screen column header row for a OneJobTablePanel: one centred title cell per table
 * column, laid out horizontally at the table's column width and a fixed 17px height. Each cell
 * takes its background colour from the table for that column index.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.view.util.UIPainter;

public class JobTopHeaderPanel extends JPanel {

	public JobTopHeaderPanel(OneJobTablePanel tablePanel) {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBackground(UIPainter.MAIN_GREEN);

		// One border instance shared by all cells: a 1px gap either side, then a grey 1px line on
		// the left and right edges.
		Border cellBorder = new EmptyBorder(0, 1, 0, 1);
		cellBorder = new CompoundBorder(cellBorder, new SLineBorder(new Color(0xcccccc), 0, 1, 0, 1));

		JPanel panel;
		int cols = tablePanel.getColumnCount();
		// Height is fixed, e.g. 7 columns of 40px width give a 280x17 header.
		int height = 17;
		Dimension cellSize = new Dimension(tablePanel.getColumnWidth(), height);
		Dimension headerSize = new Dimension(tablePanel.getColumnWidth() * cols, height);

		setMinimumSize(headerSize);
		setMaximumSize(headerSize);
		setPreferredSize(headerSize);

		for (int i = 0; i < cols; i++) {
			panel = getHeaderCell(tablePanel.getColumnName(i));

			panel.setBorder(cellBorder);

			panel.setMinimumSize(cellSize);
			panel.setMaximumSize(cellSize);
			panel.setPreferredSize(cellSize);
			panel.setBackground(tablePanel.getColumnTopBg(i));

			add(panel);
		}

		// Absorbs extra width after the last column so the cells stay at their fixed size.
		this.add(Box.createHorizontalGlue());
	}

	private JPanel getHeaderCell(String title) {
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
		cellPanel.add(new JLabel(title));
		return cellPanel;
	}
}
