/*
 * Keeps the single top-level state machine, built on the first getInstance call and reused after
 * that, with byte codes 1 to 7 for the summary, job, calendar, customer, bulk update, preferences
 * and live link views.
 */
package alnenor.desktop.view.states;

public class TopStateMachine extends StateMachine {
	
	static private TopStateMachine instance = null;
	
	public static byte SUMMARY_VIEW_STATE = 1;
	public static byte JOB_VIEW_STATE = 2;
	public static byte CALENDAR_VIEW_STATE = 3;
	public static byte CUSTOMER_VIEW_STATE = 4;
	public static byte BULKUPDATE_VIEW_STATE = 5;
	public static byte PREFERENCES_VIEW_STATE = 6;
	public static byte LIVELINK_VIEW_STATE = 7;
	
	private TopStateMachine() {
	}

	public static TopStateMachine getInstance() {
		if (instance == null) {
			instance = new TopStateMachine();
		}
		return instance;
	}
	
	
}
