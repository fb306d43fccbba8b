package alnenor.desktop.view.popup.lineitem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.common.util.SortingUtil;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.lineitem.LineItemController;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * Panel listing services of an {@link AddServicePopup}, with filtering, sorting, selection and deletion.
 */
public class ServiceListPanel extends SPanel {

	private AddServicePopup owner;

	private JTextField filterField;

	/**
	 * Every service handed to setServices, in the current sort order. Filtering and sorting always
	 * start from this list.
	 */
	private List<ServiceEntity> fullServices;

	/**
	 * These are the rows shown. After setServices this is the caller's own list, so a delete
	 * before any filtering also removes from that list.
	 */
	private List<ServiceEntity> services;

	JPanel listPanel;

	private JScrollPane scrollPane;

	/**
	 * Field name of the last sort. Choosing the same field again reverses the order rather than
	 * sorting.
	 */
	private String sortedField;

	/**
	 * Instantiates a new service list panel.
	 * 
	 * @param owner
	 *            the add service popup
	 */
	public ServiceListPanel(AddServicePopup owner) {
		super(UIPainter.MAIN_WHITE);

		this.owner = owner;
		// Only the empty frame is built here. Rows appear on the first refresh after setServices.
		initComponents();
	}

	/**
	 * Inits the components.
	 */
	@Override
	protected void initComponents() {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		/* Set background colour. */
		setBackground(bgColor);

		/* Add border. */
		setBorder(new EmptyBorder(10, 10, 10, 10));

		add(Box.createVerticalStrut(16));

		/* Add filter field. */
		filterField = new JTextField(20);
		// Each edit of the filter text refilters and rebuilds the rows at once.
		filterField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				filterServices();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				filterServices();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				filterServices();
			}
		});

		/* Panelize filter field & label. */
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS));
		filterPanel.setOpaque(false);
		filterPanel.add(new JLabel("Filter services"));
		filterPanel.add(Box.createHorizontalStrut(8));
		filterPanel.add(filterField);
		// Capping the height at the preferred height keeps the vertical BoxLayout from stretching
		// this row, while the width may still grow.
		filterPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, filterPanel.getPreferredSize().height));
		// Every child of this Y_AXIS box uses LEFT_ALIGNMENT. Mixed alignments would shift the
		// rows against each other.
		filterPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(filterPanel);
		add(Box.createVerticalStrut(8));

		/* List panel for the services. */
		listPanel = new JPanel();
		listPanel.setLayout(new GridBagLayout());
		listPanel.setOpaque(false);

		/* Put the list panel inside a scroll pane. */
		scrollPane = new JScrollPane(listPanel);
		scrollPane.setOpaque(false);
		// The viewport is made clear as well, or it would paint its own background over the
		// panel's colour.
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(null);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(scrollPane);
		add(Box.createVerticalStrut(16));

		// The glue takes any spare height, which keeps the button row at the bottom.
		add(Box.createVerticalGlue());

		/* Set the button panel. */
		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttonPanel.getPreferredSize().height));
		add(buttonPanel);
	}

	/**
	 * Refreshes the view for the service list.
	 */
	@Override
	public void refresh(boolean fromParent) {

		// Rebuilds the header and rows from the current services list.
		setListPanel();

		/* Re-layout unless the parent does it. */
		if (!fromParent) {
			validate();
			repaint();
		}
	}

	/**
	 * Sets the services.
	 * 
	 * @param services
	 *            the new services
	 */
	public void setServices(List<ServiceEntity> services) {
		this.services = services;
		// services is the shown list and may be filtered or shrunk by deletes, while fullServices
		// is a private copy that filtering always starts from.
		this.fullServices = new ArrayList<>(services);
	}

	/**
	 * Sets list panel.
	 */
	private void setListPanel() {

		// Every refresh rebuilds header and rows from scratch, so the row listeners always capture
		// the current service objects.
		listPanel.removeAll();

		/* Add table columns. */
		GridBagConstraints constraints = GridBagUtil.LIST_LEFT;
		constraints.fill = GridBagConstraints.NONE;
		SHyperlink codeLink = new SHyperlink();
		codeLink.setText("Code");
		codeLink.addActionListener(new AlnenorActionListener(null) {

			/**
			 * @see AlnenorActionListener#actionPerformed(ActionEvent e)
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				sortServicesOn("code");
			}
		});
		// Header links are bold and one point smaller than the link's default font.
		codeLink.setFont(codeLink.getFont().deriveFont(codeLink.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(codeLink, GridBagUtil.setConstraints(constraints, 0, 0));

		SHyperlink nameLink = new SHyperlink();
		nameLink.setText("Name");
		nameLink.addActionListener(new AlnenorActionListener(null) {

			/**
			 * @see AlnenorActionListener#actionPerformed(ActionEvent e)
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				sortServicesOn("name");
			}
		});
		nameLink.setFont(nameLink.getFont().deriveFont(nameLink.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(nameLink, GridBagUtil.setConstraints(constraints, 1, 0));

		// Right-aligned constraints for the price header and the blank cell over the delete
		// column.
		constraints = GridBagUtil.LIST_RIGHT;
		constraints.fill = GridBagConstraints.NONE;
		SHyperlink priceLink = new SHyperlink();
		priceLink.setText("Sell Price");
		priceLink.addActionListener(new AlnenorActionListener(null) {

			/**
			 * @see AlnenorActionListener#actionPerformed(ActionEvent e)
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				sortServicesOn("sellPrice");
			}
		});
		priceLink.setFont(priceLink.getFont().deriveFont(priceLink.getFont().getSize() - 1f).deriveFont(Font.BOLD));
		listPanel.add(priceLink, GridBagUtil.setConstraints(constraints, 2, 0));
		// An empty header cell over the delete column keeps the four columns aligned.
		listPanel.add(new JLabel(" "), GridBagUtil.setConstraints(constraints, 3, 0));

		/* Add service data rows. */
		if (services != null && !services.isEmpty()) {
			for (int i = 0; i < services.size(); i++) {
				final ServiceEntity service = services.get(i);
				// Grid row 0 is the header, so service i sits on row i + 1.
				listPanel.add(new JLabel(service.getCode()), GridBagUtil.setConstraints(5, 0, i + 1));
				SHyperlink selectLink = new SHyperlink();
				selectLink.setText(service.getName());
				selectLink.addActionListener(new AlnenorActionListener(null) {

					/**
					 * @see AlnenorActionListener#actionPerformed(ActionEvent
					 *      e)
					 */
					@Override
					public void actionPerformed(ActionEvent e) {
						// Selecting a service fills the owner's form with it and switches the
						// owner back to the select view.
						owner.setEditable(true);
						owner.populateFields(service);
						owner.setViewId("select");
						owner.refresh(false);
					}
				});
				listPanel.add(selectLink, GridBagUtil.setConstraints(5, 1, i + 1));
				listPanel.add(new JLabel(Formats.CURRENCY_FORMAT.format(service.getSellPrice()), SwingConstants.RIGHT),
						GridBagUtil.setConstraints(7, 2, i + 1));

				SHyperlink deleteLink = new SHyperlink();
				deleteLink.setText("delete");
				priceLink.setHorizontalAlignment(SwingConstants.CENTER);
				deleteLink.addActionListener(new AlnenorActionListener(null) {

					/**
					 * @see AlnenorActionListener#actionPerformed(ActionEvent
					 *      e)
					 */
					@Override
					public void actionPerformed(ActionEvent e) {
						// Both lists remove the entity the controller returns, so the row only
						// goes away if that object equals the listed one.
						ServiceEntity srv = LineItemController.deleteService(service);
						// Remove service from service list and refresh
						services.remove(srv);
						fullServices.remove(srv);
						refresh(false);
					}
				});
				listPanel.add(deleteLink, GridBagUtil.setConstraints(6, 3, i + 1));
			}
			/* Add soft space for the gap. */
			listPanel.add(new JLabel(" "), GridBagUtil.setConstraints(8, 0, services.size() + 1, 4, 1));
			// Width is the list width plus the scroll bar so the bar never covers a column; height
			// is fixed at 400.
			scrollPane.setPreferredSize(new Dimension(listPanel.getPreferredSize().width + scrollPane.getVerticalScrollBar().getPreferredSize().width, 400));
			// The maximum equals the preferred size, so the box layout neither widens nor
			// heightens the scroll pane.
			scrollPane.setMaximumSize(scrollPane.getPreferredSize());
		} else {
			// With no rows the message spans all four columns.
			listPanel.add(new JLabel("No services found", SwingConstants.LEFT), GridBagUtil.setConstraints(5, 0, 1, 4, 1));
			// A blank row below the message, spanning the same four columns.
			listPanel.add(new JLabel(" "), GridBagUtil.setConstraints(8, 0, 2, 4, 1));
		}
	}

	/**
	 * Filters services to display.
	 */
	public void filterServices() {
		// A new list replaces services here, so a delete after filtering removes only from this
		// filtered copy.
		services = new ArrayList<ServiceEntity>();
		// Runs of spaces are squeezed but not trimmed, so a leading or trailing space still takes
		// part in the match; an all-space filter shows the full list.
		String text = FieldUtil.squeezeSpaceNoTrim(filterField.getText()).toLowerCase();
		if (text.trim().length() == 0) {
			services.addAll(fullServices);
			refresh(false);
			return;
		}

		// Walking fullServices keeps the shown rows in the current sort order.
		for (ServiceEntity service : fullServices) {
			// A service matches when its lowercased code or name contains the text; code may be
			// null and is skipped, while name is assumed to be non-null.
			if (service.getCode() != null && service.getCode().toLowerCase().contains(text)) {
				services.add(service);
			} else if (service.getName().toLowerCase().contains(text)) {
				services.add(service);
			}
		}
		refresh(false);
	}

	/**
	 * Setup button panel.
	 * 
	 * @return the j panel for button panel
	 */
	private JPanel setupButtonPanel() {
		/* Back button. */
		SButton backButton = new SButton("<< Back");
		// Back only switches the owner's view. The list and any filter stay as they are.
		AlnenorActionListener listener = new AlnenorActionListener(null) {

			@Override
			public void actionPerformed(ActionEvent e) {
				owner.setViewId("select");
				owner.refresh(false);
			}
		};
		backButton.addActionListener(listener);

		/* Panelize buttons. */
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setOpaque(false);
		// The glue pushes the Back button to the right, with 8 pixels on each side.
		container.add(Box.createHorizontalStrut(8));
		container.add(Box.createHorizontalGlue());
		container.add(backButton);
		container.add(Box.createHorizontalStrut(8));

		return container;
	}

	/**
	 * Sets the sorted field.
	 * 
	 * @param field
	 *            the new sorted field
	 */
	public void setSortedField(String field) {
		// Once this is set, the next sort on the same field reverses the list instead of sorting
		// it.
		this.sortedField = field;
	}

	/**
	 * Sorts service list.
	 * 
	 * @param field
	 *            the field
	 */
	public void sortServicesOn(String field) {
		// Choosing the same column again reverses the current order instead of sorting, toggling
		// between ascending and descending.
		if (field.equals(this.sortedField)) {
			// This relies on fullServices still being in the order of the last sort on this field.
			fullServices = SortingUtil.reverse(fullServices);
		} else {
			this.fullServices = SortingUtil.sort(fullServices, field);
			this.sortedField = field;
		}
		// Re-applies the filter so the sorted order reaches the shown list.
		filterServices();
	}
}
