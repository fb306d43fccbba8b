/*
 * A base class for action listeners that receive a shared table of named arguments when
 * constructed. Subclasses read the table through the protected args field when an action fires.
 */
package alnenor.desktop.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public abstract class AlnenorActionListener implements ActionListener
{

	protected Hashtable<String, Object> args;	
	
	
	public AlnenorActionListener(Hashtable<String, Object> args)
	{
		this.args = args;
	}
	
	public abstract void actionPerformed(ActionEvent ae);
	
}
