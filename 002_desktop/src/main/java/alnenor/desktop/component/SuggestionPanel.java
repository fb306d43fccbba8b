/*
 * Shows a list of suggestion rows, highlighting in each row every place where the hint text
 * occurs. It tracks selectedIndex, the row drawn with the active color. Moving the mouse over a
 * row moves that highlight there, and releasing the button reports the index to the
 * SuggestedPanel. Showing or hiding the panel does the same to maskPane.
 */
package alnenor.desktop.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.desktop.view.util.UIPainter;

@SuppressWarnings("serial")
public class SuggestionPanel<T> extends JPanel 
{
	/**
	 * The loop stops after adding the row at index 15, so at most 16 rows are shown.
	 */
	private static final int MAX_ITEMS = 15;
	
	private SuggestedPanel suggestedPanel;
	private JPanel maskPane;
	private int selectedIndex;

	public SuggestionPanel(SuggestedPanel suggestedPanel, JPanel maskPane)
	{
		this.suggestedPanel = suggestedPanel;
		this.maskPane = maskPane;
	}
	
	public List<T> setItems(List<T> items, String hints)
	{
		this.removeAll();
		// The first row added is drawn as selected and sets the index to 0; an empty list leaves
		// it at -1.
		selectedIndex = -1;
		int index = 0;
		for (T item: items)
		{
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.addMouseListener(new ItemMouseListerner());
			if (selectedIndex == -1)
			{
				panel.setBackground(UIPainter.getActiveLight());
				selectedIndex = 0;
			}
			else
				panel.setBackground(this.getBackground());
			
			// split the item text into plain and highlighted parts around each match of the hints
			String keyWords = item.toString();
			String kw = keyWords.toLowerCase();
			int pos = 0;
			int len = hints.length();
			// The len check stops an endless loop on empty hints, since indexOf with "" always
			// finds position 0. For "Blue Bell" with hints "be" this gives a plain "Blue ", a
			// highlighted "Be" and a plain "ll". Both strings are cut together, so positions found
			// in the lowercase copy still fit the original text.
			while (len > 0 && (pos = kw.indexOf(hints)) != -1)
			{
				if (pos > 0)
				{
					JLabel label = new JLabel(keyWords.substring(0, pos));
					panel.add(label);
					keyWords = keyWords.substring(pos);
					kw = kw.substring(pos);
				}
				
				JLabel label = new JLabel(keyWords.substring(0, len));
				label.setForeground(UIPainter.HIGHLIGHT_COLOR);
				panel.add(label);
				keyWords = keyWords.substring(len);
				kw = kw.substring(len);
			}
			
			if (keyWords.length() > 0)
			{
				JLabel label = new JLabel(keyWords);
				panel.add(label);
			}
			
			// Sets the row's preferred width to Integer.MAX_VALUE while keeping its natural
			// height.
			panel.setPreferredSize(new Dimension(Integer.MAX_VALUE, panel.getPreferredSize().height));
			panel.add(Box.createHorizontalGlue());
			panel.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(panel);
			
			if (index == MAX_ITEMS)
				break;
			index++;
		}
		
		// Returns the same list it was given, including any items past the row limit.
		return items;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	private class ItemMouseListerner extends MouseAdapter
	{
		@Override
		public void mouseReleased(MouseEvent e)
		{
			suggestedPanel.selectItem(selectedIndex);
		}
		
		@Override
		public void mouseEntered(MouseEvent e)
		{
			Component newComp = e.getComponent();
			newComp.setBackground(UIPainter.getActiveLight());
			
			Component oldComp = getComponent(selectedIndex);
			oldComp.setBackground(getBackground());
			
			// The row's position among this panel's children is its index, since rows are added in
			// item order.
			selectedIndex = getComponentZOrder(newComp);
			
			repaint();
		}
	}
	
	@Override
	public void setVisible(boolean isVisible)
	{
		super.setVisible(isVisible);
		// maskPane is shown and hidden together with this panel.
		maskPane.setVisible(isVisible);
	}
}
