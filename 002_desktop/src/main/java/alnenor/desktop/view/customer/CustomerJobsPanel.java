/*
 * Lists the jobs linked to a customer: each job's name as a link, its invoice total, a paid marker
 * and its completion date. Construction only sets the background. Each refresh gathers the jobs
 * from the customer's job links, sorts them by name, makes one row object per job, and puts a
 * newly built grid in place of the previous one. Only the name link acts, switching to job
 * management for that job.
 */
package alnenor.desktop.view.customer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.util.Formats;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobComparator;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class CustomerJobsPanel extends STaskPane {

    private Refreshable ancestor;
    private CustomerEntity customer;
    private Color bgColor;
    private List<CustomerJobEntry> entries;
    private JPanel listPanel;

    public CustomerJobsPanel(Color bgColor, CustomerEntity customer, Refreshable ancestor) {
        this.customer = customer;
        this.bgColor = bgColor;
        this.ancestor = ancestor;

        entries = null;
        initComponents();
    }

    @Override
    protected void initComponents() {
        getContentPane().setBackground(bgColor);
    }

    @Override
    public void refresh(boolean fromParent) {
        // Rows are rebuilt from the customer each time; with 3 jobs the title becomes "Customer
        // Jobs (3)".
        entries = createEntries();
        setTitle("Customer Jobs " + "("
                + entries.size() + ")");

        // listPanel is null before the first refresh; after that the old grid is removed, so the
        // pane holds one list at a time.
        if (listPanel != null) {
            remove(listPanel);
        }
        listPanel = getListPanel();
        add(listPanel);

        // When a parent triggers the refresh, validating and repainting are left to that caller.
        if (fromParent == false) {
            this.validate();
            this.repaint();
        }
    }

    private JPanel getListPanel() {
        JPanel listPane = new JPanel(new GridBagLayout());
        listPane.setOpaque(false);

        GridBagConstraints constraints = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;

        // create header component
        JLabel label = new JLabel("Job Name");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPane.add(label,
                GridBagUtil.setConstraints(5,
                1, 0));

        label = new JLabel("Total", JLabel.RIGHT);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPane.add(label,
                GridBagUtil.setConstraints(7,
                2, 0));

        label = new JLabel("PAID", JLabel.CENTER);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPane.add(label,
                GridBagUtil.setConstraints(6,
                3, 0));

        label = new JLabel("Completed Date");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(
                Font.BOLD));
        listPane.add(label,
                GridBagUtil.setConstraints(5,
                4, 0));

        // A customer without jobs gets one message row under the headers and a collapsed pane; the
        // loop below then adds nothing.
        if (entries.size() == 0) {
            listPane.add(new JLabel("No jobs for this customer"),
                    GridBagUtil.setConstraints(5,
                    1, 1, 6, 1));
            setExpanded(false);


        } else {
            setExpanded(true);
        }

        // Entry i is placed on row i + 1, beneath the header row.
        for (int i = 0; i < entries.size(); i++) {
            CustomerJobEntry fields = entries.get(i);
            listPane.add(fields.nameHyperlink,
                    GridBagUtil.setConstraints(5,
                    1, i + 1));
            listPane.add(fields.totalLabel,
                    GridBagUtil.setConstraints(7,
                    2, i + 1));
            listPane.add(fields.paidLabel,
                    GridBagUtil.setConstraints(6,
                    3, i + 1));
            listPane.add(fields.completedDateLabel,
                    GridBagUtil.setConstraints(5,
                    4, i + 1));
        }
        return listPane;
    }

    private List<CustomerJobEntry> createEntries() {
        Collection<JobEntity> lineItems = getLineItems();
        List<CustomerJobEntry> items = new ArrayList<CustomerJobEntry>();
        for (JobEntity job : lineItems) {
            CustomerJobEntry lineItemField = new CustomerJobEntry(job,
                    false);
            items.add(lineItemField);
        }

        return items;
    }

    /**
     * Takes the job out of each customer-job link into a new list and sorts that list by name.
     */
    private List<JobEntity> getLineItems() {
        List<JobEntity> jobs = new ArrayList<JobEntity>();
        for (JobCustomerEntity jc : customer.getJobCustomerEntityCollection()) {
            jobs.add(jc.getJobId());
        }
        Collections.sort(jobs, new JobComparator(JobComparator.JobComparatorType.NAME));

        return jobs;
    }

    private class CustomerJobEntry {

        private JobEntity job;
        private SHyperlink nameHyperlink;
        private JLabel completedDateLabel;
        private JLabel totalLabel;
        private JLabel paidLabel;

        public CustomerJobEntry(JobEntity job, boolean checked) {
            this.job = job;

            nameHyperlink = new SHyperlink();
            nameHyperlink.setText(job.getName());

            AlnenorActionListener listener = new AlnenorActionListener(null) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    SummaryController.switchToJobManagement(job);
                }
            };
            nameHyperlink.addActionListener(listener);

            // The currency sign is joined to the total's string form by plain concatenation rather
            // than through Formats.CURRENCY_FORMAT.
            totalLabel = new JLabel(PropUtil.getLocaleLabel("currencySign") + job.getInvoiceTotal(), JLabel.RIGHT);

            // Paid status 1 shows a tick, -1 a cross, and any other value a dashed placeholder.
            if (job.getPaidStatus() == 1) {
                paidLabel = new JLabel(UIPainter.TICK_IMAGE, JLabel.CENTER);
            } else if (job.getPaidStatus() == -1) {
                paidLabel = new JLabel(UIPainter.CROSS_IMAGE, JLabel.CENTER);
            } else {
                paidLabel = new JLabel("----", JLabel.CENTER);
            }

            // Jobs without a completion date show dashes instead of a date.
            if (job.getCompletedDate() == null) {
                completedDateLabel = new JLabel("----");
            } else {
                completedDateLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(
                        job.getCompletedDate()));
            }
        }
    }
}
