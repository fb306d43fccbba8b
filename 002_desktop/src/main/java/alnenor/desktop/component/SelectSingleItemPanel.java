/*
 * Lets the user pick one item from a collection, showing the current choice with a Remove link
 * above a list of remaining items, each with a Select link. The available items are held in a
 * TreeSet ordered by its comparator, and the items on show are a second set holding those that
 * match the filter box. Select and Remove move items between the selection and the available set,
 * then call refreshParent. That call rebuilds both inner panels from the shared fields, calls the
 * parent's updateOnSelect if it has one, and re-lays out the parent. The constructor only builds
 * empty containers, so refresh must run before any rows appear.
 */
package alnenor.desktop.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.ToStringComparator;
import alnenor.desktop.view.util.UIPainter;

@SuppressWarnings("serial")
public class SelectSingleItemPanel<T> extends SPanel
{
	/**
	 * Receives refresh calls; it is also checked for updateOnSelect and whether it is a Window or
	 * Container.
	 */
	private Refreshable parent;
	private Collection<T> availableItems;
	/**
	 * Subset of availableItems whose text contains the filter text; the list panel renders only
	 * this set.
	 */
	private Collection<T> displayItems;
	private T selectedItem;
	private JTextField availFilter;
	private SHyperlink selectedLink;
	private String availableTitle;
	private String selectedTitle;
	private SelectedItemPanel selectedItemPanel;
	private AvailableItemPanel availableItemPanel;
	/**
	 * Zero means every row is listed and the Find box never appears; above zero it caps the rows
	 * listed and shows the Find box once the total item count exceeds it.
	 */
	private int threshold;
	private int width;
	
	public SelectSingleItemPanel(Color bgColor, Refreshable parent, Collection<T> availableItems, T selectedItem,
			String selectedTitle, String availableTitle, SHyperlink selectedLink, int threshold, int width)
	{
		super(bgColor);
		this.parent = parent;
		this.availableItems = availableItems;
		this.selectedItem = selectedItem;
		this.selectedTitle = selectedTitle;
		this.availableTitle = availableTitle;
		this.selectedLink = selectedLink;
		this.threshold = threshold;
		// A non-positive width falls back to 300, so a width of 0 gives scroll panes 300 pixels
		// wide.
		this.width = width > 0? width: 300;
		
		initComponents();
	}
	
	@Override
	protected void initComponents()
	{
		availFilter = new JTextField(10);
		availFilter.getDocument().addDocumentListener(new DocumentListener() {
			@Override public void insertUpdate(DocumentEvent e) { filterItems(); }
			@Override public void removeUpdate(DocumentEvent e) { filterItems(); }
			@Override public void changedUpdate(DocumentEvent e) { filterItems(); }
		});
		
		// Copying into a new TreeSet means later add and remove calls change this copy, not the
		// caller's collection; a TreeSet also drops any item its comparator ranks equal to one
		// already held.
		if (availableItems == null)
			availableItems = new TreeSet<T>(new ToStringComparator());
		else
		{
			TreeSet<T> tmpSet = new TreeSet<T>(new ToStringComparator());
			tmpSet.addAll(availableItems);
			availableItems = tmpSet;
		}
		
		// The filter starts empty, so every available item is shown at first.
		displayItems = new TreeSet<T>(new ToStringComparator());
		displayItems.addAll(availableItems);
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(bgColor);
		
		selectedItemPanel = new SelectedItemPanel(bgColor);
		selectedItemPanel.setOpaque(false);
		selectedItemPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(selectedItemPanel);
		add(Box.createVerticalStrut(16));
		
		availableItemPanel = new AvailableItemPanel(bgColor);
		availableItemPanel.setOpaque(false);
		availableItemPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(availableItemPanel);
	}
	
	@Override
	public void refresh(boolean fromParent)
	{
		// Passing true stops each inner panel validating on its own; this panel validates once
		// below when the call does not come from its parent.
		selectedItemPanel.refresh(true);
		availableItemPanel.refresh(true);
		
		// Both inner panels were just rebuilt with removeAll, so focus goes back to the filter box
		// and typing can carry on.
		availFilter.requestFocusInWindow();
		
		if (!fromParent)
		{
			this.validate();
			this.repaint();
		}
	}
	
	public Collection<T> getAvailableItems()
	{
		return availableItems;
	}

	public void setAvailableItems(Collection<T> availableItems)
	{
		if (availableItems == null)
			availableItems = new TreeSet<T>(new ToStringComparator());
		else
		{
			TreeSet<T> tmpSet = new TreeSet<T>(new ToStringComparator());
			tmpSet.addAll(availableItems);
			availableItems = tmpSet;
		}
		
		this.availableItems = availableItems;
		filterItems();
	}
	
