/*
 * Static entry points for the customer screens. Each one opens a modal create or edit popup, or a
 * confirmation dialog, and once the user confirms it starts an `AddCustomerTask`,
 * `EditCustomerTask` or `ChangeCustomerStatusTask` on a new thread. The `TaskCallback` handed to
 * that task updates whichever widgets the caller passed in. Those callbacks are invoked from the
 * worker thread inside the task's `run()`. The two filter methods instead update the customer list
 * panel directly and refresh the overview.
 */
package alnenor.desktop.controller.customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import alnenor.common.enums.CustomerStatus;
import alnenor.common.util.FieldUtil;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.component.SelectMultiItemPanel;
import alnenor.desktop.component.SelectSingleItemPanel;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceException;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.customer.CustomerDetailsPanel;
import alnenor.desktop.view.customer.CustomerListPanel;
import alnenor.desktop.view.customer.CustomerOverviewPanel;
import alnenor.desktop.view.customer.CustomerViewPanel;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.customer.CreateCustomerPopup;
import alnenor.desktop.view.popup.customer.EditCustomerPopup;
import alnenor.desktop.view.states.CustomerViewStateMachine;
import alnenor.desktop.view.top.AlnenorFrame;

public class CustomerController {
    /**
     * Asks the customer view state machine to move to the single state `viewId`. When `isRoot` is
     * true, the whole customer view panel is refreshed afterwards as well.
     */
    public static void refreshCustomerView(byte viewId, boolean isRoot) {
        CustomerViewStateMachine customerViewStateMachine = CustomerViewStateMachine.getInstance();

        customerViewStateMachine.nextStates = new byte[] { viewId };
        try {
            customerViewStateMachine.transitionState(false);
        } catch (Exception ex) {
            // a failed view transition is ignored
        }

        if (isRoot) {
            CustomerViewPanel.getInstance().refresh(false);
        }
    }

