package alnenor.sync.channel.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binding in the order agencyId, version, errId, details; null fields are left out of
 * the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reportError", propOrder = {
    "agencyId",
    "version",
    "errId",
    "details"
})
public class ReportError {

    // Boxed Long, so an unset id is null and no element is written, not 0.
    protected Long agencyId;
    protected String version;
    // A free string, not a DataChannelExceptionType.
    protected String errId;
    protected String details;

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
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the errId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrId() {
        return errId;
    }

    /**
     * Sets the value of the errId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrId(String value) {
        this.errId = value;
    }

    /**
     * Gets the value of the details property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDetails() {
        return details;
    }

    /**
     * Sets the value of the details property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDetails(String value) {
        this.details = value;
    }

}
