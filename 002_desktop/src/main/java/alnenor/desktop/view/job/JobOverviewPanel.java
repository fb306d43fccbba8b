/*
 * Stacks the job header above a scrolling job list, with vertical glue underneath taking any
 * leftover height. Both children are the shared singleton panels. refresh redraws them with
 * fromParent true, so they skip their own validate and repaint. It then re-caps their sizes and
 * does one validate and repaint itself, unless a parent will do it.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.view.util.UIPainter;

public class JobOverviewPanel extends SPanel {

    private JobHeaderPanel headerPanel;
    private JobListPanel jobsListPanel;
    private JScrollPane scrollPane;
    private static JobOverviewPanel instance;

    private JobOverviewPanel(Color bgColor) {
        super(bgColor);
        initComponents();
    }

    public static JobOverviewPanel getInstance() {
        if (instance == null) {
            instance = new JobOverviewPanel(UIPainter.MAIN_WHITE);
        }
        return instance;
    }

    @Override
    protected void initComponents() {
        this.setBackground(bgColor);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        headerPanel = JobHeaderPanel.getInstance();
        // Capped at its preferred height so the BoxLayout cannot stretch the header; left
        // alignment keeps it in line with the scroll pane.
        headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                headerPanel.getPreferredSize().height));
        headerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(headerPanel);

        jobsListPanel = JobListPanel.getInstance();
        scrollPane = new JScrollPane(jobsListPanel);
        scrollPane.setOpaque(false);
        scrollPane.setBorder(new EmptyBorder(8, 8, 8, 8));
        scrollPane.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                scrollPane.getPreferredSize().height));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(scrollPane);
        add(Box.createVerticalGlue());

    }

    @Override
    public void refresh(boolean fromParent) {
        // refresh components
        headerPanel.refresh(true);
        jobsListPanel.refresh(true);
        // The list's height cap is reset to its new preferred height after its rows were rebuilt.
        jobsListPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                jobsListPanel.getPreferredSize().height));
        // The scroll pane's cap follows the rows just laid out; capped once at start, with no
        // rows yet, it would show only a few rows.
        scrollPane.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                scrollPane.getPreferredSize().height));

        if (fromParent == false) {
            validate();
            repaint();
        }
    }

}
