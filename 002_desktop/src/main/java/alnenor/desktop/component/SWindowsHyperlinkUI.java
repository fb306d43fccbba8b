/*
 * Hyperlink UI variant that, when pressed, only applies the text shift offset rather than painting
 * a pressed look. It also gives the button an empty border one pixel wide on the left.
 */
package alnenor.desktop.component;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SWindowsHyperlinkUI extends SBasicHyperlinkUI
{
	
	public static ComponentUI createUI(JComponent c) {
        return new SWindowsHyperlinkUI();
    }

	protected void paintButtonPressed(Graphics g, AbstractButton b) {
        setTextShiftOffset();
    }

	@Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
    }
}
