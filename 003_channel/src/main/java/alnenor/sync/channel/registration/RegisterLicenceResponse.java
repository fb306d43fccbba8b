package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for registerLicenceResponse complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="registerLicenceResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://registration.channel.sync.alnenor/}serialRegistrationResult" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registerLicenceResponse", propOrder = {
        "_return"
})
public class RegisterLicenceResponse {

    // The element is named "return", which Java cannot use as a field name, so the field is
    // _return. propOrder must list "_return".
    @XmlElement(name = "return")
    protected SerialRegistrationResult _return;

    /**
     * Gets the value of the return property.
     *
     * @return possible object is {@link SerialRegistrationResult }
     */
    public SerialRegistrationResult getReturn() {
        // Returns null when the service sent no result element.
        return _return;
    }

    /**
     * Sets the value of the return property.
     *
     * @param value allowed object is {@link SerialRegistrationResult }
     */
    public void setReturn(SerialRegistrationResult value) {
        this._return = value;
    }

}
