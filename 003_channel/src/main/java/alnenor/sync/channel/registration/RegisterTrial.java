package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for registerTrial complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="registerTrial">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameter" type="{http://registration.channel.sync.alnenor/}trailRegistrationRequest" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registerTrial", propOrder = {
        "parameter"
})
public class RegisterTrial {

    // Holds the registerTrial argument, a TrailRegistrationRequest, and is named "parameter" to
    // match the @WebParam. Null is allowed.
    protected TrailRegistrationRequest parameter;

    /**
     * Gets the value of the parameter property.
     *
     * @return possible object is {@link TrailRegistrationRequest }
     */
    public TrailRegistrationRequest getParameter() {
        // Returns null when the element was absent.
        return parameter;
    }

    /**
     * Sets the value of the parameter property.
     *
     * @param value allowed object is {@link TrailRegistrationRequest }
     */
    public void setParameter(TrailRegistrationRequest value) {
        this.parameter = value;
    }

}
