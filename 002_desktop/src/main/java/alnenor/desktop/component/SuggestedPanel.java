package alnenor.desktop.component;

import java.awt.Color;

/**
 * This is the abstract class of any panel that implements suggestion
 * feature. There are two methods to be implemented:
 * {@link #selectItem(int)} and {@link #mouseClicked()}
 */
@SuppressWarnings("serial")
public abstract class SuggestedPanel extends SPanel 
{
	/**
	 * Subclasses are driven by SuggestionPanel, which passes the index of the row the user
	 * released the mouse on.
	 */
	public SuggestedPanel(Color bgColor)
	{
		super(bgColor);
	}

	/**
	 * Override this method to specify the behavior when user
	 * clicks on a selected item.
	 * @param selectedIndex
	 */
	public abstract void selectItem(int selectedIndex);
	
	/**
	 * Override this method to execute any processing that needed to
	 * be done after the user clicks on this suggested panel.
	 */
	public abstract void mouseClicked();
}
