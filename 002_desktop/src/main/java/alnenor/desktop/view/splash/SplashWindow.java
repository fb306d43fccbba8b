package alnenor.desktop.view.splash;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One splash image at a time, in an undecorated window centred on the screen, plus a way to start
 * a class's main method by name. The methods may be called from any thread.
 */
public class SplashWindow extends Window {

    /**
     * At most one splash exists at a time. It is only read or changed under the class lock.
     */
    private static SplashWindow instance;

    private Image image;

    private SplashWindow(Frame owner, Image image) {
        // The owner is a hidden Frame made for this splash. Disposing the owner also disposes this
        // window.
        super(owner);
        this.image = image;
        // splash has already waited for the image to load, so these sizes are real rather than -1.
        Dimension size = new Dimension(image.getWidth(this), image.getHeight(this));
        setSize(size);
        // A null reference centres the window on the screen.
        setLocationRelativeTo(null);
    }

    @Override
    public void update(Graphics g) {
        // The image covers the whole window, so the background is not cleared first.
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }

    /**
     * Shows the image, replacing any splash already showing. Nothing is shown when there is no
     * display or the image has no size (e.g. its file is missing).
     */
    public static synchronized void splash(Image image) {
        disposeSplash();
        if (image == null || GraphicsEnvironment.isHeadless()) {
            return;
        }
        // Wait for the image to load, so the window gets its size.
        Frame owner = new Frame();
        MediaTracker tracker = new MediaTracker(owner);
        tracker.addImage(image, 0);
        try {
            // An interrupt ends the wait early. The flag is restored, and the size check below
            // decides what happens.
            tracker.waitForID(0);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        if (image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
            owner.dispose();
            return;
        }
        instance = new SplashWindow(owner, image);
        instance.setVisible(true);
        // Paint once now, in case the caller keeps the event thread busy next.
        Graphics g = instance.getGraphics();
        if (g != null) {
            instance.paint(g);
            g.dispose();
        }
    }

    /**
     * Closes the splash, if one is showing.
     */
    public static synchronized void disposeSplash() {
        if (instance != null) {
            instance.getOwner().dispose();
            instance = null;
        }
    }

    /**
     * Calls the static main method of the named class with the arguments (none when args is
     * null). Any error, including one thrown by main, is printed and not passed on.
     */
    public static void invokeMain(String className, String[] args) {
        try {
            Method main = Class.forName(className).getMethod("main", String[].class);
            // The cast to Object passes the array as main's single argument instead of spreading
            // it as varargs.
            main.invoke(null, (Object) (args == null ? new String[0] : args));
        } catch (InvocationTargetException ex) {
            // Prints the exception thrown by main itself rather than its reflection wrapper.
            ex.getCause().printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
