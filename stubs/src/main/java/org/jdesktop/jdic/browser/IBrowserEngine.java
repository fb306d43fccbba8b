/*
 * Stand-in for JDIC's embedded browser API (org.jdesktop.jdic.browser), which no registry serves:
 * a native browser engine.
 */
package org.jdesktop.jdic.browser;

import org.jdesktop.jdic.init.JdicInitException;

public interface IBrowserEngine {

	void initialize() throws JdicInitException;

	IWebBrowser getWebBrowser();
}
