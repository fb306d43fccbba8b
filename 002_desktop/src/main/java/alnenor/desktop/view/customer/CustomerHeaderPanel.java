/*
 * Draws the bar above the customer list: a title with a button to create a customer on the left,
 * and a find field and filter links on the right. Filters are integer codes handed to
 * `CustomerController`: 0 for all, -1 for search results, or a customer status value. Typing in
 * the find field sends the whole current text to the controller on each edit. `refresh` reads the
 * filter and search flag from the shared `CustomerListPanel` and rebuilds the filter links so that
 * the active filter appears as a highlighted label and the others as hyperlinks.
 */
package alnenor.desktop.view.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import alnenor.common.enums.CustomerStatus;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SLineBorder;
import alnenor.desktop.component.SPanel;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.util.UIPainter;

/**
 * The header panel displayed on top of customer list.
 *
 */	
public class CustomerHeaderPanel extends SPanel {

	/**
	 * Container for the filter links, rebuilt by `setStatusLinks` on every refresh.
	 */
	private JPanel statusLinks;
	/**
	 * The four filter links are created once in `initComponents` and re-added to `statusLinks` on
	 * each refresh.
	 */
	private SHyperlink selectAllLink;
	private SHyperlink searchedLink;
	private SHyperlink selectActiveLink;
	private SHyperlink selectInactiveLink;

	private JTextField findField;
	
	/**
	 * Shared instance, created lazily by `getInstance` and returned on later calls.
	 */
	private static CustomerHeaderPanel instance;
	
	public CustomerHeaderPanel(Color bgColor) {
		super(bgColor);
		initComponents();
	}

	public static CustomerHeaderPanel getInstance(){
		if(instance == null){
			instance = new CustomerHeaderPanel(UIPainter.MAIN_WHITE);
		}
		return instance;
	}
	
