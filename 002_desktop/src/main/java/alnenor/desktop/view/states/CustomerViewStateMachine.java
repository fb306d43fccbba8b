/*
 * Holds the single state machine for the customer view, created on the first getInstance call and
 * reused after that; its byte constants name the list, new-customer and details states.
 */
package alnenor.desktop.view.states;

public class CustomerViewStateMachine extends StateMachine {
	
	private static CustomerViewStateMachine instance = null;
	
	public final static byte CUSTOMER_LIST_STATE = 1;
	public final static byte NEW_CUSTOMER_STATE = 2;
	public final static byte CUSTOMER_DETAILS_STATE = 3;
	
	private CustomerViewStateMachine() {
	}

	public static CustomerViewStateMachine getInstance() {
		if (instance == null)
			instance = new CustomerViewStateMachine();
		return instance;
	}
}
