/*
 * Builds the single "Things to do" section: a title row of action links and a scrollable task-pane
 * container holding uninvoiced-job, call-centre-job and task panels. getInstance creates it on the
 * first call with the main white background. refresh has each child refresh with fromParent true
 * and then validates and repaints once itself unless its own caller will. The call-centre panel is
 * refreshed and shown only for franchised accounts and hidden otherwise. The title links hand off
 * to SummaryController, the two export links first collecting a file and options from the user.
 */
package alnenor.desktop.view.summary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXTaskPaneContainer;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.summary.SummaryController;
import alnenor.desktop.loader.Main;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.export.InvoicesExport;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class ThingsTodoPanel extends SPanel {
	
	// Components
	private UninvoicedJobsPanel uninvoicedJobsPanel;
	private CallCentreJobsPanel callCentreJobsPanel;
	private AllTasksTodoPanel taskTodoPanel;
	
	/**
	 * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
	 * obtain this panel.
	 */
	private static ThingsTodoPanel instance;
	
	private ThingsTodoPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}
	
	public static ThingsTodoPanel getInstance() {
		if(instance == null)
			instance = new ThingsTodoPanel(UIPainter.MAIN_WHITE);
		
		return instance;
	}

	@Override
	protected void initComponents() {
		setBackground(bgColor);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Title panel
		JPanel titlePanel = setTitlePanel();
		titlePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// Capping the height at the preferred height keeps the Y-axis BoxLayout from giving spare
		// vertical space to the title; the scroll pane gets it instead.
		titlePanel.setMaximumSize(
				new Dimension(
						Integer.MAX_VALUE,
						titlePanel.getPreferredSize().height
						));
		this.add(titlePanel);
		
		// Container panels
		JXTaskPaneContainer tpContainer = new JXTaskPaneContainer();
		uninvoicedJobsPanel = new UninvoicedJobsPanel(UIPainter.MAIN_WHITE);
		tpContainer.add(uninvoicedJobsPanel);
		callCentreJobsPanel = new CallCentreJobsPanel(UIPainter.MAIN_WHITE);
		tpContainer.add(callCentreJobsPanel);
		taskTodoPanel = new AllTasksTodoPanel(
				UIPainter.MAIN_WHITE, this);
		tpContainer.add(taskTodoPanel);
		// The cap uses the preferred height measured at construction, before any child has been
		// refreshed with data.
		tpContainer.setMaximumSize(
				new Dimension(
						Integer.MAX_VALUE, 
						tpContainer.getPreferredSize().height
						));
		
		JScrollPane scrollPane = new JScrollPane(tpContainer);
		// The border takes the container's own background colour, so it reads as an 8-pixel
		// margin, not a visible line.
		scrollPane.setBorder(new LineBorder(tpContainer.getBackground(), 8));
		scrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		this.add(scrollPane);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		
		// Children get fromParent true so they skip their own validate/repaint; this panel does it
		// once below.
		uninvoicedJobsPanel.refresh(true);
		
		// For non-franchised accounts the call-centre panel is hidden and not refreshed, so it
		// keeps whatever it last showed.
		if(AuthManager.getInstance().isFranchised()) {
			callCentreJobsPanel.refresh(true);
			callCentreJobsPanel.setVisible(true);
		}
		else {
			callCentreJobsPanel.setVisible(false);
		}
		
		taskTodoPanel.refresh(true);
		
		if(!fromParent) {
			this.validate();
			this.repaint();
		}
	}
	
	/* 
	 * Create a panel for the title of this panel
	 * The width of the component will be as big as possible
	 */
	public JPanel setTitlePanel() {
		JPanel container = new JPanel();
		container.setOpaque(false);
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setBorder(new CompoundBorder(
				new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0),
				new EmptyBorder(8, 8, 8, 8)
				));
		
		// A plain label despite its name; it only shows the section heading.
		JLabel hyperlink;
		hyperlink = new JLabel("Things to do");
		hyperlink.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
		container.add(hyperlink);
		
		container.add(Box.createHorizontalStrut(16));
		
		// One variable is reused for each link; no listener reads it, so reassigning it does not
		// affect earlier links.
		SHyperlink hyperlink1 = new SHyperlink();
		hyperlink1.setText("Create new job");
		hyperlink1.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						SummaryController.switchToNewJob();
					}
				}
			);
		container.add(hyperlink1);
		
		container.add(Box.createHorizontalStrut(16));
		
		hyperlink1 = new SHyperlink();
		hyperlink1.setText("Create new customer");
		hyperlink1.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						SummaryController.switchToNewCustomer();
					}
				}
			);
		container.add(hyperlink1);
		
		container.add(Box.createHorizontalStrut(16));
		
		hyperlink1 = new SHyperlink();
		hyperlink1.setText("Add new staff users");
		hyperlink1.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						SummaryController.switchToNewStaff();
					}
				}
			);
		container.add(hyperlink1);
		
		container.add(Box.createHorizontalStrut(16));
		
		hyperlink1 = new SHyperlink();
		hyperlink1.setText("Export invoices to CSV");
		hyperlink1.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
						/* Prompt an options panel */
						InvoicesExport popup = new InvoicesExport(AlnenorFrame.getInstance());
						
						/* Block until popup is closed */
						popup.setModal(true);
						popup.showDialog();
						
						/* Export only if SAVE is returned */
						if(popup.getReturnOption() == PopupReturnResult.SAVE) {
							// The file, date range and all-flag all come from the dialog after it
							// closes.
							SummaryController.exportInvoices(
									popup.getFile(), popup.getFromDate(), popup.getToDate(), popup.getForAll());
						}
					}
				}
			);
		container.add(hyperlink1);
		
		container.add(Box.createHorizontalStrut(16));
		
		hyperlink1 = new SHyperlink();
		hyperlink1.setText("Export customers to CSV");
		hyperlink1.addActionListener(
				new AlnenorActionListener(null) {
					@Override
					public void actionPerformed(ActionEvent e) {
                    	
                    	/* Allow user to choose the file to save */
                    	JFileChooser chooser = new JFileChooser();
                    	// Proposes a name of "customers", a date suffix in
                    	// Formats.SUFFIX_DATE_FORMAT, and ".csv"; the user can change it in the
                    	// dialog.
                    	chooser.setSelectedFile(new File("customers" + Formats.SUFFIX_DATE_FORMAT.format(DateTimeUtil.getNow()) + ".csv"));
                    	int state = chooser.showSaveDialog(AlnenorFrame.getInstance());
                    	// Cancelling or a dialog error leaves nothing exported.
                    	if(state == JFileChooser.APPROVE_OPTION) {
                    		try {
								File file = chooser.getSelectedFile();
								
								SummaryController.exportCustomers(file);
                    		}
                    		catch(Exception ex) {
                    			
                    			// Export failures go to the application error handler instead of
                    			// escaping the listener.
                    			Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    		}
                    	}
					}
				}
			);
		container.add(hyperlink1);
		
		container.add(Box.createHorizontalStrut(16));
		
		// The trailing glue takes the spare width, keeping the heading and links packed to the
		// left.
		container.add(Box.createHorizontalGlue());

		
		return container;
	}
}
