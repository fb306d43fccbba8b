/*
 * Shows a centred offline notice as a vertical stack. The stack holds a bold heading, a line of
 * explanation, and a row whose hyperlink tells the shared main centre view panel to switch back to
 * the live link view and refresh itself. The content is built once from the constructor. refresh
 * only re-lays out and repaints when the call does not come from a parent.
 */
package alnenor.desktop.view.livelink;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class LiveLinkViewPanel extends SPanel {

	public LiveLinkViewPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	@Override
	protected void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(bgColor);

		add(Box.createVerticalStrut(60));
		JLabel label = new JLabel("Please connect to the Internet to see this page");
		label.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
		// An X alignment of 0.5 centres the child within the Y-axis BoxLayout. Every child added
		// here uses the same value, so they stay lined up.
		label.setAlignmentX(.5f);
		add(label);
		add(Box.createVerticalStrut(25));

		label = new JLabel("This section is web-based so requires an Internet connection");
		label.setFont(UIPainter.HEADING3_FONT);
		label.setAlignmentX(.5f);
		add(label);
		add(Box.createVerticalStrut(15));

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		// Zero horizontal and vertical gaps keep the plain text and the link reading as one
		// sentence.
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setAlignmentX(.5f);
		label = new JLabel("If you have just connected. ");
		label.setFont(UIPainter.HEADING3_FONT);
		panel.add(label);
		SHyperlink clickHere = new SHyperlink();
		clickHere.setText("CLICK HERE");
		clickHere.setFont(UIPainter.HEADING3_FONT);
		clickHere.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The main centre view is switched first and only then refreshed with fromParent
				// false, so the refresh acts on the switched state.
				AlnenorFrame.getInstance().getMainCenterViewPanel().setLiveLink();
				AlnenorFrame.getInstance().getMainCenterViewPanel().refresh(false);
			}
		});
		panel.add(clickHere);

		add(panel);

	}

	@Override
	public void refresh(boolean fromParent) {
		// A refresh driven by a parent does nothing here; only a direct refresh re-validates and
		// repaints.
		if (!fromParent) {
			validate();
			repaint();
		}
	}

}
