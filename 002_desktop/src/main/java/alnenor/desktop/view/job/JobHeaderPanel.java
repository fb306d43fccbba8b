/*
 * Builds the header strip above the job list: a title, buttons to create a job or a task, a find
 * field, a "Job Alerts" link and a row of status filter links that show counts. Link clicks send a
 * numeric filter to JobController.setJobFilter: a JobStatus value, -1 for not paid, 0 for all, or
 * -2 for searched. Edits to the find field send the whole text to addJobFilter. refresh reloads
 * the alert jobs from the persistence manager, then rebuilds the status row from JobListPanel's
 * current status, searched flag and model. The row therefore changes only when refresh is called.
 * getInstance hands out one shared panel, and the status links made in initComponents are reused
 * on every rebuild.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import alnenor.common.enums.JobStatus;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.alert.AlertController;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.controller.task.TaskController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class JobHeaderPanel extends SPanel {

    /**
     * Empty until the first setStatusLinks call. Each rebuild clears it and refills it for the
     * current status.
     */
    private JPanel statusLinks;
    private SHyperlink selectUnpaidLink;
    private SHyperlink selectAllLink;
    private SHyperlink searchedLink;
    private SHyperlink selectActiveLink;
    private SHyperlink selectCompletedLink;
    private SHyperlink selectQuotedLink;
    private SHyperlink selectNotStartedLink;
    /**
     * Created lazily by getInstance. The public constructor can still make other panels, and
     * getInstance never returns those.
     */
    private static JobHeaderPanel instance;
    private JTextField findField;
    private SHyperlink jobAlertsLink;
    /**
     * Set by checkAlert and passed to AlertController when the alerts link is clicked. It stays
     * null until checkAlert first succeeds, and it keeps its last value if a later load fails.
     */
    private List<JobEntity> alertJobs;

    /**
     * The superclass receives bgColor before initComponents runs, and initComponents reads bgColor
     * back for setBackground.
     */
    public JobHeaderPanel(Color bgColor) {
        super(bgColor);
        initComponents();
    }

    public static JobHeaderPanel getInstance() {
        if (instance == null)
            instance = new JobHeaderPanel(UIPainter.MAIN_WHITE);
        return instance;
    }

    @Override
    protected void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(bgColor);

        // A SLineBorder built with the arguments 0, 0, 1, 0 sits outside an 8-pixel empty inset on
        // all four sides.
        setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0), new EmptyBorder(8, 8, 8, 8)));

        // Created here but filled only by setStatusLinks during refresh. Before the first refresh
        // the right section shows no filter links.
        statusLinks = new JPanel();
        statusLinks.setOpaque(false);
        statusLinks.setLayout(new BoxLayout(statusLinks, BoxLayout.X_AXIS));
        // Alignment 1.0 right-aligns this row inside the vertical box of rightSection.
        statusLinks.setAlignmentX(1.0f);

        selectActiveLink = new SHyperlink();
        selectActiveLink.setText("Active");
        // Each status link passes its JobStatus code to the controller. setStatusLinks compares
        // the status it reads back from JobListPanel with these same codes to decide which entry
        // to shade.
        selectActiveLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                JobController.setJobFilter(JobStatus.ACTIVE.value());
            }
        });

        selectNotStartedLink = new SHyperlink();
        selectNotStartedLink.setText("Not Started");
        selectNotStartedLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                JobController.setJobFilter(JobStatus.NOT_STARTED.value());
            }
        });

        selectCompletedLink = new SHyperlink();
        selectCompletedLink.setText("Completed");
        selectCompletedLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                JobController.setJobFilter(JobStatus.COMPLETED.value());
            }
        });

        selectQuotedLink = new SHyperlink();
        selectQuotedLink.setText("Quote Requested");
        selectQuotedLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                JobController.setJobFilter(JobStatus.QUOTED.value());
            }
        });

        selectUnpaidLink = new SHyperlink();
        selectUnpaidLink.setText("Not Paid");
        selectUnpaidLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // -1 is the not-paid filter code. setStatusLinks treats status -1 as the not-paid
                // view, and a job counts as unpaid when getPaidStatus() is -1.
                JobController.setJobFilter(-1);
            }
        });

        selectAllLink = new SHyperlink();
        selectAllLink.setText("All");
        selectAllLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // 0 selects every job. It matches the status == 0 branch in setStatusLinks, which
                // shows "All (n)".
                JobController.setJobFilter(0);
            }
        });

        searchedLink = new SHyperlink();
        searchedLink.setText("Searched");

        searchedLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // -2 is the searched filter. In that view setStatusLinks replaces this link with a
                // plain shaded "Searched" label.
                JobController.setJobFilter(-2);
            }
        });

        // The glue takes all spare width, so the left section stays at the left edge and the right
        // section is pushed to the right edge. The 16-pixel strut keeps a gap when the panel is
        // narrow.
        add(leftSection());
        add(Box.createHorizontalStrut(16));
        add(Box.createHorizontalGlue());
        add(rightSection());
    }

    @Override
    public void refresh(boolean fromParent) {
        checkAlert();
        setStatusLinks();

        if (!fromParent) {
            validate();
            repaint();
        }
    }

    private JPanel leftSection() {
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        leftPanel.setOpaque(false);

        JLabel titleLabel = new JLabel("Job List");
        titleLabel.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
        // In a BoxLayout.Y_AXIS container the children's X alignments decide their horizontal
        // placement. Both the title and the button row use 0.0, so both sit flush left.
        titleLabel.setAlignmentX(0.0f);
        leftPanel.add(titleLabel);

        leftPanel.add(Box.createVerticalStrut(8));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setOpaque(false);

        SButton createNewJobButton = new SButton("Create new job");
        createNewJobButton.setForeground(UIPainter.HIGHLIGHT_COLOR);
        createNewJobButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                JobController.setCreateNewJobState();
            }
        });
        buttonPanel.add(createNewJobButton);

        buttonPanel.add(Box.createHorizontalStrut(8));

        SButton createNewTaskButton = new SButton("Create new task");
        createNewTaskButton.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the task creation popup with two null arguments and the shared
                // JobViewPanel as the last argument.
                TaskController.createNewTaskPopup(null, null, JobViewPanel.getInstance());
            }
        });
        buttonPanel.add(createNewTaskButton);

        buttonPanel.add(Box.createHorizontalStrut(24));

        buttonPanel.setAlignmentX(0.0f);
        leftPanel.add(buttonPanel);

        return leftPanel;
    }

    private JPanel rightSection() {
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.setOpaque(false);

        // The find panel sits above the status row, with an 8-pixel gap between them.
        rightPanel.add(getFindPanel());
        rightPanel.add(Box.createVerticalStrut(8));
        rightPanel.add(statusLinks);

        return rightPanel;
    }

    /**
     * Also assigns the jobAlertsLink and findField fields. checkAlert dereferences jobAlertsLink,
     * so this must run, through initComponents and rightSection, before the first refresh.
     */
    private JPanel getFindPanel() {
        JPanel findPanel = new JPanel();
        findPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        findPanel.setOpaque(false);


        jobAlertsLink = new SHyperlink();
        jobAlertsLink.setText("Job Alerts");
        jobAlertsLink.setColor(UIPainter.HIGHLIGHT_COLOR);
        jobAlertsLink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                AlertController.showJobalerts(alertJobs);
                // After the alerts view is shown, the job view is refreshed with fromParent false,
                // so it lays itself out again.
                JobViewPanel.getInstance().refresh(false);
            }
        });

        findPanel.add(jobAlertsLink);

        findPanel.add(Box.createHorizontalStrut(32));


        JLabel label = new JLabel("Find:  ");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        findPanel.add(label);

        findField = new JTextField(20);
        // Every insertion or removal, one typed or deleted character at a time, sends the full
        // current text to addJobFilter. In a plain text document, changedUpdate fires only for
        // attribute changes.
        findField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                JobController.addJobFilter(findField.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                JobController.addJobFilter(findField.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                JobController.addJobFilter(findField.getText());
            }
        });
        // Caps the maximum size at the preferred size for 20 columns, so any layout that honours
        // maximum sizes cannot stretch the field.
        findField.setMaximumSize(findField.getPreferredSize());
        findPanel.add(findField);

        findPanel.setAlignmentX(1.0f);

        return findPanel;
    }

    /**
     * Reloads the jobs that need attention and shows the alerts link only when at least one
     * exists. If loading fails, the error goes to Main.handleAppError and both alertJobs and the
     * link's visibility stay as they were.
     */
    private void checkAlert() {
        AlnenorPersistenceManager alnenorPersistenceManager;

        try {
            alnenorPersistenceManager = AlnenorPersistenceManager.getInstance();
            alertJobs = alnenorPersistenceManager.getAlertJobs();

            if (alertJobs.isEmpty())
                jobAlertsLink.setVisible(false);
            else
                jobAlertsLink.setVisible(true);


        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
    }

    /**
     * Rebuilds the "View:" row. The active filter appears as a shaded, non-clickable label
     * carrying its count, and every other filter appears as a clickable link. A status that
     * matches none of the branches below leaves only "View:" and a 4-pixel strut.
     */
    private void setStatusLinks() {
        statusLinks.removeAll();
        statusLinks.add(new JLabel("View:"));
        statusLinks.add(Box.createHorizontalStrut(4));

        // One label is made per rebuild and reused as the marker for whichever filter is current.
        // The row background colour sets it apart from the links.
        JLabel label = new JLabel("", JLabel.CENTER);
        label.setOpaque(true);
        label.setBackground(UIPainter.getRowBgLight());

        // The filter status, the searched flag and the counted jobs all come from the shared
        // JobListPanel. The counts therefore describe the list as it stands when refresh is
        // called.
        int status = JobListPanel.getInstance().getStatus();

        boolean searched = JobListPanel.getInstance().isSearched();
        int no = 0, noActive = 0, noNotStarted = 0, noCompleted = 0, noQuoted = 0, noNotPaid = 0;
        List<JobEntity> jobs = JobListPanel.getInstance().getModel();

        // Each job adds to at most one of the four status counts. The unpaid count is checked
        // separately, so a job can add to both. Example: one ACTIVE job with paid status -1 gives
        // Active (1) and Not Paid (1).
        for (JobEntity job : jobs) {

            int s = job.getStatus();

            if (s == JobStatus.ACTIVE.value()) {
                noActive++;
            } else if (s == JobStatus.NOT_STARTED.value()) {
                noNotStarted++;
            } else if (s == JobStatus.COMPLETED.value()) {
                noCompleted++;
            } else if (s == JobStatus.QUOTED.value()) {
                noQuoted++;
            }

            if (job.getPaidStatus() == -1)
                noNotPaid++;

        }

        // The total is the size of the model, including jobs whose status fits none of the four
        // counters. For example, 3 active, 2 completed and 1 other job give All (6) but only 5
        // among the status counts.
        no = jobs.size();

        selectUnpaidLink.setText("Not Paid (" + noNotPaid + ")");
        selectAllLink.setText("All (" + no + ")");
        selectActiveLink.setText("Active (" + noActive + ")");
        selectCompletedLink.setText("Completed (" + noCompleted + ")");
        selectQuotedLink.setText("Quote Requested (" + noQuoted + ")");
        selectNotStartedLink.setText("Not Started (" + noNotStarted + ")");

        // Clears any hover state left on the links before they are re-added to the rebuilt row.
        selectAllLink.getModel().setRollover(false);
        searchedLink.getModel().setRollover(false);
        selectActiveLink.getModel().setRollover(false);
        selectCompletedLink.getModel().setRollover(false);
        selectQuotedLink.getModel().setRollover(false);
        selectNotStartedLink.getModel().setRollover(false);
        selectUnpaidLink.getModel().setRollover(false);


        // The scan uses the list's entries, not the model used for counting. The first job with an
        // overdue total above zero colours the Not Paid link with the highlight colour and ends
        // the scan; nothing here sets any other colour.
        for (JobListEntry entry : JobListPanel.getInstance().getJobEntries()) {

            if (entry.getJob().getOverdueTotal().doubleValue() > 0) {

                selectUnpaidLink.setForeground(UIPainter.HIGHLIGHT_COLOR);
                break;
            }
        }

        // Not-paid view: the Not Paid entry becomes the shaded label with its count. The
        // "Searched" link is prepended only while a search is in effect.
        if (status == -1) {
            if (searched) {
                statusLinks.add(searchedLink);
                statusLinks.add(Box.createHorizontalStrut(16));
            }
            statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
            statusLinks.add(Box.createHorizontalStrut(4));
            statusLinks.add(selectActiveLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
            statusLinks.add(Box.createHorizontalStrut(4));
            statusLinks.add(selectNotStartedLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(new JLabel(UIPainter.COMPLETED_SML_IMAGE));
            statusLinks.add(Box.createHorizontalStrut(4));
            statusLinks.add(selectCompletedLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(selectQuotedLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            label.setText(" Not Paid (" + noNotPaid + ")");
            statusLinks.add(label);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(selectAllLink);
            statusLinks.add(Box.createHorizontalStrut(16));


        } else if (status == -2) {

            // Searched view: the shaded label reads " Searched " with no count, searchedLink
            // itself is not added, and every other filter is shown as a link.
            label.setText(" Searched ");
            statusLinks.add(label);
            statusLinks.add(Box.createHorizontalStrut(16));


            statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
            statusLinks.add(Box.createHorizontalStrut(4));
            statusLinks.add(selectActiveLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
            statusLinks.add(Box.createHorizontalStrut(4));
            statusLinks.add(selectNotStartedLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(new JLabel(UIPainter.COMPLETED_SML_IMAGE));
            statusLinks.add(Box.createHorizontalStrut(4));
            statusLinks.add(selectCompletedLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(selectQuotedLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(selectUnpaidLink);
            statusLinks.add(Box.createHorizontalStrut(16));

            statusLinks.add(selectAllLink);
            statusLinks.add(Box.createHorizontalStrut(16));
        } else {
            // All view: the All entry becomes the shaded label with the model size. The branches
            // that follow use the same pattern, each shading the entry for its own status.
            if (status == 0) {
                if (searched) {
                    statusLinks.add(searchedLink);
                    statusLinks.add(Box.createHorizontalStrut(16));
                }

                statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectActiveLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectNotStartedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.COMPLETED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectCompletedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectQuotedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectUnpaidLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                label.setText(" All (" + no + ")");
                statusLinks.add(label);
                statusLinks.add(Box.createHorizontalStrut(16));

            } else if (status == JobStatus.ACTIVE.value()) {
                // Active view: the active icon is kept and is followed by the shaded label instead
                // of selectActiveLink.
                if (searched) {
                    statusLinks.add(searchedLink);
                    statusLinks.add(Box.createHorizontalStrut(16));
                }

                statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                label.setText(" Active (" + noActive + ")");
                statusLinks.add(label);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectNotStartedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.COMPLETED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectCompletedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectQuotedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectUnpaidLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectAllLink);
                statusLinks.add(Box.createHorizontalStrut(16));
            } else if (status == JobStatus.COMPLETED.value()) {
                if (searched) {
                    statusLinks.add(searchedLink);
                    statusLinks.add(Box.createHorizontalStrut(16));
                }

                statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectActiveLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectNotStartedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.COMPLETED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));

                label.setText(" Completed (" + noCompleted + ")");
                statusLinks.add(label);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectQuotedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectUnpaidLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectAllLink);
                statusLinks.add(Box.createHorizontalStrut(16));

            } else if (status == JobStatus.QUOTED.value()) {
                // Like Active, Not Started, Completed and Not Paid, the Quote Requested entry has
                // no icon in any branch.
                if (searched) {
                    statusLinks.add(searchedLink);
                    statusLinks.add(Box.createHorizontalStrut(16));
                }

                statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectActiveLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectNotStartedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.COMPLETED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectCompletedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                // Quote Requested view: the shaded label with noQuoted takes the place of
                // selectQuotedLink, between Completed and Not Paid.
                label.setText(" Quote Requested (" + noQuoted + ")");
                statusLinks.add(label);
                statusLinks.add(Box.createHorizontalStrut(16));


                statusLinks.add(selectUnpaidLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectAllLink);
                statusLinks.add(Box.createHorizontalStrut(16));

            } else if (status == JobStatus.NOT_STARTED.value()) {
                if (searched) {
                    statusLinks.add(searchedLink);
                    statusLinks.add(Box.createHorizontalStrut(16));
                }

                statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectActiveLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));

                label.setText(" Not Started (" + noNotStarted + ")");
                statusLinks.add(label);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(new JLabel(UIPainter.COMPLETED_SML_IMAGE));
                statusLinks.add(Box.createHorizontalStrut(4));
                statusLinks.add(selectCompletedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectQuotedLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectUnpaidLink);
                statusLinks.add(Box.createHorizontalStrut(16));

                statusLinks.add(selectAllLink);
                statusLinks.add(Box.createHorizontalStrut(16));

            }

        }

    }
}
