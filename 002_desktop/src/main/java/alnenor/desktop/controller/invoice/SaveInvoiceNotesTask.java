/*
 * Runnable that merges the given invoice entity, carrying whatever changes the caller has made to
 * it, into the persistence store. A failure is not thrown; it is passed to the application error
 * handler against the main frame.
 */
package alnenor.desktop.controller.invoice;

import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.top.AlnenorFrame;

public class SaveInvoiceNotesTask implements Runnable {
    private InvoiceEntity invoice;

    public SaveInvoiceNotesTask(InvoiceEntity invoice) {
        this.invoice = invoice;
    }

    @Override
    public void run() {
        saveNotes();
    }

    private void saveNotes() {
        try {
            AlnenorPersistenceManager.getInstance().merge(invoice);
        } catch (Exception ex) {
            Main.handleAppError(AlnenorFrame.getInstance(), ex);
        }
    }

}
