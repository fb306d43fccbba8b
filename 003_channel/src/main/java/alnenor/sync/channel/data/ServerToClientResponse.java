package alnenor.sync.channel.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper holding the single result of serverToClient.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serverToClientResponse", propOrder = {
    "_return"
})
public class ServerToClientResponse {

    // The field is named _return because return is a Java keyword; the XML element is still named
    // return.
    @XmlElement(name = "return")
    protected RecoverBuffer _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link RecoverBuffer }
     *     
     */
    public RecoverBuffer getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecoverBuffer }
     *     
     */
    public void setReturn(RecoverBuffer value) {
        this._return = value;
    }

}
