package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for serviceAvailabilityExceptionType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="serviceAvailabilityExceptionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="INTERNAL_SERVER_ERROR"/>
 *     &lt;enumeration value="DOWN_MAINTENANCE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "serviceAvailabilityExceptionType")
@XmlEnum
public enum ServiceAvailabilityExceptionType {

    /**
     * The constant names are the XML values, so renaming one breaks the wire format.
     */
    INTERNAL_SERVER_ERROR,
    DOWN_MAINTENANCE;

    /**
     * Returns the constant name, which is also its XML value.
     */
    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for unknown or mis-cased strings, and NullPointerException
     * for null.
     */
    public static ServiceAvailabilityExceptionType fromValue(String v) {
        return valueOf(v);
    }

}
