/*
 * Dialog that collects criteria for the invoices report: a month from a combo box, an explicit
 * from/to range, or a checkbox. Choosing a month fills both date pickers with that month's bounds.
 * Go! checks the range unless the checkbox is ticked, then records OK, and Cancel records CANCEL;
 * both close the dialog. Callers read getFromDate, getToDate and getForAll after it closes, with
 * the picker dates passed through DateTimeUtil.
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
import java.text.DateFormat;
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

public class InvoicesPopup extends SRefreshableDialog implements ActionListener {

	private SButton cancelButton;
	private SButton okButton;
	private JComboBox monthSelect;
	private JLabel messageLabel;
	private SDatePicker fromDateInputField;
	private SDatePicker toDateInputField;
	private JCheckBox allCheckBox;

	public InvoicesPopup(JFrame owner) {
		super(owner, "Invoices Report");
		// Initialize return option.
		returnOption = null;
		initComponents();
	}

	protected void initComponents() {
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		messageLabel = new JLabel(" ");
		messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);

		JTextArea messageArea = new JTextArea(
				"This report gives a list of invoices created. Please ensure that you have \n"
						+ "recorded all payments into your bank account against invoices to ensure \n"
						+ "that this report is accurate for payment status.");
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setBorder(null);
		messageArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageArea);
		contentPane.add(Box.createVerticalStrut(8));

		// Offers the last 13 months from DateTimeUtil as SimpleOption items whose values
		// setRangeByMonth turns into month bounds.
		monthSelect = new JComboBox(DateTimeUtil.getLastMonths(13, true));
		AutoCompleteDecorator.decorate(monthSelect);
		monthSelect.setPreferredSize(new Dimension(
				Widths.FIELD_WIDTH, monthSelect
				.getPreferredSize().height));
		// The listener runs for every item event, including deselection, so setRangeByMonth can
		// run for the old item as well as the new one.
		monthSelect.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setRangeByMonth((SimpleOption) e.getItem());
			}
		});

		fromDateInputField = new SDatePicker();
		fromDateInputField.setFormats(new DateFormat[] { Formats.SIMPLE_DATE_FORMAT });
		// The pickers borrow the combo's border so the fields look alike.
		fromDateInputField.getEditor().setBorder(monthSelect.getBorder());
		fromDateInputField.setPreferredSize(new Dimension(
				Widths.FIELD_WIDTH / 2, fromDateInputField
						.getPreferredSize().height));

		toDateInputField = new SDatePicker();
		toDateInputField.setFormats(new DateFormat[] { Formats.SIMPLE_DATE_FORMAT });
		toDateInputField.getEditor().setBorder(monthSelect.getBorder());
		toDateInputField.setPreferredSize(new Dimension(
				Widths.FIELD_WIDTH / 2, toDateInputField
						.getPreferredSize().height));

		// When ticked, actionPerformed skips the date-range check, and getForAll returns true.
		allCheckBox = new JCheckBox();
		allCheckBox.setOpaque(false);

		// Add input panel
		JPanel inputPanel = getInputPane();
		inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(inputPanel);

		contentPane.add(Box.createVerticalStrut(8));

		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(buttonPanel);
	}

	public void refresh(boolean fromParent) {
		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	private JPanel getInputPane() {
		JPanel inputPanel = new JPanel(new GridBagLayout());

		inputPanel.setOpaque(false);

		JLabel label = new JLabel("Either ...");
		// The shared LABEL constraints are cloned, so changing the anchor here does not alter
		// GridBagUtil.LABEL.
		GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
		c.anchor = GridBagConstraints.WEST;
		inputPanel.add(label, GridBagUtil.setConstraints(c, 0, 0));

		inputPanel.add(new JLabel("Choose a month"), GridBagUtil
				.setConstraints(c, 0, 1));

		inputPanel.add(monthSelect, GridBagUtil.setConstraints(1, 1, 1, 3, 1));

		inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 2));

		inputPanel.add(messageLabel, GridBagUtil.setConstraints(c, 1, 2, 3, 1));

		inputPanel.add(new JLabel("Choose a data range"), GridBagUtil
				.setConstraints(c, 0, 3));

		inputPanel.add(fromDateInputField, GridBagUtil
				.setConstraints(1, 1, 3));

		c.anchor = GridBagConstraints.CENTER;
		inputPanel.add(new JLabel("to"), GridBagUtil.setConstraints(c, 2, 3));

		inputPanel.add(toDateInputField, GridBagUtil
				.setConstraints(1, 3, 3));

		c.anchor = GridBagConstraints.WEST;
		inputPanel.add(new JLabel("or"), GridBagUtil.setConstraints(c, 0, 4));
		inputPanel.add(new JLabel("Show only due invoices"), GridBagUtil
				.setConstraints(c, 0, 5));
		inputPanel.add(allCheckBox, GridBagUtil.setConstraints(1, 1, 5, 3, 1));

		return inputPanel;
	}

	public JPanel setupButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setOpaque(false);
		cancelButton = new SButton("Cancel");
		cancelButton.addActionListener(this);
		okButton = new SButton("Go!");
		okButton.addActionListener(this);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(8));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(8));

		return buttonPanel;
	}

	/**
	 * The message is cleared on every press. An invalid range returns early and leaves the dialog
	 * open for correction.
	 */
	public void actionPerformed(ActionEvent e) {
		messageLabel.setText(" ");
		if (e.getSource() == okButton) {
			// after is strict, so equal days pass. From 10 March to 1 March shows the message
			// instead.
			if (!getForAll() && getFromDate().after(getToDate())) {
				messageLabel.setText("To date should be after from date");
				return;
			}
			returnOption = PopupReturnResult.OK;
		} else if (e.getSource() == cancelButton) {
			returnOption = PopupReturnResult.CANCEL;
		}
		setVisible(false);
		dispose();
	}

	private void setRangeByMonth(SimpleOption opt) {
		messageLabel.setText(" ");
		// An option whose value is "-1" leaves both pickers untouched.
		if ("-1".equals(opt.getValue())) {
			return;
		}
		// The from picker gets the month's minimum time and the to picker its maximum, so the
		// whole month is covered.
		Date from = DateTimeUtil.getMinMillisOfMonth(opt.getValue());
		Date to = DateTimeUtil.getMaxMillisOfMonth(opt.getValue());
		fromDateInputField.setDate(from);
		toDateInputField.setDate(to);

	}

	/**
	 * The raw picker date goes through getMinMillisOf, so the value depends on that helper, not on
	 * the time typed in.
	 */
	public Date getFromDate() {
		return DateTimeUtil.getMinMillisOf(fromDateInputField.getDate());
	}

	/**
	 * Mirrors getFromDate, using getMaxMillisOf for the upper bound.
	 */
	public Date getToDate() {
		return DateTimeUtil.getMaxMillisOf(toDateInputField.getDate());
	}

	/**
	 * Reads the checkbox labelled "Show only due invoices".
	 */
	public boolean getForAll() {
		return allCheckBox.isSelected();
	}
}
