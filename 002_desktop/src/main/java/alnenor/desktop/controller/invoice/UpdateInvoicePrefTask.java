/*
 * Runnable that saves the agency's invoice preferences from an InvoicePrefsValidator, with a
 * progress dialog shown over the given frame while it runs. It loads the current preference row,
 * or builds a new one tied to the agency. It then copies the payment terms, the GST number and the
 * four payment-method flags onto the row, and persists a new row or merges an existing one.
 * Success calls the callback with null, any exception goes to callbackForError under "exception",
 * and the dialog is hidden in both cases.
 */
package alnenor.desktop.controller.invoice;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.entity.invoice.InvoicePrefEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;

public class UpdateInvoicePrefTask implements Runnable {
    private InvoicePrefsValidator validator;
    private TaskCallback callee;
    private JFrame frame;

    public UpdateInvoicePrefTask(InvoicePrefsValidator validator, TaskCallback callee, JFrame frame) {
        this.validator = validator;
        this.callee = callee;
        this.frame = frame;
    }

    @Override
    public void run() {

        GenericProcessingDialog.showProgress(frame, "Updating invoice preferences ...");
        try {

            updatePreferences();
            callee.callback(null);

        } catch (Exception ex) {
            Map<String, Object> paras = new HashMap<>();
            paras.put("exception", ex);
            callee.callbackForError(paras);
        } finally {
            GenericProcessingDialog.hideProgress();
        }
    }

    private void updatePreferences() throws Exception {

        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();

        InvoicePrefEntity invoicePref = spm.getInvoicePref();
        
        if (invoicePref == null) {
            invoicePref = new InvoicePrefEntity();
            invoicePref.setAgencyId(spm.getAgency());
            invoicePref.setGstNoReminded(false);
            
        }

        invoicePref.setPaymentTerms(validator.getPaymentTerms());
        invoicePref.setDefaultPaymentTerm(validator.getDueTerm());
        invoicePref.setGstNo(validator.getGstNo());
        // The GST reminder flag follows the GST number: true for a non-empty number, false for an
        // empty one.
        if(validator.getGstNo().length() > 0){
            invoicePref.setGstNoReminded(true);
        } else {
            invoicePref.setGstNoReminded(false);
        }

        invoicePref.setChequeMethod(validator.isCheque());
        invoicePref.setDirectDebitMethod(validator.isDirect());
        invoicePref.setCashMethod(validator.isCash());
        invoicePref.setCreditCardMethod(validator.isCredit());

        // A null id means the row was built above and has never been stored, so it must be
        // persisted rather than merged.
        if (invoicePref.getInvoicePrefId() == null) {
            spm.persist(invoicePref);
        } else {
            spm.merge(invoicePref);
        }
    }

}
