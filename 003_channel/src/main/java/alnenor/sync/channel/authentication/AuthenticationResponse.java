package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for authenticationResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="authenticationResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="franchised" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="inTrial" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="liveLinked" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="mailboxDelay" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="mobileEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="purgeDelay" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="sessionId" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="syncDelay" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="vaultEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticationResponse", propOrder = {
    "franchised",
    "inTrial",
    "liveLinked",
    "mailboxDelay",
    "mobileEnabled",
    "purgeDelay",
    "sessionId",
    "syncDelay",
    "vaultEnabled"
})
public class AuthenticationResponse {

    // Primitive fields are required in the schema, and a missing element unmarshals to false or 0.
    protected boolean franchised;
    protected boolean inTrial;
    protected boolean liveLinked;
    // The schema gives no unit for this value.
    protected long mailboxDelay;
    protected boolean mobileEnabled;
    protected long purgeDelay;
    // The only optional field in this response. It may be null, and it is passed as the argument
    // to refreashSession.
    protected byte[] sessionId;
    protected long syncDelay;
    protected boolean vaultEnabled;

    /**
     * Gets the value of the franchised property.
     * 
     */
    public boolean isFranchised() {
        return franchised;
    }

    /**
     * Sets the value of the franchised property.
     * 
     */
    public void setFranchised(boolean value) {
        this.franchised = value;
    }

    /**
     * Gets the value of the inTrial property.
     * 
     */
    public boolean isInTrial() {
        return inTrial;
    }

    /**
     * Sets the value of the inTrial property.
     * 
     */
    public void setInTrial(boolean value) {
        this.inTrial = value;
    }

    /**
     * Gets the value of the liveLinked property.
     * 
     */
    public boolean isLiveLinked() {
        return liveLinked;
    }

    /**
     * Sets the value of the liveLinked property.
     * 
     */
    public void setLiveLinked(boolean value) {
        this.liveLinked = value;
    }

    /**
     * Gets the value of the mailboxDelay property.
     * 
     */
    public long getMailboxDelay() {
        // Defaults to 0 when the element is absent.
        return mailboxDelay;
    }

    /**
     * Sets the value of the mailboxDelay property.
     * 
     */
    public void setMailboxDelay(long value) {
        this.mailboxDelay = value;
    }

    /**
     * Gets the value of the mobileEnabled property.
     * 
     */
    public boolean isMobileEnabled() {
        return mobileEnabled;
    }

    /**
     * Sets the value of the mobileEnabled property.
     * 
     */
    public void setMobileEnabled(boolean value) {
        this.mobileEnabled = value;
    }

    /**
     * Gets the value of the purgeDelay property.
     * 
     */
    public long getPurgeDelay() {
        return purgeDelay;
    }

    /**
     * Sets the value of the purgeDelay property.
     * 
     */
    public void setPurgeDelay(long value) {
        this.purgeDelay = value;
    }

    /**
     * Gets the value of the sessionId property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getSessionId() {
        // Returns the internal array, not a copy.
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setSessionId(byte[] value) {
        // Stores the caller's array without copying it.
        this.sessionId = ((byte[]) value);
    }

    /**
     * Gets the value of the syncDelay property.
     * 
     */
    public long getSyncDelay() {
        return syncDelay;
    }

    /**
     * Sets the value of the syncDelay property.
     * 
     */
    public void setSyncDelay(long value) {
        this.syncDelay = value;
    }

    /**
     * Gets the value of the vaultEnabled property.
     * 
     */
    public boolean isVaultEnabled() {
        return vaultEnabled;
    }

    /**
     * Sets the value of the vaultEnabled property.
     * 
     */
    public void setVaultEnabled(boolean value) {
        this.vaultEnabled = value;
    }

}
