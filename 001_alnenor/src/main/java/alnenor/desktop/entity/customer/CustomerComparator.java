/*
 * Compares customers by name or, newest first, by creation date, chosen by the type given to the
 * constructor.
 */
package alnenor.desktop.entity.customer;

import java.util.Comparator;

public class CustomerComparator implements Comparator<CustomerEntity> {

    public enum CustomerComparatorType {
        NAME,
        CREATED_DATE
    };

    private CustomerComparatorType comparatorType;

    public CustomerComparator(CustomerComparatorType comparatorType) {
        this.comparatorType = comparatorType;
    }

    @Override
    public int compare(CustomerEntity o1, CustomerEntity o2) {
        if (comparatorType == CustomerComparatorType.NAME) {
            return compareName(o1, o2);
        }
        else if (comparatorType == CustomerComparatorType.CREATED_DATE) {
            return compareCreatedDate(o1, o2);
        }

        // A null type makes every pair compare as equal, so a stable sort keeps the input order.
        return 0;
    }

    private int compareName(CustomerEntity o1, CustomerEntity o2) {
        // Case-sensitive: "Zoe" sorts before "adam".
        return o1.getName().compareTo(o2.getName());
    }

    private int compareCreatedDate(CustomerEntity o1, CustomerEntity o2) {
        // Operands are swapped so later dates sort first.
        return o2.getCreatedDate().compareTo(o1.getCreatedDate());
    }
}
