package alnenor.sync.channel.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fault detail bean carried inside DataChannelException_Exception. Message precedes type in the
 * XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataChannelException", propOrder = {
    "message",
    "type"
})
public class DataChannelException {

    protected String message;
    // May be null when the fault detail carries no type element.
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
        this.type = value;
    }

}
