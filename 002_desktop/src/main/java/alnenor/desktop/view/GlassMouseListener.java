package alnenor.desktop.view;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import alnenor.desktop.component.SuggestedPanel;

/**
 * Sits on a mask pane and forwards clicks, presses and releases to the component of the suggested
 * panel that lies under the pointer.
 */
public class GlassMouseListener extends MouseAdapter
{
	Component maskPane;
	SuggestedPanel suggestedPanel;

	public GlassMouseListener(Component maskPane, SuggestedPanel suggestedPanel)
	{
		this.maskPane = maskPane;
		this.suggestedPanel = suggestedPanel;
	}

	// These methods simply redispatch the Event to the
	// suggested panel below.

	public void mouseClicked(MouseEvent e)
	{
		redispatchEvent(e);
	}

	public void mousePressed(MouseEvent e)
	{
		redispatchEvent(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		redispatchEvent(e);
	}

	public void redispatchEvent(MouseEvent e)
	{

		// Because interface components are layered one over
		// the other we have to use SwingUtilities to determine
		// which Component we are over and dispatch the
		// event to that component. Here we also make sure
		// all Point calculations are relative to the container
		// we are delegating the Event to, suggestedPanel.
		Point point = SwingUtilities.convertPoint(maskPane, e.getPoint(), suggestedPanel);
		// The deepest child gets the event, so buttons and other controls inside the panel react
		// as if clicked directly.
		Component component = SwingUtilities.getDeepestComponentAt(suggestedPanel, point.x, point.y);

		// A point outside the panel hits nothing and the event is dropped.
		if (component == null)
			return;

		MouseEvent evt = SwingUtilities.convertMouseEvent(maskPane, e, component);
		component.dispatchEvent(evt);

		// The panel is told of the click only after the target component has handled it, and only
		// for MOUSE_CLICKED.
		if (e.getID() != MouseEvent.MOUSE_CLICKED)
			return;

		suggestedPanel.mouseClicked();
	}

}
