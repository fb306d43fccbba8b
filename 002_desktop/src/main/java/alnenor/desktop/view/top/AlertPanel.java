/*
 * Lists jobs whose start date has passed. Each row has a check box, the customer and job title,
 * and the due date, and two buttons pass the checked jobs to AlertController as either active or
 * ignored. The constructor builds the fixed layout and the row objects, sorted by due date, but
 * the grid stays empty until refresh is called. Each refresh drops the checked rows, rebuilds the
 * grid from the rows that remain and caps the list height. The button listeners and refresh share
 * the entries list.
 */
package alnenor.desktop.view.top;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.Formats;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.alert.AlertController;
import alnenor.desktop.entity.job.JobComparator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;

public class AlertPanel extends SPanel {

    /**
     * Passed unchanged to AlertController, together with ancestor, by both button actions.
     */
    private JFrame owner;

    private Refreshable ancestor;

    /**
     * This is the caller's own list, and createEntries sorts it in place by due date, so the
     * caller sees the new order too.
     */
    private List<JobEntity> alertJobs;

    /**
     * Holds one row per job in due-date order. After construction it only shrinks, because refresh
     * removes the checked rows from it.
     */
    private List<JobAlertFields> entries;

    private JPanel listPanel;

    private JScrollPane scrollPane;

    public AlertPanel(Color bgColor, JFrame owner, Refreshable ancestor, List<JobEntity> alertJobs) {
        super(bgColor);
        this.owner = owner;
        this.ancestor = ancestor;
        this.alertJobs = alertJobs;
        initComponents();
    }

    protected final void initComponents() {
        setBackground(bgColor);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(10, 10, 10, 10));

        JLabel label = new JLabel(
                "The jobs below have a start date that has passed. Please mark jobs as active if appropriate.");
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(label);
        add(Box.createVerticalStrut(8));

        // Filled by setListPanel, which runs only from refresh, so the scroll pane shows nothing
        // before the first refresh.
        listPanel = new JPanel(new GridBagLayout());
        listPanel.setOpaque(false);

        scrollPane = new JScrollPane(listPanel);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        // The panel, scroll pane and viewport are all non-opaque and the border is removed, so the
        // list shows this panel's background color.
        scrollPane.setBorder(null);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(scrollPane);
        add(Box.createVerticalStrut(16));

        JPanel buttonPanel = getButtonPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        add(buttonPanel);

        // Built after the buttons, which works because their listeners read entries only when
        // clicked.
        entries = createEntries();

    }

    public void refresh(boolean fromParent) {

        // Iterator.remove drops checked rows during the walk without a
        // ConcurrentModificationException. For example, three rows with the second one checked
        // leave two rows.
        if (entries != null) {
            Iterator<JobAlertFields> iter = entries.iterator();
            while (iter.hasNext()) {
                if(iter.next().checkBox.isSelected()) {
                    iter.remove();
                }
            }
        }

        setListPanel();

        // Caps the list's preferred height at 400 pixels. A preferred height of 520 becomes 400
        // and the list scrolls, while a preferred height of 250 stays 250.
        int maxHeight = scrollPane.getPreferredSize().height > 400 ? 400 : scrollPane
                .getPreferredSize().height;
        scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, maxHeight));

        // When a parent refreshes this panel, validate and repaint are skipped and left to that
        // parent.
        if (!fromParent) {
            validate();
            repaint();
        }
    }

    private JPanel setListPanel() {
        // Clearing first lets each refresh add the same components again without duplicating them.
        listPanel.removeAll();

        // Cloned so the shared LIST_CENTER constant keeps its values. A weightx of 0 and a fill of
        // NONE keep the check box column narrow.
        GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        c1.weightx = 0.0;
        c1.fill = GridBagConstraints.NONE;

        JLabel label = new JLabel("Customer & job title");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f)
                .deriveFont(Font.BOLD));
        // Row 0 holds the headers over columns 1 and 2. Column 0 has no header because it holds
        // the check boxes.
        listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0));

        label = new JLabel("Start Date");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f)
                .deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 2, 0));

        // Entry i goes to row i + 1, below the headers. With no entries, only the header row is
        // shown.
        for (int i = 0; i < entries.size(); i++) {
            JobAlertFields fields = entries.get(i);
            listPanel.add(fields.checkBox, GridBagUtil.setConstraints(c1, 0, i + 1));
            listPanel.add(fields.titleLabel, GridBagUtil.setConstraints(5, 1, i + 1));
            listPanel.add(fields.dueTimeLabel, GridBagUtil.setConstraints(5, 2, i + 1));
          }

        return listPanel;
    }

    private JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        JPanel uppperPanel = new JPanel();
        uppperPanel.setOpaque(false);
        uppperPanel.setLayout(new BoxLayout(uppperPanel, BoxLayout.X_AXIS));

        SButton paidButton = new SButton("Mark as active");
        paidButton.addActionListener(new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {

                // Collects the checked jobs at click time, in row order. If none are checked, an
                // empty list is still passed on.
                List<JobEntity> selected = new ArrayList<JobEntity>();
                for (JobAlertFields entry : entries) {
                    if (entry.checkBox.isSelected()) {
                        selected.add(entry.job);
                    }
                }

                AlertController.markAsActive(selected, owner, ancestor);
            }
        });
        uppperPanel.add(paidButton);
        uppperPanel.add(Box.createHorizontalStrut(8));

        SButton deleteButton = new SButton("Ignore next time");
        deleteButton.addActionListener(new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {

                // Collects the checked jobs the same way as the first button, but hands them to
                // markAsIgnore.
                List<JobEntity> selected = new ArrayList<JobEntity>();
                for (JobAlertFields entry : entries) {
                    if (entry.checkBox.isSelected()) {
                        selected.add(entry.job);
                    }
                }

                AlertController.markAsIgnore(selected, owner, ancestor);
            }
        });
        uppperPanel.add(deleteButton);

        uppperPanel.add(Box.createHorizontalGlue());
        uppperPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPanel.add(uppperPanel);
        buttonPanel.add(Box.createVerticalStrut(16));

        return buttonPanel;
    }

    private List<JobAlertFields> createEntries() {
        // Sorting changes alertJobs itself before any rows are built, so the row order follows the
        // DUE_DATE ordering of JobComparator.
        Collections.sort(alertJobs, new JobComparator(
                JobComparator.JobComparatorType.DUE_DATE));
        List<JobAlertFields> items = new ArrayList<JobAlertFields>();
        for (JobEntity job : alertJobs) {
            JobAlertFields taskField = new JobAlertFields(job, false);
            items.add(taskField);
        }
        return items;
    }

    /**
     * Holds one job with its check box and two labels. setListPanel places these same component
     * objects on every rebuild, so the check state survives a refresh.
     */
    private class JobAlertFields {

        private JobEntity job;
        private JCheckBox checkBox;
        private JLabel titleLabel;
        private JLabel dueTimeLabel;

        public JobAlertFields(JobEntity job, boolean checked) {
            this.job = job;
            initJobFields(checked);
        }

        private void initJobFields(boolean checked) {
            checkBox = new JCheckBox();
            checkBox.setOpaque(false);
            checkBox.setSelected(checked);

            // The title is the customer name, a spaced dash, then the job name, for example "North
            // Depot - Fit-out".
            titleLabel = new JLabel(job.getCustomerName() + " - " + job.getName());

            // The date column formats getDueDate with the shared SIMPLE_DATE_FORMAT.
            dueTimeLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(job.getDueDate()));

        }
    }

}
