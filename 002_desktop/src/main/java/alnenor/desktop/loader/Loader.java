/*
 * Program entry point: shows the splash image, runs alnenor.desktop.loader.Main with the same
 * arguments, then disposes the splash.
 */
package alnenor.desktop.loader;

import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.util.UIPainter;

/**
 * This is the start of it all
 */

public class Loader {

	public static void main(String[] args) {
		SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());
		SplashWindow.invokeMain("alnenor.desktop.loader.Main", args);
		SplashWindow.disposeSplash();
	}

}
