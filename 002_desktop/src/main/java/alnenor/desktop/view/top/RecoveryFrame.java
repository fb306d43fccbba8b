/*
 * Shows a small window that lists every stored data set with its number, name and status, above a
 * progress bar and a Cancel button, while a background thread recovers data for the given serial
 * number. showFrame is the entry point: it fills the list, shows the centred window, then starts a
 * thread that passes this frame, the serial number and the loaded data sets to
 * RecoveryDataManager. A reply of "end" hides the frame behind the loading splash, picks the
 * property set from the agency's country and starts authentication; any other reply is shown as a
 * message and the application shuts down. Closing the window or pressing Cancel also shuts it
 * down.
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

import alnenor.common.enums.Country;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableFrame;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.sync.DataSetEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.data.RecoveryDataManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

@SuppressWarnings("serial")
public class RecoveryFrame extends SRefreshableFrame {

	/**
	 * Loaded once by createEntries and handed to the recovery thread; entries holds one row of
	 * labels per element, in the same order.
	 */
	private List<DataSetEntity> dataSets;
	private List<DataSetFields> entries;
	private JProgressBar progressBar;
	private JPanel listPanel;
	/**
	 * Passed unchanged to recoverData.
	 */
	private String serialNo;

	public RecoveryFrame(String serialNo) {
		super("Data Recovery");
		this.serialNo = serialNo;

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

		final JLabel label = new JLabel("Recovery processing status");
		label.setFont(UIPainter.HEADING3_FONT.deriveFont(Font.BOLD));
		label.setAlignmentX(LEFT_ALIGNMENT);

		contentPane.add(label);
		contentPane.add(Box.createVerticalStrut(8));

		listPanel = new JPanel(new GridBagLayout());
		listPanel.setAlignmentX(LEFT_ALIGNMENT);
		listPanel.setOpaque(false);

		contentPane.add(listPanel);
		contentPane.add(Box.createVerticalStrut(16));

		// Entries must exist before the progress bar, whose maximum is the number of data sets;
		// four data sets give a range of 0 to 4.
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
	 * Marks each done row as Done and sets the bar to the id of the last done data set in list
	 * order, e.g. ids 1, 2, 3 with the first two done give 2 of 3. The table is then rebuilt, and
	 * a direct call also repacks and recentres the frame.
	 */
	public void refresh(boolean fromParent) {
		int pos = 0;

		for (Iterator<DataSetFields> iter = entries.iterator(); iter.hasNext();) {
			final DataSetFields field = iter.next();
			final DataSetEntity dataSet = field.dataSet;

			if (dataSet.isDone()) {
				pos = dataSet.getDataSetId().intValue();
				field.resetstatus(true);
			}
		}

		progressBar.setValue(pos);
		setListPanel();

		if (!fromParent) {
			this.showFrame(false);
		}
	}

	private JPanel setListPanel() {
		// Clearing first stops each refresh from stacking another set of header labels; the row
		// labels are reused, so their text survives the rebuild.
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

		// Header sits in grid row 0, so entry i goes in row i+1 with the same three columns.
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

		// Cancel ends the whole application through the loader's ShutDown class, not just this
		// window.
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
	 * One table row: the data set plus labels for its id, name and status, built once so later
	 * refreshes only change the status text.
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

		public void resetstatus(boolean recovered) {
			// refresh only ever passes true, so a row shown as Done stays Done.
			statusLabel.setText((recovered ? "Done" : "..."));
		}

	}

	/**
	 * Reads all data sets into the dataSets field and wraps each one in a row; when loading fails
	 * it reports through Main.handleAppError and returns null.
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

		// The table is already visible when this thread starts, so recoverData runs off the event
		// thread while the user watches the status list.
		new Thread() {
			@Override
			public void run() {
				String response = RecoveryDataManager.getInstance().recoverData(RecoveryFrame.this, serialNo, dataSets);

				// Only the exact reply "end" counts as success; anything else is treated as a
				// message to show before shutting down.
				if ("end".equals(response)) {
					RecoveryFrame.this.setVisible(false);
					SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());

					try {
						AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
						String countryCode = agency.getCountry();
						Country country = Country.getCountryByCode(countryCode);
						Main.GROUP_CODE = country.getGroup();

						// A non-empty country group takes precedence over the raw country code, so
						// countries with the same group initialise PropUtil the same way; an empty
						// group falls back to the code.
						if (country.getGroup().length() > 0) {
							PropUtil.init(country.getGroup());
						} else {
							PropUtil.init(countryCode);
						}

						Main.authenticate();
					} catch (Exception ex) {
						Main.handleInitError(ex);
					} finally {
						// The splash and this frame are disposed whether authentication succeeds
						// or fails.
						SplashWindow.disposeSplash();
						RecoveryFrame.this.dispose();
					}
				} else {
					JOptionPane.showMessageDialog(RecoveryFrame.this, response, "Message",
							JOptionPane.INFORMATION_MESSAGE);
					SplashWindow.invokeMain("alnenor.desktop.loader.ShutDown", null);
				}
			}
		}.start();
	}

	/**
	 * Packs only on a direct call, then centres horizontally and places the window a quarter of
	 * the spare height from the top, clamped at the screen edge; a 400x300 window on a 1920x1080
	 * screen lands at (760, 195).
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
