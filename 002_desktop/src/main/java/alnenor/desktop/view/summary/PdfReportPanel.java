/*
 * Shows a heading and a row of three report links, for line items, invoices and customer activity.
 * Each link opens a modal popup for a date range and an all-records flag and, on OK, asks
 * SummaryController to build that report. initComponents builds the row through setTitlePanel,
 * which also creates the invoice link kept in a field. refresh then sets that link's text from the
 * unpaid total summed over all jobs, so the link has no text until the first refresh.
 */
package alnenor.desktop.view.summary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.report.CustomerActivityPopup;
import alnenor.desktop.view.popup.report.InvoicesPopup;
import alnenor.desktop.view.popup.report.LineItemPopup;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class PdfReportPanel extends SPanel {

	/**
	 * Created in setTitlePanel during initComponents; refresh rewrites its text, so refresh must
	 * not run before construction finishes.
	 */
	private SHyperlink dueInvoiceLink;

	public PdfReportPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	@Override
	protected void initComponents() {
		setBackground(bgColor);
		// A line border drawn in the active mid colour, plus 8 pixels of padding on every side.
		setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0), new EmptyBorder(8, 8, 8, 8)));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel titlePanel = setTitlePanel();
		titlePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(titlePanel);
	}

	@Override
	public void refresh(boolean fromParent) {
		try {
			AlnenorPersistenceManager alnenorPersistenceManager = AlnenorPersistenceManager.getInstance();
			// Starts at zero and adds each job's unpaid amount, so an empty job list shows a zero
			// total; unpaid totals of 120.50 and 79.50 give 200.00.
			BigDecimal total = BigDecimal.ZERO;
			List<JobEntity> jobList = alnenorPersistenceManager.getAllJobs();
			for (JobEntity job : jobList) {
				total = total.add(job.getUpaidTotal());
			}
			// The BigDecimal sum is turned into a double only for formatting with CURRENCY_FORMAT.
			dueInvoiceLink.setText("Invoices (total due " + Formats.CURRENCY_FORMAT.format(total.doubleValue()) + ")");

			if (!fromParent) {
				validate();
				repaint();
			}
		} catch (AlnenorPersistenceException ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

	/**
	 * Builds and returns the horizontal row of report links, and assigns dueInvoiceLink while
	 * doing so.
	 */
	public JPanel setTitlePanel() {
		JPanel container = new JPanel();
		container.setOpaque(false);
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		JLabel label = new JLabel("Get a Report:");
		label.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
		container.add(label);

		// Each group follows a 16-pixel strut and glue, so extra width is spread between the
		// groups and after the last one.
		container.add(Box.createHorizontalStrut(16));
		container.add(Box.createHorizontalGlue());

		label = new JLabel(UIPainter.PDF_SALES_IMAGE);
		container.add(label);

		SHyperlink hyperlink = new SHyperlink();
		hyperlink.setText("Line Items");
		hyperlink.setLarge();
		hyperlink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The popup is made modal before showDialog, and its return option is checked once
				// showDialog returns; any result other than OK creates no report.
				LineItemPopup popup = new LineItemPopup(AlnenorFrame.getInstance());
				popup.setModal(true);
				popup.showDialog();
				if (popup.getReturnOption() == PopupReturnResult.OK) {
					SummaryController.createLineItemReport(popup.getFromDate(), popup.getToDate(), popup.getForAll());
				}
			}
		});
		container.add(hyperlink);

		container.add(Box.createHorizontalStrut(16));
		container.add(Box.createHorizontalGlue());

		label = new JLabel(UIPainter.PDF_INVOICE_IMAGE);
		container.add(label);

		dueInvoiceLink = new SHyperlink();
		dueInvoiceLink.setLarge();
		dueInvoiceLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same flow as Line Items, but it produces the due-invoice report.
				InvoicesPopup popup = new InvoicesPopup(AlnenorFrame.getInstance());
				popup.setModal(true);
				popup.showDialog();
				if (popup.getReturnOption() == PopupReturnResult.OK) {
					SummaryController.createDueInvoiceReport(popup.getFromDate(), popup.getToDate(), popup.getForAll());
				}
			}
		});
		container.add(dueInvoiceLink);

		container.add(Box.createHorizontalStrut(16));
		container.add(Box.createHorizontalGlue());

		label = new JLabel(UIPainter.PDF_CUSTOMER_IMAGE);
		container.add(label);

		hyperlink = new SHyperlink();
		hyperlink.setText("Customer Activity");
		hyperlink.setLarge();
		hyperlink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same flow again, for the customer activity report.
				CustomerActivityPopup popup = new CustomerActivityPopup(AlnenorFrame.getInstance());
				popup.setModal(true);
				popup.showDialog();
				if (popup.getReturnOption() == PopupReturnResult.OK) {
					SummaryController.createCustomerActivityReport(popup.getFromDate(), popup.getToDate(), popup.getForAll());
				}
			}
		});
		container.add(hyperlink);

		container.add(Box.createHorizontalStrut(16));
		container.add(Box.createHorizontalGlue());

		return container;
	}
}
