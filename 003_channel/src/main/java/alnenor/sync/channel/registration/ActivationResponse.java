package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for activationResponse complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="activationResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cert" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="franchised" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="inTrial" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="liveLinked" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="mobileEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="vaultEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "activationResponse", propOrder = {
        "cert",
        "franchised",
        "inTrial",
        "liveLinked",
        "mobileEnabled",
        "vaultEnabled"
})
public class ActivationResponse {

    // With field access, JAXB binds these fields directly and writes them in propOrder. The five
    // booleans have no minOccurs="0", so they are always written; a false value cannot be told
    // apart from a missing one.
    protected byte[] cert;
    protected boolean franchised;
    protected boolean inTrial;
    protected boolean liveLinked;
    protected boolean mobileEnabled;
    protected boolean vaultEnabled;

    /**
     * Gets the value of the cert property.
     *
     * @return possible object is byte[]
     */
    public byte[] getCert() {
        // Returns the held array itself, so a caller that changes its bytes changes this object's
        // cert.
        return cert;
    }

    /**
     * Sets the value of the cert property.
     *
     * @param value allowed object is byte[]
     */
    public void setCert(byte[] value) {
        // The cast does nothing at runtime. The array is kept as given, not copied, and null is
        // allowed because cert has minOccurs="0".
        this.cert = ((byte[]) value);
    }

    /**
     * Gets the value of the franchised property.
     */
    public boolean isFranchised() {
        // Primitive booleans default to false, so an unset flag is sent as false, never left out.
        return franchised;
    }

    /**
     * Sets the value of the franchised property.
     */
    public void setFranchised(boolean value) {
        this.franchised = value;
    }

    /**
     * Gets the value of the inTrial property.
     */
    public boolean isInTrial() {
        return inTrial;
    }

    /**
     * Sets the value of the inTrial property.
     */
    public void setInTrial(boolean value) {
        this.inTrial = value;
    }

    /**
     * Gets the value of the liveLinked property.
     */
    public boolean isLiveLinked() {
        return liveLinked;
    }

    /**
     * Sets the value of the liveLinked property.
     */
    public void setLiveLinked(boolean value) {
        this.liveLinked = value;
    }

    /**
     * Gets the value of the mobileEnabled property.
     */
    public boolean isMobileEnabled() {
        return mobileEnabled;
    }

    /**
     * Sets the value of the mobileEnabled property.
     */
    public void setMobileEnabled(boolean value) {
        this.mobileEnabled = value;
    }

    /**
     * Gets the value of the vaultEnabled property.
     */
    public boolean isVaultEnabled() {
        return vaultEnabled;
    }

    /**
     * Sets the value of the vaultEnabled property.
     */
    public void setVaultEnabled(boolean value) {
        this.vaultEnabled = value;
    }

}