	@Override
	protected void initComponents() {
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		setBackground(bgColor);
		
		setBorder(new CompoundBorder(new SLineBorder(UIPainter.getActiveMid(), 0, 0, 1, 0), new EmptyBorder(8,8,8,8)));
		
		statusLinks = new JPanel();
		statusLinks.setOpaque(false);
		statusLinks.setLayout(new BoxLayout(statusLinks, BoxLayout.X_AXIS));
		statusLinks.setAlignmentX(Component.RIGHT_ALIGNMENT);
		
		selectAllLink = new SHyperlink();
		selectAllLink.setText("All");
		selectAllLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				CustomerController.setCustomerFilter(0);
			}
		});
		
		searchedLink = new SHyperlink();
		searchedLink.setText("Searched");
		searchedLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				CustomerController.setCustomerFilter(-1);
			}
		});
		
		selectActiveLink = new SHyperlink();
		selectActiveLink.setText("Active");
		selectActiveLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				CustomerController.setCustomerFilter(CustomerStatus.ACTIVE.value());
			}
		});

		selectInactiveLink = new SHyperlink();
		selectInactiveLink.setText("Not Active");
		selectInactiveLink.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				CustomerController.setCustomerFilter(CustomerStatus.INACTIVE.value());
			}
		});
		
		add(leftSection());
		add(Box.createHorizontalStrut(16));
		// Glue pushes the right section to the far edge; the strut keeps at least 16 pixels
		// between the sections.
		add(Box.createHorizontalGlue());
		add(rightSection());
	}
	
	@Override
	public void refresh(boolean fromParent) {
		setStatusLinks();
		if(!fromParent){
			this.validate();
			this.repaint();
		}
	}
	
	private JPanel leftSection(){
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel,BoxLayout.Y_AXIS));
		leftPanel.setOpaque(false);
		
    	JLabel titleLabel = new JLabel("Customer List");
    	titleLabel.setFont(UIPainter.HEADING0_FONT.deriveFont(Font.BOLD));
    	titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    	leftPanel.add(titleLabel);
    	leftPanel.add(Box.createVerticalStrut(8));
    	
    	SButton createNewCustomerButton = new SButton("Create new customer");
    	createNewCustomerButton.setForeground(UIPainter.HIGHLIGHT_COLOR);
    	createNewCustomerButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Switches the customer view to the new-customer state, passing `true` to the
				// controller.
				CustomerController.refreshCustomerView(CustomerViewStateMachine.NEW_CUSTOMER_STATE, true);
			}
		});
    	leftPanel.add(createNewCustomerButton);
    	
    	return leftPanel;
	}
	
	private JPanel rightSection(){
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.setOpaque(false);

		rightPanel.add(getFindPanel());	
		rightPanel.add(Box.createVerticalStrut(8));
		// Both rows are right-aligned in this column so the find field and the filter links share
		// a right edge.
		rightPanel.add(statusLinks);
		return rightPanel;
	}
	
	private JPanel getFindPanel(){
		JPanel findPanel = new JPanel();
		findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.X_AXIS));
		findPanel.setOpaque(false);
		JLabel label = new JLabel("Find:  ");
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		findPanel.add(label);
		findField = new JTextField(20);
		// Insert, remove and attribute changes all send the full text, so the list is re-filtered
		// on every keystroke.
		findField.getDocument().addDocumentListener(new DocumentListener(){
			public void insertUpdate(DocumentEvent e) {
				CustomerController.addCustomerFilter(findField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				CustomerController.addCustomerFilter(findField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				CustomerController.addCustomerFilter(findField.getText());
			}
		});
		// Capping the field at its preferred size stops the horizontal layout from stretching it
		// across the spare width.
		findField.setMaximumSize(findField.getPreferredSize());
		findPanel.add(findField);
		findPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		return findPanel;
	}
	
	/**
	 * Sets the status links to an active hyperlink or a highlighted label depending on the current customer list filter.
	 */
	private void setStatusLinks(){
		statusLinks.removeAll();
		statusLinks.add(new JLabel("View:"));
		statusLinks.add(Box.createHorizontalStrut(4));
		// One shared label marks the active filter; each branch puts it in place of that filter's
		// link.
		JLabel label = new JLabel("", JLabel.CENTER);
		label.setOpaque(true);
		label.setBackground(UIPainter.getRowBgLight());
	
		// The filter state lives in `CustomerListPanel`, so this must run after that panel's
		// filter has been updated.
		int status = CustomerListPanel.getInstance().getStatus();
		boolean searched = CustomerListPanel.getInstance().isSearched();
				
		// The links are reused across rebuilds, so their rollover flag is cleared here instead of
		// being carried over from the last hover.
		selectAllLink.getModel().setRollover(false);
		searchedLink.getModel().setRollover(false);
		selectActiveLink.getModel().setRollover(false);
		selectInactiveLink.getModel().setRollover(false);
		
		// 0 shows all customers, -1 shows the search result
		if(status == 0){
			// The "Searched" link is offered only while a search is in effect; in the search
			// branch it is replaced by the label.
			if(searched){
				statusLinks.add(searchedLink);
				statusLinks.add(Box.createHorizontalStrut(16));
			}
			
			label.setText(" All ");
			statusLinks.add(label);
			
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			statusLinks.add(selectActiveLink);
			
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			statusLinks.add(selectInactiveLink);
		}else if(status == -1){
			label.setText(" Searched ");
			statusLinks.add(label);
			
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(selectAllLink);
			
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			statusLinks.add(selectActiveLink);
			
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			statusLinks.add(selectInactiveLink);
		}else if(status == CustomerStatus.ACTIVE.value()){
			if(searched){
				statusLinks.add(searchedLink);
				statusLinks.add(Box.createHorizontalStrut(16));
			}
			
			statusLinks.add(selectAllLink);
		
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			
			label.setText(" Active ");
			statusLinks.add(label);
			
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			statusLinks.add(selectInactiveLink);
		}else if(status == CustomerStatus.INACTIVE.value()){
			if(searched){
				statusLinks.add(searchedLink);
				statusLinks.add(Box.createHorizontalStrut(16));
			}
			
			statusLinks.add(selectAllLink);
			statusLinks.add(Box.createHorizontalStrut(16));
	
			statusLinks.add(new JLabel(UIPainter.ACTIVE_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			statusLinks.add(selectActiveLink);
			
			statusLinks.add(Box.createHorizontalStrut(16));
			statusLinks.add(new JLabel(UIPainter.NOT_STARTED_SML_IMAGE));
			statusLinks.add(Box.createHorizontalStrut(4));
			
			label.setText(" Not Active ");
			statusLinks.add(label);
		}
	}
	
}
