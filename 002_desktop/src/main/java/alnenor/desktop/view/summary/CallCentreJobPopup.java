/*
 * Shows a read-only summary of one call-centre job or quote in a dialog and records whether the
 * user accepts, rejects or cancels it. The constructor stores the entity, retitles the dialog for
 * quotes and calls initComponents. initComponents turns each entity value into a non-editable
 * label or wrapped text area, hands them to setupJobInputPanel for a captioned grid, and adds the
 * button row below it. The quote flag is tested in both methods, so the quote-only widgets are
 * created and placed together. Each button writes its choice into returnOption and closes the
 * dialog.
 */
package alnenor.desktop.view.summary;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.job.QuoteJobEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.util.GridBagUtil;

public class CallCentreJobPopup extends SRefreshableDialog {

	/**
	 * The entity being shown; it must be assigned before initComponents runs, since every widget
	 * is filled from it.
	 */
	private QuoteJobEntity jq;

	private JLabel jobTitleLabel;
	private JLabel startDateLabel;
	/**
	 * Text areas rather than labels so long text can wrap; initComponents makes them look like
	 * labels.
	 */
	private JTextArea descriptionLabel;
	private JTextArea extraNotesLabel;
	private JTextArea jobDetailLabel;
	private JLabel totalLabel;
	private JLabel taxRateLabel;
	private JLabel taxedTotalLabel;
	private JLabel validDateLabel;
	private JLabel custNameLabel;
	private JLabel custEmailLabel;
	private JLabel custAddressLabel;
	private JLabel custPhnoeLabel;
	private JLabel custMobileLabel;
	
	private JLabel messageLabel;
	private JPanel inputPanel;
 
	public CallCentreJobPopup(JFrame parent, QuoteJobEntity jq) {
		super(parent, "Call centre job");
		
		this.jq = jq;
		// The title passed to super is for jobs; a quote replaces it here.
		if(jq.getIsQuote()) this.setTitle("Call centre quote");
		
		// No choice yet; only the Accept, Reject and Cancel handlers set this, so it stays null
		// until one of them runs.
		returnOption = null;

		// Runs after jq is assigned, because building the components reads the entity.
		initComponents();
	}

	@Override
	protected void initComponents() {
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		// Starts as a single space so the red message line keeps one line of height even when
		// there is no message.
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(messageLabel);
		contentPane.add(Box.createVerticalStrut(16));

		jobTitleLabel = new JLabel(jq.getName());
		// A missing due date gives an empty label rather than a formatted date; the valid date
		// below is handled the same way.
		startDateLabel = new JLabel(jq.getDueDate() == null ? "" : Formats.SIMPLE_DATE_FORMAT.format(jq.getDueDate()));
		
		// Read-only, unfocusable, with no border and no background of its own, so it reads like a
		// label but wraps long text at word boundaries.
		descriptionLabel = new JTextArea(jq.getDescription());
		descriptionLabel.setEditable(false);
		descriptionLabel.setFocusable(false);
		descriptionLabel.setLineWrap(true);
		descriptionLabel.setWrapStyleWord(true);
		descriptionLabel.setBorder(null);
		descriptionLabel.setBackground(null);

		extraNotesLabel = new JTextArea(jq.getExtraNotes());
		extraNotesLabel.setEditable(false);
		extraNotesLabel.setFocusable(false);
		extraNotesLabel.setLineWrap(true);
		extraNotesLabel.setWrapStyleWord(true);
		extraNotesLabel.setBorder(null);
		extraNotesLabel.setBackground(null);

		
		// Quote-only widgets; they stay null for jobs, and setupJobInputPanel adds them under the
		// same test, so the two checks must change together.
		if(jq.getIsQuote()) {
			jobDetailLabel = new JTextArea(jq.getDetails());
			jobDetailLabel.setEditable(false);
			jobDetailLabel.setFocusable(false);
			jobDetailLabel.setLineWrap(true);
			jobDetailLabel.setWrapStyleWord(true);
			jobDetailLabel.setBorder(null);
			jobDetailLabel.setBackground(null);
			
			// A null total is shown as zero here, and so is a null taxed total below.
			totalLabel = new JLabel(Formats.CURRENCY_FORMAT.format(jq.getTotal() == null ? BigDecimal.ZERO : jq.getTotal()));
			taxRateLabel = new JLabel(jq.getTaxLabel() + " - " + jq.getTaxRate());
			taxedTotalLabel = new JLabel(Formats.CURRENCY_FORMAT.format(jq.getTaxedTotal() == null ? BigDecimal.ZERO : jq.getTaxedTotal()));
			validDateLabel = new JLabel(jq.getValidDate() == null ? "" : Formats.SIMPLE_DATE_FORMAT.format(jq.getValidDate()));
		}
		
		custNameLabel = new JLabel(jq.getCustName());
		custEmailLabel = new JLabel(jq.getCustEmail());
		custAddressLabel = new JLabel(jq.getCustAddress());
		custPhnoeLabel = new JLabel(jq.getAllCustPhone());
		custMobileLabel = new JLabel(jq.getAllCustMobile());
		
		// setupJobInputPanel assigns inputPanel itself, so its return value is not needed here.
		setupJobInputPanel();
		inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Pinning the minimum to the preferred size keeps the vertical BoxLayout from squeezing
		// the grid when the dialog is small.
		inputPanel.setMinimumSize(inputPanel.getPreferredSize());
		contentPane.add(inputPanel);
		contentPane.add(Box.createVerticalStrut(16));

		//panel contains Accept/Reject/Cancel buttons
		JPanel buttonPanel = setupButtonPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(buttonPanel);
	}
	
