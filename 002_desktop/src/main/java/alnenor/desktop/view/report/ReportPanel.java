/*
 * Fills a JasperReports template and shows each resulting page as a stacked, shadow-bordered
 * panel, or shows a sized error message when filling fails or yields no pages. The constructor
 * fills the report once through ReportUtil.getJasperPrint and keeps the JasperPrint. print, save
 * and write reuse it for printing and PDF export, and every PagePanel shares it to redraw its own
 * page through ReportUtil.exportGraphics2DReport. The pages field stays null unless at least one
 * page panel was built, and the paint and print overrides test it to decide whether to draw the
 * error text.
 */
package alnenor.desktop.view.report;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import alnenor.desktop.component.ShadowBorder;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class ReportPanel extends JPanel {

	/**
	 * Filled report shared by the page panels and by the print and export methods; it is set only
	 * in the constructor.
	 */
	private JasperPrint jasperPrint;
	private String errString = "Error in generating report";
	/**
	 * Left margin and baseline of the error text, also used as padding on each side when
	 * setWhenError sizes the panel.
	 */
	private int x = 20;
	private int y = 20;
	private List<PagePanel> pages;

	public ReportPanel(String templatePath, Map<String, Object> paras, JRDataSource dataSource) {

		this.setBorder(new EmptyBorder(4, 0, 0, 0));
		this.setBackground(Color.LIGHT_GRAY);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		try {
			jasperPrint = ReportUtil.getJasperPrint(templatePath, paras, dataSource);
			int noOfPages = jasperPrint.getPages().size();

			// An empty report builds no page panels, so pages stays null and the error text is
			// shown instead.
			if (noOfPages == 0) {
				setWhenError();
				return;
			}

			pages = new ArrayList<PagePanel>();
			for (int i = 0; i < noOfPages; i++) {
				// Each page gets its own panel at 1.25 zoom; BoxLayout on the Y axis stacks them
				// top to bottom in page order.
				PagePanel page = new PagePanel(jasperPrint, i, 1.25f);
				this.add(page);
				pages.add(page);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			setWhenError();
		}

	}

	public void print() {
		try {
			// The true flag makes JasperReports show the print dialog before printing.
			JasperPrintManager.printReport(jasperPrint, true);
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	public void save(String path) {
		try {
			JasperExportManager.exportReportToPdfFile(jasperPrint, path);
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	public void write(OutputStream out) {
		try {
			JasperExportManager.exportReportToPdfStream(jasperPrint, out);
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	@Override
	protected void paintChildren(Graphics g) {
		// Children are painted first so that the error text, when there are no pages, is drawn on
		// top of them.
		super.paintChildren(g);
		if (pages == null || pages.size() == 0) {
			drawErrorString(g);
		}
	}

	@Override
	protected void printChildren(Graphics g) {
		super.printChildren(g);
		if (pages == null || pages.size() == 0) {
			drawErrorString(g);
		}

	}

	/**
	 * Sizes the panel to the error text's bounds plus x and y padding on each side so the message
	 * is not clipped; for example, text 200 by 15 gives a panel of 240 by 55.
	 */
	private void setWhenError() {

		Font font = UIPainter.HEADING2_FONT;

		TextLayout textLayout = new TextLayout(errString, font, new FontRenderContext(font
				.getTransform(), false, false));

		Rectangle2D bounds = textLayout.getBounds();

		Dimension size = new Dimension((int) bounds.getWidth() + x * 2, (int) bounds.getHeight() + y
				* 2);
		this.setPreferredSize(size);
		this.setMinimumSize(size);

	}

	private void drawErrorString(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;
		g2d.setFont(UIPainter.HEADING2_FONT);
		g2d.drawString(errString, x, y);

	}

	class PagePanel extends JPanel {

		private JasperPrint jasperPrint;
		private int pageIndex;
		private float zoomRatio;
		private Insets insets;

		public PagePanel(JasperPrint jasperPrint, int pageIndex, float zoomRatio) {
			this.jasperPrint = jasperPrint;
			this.pageIndex = pageIndex;
			this.zoomRatio = zoomRatio;
			this.setBackground(Color.LIGHT_GRAY);

			Border border = new CompoundBorder(new EmptyBorder(0, 10, 4, 10), new ShadowBorder());
			this.setBorder(border);

			// Insets are read after the border is set so they include both the empty margin and
			// the shadow; they also become the drawing offset of the page.
			insets = this.getInsets();

			// Example: if the insets add 30 to a 595-point page width, the width is (int)(625 *
			// 1.25) - 4 = 777; preferred, minimum and maximum are all set to the same size so
			// BoxLayout keeps the page at that size.
			Dimension size = new Dimension((int) ((jasperPrint.getPageWidth() + insets.left + insets.right)
					* zoomRatio) - 4, (int) ((jasperPrint.getPageHeight() + insets.top + insets.bottom) * zoomRatio - 1));
			this.setPreferredSize(size);
			this.setMinimumSize(size);
			this.setMaximumSize(size);

		}

		@Override
		protected void paintChildren(Graphics g) {
			super.paintChildren(g);
			renderReport(g);
		}

		@Override
		protected void printChildren(Graphics g) {
			super.printChildren(g);
			renderReport(g);
		}

		/**
		 * The exporter changes the graphics state, so colour, stroke, transform, hints,
		 * background, composite and paint are saved first and restored afterwards, and later
		 * painting on the same Graphics starts from the old state. If export throws, the outer
		 * panel's error text is drawn instead.
		 */
		private void renderReport(Graphics g) {

			Graphics2D g2d = (Graphics2D) g;

			Color oldColor = g2d.getColor();
			Stroke oldStroke = g2d.getStroke();
			AffineTransform oldTransform = g2d.getTransform();
			RenderingHints oldRenderingHints = g2d.getRenderingHints();
			Color oldBg = g2d.getBackground();
			Composite oldComp = g2d.getComposite();
			Paint oldPpaint = g2d.getPaint();

			boolean wasBuffered = super.isDoubleBuffered();

			try {
				ReportUtil.exportGraphics2DReport(jasperPrint, pageIndex, insets.left, insets.top,
						1.25f, g2d);
			} catch (Exception ex) {
				drawErrorString(g2d);
			}

			super.setDoubleBuffered(wasBuffered);
			g2d.setColor(oldColor);
			g2d.setStroke(oldStroke);
			g2d.setTransform(oldTransform);
			g2d.setRenderingHints(oldRenderingHints);
			g2d.setBackground(oldBg);
			g2d.setComposite(oldComp);
			g2d.setPaint(oldPpaint);

		}

	}

}
