/*
 * Builds the supplier invoice part of a line item form inside a panel the caller supplies, filling
 * that panel in place rather than returning a new one. The constructor stores the panel, then
 * initComponents creates a reference field, an amount field and a description area, and
 * setInputPanel adds each with its label. The fields start empty, and callers read what was
 * entered through the getters.
 */
package alnenor.desktop.view.popup.lineitem;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;

public class SuppInvInputPanel {
	
	private JTextField invRefInputField;
	private JFormattedTextField invTotalInputField;
	private STextArea description;

	private JPanel inputPanel;
	
	/**
	 * Input Form for Supplier Invoice Information.
	 * 
	 */
	public SuppInvInputPanel(JPanel inputPanel) {
		this.inputPanel = inputPanel;
		
		initComponents();
	}
	
	protected void initComponents() {
		
		// Twenty columns sets only the preferred width; it does not limit how many characters can
		// be typed.
		invRefInputField = new JTextField(20);
		SDocument.setComponentDocument(invRefInputField, LineItemSuppInvEntity.class, "invoiceRef");
		
		// Uses the shared amount format, the same one the time panels use for rate and hours.
		invTotalInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));
		invTotalInputField.setColumns(20);
		// If building the description area fails, the error goes to the application handler with
		// the main frame as owner, and the panel is still laid out afterwards.
		try {
			description = new STextArea(3, 20, FieldUtil.getFieldDesc(LineItemEntity.class, "description"));
		} catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
		
		setInputPanel();
	}
	
	private void setInputPanel() {
		// Each label and its input share the last argument, rows 2 to 4 here, with the label
		// before the input. The asterisks mark required entries on screen only; nothing in this
		// class checks them.
		inputPanel.add(new JLabel("Supplier Reference*"), GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(invRefInputField, GridBagUtil.setConstraints(1, 1, 2));
		
		inputPanel.add(new JLabel("Total Excluding Tax*"), GridBagUtil.setConstraints(0, 0, 3));
		inputPanel.add(invTotalInputField, GridBagUtil.setConstraints(1, 1, 3));
		
		inputPanel.add(new JLabel("Invoice Description  "), GridBagUtil.setConstraints(0, 0, 4));
		inputPanel.add(description, GridBagUtil.setConstraints(1, 1, 4));
	}

	public JTextField getInvRefInputField() {
		return invRefInputField;
	}

	public JFormattedTextField getInvTotalInputField() {
		return invTotalInputField;
	}

	public STextArea getDescription() {
		return description;
	}
	
}
