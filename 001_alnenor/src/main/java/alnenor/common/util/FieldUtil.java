package alnenor.common.util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Date;

import javax.persistence.Column;

/**
 * Checks form input against the @Column of the entity field that will hold it, and converts it to
 * the field's type. Failures are plain Exceptions whose message names the field by the label
 * passed in, so callers can show it as it is.
 */
public class FieldUtil {

    public static FieldDesc getFieldDesc(Class entity, String fieldName) throws Exception {
        return new FieldDesc(getColumn(entity, fieldName));
    }

    /**
     * The text is trimmed first. Empty text returns "" for a String field and null for a Short or
     * Integer field; anything else returns the text itself.
     */
    public static Object validate(Class entity, String fieldName, String value, String label) throws Exception {
        Field field = getField(entity, fieldName);
        // Not required here, so empty text fails only when the column is not nullable.
        String text = checkText(field.getAnnotation(Column.class), value, label, false);
        Class type = field.getType();
        if (type == String.class) {
            return text;
        }
        // Empty text reaches this point only for a nullable column, and a number field then gets
        // null.
        if (text.length() == 0) {
            return null;
        }
        try {
            if (type == Short.class) {
                // Short.valueOf also rejects numbers outside -32768 to 32767, so "40000" is
                // reported as "must be a number".
                return Short.valueOf(text);
            } else if (type == Integer.class) {
                return Integer.valueOf(text);
            }
        } catch (NumberFormatException ex) {
            throw new Exception(label + " must be a number");
        }
        // Field types other than Short and Integer get the trimmed text back unconverted.
        return text;
    }

    public static Object validate(Class entity, String fieldName, Date value, String label) throws Exception {
        // Only nullability is checked, as a Date has no text length.
        if (value == null && !getColumn(entity, fieldName).nullable()) {
            throw new Exception(label + " is required");
        }
        return value;
    }

    public static Object validate(Class entity, String fieldName, String value, String label,
            DecimalFormat format) throws Exception {
        // Not required: empty text passes wherever the column allows null.
        return validate(entity, fieldName, value, label, format, false);
    }

    /**
     * Parses the whole text with the format and returns a BigDecimal, or null for empty text.
     * Required means the text may not be empty even where the column allows null. Where the
     * column gives a precision, the number is rounded half up to the column's scale and may have
     * at most precision - scale integer digits; for example 12345.678 fails a (6, 2) column.
     */
    public static Object validate(Class entity, String fieldName, String value, String label,
            DecimalFormat format, boolean required) throws Exception {
        Column column = getColumn(entity, fieldName);
        String text = checkText(column, value, label, required);
        if (text.length() == 0) {
            return null;
        }

        // This parse does not throw. A null result, or an index short of the end, marks bad text;
        // for example "12abc" stops at index 2.
        ParsePosition pos = new ParsePosition(0);
        Number number = format.parse(text, pos);
        BigDecimal result;
        try {
            if (number == null || pos.getIndex() != text.length()) {
                throw new NumberFormatException(text);
            }
            // Going through toString keeps the printed digits of a Double, so 0.1 stays 0.1 rather
            // than its binary expansion.
            result = number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
        } catch (NumberFormatException ex) {
            // also the infinity and NaN a DecimalFormat can return as a Double
            throw new Exception(label + " must be a number");
        }

        if (column.precision() > 0) {
            // Rounding comes before the size check, so 9999.995 in a (6, 2) column becomes
            // 10000.00 and then fails as too large.
            result = result.setScale(column.scale(), RoundingMode.HALF_UP);
            // precision - scale counts integer digits: 1234.50 gives 6 - 2 = 4. A fraction such as
            // 0.05 gives 1 - 2 = -1 and always passes.
            if (result.precision() - result.scale() > column.precision() - column.scale()) {
                throw new Exception(label + " is too large");
            }
        }
        return result;
    }

    /**
     * Turns every run of white space, line breaks included, into one space and trims the ends.
     */
    public static String squeezeSpace(String text) {
        return squeezeSpaceNoTrim(text).trim();
    }

    /**
     * As squeezeSpace, but a leading or trailing space stays.
     */
    public static String squeezeSpaceNoTrim(String text) {
        // \s covers space, tab, line feed, carriage return, form feed and vertical tab. A
        // non-breaking space is kept, and null text throws NullPointerException.
        return text.replaceAll("\\s+", " ");
    }

    /**
     * Trims the value (null counts as empty) and checks it against the column: empty text is
     * refused when the column is not nullable or the caller requires it, and text longer than the
     * column length is refused whatever the field's type.
     */
    private static String checkText(Column column, String value, String label, boolean required) throws Exception {
        String text = value == null ? "" : value.trim();
        if (text.length() == 0 && (required || !column.nullable())) {
            throw new Exception(label + " is required");
        }
        // The length counts characters of the trimmed text, also for number fields. A column of
        // length 4 takes "9999" but not "10000".
        if (text.length() > column.length()) {
            throw new Exception(label + " cannot be longer than " + column.length() + " characters");
        }
        return text;
    }

    private static Column getColumn(Class entity, String fieldName) throws Exception {
        return getField(entity, fieldName).getAnnotation(Column.class);
    }

    /**
     * Looks in the class and then its superclasses, so inherited columns such as
     * LineItemEntity.description are found from LineItemTimeEntity.
     */
    private static Field getField(Class entity, String fieldName) throws Exception {
        for (Class cls = entity; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                if (field.isAnnotationPresent(Column.class)) {
                    return field;
                }
                // A field of that name without @Column ends the search, even if a superclass
                // declares an annotated one.
                break;
            } catch (NoSuchFieldException ex) {
                // try the superclass
            }
        }
        throw new Exception("No column field " + fieldName + " in " + entity.getSimpleName());
    }
}
