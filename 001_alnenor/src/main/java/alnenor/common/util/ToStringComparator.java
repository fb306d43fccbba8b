package alnenor.common.util;

import java.util.Comparator;

/**
 * Orders any objects by their toString text, ignoring case first. Only equal texts compare as 0,
 * so a TreeSet built with it keeps one entry per text.
 */
public class ToStringComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String s1 = o1.toString();
        String s2 = o2.toString();
        int result = s1.compareToIgnoreCase(s2);
        return result != 0 ? result : s1.compareTo(s2);
    }
}
