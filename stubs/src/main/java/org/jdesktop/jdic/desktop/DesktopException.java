/*
 * Stand-in for JDIC's desktop API (org.jdesktop.jdic.desktop), which no registry serves: the
 * checked exception Desktop.browse declares.
 */
package org.jdesktop.jdic.desktop;

public class DesktopException extends Exception {

	public DesktopException(String message) {
		super(message);
	}
}
