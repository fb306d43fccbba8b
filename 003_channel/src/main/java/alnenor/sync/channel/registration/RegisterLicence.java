package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for registerLicence complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="registerLicence">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameter" type="{http://registration.channel.sync.alnenor/}serialRegistrationRequest" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registerLicence", propOrder = {
        "parameter"
})
public class RegisterLicence {

    // Holds the registerLicence argument and is named "parameter" to match the @WebParam. Null is
    // allowed, because the element is optional.
    protected SerialRegistrationRequest parameter;

    /**
     * Gets the value of the parameter property.
     *
     * @return possible object is {@link SerialRegistrationRequest }
     */
    public SerialRegistrationRequest getParameter() {
        // Returns null when the element was absent.
        return parameter;
    }

    /**
     * Sets the value of the parameter property.
     *
     * @param value allowed object is {@link SerialRegistrationRequest }
     */
    public void setParameter(SerialRegistrationRequest value) {
        this.parameter = value;
    }

}
