/*
 * Keeps the job list in the jobs view: it holds the full job model, filters it by a status code
 * into row entries, and lays those rows out in a grid. Callers feed it through setModel or
 * setStatus, which rebuild the entries, and then call refresh to redraw them. The entries list
 * must be built before refresh runs, since it starts null. Status 0 shows all jobs, -1 the unpaid
 * ones, -2 the ones flagged by the last search, and any other value only jobs whose status equals
 * it; one shared panel is reached through getInstance.
 */
package alnenor.desktop.view.job;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.JobStatus;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.job.JobComparator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class JobListPanel extends SPanel {

    private JobEntity selectedJob;
    private List<JobListEntry> entries;
    private List<JobEntity> jobs;
    /**
     * Filter code read by createEntries and by the empty-list message; it starts at the ACTIVE
     * status value, so the list first shows only active jobs.
     */
    private int status = JobStatus.ACTIVE.value();
    private boolean searched = false;
    /**
     * Kept in the case the user typed; only the local copy used for matching is lowercased.
     */
    private String searchText = "";
    private JPanel listPane;
    private static JobListPanel instance;

    public JobListPanel(Color bgColor) {
        super(bgColor);
        initComponents();
    }

    public static JobListPanel getInstance() {
        if (instance == null) {
            instance = new JobListPanel(UIPainter.MAIN_WHITE);
        }
        return instance;
    }

    @Override
    protected void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(bgColor);

        listPane = new JPanel(new GridBagLayout());
        listPane.setOpaque(false);
        add(listPane);
        add(Box.createVerticalGlue());
    }

    public List<JobEntity> getModel() {
        return jobs;
    }

    public void setModel(List<JobEntity> jobs) {
        this.jobs = jobs;
        if (searchText.length() > 0) { // make sure searched items are still searched
            setSearchText(searchText);
            searched = true;
        } else { // clear searched
            searched = false;
        }

        // Rebuilds the entries only; the caller still has to call refresh to show them.
        createEntries();
    }

    @Override
    public void refresh(boolean fromParent) {
        setListPanel();
        if (fromParent == false) {
            validate();
            repaint();
        }
    }

    private void setListPanel() {
        listPane.removeAll(); // make sure to remove all existing components
        Border itemBorder = new EmptyBorder(4, 2, 4, 2); // padding

        // Cloned so the shared LIST_CENTER constraints stay unchanged when weightx, fill and
        // insets are set below.
        GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        c1.weightx = 0.0;
        c1.fill = GridBagConstraints.BOTH;
        c1.insets = new Insets(0, 0, 0, 0);

        // With no rows, a single label spanning the grid says why, and its text follows the filter
        // code; e.g. status -1 gives "No jobs not paid".
        if (entries.size() == 0) {
            String msg = "";
            if (status == 0 || status == -2) {
                msg = "No jobs found";
            } else {
                if (status == -1) {
                    msg = "No jobs not paid";
                } else {
                    msg = "No jobs in \"" + JobStatus.valueOf((short) status).toString() + "\" status";
                }
            }
            listPane.add(new JLabel(msg),
                    GridBagUtil.setConstraints(5, 1, 0, 4, 1));
        }

        // Each entry fills row i in columns 0, 2, 3 and 4, each cell wrapped in a padded panel;
        // column 1 stays empty.
        for (int i = 0; i < entries.size(); i++) {
            JobListEntry fields = entries.get(i);

            JPanel bgPanel;

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(itemBorder);
            bgPanel.add(fields.selectedLabel, BorderLayout.CENTER);
            bgPanel.setBackground(bgColor);
            listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 0, i)); // selected label

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(itemBorder);
            bgPanel.add((fields.statusIcon == null ? new JLabel("") : fields.statusIcon), BorderLayout.CENTER);
            bgPanel.setBackground(bgColor);
            listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 2, i)); // status icon

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(itemBorder);
            bgPanel.add(fields.nameHyperlink, BorderLayout.CENTER);
            // Only the name and status cells take the lighter row color for the selected job.
            if (fields.isSelected()) {
                bgPanel.setBackground(UIPainter.getRowBgLight());
            } else {
                bgPanel.setBackground(bgColor);
            }
            // Only the name column gets horizontal weight, so it takes the spare width; weightx
            // goes back to 0.0 before the status cell and the next row.
            c1.weightx = 1.0;
            listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 3, i)); // name hyperlink

            bgPanel = new JPanel(new BorderLayout());
            bgPanel.setBorder(itemBorder);
            bgPanel.add(fields.statusLabel, BorderLayout.CENTER);
            if (fields.isSelected()) {
                bgPanel.setBackground(UIPainter.getRowBgLight());
            } else {
                bgPanel.setBackground(bgColor);
            }
            c1.weightx = 0.0;
            listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 4, i)); // status label
        }
        // Capping the height at the preferred height keeps the rows from stretching under the
        // vertical BoxLayout, so the glue below takes the extra space.
        listPane.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                listPane.getPreferredSize().height));
    }

    public void createEntries() {
        // Sorts the model list itself by created date, so the caller's list is reordered too.
        Collections.sort(jobs, new JobComparator(JobComparator.JobComparatorType.CREATED_DATE));

        entries = new ArrayList<>();
        for (JobEntity job : jobs) {
            // For example, with status -1 a job is kept if its paid status is -1, and with status
            // -2 if setSearchText flagged it.
            if (status == 0
                    || job.getStatus() == status
                    || (status == -1 && job.getPaidStatus() == -1)
                    || (status == -2 && job.isSearched() == true)) {
                // Selection is matched by job id rather than by object, so a freshly loaded model
                // keeps the same job highlighted.
                boolean selected = ((selectedJob != null)
                        && selectedJob.getJobId().equals(job.getJobId()));
                JobListEntry anEntry = new JobListEntry(this, job, false, selected);
                entries.add(anEntry);
            }
        }
    }

    public void setSelectedJob(JobEntity job) {
        selectedJob = job;
    }

    public List<JobListEntry> getJobEntries() {
        return entries;
    }

    /**
     * With onList false only the code is stored, and the entries stay as they were until
     * createEntries runs.
     */
    public void setStatus(int status, boolean onList) {
        this.status = status;
        if (onList) {
            createEntries();
        }
    }

    public int getStatus() {
        return status;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    public boolean isSearched() {
        return searched;
    }

    /**
     * Sets each job's searched flag by a case-insensitive substring match on the name, without
     * rebuilding entries; e.g. the text "Pai" flags "Painting", since "painting" contains "pai".
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        searchText = searchText.toLowerCase();
        for (JobEntity job : jobs) {
            if ((job.getName().toLowerCase().indexOf(searchText)) == -1) {
                job.setSearched(false);
            } else {
                job.setSearched(true);
            }
        }
    }

    public String getSearchText() {
        return searchText;
    }

}