    /**
     * Only the error path is overridden here. On success, the default behaviour of `TaskCallback`
     * applies.
     */
    public static void createCustomerPopup() {
        CreateCustomerPopup popup = new CreateCustomerPopup(AlnenorFrame.getInstance());
        popup.setModal(true);
        popup.showDialog();

        if (popup.getReturnOption() == PopupReturnResult.OK) {
            TaskCallback callee = new TaskCallback(null) {
                @Override
                public void callbackForError(Map<String, Object> paras) {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };
            Thread thread = new Thread(new AddCustomerTask(popup.getValidator(), callee));
            thread.start();
        }
    }

    /**
     * Unlike the popup variants, this version shows a failure as the exception message in the
     * supplied label instead of an error dialog.
     */
    public static void createCustomer(CustomerValidator validator, JLabel errorMessages) {
        TaskCallback callee = new TaskCallback(null) {
            @Override
            public void callback(Map<String, Object> paras) {
                CustomerEntity customer = (CustomerEntity)paras.get("customer");

                // On success the list is switched to the active-status filter so the new (active)
                // customer is visible, then selected. The view then moves to its details state.
                CustomerListPanel.getInstance().setStatus(CustomerStatus.ACTIVE.value(), false);
                CustomerListPanel.getInstance().setSelectedCustomer(customer);
                CustomerDetailsPanel.getInstance().setCustomer(customer);
                CustomerController.refreshCustomerView(CustomerViewStateMachine.CUSTOMER_DETAILS_STATE, true);
            }

            @Override
            public void callbackForError(Map<String, Object> paras) {
                Exception ex = (Exception)paras.get("exception");
                errorMessages.setText(ex.getMessage());
            }
        };
        Thread thread = new Thread(new AddCustomerTask(validator, callee));
        thread.start();
    }

    /**
     * The new customer is added straight into the given multi-select widget, and that widget's
     * parent is refreshed.
     */
    public static void createCustomerPopup(SelectMultiItemPanel<CustomerEntity> customerSelection, Refreshable refreshPane) {
        CreateCustomerPopup popup = new CreateCustomerPopup(AlnenorFrame.getInstance());
        popup.setModal(true);
        popup.showDialog();

        if (popup.getReturnOption() == PopupReturnResult.OK) {
            TaskCallback callee = new TaskCallback(null) {
                @Override
                public void callback(Map<String, Object> paras) {
                    CustomerEntity customer = (CustomerEntity)paras.get("customer");
                    customerSelection.addSelectedItem(customer);
                    customerSelection.refreshParent();
                }

                @Override
                public void callbackForError(Map<String, Object> paras) {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };
            Thread thread = new Thread(new AddCustomerTask(popup.getValidator(), callee));
            thread.start();
        }
    }

    /**
     * Creates a customer and then makes it the invoice customer of `job`. The link between the job
     * and the customer is persisted in a second, separate call inside the success callback.
     */
    public static void addInvoiceCustomerPopup(JobEntity job, SelectSingleItemPanel<CustomerEntity> customerSelection, Refreshable refreshPane, Refreshable jobDetailPanel) {
        CreateCustomerPopup popup = new CreateCustomerPopup(AlnenorFrame.getInstance());
        popup.setModal(true);
        popup.showDialog();

        if (popup.getReturnOption() == PopupReturnResult.OK) {
            TaskCallback callee = new TaskCallback(null) {
                @Override
                public void callback(Map<String, Object> paras) {
                    CustomerEntity customer = (CustomerEntity)paras.get("customer");

                    JobCustomerEntity jce = new JobCustomerEntity();
                    jce.setJobId(job);
                    jce.setCustomerId(customer);
                    try {
                        AlnenorPersistenceManager.getInstance().persist(jce);
                        // The link is also added to the job's in-memory collection, so the job
                        // reflects it without reloading.
                        job.getJobCustomers().add(jce);

                        CustomerEntity oldSelected = customerSelection.getSelectedItem();
                        // The previously selected customer is put back among the available items
                        // so that it can be chosen again.
                        if (oldSelected != null) {
                            customerSelection.addAvailableItem(oldSelected);
                        }
                        customerSelection.setSelectedItem(customer);
                        jobDetailPanel.refresh(false);
                    } catch (AlnenorPersistenceException ex) {
                        Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    }

                    // This refresh runs even when persisting the link failed, after the error has
                    // been shown.
                    refreshPane.refresh(false);
                }

                @Override
                public void callbackForError(Map<String, Object> paras) {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };
            Thread thread = new Thread(new AddCustomerTask(popup.getValidator(), callee));
            thread.start();
        }
    }

    /**
     * The customer passed in is given to the edit popup. The task then works from the validator
     * that the popup returns.
     */
    public static void editCustomerPopup(CustomerEntity customer, Refreshable refreshPane) {
        EditCustomerPopup popup = new EditCustomerPopup(AlnenorFrame.getInstance(), customer);
        popup.setModal(true);
        popup.showDialog();

        if (popup.getReturnOption() == PopupReturnResult.OK) {
            TaskCallback callee = new TaskCallback(null) {
                @Override
                public void callback(Map<String, Object> paras) {
                    refreshPane.refresh(false);
                }

                @Override
                public void callbackForError(Map<String, Object> paras) {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };
            Thread thread = new Thread(new EditCustomerTask(popup.getValidator(), callee));
            thread.start();
        }
    }

    /**
     * The confirmation message shows the target status through
     * `CustomerStatus.valueOf(newStatus)`. The status task is only started after the user chooses
     * "Yes".
     */
    public static void updateCustomerStatus(CustomerEntity customer, byte newStatus, Refreshable refreshPane) {
        Object[] options = {"Cancel", "Yes"};
        int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(),
                "Are you sure you want to change the customer status to \"" + CustomerStatus.valueOf(newStatus) + "\"?",
                "Confirmation",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);
        // only "Yes" (index 1) confirms; "Cancel" or closing the dialog aborts
        if (n != 1) {
            return;
        }

        // The status task works on a list, so the single customer is wrapped in one.
        List<CustomerEntity> customers = new ArrayList<>();
        customers.add(customer);

        TaskCallback callee = new TaskCallback(null) {
            @Override
            public void callback(Map<String, Object> paras) {
                refreshPane.refresh(false);
            }

            @Override
            public void callbackForError(Map<String, Object> paras) {
                Exception ex = (Exception)paras.get("exception");
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        };
        Thread thread = new Thread(new ChangeCustomerStatusTask(customers, newStatus, callee));
        thread.start();
    }

    /**
     * Sets the list's status filter, then refreshes the overview so the filtered list is shown.
     */
    public static void setCustomerFilter(int status) {
        CustomerListPanel clp = CustomerListPanel.getInstance();
        clp.setStatus(status, true);

        CustomerOverviewPanel.getInstance().refresh(false);
    }

    public static void addCustomerFilter(String text) {
        // Runs of whitespace are squeezed before comparing, so text that differs only in spacing
        // is not treated as a new search.
        text = FieldUtil.squeezeSpace(text);

        CustomerListPanel clp = CustomerListPanel.getInstance();
        // The comparison ignores case: if "ACME" is already the search text, entering "acme"
        // returns here without refreshing.
        if (clp.getSearchText().toLowerCase().equals(text.toLowerCase())) return;

        clp.setSearchText(text);
        clp.setSearched(true);
        // A new search text also sets the list's status to -1 before the overview is refreshed.
        clp.setStatus(-1, true);

        CustomerOverviewPanel.getInstance().refresh(false);
    }
}
