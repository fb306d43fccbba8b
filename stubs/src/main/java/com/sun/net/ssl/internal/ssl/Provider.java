/*
 * Stand-in for JDK 8's com.sun.net.ssl.internal.ssl.Provider (the SunJSSE provider), removed from
 * later JDKs. JDK 17 has SunJSSE built in, so this provider adds nothing: it carries that name,
 * and Security.addProvider leaves the list unchanged because a provider of that name is installed.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

	public Provider() {
		// Registers no services, unlike the JDK 8 class.
		super("SunJSSE", "17", "Stand-in for the SunJSSE provider built into the JDK");
	}
}
