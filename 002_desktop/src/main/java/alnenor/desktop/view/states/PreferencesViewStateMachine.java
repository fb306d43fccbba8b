/*
 * Keeps one shared state machine for the preferences view, built lazily by getInstance, whose only
 * state code is the manage-preferences state.
 */
package alnenor.desktop.view.states;

public class PreferencesViewStateMachine extends StateMachine {
	
	private static PreferencesViewStateMachine instance = null;
	
	public final static byte MANAGE_PREFERENCES_STATE = 1;
	
	private PreferencesViewStateMachine() {
	}

	public static PreferencesViewStateMachine getInstance() {
		if (instance == null)
			instance = new PreferencesViewStateMachine();
		return instance;
	}

}