	/**
	 * Uses the same match test as filterItems, so a new item joins the list only if it fits the
	 * current filter: with filter "ab", "Cabin" lowercases to "cabin" and is shown. Nothing is
	 * redrawn here; callers run refreshParent afterwards.
	 */
	public void addAvailableItem(T availableItem)
	{
		availableItems.add(availableItem);
		 
		String hints = FieldUtil.squeezeSpaceNoTrim(availFilter.getText()).toLowerCase();
		if ((hints.trim().length() == 0) || availableItem.toString().toLowerCase().contains(hints))
			displayItems.add(availableItem);
	}
	
	public T getSelectedItem()
	{
		return selectedItem;
	}
	
	/**
	 * Only stores the item: it is not taken out of availableItems and the display is not
	 * refreshed.
	 */
	public void setSelectedItem(T selectedItem)
	{
		this.selectedItem = selectedItem;
	}
	
	/**
	 * Runs on every edit of the filter box and after setAvailableItems; an all-blank filter shows
	 * everything.
	 */
	private void filterItems()
	{
		displayItems = new TreeSet<T>(new ToStringComparator());
		
		String text = FieldUtil.squeezeSpaceNoTrim(availFilter.getText()).toLowerCase();
		
		if (text.trim().length() == 0)
			displayItems.addAll(availableItems);
		else
		{
			for (T item: availableItems)
				if (item.toString().toLowerCase().contains(text))
					displayItems.add(item);
		}
		
		refreshParent();
	}
	
	/**
	 * Rebuilds this panel, then asks the parent to react and re-lay itself out.
	 */
	public void refreshParent()
	{
		refresh(false);
		
		try
		{
			// getMethod finds only a public no-argument updateOnSelect; if there is none, or it
			// throws, the exception is swallowed and the layout step below still runs.
			Method m = this.parent.getClass().getMethod("updateOnSelect");
			m.invoke(this.parent);
		}
		catch (Exception ex) {}
		
		// A Window is packed so it can resize to the new content; any other Container is only
		// validated and repainted.
		if (parent instanceof Window)
			((Window)parent).pack();
		else if (parent instanceof Container)
		{
			((Container)parent).validate();
			((Container)parent).repaint();
		}
	}
	
	private class SelectedItemPanel extends SPanel
	{
		private SHyperlink removeLink;
		
		public SelectedItemPanel(Color bgColor)
		{
			super(bgColor);
			initComponents();
		}

		@Override
		protected void initComponents()
		{
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}
		
		/**
		 * Rebuilds the selected section from scratch: a title, with selectedLink beside it if one
		 * was given, then "None" or the chosen item with its Remove link.
		 */
		@Override
		public void refresh(boolean fromParent)
		{
			removeLink = null;
			removeAll();
			
			JLabel title = new JLabel(selectedTitle);
			title.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
			
			if (selectedLink != null)
			{
				JPanel panel = new JPanel();
				panel.setOpaque(false);
				panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
				panel.add(title);
				panel.add(Box.createHorizontalStrut(16));
				panel.add(selectedLink);
				panel.setAlignmentX(Component.LEFT_ALIGNMENT);
				add(panel);
			}
			else
			{
				title.setAlignmentX(Component.LEFT_ALIGNMENT);
				add(title);
			}
			
			if (selectedItem == null)
			{
				JLabel empty = new JLabel();
				empty.setFont(empty.getFont().deriveFont(Font.ITALIC));
				empty.setText("None");
				add(empty);
			}
			else
			{
				JPanel container = new JPanel();
				container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
				container.setOpaque(false);
				
				removeLink = new SHyperlink();
				removeLink.setText("Remove");
				
				ActionListener listener = new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The item goes back to the available list before the field is cleared;
						// reversing the order would lose it.
						addAvailableItem(selectedItem);
						selectedItem = null;
						refreshParent();
					}
				};
				removeLink.addActionListener(listener);
				
				try
				{
					// An item that has an isRemovable method returning false gets a disabled
					// Remove link; an item with no such method keeps it enabled.
					Method m = selectedItem.getClass().getMethod("isRemovable");
					if (!(Boolean)m.invoke(selectedItem))
						removeLink.setEnabled(false);
				}
				catch (Exception ex) {}
				
				container.add(removeLink);
				container.add(Box.createHorizontalStrut(16));
				container.add(new JLabel(selectedItem.toString()));
				
				container.setAlignmentX(Component.LEFT_ALIGNMENT);
				JScrollPane scrollPane = new JScrollPane(container);
				scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
				scrollPane.setOpaque(false);
				scrollPane.getViewport().setOpaque(false);
				scrollPane.setBorder(null);
				
				// Adds room for a horizontal scroll bar when the row is wider than the panel: with
				// width 300 and a 350-pixel row, the pane grows by the bar's height.
				int extraHeight = (container.getPreferredSize().width > width)? scrollPane.getHorizontalScrollBar().getPreferredSize().height: 0;
				Dimension size = new Dimension(width, scrollPane.getPreferredSize().height + extraHeight);
				scrollPane.setPreferredSize(size);
				add(scrollPane);
			}
			
