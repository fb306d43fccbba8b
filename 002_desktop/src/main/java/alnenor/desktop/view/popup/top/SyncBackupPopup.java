/*
 * Shows a dialog from which the user can start a sync and a backup by hand, with text explaining
 * how often each runs automatically. The sync section is built only when Main.XERO_KEY is set, so
 * syncingPanel and syncingButton stay null otherwise, while the backup section and the Close row
 * are always built. actionPerformed serves all three buttons: a sync or backup press puts the
 * shared spinner label beside its button and hands this popup to XeroManager or SyncManager when
 * that service reports it is connected, or shows an error line otherwise. removeSpinner takes the
 * spinner away again, and Close records CLOSE and disposes the dialog.
 */
package alnenor.desktop.view.popup.top;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.loader.Main;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.sync.data.SyncManager;
import alnenor.desktop.sync.xero.XeroManager;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.UIPainter;

/**
 * Implements data exchange popup
 */
public class SyncBackupPopup extends SRefreshableDialog implements ActionListener {

	private SButton closeButton;
	private JPanel syncingPanel;
	private SButton syncingButton;
	private JPanel backupPanel;
	private SButton backupButton;
	/**
	 * Error line; a single space keeps its height when empty so messages do not shift the layout.
	 */
	private JLabel messageLabel;
	/**
	 * One spinner label shared by both sections; AWT removes a component from its old parent when
	 * it is added to another, so it appears beside at most one button at a time.
	 */
	private JLabel spinnerLabel;
	
    public SyncBackupPopup(JFrame owner) {
        super(owner, "Data exchange");
		// Stays null unless Close is pressed, the only place in this class that sets returnOption.
		this.returnOption = null;		
        this.initComponents();
    }

    @Override
    protected void initComponents() {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		spinnerLabel = new JLabel(UIPainter.SPINNER_ICON);

        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(messageLabel);        
        contentPane.add(Box.createVerticalStrut(4));
		// Without a key this whole block is skipped, leaving syncingPanel and syncingButton null;
		// a null syncingButton never equals an event source, so actionPerformed skips the sync
		// branch.
		if (Main.XERO_KEY != null) {
			JLabel label = new JLabel("Xero Sync");
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			label.setAlignmentX(LEFT_ALIGNMENT);
			contentPane.add(label);
			// The interval is read once here, so the text shows the value at construction time and
			// does not follow later changes.
			JTextArea messageArea = new JTextArea("Xero sync sends invoices that are created in Jobsheet to \n" +
												  "your Xero.com account. It runs automatically every " +
												  XeroManager.getInstance().getSyncInterval() + " \n" +
												  "minutes, or can be manually synced by clicking \"Sync Now\" \n" +
												  "button below.");
			messageArea.setOpaque(false);
			messageArea.setEditable(false);
			messageArea.setFocusable(false);
			messageArea.setBorder(null);
			messageArea.setAlignmentX(LEFT_ALIGNMENT);
			contentPane.add(messageArea);
			contentPane.add(Box.createVerticalStrut(8));

			syncingPanel = new JPanel();
			syncingPanel.setOpaque(false);
			syncingPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			syncingButton = new SButton("Sync now");
			syncingButton.addActionListener(this);
			syncingPanel.add(syncingButton);
			syncingPanel.add(Box.createHorizontalStrut(8));
			syncingPanel.setAlignmentX(LEFT_ALIGNMENT);
			contentPane.add(syncingPanel);
			contentPane.add(Box.createVerticalStrut(16));
		}
		// The backup section is built unconditionally, so backupPanel is never null once
		// construction finishes.
		JLabel label = new JLabel("Auto-backup");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(label);
		JTextArea messageArea = new JTextArea("This feature automatically backs up all your Jobsheet \n" + 
											  "information every " + AuthManager.getInstance().getSyncInterval() +
											  " minutes, including jobs, customers \n" + 
											  "& invoices to the Jobsheet secure server. This enables \n" + 
											  "you to always have the piece of mind that your valuable \n" + 
											  "business information is stored securely if disaster \n" + 
											  "strikes and you lose or damage your computer.");
		// These settings make the text area read like a plain multi-line label: transparent, not
		// editable, unfocusable and without a border.
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setBorder(null);
		messageArea.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(messageArea);
		contentPane.add(Box.createVerticalStrut(8));

		backupPanel = new JPanel();
		backupPanel.setOpaque(false);
		backupPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		backupButton = new SButton("Backup now");
		backupButton.addActionListener(this);
		backupPanel.add(backupButton);
		backupPanel.add(Box.createHorizontalStrut(8));
		backupPanel.setAlignmentX(LEFT_ALIGNMENT);
		contentPane.add(backupPanel);
		contentPane.add(Box.createVerticalStrut(16));

        JPanel buttonPanel = this.setupButtonPanel();
        buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    @Override
    public void refresh(boolean keepInput) {
        // Only a refresh that discards input re-shows the dialog; with keepInput true nothing
        // happens.
        if (!keepInput) {
           	this.showDialog(keepInput);
        }
    }
	public void removeSpinner() {
		// the sync panel only exists when Xero is configured
		if (syncingPanel != null) {
			syncingPanel.remove(spinnerLabel);
		}
		// Container.remove does nothing when the spinner is not a child, so removing it from both
		// panels works whichever one holds it.
		backupPanel.remove(spinnerLabel);
		// validate re-lays out the panels and repaint clears the removed spinner from the screen.
		this.validate();
		this.repaint();
	}
    public JPanel setupButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BorderLayout());
        closeButton = new SButton("Close");
        closeButton.addActionListener(this);
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.add(closeButton);
        buttonPanel.add(panel, BorderLayout.CENTER);
		// Close only hides and disposes this dialog; nothing here cancels the work already handed
		// to the managers.
		JLabel label = new JLabel("Close does not stop the backup", SwingConstants.CENTER);
		buttonPanel.add(label, BorderLayout.SOUTH);

        return buttonPanel;
    }

    public void actionPerformed(ActionEvent e) {
		// Every button press first clears the previous error.
		messageLabel.setText(" ");
        if (e.getSource() == closeButton) {
            returnOption = PopupReturnResult.CLOSE;
			this.setVisible(false);
			this.dispose();
		} else if (e.getSource() == syncingButton) {
			syncingPanel.add(spinnerLabel);
			// Adding to an already laid-out container does not relayout it, so validate and
			// repaint are needed to make the spinner appear at once.
			this.validate();
			this.repaint();
			// The sync is started only when XeroManager reports a connection; this popup is passed
			// along, giving the manager a reference back to the dialog.
			if (XeroManager.getInstance().isXeroConnected()) {
				XeroManager.getInstance().wakeupXeroSync(this);
			} else {
				messageLabel.setText("Service is not available, please check your internet connection or contact Jobsheet support.");
			}
		} else if (e.getSource() == backupButton) {
			backupPanel.add(spinnerLabel);
			this.validate();
			this.repaint();
			// The backup needs an authenticated session; wackup is given this popup the same way
			// as the sync.
			if (AuthManager.getInstance().isAuthenticated()) {
				SyncManager.getInstance().wackup(this);
			} else {
				messageLabel.setText("Service is not available, please check your internet connection or contact Jobsheet support.");
			}
		}
    }
}
