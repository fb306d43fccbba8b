package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ServiceAvailabilityException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ServiceAvailabilityException">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="type" type="{http://authentication.channel.sync.alnenor/}serviceAvailabilityExceptionType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceAvailabilityException", propOrder = {
    "message",
    "type"
})
public class ServiceAvailabilityException {

    // Optional text of the fault detail. It is null when absent.
    protected String message;
    // Optional category of the fault. It is null when absent.
    protected ServiceAvailabilityExceptionType type;

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        // The message inside the fault detail, which is separate from the Java exception message.
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        // Stores the value as given. Null leaves the element out.
        this.message = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceAvailabilityExceptionType }
     *     
     */
    public ServiceAvailabilityExceptionType getType() {
        // Callers should check for null before switching on this value.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceAvailabilityExceptionType }
     *     
     */
    public void setType(ServiceAvailabilityExceptionType value) {
        // Stores the value as given.
        this.type = value;
    }

}
