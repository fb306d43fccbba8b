package alnenor.desktop.view.summary;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.view.util.UIPainter;

/**
 * The panel which displays statistics area and pdf reports area
 * and the things to do area
 */
public class SummaryViewPanel extends SPanel {
	
	/* The single instance of this panel */
	private static SummaryViewPanel instance;
	
	// Components inside the summary view panel
	private SummaryChartPanel chartPanel;
	private PdfReportPanel reportsPanel;
	private ThingsTodoPanel todoPanel;
	
	/*
	 * Private constructor to ensure that this panel will only have one instance
	 */
	private SummaryViewPanel() {
		super(UIPainter.MAIN_WHITE); // initialize superclass
		initComponents(); // create the panel layout
	}

	/*
	 * Returns the single instance of this panel
	 */
	public static SummaryViewPanel getInstance() {
		// Lazy creation, not synchronized, so this relies on being called only from the Swing
		// event thread.
		if(instance == null)
			instance = new SummaryViewPanel();
		return instance;
	}
	
	@Override
	protected void initComponents() {
		setBackground(bgColor);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Chart panel
		chartPanel = new SummaryChartPanel(UIPainter.getPanelBgLight());
		chartPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// The height is capped at the preferred height measured at construction, so the vertical
		// box gives spare height to the panels below instead.
		chartPanel.setMaximumSize(
				new Dimension(
						Integer.MAX_VALUE,
						chartPanel.getPreferredSize().height
						));
		
		// pdf reports panel
		reportsPanel = new PdfReportPanel(UIPainter.MAIN_WHITE);
		reportsPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		reportsPanel.setMaximumSize(
				new Dimension(
						Integer.MAX_VALUE,
						reportsPanel.getPreferredSize().height
						));
		
		// The things to do panel
		todoPanel = ThingsTodoPanel.getInstance();
		todoPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		// Add components to the view
		this.add(chartPanel);
		this.add(reportsPanel);
		this.add(todoPanel);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		
		// Children are refreshed with fromParent set, so only one validate and repaint runs,
		// below.
		chartPanel.refresh(true);
		
		reportsPanel.refresh(true);
		
		todoPanel.refresh(true);
		
		if(!fromParent) {
			this.validate();
			this.repaint();
		}
	}
	
}
