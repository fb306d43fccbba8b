/*
 * Pairs a URL with a fallback panel and tries once, at construction, to build an embedded browser
 * for that URL. If the factory throws, the browser stays null and getConnectedContent returns the
 * panel instead.
 */
package alnenor.desktop.component;

import java.awt.Component;
import java.net.URL;

import org.jdesktop.jdic.browser.IWebBrowser;

import alnenor.desktop.view.browser.BrowserFactory;

public class SConnectedContent
{
	private URL url;
	private SPanel panel;
	private IWebBrowser browser;
	
	public SConnectedContent(URL url, SPanel panel)
	{
		this.url = url;
		this.panel = panel;
		
		try
		{
			browser = BrowserFactory.getBrowser(url);
		}
		catch (Exception ex) 
		{
			// Ignore the exception.
		}	
	}

	public Component getConnectedContent()
	{
		if (browser != null)
			return browser.asComponent();
		return panel;
	}
	
	public void refreshBrowser()
	{
	}

	public URL getUrl()
	{
		return url;
	}

	public SPanel getPanel()
	{
		return panel;
	}
	
}
