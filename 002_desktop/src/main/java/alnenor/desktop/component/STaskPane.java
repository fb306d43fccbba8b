/*
 * Base task pane that subclasses complete by building their components and implementing refresh.
 */
package alnenor.desktop.component;

import org.jdesktop.swingx.JXTaskPane;

public abstract class STaskPane extends JXTaskPane implements Refreshable
{
	public abstract void refresh(boolean dontPackAndRepaint);
	
	protected abstract void initComponents();
}
