/*
 * Month calendar shown in a popup under a given component. Pressing the mouse on that component
 * toggles the popup, and an action fired by the month view itself hides it. Date selections reach
 * the listener supplied at construction through the selection model. The popup is built on the
 * first toggle and then reused, holding this month view as its only content.
 */
package alnenor.desktop.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.DateSelectionListener;
import org.jdesktop.swingx.calendar.JXMonthView;

public class SMonthView extends JXMonthView
{
	private Component component;
	private MonthViewPopup jMonthViewPopup;
	
	public SMonthView(Component component,DateSelectionListener dateSelectionListener)
	{
        Handler h = new Handler();
        addActionListener(h);
        getSelectionModel().addDateSelectionListener(dateSelectionListener);
 		// The anchor component must be non-null. It positions the popup, and its mouse presses
 		// drive the toggling.
 		component.addMouseListener(h);
        this.component = component;
    }
	
	public void toggleShowPopup() 
	{
        if (jMonthViewPopup == null) 
		{
			jMonthViewPopup = new MonthViewPopup();
			jMonthViewPopup.setLightWeightPopupEnabled(JPopupMenu.getDefaultLightWeightPopupEnabled());
        }

        if (jMonthViewPopup.isVisible()) {
            jMonthViewPopup.setVisible(false);
        } 
        else 
		{
			component.requestFocusInWindow();
            // Showing waits on the event queue until after focus is requested. The popup then
            // opens at x 0, directly below the anchor's height.
            SwingUtilities.invokeLater(
				new Runnable()
				{
					@Override
					public void run() {
						jMonthViewPopup.show(component, 0, component.getHeight());
					}
				});
				
        }
    }
	
	protected class MonthViewPopup extends JPopupMenu 
	{
        public MonthViewPopup() 
		{
            setLayout(new BorderLayout());
            add(SMonthView.this, BorderLayout.CENTER);
        }
    }

    private class Handler extends MouseAdapter implements ActionListener {
        @Override
		public void mousePressed(MouseEvent ev) {
            toggleShowPopup();
        }

        public void actionPerformed(ActionEvent ev) {
            if (ev == null) 
                return;
            // Ignores actions from other sources. If the popup was never built, there is nothing
            // to hide.
            if (ev.getSource() != SMonthView.this) return;
            if (jMonthViewPopup != null) {

                jMonthViewPopup.setVisible(false);
            }

        }
    }
}
