/*
 * Lets the user change which customers are allocated to a job through a two-list selection panel,
 * and validates the result before closing. The constructor stores the job and then builds the
 * panel. The panel's allocated list is seeded from the job's customer links, and its available
 * list holds the remaining active customers. Customers billed on one of the job's invoices are
 * flagged as not removable. Cancel and a successful Ok both close the dialog and record a
 * PopupReturnResult in returnOption; a failed Ok keeps the dialog open and shows the error in red
 * beside the buttons.
 */
package alnenor.desktop.view.popup.customer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import alnenor.common.enums.CustomerStatus;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.controller.job.JobValidator;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.top.AlnenorFrame;

public class ManageJobCustomerPopup extends SRefreshableDialog implements
        ActionListener {

    private SButton cancelButton;
    private SButton okButton;

    /**
     * Built anew on every Ok press from the panel's added items, so it stays null until Ok is
     * first pressed.
     */
    private JobValidator validator;

    private JLabel messageLabel;

    private JobEntity job;

    private SelectMultiItemPanel<CustomerEntity> custSelection;


    public ManageJobCustomerPopup(JFrame owner, JobEntity job) {
        super(owner, "Manage Job Customer");
        // The job must be stored before initComponents runs, because setupSelectPanel reads the
        // job's invoices and customer links.
        this.job = job;
        returnOption = null;
        initComponents();
    }


    @Override
    protected void initComponents() {
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        // Must run before custSelection is read on the next line, since setupSelectPanel is what
        // creates the panel.
        setupSelectPanel();
        custSelection.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(custSelection);

        JPanel buttonPanel = setupBottomPanel();
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(buttonPanel);
    }


    @Override
    public void refresh(boolean fromParent) {

        // The panel is reloaded on every refresh; only a refresh that does not come from the
        // parent also shows the dialog.
        custSelection.refresh(true);

        if ( !fromParent) {
            showDialog(fromParent);
        }
    }


    private void setupSelectPanel() {
        Collection<CustomerEntity> customers = null;
        try {
            customers = AlnenorPersistenceManager.getInstance()
                    .getAllCustomers();
        } catch (AlnenorPersistenceException ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }

        // Ids of customers billed on this job's invoices; a set keeps one entry even when several
        // invoices go to the same customer.
        Set<BigInteger> invoicedCusts = new HashSet<BigInteger>();
        for (InvoiceEntity inv : job.getJobInvoices()) {
            invoicedCusts.add(inv.getCustomerId().getCustomerId());
        }

        Map<BigInteger, CustomerEntity> custMap = new HashMap<BigInteger, CustomerEntity>();
        List<CustomerEntity> selected = new ArrayList<CustomerEntity>();
        // Every customer already linked to the job goes into the selected list, and custMap
        // indexes them by id for the filter below. A customer whose id is in invoicedCusts is
        // marked not removable, so the panel can keep billed customers allocated.
        Iterator<JobCustomerEntity> iter = job.getJobCustomers().iterator();
        while (iter.hasNext()) {
            CustomerEntity cust = iter.next().getCustomerId();
            if (invoicedCusts.contains(cust.getCustomerId())) {
                cust.setRemovable(false);
            }
            selected.add(cust);
            custMap.put(cust.getCustomerId(), cust);
        }

        // keep only active customers that are not yet allocated to the job
        Iterator<CustomerEntity> it = customers.iterator();
        while (it.hasNext()) {

            CustomerEntity cust = it.next();

            if ( !custMap.containsKey(cust.getCustomerId())
                    && cust.getStatus() != CustomerStatus.INACTIVE.value()) {
                continue;
            }

            // The iterator's own remove lets the collection shrink during the loop without a
            // ConcurrentModificationException.
            it.remove();
        }

        SHyperlink createNewCustink = new SHyperlink();
        createNewCustink.setText("Create a new customer");
        // The listener reads custSelection only when the link is clicked, and by then the field
        // has been assigned at the end of this method.
        AlnenorActionListener listener = new AlnenorActionListener(null) {
            @Override
            public void actionPerformed(ActionEvent e) {
                CustomerController.createCustomerPopup(custSelection,
                        ManageJobCustomerPopup.this);
            }
        };
        createNewCustink.addActionListener(listener);

        // The filtered customers become the available items and the job's current customers the
        // selected items. The link is placed inside the panel.
        custSelection = new SelectMultiItemPanel<CustomerEntity>(bgColor, this,
                customers, selected, "Customer allocated to this job",
                "Available customers", createNewCustink, 5, 0);
    }


    public JPanel setupBottomPanel() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.setOpaque(false);

        cancelButton = new SButton("Cancel");
        cancelButton.addActionListener(this);
        okButton = new SButton("Ok");
        okButton.addActionListener(this);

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

        // Cancel closes at once without validating, whatever the panel holds.
        if (e.getSource() == cancelButton) {
            returnOption = PopupReturnResult.CANCEL;
            this.setVisible(false);
            dispose();
            return;
        }

        // Ok closes only when validation passes; otherwise the dialog stays open with the message
        // that validateInput set.
        if (e.getSource() == okButton && validateInput()) {
            returnOption = PopupReturnResult.OK;
            this.setVisible(false);
            dispose();
        }
    }


    private boolean validateInput() {
        // Only the customer argument is filled, taken from the items added in the panel. The label
        // is blanked first so that an earlier error disappears once validation passes, and any
        // InputValidationException message replaces it.
        validator =
                new JobValidator(null, null, null, null, null,
                        custSelection.getAddedItems());
        try {
            messageLabel.setText(" ");
            validator.validateEdit();
            return true;
        } catch (InputValidationException ex) {
            messageLabel.setText(ex.getMessage());
        }
        return false;
    }


    /**
     * @return the validator
     */
    public JobValidator getValidator() {
        return validator;
    }

}
