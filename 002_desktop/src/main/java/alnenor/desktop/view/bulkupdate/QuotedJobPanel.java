/*
 * Collapsible task pane that lists jobs whose status is QUOTED. Each row has a checkbox, a link to
 * the job, the customer, the due date and the quote total. refresh reloads the jobs from
 * AlnenorPersistenceManager, puts the count in the title and rebuilds the grid. The Select All and
 * Clear All links and the Confirm as job button all work on the current entries list, and the
 * checked jobs go with the ancestor Refreshable to JobController.confirmAsJob. entries stays null
 * until the first refresh, and the links and button rely on that refresh having run.
 */
package alnenor.desktop.view.bulkupdate;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.Formats;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

public class QuotedJobPanel extends STaskPane {

    /**
     * Background of the content pane, applied in initComponents.
     */
    private Color bgColor;
    /**
     * One JobFields per listed job, in the order getAllJobs returned them; each refresh replaces
     * the whole list.
     */
    private List<JobFields> entries;
    /**
     * Handed on to JobController each time the button is pressed.
     */
    private Refreshable ancestor;
    // UI components
    private JPanel listPanel;
    /**
     * Holds the label and the Confirm as job button. It is removed while the list is empty and
     * added back otherwise.
     */
    private JPanel buttonPanel;

    /**
     * Both fields are set before initComponents runs, because initComponents reads bgColor.
     */
    public QuotedJobPanel(Color bgColor, Refreshable ancestor) {
        this.bgColor = bgColor;
        this.ancestor = ancestor;
        this.entries = null;
        initComponents();
    }

