/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * the colour scheme interface, reduced to the three colours the program and the stand-in look and
 * feel read.
 */
package org.jvnet.substance.color;

import java.awt.Color;

/**
 * A family of related colours, from dark to light.
 */
public interface ColorScheme {

	Color getDarkColor();

	Color getMidColor();

	Color getLightColor();
}