			// Caps the maximum size at the preferred size so the vertical BoxLayout of this panel
			// does not stretch this section.
			setMaximumSize(this.getPreferredSize());
			
			if (!fromParent)
			{
				this.validate();
				this.repaint();
			}
		}
	}
	
	private class AvailableItemPanel extends SPanel
	{
		/**
		 * Maps each Select link to its row index in the items array built during the same refresh.
		 */
		private Hashtable<SHyperlink, Integer> selectLinksMap = new Hashtable<SHyperlink, Integer>();
		
		public AvailableItemPanel(Color bgColor)
		{
			super(bgColor);
			initComponents();
		}

		@Override
		protected void initComponents()
		{
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}
		
		@Override
		public void refresh(boolean fromParent)
		{
			selectLinksMap.clear();
			removeAll();
			
			JLabel title = new JLabel(availableTitle);
			title.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
			
			// The chosen item is counted too, so the total, and with it the Find box, stays the
			// same whether or not an item is selected; with threshold 5, five available plus one
			// selected gives 6, which shows the box.
			int numItems = (selectedItem == null)? availableItems.size(): (availableItems.size() + 1);
			if ((threshold > 0) && (numItems > threshold))
			{
				JPanel panel = new JPanel();
				panel.setOpaque(false);
				panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
				panel.add(title);
				panel.add(Box.createHorizontalStrut(16));
				panel.add(new JLabel("Find:"));
				panel.add(Box.createHorizontalStrut(8));
				panel.add(availFilter);
				panel.setAlignmentX(Component.LEFT_ALIGNMENT);
				add(panel);
			}
			else
			{
				// Clears any earlier filter text while the box is hidden, so it no longer hides
				// items.
				availFilter.setText("");
				title.setAlignmentX(Component.LEFT_ALIGNMENT);
				add(title);
			}
			
			if (displayItems.isEmpty())
			{
				JLabel empty = new JLabel();
				empty.setOpaque(false);
				empty.setFont(empty.getFont().deriveFont(Font.ITALIC));
				empty.setText("Empty");
				add(empty);
			}
			else
			{
				JPanel listPane = new JPanel();
				listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
				listPane.setOpaque(false);
				// A fixed copy of the displayed items; each Select listener reads from this array
				// by index, so the index matches the row drawn in this refresh.
				final T[] items = (T[])displayItems.toArray();
				// With threshold 0 every item gets a row; with threshold 5 and 12 items only the
				// first 5 in sorted order do.
				int rows = (threshold == 0)? items.length: Math.min(threshold, items.length);
				
				for (int i = 0; i < rows; i++)
				{
					JPanel container = new JPanel();
					container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
					container.setOpaque(false);
					
					SHyperlink selectLink = new SHyperlink();
					selectLinksMap.put(selectLink, Integer.valueOf(i));
					selectLink.setText("Select");
					
					ActionListener listener = new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// The clicked link's map entry gives the row, and thus the item, to
							// select.
							int index = selectLinksMap.get(e.getSource());
							T selectItem = items[index];
							
							displayItems.remove(selectItem);
							availableItems.remove(selectItem);
							
							// The previous choice goes back into the available list before the
							// field is overwritten, so selecting swaps the two items.
							if (selectedItem != null)
								addAvailableItem(selectedItem);
							
							selectedItem = selectItem;
							
							refreshParent();
						}
					};
					selectLink.addActionListener(listener);
					
				    container.add(selectLink);
				    container.add(Box.createHorizontalStrut(16));
				    container.add(new JLabel(items[i].toString()));
				    container.setAlignmentX(Component.LEFT_ALIGNMENT);
				    listPane.add(container);
				}
				
			    JScrollPane scrollPane = new JScrollPane(listPane);
			    scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			    scrollPane.setOpaque(false);
			    scrollPane.getViewport().setOpaque(false);
			    scrollPane.setBorder(null);
			    
			    int extraHeight = (listPane.getPreferredSize().width > width)? scrollPane.getHorizontalScrollBar().getPreferredSize().height: 0;
			    
			    if ((threshold > 0) && (listPane.getComponentCount() > threshold))
			    {
			    	// Height is the first row's height times threshold, plus room for a horizontal
			    	// scroll bar if needed.
			    	Dimension size = new Dimension(width, listPane.getComponent(0).getPreferredSize().height * threshold + extraHeight);
				    scrollPane.setMinimumSize(size);
				    scrollPane.setPreferredSize(size);
			    }
			    else
			    {
			    	// Keeps the natural height but fixes the width, so long rows scroll sideways
			    	// instead of widening the panel.
			    	Dimension size = new Dimension(width, scrollPane.getPreferredSize().height + extraHeight);
			    	scrollPane.setPreferredSize(size);
			    }
			    
			    add(scrollPane);
			}
			
			setMaximumSize(this.getPreferredSize());
			
			if (!fromParent)
			{
				this.validate();
				this.repaint();
			}
		}
	}
}
