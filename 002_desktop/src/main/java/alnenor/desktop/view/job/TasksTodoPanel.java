/*
 * Shows a job's unfinished tasks in a collapsible pane, one row per task with a checkbox, a name
 * link, the description, a date and staff names. Each refresh rebuilds the rows from the job's
 * task collection, skipping completed tasks and sorting by due time, so checkbox choices are lost
 * on every refresh. Select All and Clear All set every row's checkbox. The two buttons gather the
 * checked tasks and hand them to the task controller along with the owning details panel. With no
 * rows, the pane collapses and hides its buttons.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.enums.TaskStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.task.TaskController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.task.TaskComparator;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class TasksTodoPanel extends STaskPane {

    private JobEntity job;
    private Color bgColor;
    private List<TaskFields> entries;
    /**
     * Passed to every task controller call, including the edit popup opened from a task name.
     */
    private JobDetailsPanel ancestor;

    private JPanel listPanel, buttonPanel;

    public TasksTodoPanel(Color bgColor, JobEntity job, JobDetailsPanel ancestor) {
        this.job = job;
        this.bgColor = bgColor;
        this.ancestor = ancestor;
        // Stays null until the first refresh builds the rows; the link and button listeners read
        // this field when clicked, so they act on the rows from the latest refresh.
        entries = null;

        initComponents();
    }

    @Override
    protected void initComponents() {
        getContentPane().setBackground(bgColor);

        JPanel hyperlinkPanel = setupHyperlinkPanel();
        add(hyperlinkPanel);

        listPanel = new JPanel(new GridBagLayout());
        listPanel.setOpaque(false);
        add(listPanel);

        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        setButtonPanel();
        add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) {
        entries = createEntries();
        // The title counts only unfinished tasks, e.g. "Tasks To Do (3)".
        setTitle("Tasks To Do" + " (" + entries.size() + ")");

        setListPanel();
        if (fromParent == false) {
            validate();
            repaint();
        }
    }

    private JPanel setupHyperlinkPanel() {
        SHyperlink selectAllLink = new SHyperlink();
        selectAllLink.setText("Select All");
        AlnenorActionListener listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the checkbox state changes; the rows are not rebuilt.
                for (TaskFields fields : entries) {
                    fields.checkBox.setSelected(true);
                }
                TasksTodoPanel.this.validate();
            }
        };
        selectAllLink.addActionListener(listener);

        SHyperlink clearAllLink = new SHyperlink();
        clearAllLink.setText("Clear All");
        listener = new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                for (TaskFields fields : entries) {
                    fields.checkBox.setSelected(false);
                }
                TasksTodoPanel.this.validate();
            }
        };
        clearAllLink.addActionListener(listener);

        JPanel hyperlinkPanel = new JPanel();
        hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel, BoxLayout.X_AXIS));
        hyperlinkPanel.setOpaque(false);
        hyperlinkPanel.add(selectAllLink);
        hyperlinkPanel.add(Box.createHorizontalStrut(8));
        hyperlinkPanel.add(clearAllLink);

        return hyperlinkPanel;
    }

    private JPanel setListPanel() {
        listPanel.removeAll(); // make sure to remove all existing components

        // Cloned so the shared constraints stay untouched; fill NONE keeps the checkboxes at their
        // natural size.
        GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        c1.weightx = 0.0;
        c1.fill = GridBagConstraints.NONE;

        JLabel label = new JLabel("Name");
        // Headers are one point smaller and bold and sit in row 0; task rows start at row 1.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0)); // name header

        label = new JLabel("Description");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 2, 0)); // description header

        label = new JLabel("Start Date");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 3, 0)); // date header

        label = new JLabel("Allocated People");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 4, 0)); // staff header

        // With no tasks, a disabled checkbox and a message spanning columns 1 to 4 fill row 1, the
        // buttons are taken out and the pane collapses; otherwise the pane expands and the button
        // panel is added back.
        if (entries.size() == 0) {
            JCheckBox checkBox = new JCheckBox();
            checkBox.setEnabled(false);
            checkBox.setOpaque(false);
            listPanel.add(checkBox, GridBagUtil.setConstraints(c1, 0, 1));

            listPanel.add(new JLabel("No tasks to do for this job"), GridBagUtil.setConstraints(5, 1, 1, 4, 1));
            remove(buttonPanel);
            setExpanded(false);
        } else {
            setExpanded(true);
            add(buttonPanel);
        }

        // Task i goes in row i + 1, below the header row.
        for (int i = 0; i < entries.size(); i++) {
            TaskFields fields = entries.get(i);

            listPanel.add(fields.checkBox, GridBagUtil.setConstraints(c1, 0, i + 1)); // checkbox
            listPanel.add(fields.nameHyperlink, GridBagUtil.setConstraints(5, 1, i + 1)); // name hyperlink
            listPanel.add(fields.descLabel, GridBagUtil.setConstraints(5, 2, i + 1)); // description label
            listPanel.add(fields.dueTimeLabel, GridBagUtil.setConstraints(5, 3, i + 1)); // due time label
            listPanel.add(fields.staffLabel, GridBagUtil.setConstraints(5, 4, i + 1)); // staff label
        }
        return listPanel;
    }

    private void setButtonPanel() {
        buttonPanel.add(new JLabel("From Selection:"));

        buttonPanel.add(Box.createHorizontalStrut(8));

        SButton paidButton = new SButton("Mark as complete");
        paidButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Collects only the checked rows; the list is passed on even when nothing is
                // checked.
                List<TaskEntity> seletedItems = new ArrayList<>();
                for (TaskFields fields : entries) {
                    if (fields.checkBox.isSelected()) {
                        seletedItems.add(fields.task);
                    }
                }
                TaskController.markAsComplete(seletedItems, ancestor);
            }
        });
        buttonPanel.add(paidButton);

        buttonPanel.add(Box.createHorizontalStrut(8));

        SButton deleteButton = new SButton("Delete");
        deleteButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                List<TaskEntity> tasks = new ArrayList<>();
                for (TaskFields fields : entries) {
                    if (fields.checkBox.isSelected()) {
                        tasks.add(fields.task);
                    }
                }
                // Delete also passes the job, which mark as complete does not.
                TaskController.deleteTasks(tasks, job, ancestor);
            }
        });
        buttonPanel.add(deleteButton);
    }

    private List<TaskFields> createEntries() {
        // Copied into a new list, so sorting by due time leaves the job's own collection in its
        // order.
        List<TaskEntity> tasks = new ArrayList<>(job.getTaskEntityCollection());
        Collections.sort(tasks, new TaskComparator(TaskComparator.TaskComparatorType.DUE_TIME));

        List<TaskFields> items = new ArrayList<>();
        for (TaskEntity task : tasks) {
            // Completed tasks are left out of both the rows and the title count.
            if (task.getStatus() == TaskStatus.COMPLETED.value()) {
                continue;
            }
            // Each row starts unchecked.
            TaskFields taskField = new TaskFields(task, false);
            items.add(taskField);
        }
        return items;
    }

    private class TaskFields {

        private TaskEntity task; // reference entity
        private JCheckBox checkBox;
        private SHyperlink nameHyperlink;
        private JLabel descLabel, dueTimeLabel, staffLabel;

        public TaskFields(TaskEntity task, boolean checked) {
            this.task = task;
            initTaskFields(checked);
        }

        private void initTaskFields(boolean checked) {
            checkBox = new JCheckBox();
            checkBox.setOpaque(false);
            checkBox.setSelected(checked);

            nameHyperlink = new SHyperlink();
            nameHyperlink.setText(task.getName());
            AlnenorActionListener listener = new AlnenorActionListener(null) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Clicking a task name opens the edit popup for that task.
                    TaskController.createEditTaskPopup(task, ancestor);
                }
            };
            nameHyperlink.addActionListener(listener);

            // Long descriptions are cut: more than 63 characters become the first 60 plus "...",
            // so a 70-character text shows as 63, while exactly 63 stays whole.
            String desc = task.getDescription() + "";
            if (desc.length() > 63) {
                desc = desc.substring(0, 60) + "...";
            }
            descLabel = new JLabel(desc);

            if (task.getDueTimestamp() != null) {
                // A due date on the current day shows as "today" in the highlight color; other
                // dates use the shared simple date format.
                if (DateTimeUtil.isSameDate(task.getDueTimestamp(), DateTimeUtil.getNow())) {
                    dueTimeLabel = new JLabel("today");
                    dueTimeLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
                } else {
                    dueTimeLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(task.getDueTimestamp()));
                }
            } else {
                dueTimeLabel = new JLabel("no due date");
            }

            String staff = "";
            for (TaskStaffEntity tse : task.getTaskStaffEntityCollection()) {
                // Each name is prefixed with " | ", and the first three characters are dropped
                // below; e.g. staff A and B give " | A | B", shown as "A | B".
                staff = staff + " | " + tse.getStaffId().getName();
            }
            staffLabel = new JLabel((staff.length() > 3) ? staff.substring(3) : staff);
        }
    }
}
