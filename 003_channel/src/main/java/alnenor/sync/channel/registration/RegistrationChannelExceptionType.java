package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for registrationChannelExceptionType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="registrationChannelExceptionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="UNKNOWN"/>
 *     &lt;enumeration value="SERIAL_INVALID"/>
 *     &lt;enumeration value="INVALID_AGENT_DETAILS"/>
 *     &lt;enumeration value="SESSION_ERROR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "registrationChannelExceptionType")
@XmlEnum
public enum RegistrationChannelExceptionType {

    /**
     * The constant names are exactly the XML enumeration strings, so renaming a constant changes
     * what goes over the wire.
     */
    UNKNOWN,
    SERIAL_INVALID,
    INVALID_AGENT_DETAILS,
    SESSION_ERROR;

    public String value() {
        // The XML value is the constant's name.
        return name();
    }

    public static RegistrationChannelExceptionType fromValue(String v) {
        // valueOf throws IllegalArgumentException for an unknown string and NullPointerException
        // for null. The match is case-sensitive, so "unknown" fails.
        return valueOf(v);
    }

}
