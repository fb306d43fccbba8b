/*
 * Builds the blank labour entry form, with rate, hours and description, inside a panel the caller
 * provides. It uses the same rows 2 to 4 as the form for editing time items. The constructor
 * stores the panel and runs initComponents, which creates the inputs and then calls setInputPanel
 * to place them. Callers read what was entered through the getters.
 */
package alnenor.desktop.view.popup.lineitem;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

public class TimeInputPanel {
	
	private JFormattedTextField rateInputField;
	private JFormattedTextField hoursInputField;

	private STextArea description;

	private JPanel inputPanel;
	
	/**
	 * Input Form for Labor Information.
	 * 
	 */
	public TimeInputPanel(JPanel inputPanel) {
		this.inputPanel = inputPanel;
		
		initComponents();
	}
	
	protected void initComponents() {
		
		// Rate and hours both use the amount format, so hours accept the same decimal input as
		// money.
		rateInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		rateInputField.setColumns(20);
		
		hoursInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		hoursInputField.setColumns(20);
		
		// On failure the error goes to the application handler and layout still goes ahead.
		try {
			description = new STextArea(3, 20, FieldUtil.getFieldDesc(LineItemEntity.class, "description"));
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		
		setInputPanel();
	}
	
	private void setInputPanel() {
		// The asterisks only mark required entries on screen; this class performs no check on
		// them.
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
