package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for isEmailExisting complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="isEmailExisting">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isEmailExisting", propOrder = {
        "parameter"
})
public class IsEmailExisting {

    // This is the request wrapper for isEmailExisting. The email string is carried in an element
    // named "parameter" to match the @WebParam name.
    protected String parameter;

    /**
     * Gets the value of the parameter property.
     *
     * @return possible object is {@link String }
     */
    public String getParameter() {
        // May be null, because the element is optional.
        return parameter;
    }

    /**
     * Sets the value of the parameter property.
     *
     * @param value allowed object is {@link String }
     */
    public void setParameter(String value) {
        this.parameter = value;
    }

}
