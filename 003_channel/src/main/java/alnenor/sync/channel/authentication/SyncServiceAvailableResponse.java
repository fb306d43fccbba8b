package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for syncServiceAvailableResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="syncServiceAvailableResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://authentication.channel.sync.alnenor/}serviceAvailabilityResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncServiceAvailableResponse", propOrder = {
    "_return"
})
public class SyncServiceAvailableResponse {

    // The wire name is "return", a Java keyword, hence the field name _return.
    @XmlElement(name = "return")
    protected ServiceAvailabilityResponse _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceAvailabilityResponse }
     *     
     */
    public ServiceAvailabilityResponse getReturn() {
        // Null when the availability response has no return element.
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceAvailabilityResponse }
     *     
     */
    public void setReturn(ServiceAvailabilityResponse value) {
        // Stores the reference as given.
        this._return = value;
    }

}
