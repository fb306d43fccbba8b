/*
 * Orders lists of beans by a property read through commons-beanutils, or by the string length of
 * that property, and reverses lists. Each sort groups items by key in a TreeMap, puts items with a
 * null key first and keeps input order among equal keys. When a property can't be read, or a
 * length key isn't a String, the input list itself is returned.
 */
package alnenor.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.beanutils.PropertyUtils;

/**
* Sorting Util : sorts lists of beans by a property; items whose property is null come first.
*/
public class SortingUtil {
    public static List sort(List inList, String column) {
        if (inList == null || inList.isEmpty()) return inList;
        ArrayList nullList = new ArrayList();
        // TreeMap keys must be mutually comparable; mixing key types, such as a String and an
        // Integer, throws ClassCastException, which is not caught here.
        TreeMap<Object, ArrayList<Object>> map = new TreeMap();

        Iterator iter = inList.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            Object key = null;
            try {
                key = PropertyUtils.getProperty(obj, column);
            } catch (Exception ex) {
                return inList; // unknown Column. no sorting.
            }

            if (key == null) {
                nullList.add(obj);
                continue;
            }

            // Lower-casing makes the order case-insensitive: keys "b", "A", null, "a" give the
            // null item, then "A" and "a" in input order, then "b".
            if (key instanceof String) key = ((String) key).toLowerCase();

            ArrayList<Object> aList = map.get(key);
            if (aList == null) {
                aList = new ArrayList();
                map.put(key, aList);
            }
            aList.add(obj);
        }

        // When every key was null the input list itself is returned, not a copy.
        if (map.size() == 0) return inList;

        ArrayList outList = new ArrayList(inList.size());
        outList.addAll(nullList);
        iter = map.values().iterator();
        while (iter.hasNext()) {
            ArrayList<Object> aList = (ArrayList<Object>) iter.next();
            outList.addAll(aList);
        }
        return outList;
    }

    public static List sortByLength(List inList, String column) {
        if (inList == null || inList.isEmpty()) return inList;
        ArrayList nullList = new ArrayList();
        TreeMap<Object, ArrayList<Object>> map = new TreeMap();

        Iterator iter = inList.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            Object key = null;
            try {
                key = PropertyUtils.getProperty(obj, column);
            } catch (Exception ex) {
                return inList; // unknown Column. no sorting.
            }

            if (key == null) {
                nullList.add(obj);
                continue;
            }

            // A single non-String value stops the whole sort and returns the input unchanged.
            if (!(key instanceof String)) return inList;
            // Example: "abc", "x", "de" come out as "x", "de", "abc"; equal lengths keep input
            // order.
            Integer length = ((String) key).length();

            ArrayList<Object> aList = map.get(length);
            if (aList == null) {
                aList = new ArrayList();
                map.put(length, aList);
            }
            aList.add(obj);
        }

        if (map.size() == 0) return inList;

        ArrayList outList = new ArrayList(inList.size());
        outList.addAll(nullList);
        iter = map.values().iterator();
        while (iter.hasNext()) {
            ArrayList<Object> aList = (ArrayList<Object>) iter.next();
            outList.addAll(aList);
        }
        return outList;
    }

    public static List reverse(List inList) {
        int size = inList.size();
        ArrayList outList = new ArrayList(size);
        Iterator iter = inList.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            // Inserting each item at the front builds a new list in reverse order; the input must
            // not be null.
            outList.add(0, obj);
        }

        return outList;
    }
}
