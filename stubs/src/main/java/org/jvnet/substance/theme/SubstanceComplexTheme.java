/*
 * Stand-in for the Substance 4 look-and-feel API (org.jvnet.substance), which no registry serves:
 * a theme made of separate themes for active, default and disabled controls and for the title
 * pane.
 */
package org.jvnet.substance.theme;

public class SubstanceComplexTheme extends SubstanceTheme {

	private final SubstanceTheme activeTheme;
	private final SubstanceTheme defaultTheme;
	private final SubstanceTheme disabledTheme;
	private final SubstanceTheme activeTitlePaneTheme;
	private final SubstanceTheme defaultTitlePaneTheme;

	/**
	 * The colour scheme of the whole theme is that of the active theme.
	 */
	public SubstanceComplexTheme(String displayName, ThemeKind kind, SubstanceTheme activeTheme,
			SubstanceTheme defaultTheme, SubstanceTheme disabledTheme,
			SubstanceTheme activeTitlePaneTheme, SubstanceTheme defaultTitlePaneTheme) {
		super(activeTheme.getColorScheme(), displayName, kind);
		this.activeTheme = activeTheme;
		this.defaultTheme = defaultTheme;
		this.disabledTheme = disabledTheme;
		this.activeTitlePaneTheme = activeTitlePaneTheme;
		this.defaultTitlePaneTheme = defaultTitlePaneTheme;
	}

	@Override
	public SubstanceTheme getActiveTheme() {
		return activeTheme;
	}

	@Override
	public SubstanceTheme getDefaultTheme() {
		return defaultTheme;
	}

	@Override
	public SubstanceTheme getDisabledTheme() {
		return disabledTheme;
	}

	public SubstanceTheme getActiveTitlePaneTheme() {
		return activeTitlePaneTheme;
	}

	public SubstanceTheme getDefaultTitlePaneTheme() {
		return defaultTitlePaneTheme;
	}
}
