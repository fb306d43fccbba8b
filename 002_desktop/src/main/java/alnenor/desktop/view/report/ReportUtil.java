/*
 * Wraps two JasperReports calls: one fills a report template into a JasperPrint, and the other
 * draws one page of a JasperPrint onto a Graphics2D. Both let JRException propagate to the caller.
 */
package alnenor.desktop.view.report;

import java.awt.Graphics2D;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;

public class ReportUtil {

	/**
	 * Sets up a fresh Graphics2D exporter for each call: pageIndex picks the zero-based page, the
	 * offsets move its origin on g2, and zoomRation scales it before the page is drawn.
	 */
	public static void exportGraphics2DReport(JasperPrint jasperPrint,
			int pageIndex, int offsetX, int offsetY, float zoomRation,
			Graphics2D g2) throws JRException {

		JRGraphics2DExporter exporter = new JRGraphics2DExporter();
		exporter.setParameter(JRGraphics2DExporterParameter.JASPER_PRINT,
				jasperPrint);
		exporter.setParameter(JRExporterParameter.PAGE_INDEX, pageIndex);
		exporter.setParameter(JRExporterParameter.OFFSET_X, offsetX);
		exporter.setParameter(JRExporterParameter.OFFSET_Y, offsetY);
		exporter.setParameter(JRGraphics2DExporterParameter.ZOOM_RATIO,
				zoomRation);
		exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, g2);
		exporter.exportReport();
	}

	/**
	 * Fills the template file at path with the given parameters and data source, returning the
	 * result unchanged.
	 */
	public static JasperPrint getJasperPrint(String path,
			Map<String, Object> paras, JRDataSource dataSource)
			throws JRException {
		JasperPrint jasperPrint = JasperFillManager.fillReport(path, paras,
				dataSource);
		return jasperPrint;
	}

}
