/*
 * Declares the single refresh callback implemented by this package's dialog, frame and task-pane
 * bases.
 */
package alnenor.desktop.component;

public interface Refreshable
{
	public void refresh(boolean dontPackAndRepaint);
}
