package alnenor.sync.channel.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB reads and writes them without calling the getters; the lazy
 * list creation in getEntities is skipped on marshalling. The XML children appear in the propOrder
 * sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "clearVault", propOrder = {
    "agencyId",
    "cert",
    "entities"
})
public class ClearVault {

    protected Long agencyId;
    // Wrapped in JAXBElement so an absent cert element (null wrapper) can be told apart from a
    // present but nil one. Build it with ObjectFactory.createClearVaultCert so the element name
    // and scope match.
    @XmlElementRef(name = "cert", type = JAXBElement.class)
    protected JAXBElement<byte[]> cert;
    // Stays null until getEntities is called or unmarshalling fills it.
    protected List<String> entities;

    /**
     * Gets the value of the agencyId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getAgencyId() {
        return agencyId;
    }

    /**
     * Sets the value of the agencyId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setAgencyId(Long value) {
        this.agencyId = value;
    }

    /**
     * Gets the value of the cert property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public JAXBElement<byte[]> getCert() {
        return cert;
    }

    /**
     * Sets the value of the cert property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *     
     */
    public void setCert(JAXBElement<byte[]> value) {
        this.cert = value;
    }

    /**
     * Gets the value of the entities property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the entities property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEntities().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getEntities() {
        // Lazily creating the list means callers never see null, and an untouched list adds no
        // element to the XML.
        if (entities == null) {
            entities = new ArrayList<String>();
        }
        return this.entities;
    }

}
