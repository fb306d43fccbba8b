/*
 * Stand-in for JDIC's desktop API (org.jdesktop.jdic.desktop), which no registry serves: browse
 * hands the URL on to java.awt.Desktop where the platform supports it.
 */
package org.jdesktop.jdic.desktop;

import java.net.URL;

public final class Desktop {

	private Desktop() {
	}

	/**
	 * Opens the URL in the system's default browser; throws if the platform cannot browse or the
	 * browser cannot be started.
	 */
	public static void browse(URL url) throws DesktopException {
		if (!java.awt.Desktop.isDesktopSupported()
				|| !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
			throw new DesktopException("Opening a browser is not supported on this platform");
		}
		try {
			java.awt.Desktop.getDesktop().browse(url.toURI());
		} catch (Exception ex) {
			throw new DesktopException("Cannot open " + url + ": " + ex.getMessage());
		}
	}
}
