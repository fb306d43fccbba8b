/*
 * Builds the fixed-width vertical main menu whose buttons switch the application's top-level view.
 * The constructor only sets layout, border and size, so the panel stays empty until refresh is
 * called. Each refresh clears the panel and rebuilds every entry from the shared TopStateMachine
 * singleton's currentState. The current entry is drawn as a full-width bold "selected" button, and
 * every other entry as a narrower plain button inside a white row. A click writes the target into
 * TopStateMachine.nextStates and calls transitionState, and for some entries also resets a
 * sub-view state machine to its list state. It then rebuilds this menu and asks TopController to
 * refresh the top level.
 */
package alnenor.desktop.view.top;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.top.TopController;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.states.JobViewStateMachine;
import alnenor.desktop.view.states.TopStateMachine;
import alnenor.desktop.view.util.UIPainter;

/**
 * Menu panel built on SPanel; bgColor is not declared here and is read from the superclass, so it
 * must be set before initComponents runs.
 */
public class MainMenuPanel extends SPanel {

	/**
	 * Width of a selected button and of each unselected row; the panel itself is this plus two
	 * margins, 160 + 2 * 10 = 180 pixels.
	 */
	private final int MENU_BASE_WIDTH = 160;
	/**
	 * Used both as the vertical gap placed before every entry and as the side padding counted into
	 * the panel width.
	 */
	private final int MARGIN = 10;

	/**
	 * Button labels, one per entry; the same label is used whether the entry is drawn selected or
	 * unselected.
	 */
	private final String SUMMARY_TXT = "Business Overview";
	private final String JOBS_TXT = "Jobs";
	private final String CALENDAR_TXT = "Calendar";
	private final String CUSTOMERS_TXT = "Customers";
	private final String BULK_TXT = "Bulk Update";
	private final String PREFERENCES_TXT = "Preferences";
	private final String LIVE_LINK_TXT = "Jobsheet Live";

	/**
	 * One point larger than UIPainter.NORMAL_FONT, e.g. a 12pt base gives 13pt; unselected entries
	 * use this and the selected entry uses the bold copy below.
	 */
	private final Font font = UIPainter.NORMAL_FONT.deriveFont(UIPainter.NORMAL_FONT.getSize() + 1f);
	private final Font fontBold = font.deriveFont(Font.BOLD);

	/**
	 * super(bgColor) runs first so the inherited background is set before initComponents applies
	 * it to the panel.
	 */
	public MainMenuPanel(Color bgColor) {
		super(bgColor);

		// Only layout and sizing happen here; no buttons exist until the first refresh call.
		initComponents();
	}

