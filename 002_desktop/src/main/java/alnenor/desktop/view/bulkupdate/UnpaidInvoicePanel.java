/*
 * Shows a collapsible task pane that lists the invoices returned by getDueInvoices, sorted by due
 * date, one grid row per invoice. Each row has a selection checkbox, a reference link that opens
 * the invoice popup, a paid or unpaid icon, the invoice date, the customer, an editable notes
 * field and the total. The Select All and Clear All links and the Mark as paid button all act on
 * the same entries list. That list is null until refresh first runs, so refresh must be called
 * before any of these links or the button is used.
 */
package alnenor.desktop.view.bulkupdate;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.entity.invoice.InvoiceComparator;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * Each refresh replaces the entries list with new row objects, and the grid is rebuilt from them.
 */
public class UnpaidInvoicePanel extends STaskPane {
	private Color bgColor;
	private BulkUpdateViewPanel ancestor;

	/**
	 * Row holders in display order; the grid places element i in row i + 1.
	 */
	private List<InvoiceFields> entries;

	private JPanel listPanel;
	private JPanel buttonPanel;

	public UnpaidInvoicePanel(Color bgColor, BulkUpdateViewPanel ancestor) {
		this.bgColor = bgColor;
		this.ancestor = ancestor;

		this.entries = null;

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
		// The button panel is filled once here; setListPanel only removes it or adds it again,
		// depending on whether there are rows.
		setButtonPanel();
		add(buttonPanel);
	}

	@Override
	public void refresh(boolean fromParent) {
		entries = createEntries();
		// The count is the number of rows actually built, so if loading fails partway it shows
		// only the invoices read before the error.
		setTitle("Unpaid Invoices (" + entries.size() + ")");

		setListPanel();

		// When a parent refreshes this pane it is expected to do the layout and repaint itself, so
		// they are skipped here to avoid doing them twice.
		if (!fromParent) {
			validate();
			repaint();
		}
	}

