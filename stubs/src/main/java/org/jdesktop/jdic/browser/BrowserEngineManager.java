/*
 * Stand-in for JDIC's embedded browser API (org.jdesktop.jdic.browser), which no registry serves.
 * JDIC embedded a native browser (IE, WebKit, Mozilla); that renderer is not rebuilt, so every
 * engine's initialize() throws JdicInitException and callers fall back to their own content.
 */
package org.jdesktop.jdic.browser;

import org.jdesktop.jdic.init.JdicInitException;

public class BrowserEngineManager {

	public static final String IE = "Internet Explorer";
	public static final String MOZILLA = "Mozilla";
	public static final String WEBKIT = "WebKit";

	private static final BrowserEngineManager INSTANCE = new BrowserEngineManager();

	private BrowserEngineManager() {
	}

	public static BrowserEngineManager instance() {
		return INSTANCE;
	}

	public IBrowserEngine setActiveEngine(final String engineName) {
		return new IBrowserEngine() {
			public void initialize() throws JdicInitException {
				throw new JdicInitException("The embedded " + engineName
						+ " browser engine is not available");
			}

			public IWebBrowser getWebBrowser() {
				return null;
			}
		};
	}
}
