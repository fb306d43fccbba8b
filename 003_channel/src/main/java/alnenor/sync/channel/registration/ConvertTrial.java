package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for convertTrial complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="convertTrial">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameter" type="{http://registration.channel.sync.alnenor/}convertTrialRequest" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "convertTrial", propOrder = {
        "parameter"
})
public class ConvertTrial {

    // This is the request wrapper for the convertTrial operation. Its single child element must be
    // named "parameter" to match the @WebParam name on RegistrationChannel.convertTrial.
    protected ConvertTrialRequest parameter;

    /**
     * Gets the value of the parameter property.
     *
     * @return possible object is {@link ConvertTrialRequest }
     */
    public ConvertTrialRequest getParameter() {
        // Returns null when the element was absent, since minOccurs="0".
        return parameter;
    }

    /**
     * Sets the value of the parameter property.
     *
     * @param value allowed object is {@link ConvertTrialRequest }
     */
    public void setParameter(ConvertTrialRequest value) {
        this.parameter = value;
    }

}
