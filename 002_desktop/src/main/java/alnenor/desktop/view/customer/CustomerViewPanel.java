/*
 * A card layout switches among the customer overview, the new-customer form and customer details,
 * keyed by CustomerViewStateMachine state numbers. refresh loads all customers from the
 * persistence manager. With none, it forces the new-customer state and shows the form in its
 * empty-customer mode. Otherwise it passes the list to the shared CustomerListPanel and refreshes
 * only the card for the current state. It then shows the card named after the current state, and
 * any exception goes to Main.handleAppError.
 */
package alnenor.desktop.view.customer;

import java.awt.CardLayout;
import java.util.List;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class CustomerViewPanel extends SPanel {

	private CardLayout layout;
	private CustomerOverviewPanel customerManagementPanel;
	private CreateNewCustomerPanel createNewCustomerPanel;
	private CustomerDetailsPanel customerDetailsPanel;
	private static CustomerViewPanel instance;
	
	private CustomerViewPanel() {
		super(UIPainter.MAIN_WHITE);
		initComponents();	
	}
	
	public static CustomerViewPanel getInstance() {
		if (instance == null) {
			instance = new CustomerViewPanel();
		}
		return instance;
	}

	public void setSelectedCustomer(CustomerEntity customer) {
		customerManagementPanel.setSelectedCustomer(customer);
	}

	@Override
	protected void initComponents() {
		layout = new CardLayout();
		setLayout(layout);
		setBackground(bgColor);

		// card names are the state machine's state numbers
		customerManagementPanel = CustomerOverviewPanel.getInstance();
		add(customerManagementPanel, "1");

		createNewCustomerPanel = new CreateNewCustomerPanel(UIPainter.MAIN_WHITE);
		add(createNewCustomerPanel, "2");

		customerDetailsPanel = CustomerDetailsPanel.getInstance();
		add(customerDetailsPanel, "3");
	}

	@Override
	public void refresh(boolean fromParent) {
		try {
			List<CustomerEntity> customers = AlnenorPersistenceManager.getInstance().getAllCustomers();
			if (customers.isEmpty()) {
				CustomerViewStateMachine cvsm = CustomerViewStateMachine.getInstance();
				// With no customers there is nothing to list or detail, so the next state is set
				// to the new-customer state before transitionState runs.
				cvsm.nextStates = new byte[] { CustomerViewStateMachine.NEW_CUSTOMER_STATE };
				cvsm.transitionState(false);
				createNewCustomerPanel.setCustomerIsEmpty(true);
				createNewCustomerPanel.refresh(true);
			}
			else {
				// The shared list model is updated before any card refresh, so the overview builds
				// its rows from this load.
				CustomerListPanel.getInstance().setModel(customers);
				switch (CustomerViewStateMachine.getInstance().currentState) {
				case CustomerViewStateMachine.CUSTOMER_LIST_STATE:
					customerManagementPanel.refresh(true);
					break;
				case CustomerViewStateMachine.NEW_CUSTOMER_STATE:
					createNewCustomerPanel.setCustomerIsEmpty(false);
					createNewCustomerPanel.refresh(true);
					break;
				case CustomerViewStateMachine.CUSTOMER_DETAILS_STATE:
					customerDetailsPanel.refresh(true);
					break;
				// Any other state refreshes no card, but the card with that number is still shown
				// below.
				default:
					break;
				}
			}
			// The byte state is turned into a card name, for example CUSTOMER_DETAILS_STATE "3"
			// shows the details card.
			layout.show(this, "" + CustomerViewStateMachine.getInstance().currentState);
			if (! fromParent) {
				validate();
				repaint();
			}
		
		} catch (Exception ex) {

			// Errors from loading or refreshing are reported here, and the card shown stays
			// unchanged.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
	}
	
	/**
	 * Exposes the layout so other code can switch cards directly.
	 */
	public CardLayout getCardLayout() {
		return layout;
	}
	
}
