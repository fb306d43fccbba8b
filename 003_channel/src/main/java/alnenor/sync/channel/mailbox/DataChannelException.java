package alnenor.sync.channel.mailbox;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataChannelException complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DataChannelException">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="type" type="{http://mailbox.channel.sync.alnenor/}dataChannelExceptionType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataChannelException", propOrder = {
    "message",
    "type"
})
public class DataChannelException {

    // Both fields are optional in the schema, so either may be null on a received fault.
    protected String message;
    // Null when the fault carried no type, which is a different case from UNKNOWN.
    protected DataChannelExceptionType type;

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        // May be null, as the element has minOccurs 0.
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
        // This is the fault bean's message, kept apart from the Java exception message.
        this.message = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link DataChannelExceptionType }
     *     
     */
    public DataChannelExceptionType getType() {
        // Callers should handle null as well as each enum constant.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link DataChannelExceptionType }
     *     
     */
    public void setType(DataChannelExceptionType value) {
        // Null omits the type element.
        this.type = value;
    }

}
