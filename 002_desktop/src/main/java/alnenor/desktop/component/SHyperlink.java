/*
 * Hyperlink that uses the application's normal font and the same black for clicked and unclicked
 * states. It adds setters for two larger heading fonts and one for a single color shared by both
 * states.
 */
package alnenor.desktop.component;

import java.awt.Color;

import org.jdesktop.swingx.JXHyperlink;

import alnenor.desktop.view.util.UIPainter;

public class SHyperlink extends JXHyperlink
{
	public SHyperlink()
	{
		setStandard();
	}
	
	private void setStandard()
	{
		setFont(UIPainter.NORMAL_FONT);
		setClickedColor(UIPainter.HYPERLINK_BLACK_COLOR);
		setUnclickedColor(UIPainter.HYPERLINK_BLACK_COLOR);
	}
	
	public void setLarge()
	{
		setFont(UIPainter.HEADING3_FONT);
	}
	
	public void setXLarge()
	{
		setFont(UIPainter.HEADING2_FONT);
	}
	
	public void setColor(Color color)
	{
		setClickedColor(color);
		setUnclickedColor(color);
	}
}
