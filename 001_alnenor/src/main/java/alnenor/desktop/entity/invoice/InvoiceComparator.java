/*
 * Orders invoices ascending by one field chosen at construction: due timestamp, creation timestamp
 * or customer id.
 */
package alnenor.desktop.entity.invoice;

import java.util.Comparator;

/**
 * Used to sort an array of invoice entities accordingly.
 *
 */
public class InvoiceComparator implements Comparator<InvoiceEntity> {
    public enum InvoiceComparatorType {
        DUE_DATE, INVOICE_DATE, CUSTOMER;
    };

    private InvoiceComparatorType comparatorType;

    /**
     * The field used to sort the entities.
     *
     */
    public InvoiceComparator(InvoiceComparatorType comparatorType) {
        this.comparatorType = comparatorType;
    }

    /**
     * Dispatches on the stored type; a null type matches no branch, so every pair compares equal.
     */
    public int compare(InvoiceEntity o1, InvoiceEntity o2) {
        if (comparatorType == InvoiceComparatorType.DUE_DATE) {
            return compareDueDate(o1, o2);
        }
        else if (comparatorType == InvoiceComparatorType.INVOICE_DATE) {
            return compareInvoiceDate(o1, o2);
        }
        else if (comparatorType == InvoiceComparatorType.CUSTOMER) {
            return compareCustomerId(o1, o2);
        }
        return 0;
    }

    private int compareDueDate(InvoiceEntity o1, InvoiceEntity o2) {
        // Both dates must be non-null, or compareTo throws.
        return o1.getDueTimestamp().compareTo(o2.getDueTimestamp());
    }

    private int compareInvoiceDate(InvoiceEntity o1, InvoiceEntity o2) {
        return o1.getCreatedTimestamp().compareTo(o2.getCreatedTimestamp());
    }

    private int compareCustomerId(InvoiceEntity o1, InvoiceEntity o2) {
        // Compares the customers' numeric ids, not their names, so invoices of one customer sort
        // next to each other.
        return o1.getCustomerId().getCustomerId().compareTo(o2.getCustomerId().getCustomerId());
    }
}