    @Override
    protected void initComponents() {

        getContentPane().setBackground(bgColor);

        // Setup select all clear all panel and add
        JPanel hyperlinkPanel = setupHyperlinkPanel();
        add(hyperlinkPanel);

        //Setup list panel and add
        listPanel = new JPanel(new GridBagLayout());
        listPanel.setOpaque(false);
        add(listPanel);

        //Setup button panel
        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        setButtonPanel();
        add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) {
        // A new entries list means new checkboxes, so a refresh clears every selection; for
        // example, three checked rows come back unchecked.
        entries = createEntries();
        // The count equals the number of rows, e.g. "(3)" for three quoted jobs.
        setTitle("Requested quotes that can be confirmed as job (" + entries.size() + ")");
        setListPanel();
        if (!fromParent) {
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
                // Only the checkbox states change here. Nothing is sent to the controller until
                // the button is pressed.
                for (JobFields fields : entries) {
                    fields.checkBox.setSelected(true);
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
                for (JobFields fields : entries) {
                    fields.checkBox.setSelected(false);
                }
                validate();
            }
        };
        clearAllLink.addActionListener(listener);

        JPanel hyperlinkPanel = new JPanel();
        hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel, BoxLayout.LINE_AXIS));
        hyperlinkPanel.setOpaque(false);
        hyperlinkPanel.add(selectAllLink);
        hyperlinkPanel.add(Box.createHorizontalStrut(8));
        hyperlinkPanel.add(clearAllLink);

        return hyperlinkPanel;
    }

    /**
     * Rebuilds the grid from entries. The headers go in row 0 and entry i in row i + 1, so the
     * first job sits in row 1 directly under the headers.
     */
    private void setListPanel() {
        // Empty panel to start fresh
        listPanel.removeAll();

        //Add column titles
        //Constraints for center column
        GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        // c1 is a clone of the shared LIST_CENTER constraints, so setting weightx to zero and fill
        // to NONE leaves the shared object unchanged and keeps the checkbox column at its natural
        // size.
        c1.weightx = 0.0;
        c1.fill = GridBagConstraints.NONE;
        //Center part of components
        JLabel label = new JLabel("Job title");
        // Each header is one point smaller than the label's default font and bold; e.g. a 12pt
        // font becomes 11pt bold.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0));
        label = new JLabel("Customer");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 2, 0));
        label = new JLabel("Start date?", JLabel.CENTER);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(6, 3, 0));
        label = new JLabel("Total value", JLabel.RIGHT);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 4, 0));

        // Setup empty message
        if (entries.size() == 0) {
            // With no entries, row 1 gets a disabled checkbox and a message beside it, the pane
            // collapses and the button panel is removed. The loop below then adds nothing.
            JCheckBox checkBox = new JCheckBox();
            checkBox.setEnabled(false);
            checkBox.setOpaque(false);
            listPanel.add(checkBox, GridBagUtil.setConstraints(c1, 0, 1));
            listPanel.add(new JLabel("No requested quotes can be confirmed as job"), GridBagUtil.setConstraints(5, 1, 1, 4, 1));
            // Set task pane to not expanded and remove button
            setExpanded(false);
            remove(buttonPanel);
        } else {
            // Make sure task pane in expanded view and button are in panel
            setExpanded(true);
            // Container.add first detaches a component from its current parent, so adding a
            // buttonPanel that is already present does not duplicate it; it simply ends up as the
            // last child.
            add(buttonPanel);
        }

        // Iterate through objects and add in each entry
        for (int i = 0; i < entries.size(); i++) {
            JobFields fields = entries.get(i);
            listPanel.add(fields.checkBox, GridBagUtil.setConstraints(c1, 0, i + 1));
            listPanel.add(fields.nameHyperlink, GridBagUtil.setConstraints(5, 1, i + 1));
            listPanel.add(fields.customerLabel, GridBagUtil.setConstraints(5, 2, i + 1));
            listPanel.add(fields.startDateLabel, GridBagUtil.setConstraints(6, 3, i + 1));
            listPanel.add(fields.totalLabel, GridBagUtil.setConstraints(5, 4, i + 1));

        }
    }

    private void setButtonPanel() {
        buttonPanel.add(new JLabel("From Selection:"));
        buttonPanel.add(Box.createHorizontalStrut(8));
        // Add button to confirm as job
        SButton paidButton = new SButton("Confirm as job");
        // The listener is registered once but reads entries only when clicked, so it sees the list
        // from the latest refresh.
        paidButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Collects the checked jobs in display order. With nothing checked, an empty list
                // is still passed to the controller.
                List<JobEntity> seletedItems = new ArrayList<JobEntity>();
                for (JobFields fields : entries) {
                    if (fields.checkBox.isSelected()) {
                        seletedItems.add(fields.job);
                    }
                }
                // Confirm the selected quotes as jobs
                JobController.confirmAsJob(seletedItems, ancestor);
            }
        });
        buttonPanel.add(paidButton);
        buttonPanel.add(Box.createHorizontalStrut(8));
    }

    /**
     * Loads every job and keeps only those whose status equals QUOTED.value(). Each row starts
     * unchecked.
     */
    private List<JobFields> createEntries() {
        List<JobFields> items = new ArrayList<JobFields>();

        try {
            // Get the objects from database
            List<JobEntity> jobs = AlnenorPersistenceManager.getInstance().getAllJobs();
            for (JobEntity job : jobs) {
                if (job.getStatus() != JobStatus.QUOTED.value()) {
                    continue;
                }
                JobFields jobField = new JobFields(job, false);
                items.add(jobField);
            }
        } catch (Exception ex) {
            // On any failure the error goes to Main.handleAppError and the rows built so far are
            // returned, e.g. two rows if the third job threw. refresh therefore still gets a
            // non-null list.
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
        return items;
    }

    /**
     * Ties one quoted job to the Swing components of its row. setListPanel places these same
     * instances, so a checkbox's state leads straight back to its job.
     */
    private class JobFields {

        // Objects
        private JobEntity job;
        // UI components
        private JCheckBox checkBox;
        private SHyperlink nameHyperlink;
        private JLabel customerLabel;
        private JLabel startDateLabel;
        private JLabel totalLabel;

        public JobFields(JobEntity job, boolean checked) {
            this.job = job;
            initTaskFields(checked);
        }

        private void initTaskFields(boolean checked) {
            checkBox = new JCheckBox();
            checkBox.setOpaque(false);
            checkBox.setSelected(checked);
            nameHyperlink = new SHyperlink();
            nameHyperlink.setText(job.getName());
            nameHyperlink.addActionListener(new AlnenorActionListener(null) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Clicking the job name switches to the job management view for this row's
                    // job.
                    SummaryController.switchToJobManagement(job);
                }
            });
            customerLabel = new JLabel(job.getCustomerName());
            // The column is headed "Start date?" but shows the job's due date, and it is left
            // blank when the due date is null.
            startDateLabel = new JLabel(job.getDueDate() == null ? "" : Formats.SIMPLE_DATE_FORMAT.format(job.getDueDate()), JLabel.CENTER);
            // Shows the linked quote's total formatted with CURRENCY_FORMAT. It falls back to zero
            // when the job has no quote or the quote has no total.
            totalLabel = new JLabel(Formats.CURRENCY_FORMAT.format((job.getQuoteId() == null || job.getQuoteId().getTotal() == null) ? BigDecimal.ZERO : job.getQuoteId().getTotal()), JLabel.RIGHT);
        }
    }
}
