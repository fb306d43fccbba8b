/*
 * A Swing panel that lets the user move items between an added list and an available list, each
 * row carrying a Remove or Add link. The two lists, plus a filtered view of the available ones,
 * are kept as TreeSets ordered by ToStringComparator and are shared by two inner panels that
 * rebuild all their rows on every refresh. Typing in the filter field recomputes the filtered view
 * by a case-insensitive substring match on toString. Every move or filter change ends in
 * refreshParent, which rebuilds both panels and then lets the parent react through an optional
 * reflective updateOnSelect call and a pack or revalidate.
 */
package alnenor.desktop.component;

import java.awt.Color;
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

/**
 * A {@link SelectMultiItemPanel} consists of two display areas called 'Added area' and 'Available 
 * area' and linked components below:
 * a. An optional hyperlink ({@link #addedLink}) shown next to the title of the added items
 * area. Each item in the added items area has a 'Remove' link, when clicked, will move it to the
 * available items area.
 * b. An input field for filtering displayed items in the available items area.
 * c. A hyperlink, each item in the available items area has an 'Add' link, when clicked, will move
 * it to the added items area.
 * 
 * @param <T> type of the selectable items
 */
public class SelectMultiItemPanel<T> extends SPanel {

    /**
     * Notified after every change: refreshParent calls its public no-argument updateOnSelect if it
     * has one, then packs it when it is a Window, or revalidates and repaints it when it is a
     * Container.
     */
    private Refreshable parent;
    /**
     * items that can be added.
     */
    private Collection<T> availableItems;
    /**
     * items filtered from available items 
     */
    private Collection<T> displayItems;
    /**
     * items in the added items area
     */
    private Collection<T> addedItems;
    /**
     * hyperlink for the added area
     */
    private SHyperlink addedLink;
    /**
     * Filter box
     */
    private JTextField availFilter;
    private String addedTitle;
    private String availableTitle;
    /**
     * Rebuilt from addedItems on each refresh; holds the title, the optional addedLink and one
     * Remove row per item.
     */
    private AddedItemPanel addedItemPanel;
    /**
     * Rebuilt from displayItems on each refresh; holds the title, the filter field when shown, and
     * one Add row per item.
     */
    private AvailableItemPanel availableItemPanel;
    /**
     * maximum number of items displayed, switch to scrollbar if exceeded
     */
    private int threshold;
    /**
     * width of the panel, default is 300 pixels
     */
    private int width;

    /**
     * Instantiates a {@link SelectMultiItemPanel} object.
     * {@link Refreshable parent} may define an updateOnSelect method which will be called when 
     * selection from one area to another in order to update the parent view.
     */
    public SelectMultiItemPanel(Color bgColor, Refreshable parent, Collection<T> availableItems,
            Collection<T> addedItems, String addedTitle, String availableTitle, SHyperlink addedLink, int threshold, int width) {
        super(bgColor);
        this.parent = parent;
        this.availableItems = availableItems;
        this.addedItems = addedItems;
        this.addedTitle = addedTitle;
        this.availableTitle = availableTitle;
        this.addedLink = addedLink;
        this.threshold = threshold;
        // A width of zero or less falls back to 300 pixels, the width given to both scroll areas.
        this.width = width > 0 ? width : 300;
        // Runs after all fields are assigned, because building the panels reads the collections,
        // titles, link and threshold.
        initComponents();
    }

