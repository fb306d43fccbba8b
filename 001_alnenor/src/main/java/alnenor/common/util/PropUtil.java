/*
 * Loads version_<code>.properties resources found beside this class and answers key lookups.
 * Lookups use either the shared set merged from every load or, for locale labels, the set of one
 * named version code. A lookup by version code loads that file on first use.
 */
package alnenor.common.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Property lookups. "prop" is one shared object, so each init call loads more keys into it, while
 * every cached version code maps to its own object.
 */
public class PropUtil {
    private static Properties prop = new Properties();
    private static Map<String, Properties> countryProp = new HashMap<String, Properties>();

    public static void init(String versionCode) throws Exception {
        try {
            InputStream fis = PropUtil.class.getResourceAsStream("version_" + versionCode + ".properties");
            Properties p = new Properties();
            p.load(fis);
            // Merging into the shared set means a key loaded later overwrites the same key from an
            // earlier version file.
            prop.putAll(p);
            countryProp.put(versionCode, p);
        }
        catch (Exception ex) {
            throw new Exception("Cannot find system property file.");
        }
    }

    public static String get(String key) {
        if (prop == null) return "";
        // Returns null when no loaded file holds the key.
        return prop.getProperty(key);
    }

    public static String getFieldLabel(Class entity, String fieldName) {
        String key = "label.field." + entity.getSimpleName() + "." + fieldName;
        return get(key);
    }

    public static String getLocaleLabel(String propName) {
        String key = "label.locale." + propName;
        return get(key);
    }

    public static String getLocaleLabel(String versionCode, String propName) {
        try {
            Properties p = countryProp.get(versionCode);
            if (p == null) {
                init(versionCode);
                p = countryProp.get(versionCode);
            }
            String key = "label.locale." + propName;
            return p.getProperty(key);
        } catch(Exception ex) {
            // A missing resource or any other failure yields an empty string instead of an
            // exception.
            return "";
        }
    }
}
