/*
 * Supplies one fixed table that pairs a display label with a fully qualified entity class name for
 * each synchronized data set. AuthManager passes it to the persistence manager's initDataSet when
 * vault is first enabled.
 */
package alnenor.desktop.sync;

public class SyncDataSet {
    /**
     * Each row is {label, class name}, and rows are returned in the order written here. The class
     * names are plain strings, so a renamed or moved entity class is not caught at compile time.
     */
    private static final String[][] dataSet = {
        {"Agency", "alnenor.desktop.entity.agency.AgencyEntity"},
        {"Customer Details", "alnenor.desktop.entity.customer.CustomerDetailEntity"},
        {"Invoice Preferences", "alnenor.desktop.entity.invoice.InvoicePrefEntity"},
        {"Tax Type", "alnenor.desktop.entity.tax.TaxTypeEntity"},
        {"Supplier", "alnenor.desktop.entity.supplier.SupplierEntity"},
        {"Customer", "alnenor.desktop.entity.customer.CustomerEntity"},
        {"Customer Representative", "alnenor.desktop.entity.customer.CustomerReprEntity"},
        {"Mobile Staff", "alnenor.desktop.entity.staff.MobileStaffEntity"},
        {"Supplier Detail", "alnenor.desktop.entity.supplier.SupplierDetailEntity"},
        {"Staff", "alnenor.desktop.entity.staff.StaffEntity"},
        {"Quote", "alnenor.desktop.entity.job.QuoteEntity"},
        {"Job", "alnenor.desktop.entity.job.JobEntity"},
        {"Job Customer", "alnenor.desktop.entity.job.JobCustomerEntity"},
        {"Job Staff", "alnenor.desktop.entity.job.JobStaffEntity"},
        {"Quote Job", "alnenor.desktop.entity.job.QuoteJobEntity"},
        {"Task", "alnenor.desktop.entity.task.TaskEntity"},
        {"Task Staff", "alnenor.desktop.entity.task.TaskStaffEntity"},
        {"Invoice", "alnenor.desktop.entity.invoice.InvoiceEntity"},
        {"Time Line Item", "alnenor.desktop.entity.lineitem.LineItemTimeEntity"},
        {"Product Line Item", "alnenor.desktop.entity.lineitem.LineItemProductEntity"},
        {"Service Line Item", "alnenor.desktop.entity.lineitem.LineItemServiceEntity"},
        {"Supplier Invoice Line Item", "alnenor.desktop.entity.lineitem.LineItemSuppInvEntity"},
        {"Sequence", "alnenor.desktop.entity.sequence.BizSequenceEntity"},
        {"Product", "alnenor.desktop.entity.product.ProductEntity"},
        {"Service", "alnenor.desktop.entity.product.ServiceEntity"}
    };

    /**
     * Returns the shared array itself, not a copy, so a change a caller makes to a row is seen by
     * every later caller.
     */
    public static String[][] getDataSet() {
        return dataSet;
    }
}
