/*
 * Collects a new tax type's label, rate and description in a dialog and checks them before it may
 * close. initComponents lays out an error line, a three-row input grid and a Cancel/Ok row, in
 * that order from top to bottom. Ok builds a TaxTypeValidator from the raw field texts and closes
 * only when validate throws no InputValidationException; otherwise the exception message appears
 * in the error line and the dialog stays open. The outcome is left in returnOption and the last
 * validator built in validator, which callers read through getValidator.
 */
package alnenor.desktop.view.popup.tax;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import alnenor.common.util.FieldUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.STextArea;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.tax.TaxTypeValidator;
import alnenor.desktop.entity.tax.TaxTypeEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.view.SDocument;
import alnenor.desktop.view.SNumberFormatter;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

/**
 *	Implements tax type create popup
 */
@SuppressWarnings("serial")
public class CreateTaxTypePopup extends SRefreshableDialog {
	
    private SButton cancelButton;
    private SButton okButton;
    /**
     * Error line; it holds a single space when there is no error so it keeps its text height and
     * the layout does not jump when a message appears.
     */
    private JLabel messageLabel;
    
    private JTextField labelInputField;
    private JFormattedTextField rateInputField;
    private STextArea description;

    /**
     * Last validator built by an Ok press, null until Ok is first pressed; it has passed
     * validation only when returnOption is OK, because a failed Ok followed by Cancel leaves the
     * failed one here.
     */
    private TaxTypeValidator validator;

    public CreateTaxTypePopup(JFrame owner) {
        super(owner, "Create New Tax Type");
        initComponents();
    }

    @Override
    protected void initComponents() {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        messageLabel = new JLabel(" ");
        messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        messageLabel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(messageLabel);
        contentPane.add(Box.createVerticalStrut(8));

        labelInputField = new JTextField(20);
        // Installs an SDocument configured from the taxLabel field of TaxTypeEntity on the label
        // field.
        SDocument.setComponentDocument(labelInputField, TaxTypeEntity.class, "taxLabel");
        
        // The rate uses the same number format as amounts; createValidator reads getText, so the
        // validator receives the displayed string rather than a parsed number.
        rateInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));       
        rateInputField.setColumns(20);
        
        // getFieldDesc can fail, hence the catch; any error is reported through
        // Main.handleAppError against the main frame instead of escaping the constructor.
        try {
			description = new STextArea(3, 20, FieldUtil.getFieldDesc(TaxTypeEntity.class, "description"));
		}
		catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
     
        // The input grid is built only after all three fields exist, because setupInputPanel adds
        // these field objects directly.
        JPanel inputPanel = this.setupInputPanel();
        inputPanel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(inputPanel);
        contentPane.add(Box.createVerticalStrut(16));

        JPanel buttonPanel = this.setupButtonPanel();
        buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }

    @Override
    public void refresh(boolean keepInput) {
        // Only a refresh that discards input re-shows the dialog; with keepInput true nothing
        // happens.
        if (!keepInput) {
           	this.showDialog(keepInput);
        }
    }

    private JPanel setupInputPanel() {    	
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        // Each caption uses constraints (0, 0, row) and its input (1, 1, row); the last argument
        // pairs them on rows 0, 1 and 2.
        inputPanel.add(new JLabel("Tax Label*"), GridBagUtil.setConstraints(0, 0, 0));
        inputPanel.add(labelInputField, GridBagUtil.setConstraints(1, 1, 0));
        inputPanel.add(new JLabel("Tax Rate(%)*"), GridBagUtil.setConstraints(0, 0, 1));
        inputPanel.add(rateInputField, GridBagUtil.setConstraints(1, 1, 1));
		inputPanel.add(new JLabel("Description  "), GridBagUtil.setConstraints(0, 0, 2));
		inputPanel.add(description, GridBagUtil.setConstraints(1, 1, 2));
       
        return inputPanel;
    }
    
    private JPanel setupButtonPanel() {	
		/* create button handler */
		cancelButton = new SButton("Cancel");
		// Cancel records CANCEL and closes without validating, so validator may still be null or
		// hold a failed check.
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				returnOption = PopupReturnResult.CANCEL;
				setVisible(false);
				dispose();
			}
		};
		cancelButton.addActionListener(listener);
	
		okButton = new SButton("Ok");
		// Ok closes only when validateInput returns true; on failure the dialog stays open with
		// the message shown.
		listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				if (validateInput()) {
					returnOption = PopupReturnResult.OK;
					setVisible(false);
					dispose();
				}
			}
		};
		okButton.addActionListener(listener);
		
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setOpaque(false);

		// The leading strut and glue push both buttons to the right edge, with 8-pixel gaps
		// between and after them.
		container.add(Box.createHorizontalStrut(8));
		container.add(Box.createHorizontalGlue());
		container.add(cancelButton);
		container.add(Box.createHorizontalStrut(8));
		container.add(okButton);
		container.add(Box.createHorizontalStrut(8));
	
		return container;
    }
    
    private boolean validateInput() {
        try {
            // Clears the previous message first so a passing check leaves no stale error text.
            this.messageLabel.setText(" ");
            this.validator = this.createValidator();
            this.validator.validate();
            return true;
        }
        catch (InputValidationException ex) {
            this.messageLabel.setText(ex.getMessage());
            return false;
        }
    }

    /**
     * Reads all three fields as raw strings, leaving every rule about empty or malformed values to
     * TaxTypeValidator.
     */
    private TaxTypeValidator createValidator() {
        String label = labelInputField.getText();
        String rate = rateInputField.getText();
        String desc = description.getText();
        this.validator = new TaxTypeValidator(label, rate, desc);
        return this.validator;
    }

    public TaxTypeValidator getValidator() {
        return this.validator;
    }

}
