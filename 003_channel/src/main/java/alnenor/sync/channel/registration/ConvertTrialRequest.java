package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for convertTrialRequest complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="convertTrialRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="serial" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sessionId" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "convertTrialRequest", propOrder = {
        "serial",
        "sessionId"
})
public class ConvertTrialRequest {

    // serial is an optional string, so null means the element is left out of the message.
    protected String serial;
    // sessionId is xs:base64Binary. JAXB handles the base64 encoding and decoding, so this field
    // holds the raw bytes.
    protected byte[] sessionId;

    /**
     * Gets the value of the serial property.
     *
     * @return possible object is {@link String }
     */
    public String getSerial() {
        return serial;
    }

    /**
     * Sets the value of the serial property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSerial(String value) {
        this.serial = value;
    }

    /**
     * Gets the value of the sessionId property.
     *
     * @return possible object is byte[]
     */
    public byte[] getSessionId() {
        // Returns the held array itself, not a copy.
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     *
     * @param value allowed object is byte[]
     */
    public void setSessionId(byte[] value) {
        // The cast does nothing. The caller's array is stored as given, so later changes to it by
        // the caller show up here.
        this.sessionId = ((byte[]) value);
    }

}
