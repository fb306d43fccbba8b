/*
 * Shows a dialog that collects the period for a customer activity report: a month from a list, a
 * from/to date range, or an all-items check box. Picking a month fills both date pickers, so the
 * range fields always hold the active choice. Go! checks that the range is in order unless all
 * items is ticked and then records OK, while Cancel records CANCEL; both close the dialog. Callers
 * then read returnOption, getFromDate, getToDate and getForAll.
 */
package alnenor.desktop.view.popup.report;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.common.util.SimpleOption;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SDatePicker;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;
import alnenor.desktop.view.util.Widths;

@SuppressWarnings("serial")
public class CustomerActivityPopup extends SRefreshableDialog implements ActionListener {
	
	private SButton cancelButton;
	private SButton okButton;
	private JComboBox monthSelect;
	private JLabel messageLabel;
	private SDatePicker fromDateInputField;
	private SDatePicker toDateInputField;
	private JCheckBox allCheckBox;
	
	public CustomerActivityPopup(JFrame owner) {
		super(owner, "Customer Activity Report");
		// Stays null until Go! or Cancel is pressed.
		returnOption = null;
		initComponents();
	}
	
	@Override
	protected void initComponents() {
		// Set Layout
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		// A single space keeps the label's height, so showing an error later does not shift the
		// rows below.
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
		
		// Report explanation
		JTextArea messageArea = new JTextArea("This report shows you customer activity in a date range. You can see \nreveivables (Total Owed Today) and invoiced amounts for each customer.\n\nUse this report for viewing how much customer revenue, and compare this \nwith receivables amount. To ensure accuracy record all payments first.");
		// Makes the text area read like a multi-line label: no background, no editing, no focus
		// and no border.
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setBorder(null);  
		// BoxLayout aligns children by alignmentX, so every child of contentPane is set to the
		// left to keep them on one edge.
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageArea);
		
		// Vertical space
		contentPane.add(Box.createVerticalStrut(16));
		
		//Combo Box
		monthSelect = new JComboBox<SimpleOption>(DateTimeUtil.getLastMonths(13, true));
		// The SwingX decorator lets the user type into the combo and have it match a month from
		// the list.
		AutoCompleteDecorator.decorate(monthSelect);
		monthSelect.setPreferredSize(new Dimension(Widths.FIELD_WIDTH, monthSelect.getPreferredSize().height));
		monthSelect.addItemListener(new ItemListener() {
			// Swing fires this for the deselected item as well as the newly selected one. The
			// selected event comes second, so its month is what remains in the pickers.
			public void itemStateChanged(ItemEvent e) {
				setRangeByMonth((SimpleOption) e.getItem());
			}
		});
		
		fromDateInputField = new SDatePicker();
		fromDateInputField.setFormats(Formats.SIMPLE_DATE_FORMAT);
		// Borrows the combo's border so the pickers look like the other inputs.
		fromDateInputField.getEditor().setBorder(monthSelect.getBorder());
		// Half the field width lets both pickers sit on one row with the "to" label between them.
		fromDateInputField.setPreferredSize(new Dimension(Widths.FIELD_WIDTH/2, fromDateInputField.getPreferredSize().height));
		
		toDateInputField = new SDatePicker();
		toDateInputField.setFormats(Formats.SIMPLE_DATE_FORMAT);
		toDateInputField.getEditor().setBorder(monthSelect.getBorder());
		toDateInputField.setPreferredSize(new Dimension(Widths.FIELD_WIDTH/2, toDateInputField.getPreferredSize().height));
		
		// When ticked, actionPerformed skips the date order check.
		allCheckBox = new JCheckBox("Note ALL items report could be large!");
		allCheckBox.setOpaque(false);
		
		JPanel inputPanel = getInputPane();
		inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(inputPanel);
		
		// Vertical space
		contentPane.add(Box.createVerticalStrut(16));
		
