/*
 * Builds the printable column header row for a OneJobTablePrint: one centred white title per table
 * column on a dark grey cell, laid out horizontally at the table's column width and a fixed 17px
 * height. Every cell uses the same colour, unlike the on-screen header's per-column backgrounds.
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

public class JobTopHeaderPrint extends JPanel {

	public JobTopHeaderPrint(OneJobTablePrint tablePanel) {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBackground(Color.WHITE);

		// Shared by all cells: a 1px gap either side wrapping a grey 1px left and right line.
		Border cellBorder = new EmptyBorder(0, 1, 0, 1);
		cellBorder = new CompoundBorder(cellBorder, new SLineBorder(new Color(0x999999), 0, 1, 0, 1));

		JPanel panel;
		int cols = tablePanel.getColumnCount();
		int height = 17;
		Dimension cellSize = new Dimension(tablePanel.getColumnWidth(), height);
		// The total width is the column width times the column count, e.g. 5 columns of 48px give
		// 240x17.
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
			// A fixed dark background for every column, which the white title text set in
			// getHeaderCell relies on for contrast.
			panel.setBackground(new Color(0x333333));

			add(panel);
		}

		this.add(Box.createHorizontalGlue());
	}

	private JPanel getHeaderCell(String title) {
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setForeground(Color.WHITE);
		cellPanel.add(titleLabel);
		return cellPanel;
	}
}
