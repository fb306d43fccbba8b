/*
 * Asks the user to choose which of the customers already attached to a job should be invoiced.
 * setupSelectPanel collects those customers into a SelectSingleItemPanel along with a link that
 * passes the job, the selection panel, this dialog and the job detail panel to CustomerController
 * for creating a new customer. Ok closes with returnOption set to OK only while a customer is
 * selected, and Cancel closes with CANCEL. getCustomer reads the choice back from the selection
 * panel.
 */
package alnenor.desktop.view.popup.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.SelectSingleItemPanel;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;

@SuppressWarnings("serial")
public class InvoiceCustomerPopup extends SRefreshableDialog implements ActionListener {

	private SButton cancelButton, okButton;
	private JLabel messageLabel;

	private JobEntity job;
	/**
	 * Not used by this dialog itself; it is only forwarded to CustomerController when the create
	 * link is clicked.
	 */
	private Refreshable jobDetailPanel;
	private SelectSingleItemPanel<CustomerEntity> custSelection;

	public InvoiceCustomerPopup(JobEntity job, Refreshable jobDetailPanel) {
		super(AlnenorFrame.getInstance(), "Select Invoice Customer");

		this.job = job;
		this.jobDetailPanel = jobDetailPanel;
		// Null until a button closes the dialog with CANCEL or OK.
		returnOption = null;

		initComponents();
	}

	@Override
	protected void initComponents() {
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		// Must run before the next line, because it is what assigns custSelection.
		setupSelectPanel();
		custSelection.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPane.add(custSelection);

		JPanel buttonPanel = setupBottomPanel();
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
		contentPane.add(buttonPanel);
	}

	@Override
	public void refresh(boolean fromParent) {
		// The selection panel is refreshed on every call, including ones from a parent; the dialog
		// itself is shown only when the call did not come from a parent.
		custSelection.refresh(true);
		
		if (!fromParent) {
			showDialog(fromParent);
		}
	}

	private void setupSelectPanel() {
		//Customer panel
		List<CustomerEntity> selected = new ArrayList<CustomerEntity>();
		// One entry per job customer link, in the job's order; these are the choices passed to the
		// selection panel.
		for (JobCustomerEntity jce : job.getJobCustomers()) {
			selected.add(jce.getCustomerId());
		}

		SHyperlink createNewCustink = new SHyperlink();
		createNewCustink.setText("Create a new customer");
		// The listener reads custSelection only when the link is clicked. By then the field has
		// been assigned below, even though it is still null when the listener is created.
		AlnenorActionListener listener = new AlnenorActionListener(null) {
			@Override
			public void actionPerformed(ActionEvent e) {
				CustomerController.addInvoiceCustomerPopup(job, custSelection, 
						InvoiceCustomerPopup.this, jobDetailPanel);
			}
		};
		createNewCustink.addActionListener(listener);

		// Shows the "Create a new customer" link inside the panel.
		custSelection = new SelectSingleItemPanel<CustomerEntity>(bgColor, 
				this, selected, null, "Customer to invoice", "Customer allocated to this job", 
				createNewCustink, 5, 0);

	}

	public JPanel setupBottomPanel() {
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setOpaque(false);
		cancelButton = new SButton("Cancel");
		cancelButton.addActionListener(this);
		okButton = new SButton("Ok");
		okButton.addActionListener(this);

		// The error label sits at the left of the button row, before the glue that pushes Cancel
		// and Ok to the right.
		bottomPanel.add(Box.createHorizontalStrut(MARGIN));
		messageLabel = new JLabel(" ");
		messageLabel.setForeground(Color.RED);
		bottomPanel.add(messageLabel);
		bottomPanel.add(Box.createHorizontalGlue());
		bottomPanel.add(cancelButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(MARGIN, 30)));
		bottomPanel.add(okButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(MARGIN, 30)));
		return bottomPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			returnOption = PopupReturnResult.CANCEL;
			setVisible(false);
			dispose();
		} else if (e.getSource() == okButton) {
			messageLabel.setText(" ");
			// With no selection, a message is shown and the dialog stays open.
			if (custSelection.getSelectedItem() == null) {
				messageLabel.setText("No customer selected");
			} else {
				returnOption = PopupReturnResult.OK;
				setVisible(false);
				dispose();
			}
		}
	}

	/**
	 * Returns the panel's current selection, which is null when nothing is selected.
	 */
	public CustomerEntity getCustomer() {
		return custSelection.getSelectedItem();
	}
}
