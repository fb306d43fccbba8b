package alnenor.desktop;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.view.print.ComponentPager;

/**
 * Test helpers for driving the program's own tasks and dialogs: runs a task with a callback that
 * keeps what it reports, answers the modal message dialogs the controllers open, and reads a
 * panel's own fields.
 */
public class TestUi {

    /** A callback that keeps what the task reports, success or error. */
    public static class Result extends TaskCallback {
        /**
         * Success and error reports are merged into this one map.
         */
        public final Map<String, Object> paras = new HashMap<String, Object>();

        public Result() {
            super(null);
        }

        @Override
        public void callback(Map<String, Object> p) {
            // A null success report is ignored. An error report must not be null, since
            // putAll(null) throws.
            if (p != null) {
                paras.putAll(p);
            }
        }

        @Override
        public void callbackForError(Map<String, Object> p) {
            paras.putAll(p);
        }
    }

    /** Starts an action that opens a modal dialog on its own thread, as a click would. */
    public static Thread start(Runnable action) {
        // Not joined; the caller keeps the thread to wait for it if needed.
        Thread thread = new Thread(action);
        thread.start();
        return thread;
    }

    /**
     * Waits for a message dialog, presses its button with the given text (or, for null, its
     * window's close button) and returns the dialog's message. The button is pressed one pass after the dialog was first seen showing,
     * once the dialog's own "shown" event (which clears the pane's value) has been handled.
     */
    public static String answer(final String button) throws Exception {
        // Holds the pane found on the previous pass. A pane is answered only when it is found on
        // two passes in a row.
        final AtomicReference<JOptionPane> seen = new AtomicReference<JOptionPane>();
        // 100 passes 100 ms apart give about 10 s.
        for (int i = 0; i < 100; i++) {
            final AtomicReference<String> message = new AtomicReference<String>();
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                    // With a null button this takes the pane's first button of any text. It only
                    // shows the pane has buttons, and the window is closed instead.
                    AbstractButton b = pane == null ? null : find(pane, AbstractButton.class, button);
                    // getAndSet returns the previous pass's pane. On first sighting that differs,
                    // so the pane is only remembered.
                    if (b != null && seen.getAndSet(pane) == pane) {
                        message.set(String.valueOf(pane.getMessage()));
                        if (button == null) {
                            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                        } else {
                            b.doClick();
                        }
                        // One dialog is answered per call, even if several are showing.
                        return;
                    }
                }
            });
            if (message.get() != null) {
                return message.get();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with a \"" + button + "\" button");
    }

    /** Waits for a showing window of the type, e.g. a popup a controller opened. */
    public static <T extends Window> T window(final Class<T> type) throws Exception {
        final AtomicReference<T> found = new AtomicReference<T>();
        // await does not fail on timeout, so this returns null if nothing shows within about 10 s.
        // If several windows match, the last one in Window.getWindows() wins.
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.set(type.cast(w));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Clicks the button (or link) with the text under the container, on the event thread. */
    public static void click(final Container c, final String text) throws Exception {
        // If no button has the text, find returns null and this throws NullPointerException on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> find(c, AbstractButton.class, text).doClick());
    }

    /** Waits until the condition holds (work the controllers do on their own threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up silently after 100 tries (about 10 s); the caller must check the outcome
        // itself.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
    }

    /** The first component of the type (with the text, for buttons and labels) under the container. */
    @SuppressWarnings("unchecked")
    public static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // Text may only be given when searching for labels or buttons. Any other component
            // type with non-null text fails the cast.
            if (type.isInstance(child) && (text == null || text.equals(child instanceof JLabel
                    ? ((JLabel) child).getText() : ((AbstractButton) child).getText()))) {
                return (T) child;
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Ticks the panel's check box of that field name, on the event thread. */
    public static void tick(Object owner, String name) throws Exception {
        final JCheckBox box = field(owner, name);
        SwingUtilities.invokeAndWait(() -> box.setSelected(true));
    }

    /** A private field of a panel, e.g. one of its text fields. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Only fields declared on the owner's own class are found. A field of a superclass throws
        // NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * The page as the work-week popups' Print button hands it to the printer job (A4 landscape,
     * paged by ComponentPager): it fits one page, which prints on white on the event thread.
     */
    public static BufferedImage printedPage(Component page) throws Exception {
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        // A4 in points. The margins are 36 at the sides (36 + 523 + 36 = 595) and 56 at top and
        // bottom (56 + 730 + 56 = 842).
        paper.setSize(595, 842);
        paper.setImageableArea(36, 56, 523, 730);
        format.setPaper(paper);
        format.setOrientation(PageFormat.LANDSCAPE);
        ComponentPager pager = new ComponentPager(page, format);
        assertEquals(1, pager.getNumberOfPages());
        // Landscape swaps the sides, so the image is 842 wide and 595 high.
        BufferedImage image = new BufferedImage(842, 595, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        // TYPE_INT_RGB starts black, and print only paints the page, so the paper is whitened
        // first.
        g.fillRect(0, 0, 842, 595);
        AtomicReference<Integer> printed = new AtomicReference<Integer>();
        // Painting Swing components is done on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                printed.set(pager.getPrintable(0).print(g, format, 0));
            } catch (Exception ex) {
                // Runnable cannot throw a checked exception, so it is wrapped.
                throw new AssertionError(ex);
            }
        });
        assertEquals(Printable.PAGE_EXISTS, printed.get().intValue());
        return image;
    }
}
