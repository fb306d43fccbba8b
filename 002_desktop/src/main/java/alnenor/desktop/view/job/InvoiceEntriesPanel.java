/*
 * Shows a job's invoices as a collapsible list with a checkbox per row and acts on the checked
 * rows. refresh rebuilds the per-invoice row widgets from the job in createEntries, then lays them
 * out under fixed headings in setListPanel. The Select All and Clear All links and the action
 * buttons read the shared entries list, which is null until refresh first runs, so refresh must
 * come before any of them is used. Status changes, deletion and the invoice popup go to
 * InvoiceController, with ancestor passed along.
 */
package alnenor.desktop.view.job;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.STaskPane;
import alnenor.desktop.controller.invoice.InvoiceController;
import alnenor.desktop.entity.invoice.InvoiceComparator;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class InvoiceEntriesPanel extends STaskPane {

	private JobEntity job;
	private Color bgColor;
	private JobDetailsPanel ancestor;
	/**
	 * Row widgets for the current invoices; each refresh replaces the list, so checkbox selections
	 * do not survive a refresh.
	 */
	private List<InvoiceFields> entries;
	private JPanel listPanel;
	private JPanel buttonPanel;
	
	public InvoiceEntriesPanel(Color bgColor, JobEntity job,
			JobDetailsPanel ancestor) {
		this.job = job;
		this.bgColor = bgColor;
		this.ancestor = ancestor;
		entries = null;
		initComponents();
	}

	/**
	 * Builds the three sections in order: links, list, buttons. The list stays empty until refresh
	 * fills it.
	 */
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
		setButtonPanel();
		add(buttonPanel);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		entries = createEntries();
		// The title count follows the rebuilt list, so three invoices give "Invoice Entries (3)".
		setTitle("Invoice Entries (" + entries.size() + ")");
		setListPanel();
		if (!fromParent) {
			// if there wasn't a refresh from the parent component
			// validate and repaint here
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
				// Only toggles the checkboxes. Nothing is sent to the controller until a button is
				// pressed.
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
		// Clears everything first so repeated refreshes never stack old rows below new ones.
		listPanel.removeAll();
		
		// Cloned so that setting weightx and fill for the checkbox column leaves the shared
		// LIST_CENTER constraints unchanged.
		GridBagConstraints c1 = (GridBagConstraints)GridBagUtil.LIST_CENTER.clone();
		c1.weightx = 0.0;
		c1.fill = GridBagConstraints.NONE;
		
		// headings
		JLabel label = new JLabel("Invoice No");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, 
				GridBagUtil.setConstraints(5, 1, 0));

		label = new JLabel("Paid", JLabel.CENTER);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, 
				GridBagUtil.setConstraints(5, 2, 0));
		
		label = new JLabel("Date Invoiced");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, 
				GridBagUtil.setConstraints(5, 3, 0));
		
		label = new JLabel("Customer");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, 
				GridBagUtil.setConstraints(5, 4, 0));
		
		label = new JLabel("Items", JLabel.TRAILING);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, 
				GridBagUtil.setConstraints(7, 5, 0));
		
		label = new JLabel("Total Amount", JLabel.TRAILING);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(label, 
				GridBagUtil.setConstraints(7, 6, 0));
		
		// With no invoices, a disabled checkbox and a message fill the row, the pane collapses and
		// the buttons are removed. Otherwise the pane expands and the button panel is added again.
		if (entries.size() == 0) {
			JCheckBox checkBox = new JCheckBox(); 
			checkBox.setEnabled(false);
			checkBox.setOpaque(false);
			listPanel.add(checkBox, 
					GridBagUtil.setConstraints(c1, 0, 1));
			listPanel.add(new JLabel("No invoice entries for this job"), 
					GridBagUtil.setConstraints(5, 1, 1, 5, 1));
			setExpanded(false);
			remove(buttonPanel);
		}
		else {
			setExpanded(true);
			// add the button panel
			add(buttonPanel);
		}
		
		// Each entry's widgets go in the same order as the headings, with i + 1 passed so that
		// every entry gets its own position after the headings' 0.
		for (int i = 0; i < entries.size(); i++) {
			InvoiceFields fields = entries.get(i);
			
			listPanel.add(fields.checkBox, 
					GridBagUtil.setConstraints(c1, 0, i + 1));
			listPanel.add(fields.refHyperlink, 
					GridBagUtil.setConstraints(5, 1, i + 1));
			listPanel.add(fields.paidLabel,
					GridBagUtil.setConstraints(5, 2, i + 1));
			listPanel.add(fields.invoiceDateLabel,
					GridBagUtil.setConstraints(5, 3, i + 1));
			listPanel.add(fields.customerLabel, 
					GridBagUtil.setConstraints(5, 4, i + 1));
			listPanel.add(fields.itemsLabel, 
					GridBagUtil.setConstraints(7, 5, i + 1));
			listPanel.add(fields.totalLabel, 
					GridBagUtil.setConstraints(7, 6, i + 1));
		}
	}
	
	private void setButtonPanel() {
		buttonPanel.add(new JLabel("From Selection:"));
		buttonPanel.add(Box.createHorizontalStrut(8));
		// The paid and unpaid buttons are built only when Main.XERO_KEY is null at construction
		// time. The Delete button is always present.
		if (Main.XERO_KEY == null) {
			SButton paidButton = new SButton("Mark as paid");
			paidButton.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					List<InvoiceEntity> seletedItems = new ArrayList<InvoiceEntity>();
					// Only checked, unpaid invoices are passed, so an already paid invoice in the
					// selection is left out of markAsPaid.
					for (InvoiceFields fields : entries) {
						if (fields.checkBox.isSelected() && 
								!fields.invoice.getPaid()) {
							seletedItems.add(fields.invoice);
						}
					}
					InvoiceController.markAsPaid(seletedItems, ancestor);
				}
			});
			buttonPanel.add(paidButton);
			buttonPanel.add(Box.createHorizontalStrut(8));
			SButton unpaidButton = new SButton("Mark as not paid");
			unpaidButton.addActionListener(new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					List<InvoiceEntity> seletedItems = new ArrayList<InvoiceEntity>();
					for (InvoiceFields fields : entries) {
						// The opposite filter: only checked invoices that are already paid go to
						// markAsUnpaid.
						if (fields.checkBox.isSelected() && 
								fields.invoice.getPaid()) {
							seletedItems.add(fields.invoice);
						}
					}
					InvoiceController.markAsUnpaid(seletedItems, ancestor);
				}
			});
			buttonPanel.add(unpaidButton);
			buttonPanel.add(Box.createHorizontalStrut(8));
		}
		SButton deleteButton = new SButton("Delete");
		deleteButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				int paidInvs = 0;
				int xeroInvs = 0;
				List<InvoiceEntity> invoices = new ArrayList<InvoiceEntity>();
				for (InvoiceFields fields : entries) {
					if (!fields.checkBox.isSelected()) {
						continue;
					}
					// The order of the checks matters. An invoice that is both paid and has a Xero
					// id counts only as a Xero invoice. For example, checking one plain unpaid,
					// one paid Xero and one paid invoice gives one deletion, xeroInvs 1 and
					// paidInvs 1.
					if (!fields.invoice.getPaid() && fields.invoice.getXeroId() == null) {
						// it's ok to delete
						invoices.add(fields.invoice);
					}
					else if (fields.invoice.getXeroId() != null) {
						// deselect the xero invoices as you can't delete
						// XERO invoices in this table (you can just delete from within Xero)
						fields.checkBox.setSelected(false);
						xeroInvs++;
					}
					else if (fields.invoice.getPaid()) {
						// deselect the paid invoices as you can't delete
						// paid invoices (they need to be marked as not paid first)
						fields.checkBox.setSelected(false);
						paidInvs++;
					}
				}
				
				if (xeroInvs > 0) {
					// Picks singular or plural wording. A count of 1 reads "1 Xero invoice ...
					// delete it ... It is skipped", while 2 reads "2 Xero invoices ... delete them
					// ... They are skipped".
					String[] phs = new String[3];
					if (xeroInvs == 1) {
						phs[0] = "";
						phs[1] = "it";
						phs[2] = "It is";
					}
					else {
						phs[0] = "s";
						phs[1] = "them";
						phs[2] = "They are";
					}
					
					JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), 
							"You have selected " + xeroInvs + " Xero invoice" + phs[0] + ". You can just delete "+ phs[1] +" from Xero. "
							+ phs[2] + " skipped this time.", "Warning", JOptionPane.WARNING_MESSAGE);
				}
				
				if (paidInvs > 0) {
					// Same wording choice as the Xero warning, applied to the paid count.
					String[] phs = new String[3];
					if (paidInvs == 1) {
						phs[0] = "";
						phs[1] = "it";
						phs[2] = "It is";
					}
					else {
						phs[0] = "s";
						phs[1] = "them";
						phs[2] = "They are";
					}
					
					JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), 
							"You have selected " + paidInvs + " paid invoice" + phs[0] + ". Please mark " + phs[1] + " as not paid first for deletion. "
							+ phs[2] + " skipped this time.", "Warning", JOptionPane.WARNING_MESSAGE);
				}
				
				// Runs after any warnings, even when no invoice qualified and the list is empty.
				InvoiceController.deleteInvoices(invoices, job, null, ancestor);
			}
		});
		buttonPanel.add(deleteButton);
	}
	
	private List<InvoiceFields> createEntries() {
		List<InvoiceEntity> invoices = 
			new ArrayList<InvoiceEntity>(job.getJobInvoices());
		// Rows are shown in the order given by the DUE_DATE comparator, not by invoice number.
		Collections.sort(invoices, new InvoiceComparator(
				InvoiceComparator.InvoiceComparatorType.DUE_DATE));
		List<InvoiceFields> items = new ArrayList<InvoiceFields>();
		for (InvoiceEntity invoice : invoices) {
			// Every row starts unchecked.
			InvoiceFields taskField = new InvoiceFields(invoice, false);
			items.add(taskField);
		}
		return items;
	}
	
	/**
	 * Holds one invoice and the widgets for its row. Its listeners read the panel's ancestor
	 * field.
	 */
	private class InvoiceFields {
		private InvoiceEntity invoice;
		private JCheckBox checkBox;
		private SHyperlink refHyperlink;
		private JLabel paidLabel;
		private JLabel invoiceDateLabel;
		private JLabel customerLabel;
		private JLabel itemsLabel;
		private JLabel totalLabel;
		
		public InvoiceFields(InvoiceEntity invoice, boolean checked) {
			this.invoice = invoice;
			initInvoiceFields(checked);
		}
		
		private void initInvoiceFields(boolean checked) {
			checkBox = new JCheckBox();
			checkBox.setOpaque(false);
			checkBox.setSelected(checked);
			refHyperlink = new SHyperlink();
			refHyperlink.setText(invoice.getInvoiceRef());
			// The icon is set only when the Xero id is present and exactly 36 characters long.
			// Other ids still block deletion but show no icon.
			if (invoice.getXeroId() != null && invoice.getXeroId().length() == 36) {
				refHyperlink.setIcon(UIPainter.XERO_ICON);
				refHyperlink.setHorizontalTextPosition(JButton.LEADING);
			}
			AlnenorActionListener listener = new AlnenorActionListener(null) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Opens the invoice popup for this row's own invoice, captured when the row
					// was built.
					InvoiceController.createViewInvoicePopup(invoice, ancestor);
				}
			};
			refHyperlink.addActionListener(listener);
			refHyperlink.setColor(UIPainter.HIGHLIGHT_COLOR);
			
			// The tick or cross icon shows paid status. Unpaid rows also get the highlight colour
			// as the link foreground.
			if (invoice.getPaid()) {
				paidLabel = new JLabel(UIPainter.TICK_IMAGE, JLabel.CENTER);
			}
			else {
				paidLabel = new JLabel(UIPainter.CROSS_IMAGE, JLabel.CENTER);
				refHyperlink.setForeground(UIPainter.HIGHLIGHT_COLOR);
			}
			
			// This column shows the created timestamp, while the sorting above uses the due-date
			// comparator.
			invoiceDateLabel = new JLabel(Formats.SIMPLE_DATE_FORMAT.format(invoice.getCreatedTimestamp()));
			customerLabel = new JLabel(invoice.getCustomerId().getName());
			// Shows the number of line items, not their quantities.
			itemsLabel = new JLabel("" + invoice.getLineItemEntityList().size(), JLabel.TRAILING);
			// The total is converted to double only for display, using the shared currency format.
			totalLabel = new JLabel(Formats.CURRENCY_FORMAT.format(invoice.getTotal().doubleValue()), JLabel.TRAILING);
		}
	}
	
}
