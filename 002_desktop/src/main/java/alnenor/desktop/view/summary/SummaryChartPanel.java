/*
 * Builds the "Business Overview" strip of the summary view: a title row with a job-alerts link and
 * new-job/new-customer buttons, and below it either a prompt panel or a pie chart of job counts
 * beside a line chart of monthly invoice totals. initComponents builds the title row and an empty
 * chartsPanel once. Each refresh reloads alert jobs and chart data into the fields, then rebuilds
 * chartsPanel's children from them. The chart builders read activeJobs, completedJobs,
 * unstartedJobs, monthInvoiced and maxSum, so prepareData must run before them.
 */
package alnenor.desktop.view.summary;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.alert.AlertController;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class SummaryChartPanel extends SPanel {
	
	/**
	 * Job counts per status from the last prepareData call; a status missing from the query result
	 * is reset to 0 there.
	 */
	private int activeJobs;
	private int completedJobs;
	private int unstartedJobs;
	/**
	 * Keys are month strings from DateTimeUtil.getMonthString; after prepareData the values are
	 * totals in thousands with two decimals.
	 */
	private Map<String, BigDecimal> monthInvoiced;
	/**
	 * Largest undivided monthly total of the six months shown, or zero; getLineChartPanel derives
	 * the range tick unit from it.
	 */
	private BigDecimal maxSum;
	
	private JPanel chartsPanel;
	private SHyperlink jobAlertsLink;
	
	/**
	 * Alert list from the last checkAlert call, read when the link is clicked; null until the
	 * first refresh loads it.
	 */
	private List<JobEntity> alertJobs;
	
	public SummaryChartPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}
	
	@Override
	protected void initComponents() {
		setBackground(bgColor);
		setBorder(new CompoundBorder(
				new SLineBorder(UIPainter.getActiveMid(), 0, 0, 20, 0),
				new EmptyBorder(8, 8, 8, 8)
				));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Title panel
		JPanel titlePanel = setTitlePanel();
		titlePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		this.add(titlePanel);
		this.add(Box.createVerticalStrut(4));
		
		// Panel to hold all charts
		chartsPanel = new JPanel();
		chartsPanel.setOpaque(false);
		chartsPanel.setLayout(new BoxLayout(chartsPanel, BoxLayout.X_AXIS));
		chartsPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		this.add(chartsPanel);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		
		// checkAlert toggles jobAlertsLink, which setTitlePanel created during construction, so
		// the link exists by the time refresh runs.
		checkAlert();
		
		prepareData();
		
		// Create charts
		chartsPanel.removeAll();
		// With counts 0, 0 and 0 there is nothing to chart, so the "enter a new job" prompt
		// replaces both charts.
		if(activeJobs + completedJobs + unstartedJobs == 0) {
			chartsPanel.add(getEmptyPanel());
		}
		else {
			// The 16-pixel struts give side margins and the glue pushes the line chart to the
			// right edge.
			chartsPanel.add(Box.createHorizontalStrut(16));
			chartsPanel.add(getPieChartPanel());
			chartsPanel.add(Box.createHorizontalGlue());
			chartsPanel.add(getLineChartPanel());
			chartsPanel.add(Box.createHorizontalStrut(16));
		}
		
		// A parent that refreshes this panel with fromParent true, as SummaryViewPanel does,
		// validates and repaints once for all its children.
		if(!fromParent) {
			this.validate();
			this.repaint();
		}
	}
	
	/* 
	 * Create a panel for the title of this chart panel
	 * The width of the component will be as big as possible
	 */
	public JPanel setTitlePanel() {
		JPanel container = new JPanel();
		container.setOpaque(false);
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		
		JLabel titleLabel = new JLabel("Business Overview");
		titleLabel.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
		container.add(titleLabel);
		
		container.add(Box.createHorizontalStrut(16));
		// The glue takes the spare width, so the link and buttons sit at the right end of the row.
		container.add(Box.createHorizontalGlue());
		
		// Stored in a field so checkAlert can show or hide it; a second call to this method would
		// replace the field with a link this panel does not contain.
		jobAlertsLink = new SHyperlink();
		jobAlertsLink.setText("Job Alerts");
		jobAlertsLink.setColor(UIPainter.HIGHLIGHT_COLOR);
		jobAlertsLink.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						// alertJobs is read at click time, so the dialog gets the list from the
						// most recent refresh.
						AlertController.showJobalerts(alertJobs);
					}
				}
			);
		container.add(jobAlertsLink);
		
		container.add(Box.createHorizontalStrut(24));
		
		SButton createNewJobButton = new SButton("Create new job");
		createNewJobButton.setForeground(UIPainter.HIGHLIGHT_COLOR);
		createNewJobButton.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						SummaryController.switchToNewJob();
					}
				}
			);
		container.add(createNewJobButton);
		container.add(Box.createHorizontalStrut(8));
		
		SButton createNewCustomerButton = new SButton("Create new customer");
		createNewCustomerButton.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						SummaryController.switchToNewCustomer();
					}
				}
			);
		container.add(createNewCustomerButton);
		container.add(Box.createHorizontalStrut(8));
		
		return container;
	}
	
	/*
	 * Check whether there are alert jobs
	 */
	private void checkAlert() {
    	try {
    		alertJobs = AlnenorPersistenceManager.getInstance().getAlertJobs();
    		
    		// The link appears only when at least one alert job exists.
    		if(alertJobs.isEmpty()) {
				jobAlertsLink.setVisible(false);
    		}
    		else {
				jobAlertsLink.setVisible(true);
    		}
    	}
    	catch(AlnenorPersistenceException ex) {
    		
    		// On failure alertJobs and the link's visibility keep the values from the previous
    		// refresh.
    		Main.handleAppError(AlnenorFrame.getInstance(), ex);
    	}
	}
	
	/* 
	 * Create the pie chart showing the proportion of active jobs, completed jobs 
	 * and not started jobs in the last 4 weeks
	 */
	public JPanel getPieChartPanel() {
		
        // Create a simple pie chart
        DefaultPieDataset dataSet = new DefaultPieDataset();
        // Section keys embed the count, e.g. "Active jobs (3)", so the setSectionPaint calls below
        // must build the same strings or the colours will not match their sections.
        dataSet.setValue("Active jobs (" + activeJobs + ")", activeJobs);
        dataSet.setValue("Completed last four weeks (" + completedJobs + ")", completedJobs);
        dataSet.setValue("Not started (" + unstartedJobs + ")", unstartedJobs);
        // Empty title, with legend, tooltips and URLs turned on.
        JFreeChart chart = ChartFactory.createPieChart3D(
        		"", dataSet, true, true, true);
        // A zero-alpha background lets the panel colour show through the chart.
        chart.setBackgroundPaint(new Color(255, 255, 255, 0));
        chart.setBorderVisible(false);

        // Change the title font
        TextTitle title = chart.getTitle();
        title.setFont(new Font("Arial", Font.BOLD, 12));
        
        // Change the legend font and position
        LegendTitle legendTitle = chart.getLegend();
        legendTitle.setPosition(RectangleEdge.RIGHT);
        legendTitle.setBackgroundPaint(null);
        legendTitle.setBorder(0, 0, 0, 0);
        legendTitle.setItemFont(new Font("Arial", Font.PLAIN, 16));

        // Get the plot so as to set background and label style
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        plot.setDepthFactor(0.1);
        plot.setCircular(false);
        plot.setOutlineVisible(false);
        plot.setBaseSectionOutlinePaint(Color.GRAY);
        plot.setForegroundAlpha(0.5f);
        plot.setLegendItemShape(new Rectangle(0, 0, 16, 16));
        // With no section labels the legend, whose keys carry the counts, is the only text for the
        // slices.
        plot.setLabelGenerator(null);
        plot.setBackgroundAlpha(0.0f);
        plot.setSectionPaint("Active jobs (" + activeJobs + ")", new Color(165, 215, 12));
        plot.setSectionPaint("Completed last four weeks (" + completedJobs + ")", new Color(196, 230, 113));
        plot.setSectionPaint("Not started (" + unstartedJobs + ")", new Color(51, 51, 51));
        
        // The arguments are preferred size 420x150, minimum and maximum draw sizes, no off-screen
        // buffer, no properties/save/print/zoom menu items, and tooltips on.
        ChartPanel panel = new ChartPanel(chart, 420, 150, 42, 15, 4200, 1500, false, false, false, false, false, true);
        // Fixing preferred, maximum and minimum to one size stops the horizontal BoxLayout from
        // stretching or squeezing the chart.
        Dimension size = new Dimension(420, 150);
        panel.setPreferredSize(size);
        panel.setMaximumSize(size);
        panel.setMinimumSize(size);
        panel.setOpaque(false);
        
        return panel;
	}
	
	/*
	 * Create the line chart showing the total amounts of invoices created
	 * in the last six months
	 */
	public JPanel getLineChartPanel() {
		// Create dataSet
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		TimeSeries series = new TimeSeries("", Month.class);
		// Month.parseMonth must accept the DateTimeUtil month strings; map order does not matter
		// since TimeSeries keeps items sorted by period.
		for(String month : monthInvoiced.keySet()) {
			series.add(Month.parseMonth(month), monthInvoiced.get(month));
		}
		dataset.addSeries(series);
		
		// Create chart
		JFreeChart chart = ChartFactory.createTimeSeriesChart("Invoices Created", 
				"", "", dataset, true, true, false);
        chart.setBackgroundPaint(null);
        chart.setBorderVisible(false);
        // A single series needs no legend.
        chart.removeLegend();
        
        // Change the title font
        TextTitle title = chart.getTitle();
        title.setFont(new Font("Arial", Font.BOLD, 12));
        
        // Get the plot so as to set background and axis style
        XYPlot plot = chart.getXYPlot();
        plot.setBackgroundAlpha(0.0f);
        plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
        plot.setDomainGridlineStroke(new BasicStroke(1));
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        plot.setRangeGridlineStroke(new BasicStroke(1));
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        
        // Set the series renderer
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        renderer.setBaseShapesVisible(true);
        renderer.setBaseShapesFilled(true);
        renderer.setSeriesPaint(0, UIPainter.getActiveDark());
        renderer.setSeriesStroke(0, new BasicStroke(2));

        // Set the domain axis
        DateAxis timeAxis = (DateAxis) plot.getDomainAxis();
        // One tick per month, labelled with the abbreviated month name.
        timeAxis.setTickUnit(new DateTickUnit(DateTickUnit.MONTH, 1, DateTickUnit.YEAR, 1,
        		new SimpleDateFormat("MMM")));
        timeAxis.setAxisLinePaint(Color.BLACK);
        timeAxis.setAxisLineStroke(new BasicStroke(2));
        timeAxis.setTickMarksVisible(false);
        
        // Set the range axis
        NumberAxis valueAxis = (NumberAxis) plot.getRangeAxis();
        // Plotted values are in thousands, so maxSum/1000 is the top value and dividing again by 5
        // aims at about five ticks: maxSum 23,400 gives 4.68.
        double tickUnit = maxSum.doubleValue() / 5000;
        // A max of zero makes the log negative infinity and the tick unit NaN, so the axis keeps
        // its automatic ticks unless at least one month has a positive total.
        if(tickUnit > 0) {
        	// Rounds up to one significant digit: 4.68 has exponent 0 and becomes ceil(4.68)=5;
        	// 146.8 has exponent 2, giving ceil(1.468)*100=200.
        	tickUnit = (Math.ceil(tickUnit / Math.pow(10, Math.floor(Math.log10(tickUnit)))))
        			 * Math.pow(10, Math.floor(Math.log10(tickUnit)));
        	valueAxis.setTickUnit(new NumberTickUnit(
        			tickUnit, 
        			new DecimalFormat("\u00a4#.#k")));
        }
        valueAxis.setAxisLinePaint(Color.BLACK);
        valueAxis.setAxisLineStroke(new BasicStroke(2));
        valueAxis.setTickMarksVisible(false);
        
        ChartPanel panel = new ChartPanel(chart, 360, 150, 36, 15, 3600, 1500, false, false, false, false, false, true);
        Dimension size = new Dimension(360, 150);
        panel.setPreferredSize(size);
        panel.setMaximumSize(size);
        panel.setMinimumSize(size);
        panel.setOpaque(false);
        
        return panel;
	}
	
	/*
	 * Get a panel indicating that there are no jobs yet,
	 * thus showing nothing in the chart panel
	 */
	public JPanel getEmptyPanel() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout());
    	
    	SHyperlink createJobLink = new SHyperlink();
    	createJobLink.setText("To start to use Jobsheet, enter a new job!");
    	createJobLink.setHorizontalAlignment(SwingConstants.CENTER);
    	createJobLink.setFont(UIPainter.HEADING1_FONT.deriveFont(Font.BOLD));
    	createJobLink.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						SummaryController.switchToNewJob();
					}
				}
			);
    	panel.add(createJobLink);
    	
    	panel.add(new JLabel("This section will show how your business is going in one easy to view snapshot.", SwingConstants.CENTER),
    			BorderLayout.SOUTH);
    	
    	// Unbounded width lets the prompt fill the row; the 150-pixel height matches the charts.
    	Dimension size = new Dimension(Integer.MAX_VALUE, 150);
    	panel.setPreferredSize(size);
    	panel.setMaximumSize(size);
		
		return panel;
	}
	
	/*
	 * Collect data required for the following chart construction
	 */
	private void prepareData() {
		
		try {
		
			// The calendar object will be used to those four weeks
			Calendar c = Calendar.getInstance();
			// The date 28 days back is passed through getMinMillisOf to getJobStatusCount,
			// matching the "last four weeks" legend.
			c.add(Calendar.DAY_OF_YEAR, -28);
			
			// Obtain the data for pie chart
			AlnenorPersistenceManager m = AlnenorPersistenceManager.getInstance();
			Map<Integer, Integer> counts = m.getJobStatusCount(
				DateTimeUtil.getMinMillisOf(c.getTime()));
			
			// The map is keyed by status code; codes other than the three shown are ignored.
			for(Integer key : counts.keySet()) {
				if(key == JobStatus.ACTIVE.value())
					activeJobs = counts.get(key);
				else if(key == JobStatus.COMPLETED.value())
					completedJobs = counts.get(key);
				else if(key == JobStatus.NOT_STARTED.value())
					unstartedJobs = counts.get(key);
			}
			// The fields outlive each refresh, so without these resets a status absent from this
			// result would keep the previous refresh's count.
			if(!counts.containsKey(new Integer(JobStatus.ACTIVE.value())))
				activeJobs = 0;
			if(!counts.containsKey(new Integer(JobStatus.COMPLETED.value())))
				completedJobs = 0;
			if(!counts.containsKey(new Integer(JobStatus.NOT_STARTED.value())))
				unstartedJobs = 0;
			
			// Obtain the data for line chart
			c = Calendar.getInstance();
			// Going back 5 months and then looping 6 times covers the current month and the five
			// before it, e.g. January to June when run in June.
			c.add(Calendar.MONTH, -5);
			monthInvoiced = m.getInvoiceCreated(
					DateTimeUtil.getMinMillisOfMonth(DateTimeUtil.getMonthString(c.getTime())));
			// Reset on every refresh so an earlier, larger total cannot fix the axis scale.
			maxSum = BigDecimal.ZERO;
			BigDecimal k = new BigDecimal("1000");
			for(int i = 0; i < 6; i++) {
				String month = DateTimeUtil.getMonthString(c.getTime());
				// Months with no invoices are added as zero so the line always has all six points.
				if(!monthInvoiced.containsKey(month))
					monthInvoiced.put(month, BigDecimal.ZERO);
				else {
					BigDecimal sum = monthInvoiced.get(month);
					// Compared before dividing, so maxSum stays in full units, which the divisor
					// of 5000 in getLineChartPanel assumes.
					if(sum.compareTo(maxSum) > 0)
						maxSum = sum;
					
					// Rescales to thousands with two decimals, e.g. 12,345.678 becomes 12.35; this
					// writes into the map returned by getInvoiceCreated.
					monthInvoiced.put(month, sum.divide(k, 2, BigDecimal.ROUND_HALF_UP));
				}
				c.add(Calendar.MONTH, 1);
			}
		}
		catch(Exception ex) {
			
			// Any exception is reported here, and refresh then goes on building charts from
			// whatever the fields currently hold.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}

}
