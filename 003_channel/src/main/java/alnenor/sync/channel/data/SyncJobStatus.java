package alnenor.sync.channel.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for syncJobStatus complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="syncJobStatus">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sessionId" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="states" type="{http://data.channel.sync.alnenor/}jobState" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncJobStatus", propOrder = {
    "sessionId",
    "states"
})
public class SyncJobStatus {

    // JAXBElement rather than a bare byte[] lets an explicitly nil sessionId be told apart from
    // one that is absent.
    @XmlElementRef(name = "sessionId", type = JAXBElement.class)
    protected JAXBElement<byte[]> sessionId;
    // Null until getStates() is first called; an absent element and an empty list serialize the
    // same way.
    protected List<JobState> states;

    /**
     * Gets the value of the sessionId property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public JAXBElement<byte[]> getSessionId() {
        // Null means the sessionId element was absent.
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
        // Passing null drops the element from the serialized request.
        this.sessionId = value;
    }

    /**
     * Gets the value of the states property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the states property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobState }
     * 
     * 
     */
    public List<JobState> getStates() {
        // Lazy creation means callers never get null, though the field itself may still be null.
        if (states == null) {
            states = new ArrayList<JobState>();
        }
        return this.states;
    }

}