	private JPanel setupHyperlinkPanel() {
		SHyperlink selectAllLink = new SHyperlink();
		selectAllLink.setText("Select All");
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the checkboxes change; nothing is saved until Mark as paid is pressed.
				for (InvoiceFields fields : entries) {
					fields.checkBox.setSelected(true);
				}
				validate();
			}
		};
		selectAllLink.addActionListener(listener);

		SHyperlink clearAllLink = new SHyperlink();
		clearAllLink.setText("Clear All");
		listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (InvoiceFields fields : entries) {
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
		// The whole grid is rebuilt from scratch, so components from earlier rows never stay
		// behind.
		listPanel.removeAll();

		GridBagConstraints constraints = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.NONE;

		JLabel label = new JLabel("Invoice No");
		// The header font is one point smaller than the label's default and bold; the same styling
		// is used for every header below.
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 1, 0));

		label = new JLabel("Paid", SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(6, 2, 0));

		label = new JLabel("Date Invoiced");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 3, 0));

		label = new JLabel("Customer");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 4, 0));

		label = new JLabel("Private Notes (internal use, saved as you type)", SwingConstants.LEFT);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(5, 5, 0));

		label = new JLabel("Total Amount", SwingConstants.RIGHT);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, GridBagUtil.setConstraints(7, 6, 0));

		// With no rows, a disabled checkbox and a message fill row 1, the pane collapses and the
		// button is hidden because it would have nothing to act on.
		if (entries.size() == 0) {
			JCheckBox checkBox = new JCheckBox();
			checkBox.setEnabled(false);
			checkBox.setOpaque(false);
			listPanel.add(checkBox, GridBagUtil.setConstraints(constraints, 0, 1));
			listPanel.add(new JLabel("No unpaid invoices"), GridBagUtil.setConstraints(5, 1, 1, 5, 1));
			setExpanded(false);
			remove(buttonPanel);
		} else {
			setExpanded(true);
			// Adding the panel again puts it back after the list panel, even if it was removed by
			// an earlier refresh that found no rows.
			add(buttonPanel);
		}
		// Row 0 holds the headers, so invoice i goes in grid row i + 1. For example, the third
		// invoice (i = 2) lands in row 3.
		for (int i = 0; i < entries.size(); i++) {
			InvoiceFields fields = entries.get(i);

			listPanel.add(fields.checkBox, GridBagUtil.setConstraints(constraints, 0, i + 1));
			listPanel.add(fields.refHyperlink, GridBagUtil.setConstraints(5, 1, i + 1));
			listPanel.add(fields.paidLabel, GridBagUtil.setConstraints(5, 2, i + 1));
			listPanel.add(fields.invoiceDateLabel, GridBagUtil.setConstraints(5, 3, i + 1));
			listPanel.add(fields.customerLabel, GridBagUtil.setConstraints(5, 4, i + 1));
			listPanel.add(fields.notesField, GridBagUtil.setConstraints(5, 5, i + 1));
			listPanel.add(fields.totalLabel, GridBagUtil.setConstraints(7, 6, i + 1));
		}
	}

	private void setButtonPanel() {
		buttonPanel.add(new JLabel("From Selection:"));
		buttonPanel.add(Box.createHorizontalStrut(8));
		SButton paidButton = new SButton("Mark as paid");
		paidButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<InvoiceEntity> seletedItems = new ArrayList<InvoiceEntity>();
				for (InvoiceFields fields : entries) {
					// Invoices that are already paid are left out even when checked. For example,
					// with three rows checked, one of them paid, the controller receives two
					// invoices.
					if (fields.checkBox.isSelected() && !fields.invoice.getPaid()) {
						seletedItems.add(fields.invoice);
					}
				}
				InvoiceController.markAsPaid(seletedItems, ancestor);
			}
		});
		buttonPanel.add(paidButton);
		buttonPanel.add(Box.createHorizontalStrut(8));
	}

	private List<InvoiceFields> createEntries() {
		List<InvoiceFields> items = new ArrayList<InvoiceFields>();

		try {
			AlnenorPersistenceManager em = AlnenorPersistenceManager.getInstance();
			List<InvoiceEntity> invoices = em.getDueInvoices();
			// The comparator sorts the list returned by the persistence manager in place, by due
			// date.
			Collections.sort(invoices, new InvoiceComparator(InvoiceComparator.InvoiceComparatorType.DUE_DATE));
			for (InvoiceEntity invoice : invoices) {
				InvoiceFields taskField = new InvoiceFields(invoice, false);
				items.add(taskField);
			}
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}

		return items;
	}

	/**
	 * Holds one invoice together with the Swing components that display it; the same instances are
	 * added to the grid on each rebuild.
	 */
	private class InvoiceFields {
		private InvoiceEntity invoice;
		private JCheckBox checkBox;
		private SHyperlink refHyperlink;
		private JLabel paidLabel;
		private JLabel invoiceDateLabel;
		private JLabel customerLabel;
		private JTextField notesField;
		private JLabel totalLabel;

		public InvoiceFields(InvoiceEntity invoice, boolean checked) {
			this.invoice = invoice;
			initInvoiceFields(checked);
		}

		private void initInvoiceFields(boolean checked) {
			checkBox = new JCheckBox();
			checkBox.setOpaque(false);
			// Every row is created with this flag set to false, so a refresh clears any previous
			// selection.
			checkBox.setSelected(checked);

			refHyperlink = new SHyperlink();
			refHyperlink.setText(invoice.getInvoiceRef());
			AlnenorActionListener listener = new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					InvoiceController.createViewInvoicePopup(invoice, ancestor);
				}
			};
			refHyperlink.addActionListener(listener);
			refHyperlink.setColor(UIPainter.HIGHLIGHT_COLOR);

			// Unpaid rows get a cross icon, and their reference link is also drawn in the
			// highlight color.
			if (invoice.getPaid()) {
				paidLabel = new JLabel(UIPainter.TICK_IMAGE, SwingConstants.CENTER);
			} else {
				paidLabel = new JLabel(UIPainter.CROSS_IMAGE, SwingConstants.CENTER);
				refHyperlink.setForeground(UIPainter.HIGHLIGHT_COLOR);
			}

			invoiceDateLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(invoice.getCreatedTimestamp()));
			customerLabel = new JLabel(invoice.getCustomerId().getName());

			notesField = new JTextField(20);
			// The field's document is set up from the notes attribute of InvoiceEntity before the
			// current text is loaded into it.
			SDocument.setComponentDocument(notesField, InvoiceEntity.class, "notes");
			notesField.setText(invoice.getNotes());
			// Notes are saved when the field loses focus, not on each keystroke, and only when the
			// text differs from the stored value, so tabbing through a row without editing does
			// not trigger a save.
			notesField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					String newNodes = notesField.getText();
					if (!newNodes.equals(invoice.getNotes())) {
						invoice.setNotes(newNodes);
						InvoiceController.saveInvoiceNotes(invoice);
					}
				}
			});

			// The total is turned into a double before currency formatting.
			totalLabel = new JLabel(Formats.CURRENCY_FORMAT.format(invoice.getTotal().doubleValue()),
					SwingConstants.RIGHT);
		}
	}
}