		// Button Panel
		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(buttonPanel);
	}

	@Override
	public void refresh(boolean fromParent) {
		// Refreshes started by the parent are ignored; only a direct refresh shows the dialog.
		if (! fromParent) {
			showDialog(fromParent);
		}
	}

	private JPanel getInputPane() {
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		
		JLabel label = new JLabel("Either ...");
		// The shared LABEL constraints are cloned so that the anchor changes below do not alter
		// them for other forms.
		GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
		c.anchor = GridBagConstraints.WEST;
		inputPanel.add(label, GridBagUtil.setConstraints(c, 0, 0));
		inputPanel.add(new JLabel("Choose a month"), GridBagUtil.setConstraints(c, 0, 1));
		inputPanel.add(monthSelect, GridBagUtil.setConstraints(1, 1, 1, 3, 1));
		
		inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 2));
		inputPanel.add(messageLabel, GridBagUtil.setConstraints(c, 1, 2, 3, 1));
		
		inputPanel.add(new JLabel("Choose a data range"), GridBagUtil.setConstraints(c, 0, 3));
		inputPanel.add(fromDateInputField, GridBagUtil.setConstraints(1, 1, 3));
		// Centres "to" between the two pickers; the anchor is set back to west afterwards for the
		// remaining labels.
		c.anchor = GridBagConstraints.CENTER;
		inputPanel.add(new JLabel("to"), GridBagUtil.setConstraints(c, 2, 3));
		inputPanel.add(toDateInputField, GridBagUtil.setConstraints(1, 3, 3));
		
		c.anchor = GridBagConstraints.WEST;
		inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 4));
		inputPanel.add(new JLabel("Choose ALL items"), GridBagUtil.setConstraints(c, 0, 5));
		inputPanel.add(allCheckBox, GridBagUtil.setConstraints(1, 1, 5, 3, 1));
		
		return inputPanel;
	}

	public JPanel setupButtonPanel() {
		// Button Panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setOpaque(false);
		
		cancelButton = new SButton("Cancel");
		cancelButton.addActionListener(this);
		okButton = new SButton("Go!");
		okButton.addActionListener(this);
		
		// Glue before the buttons pushes them to the right edge, with 8-pixel gaps between and
		// after them.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(8));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(8));
		
		return buttonPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Clears any earlier error so that a new press starts without an old message.
		messageLabel.setText(" ");
		if (e.getSource() == okButton) {
			// When all items is ticked, the dates are not read. Otherwise a reversed range shows
			// the message and keeps the dialog open. Date.after is strict, so equal bounds pass.
			if (!getForAll() && getFromDate().after(getToDate())) {
				messageLabel.setText("To date should be after from date");
				return;
			} 
			// The result is stored before the dialog is hidden, so it is already set once the
			// dialog closes.
			returnOption = PopupReturnResult.OK;
		} else if (e.getSource() == cancelButton) {
			returnOption = PopupReturnResult.CANCEL;
		}
		setVisible(false); //ends dialog
		dispose();
	}
	
	private void setRangeByMonth(SimpleOption opt) {
		messageLabel.setText(" ");

		// "-1" marks the no-month option, which leaves whatever range the pickers already hold.
		if ("-1".equals(opt.getValue())) {
			// No month chosen, leave the date range as it is
		   return;
		}
		
		// Both bounds come from the option's value, so the pickers cover the whole chosen month.
		Date from = DateTimeUtil.getMinMillisOfMonth(opt.getValue());
		Date to = DateTimeUtil.getMaxMillisOfMonth(opt.getValue());
		
		fromDateInputField.setDate(from);
		toDateInputField.setDate(to);
	}
	
	public Date getFromDate() {
		// The picked date goes through getMinMillisOf, and this converted value, not the raw
		// picker date, is what actionPerformed compares.
		return DateTimeUtil.getMinMillisOf(fromDateInputField.getDate());
	}
	
	public Date getToDate() {
		// The counterpart of getFromDate, passed through getMaxMillisOf before it is compared or
		// returned.
		return DateTimeUtil.getMaxMillisOf(toDateInputField.getDate());
	}
	
	public boolean getForAll() {
		return allCheckBox.isSelected();
	}
	
}
