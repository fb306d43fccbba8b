/*
 * Swing button that gives itself a Substance look-and-feel theme through a client property when it
 * is built, using one standard and one light Alnenor color scheme. The main-menu methods apply the
 * same theme again. The selected variant also turns the text white and sets the button's open side
 * to the right.
 */
package alnenor.desktop.component;

import javax.swing.Icon;
import javax.swing.JButton;

import org.jvnet.substance.utils.SubstanceConstants;

import alnenor.desktop.view.lookandfeel.AlnenorLightColorScheme;
import alnenor.desktop.view.lookandfeel.AlnenorStandardColorScheme;
import alnenor.desktop.view.lookandfeel.AlnenorTheme;
import alnenor.desktop.view.util.UIPainter;

public class SButton extends JButton
{
	public SButton(String text)
	{
		super(text);
		setStandard();
	}

	public SButton(Icon icon)
	{
		super(icon);
		setStandard();
	}
	
	private void setStandard()
	{
		putClientProperty("substancelaf.theme",
            new AlnenorTheme(new AlnenorStandardColorScheme(), 
				new AlnenorLightColorScheme()));
	}
	
	public void setMainMenuSelected()
	{
		putClientProperty("substancelaf.theme",
            new AlnenorTheme(new AlnenorStandardColorScheme(), 
				new AlnenorLightColorScheme()));
		setForeground(UIPainter.MAIN_WHITE);
		putClientProperty("substancelaf.buttonopenSide",SubstanceConstants.Side.RIGHT);
	}
	
	/**
	 * Only reapplies the theme. It does not undo the white foreground or the right open side that
	 * setMainMenuSelected set.
	 */
	public void setMainMenuUnselected()
	{
		putClientProperty("substancelaf.theme",
            new AlnenorTheme(new AlnenorStandardColorScheme(), 
				new AlnenorLightColorScheme()));
	}
}
