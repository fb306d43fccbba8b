/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * the pale grey scheme (used for disabled controls).
 */
package org.jvnet.substance.color;

import java.awt.Color;

public class LightGrayColorScheme implements ColorScheme {

	private static final Color DARK = new Color(170, 170, 170);
	private static final Color MID = new Color(215, 215, 215);
	private static final Color LIGHT = new Color(240, 240, 240);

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
