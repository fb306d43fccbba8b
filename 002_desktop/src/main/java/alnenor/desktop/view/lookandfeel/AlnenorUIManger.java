/*
 * Installs the application's Swing look: the Substance moderate look and feel with the custom
 * theme, decorated frames and dialogs, one shared font for every UI default key ending in ".font",
 * and fixed task pane colours and split pane button size. setupAlnenorUI has to run before windows
 * are built, because the decoration flags and UI defaults only take effect on components created
 * afterwards.
 */
package alnenor.desktop.view.lookandfeel;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.skin.SubstanceModerateLookAndFeel;

import alnenor.desktop.view.util.UIPainter;

public class AlnenorUIManger {

	/**
	 * Setup look and feel for this application
	 * 
	 * @throws Exception
	 */
	public static void setupAlnenorUI() throws Exception {

		UIManager.setLookAndFeel(new SubstanceModerateLookAndFeel());

		// Create Alnenor Theme
		AlnenorTheme theme = new AlnenorTheme(UIPainter.defaultColorScheme, UIPainter.activeColorScheme);

		// Set Alnenor theme to Substance Look and Feel
		SubstanceLookAndFeel.setCurrentTheme(theme);

		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);

		// Set default customised font
		Hashtable<Object, Object> defaults = UIManager.getDefaults();
		// Only String keys ending in ".font" are replaced. For example, "Label.font" and
		// "Button.font" become NORMAL_FONT, while colour and border keys keep their values. The
		// loop writes only to keys that already exist, so no entry is added while it walks the
		// table.
		Enumeration<Object> keys = defaults.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if ((key instanceof String) && (((String) key).endsWith(".font"))) {
				defaults.put(key, UIPainter.NORMAL_FONT);
			}
		}

		UIManager.put("substancelaf.noExtraElements", Boolean.TRUE);

		UIManager.put("SplitPane.oneTouchButtonSize", 20);

		UIManager.put("TaskPaneContainer.useGradient", Boolean.FALSE);
		UIManager.put("TaskPaneContainer.background", UIPainter.MAIN_WHITE);
		UIManager.put("TaskPane.background", UIPainter.MAIN_WHITE);
		UIManager.put("TaskPane.titleBackgroundGradientStart", UIPainter.getActiveMid());
		UIManager.put("TaskPane.titleBackgroundGradientEnd", UIPainter.getPanelBgLight());
		UIManager.put("TaskPane.titleForeground", UIPainter.MAIN_FOREGROUND);
		UIManager.put("TaskPane.titleOver", UIPainter.MAIN_FOREGROUND);

	}

}
