package alnenor.desktop.controller.top;

import alnenor.desktop.view.states.TopStateMachine;
import alnenor.desktop.view.top.MainCenterViewPanel;
import alnenor.desktop.view.top.MainMenuPanel;

/**
 * "Controller" for the overall left and right level components. Supports the
 * top level components for refreshing between major views.
 */

public class TopController {

	private static TopController instance;
	private MainMenuPanel mainMenuPanel;
	private MainCenterViewPanel mainCenterViewPanel;

	public void setMainMenuPanel(MainMenuPanel mainMenuPanel) {
		this.mainMenuPanel = mainMenuPanel;
	}

	public void setMainCenterViewPanel(MainCenterViewPanel mainCenterViewPanel) {
		this.mainCenterViewPanel = mainCenterViewPanel;
	}

	/**
	 * Created lazily on first use.
	 */
	public static TopController getInstance() {
		if (instance == null) {
			instance = new TopController();
		}
		return instance;
	}

	/**
	 * Refreshing the main menu panel as well as the center view panel and
	 * switch to a new view
	 * 
	 * @param viewId
	 *            the id of the view to refresh to
	 */
	public void refreshTopView(final byte viewId) {
		TopStateMachine state = TopStateMachine.getInstance();

		// Queues the single target view as the only next state before the transition.
		state.nextStates = new byte[] { viewId };
		try {
			state.transitionState(false);
		}
		catch (Exception ex) {
			// transition failures are ignored; the panels are refreshed anyway
		}

		// Both panels are refreshed even when the transition fails.
		mainMenuPanel.refresh(false);
		mainCenterViewPanel.refresh(false);
	}

	/**
	 * Refreshing the view level
	 */
	public void refreshTopLevel() {
		mainCenterViewPanel.refresh(false);
	}

	public void refreshMenu() {
		mainMenuPanel.refresh(false);
	}
}
