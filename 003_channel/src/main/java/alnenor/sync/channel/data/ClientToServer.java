package alnenor.sync.channel.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binding; sessionId is written before buffers as listed in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "clientToServer", propOrder = {
    "sessionId",
    "buffers"
})
public class ClientToServer {

    // Build with ObjectFactory.createClientToServerSessionId; a null wrapper leaves the element
    // out, which differs from a nil value.
    @XmlElementRef(name = "sessionId", type = JAXBElement.class)
    protected JAXBElement<byte[]> sessionId;
    // Null until first accessed or unmarshalled; no setter exists, so callers change the list
    // returned by getBuffers.
    protected List<SyncBuffer> buffers;

    /**
     * Gets the value of the sessionId property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public JAXBElement<byte[]> getSessionId() {
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public void setSessionId(JAXBElement<byte[]> value) {
        this.sessionId = value;
    }

    /**
     * Gets the value of the buffers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the buffers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBuffers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SyncBuffer }
     * 
     * 
     */
    public List<SyncBuffer> getBuffers() {
        // Never returns null; an empty list writes no buffers elements.
        if (buffers == null) {
            buffers = new ArrayList<SyncBuffer>();
        }
        return this.buffers;
    }

}
