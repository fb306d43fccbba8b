/*
 * Builds the printed column header for a JobTablePrint: one fixed-size cell per column, left to
 * right, each a dark cell with the column name in white. Cell width comes from the table's column
 * width so titles line up with the printed columns; unlike the screen header, every cell gets the
 * same background rather than a per-column one.
 */
package alnenor.desktop.view.calendar;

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

public class TopHeaderPrint extends JPanel {

    public TopHeaderPrint(JobTablePrint tablePanel) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(Color.WHITE);
        // Common border
        Border cellBorder = new EmptyBorder(0, 1, 0, 1);
        // Same padding-then-line border as the screen header but with a darker grey line, shared
        // by all cells.
        cellBorder = new CompoundBorder(cellBorder, new SLineBorder(new Color(153, 153, 153), 0, 1, 0, 1));
        // Variables
        int cols = tablePanel.getColumnCount();
        int height = 17;
        Dimension cellSize = new Dimension(tablePanel.getColumnWidth(), height);
        // Total width is column width times column count; the height is fixed at 17 px, and
        // WorkWeekPopup reads it back to size its corner panel.
        Dimension headerSize = new Dimension(tablePanel.getColumnWidth() * cols, height);
        // Setup header
        setMinimumSize(headerSize);
        setMaximumSize(headerSize);
        setPreferredSize(headerSize);
        // Header cell
        for (int i = 0; i < cols; i++) {
            JPanel panel = getHeaderCell(tablePanel.getColumnName(i));
            panel.setBorder(cellBorder);
            panel.setMinimumSize(cellSize);
            panel.setMaximumSize(cellSize);
            panel.setPreferredSize(cellSize);
            panel.setBackground(new Color(51, 51, 51));
            add(panel);
        }
        // Add glue at the end just in case there are more space
        add(Box.createHorizontalGlue());
    }

    private JPanel getHeaderCell(String title) {
        JPanel cellPanel = new JPanel();
        cellPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
        JLabel titleLabel = new JLabel(title);
        // White text keeps the titles readable on the dark cell background.
        titleLabel.setForeground(Color.WHITE);
        cellPanel.add(titleLabel);
        return cellPanel;
    }
}
