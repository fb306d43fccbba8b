/*
 * Base dialog centered over its parent frame. While it is alive, it lays a translucent light-gray
 * mask panel over the frame's content in the frame's layered pane. Closing the window or disposing
 * removes the mask and repaints the frame, and moving or resizing the dialog also repaints the
 * frame. Subclasses build their content and implement refresh. showDialog() first refreshes
 * without repainting, then packs, positions and shows the dialog.
 */
package alnenor.desktop.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.UIPainter;

public abstract class SRefreshableDialog extends JDialog implements Refreshable
{
    protected int MARGIN = 8;
	protected PopupReturnResult returnOption;
	protected JPanel contentPane;
	protected Color bgColor = UIPainter.MAIN_WHITE;
	private JPanel mask;
	private JFrame frame;
	
	public SRefreshableDialog(JFrame frame,String title)
	{
		super(frame);
		this.frame = frame;
		setTitle(title);
		
		returnOption = null;
		
		// The default content pane is a JPanel, so this cast holds unless the pane has been
		// replaced.
		contentPane = (JPanel)getContentPane();
		contentPane.setBackground(bgColor);	
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		//produce lightgray masking on the parent frame
		mask = new JPanel();
		mask.setBackground(new Color(245,245,245,125));
		// The mask takes the content pane's bounds shrunk by one pixel on each side, so 800x600 at
		// 0,0 becomes 798x598 at 1,1. It is sized only here.
		Rectangle rect = frame.getContentPane().getBounds();
		rect.x++;rect.y++;
		rect.height-=2;rect.width-=2;
		mask.setBounds(rect);
		// Layer 500 sits above JLayeredPane's named layers, the highest of which is DRAG_LAYER at
		// 400.
		frame.getLayeredPane().add(mask,new Integer(500));
		
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent winEvt)
			{
				frame.getLayeredPane().remove(mask);
				frame.repaint();
			}
		});
		
		addComponentListener(
			new ComponentAdapter() 
			{
				@Override
				public void componentMoved(ComponentEvent e) 
				{
					frame.repaint();
				}

				@Override
				public void componentResized(ComponentEvent e) 
				{
					frame.repaint();
				}

			});
	}
	
	public abstract void refresh(boolean dontPackAndRepaint);
	
	protected abstract void initComponents();
	
	public void showDialog()
	{
		refresh(true);
		showDialog(false);
	}
	
	public void showDialog(boolean dontPack)
	{
		if (!dontPack)
			pack();
		
		// Centers the dialog horizontally over the parent and puts its top at a quarter of the
		// leftover height. A parent of 800x600 with a 400x200 dialog gives offsets 200 and 100.
		// Negative positions are clamped to 0.
		JFrame parent = (JFrame)getParent();
		Dimension dim = parent.getSize();
		Point loc = parent.getLocationOnScreen();
		Dimension size = getPreferredSize();
		
		loc.x+=(dim.width-size.width)/2;
		loc.y+=(dim.height-size.height)/4;
		
		if (loc.x<0) loc.x = 0;
		if (loc.y<0) loc.y = 0;
		
		setBounds(loc.x, loc.y,size.width,size.height);
		setResizable(false);
		
		this.setVisible(true);
	}

        
	public PopupReturnResult getReturnOption()
	{
		return returnOption;
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		frame.getLayeredPane().remove(mask);
		frame.repaint();
	}
	
}
