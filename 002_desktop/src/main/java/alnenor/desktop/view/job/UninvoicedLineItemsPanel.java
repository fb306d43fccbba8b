/*
 * Shows a job's line items that have no invoice id as a checkable table inside a collapsible task
 * pane, and lets the user invoice or delete the checked ones. Each refresh rebuilds the rows from
 * the job's line item collection, sorted by submit time, then lays out a header row plus one row
 * per item. Each row is an UnbilledItemFields holder that owns its checkbox and labels. The select
 * and clear links and the two buttons read the current entries list, so they act on whatever the
 * last refresh produced. The Refreshable ancestor is only forwarded to the controllers opened from
 * here.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import alnenor.common.enums.LineItemChannel;
import alnenor.common.util.Formats;
import alnenor.common.util.PropUtil;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.controller.lineitem.LineItemController;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemComparator;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;

public class UninvoicedLineItemsPanel extends STaskPane {
    /**
     * Handed to the invoice, delete and edit popups; this class never calls it itself.
     */
    private Refreshable ancestor;
    private JobEntity job;
    private Color bgColor;
    /**
     * Null until the first refresh. Each refresh replaces the whole list, so any checkbox
     * selections are lost because rebuilt rows start unchecked.
     */
    private List<UnbilledItemFields> entries;
    private JPanel listPanel;
    private JPanel buttonPanel;

    /**
     * Builds only the fixed parts of the pane; rows and the title count appear once refresh is
     * called.
     */
    public UninvoicedLineItemsPanel(Color bgColor, JobEntity job, Refreshable ancestor) {
        this.job = job;
        this.bgColor = bgColor;
        this.ancestor = ancestor;
        entries = null;
        initComponents();
    }

    @Override
    protected void initComponents() {
        getContentPane().setBackground(bgColor);
        JPanel hyperlinkPanel = setupHyperlinkPanel();
        add(hyperlinkPanel);

        listPanel = new JPanel(new GridBagLayout());
        listPanel.setOpaque(false);
        add(listPanel);

        buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // The buttons are created once here; later refreshes only detach or re-attach this panel.
        setButtonPanel();
        add(buttonPanel);
    }

    @Override
    public void refresh(boolean fromParent) {
        // Rebuilding entries creates fresh components, so the title count and grid always match
        // the job's current uninvoiced items. For example, two uninvoiced items give the title
        // "Unbilled Entries (2)".
        entries = createEntries();
        setTitle("Unbilled Entries (" + entries.size() + ")");
        setListPanel();
        // When a parent drives the refresh, revalidation and repaint are left to that caller; a
        // standalone refresh lays itself out and repaints.
        if (!fromParent) {
            validate();
            repaint();
        }
    }

    private JPanel setupHyperlinkPanel() {
        SHyperlink selectAllLink = new SHyperlink();
        selectAllLink.setText("Select All");
        AlnenorActionListener listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                // Ticks every row's checkbox in the current entries list.
                for (UnbilledItemFields fields : entries) {
                    fields.checkBox.setSelected(true);
                }
                validate();
            }
        };
        selectAllLink.addActionListener(listener);

        SHyperlink clearAllLink = new SHyperlink();
        clearAllLink.setText("Clear All");
        listener = new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                // Unticks every row, so a following button press receives an empty selection.
                for (UnbilledItemFields fields : entries) {
                    fields.checkBox.setSelected(false);
                }
                validate();
            }
        };
        clearAllLink.addActionListener(listener);

        JPanel hyperlinkPanel = new JPanel();
        hyperlinkPanel.setLayout(new BoxLayout(hyperlinkPanel, BoxLayout.X_AXIS));
        hyperlinkPanel.setOpaque(false);
        hyperlinkPanel.add(selectAllLink);
        hyperlinkPanel.add(Box.createHorizontalStrut(8));
        hyperlinkPanel.add(clearAllLink);
        return hyperlinkPanel;
    }

    private void setListPanel() {
        // Old rows must be removed first, because the rebuilt entries are new component instances
        // and would otherwise be added alongside the stale ones.
        listPanel.removeAll();
        // Cloned so that changing weight and fill for the checkbox column does not alter the
        // shared LIST_CENTER constraints.
        GridBagConstraints checkBoxConstraints = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
        checkBoxConstraints.weightx = 0.0;
        checkBoxConstraints.fill = GridBagConstraints.NONE;
        JLabel label = new JLabel("Item Ref");
        // Header labels use the default font one point smaller and bold. The same derivation is
        // repeated for each of the seven headers.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1F).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0));
        label = new JLabel("Type");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1F).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 2, 0));
        label = new JLabel("Quantity", SwingConstants.RIGHT);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1F).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(7, 3, 0));
        label = new JLabel("Unit Price", SwingConstants.RIGHT);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1F).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(7, 4, 0));
        label = new JLabel("Total", SwingConstants.RIGHT);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1F).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(7, 5, 0));
        label = new JLabel("Channel", SwingConstants.LEFT);
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1F).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(7, 6, 0));
        label = new JLabel("Person");
        label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1F).deriveFont(Font.BOLD));
        listPanel.add(label, GridBagUtil.setConstraints(5, 7, 0));

        // With no items, a disabled checkbox and a message take the first data row, the pane
        // collapses, and the buttons are removed because there is nothing to act on.
        if (entries.size() == 0) {
            JCheckBox checkBox = new JCheckBox();
            checkBox.setEnabled(false);
            checkBox.setOpaque(false);
            listPanel.add(checkBox, GridBagUtil.setConstraints(checkBoxConstraints, 0, 1));
            listPanel.add(new JLabel("No unbilled items for this job"), GridBagUtil.setConstraints(5, 1, 1, 7, 1));
            setExpanded(false);
            remove(buttonPanel);
        } else {
            setExpanded(true);
            // Re-adding an already-present child moves it to the end, so the button bar stays
            // below the grid on every non-empty refresh.
            add(buttonPanel);
        }

        // Entry i goes in grid row i + 1 because row 0 holds the headers, with the checkbox in
        // column 0 and the seven fields after it. Two entries therefore fill rows 1 and 2.
        for (int i = 0; i < entries.size(); i++) {
            UnbilledItemFields fields = entries.get(i);
            listPanel.add(fields.checkBox, GridBagUtil.setConstraints(checkBoxConstraints, 0, i + 1));
            listPanel.add(fields.refHyperlink, GridBagUtil.setConstraints(5, 1, i + 1));
            listPanel.add(fields.typeLabel, GridBagUtil.setConstraints(5, 2, i + 1));
            listPanel.add(fields.quantityLabel, GridBagUtil.setConstraints(7, 3, i + 1));
            listPanel.add(fields.unitCostLabel, GridBagUtil.setConstraints(7, 4, i + 1));
            listPanel.add(fields.totalLabel, GridBagUtil.setConstraints(7, 5, i + 1));
            listPanel.add(fields.channelLabel, GridBagUtil.setConstraints(7, 6, i + 1));
            listPanel.add(fields.personLabel, GridBagUtil.setConstraints(5, 7, i + 1));
        }
    }

    private void setButtonPanel() {
        // Both buttons act only on rows whose checkbox is ticked at the moment of the click.
        buttonPanel.add(new JLabel("From Selection:"));
        buttonPanel.add(Box.createHorizontalStrut(8));
        SButton invoiceButton = new SButton("Create Invoice");
        invoiceButton.addActionListener(new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
                // Collects checked rows in display order, which is submit-time order. If nothing
                // is ticked, the popup receives an empty list.
                List<LineItemEntity> seletedItems = new ArrayList<LineItemEntity>();
                for (UnbilledItemFields fields : entries) {
                    if (fields.checkBox.isSelected()) {
                        seletedItems.add(fields.lineItem);
                    }
                }
                // The invoice popup gets the job, the chosen items and the ancestor. This pane
                // rebuilds its rows only through refresh.
                InvoiceController.createNewInvoicePopup(job, seletedItems, ancestor);
            }
        });
        buttonPanel.add(invoiceButton);
        buttonPanel.add(Box.createHorizontalStrut(8));
        SButton deleteButton = new SButton("Delete");
        deleteButton.addActionListener(new AlnenorActionListener(null) {
            public void actionPerformed(ActionEvent e) {
            	// Gathers the checked items the same way as the invoice button.
            	List<LineItemEntity> items = new ArrayList<LineItemEntity>();
                for (UnbilledItemFields fields : entries) {
                    if (fields.checkBox.isSelected()) {
                    	items.add(fields.lineItem);
                    }
                }
				// The deletion and any follow-up redraw are handled by the controller, which
				// receives the ancestor.
				LineItemController.deleteLineItems(items, job, ancestor);
            }
        });
        buttonPanel.add(deleteButton);
    }

    private List<UnbilledItemFields> createEntries() {
        // Every uninvoiced item becomes one row holder, created unchecked.
        Collection<LineItemEntity> lineItems = getLineItems();
        List<UnbilledItemFields> items = new ArrayList<UnbilledItemFields>();
        for (LineItemEntity lineItem : lineItems) {
        	UnbilledItemFields lineItemField = new UnbilledItemFields(lineItem, false);
            items.add(lineItemField);
        }
        return items;
    }

    /**
     * Filters the job's whole collection down to items whose invoice id is null, then sorts them
     * by submit time. The result is a new list, so sorting does not reorder the job's own
     * collection.
     */
    private List<LineItemEntity> getLineItems() {
        Collection<LineItemEntity> timeLineItems = job.getLineItemEntityCollection();
        List<LineItemEntity> lineItems = new ArrayList<LineItemEntity>();
        for (LineItemEntity item : timeLineItems) {
            // A non-null invoice id means the item is already billed, so it is left out of this
            // panel.
            if (item.getInvoiceId() == null) {
                lineItems.add(item);
            }
        }
        Collections.sort(lineItems, new LineItemComparator(LineItemComparator.LineItemComparatorType.SUBMIT_TIME));
        return lineItems;
    }

    /**
     * Holds one row's widgets together with the line item they show. This lets the buttons map a
     * ticked checkbox back to its entity.
     */
    private class UnbilledItemFields {
        private LineItemEntity lineItem;
        private JCheckBox checkBox;
        private SHyperlink refHyperlink;
        private JLabel typeLabel;
        private JLabel quantityLabel;
        private JLabel unitCostLabel;
        private JLabel totalLabel;
        private JLabel channelLabel;
        private JLabel personLabel;

        /**
         * Fields shared by every item kind are set here, then the item's runtime subtype picks
         * which init method fills the reference link, type, quantity and unit price.
         */
        public UnbilledItemFields(LineItemEntity lineItem, boolean checked) {
            this.lineItem = lineItem;
            checkBox = new JCheckBox();
            checkBox.setOpaque(false);
            checkBox.setSelected(checked);

            // The total is the locale currency sign joined with the plain string form of the line
            // total, unlike unit prices, which go through CURRENCY_FORMAT.
            totalLabel = new JLabel(PropUtil.getLocaleLabel("currencySign") + lineItem.getLineTotal(), SwingConstants.RIGHT);
            String channel = LineItemChannel.valueOf(lineItem.getChannel()).toString();
            channelLabel = new JLabel(channel, SwingConstants.LEFT);
            personLabel = new JLabel();

            // Rows without a staff member show "N/A" instead of a blank cell.
            if (lineItem.getStaffId() != null) {
                personLabel.setText(lineItem.getStaffId().getName());
            }
            else {
                personLabel.setText("N/A");
            }

            // The first matching instanceof check wins, so each item gets exactly one of the four
            // layouts.
            if (lineItem instanceof LineItemTimeEntity) {
                initTimeFields();
            }
            else if (lineItem instanceof LineItemServiceEntity) {
                initServiceFields();
            }
            else if (lineItem instanceof LineItemProductEntity) {
                initProductFields();
            }
            else if (lineItem instanceof LineItemSuppInvEntity) {
                initSuppInvFields();
            }
        }

        /**
         * Time items link by tracking number and show hours and hourly rate. For example, 2.5
         * hours at a rate of 40 reads as "2.5 hrs" and "40/hr", each passed through the shared
         * formats.
         */
        private void initTimeFields() {
            LineItemTimeEntity timeLineItem = (LineItemTimeEntity) lineItem;
            refHyperlink = new SHyperlink();
            refHyperlink.setText(lineItem.getTrackingNo());
            AlnenorActionListener listener = new AlnenorActionListener(null) {
                public void actionPerformed(ActionEvent e) {
                    // Every reference link opens the edit popup for the row's own line item.
                    LineItemController.createEditLineItemPopup(lineItem, ancestor);
                }
            };
            refHyperlink.addActionListener(listener);

            typeLabel = new JLabel("Time");
            quantityLabel = new JLabel(Formats.AMOUNT_FORMAT.format(timeLineItem.getHours()) + " hrs", SwingConstants.RIGHT);
            unitCostLabel = new JLabel(Formats.CURRENCY_FORMAT.format(timeLineItem.getRate()) + "/hr", SwingConstants.RIGHT);
        }

        private void initServiceFields() {
            LineItemServiceEntity serviceLineItem = (LineItemServiceEntity) lineItem;
            refHyperlink = new SHyperlink();
            // Service rows link by name and carry no quantity or unit price, so both columns show
            // dashes.
            refHyperlink.setText(serviceLineItem.getName());
            AlnenorActionListener listener = new AlnenorActionListener(null) {
                public void actionPerformed(ActionEvent e) {
                    LineItemController.createEditLineItemPopup(lineItem, ancestor);
                }
            };
            refHyperlink.addActionListener(listener);

            typeLabel = new JLabel("Service");
            quantityLabel = new JLabel("----", SwingConstants.RIGHT);
            unitCostLabel = new JLabel("----", SwingConstants.RIGHT);
        }

        private void initProductFields() {
            LineItemProductEntity productLineItem = (LineItemProductEntity) lineItem;
            refHyperlink = new SHyperlink();
            refHyperlink.setText(productLineItem.getName());
            AlnenorActionListener listener = new AlnenorActionListener(null) {
                public void actionPerformed(ActionEvent e) {
                    LineItemController.createEditLineItemPopup(lineItem, ancestor);
                }
            };
            refHyperlink.addActionListener(listener);

            typeLabel = new JLabel("Product");
            // Product rows show quantity and sell price rather than cost price.
            quantityLabel = new JLabel(Formats.AMOUNT_FORMAT.format(productLineItem.getQuantity()), SwingConstants.RIGHT);
            unitCostLabel = new JLabel(Formats.CURRENCY_FORMAT.format(productLineItem.getSellPrice()), SwingConstants.RIGHT);
        }

        private void initSuppInvFields() {
            LineItemSuppInvEntity suppInvLineItem = (LineItemSuppInvEntity) lineItem;
            refHyperlink = new SHyperlink();
            // Supplier invoice rows link by the supplier's invoice reference and, like services,
            // show dashes for quantity and unit price.
            refHyperlink.setText(suppInvLineItem.getInvoiceRef());
            AlnenorActionListener listener = new AlnenorActionListener(null) {
                public void actionPerformed(ActionEvent e) {
                    LineItemController.createEditLineItemPopup(lineItem, ancestor);
                }
            };
            refHyperlink.addActionListener(listener);

            typeLabel = new JLabel("Supplier Invoice");
            quantityLabel = new JLabel("----", SwingConstants.RIGHT);
            unitCostLabel = new JLabel("----", SwingConstants.RIGHT);
        }
    }
}
