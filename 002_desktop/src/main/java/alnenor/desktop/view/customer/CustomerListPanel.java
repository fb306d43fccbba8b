/*
 * Shows customers as a grid of rows, filtered by a status code and by a case-insensitive name
 * search. Callers pass the full customer list to setModel. It re-applies any stored search text by
 * marking each customer's searched flag, then sorts the list and builds entries. A later refresh
 * call rebuilds the grid from those entries. The selected customer, status and search text stay in
 * this panel across new models, and one shared instance comes from getInstance, although the
 * constructor is public.
 */
package alnenor.desktop.view.customer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import alnenor.common.enums.CustomerStatus;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.customer.CustomerComparator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class CustomerListPanel extends SPanel {

	private CustomerEntity selectedCustomer;
	private List<CustomerListEntry> entries;
	private List<CustomerEntity> customers;
	/**
	 * Starts on the active status, so a new panel lists only active customers until setStatus
	 * changes it.
	 */
	private int status = CustomerStatus.ACTIVE.value();
	private boolean searched = false;
	private String searchText = "";
	private JPanel listPane;
	private static CustomerListPanel instance;

	public CustomerListPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}
	
	public static CustomerListPanel getInstance() {
		if (instance == null) {
			instance = new CustomerListPanel(UIPainter.MAIN_WHITE);
		}
		return instance;
	}

	@Override
	protected void initComponents() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(bgColor);

		listPane = new JPanel(new GridBagLayout());
		listPane.setOpaque(false);
		add(listPane);
		// The glue takes the leftover height so the rows stay at the top, because setListPanel
		// caps the grid's maximum height at its preferred height.
		add(Box.createVerticalGlue());
	}

	public void setModel(List<CustomerEntity> customers) {
		this.customers = customers;
		// Search flags live on the customer objects, so they are recomputed against the new list
		// before createEntries reads them under status -1.
		if (searchText.length() > 0) {
			setSearchText(searchText);
			searched = true;
		}
		else {
			searched = false;
		}
		// Only rebuilds the entries; the grid does not change until refresh runs.
		createEntries();
	}

	@Override
	public void refresh(boolean fromParent) {
		// Every cell is rebuilt; when a parent calls this, the parent validates and repaints once
		// for all children.
		setListPanel();
		if (! fromParent) {
			validate();
			repaint();
		}
	}

	private void setListPanel() {
		listPane.removeAll();
		Border itemBorder = new EmptyBorder(4, 2, 4, 2);
		// Cloned so the weightx changes below do not alter the shared GridBagUtil.LIST_CENTER
		// constraints.
		GridBagConstraints c1 = (GridBagConstraints) GridBagUtil.LIST_CENTER.clone();
		c1.weightx = 0;
		c1.fill = GridBagConstraints.BOTH;
		c1.insets = new Insets(0, 0, 0, 0);
		if (entries.size() == 0) {
			String nullMsg = "No customers found";
			// Only positive statuses are named in the message, so status 0 or a search (-1) with
			// no hits shows the generic text.
			if (status > 0) {
				nullMsg = "No customers in \"" + CustomerStatus.valueOf(status).toString() + "\" status";
			}
			listPane.add(new JLabel(nullMsg), GridBagUtil.setConstraints(5, 0, 0, 5, 1));
		}
		// Each entry fills columns 0, 2, 3 and 4 of row i, leaving column 1 empty; only the name
		// and status cells take the light background when the row is selected.
		for (int i = 0; i < entries.size(); i++) {
			CustomerListEntry fields = entries.get(i);

			JPanel bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			bgPanel.add(fields.selectedLabel, BorderLayout.CENTER);
			bgPanel.setBackground(bgColor);
			listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 0, i));
			
			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			bgPanel.add(fields.statusIcon, BorderLayout.CENTER);
			bgPanel.setBackground(bgColor);
			listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 2, i));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			bgPanel.add(fields.nameHyperlink, BorderLayout.CENTER);
			if (fields.isSelected()) {
				bgPanel.setBackground(UIPainter.getRowBgLight());
			}
			else {
				bgPanel.setBackground(bgColor);
			}
			// Only the name column takes weight, so it absorbs extra width; weightx goes back to 0
			// below because c1 is reused for the next cell and the next row.
			c1.weightx = 1;
			listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 3, i));

			bgPanel = new JPanel(new BorderLayout());
			bgPanel.setBorder(itemBorder);
			bgPanel.add(fields.statusLabel, BorderLayout.CENTER);
			if (fields.isSelected()) {
				bgPanel.setBackground(UIPainter.getRowBgLight());
			}
			else {
				bgPanel.setBackground(bgColor);
			}
			c1.weightx = 0;
			listPane.add(bgPanel, GridBagUtil.setConstraints(c1, 4, i));
		}
		listPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, listPane.getPreferredSize().height));
	}

	public void createEntries() {
		// Sorts the list given to setModel in place, so the caller's list is reordered too;
		// setModel must have supplied a list first.
		Collections.sort(customers, new CustomerComparator(CustomerComparator.CustomerComparatorType.CREATED_DATE));
		entries = new ArrayList<CustomerListEntry>();
		for (CustomerEntity customer : customers) {
			// status 0 lists every customer, -1 lists the search matches
			if (status == 0
				|| customer.getStatus() == status
				|| (status == -1 && customer.isSearched())) {
				// Compared by customer id with equals, so a different object for the same customer
				// still shows as selected.
				boolean selected = selectedCustomer != null ?
						selectedCustomer.getCustomerId().equals(customer.getCustomerId()) : false;
				CustomerListEntry anEntry = new CustomerListEntry(this, customer, false, selected);
				entries.add(anEntry);
			}
		}
	}

	public CustomerEntity getSelectedCustomer() {
		return selectedCustomer;
	}

	public void setSelectedCustomer(CustomerEntity customer) {
		this.selectedCustomer = customer;
	}

	public List<CustomerListEntry> getCustomerEntries() {
		return entries;
	}
	
	/**
	 * With onList false the status is only stored, and it takes effect at the next createEntries,
	 * for example from setModel.
	 */
	public void setStatus(int status, boolean onList) {
		this.status = status;
		if (onList) {
			createEntries();
		}
	}

	public int getStatus() {
		return status;
	}
	
	/**
	 * Only stores the flag; filtering uses the customers' own searched flags and status -1.
	 */
	public void setSearched(boolean searched) {
		this.searched = searched;
	}

	public boolean isSearched() {
		return searched;
	}

	public void setSearchText(String searchText) {
		// The original text is stored, and matching uses a lowercase copy: "ann" matches a name
		// containing "Ann", and empty text matches every name because indexOf("") is 0.
		this.searchText = searchText;
		searchText = searchText.toLowerCase();
		for (CustomerEntity customer : customers) {
			if (customer.getName().toLowerCase().indexOf(searchText) == -1) {
				customer.setSearched(false);
			}
			else {
				customer.setSearched(true);
			}
		}
	}

	public String getSearchText() {
		return searchText;
	}

}
