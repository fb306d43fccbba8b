/*
 * Builds an embedded JDIC web browser for a URL. getBrowser first probes the URL with
 * checkAvailability. It then chooses the engine from the os.name system property (IE on Windows,
 * WebKit on Mac, Mozilla on Linux), initializes that engine and points its browser at the URL. An
 * unreachable URL, an engine start-up failure and an unsupported system are all reported as
 * BrowserFactoryException, carrying either the JDIC message or a fixed text.
 */
package alnenor.desktop.view.browser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jdesktop.jdic.browser.BrowserEngineManager;
import org.jdesktop.jdic.browser.IBrowserEngine;
import org.jdesktop.jdic.browser.IWebBrowser;
import org.jdesktop.jdic.init.JdicInitException;

public class BrowserFactory {

    /**
     * Returns a browser already loaded with url. The availability probe runs before any engine is
     * touched, so an unreachable URL fails without starting JDIC.
     */
    public static IWebBrowser getBrowser(URL url) throws BrowserFactoryException {
        // Check that URL is working
        if (!checkAvailability(url)) {
            throw new BrowserFactoryException("Url not available");
        }
        // Retrieve the BrowserEngineManager
        BrowserEngineManager bem = BrowserEngineManager.instance();
        IWebBrowser webBrowser = null;
        // Set the BrowserEngine according to operating system and initialize it
        String osname = System.getProperty("os.name");
        // "Windows" may appear anywhere in the name, e.g. "Windows 10". Linux is matched in either
        // case of its first letter, and Mac only as a prefix, so a name such as "SunOS" falls
        // through to the final branch.
        if (osname.indexOf("Windows") >= 0) {
            // Initialize
            try {
                IBrowserEngine engine = bem.setActiveEngine(BrowserEngineManager.IE);
                engine.initialize();
                webBrowser = engine.getWebBrowser();
            } catch (JdicInitException ex) {
                // Only the JDIC exception's message is kept; the original exception is not chained
                // as a cause.
                throw new BrowserFactoryException(ex.getMessage());
            }

        } else if (osname.startsWith("Mac") || osname.startsWith("Mac")) {
            // Initialize
            try {
                IBrowserEngine engine = bem.setActiveEngine(BrowserEngineManager.WEBKIT);
                engine.initialize();
                webBrowser = engine.getWebBrowser();
                webBrowser.setContent("MacRoman");
            } catch (JdicInitException ex) {
                throw new BrowserFactoryException(ex.getMessage());
            }
        } else if (osname.indexOf("Linux") >= 0 || osname.indexOf("linux") >= 0) {
            // Initialize
            try {
                IBrowserEngine engine = bem.setActiveEngine(BrowserEngineManager.MOZILLA);
                engine.initialize();
                webBrowser = engine.getWebBrowser();
            } catch (JdicInitException ex) {
                throw new BrowserFactoryException(ex.getMessage());
            }
        } else {
            throw new BrowserFactoryException("Operating system not supported");
        }

        // Reached only when one of the three branches assigned webBrowser; every other path has
        // already thrown.
        webBrowser.setURL(url);
        return webBrowser;
    }

    /**
     * Opens a connection and returns true only for response code 200. Any other code, e.g. 404 or
     * 500, or an IOException while connecting gives false.
     */
    public static boolean checkAvailability(URL url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection.getResponseCode() == 200) {
                return true;
            }
        } catch (IOException ex) {
            return false;
        } finally {
            // The disconnect runs on the true, false and IOException returns alike, whenever a
            // connection was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }
}
