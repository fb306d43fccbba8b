/*
 * Collects every task that is not in completed status from each job linked to the customer, sorts
 * them by due time, and shows one grid row per task with a checkbox, name and job links, due date
 * and staff names. refresh rebuilds the entries, puts the count in the title and lays out the grid
 * again. The entries list is null until the first refresh, so the links and buttons rely on
 * refresh having run. Select All and Clear All tick or untick every row, and the two buttons pass
 * the ticked tasks to TaskController along with the details panel. When there are no tasks, the
 * pane collapses and hides its buttons.
 */
package alnenor.desktop.view.customer;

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
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.controller.task.TaskController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskComparator;
import alnenor.desktop.entity.task.TaskEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class CustomerTasksPanel extends STaskPane {

    private CustomerEntity customer;
    private Color bgColor;
    private List<CustomerTaskEntry> entries;
    private CustomerDetailsPanel ancestor;

    private JPanel listPanel;
    private JPanel buttonPanel;

    public CustomerTasksPanel(Color bgColor, CustomerEntity customer, CustomerDetailsPanel ancestor) {
        this.customer = customer;
        this.bgColor = bgColor;
        this.ancestor = ancestor;
        // Stays null until refresh; every click handler below iterates this list.
        this.entries = null;

        initComponents();
    }

    @Override
    protected void initComponents() {
        getContentPane().setBackground(bgColor);
        // Children are added in order: links, grid, buttons; setListPanel later removes the button
        // panel or adds it again at the end.
        JPanel hyperlinkPanel = setupHyperlinkPanel();

        add(hyperlinkPanel);

        listPanel = new JPanel(new GridBagLayout());
        listPanel.setOpaque(false);
        add(listPanel);

        // Button Panel
        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // The buttons are created once here; later refreshes only detach or re-attach this panel.
        setButtonPanel();
        add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) {
        entries = createEntries();
        // New entries are built on every refresh, so ticks are lost; with 3 open tasks the title
        // reads "Customer Tasks To Do (3)".
        setTitle("Customer Tasks To Do (" + entries.size() + ")");
        setListPanel();
        if (! fromParent) {
            validate();
            repaint();
        }
    }

    private JPanel setupHyperlinkPanel() {
        // Hyperlinks
        SHyperlink selectAllLink = new SHyperlink();
        selectAllLink.setText("Select All");
        // The list is read when the link is clicked, so the rows from the latest refresh are
        // ticked, not the rows that existed when the link was made.
        AlnenorActionListener listener = new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (CustomerTaskEntry item : entries) {
                    item.checkBox.setSelected(true);
                }
                validate();
            }
        };
        selectAllLink.addActionListener(listener);

        SHyperlink clearAllLink = new SHyperlink();
        clearAllLink.setText("Clear All");
        listener = new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (CustomerTaskEntry item : entries) {
                    item.checkBox.setSelected(false);
                }
                validate();
            }
        };
        clearAllLink.addActionListener(listener);

        // Hyperlink Panel
        JPanel hyperlinkPanel = new JPanel();
        hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel, BoxLayout.X_AXIS));
        hyperlinkPanel.setOpaque(false);
        hyperlinkPanel.add(selectAllLink);
        hyperlinkPanel.add(Box.createHorizontalStrut(8));
        hyperlinkPanel.add(clearAllLink);
        return hyperlinkPanel;
    }

    private void setListPanel() {
        listPanel.removeAll();
        // Cloned so the shared constraints stay unchanged; fill NONE keeps each checkbox at its
        // natural size.
        GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        c1.weightx = 0;
        c1.fill = GridBagConstraints.NONE;

        // Row 0 holds titles for columns 1 to 4, each one point smaller than the default font and
        // bold; the checkbox column has no title.
        JLabel label = new JLabel("Name");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0));

        label = new JLabel("Linked Job");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));

        listPanel.add(label, GridBagUtil.setConstraints(5, 2, 0));

        label = new JLabel("Start Date");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 3, 0));

        label = new JLabel("Allocated Staff");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 4, 0));

            // With no tasks, row 1 gets a disabled checkbox and a message spanning the four data
            // columns, and the pane collapses with its buttons removed.
            if (entries.size() == 0) {
                JCheckBox checkBox = new JCheckBox();
                checkBox.setEnabled(false);
                checkBox.setOpaque(false);
                listPanel.add(checkBox, GridBagUtil.setConstraints(c1, 0, 1));
                listPanel.add(new JLabel("No tasks to do for this customer"), GridBagUtil.setConstraints(5, 1, 1, 4, 1));

                setExpanded(false);
                remove(buttonPanel);
            }
            else {
                setExpanded(true);
                // Adding a component that is already in this container moves it, so the button
                // panel stays a single child at the end.
                add(buttonPanel);
            }
            // Task rows start at row 1, below the title row.
            for (int i = 0; i < entries.size(); i++) {
                CustomerTaskEntry fields = entries.get(i); // iterate the array list
                listPanel.add(fields.checkBox, GridBagUtil.setConstraints(c1, 0, i + 1));
                listPanel.add(fields.nameHyperlink, GridBagUtil.setConstraints(5, 1, i + 1));
                listPanel.add(fields.jobHyperlink, GridBagUtil.setConstraints(5, 2, i + 1));
                listPanel.add(fields.dueTimeLabel, GridBagUtil.setConstraints(5, 3, i + 1));

                listPanel.add(fields.staffLabel, GridBagUtil.setConstraints(5, 4, i + 1));
            }
    }

    private void setButtonPanel() {

        buttonPanel.add(new JLabel("From Selection:"));
        buttonPanel.add(Box.createHorizontalStrut(8));
        SButton paidButton = new SButton("Mark as complete");
        paidButton.addActionListener(new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Collects the ticked tasks in row order; if none are ticked, an empty list is
                // passed on.
                List<TaskEntity> seletedItems = new ArrayList<TaskEntity>();
                for (CustomerTaskEntry item : entries) {
                    if (item.checkBox.isSelected()) {
                    	seletedItems.add(item.task);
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
                List<TaskEntity> tasks = new ArrayList<TaskEntity>();
                for (CustomerTaskEntry item : entries) {
                    if (item.checkBox.isSelected()) {
                        tasks.add(item.task);
                    }
                }
                TaskController.deleteTasks(tasks, null, ancestor);
            }
        });

        buttonPanel.add(deleteButton);
    }

    private List<CustomerTaskEntry> createEntries() {
        List<TaskEntity> tasks = new ArrayList<>();
        // Each job linked to the customer contributes its tasks, so the list spans all of the
        // customer's jobs.
        for (JobCustomerEntity jc : customer.getJobCustomerEntityCollection()) {
            JobEntity job = jc.getJobId();
            for (TaskEntity task : job.getTaskEntityCollection()) {
                // Only completed tasks are dropped; tasks in every other status are listed.
                if (task.getStatus() != TaskStatus.COMPLETED.value()) {
                	tasks.add(task);
                }
            }
        }
        Collections.sort(tasks, new TaskComparator(TaskComparator.TaskComparatorType.DUE_TIME));
        List<CustomerTaskEntry> items = new ArrayList<>();

        for (TaskEntity task : tasks) {
            // Each row starts unticked.
            CustomerTaskEntry taskField = new CustomerTaskEntry(task, false);
            items.add(taskField);
        }
        return items;
    }

    /**
     * An inner class, so the link handlers can reach the outer panel's ancestor.
     */
    private class CustomerTaskEntry {

        private TaskEntity task;
        private JCheckBox checkBox;
        private SHyperlink nameHyperlink;
        private SHyperlink jobHyperlink;
        private JLabel dueTimeLabel;
        private JLabel staffLabel;

        public CustomerTaskEntry(TaskEntity task, boolean checked) {
            this.task = task;
            initTaskFields(checked);
        }

        private void initTaskFields(boolean checked) {

            // Checkbox
            checkBox = new JCheckBox();
            checkBox.setOpaque(false);
            checkBox.setSelected(checked);

            // Name hyperlink
            nameHyperlink = new SHyperlink();
            nameHyperlink.setText(task.getName());
            nameHyperlink.addActionListener(new AlnenorActionListener(null) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    TaskController.createEditTaskPopup(task, ancestor);
                }
            });
            jobHyperlink = new SHyperlink();
            jobHyperlink.setText(task.getJobId().getName());
            jobHyperlink.addActionListener(new AlnenorActionListener(null) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    SummaryController.switchToJobManagement(task.getJobId());
                }
            });

            // Due date label
            if (task.getDueTimestamp() != null) {
                // Is due today?
                if (DateTimeUtil.isSameDate(task.getDueTimestamp(), DateTimeUtil.getNow())) {
                    // The date alone is compared, so a task due any time today shows "today" in
                    // the highlight color; every other date, past or future, shows formatted.
                    dueTimeLabel = new JLabel("today");
                    dueTimeLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
                }
                else {
                    dueTimeLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(task.getDueTimestamp()));
                }
            }
            else {
                dueTimeLabel = new JLabel("no due date");
            }

            // All staff
            String names = "";
            // Builds " | A | B" for staff A and B; the first three characters are cut below to
            // give "A | B".
            for (TaskStaffEntity ts : task.getTaskStaffEntityCollection()) {
                StaffEntity staff = ts.getStaffId();
                names += " | " + staff.getName();
            }
            // A task with no staff leaves an empty string, shorter than 3, so the label is blank.
            staffLabel = new JLabel(names.length() > 3 ? names.substring(3) : names);
        }
    }

}
