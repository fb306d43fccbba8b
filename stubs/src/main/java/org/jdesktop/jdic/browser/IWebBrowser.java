/*
 * Stand-in for JDIC's embedded browser API (org.jdesktop.jdic.browser), which no registry serves:
 * the browser component interface. No implementation exists, since the engine is not rebuilt.
 */
package org.jdesktop.jdic.browser;

import java.awt.Component;
import java.net.URL;

public interface IWebBrowser {

	void setURL(URL url);

	boolean setContent(String htmlContent);

	Component asComponent();
}
