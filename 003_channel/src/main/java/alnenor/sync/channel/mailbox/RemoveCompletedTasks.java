package alnenor.sync.channel.mailbox;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for removeCompletedTasks complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="removeCompletedTasks">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="sessionId" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         <element name="taskIds" type="{http://www.w3.org/2001/XMLSchema}integer" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "removeCompletedTasks", propOrder = { "sessionId", "taskIds" })
public class RemoveCompletedTasks {

    // Held as a JAXBElement rather than a bare array so that an absent sessionId (null field) can
    // be told apart from one present but empty; minOccurs is zero.
    @XmlElementRef(name = "sessionId", type = JAXBElement.class)
    protected JAXBElement<byte[]> sessionId;
    // No setter exists; callers fill this through the getter. Task ids are arbitrary-size
    // integers, so BigInteger avoids overflow of long.
    protected List<BigInteger> taskIds;

    /**
     * Gets the value of the sessionId property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link byte[]
     *         }{@code >}
     * 
     */
    public JAXBElement<byte[]> getSessionId() {
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link byte[]
     *            }{@code >}
     * 
     */
    public void setSessionId(JAXBElement<byte[]> value) {
        this.sessionId = value;
    }

    /**
     * Gets the value of the taskIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the taskIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTaskIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BigInteger }
     * 
     * 
     */
    public List<BigInteger> getTaskIds() {
        // Created lazily so an absent list in the XML reads as empty, never null; the same list is
        // returned on every later call.
        if (taskIds == null) {
            taskIds = new ArrayList<BigInteger>();
        }
        return this.taskIds;
    }

}
