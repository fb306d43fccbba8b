package alnenor.desktop.view.popup.export;

import java.util.ArrayList;
import java.util.List;

/**
 * What CsvExport writes: optional header lines, then a title row, then one row per item of the
 * list data holding the values of the named bean properties (dotted names follow relations).
 * Field names and titles are matched by index. Dates are written with the date format, a
 * SimpleDateFormat pattern.
 */
public class CsvModel {

    /**
     * Starts empty and is only filled through the live list from getHeaders.
     */
    private List<String> headers = new ArrayList<String>();
    private List<String> fieldNames = new ArrayList<String>();
    private List<String> fieldTitles = new ArrayList<String>();
    /**
     * Starts empty, so an export with no data set writes only headers and the title row.
     */
    private List<?> listData = new ArrayList<Object>();
    /**
     * Day, month, then four-digit year; setDateFormat replaces the whole pattern.
     */
    private String dateFormat = "dd/MM/yyyy";


    /**
     * The live list, so lines can be added to it; empty unless some are.
     */
    public List<String> getHeaders() {
        return headers;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Keeps the given list itself. It must line up index by index with fieldTitles, one title per
     * name.
     */
    public void setFieldNames(List<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public List<String> getFieldTitles() {
        return fieldTitles;
    }

    public void setFieldTitles(List<String> fieldTitles) {
        this.fieldTitles = fieldTitles;
    }

    public List<?> getListData() {
        return listData;
    }

    public void setListData(List<?> listData) {
        this.listData = listData;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
