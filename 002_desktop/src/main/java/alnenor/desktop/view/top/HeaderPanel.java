/*
 * Builds the 45-pixel-high strip at the top of the main window, painted over a background image
 * drawn across its width. The agency's business name sits on the left, and glue pushes a sync area
 * to the right edge. setupSyncInfoSection rebuilds that sync area: it shows the last XeroManager
 * sync only when Main.XERO_KEY is set. It then shows either a link that hands over to
 * SnapshotFrame or the last back-up time, depending on the stored SyncSnapshot status. The refresh
 * methods update the time labels in place.
 */
package alnenor.desktop.view.top;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.data.SyncManager;
import alnenor.desktop.sync.mailbox.MailboxManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.top.SyncBackupPopup;
import alnenor.desktop.view.util.UIPainter;

/**
 * The header Panel of the AlneNor Main Window
 */
public class HeaderPanel extends SPanel {

    /**
     * Width of the struts at the left edge, before the name, and at the right edge, after the sync
     * area.
     */
    private final int MARGIN = 20;

    private JLabel personalLabel;

    private JLabel syncedTimeLabel;

    private JLabel backupTimeLabel;

    private String accountName;

    /**
     * Cleared and refilled by setupSyncInfoSection, so the header's own children stay as first
     * built.
     */
    private JPanel syncPanel;
 
    private static HeaderPanel instance;
    
    public HeaderPanel(String accountName) {
        super(UIPainter.MAIN_WHITE);
        this.accountName = accountName;
        initComponents();
    }
    
    /**
     * Lazily creates a single shared header with a fixed account name. Synchronized, since the
     * sync threads ask for it too, possibly while the Swing thread builds the main frame. Panels
     * built directly with the constructor are not this instance.
     */
    public static synchronized HeaderPanel getInstance() {
    		if (instance == null) {
    			instance = new HeaderPanel("Jobsheet Control Center");
    		}
    		return instance;
    }

