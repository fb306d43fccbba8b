/*
 * Scroll pane wrapping a word-wrapping text area whose document is an SDocument. The document is
 * set up either from a field description or from a character limit. Text access, enabling and
 * document listeners are all passed through to the inner area.
 */
package alnenor.desktop.component;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentListener;

import alnenor.common.util.FieldDesc;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.util.Widths;

public class STextArea extends JScrollPane
{
	private JTextArea textArea;

	public STextArea(int rows,int columns, FieldDesc fieldDesc)
	{
		super();
		init(rows,columns);
		SDocument doc = new SDocument(
			textArea,
			fieldDesc);
		textArea.setDocument(doc);
	}

	public STextArea(int rows,int columns, int maxChars)
	{
		super();
		init(rows, columns);
		SDocument doc = new SDocument(textArea,maxChars);
		textArea.setDocument(doc);
	}

	/**
	 * Creates the text area the constructors then give a document to, so it must run first.
	 * Calling it again replaces the area and its settings.
	 */
	public void init(int rows, int columns)
	{
		textArea = new JTextArea(rows,columns);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		
		textArea.setBorder(null);
		
		this.setViewportView(textArea);
		
		// Preferred width comes from Widths for the column count. Height is the area's preferred
		// height for its rows plus this pane's top and bottom insets.
		super.setPreferredSize(new Dimension(Widths.getWidth(columns),textArea.getPreferredSize().height+this.getInsets().top+this.getInsets().bottom));			
		textArea.addFocusListener(
			new FocusAdapter()
			{
				@Override
				public void focusGained(FocusEvent e)
				{
				}
				
				@Override
				public void focusLost(FocusEvent e)
				{
				}
			});
	}
	
	public String getText()
	{	
		return textArea.getText();
	}
	
	public void setText(String text)
	{
		textArea.setText(text);
	}
	
	@Override
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		// Enables or disables the inner text area along with the pane.
		textArea.setEnabled(enable);
	}
	
	public void addDocumentListener(DocumentListener docListener)
	{
		textArea.getDocument().addDocumentListener(docListener);
	}
	
}
