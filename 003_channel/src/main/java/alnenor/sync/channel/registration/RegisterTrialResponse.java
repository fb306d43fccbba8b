package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for registerTrialResponse complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="registerTrialResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://registration.channel.sync.alnenor/}registrationResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registerTrialResponse", propOrder = {
        "_return"
})
public class RegisterTrialResponse {

    // The field is renamed from the keyword "return" and mapped back with @XmlElement. propOrder
    // lists the Java name "_return".
    @XmlElement(name = "return")
    protected RegistrationResponse _return;

    /**
     * Gets the value of the return property.
     *
     * @return possible object is {@link RegistrationResponse }
     */
    public RegistrationResponse getReturn() {
        // Returns null when the service sent no return element.
        return _return;
    }

    /**
     * Sets the value of the return property.
     *
     * @param value allowed object is {@link RegistrationResponse }
     */
    public void setReturn(RegistrationResponse value) {
        this._return = value;
    }

}
