package alnenor.desktop.view.lookandfeel;

import java.awt.Color;

import org.jvnet.substance.color.ColorScheme;

/**
 * The standard green one step lighter: dark is UIPainter.MAIN_GREEN, mid the row background green,
 * light the panel background green.
 */
public class AlnenorLightColorScheme implements ColorScheme {

	/**
	 * Each colour is the standard scheme's next one up: this dark is its mid, and this mid is its
	 * light.
	 */
	private static final Color DARK = new Color(165, 215, 12);
	private static final Color MID = new Color(206, 242, 119);
	private static final Color LIGHT = new Color(235, 255, 214);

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
