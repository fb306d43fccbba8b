/*
 * Builds the on-screen column header for a JobTablePanel: one fixed-size cell per column, laid
 * left to right on a green strip, each titled with the column name and coloured by the table's
 * getColumnTopBg. Widths come from the table's column width, so the header stays aligned with the
 * columns beneath it.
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
import alnenor.desktop.view.util.UIPainter;

public class TopHeaderPanel extends JPanel {

    public TopHeaderPanel(JobTablePanel tablePanel) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(UIPainter.MAIN_GREEN);
        // Common border
        Border cellBorder = new EmptyBorder(0, 1, 0, 1);
        // 1 px of outer padding on each side, then a light grey 1 px line on each side; this one
        // Border object is shared by every cell.
        cellBorder = new CompoundBorder(cellBorder, new SLineBorder(new Color(204, 204, 204), 0, 1, 0, 1));
        // Variables
        int cols = tablePanel.getColumnCount();
        int height = 17;
        Dimension cellSize = new Dimension(tablePanel.getColumnWidth(), height);
        // Width is column width times column count, e.g. 7 columns of 100 px give a 700 by 17
        // header.
        Dimension headerSize = new Dimension(tablePanel.getColumnWidth() * cols, height);
        // Setup header
        setMinimumSize(headerSize);
        // Pinning all three sizes keeps the layout from resizing the strip away from the table's
        // width.
        setMaximumSize(headerSize);
        setPreferredSize(headerSize);
        // Header cell
        for (int i = 0; i < cols; i++) {
            JPanel panel = getHeaderCell(tablePanel.getColumnName(i));
            panel.setBorder(cellBorder);
            panel.setMinimumSize(cellSize);
            panel.setMaximumSize(cellSize);
            panel.setPreferredSize(cellSize);
            panel.setBackground(tablePanel.getColumnTopBg(i));
            add(panel);
        }
        // Add glue at the end just in case there are more space
        add(Box.createHorizontalGlue());
    }

    private JPanel getHeaderCell(String title) {
        JPanel cellPanel = new JPanel();
        // Title centred with no horizontal gap and 1 px of vertical gap.
        cellPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 1));
        cellPanel.add(new JLabel(title));
        return cellPanel;
    }
}
