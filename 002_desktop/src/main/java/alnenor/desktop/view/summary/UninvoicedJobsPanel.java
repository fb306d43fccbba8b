/*
 * Lists the jobs that the persistence layer reports as having uninvoiced items, inside a
 * collapsible task pane on the summary screen. Each refresh reloads those jobs and sorts them by
 * name. It wraps each job in an inner row holder that builds its status icon, clickable title and
 * date label, then replaces the previous grid with a freshly built one. The pane title carries the
 * job count, and the pane collapses when there are no jobs. Clicking a title hands that job to the
 * summary controller to open it in job management.
 */
package alnenor.desktop.view.summary;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.job.JobComparator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * STaskPane implementation for the uninvoiced jobs section of the
 * Summary Frame.
 */
public class UninvoicedJobsPanel extends STaskPane {

  /**
   * Content pane background, applied once in initComponents; the grid panel is non-opaque, so this
   * colour shows through it.
   */
  private Color   bgColor;

  /**
   * Row holders built by the last refresh; null until the first refresh, so getListPanel must not
   * run before refresh has assigned it.
   */
  private List<UninvoiceJobFields> entries;

  /**
   * The grid currently added to the pane, kept so the next refresh can remove it before adding its
   * replacement rather than stacking grids.
   */
  private JPanel  listPanel;

  public UninvoicedJobsPanel(Color bgColor) {
    super();
    this.bgColor = bgColor;
    this.entries = null;
    initComponents();
  }

  protected void initComponents() {
    getContentPane().setBackground(bgColor);
  }

  /**
   * fromParent true means a containing view is refreshing and will lay itself out, so the validate
   * and repaint are skipped; a standalone refresh does them here so the new grid appears.
   */
  public void refresh(boolean fromParent) {
    // Entries must be rebuilt before getListPanel, which reads them for the row count and for the
    // empty case.
    entries = createEntries();
    // For example, three jobs give the title "Jobs with items not invoiced (3)".
    setTitle("Jobs with items not invoiced (" + entries.size() + ")");
    if (listPanel != null) {
      remove(listPanel);
    }
    listPanel = getListPanel();
    add(listPanel);
    if (!fromParent) {
      validate();
      repaint();
    }
  }

  /**
   * Builds a three-column grid: column 0 holds the status icon, column 1 the "customer - job" link
   * and column 2 the date; row 0 is the header, and job i sits in row i + 1.
   */
  private JPanel getListPanel() {
    JPanel listPane = new JPanel(new GridBagLayout());
    listPane.setOpaque(false);

    // Cloned so that the weight and fill changes below stay local and do not alter the shared
    // GridBagUtil templates.
    GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
    // The icon column takes no spare width and keeps its natural size, while the title column with
    // weightx 1 absorbs all extra width.
    c1.weightx = 0;
    c1.fill = GridBagConstraints.NONE;

    GridBagConstraints c2 = (GridBagConstraints) GridBagUtil.LIST_LEFT.clone();
    c2.weightx = 1;

    GridBagConstraints c3 = (GridBagConstraints) GridBagUtil.LIST_RIGHT.clone();
    c3.weightx = 0;
    
    JLabel label = new JLabel("Job Title");
    label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f)
            .deriveFont(Font.BOLD));
    listPane.add(label, GridBagUtil.setConstraints(c2, 1, 0));
    label = new JLabel("Start date");
    label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f)
            .deriveFont(Font.BOLD));
    listPane.add(label, GridBagUtil.setConstraints(c3, 2, 0));

    // With no jobs, row 1 shows a placeholder icon and message and the pane collapses; otherwise
    // it expands so the rows are visible, and the loop below adds one row per job.
    if (entries.size() == 0) {
      listPane.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE),
              GridBagUtil.setConstraints(c1, 0, 1));
      listPane.add(new JLabel("No uninvoiced jobs"), GridBagUtil.setConstraints(5,1,1,6,1));
      setExpanded(false);
    } else {
      setExpanded(true);
    }
    
    for (int i = 0; i < entries.size(); i++) {
      UninvoiceJobFields fields = entries.get(i);
      listPane.add(fields.statusLabel, GridBagUtil.setConstraints(c1, 0, i + 1));
      listPane.add(fields.nameHyperlink, GridBagUtil.setConstraints(c2, 1, i + 1));
      listPane.add(fields.dueDateLabel, GridBagUtil.setConstraints(c3, 2, i + 1));
    }
    return listPane;
  }

  /**
   * Load failures go to Main.handleAppError instead of being thrown, so refresh still completes
   * using whatever rows were built before the failure.
   */
  private List<UninvoiceJobFields> createEntries() {
    List<UninvoiceJobFields> items = new ArrayList<UninvoiceJobFields>();
    try {
      List<JobEntity> jobs = AlnenorPersistenceManager.getInstance()
              .findUninvoicedJobs();
      // Sorted in place with the NAME comparator, so rows appear in name order on every refresh.
      Collections.sort(jobs, new JobComparator(
              JobComparator.JobComparatorType.NAME));
      for (JobEntity job : jobs) {
        UninvoiceJobFields jobField = new UninvoiceJobFields(job);
        items.add(jobField);
      }
    } catch (Exception ex) {
      Main.handleAppError(AlnenorFrame.getInstance(), ex);
    }
    return items;
  }

  /**
   * Holds the three widgets for one job row, created in the constructor so that getListPanel only
   * has to lay them out.
   */
  private class UninvoiceJobFields {
    private JobEntity   job;

    private JLabel      statusLabel;

    private SHyperlink  nameHyperlink;

    private JLabel      dueDateLabel;

    public UninvoiceJobFields(JobEntity job) {
      this.job = job;
      // Status is compared against the JobStatus value() codes; a quoted job gets an empty text
      // label, which still occupies the icon column.
      if (job.getStatus() == JobStatus.NOT_STARTED.value()) {
        statusLabel = new JLabel(UIPainter.NOT_STARTED_SML_IMAGE);
      } else if (job.getStatus() == JobStatus.ACTIVE.value()) {
        statusLabel = new JLabel(UIPainter.ACTIVE_SML_IMAGE);
      } else if (job.getStatus() == JobStatus.COMPLETED.value()) {
        statusLabel = new JLabel(UIPainter.COMPLETED_SML_IMAGE);
      } else if (job.getStatus() == JobStatus.QUOTED.value()) {
        statusLabel = new JLabel("");
      }

      nameHyperlink = new SHyperlink();
      // For example, customer "North" and job "Roof" show as "North - Roof".
      nameHyperlink.setText(job.getCustomerName() + " - " + job.getName());
      nameHyperlink.addActionListener(new AlnenorActionListener(null) {
        public void actionPerformed(ActionEvent e) {
          // The listener uses this row's job, so each link opens its own job in job management.
          SummaryController.switchToJobManagement(job);
        }
      });

      // A missing due date leaves the cell blank instead of being passed to the formatter.
      dueDateLabel = new JLabel(job.getDueDate() == null ? "" : Formats.SIMPLE_DATE_FORMAT.format(job
              .getDueDate()));
    }
  }
}
