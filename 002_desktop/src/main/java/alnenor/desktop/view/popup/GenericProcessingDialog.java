/*
 * Shows an undecorated progress window over a frame, holding a header image, an indeterminate
 * progress bar and a bold white message, padded by MARGIN at the sides and above the message.
 * showProgress builds a new window on each call and stores it in a static field. hideProgress
 * hides and disposes whatever that field holds, so only the window from the latest showProgress
 * can be hidden through it.
 */
package alnenor.desktop.view.popup;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import alnenor.desktop.view.util.UIPainter;

public class GenericProcessingDialog extends JWindow {

	private static GenericProcessingDialog instance;

	private String message;
	private final int MARGIN = 10;

	private GenericProcessingDialog(JFrame parent, String message) {
		super(parent);
		this.message = message;
		initComponents();
	}

	private void initComponents() {
		setBackground(UIPainter.MAIN_GREEN);
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setBackground(UIPainter.POPUP_COLOR);
		container.setPreferredSize(new Dimension(300, 200));
		container.setMaximumSize(new Dimension(300, 200));
		JPanel components = new JPanel();
		components.setLayout(new BoxLayout(components, BoxLayout.Y_AXIS));
		components.setBackground(UIPainter.POPUP_COLOR);

		JLabel label = new JLabel();
		label.setIcon(UIPainter.PROCESSING_HEADER_IMAGE);
		label.setAlignmentX(0f);
		components.add(label);

		JProgressBar progressBar = new JProgressBar();
		progressBar.setAlignmentX(0f);
		progressBar.setIndeterminate(true);
		components.add(progressBar);

		JLabel messageLabel = new JLabel(message);
		messageLabel.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
		messageLabel.setForeground(UIPainter.MAIN_WHITE);

		components.add(Box.createVerticalStrut(MARGIN));
		components.add(messageLabel);

		container.add(Box.createHorizontalStrut(MARGIN));
		container.add(components);
		container.add(Box.createHorizontalStrut(MARGIN));

		add(container);
		pack();
	}

	private void showDialog() {

		// The cast needs the window's parent to be the JFrame passed to showProgress.
		// getLocationOnScreen needs that frame to be showing, or it throws.
		JFrame parent = (JFrame) getParent();
		Dimension dim = parent.getSize();
		Point loc = parent.getLocationOnScreen();
		Dimension size = getSize();

		// Centres the window horizontally and places it a quarter of the way down. For example, a
		// 1000x800 frame and a 320x200 window give offsets of 340 and 150 from the frame's corner.
		loc.x += ((dim.width - size.width) / 2);
		loc.y += ((dim.height - size.height) / 4);
		// Clamps to the screen origin when the offset goes negative. For example, a 200-wide frame
		// at x=0 with a 320-wide window gives -60, which becomes 0.
		if (loc.x < 0) {
			loc.x = 0;
		}
		if (loc.y < 0) {
			loc.y = 0;
		}
		setBounds(loc.x, loc.y, size.width, size.height);

		setVisible(true);
	}

	public static void showProgress(JFrame frame, String message) {
		instance = new GenericProcessingDialog(frame, message);
		instance.showDialog();
	}

	public static void hideProgress() {
		// Does nothing if showProgress was never called. The field is not cleared, so a second
		// call hides and disposes the same window again.
		if (instance != null) {
			instance.setVisible(false);
			instance.dispose();
		}
	}

}