	@Override
	public void refresh(boolean fromParent) {
		// A refresh driven by the parent does nothing here; any other refresh shows the dialog
		// again.
		if(!fromParent) {
			showDialog(fromParent);
		}
	}

	private JPanel setupJobInputPanel() {
		inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		// Cloned so setting the top inset to 4 changes only this copy; GridBagConstraints.clone
		// also copies its insets, leaving the shared LABEL template untouched.
		GridBagConstraints c = (GridBagConstraints) GridBagUtil.LABEL.clone();
		c.insets.top = 4;

		inputPanel.add(new JLabel("Job title:  "), GridBagUtil.setConstraints(c, 0, 0));
		inputPanel.add(jobTitleLabel, GridBagUtil.setConstraints(1, 1, 0, 5, 1));
		
		inputPanel.add(new JLabel("Start date:  "), GridBagUtil.setConstraints(c, 0, 1));
		inputPanel.add(startDateLabel, GridBagUtil.setConstraints(1, 1, 1, 5, 1));
		
		inputPanel.add(new JLabel("          Description:  "), GridBagUtil.setConstraints(c, 0, 2));
		inputPanel.add(descriptionLabel, GridBagUtil.setConstraints(1, 1, 2, 5, 1));
		
		inputPanel.add(new JLabel("          Extra notes:  "), GridBagUtil.setConstraints(c, 0, 3, 20));
		inputPanel.add(extraNotesLabel, GridBagUtil.setConstraints(1, 1, 3, 5, 1, 20));
		
		// Rows 4 to 6 are filled only for quotes; GridBagLayout gives empty rows no height, so for
		// a job the customer rows from 7 onwards sit directly below the extra notes.
		if(jq.getIsQuote()) {
			inputPanel.add(new JLabel("          Quote details:  "), GridBagUtil.setConstraints(c, 0, 4));
			inputPanel.add(jobDetailLabel, GridBagUtil.setConstraints(1, 1, 4, 5, 1));
			
			// The three totals share row 5 side by side, each caption followed by its value.
			inputPanel.add(new JLabel("          Total excl. tax:  "), GridBagUtil.setConstraints(c, 0, 5));
			inputPanel.add(totalLabel, GridBagUtil.setConstraints(1, 1, 5));
			
			inputPanel.add(new JLabel("     Tax Rate:  "), GridBagUtil.setConstraints(c, 2, 5));
			inputPanel.add(taxRateLabel, GridBagUtil.setConstraints(1, 3, 5));
			
			inputPanel.add(new JLabel("     Total:  "), GridBagUtil.setConstraints(c, 4, 5));
			inputPanel.add(taxedTotalLabel, GridBagUtil.setConstraints(1, 5, 5));
			
			inputPanel.add(new JLabel("Valid till:  "), GridBagUtil.setConstraints(c, 0, 6, 20));
			inputPanel.add(validDateLabel, GridBagUtil.setConstraints(1, 1, 6, 5, 1, 20));
		}
		
		inputPanel.add(new JLabel("Customer name:  "), GridBagUtil.setConstraints(c, 0, 7));
		inputPanel.add(custNameLabel, GridBagUtil.setConstraints(1, 1, 7, 5, 1));
		
		inputPanel.add(new JLabel("Customer email:  "), GridBagUtil.setConstraints(c, 0, 8));
		inputPanel.add(custEmailLabel, GridBagUtil.setConstraints(1, 1, 8, 5, 1));
		
		inputPanel.add(new JLabel("Address:  "), GridBagUtil.setConstraints(c, 0, 9));
		inputPanel.add(custAddressLabel, GridBagUtil.setConstraints(1, 1, 9, 5, 1));
		
		inputPanel.add(new JLabel("Phone:  "), GridBagUtil.setConstraints(c, 0, 10));
		inputPanel.add(custPhnoeLabel, GridBagUtil.setConstraints(1, 1, 10, 5, 1));
		
		inputPanel.add(new JLabel("Mobile:  "), GridBagUtil.setConstraints(c, 0, 11));
		inputPanel.add(custMobileLabel, GridBagUtil.setConstraints(1, 1, 11, 5, 1));
		
		return inputPanel;
	}

	/**
	 * Builds the right-aligned Accept, Reject and Cancel row.
	 */
	private JPanel setupButtonPanel() {
		JPanel container = new JPanel();
		container.setOpaque(false);
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		SButton acceptButton = new SButton("Accept");
		// Each handler records its result before hiding and disposing the dialog, so code that
		// reads returnOption after the dialog closes sees which button was pressed.
		acceptButton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				returnOption = PopupReturnResult.ACCEPT;
				setVisible(false);
				dispose();
			}
		});
		
		SButton rejectButtton = new SButton("Reject");
		rejectButtton.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				returnOption = PopupReturnResult.REJECT;
				setVisible(false);
				dispose();
			}
		});
		
		SButton cancel = new SButton("Cancel");
		cancel.addActionListener(new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				returnOption = PopupReturnResult.CANCEL;
				setVisible(false);
				dispose();
			}
		});

		// Leading glue pushes the buttons to the right edge, and the trailing 8-pixel strut keeps
		// Cancel off that edge.
		container.add(Box.createHorizontalGlue());
		container.add(acceptButton);
		container.add(Box.createHorizontalStrut(8));
		container.add(rejectButtton);
		container.add(Box.createHorizontalStrut(8));
		container.add(cancel);
		container.add(Box.createHorizontalStrut(8));

		return container;
	}
}
