package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for authenticate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="authenticate">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameter" type="{http://authentication.channel.sync.alnenor/}authenticationRequest" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticate", propOrder = {
    "parameter"
})
public class Authenticate {

    // Holds the request body sent by authenticate. It may be null, because the schema marks the
    // element optional, and it is then left out of the XML.
    protected AuthenticationRequest parameter;

    /**
     * Gets the value of the parameter property.
     * 
     * @return
     *     possible object is
     *     {@link AuthenticationRequest }
     *     
     */
    public AuthenticationRequest getParameter() {
        // Returns the same object that was set or unmarshalled, not a copy.
        return parameter;
    }

    /**
     * Sets the value of the parameter property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthenticationRequest }
     *     
     */
    public void setParameter(AuthenticationRequest value) {
        // Stores the reference as given, so later edits to the request show in this wrapper.
        this.parameter = value;
    }

}
