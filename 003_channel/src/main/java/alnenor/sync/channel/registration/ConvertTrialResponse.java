package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for convertTrialResponse complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="convertTrialResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://registration.channel.sync.alnenor/}activationResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "convertTrialResponse", propOrder = {
        "_return"
})
public class ConvertTrialResponse {

    // "return" is a Java keyword, so the field is named _return and mapped back to the element
    // name "return" here. The propOrder entry uses the Java field name "_return", not the XML
    // name.
    @XmlElement(name = "return")
    protected ActivationResponse _return;

    /**
     * Gets the value of the return property.
     *
     * @return possible object is {@link ActivationResponse }
     */
    public ActivationResponse getReturn() {
        // Returns null when the response held no return element.
        return _return;
    }

    /**
     * Sets the value of the return property.
     *
     * @param value allowed object is {@link ActivationResponse }
     */
    public void setReturn(ActivationResponse value) {
        this._return = value;
    }

}
