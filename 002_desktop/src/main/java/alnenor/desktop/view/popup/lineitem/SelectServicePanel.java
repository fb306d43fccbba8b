package alnenor.desktop.view.popup.lineitem;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SuggestedPanel;
import alnenor.desktop.component.SuggestionPanel;
import alnenor.desktop.controller.lineitem.LineItemController;
import alnenor.desktop.entity.product.ServiceEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 * {@link SelectServicePanel} panel for selecting a service.
 */
public class SelectServicePanel extends SuggestedPanel {

	private AddServicePopup owner;

	/** The new service button. */
	private SButton newServiceButton;

	/** The find service input field. */
	private JTextField findServiceField;

	private JPanel inputPanel;

	private JPanel fieldsPanel;

	private SuggestionPanel suggestPane;

	private List<ServiceEntity> fullServices;

	/**
	 * Null until the find field is first edited; selectItem returns early in that case.
	 */
	private List<ServiceEntity> services;

	/**
	 * Passed to every suggestion rebuild; null until setFindFor is called.
	 */
	private String findFor;

	/**
	 * Instantiates a new select service panel.
	 * 
	 * @param owner
	 *            the add service popup
	 */
	public SelectServicePanel(AddServicePopup owner) {
		super(UIPainter.MAIN_WHITE);

		this.owner = owner;
		// Runs after owner is assigned, because building the components reads the owner's mask
		// pane, layered pane and button panel.
		initComponents();
	}

