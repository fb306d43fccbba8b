/*
 * Builds a bright Substance complex theme named "Jobsheet" from two colour schemes, each wrapped
 * in its own SubstanceTheme. The active scheme fills the first and fourth theme arguments, the
 * default scheme the second and fifth, and a light gray scheme the third.
 */
package alnenor.desktop.view.lookandfeel;

import org.jvnet.substance.color.ColorScheme;
import org.jvnet.substance.color.LightGrayColorScheme;
import org.jvnet.substance.theme.SubstanceComplexTheme;
import org.jvnet.substance.theme.SubstanceTheme;

public class AlnenorTheme extends SubstanceComplexTheme {

	public static final String DISPLAY_NAME = "Jobsheet";
	public static final ThemeKind THEME_KIND = ThemeKind.BRIGHT;

	public AlnenorTheme(ColorScheme defaultColorScheme, ColorScheme activeColorScheme) {
		super(DISPLAY_NAME, THEME_KIND,

				new SubstanceTheme(activeColorScheme, DISPLAY_NAME, THEME_KIND),
				new SubstanceTheme(defaultColorScheme, DISPLAY_NAME, THEME_KIND),
				new SubstanceTheme(new LightGrayColorScheme(), DISPLAY_NAME, THEME_KIND),
				new SubstanceTheme(activeColorScheme, DISPLAY_NAME, THEME_KIND),
				new SubstanceTheme(defaultColorScheme, DISPLAY_NAME, THEME_KIND));
	}

}
