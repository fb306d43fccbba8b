package alnenor.desktop.view.lookandfeel;

import java.awt.Color;

import org.jvnet.substance.color.ColorScheme;

/**
 * The program's green: mid is UIPainter.MAIN_GREEN, dark is that green two sixths darker
 * (UIPainter.dark at scale 2), light is the row background green.
 */
public class AlnenorStandardColorScheme implements ColorScheme {

	/**
	 * MID and LIGHT reappear one step down as DARK and MID in AlnenorLightColorScheme; change both
	 * schemes together.
	 */
	private static final Color DARK = new Color(111, 145, 8);
	private static final Color MID = new Color(165, 215, 12);
	private static final Color LIGHT = new Color(206, 242, 119);

	public Color getDarkColor() {
		return DARK;
	}

	public Color getMidColor() {
		return MID;
	}

	public Color getLightColor() {
		return LIGHT;
	}

}