	/**
	 * Inits the components.
	 */
	@Override
	protected void initComponents() {
		/* Set layout. */
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		/* Set background colour. */
		setBackground(bgColor);

		/* Add border. */
		setBorder(new EmptyBorder(10, 10, 10, 10));

		// The suggestion list lives on the owner's layered pane at layer 300 so it floats over the
		// form, not inside this panel's layout.
		suggestPane = new SuggestionPanel<>(this, owner.getMaskPane());
		// Starts hidden; Enter, Escape, a click or a selection hide it again.
		suggestPane.setVisible(false);
		suggestPane.setBackground(bgColor);
		suggestPane.setBorder(new LineBorder(UIPainter.MAIN_GREEN, 1));
		suggestPane.setLayout(new BoxLayout(suggestPane, BoxLayout.Y_AXIS));
		JLayeredPane layeredPane = owner.getLayeredPane();
		layeredPane.add(suggestPane, new Integer(300));

		/* Add new service button. */
		newServiceButton = new SButton("New service");
		newServiceButton.addActionListener(new AlnenorActionListener(null) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears the fields before switching to the create view, so the refresh shows an
				// empty form rather than the last selected service.
				owner.clearFields();
				// Set view id and refresh pane on click to new service option
				owner.setViewId("create");
				owner.setEditable(true);
				owner.refresh(false);
			}
		});

		/* Add find service field. */
		findServiceField = new JTextField(20);
		// All three callbacks do the same work, so any kind of document change rebuilds the list.
		findServiceField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				// Every text change rebuilds the suggestions from fullServices, and the result
				// becomes services, which selectItem indexes into.
				services = LineItemController.getServiceSuggest(fullServices, findServiceField, findFor, suggestPane, owner);
				owner.validate();
				owner.repaint();
			}

			// Also fires when refresh empties the field, so the suggestions are rebuilt for empty
			// text then.
			@Override
			public void removeUpdate(DocumentEvent e) {
				services = LineItemController.getServiceSuggest(fullServices, findServiceField, findFor, suggestPane, owner);
				owner.validate();
				owner.repaint();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				services = LineItemController.getServiceSuggest(fullServices, findServiceField, findFor, suggestPane, owner);
				owner.validate();
				owner.repaint();
			}
		});
		findServiceField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// Enter both hides the list and picks the highlighted suggestion; Escape only
				// hides it.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER) {
					suggestPane.setVisible(false);
				}
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// The pane may report no highlighted row; selectItem ignores a negative index.
					selectItem(suggestPane.getSelectedIndex());
				}
			}
		});

		/* Panelize fields. */
		add(Box.createVerticalStrut(8));
		// Built once and reused; setInputPane empties and refills it on every refresh.
		fieldsPanel = new JPanel(new GridBagLayout());
		fieldsPanel.setOpaque(false);

		/* Set the input panel. */
		inputPanel = new JPanel();
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
		inputPanel.setOpaque(false);
		inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(inputPanel);

		add(Box.createVerticalStrut(16));

		/* Set the button panel. */
		JPanel buttonPanel = owner.setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(buttonPanel);

	}

	/**
	 * Refreshes the view for the input fields and `messageLabel`.
	 */
	@Override
	public void refresh(boolean fromParent) {
		JLabel messageLabel = owner.getmessageLabel();
		// The owner's message label is inserted at index 0 on each refresh; Swing moves a
		// component that already has a parent, so it stays single.
		add(messageLabel, 0);
		/* Set inputs. */
		setInputPane();

		/* Clear edit field. */
		findServiceField.setText("");

		/* Re-layout unless the parent does it. */
		if (!fromParent) {
			validate();
			repaint();
		}
	}

	/**
	 * Adds `newServiceButton` and `findServiceField` form fields to `inputPanel` Panel.
	 */
	private void setInputPane() {

		// Both panels are emptied first because refresh can run many times; without this each
		// refresh would append another set of fields.
		inputPanel.removeAll();
		fieldsPanel.removeAll();

		/* Add fields. */
		fieldsPanel.add(newServiceButton, GridBagUtil.setConstraints(1, 1, 0, 10));
		fieldsPanel.add(new JLabel("Find service  "), GridBagUtil.setConstraints(0, 0, 1, 0));
		fieldsPanel.add(findServiceField, GridBagUtil.setConstraints(1, 1, 1, 0));

		/* Link to 'show all services'. */
		SHyperlink fullListLink = new SHyperlink();
		fullListLink.setText("show all services");
		// A new link and listener are made on each refresh; the old ones go with removeAll.
		fullListLink.addActionListener(new AlnenorActionListener(null) {

			/**
			 * @see AlnenorActionListener#actionPerformed(ActionEvent e)
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				LineItemController.showAllService(owner);
			}
		});
		fieldsPanel.add(fullListLink, GridBagUtil.setConstraints(0, 1, 2, 10));

		/* Add fields panel. */
		fieldsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		inputPanel.add(fieldsPanel);
		inputPanel.add(Box.createVerticalStrut(16));
		// The owner gets the rebuilt panels so it can lay out its own view around them.
		owner.setInputPane(inputPanel, fieldsPanel);
	}

	/**
	 * Sets `fullServices` all services list for full list view.
	 * 
	 * @param services
	 *            the service list
	 */
	public void setFullServices(List<ServiceEntity> services) {
		// The list is kept by reference, not copied, so changes made elsewhere to it show up in
		// suggestions.
		fullServices = services;
	}

	/**
	 * Sets `findFor` to store the value of service the suggestions list is created for.
	 * 
	 * @param text
	 *            the relevant service property id
	 */
	public void setFindFor(String text) {
		this.findFor = text;
	}

	/**
	 * Implements abstract method of {@link SuggestedPanel}. Hides Suggest panel on mouse
	 * click.
	 */
	@Override
	public void mouseClicked() {
		// Hides the list without selecting anything, unlike Enter.
		suggestPane.setVisible(false);
	}

	/**
	 * Implements abstract method of {@link SuggestedPanel}. Sets the service fields to
	 * view single service as selected from list.
	 */
	@Override
	public void selectItem(int selectedIndex) {
		suggestPane.setVisible(false);
		// Nothing is selected while services is null (the find field has not been edited yet) or
		// no suggestion is highlighted.
		if (services == null || selectedIndex < 0) {
			return;
		}
		// The index comes from the suggestions built into this same list; an index past its end
		// throws.
		final ServiceEntity service = services.get(selectedIndex);
		owner.populateFields(service);
		owner.setEditable(true);
	}
}
