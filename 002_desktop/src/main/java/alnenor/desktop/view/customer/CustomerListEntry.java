/*
 * Holds the state and widgets for one row of the customer list: a selection arrow, a check box, a
 * name link with the count of active jobs, and a status icon and label. An item listener keeps the
 * check box and the checked field in step, while resetEntry rebuilds the other widgets from the
 * customer. Clicking the name marks this row and its customer as selected and switches the
 * customer view to its details state.
 */
package alnenor.desktop.view.customer;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.enums.JobStatus;
import alnenor.desktop.component.SHyperlink;
import alnenor.desktop.controller.customer.CustomerController;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.util.UIPainter;

public class CustomerListEntry {

    private CustomerListPanel listPanel;
    private CustomerEntity customer;
    private boolean checked;
    /**
     * selected marks the current customer with an arrow, and checked is the tick in the box; the
     * two are independent.
     */
    private boolean selected;
    //components
    JLabel selectedLabel;
    JLabel statusIcon;
    JCheckBox checkBox;
    SHyperlink nameHyperlink;
    JLabel statusLabel;

    public CustomerListEntry(CustomerListPanel listPanel, CustomerEntity customer,
            boolean checked, boolean selected) {
        this.listPanel = listPanel;
        this.customer = customer;
        this.checked = checked;
        this.selected = selected;


        checkBox = new JCheckBox();
        checkBox.setOpaque(false);
        checkBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // Keeps checked equal to the box, so resetEntry restores the user's latest tick.
                CustomerListEntry.this.checked = checkBox.isSelected();
            }
        });

        resetEntry();
    }

    /**
     * Creates new label and link objects on every call, so anything displaying the row has to read
     * the fields again afterwards.
     */
    public void resetEntry() {
        if (selected) {
            selectedLabel = new JLabel(UIPainter.SELECTED_ARROW_IMAGE);
        } else {
            selectedLabel = new JLabel(" ");
        }

        checkBox.setSelected(checked);

        //get Active Jobs count
        int count = 0;
        for (JobCustomerEntity jce : customer.getJobCustomerEntityCollection()) {
            if (jce.getJobId().getStatus() == JobStatus.ACTIVE.value()) {
                count++;
            }
        }

        nameHyperlink = new SHyperlink();
        nameHyperlink.setText(customer.getName() + " - " + count + " active job" + (count != 1 ? "s" : ""));
        nameHyperlink.addActionListener(new AlnenorActionListener(null) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The list panel is told first, then this entry, then the details panel, and
                // finally the view is refreshed.
                listPanel.setSelectedCustomer(customer);
                setSelected(true);
                CustomerDetailsPanel.getInstance().setCustomer(customer);
                CustomerController.refreshCustomerView(CustomerViewStateMachine.CUSTOMER_DETAILS_STATE, true);
            }
        });

        // A status matching neither ACTIVE nor INACTIVE leaves statusIcon and statusLabel as they
        // were, which is null on the first call.
        byte status = customer.getStatus();
        if (status == CustomerStatus.ACTIVE.value()) {
            statusIcon = new JLabel(UIPainter.ACTIVE_SML_IMAGE);
            statusLabel = new JLabel("Active work on");
        } else if (status == CustomerStatus.INACTIVE.value()) {
            statusIcon = new JLabel(UIPainter.NOT_STARTED_SML_IMAGE);
            statusLabel = new JLabel("No active work");
        }
    }

    /**
     * Reads the box itself rather than the checked field.
     */
    public boolean isChecked() {
        return checkBox.isSelected();
    }

    public void setChecked(boolean checked) {
        checkBox.setSelected(checked);
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Replaces selectedLabel with a new label instead of changing the existing one.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            selectedLabel = new JLabel(UIPainter.SELECTED_ARROW_IMAGE);
        } else {
            selectedLabel = new JLabel(" ");
        }
    }
}