    @Override
    protected void initComponents() {
        availFilter = new JTextField(10);
        // Every insert, removal or attribute change in the filter text reruns filterItems, so each
        // keystroke rebuilds the filtered list and the whole panel.
        availFilter.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                filterItems();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filterItems();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filterItems();
            }
        });
        // Copies the given collections into fresh TreeSets, so the panel works on its own sorted
        // sets and later moves do not alter the caller's collections; items the comparator ranks
        // as equal are kept only once.
        if (availableItems == null) {
            availableItems = new TreeSet<T>(new ToStringComparator());
        } else {
            TreeSet<T> tmpSet = new TreeSet<T>(new ToStringComparator());
            tmpSet.addAll(availableItems);
            availableItems = tmpSet;
        }
        if (addedItems == null) {
            addedItems = new TreeSet<T>(new ToStringComparator());
        } else {
            TreeSet<T> tmpSet = new TreeSet<T>(new ToStringComparator());
            tmpSet.addAll(addedItems);
            addedItems = tmpSet;
        }
        // There is no filter text yet, so every available item is displayed.
        displayItems = new TreeSet<T>(new ToStringComparator());
        displayItems.addAll(availableItems);
        // The added area sits above the available area with a 16-pixel gap; neither panel gets
        // rows here, since rows are built only when refresh runs.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(bgColor);
        addedItemPanel = new AddedItemPanel(bgColor);
        addedItemPanel.setOpaque(false);
        addedItemPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(addedItemPanel);
        add(Box.createVerticalStrut(16));
        availableItemPanel = new AvailableItemPanel(bgColor);
        availableItemPanel.setOpaque(false);
        availableItemPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(availableItemPanel);
    }

    @Override
    public void refresh(boolean fromParent) {
        // Both inner panels get true so they skip their own validate and repaint; this panel does
        // that once below, when the call did not come from the parent.
        addedItemPanel.refresh(true);
        availableItemPanel.refresh(true);
        // Keeps keyboard focus in the filter field after each rebuild, so typing can continue
        // while the list redraws.
        availFilter.requestFocusInWindow();
        if (!fromParent) {
            validate();
            repaint();
        }
    }

    public Collection<T> getAvailableItems() {
        return availableItems;
    }

    /**
     * Replaces the available set with a sorted copy (an empty set for null) and reruns the current
     * filter, which also refreshes the view.
     */
    public void setAvailableItems(Collection<T> availableItems) {
        if (availableItems == null) {
            availableItems = new TreeSet<>(new ToStringComparator());
        } else {
            TreeSet<T> tmpSet = new TreeSet<>(new ToStringComparator());
            tmpSet.addAll(availableItems);
            availableItems = tmpSet;
        }
        this.availableItems = availableItems;
        filterItems();
    }

    /**
     * Adds the item to the available set, and to the displayed set only if the filter is blank or
     * the item matches the current filter text. It does not rebuild the view, so callers refresh
     * afterwards, as the Remove link does through refreshParent.
     */
    public void addAvailableItem(T availableItem) {
        availableItems.add(availableItem);
        String hints = FieldUtil.squeezeSpaceNoTrim(availFilter.getText().toLowerCase());
        if (hints.trim().length() == 0 || availableItem.toString().toLowerCase().contains(hints)) {
            displayItems.add(availableItem);
        }
    }

    public Collection<T> getAddedItems() {
        return addedItems;
    }

    /**
     * Unlike setAvailableItems, this neither filters nor refreshes; the added area shows the new
     * set only on the next refresh.
     */
    public void setAddedItems(Collection<T> addedItems) {
        if (addedItems == null) {
            addedItems = new TreeSet<>(new ToStringComparator());
        } else {
            TreeSet<T> tmpSet = new TreeSet<>(new ToStringComparator());
            tmpSet.addAll(addedItems);
            addedItems = tmpSet;
        }
        this.addedItems = addedItems;
    }

    /**
     * Adds to the added set only; the item is not taken out of the available set and the view is
     * not rebuilt.
     */
    public void addSelectedItem(T availableItem) {
        this.addedItems.add(availableItem);
    }

    private void filterItems() {
        displayItems = new TreeSet<T>(new ToStringComparator());
        // The filter text goes through FieldUtil.squeezeSpaceNoTrim and is lowercased. Blank text
        // shows everything; otherwise an item is shown when its lowercased toString contains the
        // text, so "ab" shows "Cab" but not "Acb".
        String text = FieldUtil.squeezeSpaceNoTrim(availFilter.getText()).toLowerCase();
        if (text.trim().length() == 0) {
            displayItems.addAll(availableItems);
        } else {
            for (T item : availableItems) {
                if (item.toString().toLowerCase().contains(text)) {
                    displayItems.add(item);
                }
            }
        }
        // Ends in refreshParent so that the available area and the parent reflect the new filter.
        refreshParent();
    }

    public void refreshParent() {
        // Rebuilds this panel first, so the parent's hook and pack see the updated sizes.
        refresh(false);
        // the parent's updateOnSelect hook is optional
        try {
            // getMethod finds only a public no-argument method. A missing method, an exception
            // thrown by it, or a null parent all land in the empty catch and are ignored.
            Method m = parent.getClass().getMethod("updateOnSelect");
            m.invoke(parent);
        } catch (Exception ex) {
        }
        // A Window is packed so it can grow or shrink with the lists; any other Container is only
        // revalidated and repainted.
        if (parent instanceof Window) {
            ((Window) parent).pack();
        } else if (parent instanceof Container) {
            ((Container) parent).validate();
            ((Container) parent).repaint();
        }
    }

    /**
     * Draws the added area: a title row, then either an italic "None" label or a scroll pane of
     * rows, each with a Remove link and the item's text.
     */
    private class AddedItemPanel extends SPanel {

        /**
         * Maps each Remove link to the index of its item in the array taken at the last refresh;
         * it is cleared on every rebuild so links from earlier rebuilds are dropped.
         */
        private Hashtable<SHyperlink, Integer> removeLinkMap = new Hashtable<SHyperlink, Integer>();

        public AddedItemPanel(Color bgColor) {
            super(bgColor);
            initComponents();
        }

        @Override
        protected void initComponents() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }

        @Override
        public void refresh(boolean fromParent) {
            removeLinkMap.clear();
            removeAll();
            JLabel title = new JLabel(addedTitle);
            title.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
            if (addedLink != null) {
                JPanel panel = new JPanel();
                panel.setOpaque(false);
                panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
                panel.add(title);
                panel.add(Box.createHorizontalStrut(16));
                panel.add(addedLink);
                panel.setAlignmentX(LEFT_ALIGNMENT);
                add(panel);
            } else {
                title.setAlignmentX(LEFT_ALIGNMENT);
                add(title);
            }
            if (addedItems.size() == 0) {
                JLabel empty = new JLabel();
                empty.setFont(empty.getFont().deriveFont(Font.ITALIC));
                empty.setText("None");
                add(empty);
            } else {
                JPanel listPane = new JPanel();
                listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
                listPane.setOpaque(false);
                // The array is a snapshot of addedItems at this refresh. Listeners look items up
                // in it by index, and each click ends in a full rebuild that makes fresh links and
                // a fresh array.
                final T[] items = (T[]) addedItems.toArray();
                for (int i = 0; i < items.length; i++) {
                    final Object addedItem = items[i];
                    JPanel container = new JPanel();
                    container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
                    container.setOpaque(false);
                    SHyperlink removeLink = new SHyperlink();
                    removeLinkMap.put(removeLink, i);
                    removeLink.setText("Remove");
                    ActionListener listener = new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // A removed item goes back through addAvailableItem, so it reappears
                            // in the available list only if it matches the current filter text.
                            int index = removeLinkMap.get(e.getSource());
                            T removeObj = items[index];
                            addedItems.remove(removeObj);
                            addAvailableItem(removeObj);
                            refreshParent();
                        }
                    };
                    removeLink.addActionListener(listener);
                    // items exposing isRemovable() returning false cannot be removed
                    try {
                        Method m = addedItem.getClass().getMethod("isRemovable");
                        // The result is cast to Boolean. A method returning another type, or null,
                        // throws and is ignored, which leaves the link enabled.
                        if (!(Boolean) m.invoke(addedItem)) {
                            removeLink.setEnabled(false);
                        }
                    } catch (Exception ex) {
                    }
                    container.add(removeLink);
                    container.add(Box.createHorizontalStrut(16));
                    container.add(new JLabel(addedItem.toString()));
                    container.setAlignmentX(LEFT_ALIGNMENT);
                    listPane.add(container);
                }
                JScrollPane scrollPane = new JScrollPane(listPane);
                scrollPane.setAlignmentX(LEFT_ALIGNMENT);
                scrollPane.setOpaque(false);
                scrollPane.getViewport().setOpaque(false);
                scrollPane.setBorder(null);
                // Reserves room for the horizontal scrollbar when the rows are wider than the set
                // width.
                int extraHeight = listPane.getPreferredSize().width > width ? scrollPane.getHorizontalScrollBar().getPreferredSize().height : 0;
                // With a positive threshold and more rows than it, the viewport is sized to
                // threshold rows using the first row's height. For example, rows 20 pixels high
                // and a threshold of 5 give 100 pixels plus any scrollbar height, and the rest
                // scroll. Otherwise all rows show at their natural height.
                if (threshold > 0 && listPane.getComponentCount() > threshold) {
                    Dimension size = new Dimension(width, listPane.getComponent(0).getPreferredSize().height * threshold + extraHeight);
                    scrollPane.setMinimumSize(size);
                    scrollPane.setPreferredSize(size);
                } else {
                    Dimension size = new Dimension(width, scrollPane.getPreferredSize().height + extraHeight);
                    scrollPane.setPreferredSize(size);
                }
                add(scrollPane);
            }
            // Capping the maximum size at the preferred size stops the enclosing BoxLayout from
            // stretching this panel.
            setMaximumSize(getPreferredSize());
            if (!fromParent) {
                validate();
                repaint();
            }
        }
    }

    /**
     * Draws the available area from displayItems: a title row, the optional filter field, then an
     * italic "Empty" label or a scroll pane of rows with Add links.
     */
    private class AvailableItemPanel extends SPanel {

        private Hashtable<SHyperlink, Integer> addLinkMap = new Hashtable<SHyperlink, Integer>();

        public AvailableItemPanel(Color bgColor) {
            super(bgColor);
            initComponents();
        }

        @Override
        protected void initComponents() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }

        @Override
        public void refresh(boolean fromParent) {
            addLinkMap.clear();
            removeAll();
            JLabel title = new JLabel(availableTitle);
            title.setFont(UIPainter.HEADING2_FONT.deriveFont(Font.BOLD));
            // The Find field is shown only when a positive threshold is exceeded by the total of
            // available and added items. For example, a threshold of 10 with 6 available and 5
            // added items shows it.
            if (threshold > 0 && availableItems.size() + addedItems.size() > threshold) {
                JPanel panel = new JPanel();
                panel.setOpaque(false);
                panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
                panel.add(title);
                panel.add(Box.createHorizontalStrut(16));
                panel.add(new JLabel("Find:"));
                panel.add(Box.createHorizontalStrut(8));
                panel.add(availFilter);
                panel.setAlignmentX(LEFT_ALIGNMENT);
                add(panel);
            } else {
                // When the field is hidden, leftover text would keep items out of view with no
                // visible way to clear it.
                if (availFilter.getText().length() > 0) {
                    // Clearing the text re-runs the filter, which rebuilds this panel in full.
                    availFilter.setText("");
                    return;
                }
                title.setAlignmentX(LEFT_ALIGNMENT);
                add(title);
            }
            if (displayItems.isEmpty()) {
                JLabel empty = new JLabel();
                empty.setOpaque(false);
                empty.setFont(empty.getFont().deriveFont(Font.ITALIC));
                empty.setText("Empty");
                add(empty);
            } else {
                JPanel listPane = new JPanel();
                listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
                listPane.setOpaque(false);
                final T[] items = (T[]) displayItems.toArray();
                // Every displayed item gets a row. A positive threshold only limits the visible
                // height, with a scrollbar for the rest.
                int rows = items.length;
                for (int i = 0; i < rows; i++) {
                    JPanel container = new JPanel();
                    container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
                    container.setOpaque(false);
                    SHyperlink addLink = new SHyperlink();
                    addLinkMap.put(addLink, i);
                    addLink.setText("Add");
                    ActionListener listener = new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The clicked item leaves both the displayed and the available sets
                            // and joins the added set; refreshParent then rebuilds both areas from
                            // those sets.
                            int index = addLinkMap.get(e.getSource());
                            T addCustomer = items[index];
                            displayItems.remove(addCustomer);
                            availableItems.remove(addCustomer);
                            addedItems.add(addCustomer);
                            refreshParent();
                        }
                    };
                    addLink.addActionListener(listener);
                    container.add(addLink);
                    container.add(Box.createHorizontalStrut(16));
                    container.add(new JLabel(items[i].toString()));
                    container.setAlignmentX(LEFT_ALIGNMENT);
                    listPane.add(container);
                }
                JScrollPane scrollPane = new JScrollPane(listPane);
                scrollPane.setAlignmentX(LEFT_ALIGNMENT);
                scrollPane.setOpaque(false);
                scrollPane.getViewport().setOpaque(false);
                scrollPane.setBorder(null);
                int extraHeight = listPane.getPreferredSize().width > width ? scrollPane.getHorizontalScrollBar().getPreferredSize().height : 0;
                // Uses the same sizing as the added area: at most threshold rows are visible when
                // the threshold is positive and exceeded.
                if (threshold > 0 && listPane.getComponentCount() > threshold) {
                    Dimension size = new Dimension(width, listPane.getComponent(0).getPreferredSize().height * threshold + extraHeight);
                    scrollPane.setMinimumSize(size);
                    scrollPane.setPreferredSize(size);
                } else {
                    Dimension size = new Dimension(width, scrollPane.getPreferredSize().height + extraHeight);
                    scrollPane.setPreferredSize(size);
                }
                add(scrollPane);
            }
            setMaximumSize(getPreferredSize());
            if (!fromParent) {
                validate();
                repaint();
            }
        }
    }
}
