/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * a named theme wrapping one colour scheme. The stand-in look and feel reads its colours from the
 * active, default and disabled themes.
 */
package org.jvnet.substance.theme;

import org.jvnet.substance.color.ColorScheme;

public class SubstanceTheme {

	/**
	 * How bright the theme is overall.
	 */
	public enum ThemeKind {
		BRIGHT, COLD, DARK
	}

	private final ColorScheme colorScheme;
	private final String displayName;
	private final ThemeKind kind;

	public SubstanceTheme(ColorScheme colorScheme, String displayName, ThemeKind kind) {
		this.colorScheme = colorScheme;
		this.displayName = displayName;
		this.kind = kind;
	}

	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ThemeKind getKind() {
		return kind;
	}

	/** Theme for active (selected, focused, rolled-over) controls; a simple theme is all one. */
	public SubstanceTheme getActiveTheme() {
		return this;
	}

	/** Theme for controls in their default state. */
	public SubstanceTheme getDefaultTheme() {
		return this;
	}

	/** Theme for disabled controls. */
	public SubstanceTheme getDisabledTheme() {
		return this;
	}
}
