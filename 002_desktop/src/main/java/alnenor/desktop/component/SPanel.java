package alnenor.desktop.component;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Panel whose subclasses build their contents and rebuild them on refresh. The background colour
 * is only kept here; subclasses apply it in initComponents.
 */
public abstract class SPanel extends JPanel implements Refreshable
{
	protected Color bgColor;
	
	public SPanel(Color bgColor)
	{
		super();
		// bgColor may be null; nothing here checks it.
		this.bgColor = bgColor;
	}
	
	public abstract void refresh(boolean dontPackAndRepaint);
	
	/**
	 * Not called by this constructor, so each subclass must call it.
	 */
	protected abstract void initComponents();
}
