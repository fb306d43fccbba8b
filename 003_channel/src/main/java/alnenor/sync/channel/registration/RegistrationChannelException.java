package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RegistrationChannelException complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="RegistrationChannelException">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="type" type="{http://registration.channel.sync.alnenor/}registrationChannelExceptionType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegistrationChannelException", propOrder = {
        "message",
        "type"
})
public class RegistrationChannelException {

    // Both elements are optional, so message and type may be null in a received fault.
    protected String message;
    // An enum value that is not one of the four constants cannot be mapped and will not unmarshal
    // as a known type.
    protected RegistrationChannelExceptionType type;

    /**
     * Gets the value of the message property.
     *
     * @return possible object is {@link String }
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     *
     * @param value allowed object is {@link String }
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link RegistrationChannelExceptionType }
     */
    public RegistrationChannelExceptionType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link RegistrationChannelExceptionType }
     */
    public void setType(RegistrationChannelExceptionType value) {
        this.type = value;
    }

}
