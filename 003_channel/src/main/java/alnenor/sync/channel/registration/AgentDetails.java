package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for agentDetails complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="agentDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="abbr" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="address1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="address2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bizName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cityTown" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="country" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="email" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="firstName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lastName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="logo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mobArea" type="{http://www.w3.org/2001/XMLSchema}short" minOccurs="0"/>
 *         &lt;element name="mobCoun" type="{http://www.w3.org/2001/XMLSchema}short" minOccurs="0"/>
 *         &lt;element name="mobile" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="phArea" type="{http://www.w3.org/2001/XMLSchema}short" minOccurs="0"/>
 *         &lt;element name="phCoun" type="{http://www.w3.org/2001/XMLSchema}short" minOccurs="0"/>
 *         &lt;element name="phone" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="postalCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="suburb" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tradingAs" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "agentDetails", propOrder = {
        "abbr",
        "address1",
        "address2",
        "bizName",
        "cityTown",
        "country",
        "email",
        "firstName",
        "lastName",
        "logo",
        "mobArea",
        "mobCoun",
        "mobile",
        "phArea",
        "phCoun",
        "phone",
        "postalCode",
        "suburb",
        "tradingAs",
        "version"
})
public class AgentDetails {

    // Every element is optional, so each field may be null after unmarshalling. The numeric fields
    // are boxed (Short, Integer) for that reason: a primitive could not tell an absent element
    // from zero.
    protected String abbr;
    protected String address1;
    protected String address2;
    protected String bizName;
    protected String cityTown;
    protected String country;
    protected String email;
    protected String firstName;
    protected String lastName;
    protected String logo;
    // mobArea, mobCoun, phArea and phCoun are xs:short, limited to -32768..32767, and are held as
    // numbers. A number keeps no leading zeros, so an area code written "02" is sent as 2.
    protected Short mobArea;
    protected Short mobCoun;
    // mobile and phone are xs:int, limited to -2147483648..2147483647. A ten-digit value such as
    // 4000000000 does not fit, and leading zeros are lost as with the area fields.
    protected Integer mobile;
    protected Short phArea;
    protected Short phCoun;
    protected Integer phone;
    protected String postalCode;
    protected String suburb;
    protected String tradingAs;
    // version is the last element in propOrder. JAXB writes the elements in exactly the order of
    // that list, so a field added to the class must also be added there.
    protected String version;

    /**
     * Gets the value of the abbr property.
     *
     * @return possible object is {@link String }
     */
    public String getAbbr() {
        // All getters return the stored reference or null and do no checks. Validation, if any, is
        // left to the caller or the service.
        return abbr;
    }

    /**
     * Sets the value of the abbr property.
     *
     * @param value allowed object is {@link String }
     */
    public void setAbbr(String value) {
        this.abbr = value;
    }

    /**
     * Gets the value of the address1 property.
     *
     * @return possible object is {@link String }
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * Sets the value of the address1 property.
     *
     * @param value allowed object is {@link String }
     */
    public void setAddress1(String value) {
        this.address1 = value;
    }

    /**
     * Gets the value of the address2 property.
     *
     * @return possible object is {@link String }
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * Sets the value of the address2 property.
     *
     * @param value allowed object is {@link String }
     */
    public void setAddress2(String value) {
        this.address2 = value;
    }

    /**
     * Gets the value of the bizName property.
     *
     * @return possible object is {@link String }
     */
    public String getBizName() {
        return bizName;
    }

    /**
     * Sets the value of the bizName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setBizName(String value) {
        this.bizName = value;
    }

    /**
     * Gets the value of the cityTown property.
     *
     * @return possible object is {@link String }
     */
    public String getCityTown() {
        return cityTown;
    }

    /**
     * Sets the value of the cityTown property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCityTown(String value) {
        this.cityTown = value;
    }

    /**
     * Gets the value of the country property.
     *
     * @return possible object is {@link String }
     */
    public String getCountry() {
        return country;
    }

    /**
     * Sets the value of the country property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCountry(String value) {
        this.country = value;
    }

    /**
     * Gets the value of the email property.
     *
     * @return possible object is {@link String }
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     *
     * @param value allowed object is {@link String }
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the firstName property.
     *
     * @return possible object is {@link String }
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the lastName property.
     *
     * @return possible object is {@link String }
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the logo property.
     *
     * @return possible object is {@link String }
     */
    public String getLogo() {
        return logo;
    }

    /**
     * Sets the value of the logo property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLogo(String value) {
        this.logo = value;
    }

    /**
     * Gets the value of the mobArea property.
     *
     * @return possible object is {@link Short }
     */
    public Short getMobArea() {
        // Unboxing a null Short to short throws NullPointerException, so check for null before
        // using the value as a primitive.
        return mobArea;
    }

    /**
     * Sets the value of the mobArea property.
     *
     * @param value allowed object is {@link Short }
     */
    public void setMobArea(Short value) {
        this.mobArea = value;
    }

    /**
     * Gets the value of the mobCoun property.
     *
     * @return possible object is {@link Short }
     */
    public Short getMobCoun() {
        return mobCoun;
    }

    /**
     * Sets the value of the mobCoun property.
     *
     * @param value allowed object is {@link Short }
     */
    public void setMobCoun(Short value) {
        this.mobCoun = value;
    }

    /**
     * Gets the value of the mobile property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getMobile() {
        // The same unboxing rule applies to mobile and phone, which are Integer.
        return mobile;
    }

    /**
     * Sets the value of the mobile property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setMobile(Integer value) {
        this.mobile = value;
    }

    /**
     * Gets the value of the phArea property.
     *
     * @return possible object is {@link Short }
     */
    public Short getPhArea() {
        return phArea;
    }

    /**
     * Sets the value of the phArea property.
     *
     * @param value allowed object is {@link Short }
     */
    public void setPhArea(Short value) {
        this.phArea = value;
    }

    /**
     * Gets the value of the phCoun property.
     *
     * @return possible object is {@link Short }
     */
    public Short getPhCoun() {
        return phCoun;
    }

    /**
     * Sets the value of the phCoun property.
     *
     * @param value allowed object is {@link Short }
     */
    public void setPhCoun(Short value) {
        this.phCoun = value;
    }

    /**
     * Gets the value of the phone property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getPhone() {
        return phone;
    }

    /**
     * Sets the value of the phone property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setPhone(Integer value) {
        this.phone = value;
    }

    /**
     * Gets the value of the postalCode property.
     *
     * @return possible object is {@link String }
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Sets the value of the postalCode property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    /**
     * Gets the value of the suburb property.
     *
     * @return possible object is {@link String }
     */
    public String getSuburb() {
        return suburb;
    }

    /**
     * Sets the value of the suburb property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSuburb(String value) {
        this.suburb = value;
    }

    /**
     * Gets the value of the tradingAs property.
     *
     * @return possible object is {@link String }
     */
    public String getTradingAs() {
        return tradingAs;
    }

    /**
     * Sets the value of the tradingAs property.
     *
     * @param value allowed object is {@link String }
     */
    public void setTradingAs(String value) {
        this.tradingAs = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
