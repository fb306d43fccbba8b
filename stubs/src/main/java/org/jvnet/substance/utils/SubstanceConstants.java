/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * constants used as client property values. The stand-in look and feel does not read them.
 */
package org.jvnet.substance.utils;

public class SubstanceConstants {

	/**
	 * A side of a component (e.g. the open side of a button).
	 */
	public enum Side {
		LEFT, RIGHT, TOP, BOTTOM
	}
}