    protected void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 2, 2, 2));

        // Fixes the height at 45 pixels. The width may grow without bound but does not shrink
        // below 500.
        setMaximumSize(new Dimension(Short.MAX_VALUE, 45));
        setMinimumSize(new Dimension(500, 45));
        setPreferredSize(new Dimension(500, 45));

        setupPersonalLogo();
        add(Box.createHorizontalGlue());

        syncPanel = new JPanel();
        syncPanel.setOpaque(false);
        syncPanel.setLayout(new BoxLayout(syncPanel, BoxLayout.X_AXIS));
        add(syncPanel);
        setupSyncInfoSection();

        add(Box.createHorizontalStrut(MARGIN));
    }

    public void setupSyncInfoSection() {
        // Removing the old children first keeps repeated calls, such as those from refresh, from
        // stacking duplicate links and labels.
        syncPanel.removeAll();

        if (Main.XERO_KEY != null) {
            SHyperlink syncedLink = new SHyperlink();
            syncedLink.setText("Last Xero sync:");
            syncedLink.addActionListener(new AlnenorActionListener(null) {
                public void actionPerformed(ActionEvent e) {
                    SyncBackupPopup popup = new SyncBackupPopup(AlnenorFrame.getInstance());
                    popup.setModal(true);
                    popup.showDialog();
                }
            });
            syncPanel.add(syncedLink);
            syncPanel.add(Box.createHorizontalStrut(10));

            // A time of 0 leaves the label at "Never". Any other time is formatted with
            // SYNC_DATETIME_FORMAT.
            syncedTimeLabel = new JLabel("Never");
            Date date = XeroManager.getInstance().getLastSyncedTime();
            if (date.getTime() != 0) {
                syncedTimeLabel.setText(Formats.SYNC_DATETIME_FORMAT.format(date));
            }
            syncPanel.add(syncedTimeLabel);

            syncPanel.add(Box.createHorizontalStrut(40));
        }
        
        // If reading the status fails, the error is reported and appStatus stays null, so the
        // back-up section is shown just as for status 0.
        AppStatusEntity appStatus = null;
        try {
			appStatus = AlnenorPersistenceManager.getInstance().getAppStatus("SyncSnapshot");
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		
		// Any non-zero SyncSnapshot status replaces the back-up section with the snapshot link. In
		// that branch backupTimeLabel is not rebuilt, and it keeps whatever it held before.
		if(appStatus != null && appStatus.getStatus() != 0) {
			SHyperlink syncSnapshotLink = new SHyperlink();
			syncSnapshotLink.setText("Click here to start your Auto back-up");
			syncSnapshotLink.addActionListener(new AlnenorActionListener(null) {
				public void actionPerformed(ActionEvent e) {
					// Hides the main frame, then shuts down the four managers in this order,
					// before the snapshot frame is built.
					AlnenorFrame.getInstance().setVisible(false);
					
		            XeroManager.getInstance().shutdown();
		            SyncManager.getInstance().shutdown();
		            MailboxManager.getInstance().shutdown();
		            AuthManager.getInstance().shutdown();

					// Deferred to a later event, so the hide and the shutdowns finish within this
					// event first. The main frame is disposed in finally even when building
					// SnapshotFrame fails, and that error goes to Main.handleInitError.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							try {
								SnapshotFrame frame = new SnapshotFrame();
								frame.showFrame();
							} catch (Exception ex) {
								Main.handleInitError(ex);
							} finally {
								AlnenorFrame.getInstance().dispose();
							}
						}
					});
				}
			});
			syncPanel.add(syncSnapshotLink);
		} else {
	        SHyperlink backupLink = new SHyperlink();
	        backupLink.setText("Last Auto back-up:");
	        backupLink.addActionListener(new AlnenorActionListener(null) {
	            public void actionPerformed(ActionEvent e) {
					SyncBackupPopup popup = new SyncBackupPopup(AlnenorFrame.getInstance());
	                popup.setModal(true);
	                popup.showDialog();
	            }
	        });
	        syncPanel.add(backupLink);
	        syncPanel.add(Box.createHorizontalStrut(10));
	
	        // Follows the same rule as the sync label, where a time of 0 shows "Never", but uses
	        // the last back-up time from SyncManager.
	        backupTimeLabel = new JLabel("Never");
	        Date date = SyncManager.getInstance().getLastBackupTime();
	        if (date.getTime() != 0) {
	            backupTimeLabel.setText(Formats.SYNC_DATETIME_FORMAT.format(date));
	        }
	        syncPanel.add(backupTimeLabel);
		}
    }

    private void setupPersonalLogo() {
        // The placeholder text stays if reading the agency fails, and the error goes to
        // Main.handleAppError.
        personalLabel = new JLabel("The Agency Name");
        personalLabel.setFont(UIPainter.HEADING0_FONT);
        try {
			AgencyEntity agency = AlnenorPersistenceManager.getInstance().getAgency();
			personalLabel.setText(agency.getBizName());
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

        add(Box.createHorizontalStrut(MARGIN));
        add(personalLabel);
    }

    private void setupTopLogo() {
        add(Box.createHorizontalStrut(MARGIN));

        JLabel topLogoLabel = new JLabel();
        topLogoLabel.setIcon(UIPainter.TOP_LOGO_IMAGE);
        add(topLogoLabel);
    }

    /**
     * Does nothing while the Xero section is not built.
     */
    public void refreshSyncedTime(Date date) {
        if (syncedTimeLabel != null)
            syncedTimeLabel.setText(Formats.SYNC_DATETIME_FORMAT.format(date));
    }

    /**
     * Does nothing while the header shows the snapshot link instead of the backup section.
     */
    public void refreshBackupTime(Date date) {
        if (backupTimeLabel != null)
            backupTimeLabel.setText(Formats.SYNC_DATETIME_FORMAT.format(date));
    }

    /**
     * Rebuilds the sync area, so the main frame shown again after a snapshot shows the last
     * back-up in place of the snapshot link.
     */
    public void refresh(boolean fromParent) {
        setupSyncInfoSection();
        if (!fromParent) {
            validate();
            repaint();
        }
    }

    public void paintComponent(Graphics g) {
        Image image = UIPainter.HEADER_BG.getImage();
        // Draws the image at every x from 0 to width minus 1, so even a one-pixel-wide image
        // covers the full width. super.paintComponent is not called, so this image is the whole
        // background.
        for (int i = 0; i < getWidth(); i++) {
            g.drawImage(image, i, 0, this);
        }
    }

}
