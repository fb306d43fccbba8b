/*
 * Checked exception that carries only a text message for a failed browser creation.
 */
package alnenor.desktop.view.browser;

public class BrowserFactoryException extends Exception {

    public BrowserFactoryException(String message) {
        super(message);
    }
}
