/*
 * A plain text document that caps a text component's length. An insert that would exceed maxChars
 * is dropped with a beep, and every third rejected insert since the last warning shows a dialog.
 * The limit comes either from a FieldDesc's column length or from a given number. The static
 * helpers install the document on a component and report setup failures through
 * Main.handleAppError.
 */
package alnenor.desktop.view;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import alnenor.common.util.FieldDesc;
import alnenor.common.util.FieldUtil;
import alnenor.desktop.loader.Main;

public class SDocument extends PlainDocument
{
  private int maxChars;
  private JTextComponent comp;

  private int tries = 0;

  public SDocument(JTextComponent comp, FieldDesc fieldDesc)
  {
	this.comp = comp;
	this.maxChars = fieldDesc.getColumn().length();
  }

  public SDocument(JTextComponent comp, int maxChars)
  {
	 this.comp = comp;
	 this.maxChars = maxChars;
  }
	  
  public void insertString(int offset, String  str, AttributeSet attr)
      throws BadLocationException
  {
    if (str == null)
      return;

    // The whole string is checked at once. For example, pasting "abcdef" into a field limited to
    // 10 that already holds 8 characters gives 14 > 10, so nothing is inserted, not even a partial
    // prefix.
    if ((getLength() + str.length()) <= maxChars) {
      super.insertString(offset, str, attr);
	}
    else {
		Toolkit.getDefaultToolkit().beep();
		
		// The counter is not reset by successful inserts. It resets only after the warning dialog
		// is shown.
		tries++;
		if(tries > 2)
		{
			JOptionPane.showMessageDialog(comp, "Maximum of " + maxChars + " characters allowed for this field", "Warning", JOptionPane.WARNING_MESSAGE);
			tries = 0;
		}
    }
  }
  
  
  public static void setComponentDocument(JTextComponent comp, Class entity, String FieldName)
  {
	  try
	  {
		  // If the field description lookup fails, the error is caught below and reported rather
		  // than thrown. The component keeps its current document.
		  FieldDesc fieldDesc = FieldUtil.getFieldDesc(entity, FieldName );
		  SDocument doc = new SDocument(comp, fieldDesc);
		  comp.setDocument(doc);
	  }
	  catch(Exception ex)
	  {
		Component rc = comp.getRootPane();
	
		JFrame frame = null;
	
		if (rc instanceof JFrame)
			frame = (JFrame) rc;
		else if (rc instanceof JDialog)
			frame = (JFrame) ((JDialog) rc).getOwner();
	
		Main.handleAppError(frame, ex);  
	  }
  }
  
  public static void setComponentDocument(JTextComponent comp, int maxChars)
  {
	  try
	  {
		  SDocument doc = new SDocument(comp, maxChars);
		  comp.setDocument(doc);
	  }
	  catch(Exception ex)
	  {
		Component rc = comp.getRootPane();
		
		JFrame frame = null;
		
		if (rc instanceof JFrame)
			frame = (JFrame) rc;
		else if (rc instanceof JDialog)
			frame = (JFrame) ((JDialog) rc).getOwner();
		
		Main.handleAppError(frame, ex);  
	  }
  }
}
