package alnenor.desktop.view.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Pages a component for a PrinterJob. The component is printed at its current (laid out) size,
 * scaled down to the imageable width if it is wider, and its height is split across as many pages
 * of the imageable height as it needs. A component with no height still gives one (blank) page.
 */
public class ComponentPager implements Pageable {

    private Component component;
    private PageFormat pageFormat;
    private double scale;
    private int numberOfPages;

    public ComponentPager(Component component, PageFormat pageFormat) {
        this.component = component;
        this.pageFormat = pageFormat;
        // Width and height are read now, so the component must already be laid out. Later resizes
        // are not seen.
        int width = component.getWidth();
        // A component 936 wide on an imageable width of 468 gets scale 0.5. A zero or narrower
        // width keeps 1.0, so there is no division by zero.
        scale = width > pageFormat.getImageableWidth() ? pageFormat.getImageableWidth() / width : 1.0;
        // For example a 600 point high component on pages 523 high needs 2 pages.
        numberOfPages = Math.max(1, (int) Math.ceil(component.getHeight() * scale / pageFormat.getImageableHeight()));
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public PageFormat getPageFormat(int pageIndex) {
        checkIndex(pageIndex);
        return pageFormat;
    }

    public Printable getPrintable(int pageIndex) {
        checkIndex(pageIndex);
        return new PagePrintable(pageIndex);
    }

    private void checkIndex(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= numberOfPages) {
            throw new IndexOutOfBoundsException("Page " + pageIndex + " of " + numberOfPages);
        }
    }

    /**
     * Prints one page-high band of the component: the graphics is moved to the imageable area,
     * clipped to it, scaled, and moved up by the bands of the pages before.
     */
    private class PagePrintable implements Printable {

        private int page;

        PagePrintable(int page) {
            this.page = page;
        }

        /**
         * The pageIndex argument is ignored. Each printable prints the page it was made for.
         */
        public int print(Graphics graphics, PageFormat pf, int pageIndex) {
            // Works on a copy, so the translate, clip and scale do not leak into the printer's
            // graphics.
            Graphics2D g2 = (Graphics2D) graphics.create();
            g2.translate(pf.getImageableX(), pf.getImageableY());
            g2.clip(new Rectangle2D.Double(0, 0, pf.getImageableWidth(), pf.getImageableHeight()));
            g2.scale(scale, scale);
            // The shift is in component units, hence the division. For example, page 1 at scale
            // 0.5 on a 700 high page moves up 1400.
            g2.translate(0, -page * pf.getImageableHeight() / scale);
            component.printAll(g2);
            g2.dispose();
            return PAGE_EXISTS;
        }
    }
}
