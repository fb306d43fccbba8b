/*
 * Edits an existing tax type in a dialog that starts with the entity's current label, rate and
 * description filled in. initComponents lays out an error line, a three-row input grid and a
 * Cancel/Ok row, prefilling each field from taxType as it is created. Ok builds a TaxTypeValidator
 * from the current field texts and closes only when validate throws no InputValidationException;
 * otherwise the message is shown and the dialog stays open. The entity is only read here, so the
 * edited values reach callers solely through getValidator together with returnOption.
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
 *	Implements tax type edit popup
 */
@SuppressWarnings("serial")
public class EditTaxTypePopup extends SRefreshableDialog {
	
    private SButton cancelButton;
    private SButton okButton;
    /**
     * Error line; a single space keeps its height when empty so showing a message does not shift
     * the layout.
     */
    private JLabel messageLabel;
    
    private JTextField labelInputField;
    private JFormattedTextField rateInputField;
    private STextArea description;

    /**
     * Last validator built by an Ok press, null until then; it is a passing one only when
     * returnOption is OK, since a failed Ok followed by Cancel leaves the failed validator here.
     */
    private TaxTypeValidator validator;
    /**
     * Entity whose values prefill the fields; this class reads it through its getters and never
     * writes to it.
     */
    private TaxTypeEntity taxType;

    public EditTaxTypePopup(JFrame owner, TaxTypeEntity taxType) {
        super(owner, "Edit Tax Type");
        // Must be assigned before initComponents, which reads taxType to prefill every field.
        this.taxType = taxType;
        this.initComponents();
    }

    @Override
    protected void initComponents() {
        this.contentPane.setLayout(new BoxLayout(this.contentPane, BoxLayout.Y_AXIS));

        this.messageLabel = new JLabel(" ");
        this.messageLabel.setForeground(UIPainter.HIGHLIGHT_COLOR);
        this.messageLabel.setAlignmentX(LEFT_ALIGNMENT);
        this.contentPane.add(messageLabel);
        this.contentPane.add(Box.createVerticalStrut(8));

        this.labelInputField = new JTextField(20);
        // Installs an SDocument configured from TaxTypeEntity's taxLabel field; the prefill comes
        // after it so the text lands in the document installed here.
        SDocument.setComponentDocument(labelInputField, TaxTypeEntity.class, "taxLabel");
        this.labelInputField.setText(this.taxType.getTaxLabel());

        // The rate shares the amount number format; createValidator reads it back with getText, so
        // the validator sees the displayed string, not a parsed value.
        this.rateInputField = new JFormattedTextField(new SNumberFormatter(Formats.AMOUNT_FORMAT));       
        this.rateInputField.setColumns(20);
       	// The stored rate is placed as plain display text, the same form createValidator later
       	// reads.
       	this.rateInputField.setText(this.taxType.getTaxRate());
        
        // getFieldDesc can fail, hence the catch, which reports the error through
        // Main.handleAppError against the main frame.
        try {
			this.description = new STextArea(3, 20, FieldUtil.getFieldDesc(TaxTypeEntity.class, "description"));
			// The description is prefilled inside the try because it depends on the area created
			// on the line before.
			this.description.setText(this.taxType.getDescription());
		}
		catch (Exception ex) {
			Main.handleAppError(AlnenorFrame.getInstance(), ex);
		}
      
        // The grid is built after all fields exist and are prefilled, since setupInputPanel adds
        // these objects directly.
        JPanel inputPanel = this.setupInputPanel();
        inputPanel.setAlignmentX(LEFT_ALIGNMENT);
        this.contentPane.add(inputPanel);
        this.contentPane.add(Box.createVerticalStrut(16));

        JPanel buttonPanel = this.setupButtonPanel();
        buttonPanel.setAlignmentX(LEFT_ALIGNMENT);
        this.contentPane.add(buttonPanel);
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
        // Captions use constraints (0, 0, row) and inputs (1, 1, row); the last argument pairs
        // them on rows 0, 1 and 2.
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
		this.cancelButton = new SButton("Cancel");
		// Cancel records CANCEL and closes without validating, so the entity's original values are
		// what the caller keeps.
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			public void actionPerformed(ActionEvent e) {
				returnOption = PopupReturnResult.CANCEL;
				setVisible(false);
				dispose();
			}
		};
        this.cancelButton.addActionListener(listener);
	
		this.okButton = new SButton("Ok");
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
		this.okButton.addActionListener(listener);
		
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		container.setOpaque(false);

		// The leading strut and glue push both buttons to the right edge, with 8-pixel gaps
		// between and after them.
		container.add(Box.createHorizontalStrut(8));
		container.add(Box.createHorizontalGlue());
		container.add(this.cancelButton);
		container.add(Box.createHorizontalStrut(8));
		container.add(this.okButton);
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
        String label = this.labelInputField.getText();
        String rate = this.rateInputField.getText();
        String desc = this.description.getText();
        this.validator = new TaxTypeValidator(label, rate, desc);
        return this.validator;
    }

    public TaxTypeValidator getValidator() {
        return this.validator;
    }

}
