/*
 * Shows a window that lists every stored data set with its number, name and status, above a
 * progress bar and a Cancel button, while a background thread synchronizes a snapshot of those
 * data sets. showFrame fills the table, shows the centred window, then starts a thread that hands
 * this frame and the loaded data sets to SyncSnapshotManager. A reply of "end" hides the frame
 * behind the loading splash and continues startup through Main.checkRecovery; any other reply is
 * shown in a message box, after which the application shuts down. Closing the window or pressing
 * Cancel also shuts it down.
 */
package alnenor.desktop.view.top;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableFrame;
import alnenor.desktop.entity.sync.DataSetEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.data.SyncSnapshotManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

@SuppressWarnings("serial")
public class SnapshotFrame extends SRefreshableFrame {

	/**
	 * Loaded once by createEntries and passed to syncSnapshot; entries keeps one row of labels per
	 * element, in the same order.
	 */
	private List<DataSetEntity> dataSets;
	private List<DataSetFields> entries;
	private JProgressBar progressBar;
	private JPanel listPanel;

	public SnapshotFrame() {
		super("Data Synchronization");

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent winEvt) {
				SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
			}
		});
		initComponents();
	}

	protected void initComponents() {
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.setBackground(UIPainter.MAIN_WHITE);

		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));

		final JLabel label = new JLabel("Synchronization processing status");
		label.setFont(UIPainter.HEADING3_FONT.deriveFont(Font.BOLD));
		label.setAlignmentX(LEFT_ALIGNMENT);

		contentPane.add(label);
		contentPane.add(Box.createVerticalStrut(8));

		listPanel = new JPanel(new GridBagLayout());
		listPanel.setAlignmentX(LEFT_ALIGNMENT);
		listPanel.setOpaque(false);

		contentPane.add(listPanel);
		contentPane.add(Box.createVerticalStrut(16));

		// Entries are built before the progress bar because its maximum is the number of data
		// sets; three sets give a range of 0 to 3.
		entries = createEntries();

		progressBar = new JProgressBar(0, entries.size());
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setAlignmentX(LEFT_ALIGNMENT);

		contentPane.add(progressBar);
		contentPane.add(Box.createVerticalStrut(16));

		final JPanel buttonPanel = getButtonPanel();
		buttonPanel.setAlignmentX(LEFT_ALIGNMENT);

		contentPane.add(buttonPanel);
	}

	/**
	 * Sets every done row to Done and moves the bar to the id of the last done set in list order,
	 * e.g. ids 1 to 4 with sets 1 and 3 done give 3 of 4. The table is then rebuilt, and a direct
	 * call also repacks and recentres the frame.
	 */
	public void refresh(boolean fromParent) {
		int pos = 0;

		for (Iterator<DataSetFields> iter = entries.iterator(); iter.hasNext();) {
			final DataSetFields field = iter.next();
			final DataSetEntity dataSet = field.dataSet;

			if (dataSet.isDone()) {
				pos = dataSet.getDataSetId().intValue();
				field.resetStatus(true);
			}
		}

		progressBar.setValue(pos);
		setListPanel();

		if (!fromParent) {
			this.showFrame(false);
		}
	}

	private JPanel setListPanel() {
		// Clearing first keeps each refresh from adding another copy of the header labels; row
		// labels are reused, so their text carries over.
		listPanel.removeAll();

		GridBagConstraints constraints = (GridBagConstraints) GridBagUtil.LIST_CENTER
				.clone();
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;

		JLabel label = new JLabel("No");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f)
				.deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 0, 0));

		label = new JLabel("Data Set Name");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f)
				.deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0));

		label = new JLabel("Status");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f)
				.deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(6, 2, 0));

		// Row 0 holds the header, so entry i is placed in row i+1 under the same three columns.
		for (int i = 0; i < entries.size(); ++i) {
			final DataSetFields fields = entries.get(i);

			listPanel.add(fields.numLabel, GridBagUtil.setConstraints(5, 0, i+1));
			listPanel.add(fields.nameLabel, GridBagUtil.setConstraints(5, 1, i+1));
			listPanel.add(fields.statusLabel, GridBagUtil.setConstraints(6, 2, i+1));
		}

		return listPanel;
	}

	private JPanel getButtonPanel() {
		final JPanel buttonPanel = new JPanel();

		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		// Cancel shuts down the whole application through the loader's ShutDown class.
		final SButton deleteButton = new SButton("Cancel");
		deleteButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
			}
		});

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createVerticalStrut(16));

		return buttonPanel;
	}

	/**
	 * One table row tying a data set to the labels for its id, name and status; the labels are
	 * made once and only the status text changes later.
	 */
	private class DataSetFields {
		private DataSetEntity dataSet;
		private JLabel numLabel;
		private JLabel nameLabel;
		private JLabel statusLabel;

		public DataSetFields(DataSetEntity dataSet) {
			this.dataSet = dataSet;
			initJobFields();
		}

		private void initJobFields() {
			numLabel = new JLabel(dataSet.getDataSetId().toString());
			nameLabel = new JLabel(dataSet.getDataSetName());
			statusLabel = new JLabel((dataSet.isDone() ? "Done" : "..."));
		}

		public void resetStatus(boolean recovered) {
			// Called only with true from refresh, so a row never returns from Done to the waiting
			// dots.
			statusLabel.setText((recovered ? "Done" : "..."));
		}

	}

	/**
	 * Fills the dataSets field from persistence and builds a row for each; on failure the error
	 * goes to Main.handleAppError and null is returned.
	 */
	private List<DataSetFields> createEntries() {
		try {
			dataSets = AlnenorPersistenceManager.getInstance().getAllDataSets();

			List<DataSetFields> items = new ArrayList<DataSetFields>();

			for (DataSetEntity dataSet : dataSets) {
				DataSetFields taskField = new DataSetFields(dataSet);
				items.add(taskField);
			}

			return items;
		} catch (Exception ex) {
			Main.handleAppError(this, ex);
			return null;
		}
	}

	protected void releaseResources() {
	}

	public void showFrame() {
		this.refresh(true);
		this.showFrame(false);

		// Starts only after the table is showing, so syncSnapshot runs off the event thread while
		// the status list stays visible.
		new Thread() {
			@Override
			public void run() {
				String response = SyncSnapshotManager.getInstance().syncSnapshot(SnapshotFrame.this, dataSets);

				// Only the exact reply "end" continues startup; any other reply is shown to the
				// user before shutdown.
				if ("end".equals(response)) {
					SnapshotFrame.this.setVisible(false);
					// The splash covers the gap between hiding this frame and the rest of the
					// start chain (recovery, registration with its properties, authentication).
					SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());

					try {
						Main.checkRecovery();
					} catch (Exception ex) {
						Main.handleInitError(ex);
					} finally {
						SplashWindow.disposeSplash();
						SnapshotFrame.this.dispose();
					}
				} else {
					JOptionPane.showMessageDialog(SnapshotFrame.this, response, "Message",
							JOptionPane.INFORMATION_MESSAGE);
					SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
				}
			}
		}.start();
	}

	/**
	 * Packs only on a direct call, centres across the screen and sits a quarter of the spare
	 * height from the top, clamped at the top-left; a 500x360 window on 1366x768 goes to (433,
	 * 102).
	 */
	public void showFrame(boolean fromParent) {
		if (!fromParent)
			this.pack();
		// Center the application on the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		Point loc = new Point(0, 0);
		Dimension size = getPreferredSize();

		loc.x += (dim.width - size.width) / 2;
		loc.y += (dim.height - size.height) / 4;

		if (loc.x < 0)
			loc.x = 0;

		if (loc.y < 0)
			loc.y = 0;

		this.setBounds(loc.x, loc.y, size.width, size.height);
		this.setVisible(true);
	}

}
