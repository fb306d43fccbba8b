/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * a look and feel built on Swing's Metal, whose Metal colours come from the current Substance
 * theme's colour schemes. Substance's own painting (client properties such as
 * "substancelaf.theme") is not rebuilt.
 */
package org.jvnet.substance;

import java.awt.Window;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jvnet.substance.color.ColorScheme;
import org.jvnet.substance.color.MetallicColorScheme;
import org.jvnet.substance.theme.SubstanceTheme;

public abstract class SubstanceLookAndFeel extends MetalLookAndFeel {

	private static SubstanceTheme currentTheme = new SubstanceTheme(new MetallicColorScheme(),
			"Metallic", SubstanceTheme.ThemeKind.BRIGHT);

	/**
	 * Makes the theme current. If a Substance look and feel is installed, its defaults are rebuilt
	 * from the theme and open windows are updated. Returns false if the theme could not be set.
	 */
	public static boolean setCurrentTheme(SubstanceTheme theme) {
		if (theme == null) {
			return false;
		}
		currentTheme = theme;
		LookAndFeel laf = UIManager.getLookAndFeel();
		if (laf instanceof SubstanceLookAndFeel) {
			try {
				UIManager.setLookAndFeel(laf);
			} catch (UnsupportedLookAndFeelException ex) {
				return false;
			}
			for (Window window : Window.getWindows()) {
				SwingUtilities.updateComponentTreeUI(window);
			}
		}
		return true;
	}

	public static SubstanceTheme getTheme() {
		return currentTheme;
	}

	@Override
	public UIDefaults getDefaults() {
		// Unlike Substance, which builds on BasicLookAndFeel, this sets Metal's shared current
		// theme each time the defaults are read.
		MetalLookAndFeel.setCurrentTheme(new ThemeColors(currentTheme));
		return super.getDefaults();
	}

	@Override
	public String getID() {
		return "Substance";
	}

	@Override
	public String getName() {
		return "Substance";
	}

	@Override
	public String getDescription() {
		return "Substance stand-in on Metal";
	}

	/**
	 * Metal's primary colours (selection, focus, title bar) come from the active theme, its
	 * secondary colours (controls, borders) from the default theme, and disabled text from the
	 * disabled theme; each as the scheme's dark, mid and light colours.
	 */
	private static class ThemeColors extends DefaultMetalTheme {

		private final String name;
		private final ColorScheme active;
		private final ColorScheme normal;
		private final ColorScheme disabled;

		ThemeColors(SubstanceTheme theme) {
			name = theme.getDisplayName();
			active = theme.getActiveTheme().getColorScheme();
			normal = theme.getDefaultTheme().getColorScheme();
			disabled = theme.getDisabledTheme().getColorScheme();
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		protected ColorUIResource getPrimary1() {
			return new ColorUIResource(active.getDarkColor());
		}

		@Override
		protected ColorUIResource getPrimary2() {
			return new ColorUIResource(active.getMidColor());
		}

		@Override
		protected ColorUIResource getPrimary3() {
			return new ColorUIResource(active.getLightColor());
		}

		@Override
		protected ColorUIResource getSecondary1() {
			return new ColorUIResource(normal.getDarkColor());
		}

		@Override
		protected ColorUIResource getSecondary2() {
			return new ColorUIResource(normal.getMidColor());
		}

		@Override
		protected ColorUIResource getSecondary3() {
			return new ColorUIResource(normal.getLightColor());
		}

		@Override
		public ColorUIResource getInactiveControlTextColor() {
			return new ColorUIResource(disabled.getDarkColor());
		}

		@Override
		public ColorUIResource getInactiveSystemTextColor() {
			return new ColorUIResource(disabled.getDarkColor());
		}
	}
}
