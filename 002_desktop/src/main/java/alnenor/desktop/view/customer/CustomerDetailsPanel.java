/*
 * Shows one customer's details by discarding and rebuilding all of its content on every `refresh`.
 * The content is a header panel followed by a scrolling task-pane container holding the jobs,
 * tasks and invoices panels, each given this panel as its parent. The customer comes from
 * `setCustomer`, which must be called before `refresh`, because building the header reads the
 * customer's name.
 */
package alnenor.desktop.view.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXTaskPaneContainer;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.view.util.UIPainter;

public class CustomerDetailsPanel extends SPanel {

	private CustomerEntity customer;
	private CustomerDetailHeaderPanel detailHeaderPanel;
	private CustomerJobsPanel customerJobsPanel;
	private CustomerTasksPanel customerTasksPanel;
	private CustomerInvoicesPanel customerInvoicesPanel;
	
	/**
	 * Shared instance, created lazily by `getInstance` with a `MAIN_WHITE` background and returned
	 * on every later call.
	 */
	private static CustomerDetailsPanel instance;
	
	public CustomerDetailsPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	public static CustomerDetailsPanel getInstance(){
		if(instance == null){
			instance = new CustomerDetailsPanel(UIPainter.MAIN_WHITE);
		}
		return instance;
	}
	
	@Override
	protected void initComponents() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBackground(bgColor);
	}

	@Override
	public void refresh(boolean fromParent) {
		// Old children are dropped so each refresh starts from an empty panel.
		removeAll();
		
		detailHeaderPanel = new CustomerDetailHeaderPanel(bgColor, customer, this);
		detailHeaderPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(detailHeaderPanel);
	
		customerJobsPanel = new CustomerJobsPanel(UIPainter.MAIN_WHITE, customer, this);
		customerTasksPanel = new CustomerTasksPanel(UIPainter.MAIN_WHITE, customer, this);
		customerInvoicesPanel = new CustomerInvoicesPanel(UIPainter.MAIN_WHITE, customer, this);

		JXTaskPaneContainer tpContainer = new JXTaskPaneContainer();
		
		tpContainer.add(customerJobsPanel);
		tpContainer.add(customerTasksPanel);
		tpContainer.add(customerInvoicesPanel);

		JScrollPane scrollPane = new JScrollPane(tpContainer);
		scrollPane.setOpaque(false);
		scrollPane.setBorder(new LineBorder(tpContainer.getBackground(), 8));
		
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(scrollPane);
		
		// Children are refreshed with `fromParent` true, so only this panel validates and
		// repaints, and only when it was not itself called from a parent.
		customerJobsPanel.refresh(true);
		customerTasksPanel.refresh(true);
		customerInvoicesPanel.refresh(true);
		
		// The header is refreshed before its size is capped, so the preferred height includes the
		// filled job summary and status controls.
		detailHeaderPanel.refresh(true);
		// Unbounded width but fixed height keeps the vertical layout from giving the header spare
		// height; the scroll pane gets the rest.
		detailHeaderPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int)detailHeaderPanel.getPreferredSize().getHeight()));

		if(!fromParent){
			this.validate();
			this.repaint();
		}
	}
	
	public void setCustomer(CustomerEntity customer){
		this.customer = customer;
	}	
	
}
