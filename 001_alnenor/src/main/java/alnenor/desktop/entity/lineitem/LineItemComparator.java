/*
 * Orders line items for sorting. The mode passed to the constructor picks the rule, and
 * SUBMIT_TIME, the only mode the enum declares, puts earlier submit timestamps first.
 */
package alnenor.desktop.entity.lineitem;

import java.util.Comparator;

public class LineItemComparator implements Comparator<LineItemEntity> {
    
    public enum LineItemComparatorType {
        SUBMIT_TIME
    }
    
    private LineItemComparatorType comparatorType;
    
    public LineItemComparator(LineItemComparatorType comparatorType) {
        this.comparatorType = comparatorType;
    }
    
    @Override
    public int compare(LineItemEntity o1, LineItemEntity o2) {
        if (comparatorType == LineItemComparatorType.SUBMIT_TIME) {
            return compareSubmitTime(o1, o2);
        }
        
        // Any other mode, including null, makes every pair compare equal, so a stable sort such as
        // List.sort keeps the input order.
        return 0;
    }
    
    private int compareSubmitTime(LineItemEntity o1, LineItemEntity o2) {
        // Both items need a non-null submit timestamp, because Date.compareTo throws
        // NullPointerException when given null.
        return o1.getSubmitTimestamp().compareTo(o2.getSubmitTimestamp());
    }
    
}
