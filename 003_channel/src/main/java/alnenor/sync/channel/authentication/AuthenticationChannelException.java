package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AuthenticationChannelException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AuthenticationChannelException">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="type" type="{http://authentication.channel.sync.alnenor/}authenticationChannelExceptionType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthenticationChannelException", propOrder = {
    "message",
    "type"
})
public class AuthenticationChannelException {

    // Optional text of the fault detail. It is null when the element is absent.
    protected String message;
    // Optional category of the fault. It is null when absent or, under lenient unmarshalling, when
    // the value is not one of the enum names.
    protected AuthenticationChannelExceptionType type;

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        // Reads the message carried in the fault detail, which can differ from the Java exception
        // message.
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
     *     {@link AuthenticationChannelExceptionType }
     *     
     */
    public AuthenticationChannelExceptionType getType() {
        // Callers should check for null before switching on this value.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthenticationChannelExceptionType }
     *     
     */
    public void setType(AuthenticationChannelExceptionType value) {
        // Stores the value as given. Null leaves the element out.
        this.type = value;
    }

}
