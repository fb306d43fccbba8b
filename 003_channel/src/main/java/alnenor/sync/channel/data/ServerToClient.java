package alnenor.sync.channel.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binding in the order version, serialNo, lastDataSet; each is an optional string and
 * null omits it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serverToClient", propOrder = {
    "version",
    "serialNo",
    "lastDataSet"
})
public class ServerToClient {

    protected String version;
    protected String serialNo;
    // Any format rules for this value are not enforced here.
    protected String lastDataSet;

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
     * Gets the value of the serialNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Sets the value of the serialNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSerialNo(String value) {
        this.serialNo = value;
    }

    /**
     * Gets the value of the lastDataSet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastDataSet() {
        return lastDataSet;
    }

    /**
     * Sets the value of the lastDataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastDataSet(String value) {
        this.lastDataSet = value;
    }

}
