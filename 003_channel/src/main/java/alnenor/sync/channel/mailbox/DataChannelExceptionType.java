package alnenor.sync.channel.mailbox;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataChannelExceptionType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="dataChannelExceptionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN"/>
 *     &lt;enumeration value="SESSION_MANAGEMENT_ERROR"/>
 *     &lt;enumeration value="IDENTITY_MANAGEMENT_ERROR"/>
 *     &lt;enumeration value="TRANSACTION_ERROR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "dataChannelExceptionType")
@XmlEnum
public enum DataChannelExceptionType {

    /**
     * The constant names are the XML values, so renaming one changes the wire format.
     */
    UNKNOWN,
    SESSION_MANAGEMENT_ERROR,
    IDENTITY_MANAGEMENT_ERROR,
    TRANSACTION_ERROR;

    /**
     * Returns the constant name, which is the same string used in XML.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any string that is not an exact constant name,
     * and NullPointerException for null.
     */
    public static DataChannelExceptionType fromValue(String v) {
        return valueOf(v);
    }

}
