/*
 * Builds the form for editing an existing time line item, with the same rate, hours and
 * description layout as the new-entry form but with each input filled from the given entity. The
 * constructor stores the entity and the target panel, then initComponents builds and fills the
 * inputs and setInputPanel places them. The entity is only read; edits are not written back to it
 * here, so callers take them from the getters.
 */
package alnenor.desktop.view.popup.lineitem;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

public class TimeEditPanel {
	
	/**
	 * Source of the starting values, read once during initComponents.
	 */
	private LineItemTimeEntity lineItemTime;
	
	private JFormattedTextField rateInputField;
	private JFormattedTextField hoursInputField;

	private STextArea description;

	private JPanel inputPanel;
	
	/**
	 * Line Time Item Form.
	 * 
	 */
	public TimeEditPanel(LineItemTimeEntity lineItemTime, JPanel inputPanel) {
		this.lineItemTime = lineItemTime;
		this.inputPanel = inputPanel;
		
		initComponents();
	}
	
	protected void initComponents() {
		
		rateInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		// The stored rate is handed to the amount formatter for display; later edits stay in the
		// field and are not copied into lineItemTime.
		rateInputField.setValue(lineItemTime.getRate());
		rateInputField.setColumns(20);
		
		hoursInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		hoursInputField.setValue(lineItemTime.getHours());
		hoursInputField.setColumns(20);
		
		try {
			description = new STextArea(3, 20, FieldUtil.getFieldDesc(LineItemEntity.class, "description"));
			// The text is set inside the try block, so it is skipped when the area could not be
			// created.
			description.setText(lineItemTime.getDescription());
		} catch (Exception ex) {
			// The error is reported against the main frame, and construction continues so the rate
			// and hours inputs are still placed.
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		
		setInputPanel();
	}
	
	private void setInputPanel() {
		// Rows 2 to 4 match the new time entry form, so both forms line up the same way in their
		// panels.
		inputPanel.add(new JLabel("Rate*"), GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(rateInputField, GridBagUtil.setConstraints(1, 1, 2));
		
		inputPanel.add(new JLabel("Hours*"), GridBagUtil.setConstraints(0, 0, 3));
		inputPanel.add(hoursInputField, GridBagUtil.setConstraints(1, 1, 3));
		
		inputPanel.add(new JLabel("Description  "), GridBagUtil.setConstraints(0, 0, 4));
		inputPanel.add(description, GridBagUtil.setConstraints(1, 1, 4));
	}

	public JFormattedTextField getRateInputField() {
		return rateInputField;
	}

	public JFormattedTextField getHoursInputField() {
		return hoursInputField;
	}

	public STextArea getDescription() {
		return description;
	}

	
}
