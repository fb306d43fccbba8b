/*
 * Builds the fixed-width row header that sits left of a printed job table, one stacked cell per
 * table row. The constructor reads row height, row count and each row's JobEntity from the
 * JobTablePrint it is given, so each header cell lines up with its table row. getHeaderCell turns
 * one job into a two-row cell and applies the border field, which is why the border is built
 * before the loop that creates the cells.
 */
package alnenor.desktop.view.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.util.UIPainter;

public class RowHeaderPrint extends JPanel {
    /**
     * One border object, set on every cell: a thick bottom line, 1 px of padding on the right,
     * then a thin right line.
     */
    private Border border;

    public RowHeaderPrint(JobTablePrint tablePanel) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(Color.WHITE);
        // Outer line border
        border = new SLineBorder(new Color(102, 102, 102), 0, 0, 3, 0);
        // Add an empty border for padding between cells
        border = new CompoundBorder(border, new EmptyBorder(0, 0, 0, 1));
        // Add inner border
        border = new CompoundBorder(border, new SLineBorder(new Color(153, 153, 153), 0, 0, 0, 1));
        // Variables
        int height = tablePanel.getRowHeight();
        int rows = tablePanel.getRowCount();
        Dimension cellSize = new Dimension(240, height);
        // The header is as tall as all rows together; with 50 px rows and 10 rows it is 240 by
        // 500.
        Dimension headerSize = new Dimension(240, height * rows);
        // Setup header
        setMinimumSize(headerSize);
        // Minimum, maximum and preferred sizes are all pinned so the parent layout can neither
        // stretch nor shrink the header out of line with the table.
        setMaximumSize(headerSize);
        setPreferredSize(headerSize);
        // Header cell
        for (int i = 0; i < rows; i++) {
            JPanel panel = getHeaderCell(tablePanel.getValueAt(i));
            panel.setMinimumSize(cellSize);
            panel.setMaximumSize(cellSize);
            panel.setPreferredSize(cellSize);
            add(panel);
        }
        // Add glue at the end just in case there are more space
        add(Box.createVerticalGlue());
    }

    public JPanel getHeaderCell(JobEntity job) {
        // Main panel
        JPanel cellPanel = new JPanel();
        cellPanel.setBorder(border);
        cellPanel.setBackground(Color.WHITE);
        cellPanel.setLayout(new BoxLayout(cellPanel, BoxLayout.Y_AXIS));
        // Row 1
        JPanel titlePanel = new JPanel();
        titlePanel.setBackground(Color.WHITE);
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.setBorder(new EmptyBorder(4, 8, 4, 8));
        // Left box - for icon
        JLabel statusIcon = new JLabel();
        titlePanel.add(statusIcon);
        statusIcon.setIcon(UIPainter.ACTIVE_SML_IMAGE);
        // Gap
        titlePanel.add(Box.createHorizontalStrut(4));
        // ID
        JLabel idLabel = new JLabel("Job " + job.getJobId());
        // Bold and two points larger than the label's default font, e.g. 12 becomes 14.
        idLabel.setFont(idLabel.getFont().deriveFont(Font.BOLD).deriveFont(idLabel.getFont().getSize() + 2f));
        titlePanel.add(idLabel);
        // Gap
        titlePanel.add(Box.createHorizontalStrut(16));
        // Dates
        if (job.getStatus() == JobStatus.ACTIVE.value() && job.getDueDate() != null) {
            // Only active or not-started jobs with a due date get a date label; any other status,
            // or a null date, leaves just the icon and id in this row.
            titlePanel.add(new JLabel("Started at " + Formats.SIMPLE_DATE_FORMAT.format(job.getDueDate())));
        } else if (job.getStatus() == JobStatus.NOT_STARTED.value() && job.getDueDate() != null) {
            titlePanel.add(new JLabel("Due to start at " + Formats.SIMPLE_DATE_FORMAT.format(job.getDueDate())));
        }
        // Row 2
        JTextArea messageArea = new JTextArea(job.getName());
        // Transparent, read-only and unfocusable, the text area acts as a label that wraps long
        // names at word boundaries.
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setFocusable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setBorder(new EmptyBorder(0, 8, 4, 8));
        // Setup row 1
        titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        cellPanel.add(titlePanel);
        // Setup row 2
        messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        cellPanel.add(messageArea);
        return cellPanel;
    }
}
