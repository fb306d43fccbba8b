/*
 * Stand-in for JDIC's initialisation API (org.jdesktop.jdic.init), which no registry serves: the
 * checked exception a browser engine's initialize() throws.
 */
package org.jdesktop.jdic.init;

public class JdicInitException extends Exception {

	public JdicInitException(String message) {
		super(message);
	}
}
