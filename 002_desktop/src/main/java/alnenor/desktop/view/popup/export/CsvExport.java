/*
 * Turns a CsvModel into CSV text. Each header string is written as-is on its own line. Next comes
 * one quoted row of field titles, then one quoted row per data item, whose cells are read as bean
 * properties by field name. Cell values are rendered by getFieldValue and quoted by csvFormat, and
 * every row ends with a newline.
 */
package alnenor.desktop.view.popup.export;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class CsvExport {

    private CsvModel csvModel;
    /**
     * Created from the model's date format the first time a non-null value is seen, then reused
     * for every later date.
     */
    private SimpleDateFormat sdf;


    public CsvExport(CsvModel csvModel) {
        this.csvModel = csvModel;
    }


    public String export() {

        StringBuffer sbf = new StringBuffer(2048);

        List<String> headers = csvModel.getHeaders();
        for (String header : headers) {
            sbf.append(header);
            sbf.append("\n");
        }

        List<String> titles = csvModel.getFieldTitles();
        boolean isFirst = true;
        for (String title : titles) {
            if (isFirst) {

                sbf.append(csvFormat(title));
                isFirst = false;
            } else {

                sbf.append(",").append(csvFormat(title));
            }
        }
        sbf.append("\n");

        List<String> fields = csvModel.getFieldNames();

        for (Object item : csvModel.getListData()) {
            isFirst = true;
            for (String name : fields) {
                if (isFirst) {
                    sbf.append(csvFormat(getFieldValue(item, name)));
                    isFirst = false;
                } else {
                    sbf.append(",").append(
                            csvFormat(getFieldValue(item, name)));
                }
            }

            sbf.append("\n");
        }
        return sbf.toString();
    }


    private String getFieldValue(Object obj, String colName) {
        String value = "";
        Object valueObj = null;

        try {
            // A property that cannot be read, for any reason, yields an empty cell instead of
            // stopping the export.
            valueObj = PropertyUtils.getProperty(obj, colName);
        } catch (Exception ex) {
            // swallow
        }

        if (valueObj == null) {
            return value;
        }

        if (sdf == null) {
            sdf = new SimpleDateFormat(csvModel.getDateFormat());
        }

        // Dates use the model's format, Booleans become Yes or No, and any other value uses
        // toString.
        if (isDate(valueObj)) {
            Date date = (Date) valueObj;
            value = sdf.format(date);
        } else if (valueObj instanceof Boolean) {
            value = ((Boolean) valueObj).booleanValue() ? "Yes" : "No";

        } else {
            value = valueObj.toString();
        }

        return value;
    }


    private boolean isDate(Object obj) {
        String[] dateClass =
                new String[] {"java.util.Date", "java.sql.Timestamp",
                        "java.sql.Date"};
        // Matches exact class names, so a Date subclass not listed here falls through to toString.
        String className = obj.getClass().getName();

        for (int i = 0; i < dateClass.length; i++) {
            if (dateClass[i].equals(className)) {
                return true;
            }
        }
        return false;
    }


    private StringBuffer csvFormat(String in) {
        String out = in;
        StringBuffer outBf = new StringBuffer(2048);
        // Doubles each quote and wraps the whole value in quotes. For example, He said "hi"
        // becomes "He said ""hi""", and commas inside stay in one cell.
        out = out.replaceAll("\"", "\"\"");
        outBf.append("\"").append(out).append("\"");
        return outBf;

    }
}
