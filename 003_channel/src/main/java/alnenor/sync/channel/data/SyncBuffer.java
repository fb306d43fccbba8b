package alnenor.sync.channel.data;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binding in the order queryType, syncObject, transId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "syncBuffer", propOrder = {
    "queryType",
    "syncObject",
    "transId"
})
public class SyncBuffer {

    // A primitive short, so it is always written and defaults to 0 when not set.
    protected short queryType;
    protected String syncObject;
    // BigInteger allows transaction ids of any size, with no long overflow; null leaves the
    // element out.
    protected BigInteger transId;

    /**
     * Gets the value of the queryType property.
     * 
     */
    public short getQueryType() {
        return queryType;
    }

    /**
     * Sets the value of the queryType property.
     * 
     */
    public void setQueryType(short value) {
        this.queryType = value;
    }

    /**
     * Gets the value of the syncObject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSyncObject() {
        return syncObject;
    }

    /**
     * Sets the value of the syncObject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSyncObject(String value) {
        this.syncObject = value;
    }

    /**
     * Gets the value of the transId property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getTransId() {
        return transId;
    }

    /**
     * Sets the value of the transId property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setTransId(BigInteger value) {
        this.transId = value;
    }

}
