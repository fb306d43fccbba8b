/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * the neutral grey "metallic" scheme.
 */
package org.jvnet.substance.color;

import java.awt.Color;

public class MetallicColorScheme implements ColorScheme {

	private static final Color DARK = new Color(140, 140, 140);
	private static final Color MID = new Color(200, 200, 200);
	private static final Color LIGHT = new Color(232, 232, 232);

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
