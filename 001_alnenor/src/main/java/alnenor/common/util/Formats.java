/*
 * Holds shared, ready-built date and number formats as static constants, each pattern string kept
 * next to the formatter made from it. The static block switches every DecimalFormat to parse into
 * BigDecimal. The currency pattern takes its sign from PropUtil when the class is first
 * initialised.
 */
package alnenor.common.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Shared date and number formats. COMPACT_DATE and XERO_DATETIME use "HH", the 0-23 hour;
 * SYNC_DATETIME uses "h", the 1-12 hour, with the "a" am/pm marker.
 */
public class Formats {
    public static final String COMPACT_DATE =  "yyyyMMddHHmm";
    public static final DateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat(COMPACT_DATE);

    public static final String CAL_DATE =  "EEE dd/MM";
    public static final DateFormat CAL_DATE_FORMAT = new SimpleDateFormat(CAL_DATE);

    public static final String SUFFIX_DATE =  "_dd-MM-yyyy";
    public static final DateFormat SUFFIX_DATE_FORMAT = new SimpleDateFormat(SUFFIX_DATE);

    public static final String SIMPLE_DATE =  "dd/MM/yyyy";
    public static final DateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(SIMPLE_DATE);

    public static final String TINY_DATE =  "dd/MM/yy";
    public static final DateFormat TINY_DATE_FORMAT = new SimpleDateFormat(TINY_DATE);

    /**
     * Example: a time of 14:05 prints as "2:05PM" in an English locale, since "h" gives the 1-12
     * hour and "a" adds the marker with no space before it.
     */
    public static final String SYNC_DATETIME = "dd/MM/yyyy h:mma";
    public static final DateFormat SYNC_DATETIME_FORMAT = new SimpleDateFormat(SYNC_DATETIME);

    public static final String XERO_DATETIME = "yyyy-MM-dd'T'HH:mm:ss";
    public static final DateFormat XERO_DATETIME_FORMAT = new SimpleDateFormat(XERO_DATETIME);

    public static final String SHORT_DATE =  "d MMM, yyyy";
    public static final DateFormat SHORT_DATE_FORMAT = new SimpleDateFormat(SHORT_DATE);

    public static final String LONG_DATE =  "d MMMM, yyyy";
    public static final DateFormat LONG_DATE_FORMAT = new SimpleDateFormat(LONG_DATE);

    /**
     * The "%" suffix multiplies by 100 on format and divides on parse, so 0.125 prints as
     * "12.50%".
     */
    public static final String PERCENT_STRING = "#0.00%";
    public static final DecimalFormat PERCENT_FORMAT = new DecimalFormat(PERCENT_STRING);

    /**
     * The sign is read once, at class initialisation, so PropUtil.init must have loaded the
     * label.locale.currencySign key before Formats is first used; later init calls do not change
     * it.
     */
    public static final String CURRENCY_STRING = PropUtil.getLocaleLabel("currencySign") + "#,##0.00";
    public static final DecimalFormat CURRENCY_FORMAT = new DecimalFormat(CURRENCY_STRING);

    public static final String AMOUNT_STRING = "#,##0.00";
    public static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat(AMOUNT_STRING);

    public static final String INTEGER_STRING = "#,###";
    public static final DecimalFormat INTEGER_FORMAT = new DecimalFormat(INTEGER_STRING);

    /**
     * Example: 1234.56 prints as "1,234.6" and 5 prints as "5", since "#" digits are optional.
     */
    public static final String DECIMAL_STRING = "#,###.#";
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(DECIMAL_STRING);

    static {
        // Parsing then yields BigDecimal instead of Long or Double, so "1,234.56" comes back as
        // exactly 1234.56.
        PERCENT_FORMAT.setParseBigDecimal(true);
        CURRENCY_FORMAT.setParseBigDecimal(true);
        AMOUNT_FORMAT.setParseBigDecimal(true);
        INTEGER_FORMAT.setParseBigDecimal(true);
        DECIMAL_FORMAT.setParseBigDecimal(true);
    }
}
