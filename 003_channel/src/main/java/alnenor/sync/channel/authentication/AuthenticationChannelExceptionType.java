package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for authenticationChannelExceptionType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="authenticationChannelExceptionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN"/>
 *     &lt;enumeration value="SESSION_MANAGEMENT_ERROR"/>
 *     &lt;enumeration value="IDENTITY_MANAGEMENT_ERROR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "authenticationChannelExceptionType")
@XmlEnum
public enum AuthenticationChannelExceptionType {

    /**
     * The constant names are the XML values, so renaming one changes the wire format.
     */
    UNKNOWN,
    SESSION_MANAGEMENT_ERROR,
    IDENTITY_MANAGEMENT_ERROR;

    /**
     * Returns the constant name, which is also its XML value, for example "UNKNOWN".
     */
    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for any string that is not an exact, case-sensitive constant
     * name, and NullPointerException for null.
     */
    public static AuthenticationChannelExceptionType fromValue(String v) {
        return valueOf(v);
    }

}
