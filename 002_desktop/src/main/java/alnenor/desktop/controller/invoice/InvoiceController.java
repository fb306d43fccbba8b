/*
 * Static entry points the invoice screens call to create, view, edit, pay, unpay and delete
 * invoices and to save preferences. Each method checks its input and asks the user on the calling
 * thread, then starts a new Thread for the storing work. Create and edit hand their popup's
 * validator to AddInvoiceTask or EditInvoiceTask. The TaskCallback given to those tasks refreshes
 * the pane and opens the view popup for the saved invoice. Mark and delete build a list of
 * EntityActions, store it with one batchUpdate, and refresh the pane afterwards even when storing
 * failed.
 */
package alnenor.desktop.controller.invoice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.PropUtil;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.auth.AlnenorAuthFrame;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.PopupReturnResult;
import alnenor.desktop.view.popup.customer.InvoiceCustomerPopup;
import alnenor.desktop.view.popup.invoice.CreateInvoicePopup;
import alnenor.desktop.view.popup.invoice.EditInvoicePopup;
import alnenor.desktop.view.popup.invoice.ViewInvoicePopup;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

/**
 * Controller for invoice.
 */
public class InvoiceController
{
    //create a new invoice (include pop up and create)
    public static void createNewInvoicePopup(JobEntity job, List<LineItemEntity> lineItems, Refreshable refreshPane)
    {
        //check line items
        if(lineItems.isEmpty()){
            // An empty selection stops here with a warning, before any preference lookup or popup.
            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Please select line items.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        //check gst num
        try{
            InvoicePrefEntity pref = AlnenorPersistenceManager.getInstance().getInvoicePref();
            // The GST reminder is skipped for group code "ot" and while no invoice preferences are
            // saved. Otherwise it is shown at most once: the flag is saved whichever button is pressed.
            if(!Main.GROUP_CODE.equals("ot") && pref != null && !pref.getGstNoReminded() && (pref.getGstNo() == null || pref.getGstNo().length() == 0)){
                Object[] options = {"Enter it now", "Enter it later"};
                int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(), "No "+PropUtil.getFieldLabel(InvoicePrefEntity.class, "gstNo")+" has been entered to print with your invoice. If you have one, please enter it in the \"Preferences\" section on left hand side bar.",
                        "Alert", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
                pref.setGstNoReminded(true);
                AlnenorPersistenceManager.getInstance().merge(pref);
                // Option 0, "Enter it now", leaves without creating an invoice so the user can go
                // to the preferences; option 1 or closing the box (-1) carries on.
                if(n == 0) return;
            }
        }catch(Exception ex){
            // A failure reading or saving the preferences is reported but does not stop the
            // invoice from being created.
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
        //get customer for invoice
        CustomerEntity customer = null;
        // Any count other than one, including zero, asks the user to pick a customer; cancelling
        // that popup creates nothing.
        if(job.getJobCustomers().size() != 1){
            InvoiceCustomerPopup icPopup = new InvoiceCustomerPopup(job, refreshPane);
            icPopup.setModal(true);
            icPopup.showDialog();
            if(icPopup.getReturnOption() != PopupReturnResult.OK)
                return;
            customer = icPopup.getCustomer();
        }else{//only has one customer.need not pop up the choose customer dialog.
            // With exactly one job-customer link, its customer is used without asking.
            customer = job.getJobCustomers().get(0).getCustomerId();
        }
        final CustomerEntity invoiceCust = customer;
        //show create invoice dialog
        CreateInvoicePopup popup = new CreateInvoicePopup(job, lineItems, customer);
        popup.setModal(true);
        popup.showDialog();
        if(popup.getReturnOption() == PopupReturnResult.OK){//start thread to add invoice
            // These callbacks run on the worker thread started below, from inside
            // AddInvoiceTask.run, not on the Swing event thread.
            TaskCallback callee = new TaskCallback(null){

                @Override
                public void callback(Map<String, Object> paras)
                {
                    InvoiceEntity invoice = (InvoiceEntity)paras.get("invoice");
                    // Keeps the job's in-memory invoice list in step with the stored invoice
                    // before the pane is refreshed.
                    job.getJobInvoices().add(invoice);
                    refreshPane.refresh(false);
                    createViewInvoicePopup(invoice, refreshPane);
                }

                @Override
                public void callbackForError(Map<String, Object> paras)
                {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };
            // popup.getValidator() must return an InvoiceValidator, because AddInvoiceTask casts
            // it.
            Thread thread = new Thread(new AddInvoiceTask(popup.getValidator(), invoiceCust, callee));
            thread.start();
        }
    }
    
    //display invoice
    public static void createViewInvoicePopup(final InvoiceEntity invoice, final Refreshable refreshPane)
    {
        // ViewInvoicePopup is built on a worker thread while the progress dialog is showing.
        Thread thread = new Thread(){
            @Override
            public void run()
            {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Generating invoice ...");

                ViewInvoicePopup popup = null;
                try{
                    popup = new ViewInvoicePopup(invoice, refreshPane);
                }catch(Exception ex){
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                    // The finally block still runs on this return, so the progress dialog closes
                    // and no popup is shown.
                    return;
                }finally{
                    // Hiding the progress here, before setModal and showDialog, keeps it from
                    // staying up while the modal invoice dialog is open.
                    GenericProcessingDialog.hideProgress();
                }

                popup.setModal(true);
                popup.showDialog();
            }
        };
        thread.start();
    }
    
    //edit invoice
    public static void createEditInvoicePopup(final InvoiceEntity invoice, final Refreshable refreshPane)
    {
        EditInvoicePopup popup = new EditInvoicePopup(invoice, refreshPane);
        popup.setModal(true);
        popup.showDialog();
        // Editing goes ahead only on SAVE, whereas creation checks for OK.
        if(popup.getReturnOption() == PopupReturnResult.SAVE){
            // This callback updates no job list; it only refreshes the pane and reopens the view
            // popup with the updated invoice.
            TaskCallback callee = new TaskCallback(null){

                @Override
                public void callback(Map<String, Object> paras)
                {
                    InvoiceEntity invoice = (InvoiceEntity)paras.get("invoice");
                    refreshPane.refresh(false);
                    createViewInvoicePopup(invoice, refreshPane);
                }

                @Override
                public void callbackForError(Map<String, Object> paras)
                {
                    Exception ex = (Exception)paras.get("exception");
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }
            };
            // popup.getValidator() must return an InvoiceValidator, because EditInvoiceTask casts
            // it.
            Thread thread = new Thread(new EditInvoiceTask(popup.getValidator(), callee));
            thread.start();
        }
    }
    
    //save notes for invoice
    public static void saveInvoiceNotes(InvoiceEntity invoice)
    {
        // No callback is passed, so the caller is not told the outcome here.
        Thread thread = new Thread(new SaveInvoiceNotesTask(invoice));
        thread.start();
    }
    
    //update preferences
    public static void updatePreferences(InvoicePrefsValidator validator, final JFrame frame)
    {
        // The success path only acts when the preferences were saved from the login frame. It
        // hides the progress dialog and the auth frame, shows the splash and authenticates. In
        // finally it removes the splash and closes the auth frame, whether authentication
        // succeeded or handleInitError ran. For any other frame the success callback does nothing.
        TaskCallback callee = new TaskCallback(null){

            @Override
            public void callback(Map<String, Object> paras)
            {
                if(frame instanceof AlnenorAuthFrame){
                    GenericProcessingDialog.hideProgress();
                    AlnenorAuthFrame.getInstance().setVisible(false);
                    SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());
                    try{
                        //log on successfully
                        Main.authenticate();
                    }catch(Exception ex){
                        Main.handleInitError(ex);
                    }finally{
                        SplashWindow.disposeSplash();
                        AlnenorAuthFrame.getInstance().closeFrame();
                    }
                }
            }

            @Override
            public void callbackForError(Map<String, Object> paras)
            {
                Exception ex = (Exception)paras.get("exception");
                Main.handleAppError(AlnenorFrame.getInstance(), ex);
            }
        };
        Thread thread = new Thread(new UpdateInvoicePrefTask(validator, callee, frame));
        thread.start();
    }
    
    /**
     * The paid flag is set on the given entities before the batch runs, so they carry it in memory
     * whether or not batchUpdate succeeds; the pane is refreshed in both cases.
     */
    public static void markAsPaid(final List<InvoiceEntity> invoices, final Refreshable refreshPane)
    {
        //check invoices
        if(invoices.isEmpty()){
            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Please select unpaid invoices.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run()
            {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Marking invoices ...");
                List<EntityAction> actions = new ArrayList<>();
                try{
                    for(InvoiceEntity invoice: invoices){
                        invoice.setPaid(true);
                        actions.add(new EntityAction(QueryActionType.MERGE, invoice));
                    }
                    AlnenorPersistenceManager.getInstance().batchUpdate(actions);
                }catch(Exception ex){
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }finally{
                    GenericProcessingDialog.hideProgress();
                }
                refreshPane.refresh(false);
            }
        };
        thread.start();
    }
    
    /**
     * Same flow as markAsPaid but the flag is cleared; the empty-selection warning asks for paid
     * invoices.
     */
    public static void markAsUnpaid(final List<InvoiceEntity> invoices, final Refreshable refreshPane)
    {
        //check invoices
        if(invoices.isEmpty()){
            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Please select paid invoices.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run()
            {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Marking invoices ...");
                List<EntityAction> actions = new ArrayList<>();
                try{
                    for(InvoiceEntity invoice: invoices){
                        invoice.setPaid(false);
                        actions.add(new EntityAction(QueryActionType.MERGE, invoice));
                    }
                    AlnenorPersistenceManager.getInstance().batchUpdate(actions);
                }catch(Exception ex){
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }finally{
                    GenericProcessingDialog.hideProgress();
                }
                refreshPane.refresh(false);
            }
        };
        thread.start();
    }

    public static void deleteInvoices(final List<InvoiceEntity> invoices, final JobEntity job, final CustomerEntity customer, final Refreshable refreshPane)
    {
        //check invoices
        if(invoices.isEmpty()){
            JOptionPane.showMessageDialog(AlnenorFrame.getInstance(), "Please select unpaid invoices.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        //confirm
        String extraMsg = "";
        // The extra sentence appears only when a job is given and it is COMPLETED; with no job, as
        // when deleting from a customer view, only the plain question is shown.
        if(job != null && job.getStatus() == JobStatus.COMPLETED.value()){
            extraMsg = " Deleting an invoice will put the items back in unbilled items and adjust the status of the job back to active.";
        }
        Object[] options = {"Cancel", "Yes"};
        int n = JOptionPane.showOptionDialog(AlnenorFrame.getInstance(), "Are you sure you want to delete the selected invoices?"+extraMsg,
                "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        // Only option 1, "Yes", deletes; "Cancel" (the default button) and closing the box stop.
        if(n != 1) return;
        //delete
        Thread thread = new Thread(){

            @Override
            public void run()
            {
                GenericProcessingDialog.showProgress(AlnenorFrame.getInstance(), "Deleting invoices ...");
                List<EntityAction> actions = new ArrayList<>();
                try{
                    for(InvoiceEntity invoice: invoices){
                        // Line items are unlinked and merged ahead of their invoice's REMOVE in
                        // the same batch, so none still points at an invoice being removed.
                        for(LineItemEntity lineItem: invoice.getLineItemEntityList()){
                            lineItem.setInvoiceId(null);
                            actions.add(new EntityAction(QueryActionType.MERGE, lineItem));
                        }
                        actions.add(new EntityAction(QueryActionType.REMOVE, invoice));
                    }
                    if(job != null){
                        // The given job is reactivated without checking which invoices it held;
                        // only a job not already ACTIVE gets a MERGE queued.
                        job.getJobInvoices().removeAll(invoices);
                        if(job.getStatus() != JobStatus.ACTIVE.value()){
                            job.setStatus(JobStatus.ACTIVE.value());
                            actions.add(new EntityAction(QueryActionType.MERGE, job));
                        }
                    }
                    if(customer != null){
                        // When deleting from a customer view, every job of that customer drops
                        // these invoices; a job that held any of them is set back to active if it was not already.
                        for(JobCustomerEntity jc: customer.getJobCustomerEntityCollection()){
                            // held has to be computed before the removeAll on the next line;
                            // afterwards the list shares nothing with invoices and no job would be
                            // reactivated.
                            boolean held = !Collections.disjoint(jc.getJobId().getJobInvoices(), invoices);
                            jc.getJobId().getJobInvoices().removeAll(invoices);
                            if(held && jc.getJobId().getStatus() != JobStatus.ACTIVE.value()){
                                jc.getJobId().setStatus(JobStatus.ACTIVE.value());
                                actions.add(new EntityAction(QueryActionType.MERGE, jc.getJobId()));
                            }
                        }
                    }
                    // All unlinks, removals and job status changes are stored by this single
                    // batchUpdate call.
                    AlnenorPersistenceManager.getInstance().batchUpdate(actions);
                }catch(Exception ex){
                    Main.handleAppError(AlnenorFrame.getInstance(), ex);
                }finally{
                    GenericProcessingDialog.hideProgress();
                }
                // Runs after the finally block, so the pane is refreshed whether or not the delete
                // was stored.
                refreshPane.refresh(false);
            }
        };
        thread.start();
    }
    
}
