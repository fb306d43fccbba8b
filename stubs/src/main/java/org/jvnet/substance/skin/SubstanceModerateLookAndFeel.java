/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * the "Moderate" skin, here simply the Metal-based stand-in look and feel coloured by the current
 * theme.
 */
package org.jvnet.substance.skin;

import org.jvnet.substance.SubstanceLookAndFeel;

public class SubstanceModerateLookAndFeel extends SubstanceLookAndFeel {

	public SubstanceModerateLookAndFeel() {
	}

	@Override
	public String getName() {
		return "Substance Moderate";
	}
}
