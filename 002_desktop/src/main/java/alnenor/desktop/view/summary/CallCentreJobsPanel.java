/*
 * Lists, in a collapsible task pane, the jobs and quotes that the persistence manager returns as
 * call-centre jobs. Each refresh rebuilds everything: createEntries loads the entities and wraps
 * each in a JobFields holding its row widgets, the title is reset with the count, and getListPanel
 * lays the rows out under a bold header, replacing the previous list panel. The pane collapses
 * when the list is empty and expands otherwise. Clicking a job name passes its entity to
 * SummaryController.showCallCentreJob.
 */
package alnenor.desktop.view.summary;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.job.QuoteJobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

public class CallCentreJobsPanel extends STaskPane {

	private Color bgColor;
	/**
	 * Null until the first refresh; getListPanel reads it, so it may only run after createEntries
	 * has filled it.
	 */
	private List<JobFields> entries;
	/**
	 * The list panel currently added, kept so the next refresh can remove it.
	 */
	private JPanel listPanel;

	public CallCentreJobsPanel(Color bgColor) {
		this.bgColor = bgColor;
		this.entries = null;
		initComponents();
	}

	@Override
	protected void initComponents() {
		getContentPane().setBackground(bgColor);
	}

	@Override
	public void refresh(boolean fromParent) {
		entries = createEntries();
		setTitle("Jobs / Quotes from call centre (" + entries.size() + ")");
		// Removing the old panel first stops each refresh from stacking another copy of the list.
		if (listPanel != null) {
			remove(listPanel);
		}
		listPanel = getListPanel();
		add(listPanel);
		// A refresh driven by the parent skips validate and repaint here.
		if (!fromParent) {
			validate();
			repaint();
		}
	}

	private JPanel getListPanel() {
		JPanel listPane = new JPanel(new GridBagLayout());
		listPane.setOpaque(false);

		// Clones keep the shared templates unchanged; giving every cell weightx 1 makes
		// GridBagLayout share extra width equally across the five columns.
		GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_LEFT.clone();
		c1.weightx = 1;
		GridBagConstraints c2 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
		c2.weightx = 1;
		GridBagConstraints c3 = (GridBagConstraints) GridBagUtil.LIST_RIGHT.clone();
		c3.weightx = 1;

		JLabel label = new JLabel("Job Title");
		// Header fonts are one point smaller than the default and bold, so a 12pt default becomes
		// 11pt bold.
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
		listPane.add(label, GridBagUtil.setConstraints(c1, 0, 0));

		label = new JLabel("Start date", SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
		listPane.add(label, GridBagUtil.setConstraints(c2, 1, 0));

		label = new JLabel("Customer");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
		listPane.add(label, GridBagUtil.setConstraints(c1, 2, 0));

		label = new JLabel("Value", SwingConstants.RIGHT);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
		listPane.add(label, GridBagUtil.setConstraints(c3, 3, 0));

		label = new JLabel("Is quote?", SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0f).deriveFont(Font.BOLD));
		listPane.add(label, GridBagUtil.setConstraints(c2, 4, 0));
		
		// With no entries, a single message row stands in for the data rows and the pane
		// collapses; one or more entries expand it.
		if(entries.size() == 0) {
			listPane.add(new JLabel("No jobs from call centre"), GridBagUtil.setConstraints(c1, 0, 1, 5, 1));
			setExpanded(false);
		}
		else {
			setExpanded(true);
		}

		// Data rows start below the header, so entry i goes to row i + 1.
		for (int i = 0; i < entries.size(); i++) {
			JobFields fields = entries.get(i);
			listPane.add(fields.nameHyperlink, GridBagUtil.setConstraints(c1, 0, i + 1));
			listPane.add(fields.dueDateLabel, GridBagUtil.setConstraints(c2, 1, i + 1));
			listPane.add(fields.customerLabel, GridBagUtil.setConstraints(c1, 2, i + 1));
			listPane.add(fields.totalLabel, GridBagUtil.setConstraints(c3, 3, i + 1));
			listPane.add(fields.confirmedLabel, GridBagUtil.setConstraints(c2, 4, i + 1));
		}

		return listPane;
	}

	private List<JobFields> createEntries() {
		List<JobFields> items = new ArrayList<JobFields>();
		try {
			AlnenorPersistenceManager manager = AlnenorPersistenceManager.getInstance();
			List<QuoteJobEntity> qjs = manager.findCallCentreJobs();
			for(QuoteJobEntity qj : qjs) {
				JobFields jobField = new JobFields(qj);
				items.add(jobField);
			}
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		return items;
	}

	/**
	 * Holds the widgets for one row; a new set is built for each entity on every refresh.
	 */
	private class JobFields {
		private QuoteJobEntity qj;
		
		private SHyperlink nameHyperlink;
		private JLabel dueDateLabel;
		private JLabel customerLabel;
		private JLabel totalLabel;
		private JLabel confirmedLabel;
		
		public JobFields(QuoteJobEntity qj) {
			this.qj = qj;
			
			nameHyperlink = new SHyperlink();
			nameHyperlink.setText(qj.getName());
			nameHyperlink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					SummaryController.showCallCentreJob(qj);
				}
			});
			
			dueDateLabel = new JLabel(qj.getDueDate() == null ? "" : Formats.SIMPLE_DATE_FORMAT.format(qj.getDueDate()), SwingConstants.CENTER);

			customerLabel = new JLabel(qj.getCustName());

			// A null total leaves the Value cell blank.
			totalLabel = new JLabel(qj.getTotal() == null ? "" : Formats.CURRENCY_FORMAT.format(qj.getTotal()), SwingConstants.RIGHT);
			
			// The column headed Is quote? shows Yes for quotes and No for jobs.
			confirmedLabel = new JLabel(qj.getIsQuote() ? "Yes" : "No", SwingConstants.CENTER);
		}
	}
}
