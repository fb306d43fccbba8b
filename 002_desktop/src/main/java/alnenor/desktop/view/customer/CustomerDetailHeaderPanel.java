/*
 * Builds the header of the customer detail view in three stacked rows: a title row with a link
 * back to the list and an edit button, a detail row with the customer's name, a map link, a job
 * summary and status controls, and a row of links for a new job or task. The constructor builds
 * the fixed parts and keeps `jobInfoLabel`, `markAsPanel` and `statusPanel` in fields. `refresh`
 * then fills those same components from the customer, so it must run after construction and before
 * the summary or status controls show anything. The owning `CustomerDetailsPanel` is passed on to
 * the popups so they can act on it.
 */
package alnenor.desktop.view.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.jdic.desktop.Desktop;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.enums.JobStatus;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.controller.job.JobController;
import alnenor.desktop.controller.task.TaskController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class CustomerDetailHeaderPanel extends SPanel {

	private CustomerEntity customer;
	/**
	 * Owning details panel, handed to the task and edit popups.
	 */
	private CustomerDetailsPanel parent;
	
	/**
	 * Rebuilt on every refresh by `setupMarkAsPanel`; empty until then.
	 */
	private JPanel markAsPanel;
	private JPanel statusPanel;
	/**
	 * Created in `setupHeadingInfo` and filled by `setJobInfo`, so it stays blank until `refresh`
	 * runs.
	 */
	private JLabel jobInfoLabel;
	
	public CustomerDetailHeaderPanel(Color bgColor, CustomerEntity customer, CustomerDetailsPanel parent){
		super(bgColor);
		this.customer = customer;
		this.bgColor = bgColor;
		this.parent = parent;
		initComponents();
	}
	
	@Override
	public void initComponents() {
		this.setBackground(bgColor);
		JPanel titlePanel;
		JPanel detailPanel;
		JPanel linksPanel;
		// Rows are added in title, detail, links order, top to bottom.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		titlePanel = setupTitlePanel();
		this.add(titlePanel);
		
		detailPanel = setupDetailPanel();
		this.add(detailPanel);

		linksPanel = setupLinksPanel();
		this.add(linksPanel);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		setJobInfo();
		setupMarkAsPanel();
		
		// When `fromParent` is true the caller validates and repaints after its own rebuild, so
		// this panel skips it.
		if(!fromParent){
			this.validate();
			this.repaint();
		}
	}

	private JPanel setupLinksPanel(){
		JPanel hyperlinkPanel = new JPanel();
		hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel, BoxLayout.X_AXIS));
		// An `SLineBorder` combined with 8-pixel padding on every side, matching the title row's
		// border.
		hyperlinkPanel.setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0), new EmptyBorder(8, 8, 8, 8)));
		JLabel bulletIcon = new JLabel(UIPainter.BULLET_IMAGE);
		hyperlinkPanel.add(bulletIcon);
		hyperlinkPanel.add(Box.createHorizontalStrut(4));
		
		SHyperlink newJobLink = new SHyperlink();
		newJobLink.setText("Create a new job for this customer");
		newJobLink.setColor(UIPainter.HIGHLIGHT_COLOR);
		// The action listeners take a null argument throughout; handlers only call controller
		// methods with the captured customer.
		newJobLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				JobController.createNewJobForCustomer(customer);
			}
		});
		hyperlinkPanel.add(newJobLink);
		
		hyperlinkPanel.add(Box.createHorizontalStrut(16));
		bulletIcon = new JLabel(UIPainter.BULLET_IMAGE);
		hyperlinkPanel.add(bulletIcon);
		hyperlinkPanel.add(Box.createHorizontalStrut(4));

		SHyperlink addTaskLink = new SHyperlink();
		addTaskLink.setText("Add new task for this customer");
		addTaskLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passes `parent` so the popup has the details panel that owns this header.
				TaskController.createNewTaskPopup(null, customer, parent);
			}
		});
		hyperlinkPanel.add(addTaskLink);
		
		// Glue keeps both links packed to the left as the row widens.
		hyperlinkPanel.add(Box.createHorizontalGlue());
		
		// A customer with no job entries cannot get a task, so the task link is disabled, while
		// the job link stays enabled.
		if(customer.getJobCustomerEntityCollection().isEmpty()){
			addTaskLink.setEnabled(false);
		}
		return hyperlinkPanel;
	}
	
	private JPanel setupDetailPanel(){
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.X_AXIS));
		detailPanel.setBorder(new EmptyBorder(8, 8, 0, 8));
		detailPanel.add(setupHeadingInfo());
		detailPanel.add(Box.createHorizontalGlue());
		detailPanel.add(setupStatusPanel());
		return detailPanel;
	}
	
	private JPanel setupHeadingInfo(){
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.Y_AXIS));
		detailPanel.setOpaque(false);
	
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
		panel.setOpaque(false);
		JLabel jobHeadingLabel = new JLabel(customer.getName());
		jobHeadingLabel.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
		panel.add(jobHeadingLabel);
		panel.add(Box.createHorizontalStrut(8));
				
		// The address is read once at build time, so later changes only show after this panel is
		// rebuilt.
		final String mapAddr = customer.getMapAddress();
		SHyperlink mapHyperlink = new SHyperlink();
		mapHyperlink.setText("See map");
		mapHyperlink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Address and name are form-encoded as UTF-8 before being put into the query
					// string.
					String query = "address=" + URLEncoder.encode(mapAddr, "UTF-8") + 
					"&customer=" + URLEncoder.encode(customer.getName(), "UTF-8");
					Desktop.browse(new URL("http://maps.vendor.example/Maps/faces/Page1.jsp?" + query));
				} catch (Exception ex) {
					Main.handleAppError(AlnenorFrame.getInstance(), ex);
				}
			}
		});
		panel.add(mapHyperlink);
			
		// With no map address the link is disabled and its tooltip explains why.
		if(mapAddr == null){
			mapHyperlink.setEnabled(false);
			mapHyperlink.setToolTipText("No complete address");
		}
		
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		detailPanel.add(panel);
		detailPanel.add(Box.createVerticalStrut(8));
		
		JPanel customerPanel = new JPanel();
		customerPanel.setLayout(new BoxLayout(customerPanel, BoxLayout.X_AXIS));
		customerPanel.setOpaque(false);
		customerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The label is created empty here; `setJobInfo` sets its text on refresh.
		jobInfoLabel = new JLabel();
		
		customerPanel.add(jobInfoLabel);
		detailPanel.add(customerPanel);
		return detailPanel;
	}
	
	/**
	 * Counts the customer's jobs and writes a comma-separated summary into `jobInfoLabel`. Active
	 * and completed are counted by job status, and any other status is skipped. The to-be-paid
	 * count is independent of status, so one job can appear in two counts. Example: two completed
	 * jobs, one active and none to be paid build "2 completed jobs, 1 active job, ", which is
	 * shown as "2 completed jobs, 1 active job".
	 */
	private void setJobInfo(){
		int completed = 0;
		int active = 0;
		int toBePaid = 0;

		for(JobCustomerEntity jce : customer.getJobCustomerEntityCollection()){
			byte status = jce.getJobId().getStatus();
			if(status == JobStatus.ACTIVE.value()){
				active++;
			}else if(status == JobStatus.COMPLETED.value()){
				completed++;
			}
			// a paid status of -1 marks a job that is still to be paid
			if(jce.getJobId().getPaidStatus() == -1){
				toBePaid++;
			}
		}
		
		StringBuffer info = new StringBuffer("");
		
		if(completed > 0){
			info.append(completed);
			info.append(" completed job");
			// Plural "s" for every count except exactly 1.
			info.append((completed != 1) ? "s, " : ", ");
		}
		
		if(active > 0){
			info.append(active);
			info.append(" active job");
			info.append((active != 1) ? "s, " : ", ");
		}

		if(toBePaid > 0){
			info.append(toBePaid);
			info.append(" to be paid, ");
		}
		
		// drop the trailing ", " separator
		jobInfoLabel.setText((info.length() > 2) ? info.substring(0, info.length() - 2) : "");
	}
	
	/**
	 * Builds the right-hand column of the detail row. `markAsPanel` is left empty here and filled
	 * by `setupMarkAsPanel` on refresh.
	 */
	private JPanel setupStatusPanel(){
		statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.Y_AXIS));
		statusPanel.setOpaque(false);
		
		// The leading spaces indent the heading within the column.
		JLabel markAsLabel = new JLabel("   Mark customer as:");
		markAsLabel.setFont(markAsLabel.getFont().deriveFont(Font.BOLD));
		markAsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		statusPanel.add(markAsLabel);
		statusPanel.add(Box.createVerticalStrut(8));
		
		markAsPanel = new JPanel();
		markAsPanel.setLayout(new BoxLayout(markAsPanel, BoxLayout.X_AXIS));
		markAsPanel.setOpaque(false);
		markAsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);	
		statusPanel.add(markAsPanel);
		return statusPanel;
	}
	
	private JPanel setupTitlePanel(){
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setOpaque(false);
		titlePanel.setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0), new EmptyBorder(8, 8, 8, 8)));
		JLabel titleLabel = new JLabel("Customer Details");
		titleLabel.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
		titlePanel.add(titleLabel);
		titlePanel.add(Box.createHorizontalGlue());
		
		SHyperlink backToListLink = new SHyperlink();
		backToListLink.setText("Back to customer list");
		backToListLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// `true` is passed along with the list state to the controller's view switch.
				CustomerController.refreshCustomerView(CustomerViewStateMachine.CUSTOMER_LIST_STATE, true);
			}
		});
		titlePanel.add(backToListLink);
		
		titlePanel.add(Box.createHorizontalStrut(32));
		
		SButton editCustomerButton = new SButton("Edit customer details");
		editCustomerButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The details panel is rebuilt after the edit, so the header shows the new name and
				// map address.
				CustomerController.editCustomerPopup(customer, parent);
			}
		});
		titlePanel.add(editCustomerButton);
		return titlePanel;
	}
	
	/**
	 * Rebuilds the two status choices from the customer's current status. The current status is
	 * shown as a highlighted, non-clickable label. The other choice is a hyperlink that asks the
	 * controller to change the status, passing this panel. If the status matches neither value,
	 * both choices are shown as links.
	 */
	private void setupMarkAsPanel(){
		// Clearing first stops a repeated refresh from appending a second set of controls.
		markAsPanel.removeAll();
		markAsPanel.add(Box.createHorizontalStrut(8));
		short status = (short)customer.getStatus();
		
		JLabel linkLabel = new JLabel("", JLabel.CENTER);
		linkLabel.setOpaque(true);
		linkLabel.setBackground(UIPainter.getRowBgLight());
		
		JLabel iconLabel = new JLabel(UIPainter.ACTIVE_SML_IMAGE);
		markAsPanel.add(iconLabel);
		markAsPanel.add(Box.createHorizontalStrut(4));
		
		if(status == CustomerStatus.ACTIVE.value()){
			linkLabel.setText(" Active ");
			markAsPanel.add(linkLabel);
		}else{
			SHyperlink hyperlink = new SHyperlink();
			hyperlink.setText("Active");
			hyperlink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					CustomerController.updateCustomerStatus(customer, CustomerStatus.ACTIVE.value(), CustomerDetailHeaderPanel.this);
				}
			});
			markAsPanel.add(hyperlink);
		}
		
		markAsPanel.add(Box.createHorizontalStrut(16));
		
		iconLabel = new JLabel(UIPainter.NOT_STARTED_SML_IMAGE);
		markAsPanel.add(iconLabel);
		markAsPanel.add(Box.createHorizontalStrut(4));
		
		if(status == CustomerStatus.INACTIVE.value()){
			linkLabel.setText(" Not Active ");
			markAsPanel.add(linkLabel);
		}else{
			SHyperlink hyperlink = new SHyperlink();
			hyperlink.setText("Not Active");
			hyperlink.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					CustomerController.updateCustomerStatus(customer, CustomerStatus.INACTIVE.value(), CustomerDetailHeaderPanel.this);
				}
			});
			markAsPanel.add(hyperlink);
		}
		
		// The column is capped at its preferred size after the rebuild so the horizontal detail
		// row keeps it at content width, pushed right by the glue.
		statusPanel.setMaximumSize(statusPanel.getPreferredSize());
	}
	
}
