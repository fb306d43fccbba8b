/*
 * Stacks the customer header above a scroll pane that holds the shared customer list, with glue
 * below to take spare height. refresh updates both children with fromParent true, so they skip
 * their own validate. It then resets the scroll pane's maximum height to its new preferred height,
 * so the pane follows the number of rows, and validates and repaints only when no parent called
 * it.
 */
package alnenor.desktop.view.customer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.view.util.UIPainter;

public class CustomerOverviewPanel extends SPanel {

	private CustomerHeaderPanel headerPanel;
	private CustomerListPanel customerListPanel;
	private JScrollPane scrollPane;
	private static CustomerOverviewPanel instance;
	
	private CustomerOverviewPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	public static CustomerOverviewPanel getInstance() {
		if (instance == null) {
			instance = new CustomerOverviewPanel(UIPainter.MAIN_WHITE);
		}
		return instance;
	}
	
	@Override
	protected void initComponents() {
		setBackground(bgColor);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		headerPanel = CustomerHeaderPanel.getInstance();
		// The header's height is capped, so BoxLayout gives spare vertical space to the glue and
		// not to the header.
		headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) headerPanel.getPreferredSize().getHeight()));
		add(headerPanel);

		customerListPanel = CustomerListPanel.getInstance();
		scrollPane = new JScrollPane(customerListPanel);
		scrollPane.setOpaque(false);
		scrollPane.setBorder(new EmptyBorder(8, 8, 8, 8));
		// This value is based on the rows present at construction, so refresh computes it again
		// after the list changes.
		scrollPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, scrollPane.getPreferredSize().height));
		add(scrollPane);
		add(Box.createVerticalGlue());
	}

	@Override
	public void refresh(boolean fromParent) {
		headerPanel.refresh(true);
		customerListPanel.refresh(true);
		scrollPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, scrollPane.getPreferredSize().height));	
		if (! fromParent) {
			validate();
			repaint();
		}
	}

	/**
	 * Only records the selection in the list panel; the highlight appears after the next model
	 * update and refresh.
	 */
	public void setSelectedCustomer(CustomerEntity customer) {
		customerListPanel.setSelectedCustomer(customer);
	}
	
}
