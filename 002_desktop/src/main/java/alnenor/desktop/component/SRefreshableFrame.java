/*
 * Base frame that uses the logo image as its window icon. closeFrame hides and disposes the frame
 * before calling the subclass's releaseResources, so resources are released only after the window
 * is gone.
 */
package alnenor.desktop.component;

import javax.swing.JFrame;

import alnenor.desktop.view.util.UIPainter;

public abstract class SRefreshableFrame extends JFrame implements Refreshable
{
	public SRefreshableFrame(String title)
	{
		super(title);
		this.setIconImage(UIPainter.ICON_LOGO_IMAGE.getImage());
	}
	
	public abstract void refresh(boolean dontPackAndRepaint);
	
	protected abstract void initComponents();
	
	protected abstract void releaseResources();
	
	public abstract void showFrame();
	
	public void closeFrame()
	{
		setVisible(false);
		dispose();
		releaseResources();
	}
}