	@Override
	protected final void initComponents() {
		// Y_AXIS stacks entries top to bottom in exactly the order refresh adds them.
		BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
		this.setLayout(layout);
		this.setBackground(bgColor);
		// Border drawn in UIPainter's active mid colour; the four numbers are passed unchanged to
		// SLineBorder.
		this.setBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 2, 2, 2));
		// Maximum, minimum and preferred widths all equal 180, which pins the width; height may
		// grow to Short.MAX_VALUE but asks for 500.
		this.setMaximumSize(new Dimension(MENU_BASE_WIDTH + (MARGIN * 2), Short.MAX_VALUE));
		this.setMinimumSize(new Dimension(MENU_BASE_WIDTH + (MARGIN * 2), 500));
		this.setPreferredSize(new Dimension(MENU_BASE_WIDTH + (MARGIN * 2), 500));
	}

	/**
	 * Rebuilds the whole menu from the current top state. Screen order follows the call order
	 * below (Overview, Jobs, Customers, Calendar, Bulk Update, Preferences, then Jobsheet Live),
	 * not the order the methods appear in. With fromParent true the caller is left to validate and
	 * repaint.
	 */
	@Override
	public void refresh(boolean fromParent) {
		// Without clearing first, every refresh would append a second copy of each strut and entry
		// below the old ones.
		this.removeAll();

		setupSummaryControl();
		setupJobControl();
                setupCustomersControl();
		setupCalendarControl();
		setupBulkControl();
		setupPreferencesControl();

		// LIVE LINK
		if(AuthManager.getInstance().isLiveLinked()) {
			// The Jobsheet Live entry exists only while AuthManager reports a live link, so it
			// appears or disappears on the next refresh after that status changes.
			setupLiveLinkControl();
		}

		// A standalone refresh has to lay out and redraw this panel itself, because its children
		// were just replaced.
		if (!fromParent) {
			this.validate();
			this.repaint();
		}
	}

	/**
	 * Reads currentState once and picks one of two layouts. If Summary is current, it adds a
	 * single 160-wide bold selected button. Otherwise it adds a 160-wide white row holding a
	 * 150-wide plain button followed by a 10-pixel strut.
	 */
	private void setupSummaryControl() {
		byte currentTopState = TopStateMachine.getInstance().currentState;

		if (currentTopState == TopStateMachine.SUMMARY_VIEW_STATE) {

			// Both branches add this same gap first, so switching selection never shifts the
			// vertical spacing between entries.
			this.add(Box.createVerticalStrut(MARGIN));

			SButton controlSelectedButton = new SButton(SUMMARY_TXT);
			controlSelectedButton.setFont(fontBold);
			controlSelectedButton.setMainMenuSelected();
			controlSelectedButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			// The selected button and the unselected rows all use RIGHT_ALIGNMENT, so the
			// BoxLayout lines them up on the same right edge.
			controlSelectedButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			controlSelectedButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Any exception ends the handler silently. The remaining steps, the menu
					// rebuild and the top-level refresh, are then skipped and nothing is shown to
					// the user.
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						// The target state is handed over through the shared nextStates field, so
						// it is assigned immediately before transitionState(false) is called.
						state.nextStates = new byte[]{TopStateMachine.SUMMARY_VIEW_STATE};
						state.transitionState(false);

						// This entry passes true, so the menu is rebuilt without its own validate
						// and repaint, while the other entries pass false; the controller refresh
						// follows either way.
						refresh(true);

						// The top-level refresh runs only after the state change and the menu
						// rebuild, so it sees the new currentState.
						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			this.add(controlSelectedButton);

		} else {

			this.add(Box.createVerticalStrut(MARGIN));

			// An unselected entry is wrapped in a row because its button is 10 pixels narrower.
			// The trailing strut fills the gap, 150 + 10 = 160, so the button's right end sits 10
			// pixels in from where a selected button ends.
			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container, BoxLayout.X_AXIS));
			container.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setBackground(UIPainter.MAIN_WHITE);
			container.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			SButton controlButton = new SButton(SUMMARY_TXT);
			controlButton.setFont(font);
			controlButton.setMainMenuUnselected();
			controlButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			// The handler matches the selected branch's, so clicking the current entry re-runs the
			// same transition and rebuild.
			controlButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.SUMMARY_VIEW_STATE};
						state.transitionState(false);

						refresh(true);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			// The button is added before the strut, which keeps the spare 10 pixels on the right
			// side of the row.
			container.add(controlButton);
			container.add(Box.createHorizontalStrut(10));

			this.add(container);

		}
	}

	/**
	 * Same two layouts as the summary entry. On click it also moves JobViewStateMachine to
	 * JOB_LIST_STATE, so this entry always lands on the job list state, including when it is
	 * already selected.
	 */
	private void setupJobControl() {
		byte currentTopState = TopStateMachine.getInstance().currentState;

		if (currentTopState == TopStateMachine.JOB_VIEW_STATE) {

			this.add(Box.createVerticalStrut(MARGIN));

			SButton controlSelectedButton = new SButton(JOBS_TXT);
			controlSelectedButton.setFont(fontBold);
			controlSelectedButton.setMainMenuSelected();
			controlSelectedButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			controlSelectedButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						// The top-level state is switched first, and the job sub-state is reset
						// only after that transition returns without an exception.
						state.nextStates = new byte[]{TopStateMachine.JOB_VIEW_STATE};
						state.transitionState(false);

						// If the job sub-transition throws, the menu rebuild and the top-level
						// refresh below it are skipped.
						JobViewStateMachine jvsm = JobViewStateMachine.getInstance();
						jvsm.nextStates = new byte[]{JobViewStateMachine.JOB_LIST_STATE};
						jvsm.transitionState(false);

						// false means this panel validates and repaints itself here, before the
						// controller's top-level refresh.
						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			this.add(controlSelectedButton);

		} else {

			this.add(Box.createVerticalStrut(MARGIN));

			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container, BoxLayout.X_AXIS));
			container.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setBackground(UIPainter.MAIN_WHITE);
			container.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			// The unselected Jobs button uses the regular font and the narrower 150-pixel width;
			// its row supplies the remaining 10 pixels.
			SButton controlButton = new SButton(JOBS_TXT);
			controlButton.setFont(font);
			controlButton.setMainMenuUnselected();
			controlButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.JOB_VIEW_STATE};
						state.transitionState(false);

						JobViewStateMachine jvsm = JobViewStateMachine.getInstance();
						// Same reset as in the selected branch, so entering Jobs from another view
						// also starts at the job list.
						jvsm.nextStates = new byte[]{JobViewStateMachine.JOB_LIST_STATE};
						jvsm.transitionState(false);

						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			container.add(controlButton);
			container.add(Box.createHorizontalStrut(10));

			this.add(container);

		}
	}

	/**
	 * Same layouts as the other entries. On click, the Calendar entry switches the top state to
	 * CALENDAR_VIEW_STATE and then resets JobViewStateMachine, not a calendar-specific machine, to
	 * JOB_LIST_STATE.
	 */
	private void setupCalendarControl() {
		byte currentTopState = TopStateMachine.getInstance().currentState;

		if (currentTopState == TopStateMachine.CALENDAR_VIEW_STATE) {

			this.add(Box.createVerticalStrut(MARGIN));

			SButton controlSelectedButton = new SButton(CALENDAR_TXT);
			controlSelectedButton.setFont(fontBold);
			controlSelectedButton.setMainMenuSelected();
			controlSelectedButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			controlSelectedButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.CALENDAR_VIEW_STATE};
						state.transitionState(false);

						// The job view machine is reset here as well, so a later move to Jobs
						// starts from the list state.
						JobViewStateMachine jvsm = JobViewStateMachine.getInstance();
						jvsm.nextStates = new byte[]{JobViewStateMachine.JOB_LIST_STATE};
						jvsm.transitionState(false);

						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			this.add(controlSelectedButton);

		} else {

			this.add(Box.createVerticalStrut(MARGIN));

			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container, BoxLayout.X_AXIS));
			container.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setBackground(UIPainter.MAIN_WHITE);
			container.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			// Unselected Calendar button: regular font, 150 pixels wide, inside the 160-pixel
			// white row.
			SButton controlButton = new SButton(CALENDAR_TXT);
			controlButton.setFont(font);
			controlButton.setMainMenuUnselected();
			controlButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.CALENDAR_VIEW_STATE};
						state.transitionState(false);

						// Identical reset in the unselected branch, so the click result does not
						// depend on which layout was drawn.
						JobViewStateMachine jvsm = JobViewStateMachine.getInstance();
						jvsm.nextStates = new byte[]{JobViewStateMachine.JOB_LIST_STATE};
						jvsm.transitionState(false);

						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			container.add(controlButton);
			container.add(Box.createHorizontalStrut(10));

			this.add(container);

		}
	}

	/**
	 * Defined after the calendar method but called before it in refresh, so Customers appears
	 * above Calendar. Clicks move the top state to CUSTOMER_VIEW_STATE and reset
	 * CustomerViewStateMachine to CUSTOMER_LIST_STATE.
	 */
	private void setupCustomersControl() {
		byte currentTopState = TopStateMachine.getInstance().currentState;

		if (currentTopState == TopStateMachine.CUSTOMER_VIEW_STATE) {

			this.add(Box.createVerticalStrut(MARGIN));

			SButton controlSelectedButton = new SButton(CUSTOMERS_TXT);
			controlSelectedButton.setFont(fontBold);
			controlSelectedButton.setMainMenuSelected();
			controlSelectedButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			controlSelectedButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.CUSTOMER_VIEW_STATE};
						state.transitionState(false);

						// The customer sub-machine reuses the
						// nextStates-then-transitionState(false) pattern of the top machine.
						CustomerViewStateMachine cvsm = CustomerViewStateMachine.getInstance();
						cvsm.nextStates = new byte[]{CustomerViewStateMachine.CUSTOMER_LIST_STATE};
						cvsm.transitionState(false);

						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			this.add(controlSelectedButton);

		} else {

			this.add(Box.createVerticalStrut(MARGIN));

			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container, BoxLayout.X_AXIS));
			container.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setBackground(UIPainter.MAIN_WHITE);
			container.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			// Unselected Customers button, sized like every other unselected entry: 150 by 25
			// pixels.
			SButton controlButton = new SButton(CUSTOMERS_TXT);
			controlButton.setFont(font);
			controlButton.setMainMenuUnselected();
			controlButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.CUSTOMER_VIEW_STATE};
						state.transitionState(false);

						// The reset runs after the top-level transition, so a failure there leaves
						// the customer sub-state unchanged.
						CustomerViewStateMachine cvsm = CustomerViewStateMachine.getInstance();
						cvsm.nextStates = new byte[]{CustomerViewStateMachine.CUSTOMER_LIST_STATE};
						cvsm.transitionState(false);

						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			container.add(controlButton);
			container.add(Box.createHorizontalStrut(10));

			this.add(container);

		}
	}

	/**
	 * Bulk Update changes only the top-level state; no sub-view machine is reset on click.
	 */
	private void setupBulkControl() {
		byte currentTopState = TopStateMachine.getInstance().currentState;

		if (currentTopState == TopStateMachine.BULKUPDATE_VIEW_STATE) {

			this.add(Box.createVerticalStrut(MARGIN));

			SButton controlSelectedButton = new SButton(BULK_TXT);
			controlSelectedButton.setFont(fontBold);
			controlSelectedButton.setMainMenuSelected();
			controlSelectedButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			controlSelectedButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.BULKUPDATE_VIEW_STATE};
						state.transitionState(false);

						// The rebuild reads the new currentState, so Bulk Update is redrawn as the
						// bold selected entry.
						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			this.add(controlSelectedButton);

		} else {

			this.add(Box.createVerticalStrut(MARGIN));

			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container, BoxLayout.X_AXIS));
			container.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setBackground(UIPainter.MAIN_WHITE);
			container.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			// Unselected Bulk Update button in the regular font, inside the usual white row.
			SButton controlButton = new SButton(BULK_TXT);
			controlButton.setFont(font);
			controlButton.setMainMenuUnselected();
			controlButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.BULKUPDATE_VIEW_STATE};
						state.transitionState(false);

						// The same rebuild then top-level refresh sequence as the selected branch.
						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			container.add(controlButton);
			container.add(Box.createHorizontalStrut(10));

			this.add(container);

		}
	}

	/**
	 * Preferences follows the Bulk Update pattern: one top-level transition, then a menu rebuild
	 * and a controller refresh, with no sub-state reset.
	 */
	private void setupPreferencesControl() {
		byte currentTopState = TopStateMachine.getInstance().currentState;

		if (currentTopState == TopStateMachine.PREFERENCES_VIEW_STATE) {

			this.add(Box.createVerticalStrut(MARGIN));

			SButton controlSelectedButton = new SButton(PREFERENCES_TXT);
			controlSelectedButton.setFont(fontBold);
			controlSelectedButton.setMainMenuSelected();
			controlSelectedButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			controlSelectedButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.PREFERENCES_VIEW_STATE};
						state.transitionState(false);

						// refresh(false) makes this panel validate and repaint itself, because the
						// handler is not called from a parent refresh.
						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			this.add(controlSelectedButton);

		} else {

			this.add(Box.createVerticalStrut(MARGIN));

			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container, BoxLayout.X_AXIS));
			container.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setBackground(UIPainter.MAIN_WHITE);
			container.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			// Unselected Preferences button; the bold font is only ever applied in the selected
			// branch.
			SButton controlButton = new SButton(PREFERENCES_TXT);
			controlButton.setFont(font);
			controlButton.setMainMenuUnselected();
			controlButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.PREFERENCES_VIEW_STATE};
						state.transitionState(false);

						// Same order as the selected branch: rebuild the menu first, then refresh
						// the top level.
						refresh(false);

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			container.add(controlButton);
			container.add(Box.createHorizontalStrut(10));

			this.add(container);

		}
	}

	/**
	 * Called only while a live link is active. Beyond the top-level transition, a click asks the
	 * main centre view panel, reached through the AlnenorFrame singleton, to switch to the live
	 * link view.
	 */
	private void setupLiveLinkControl() {
		byte currentTopState = TopStateMachine.getInstance().currentState;

		if (currentTopState == TopStateMachine.LIVELINK_VIEW_STATE) {

			this.add(Box.createVerticalStrut(MARGIN));

			SButton controlSelectedButton = new SButton(LIVE_LINK_TXT);
			controlSelectedButton.setFont(fontBold);
			controlSelectedButton.setMainMenuSelected();
			controlSelectedButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			controlSelectedButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			controlSelectedButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.LIVELINK_VIEW_STATE};
						state.transitionState(false);

						// The menu is rebuilt before the centre panel is switched, so the selected
						// entry already reflects LIVELINK_VIEW_STATE.
						refresh(false);

						// This runs between the menu rebuild and the controller refresh; if it
						// throws, refreshTopLevel is skipped.
						AlnenorFrame.getInstance().getMainCenterViewPanel().setLiveLink();

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			this.add(controlSelectedButton);

		} else {

			this.add(Box.createVerticalStrut(MARGIN));

			JPanel container = new JPanel();
			container.setLayout(new javax.swing.BoxLayout(container, BoxLayout.X_AXIS));
			container.setMaximumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setMinimumSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setPreferredSize(new Dimension(MENU_BASE_WIDTH, 25));
			container.setBackground(UIPainter.MAIN_WHITE);
			container.setAlignmentX(JButton.RIGHT_ALIGNMENT);

			// Unselected Jobsheet Live button, the last entry in the column and laid out like the
			// others.
			SButton controlButton = new SButton(LIVE_LINK_TXT);
			controlButton.setFont(font);
			controlButton.setMainMenuUnselected();
			controlButton.setMaximumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setMinimumSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.setPreferredSize(new Dimension(MENU_BASE_WIDTH - 10, 25));
			controlButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						TopStateMachine state = TopStateMachine.getInstance();
						state.nextStates = new byte[]{TopStateMachine.LIVELINK_VIEW_STATE};
						state.transitionState(false);

						refresh(false);

						// Same centre-panel switch as in the selected branch, so both layouts lead
						// to the same live link view.
						AlnenorFrame.getInstance().getMainCenterViewPanel().setLiveLink();

						TopController uiController = TopController.getInstance();
						uiController.refreshTopLevel();
					} catch (Exception ex) {
					}
				}
			});

			container.add(controlButton);
			container.add(Box.createHorizontalStrut(10));

			this.add(container);

		}
	}

}
