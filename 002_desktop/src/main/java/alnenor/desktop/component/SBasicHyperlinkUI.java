package alnenor.desktop.component;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.plaf.basic.BasicHyperlinkUI;

/**
 * Hyperlink UI for Metal look-and-feels, named by class in SHyperlinkAddon. It needs its own
 * createUI, or the inherited one would make a plain swingx BasicHyperlinkUI.
 */
public class SBasicHyperlinkUI extends BasicHyperlinkUI
{
	/**
	 * Swing calls the static createUI of the class named in UIDefaults; each component gets its
	 * own instance.
	 */
	public static ComponentUI createUI(JComponent c) {
        return new SBasicHyperlinkUI();
    }
}
