/*
 * Keeps one shared state machine for the job view, made on the first getInstance call, with byte
 * codes for the job list, new job and job details states.
 */
package alnenor.desktop.view.states;

public class JobViewStateMachine extends StateMachine {
	
	private static JobViewStateMachine instance = null;
	
	public final static byte JOB_LIST_STATE = 1;
	public final static byte NEW_JOB_STATE = 2;
	public final static byte JOB_DETAILS_STATE = 3;
	
	
	private JobViewStateMachine() {
	}

	public static JobViewStateMachine getInstance() {
		if (instance == null)
			instance = new JobViewStateMachine();
		return instance;
	}
}
