/*
 * Maps one row of the SCUSTOMER table to a JPA entity. The entity holds a customer's name, contact
 * numbers, a physical and a billing address, a status byte and a many-to-one link to a group
 * entity. Three named queries find customers by exact name, by group, or by group and status
 * together. Plain getters and setters carry the column values, and four derived getters join
 * address fields into display lines. Equality and hashing rest only on the generated customerId,
 * so a new instance has a stable identity only after the database assigns that key.
 */
package alnenor.sync.entity.customer;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.sync.entity.group.SGroupEntity;

@Entity
@Table(name = "SCUSTOMER")
@NamedQueries({
// Each query compares with '=', so values must match exactly. findByGroup and findByStatus compare
// the groupId association, so their :groupId parameter must be an SGroupEntity instance, not a raw
// key value.
@NamedQuery(name = "SCustomerEntity.findByName", query = "SELECT c FROM SCustomerEntity c WHERE c.name = :name"), 
@NamedQuery(name = "SCustomerEntity.findByGroup", query = "SELECT c FROM SCustomerEntity c WHERE c.groupId = :groupId"), 
@NamedQuery(name = "SCustomerEntity.findByStatus", query = "SELECT c FROM SCustomerEntity c WHERE c.groupId = :groupId AND c.status = :status")
})
public class SCustomerEntity implements Serializable {
    // The key comes from a database identity column, so it stays null on a new instance until the
    // row is inserted. hashCode and equals read only this field.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_ID", nullable = false)
    private Long customerId;
    @Column(name = "NAME", length = 50, nullable = false)
    private String name;
    @Column(name = "EMAIL", length = 50)
    private String email;
    @Column(name = "DESCRIPTION", length = 255)
    private String description;
    // The field is a primitive byte, so an unset status is 0 rather than null and the non-null
    // column rule is always met.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    @Column(name = "STREET_PHYISICAL", length = 50)
    private String streetPhyisical;
    @Column(name = "SUBURB_PHYISICAL", length = 50)
    private String suburbPhyisical;
    @Column(name = "CITY_PHYISICAL", length = 50)
    private String cityPhyisical;
    @Column(name = "ZIPCODE_PHYISICAL", length = 10)
    private String zipCodePhyisical;
    @Column(name = "COUNTRY_PHYISICAL", length = 3)
    private String countryPhyisical;
    @Column(name = "STREET_BILLING", length = 50)
    private String streetBilling;
    @Column(name = "SUBURB_BILLING", length = 50)
    private String suburbBilling;
    @Column(name = "CITY_BILLING", length = 50)
    private String cityBilling;
    @Column(name = "ZIPCODE_BILLING", length = 10)
    private String zipCodeBilling;
    @Column(name = "COUNTRY_BILLING", length = 3)
    private String countryBilling;
    // Phone, mobile and fax are each split into a country part, an area part and the number
    // itself. All of them are wrapper types, so any part may be null.
    @Column(name = "PH_COUN", length = 4)
    private Short phCoun;
    @Column(name = "PH_AREA", length = 4)
    private Short phArea;
    @Column(name = "PHONE", length = 8)
    private Integer phone;
    @Column(name = "MOB_COUN", length = 4)
    private Short mobCoun;
    @Column(name = "MOB_AREA", length = 4)
    private Short mobArea;
    @Column(name = "MOBILE", length = 8)
    private Integer mobile;
    @Column(name = "FAX_COUN", length = 4)
    private Short faxCoun;
    @Column(name = "FAX_AREA", length = 4)
    private Short faxArea;
    @Column(name = "FAX", length = 8)
    private Integer fax;
    // This is the owning side of the link, so the GROUP_ID foreign key is written from this
    // reference.
    @JoinColumn(name = "GROUP_ID", referencedColumnName = "GROUP_ID")
    @ManyToOne
    private SGroupEntity groupId;

    public SCustomerEntity() {
    }

    // Sets only the key, leaving every other field null or zero.
    public SCustomerEntity(Long customerId) {
        this.customerId = customerId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String getStreetPhyisical() {
        return streetPhyisical;
    }

    public void setStreetPhyisical(String streetPhyisical) {
        this.streetPhyisical = streetPhyisical;
    }

    public String getSuburbPhyisical() {
        return suburbPhyisical;
    }

    public void setSuburbPhyisical(String suburbPhyisical) {
        this.suburbPhyisical = suburbPhyisical;
    }

    public String getCityPhyisical() {
        return cityPhyisical;
    }

    public void setCityPhyisical(String cityPhyisical) {
        this.cityPhyisical = cityPhyisical;
    }

    public String getZipCodePhyisical() {
        return zipCodePhyisical;
    }

    public void setZipCodePhyisical(String zipCodePhyisical) {
        this.zipCodePhyisical = zipCodePhyisical;
    }

    public String getCountryPhyisical() {
        return countryPhyisical;
    }

    public void setCountryPhyisical(String countryPhyisical) {
        this.countryPhyisical = countryPhyisical;
    }

    public String getStreetBilling() {
        return streetBilling;
    }

    public void setStreetBilling(String streetBilling) {
        this.streetBilling = streetBilling;
    }

    public String getSuburbBilling() {
        return suburbBilling;
    }

    public void setSuburbBilling(String suburbBilling) {
        this.suburbBilling = suburbBilling;
    }

    public String getCityBilling() {
        return cityBilling;
    }

    public void setCityBilling(String cityBilling) {
        this.cityBilling = cityBilling;
    }

    public String getZipCodeBilling() {
        return zipCodeBilling;
    }

    public void setZipCodeBilling(String zipCodeBilling) {
        this.zipCodeBilling = zipCodeBilling;
    }

    public String getCountryBilling() {
        return countryBilling;
    }

    public void setCountryBilling(String countryBilling) {
        this.countryBilling = countryBilling;
    }

    public Short getPhCoun() {
        return phCoun;
    }

    public void setPhCoun(Short phCoun) {
        this.phCoun = phCoun;
    }

    public Short getPhArea() {
        return phArea;
    }

    public void setPhArea(Short phArea) {
        this.phArea = phArea;
    }

    public Integer getPhone() {
        return phone;
    }

    public void setPhone(Integer phone) {
        this.phone = phone;
    }

    public Short getMobCoun() {
        return mobCoun;
    }

    public void setMobCoun(Short mobCoun) {
        this.mobCoun = mobCoun;
    }

    public Short getMobArea() {
        return mobArea;
    }

    public void setMobArea(Short mobArea) {
        this.mobArea = mobArea;
    }

    public Integer getMobile() {
        return mobile;
    }

    public void setMobile(Integer mobile) {
        this.mobile = mobile;
    }

    public Short getFaxCoun() {
        return faxCoun;
    }

    public void setFaxCoun(Short faxCoun) {
        this.faxCoun = faxCoun;
    }

    public Short getFaxArea() {
        return faxArea;
    }

    public void setFaxArea(Short faxArea) {
        this.faxArea = faxArea;
    }

    public Integer getFax() {
        return fax;
    }

    public void setFax(Integer fax) {
        this.fax = fax;
    }

    public SGroupEntity getGroupId() {
        return groupId;
    }

    public void setGroupId(SGroupEntity groupId) {
        this.groupId = groupId;
    }
    
    // Builds the first billing line as the street, followed by ", suburb" only when the suburb has
    // non-blank text. For example, street "Main Rd" with suburb "Hillside" gives "Main Rd,
    // Hillside", while a suburb of "  " gives just "Main Rd". streetBilling must be non-null,
    // because the StringBuffer(String) constructor throws NullPointerException on null.
    public String getBtAddrLine1() {
        StringBuffer addr = new StringBuffer(streetBilling);
        if (suburbBilling != null && suburbBilling.trim().length() > 0) {
            addr.append(", ");
            addr.append(suburbBilling);
        }
        return addr.toString();
    }
    
    // The second billing line is the city, then ", country" when the country code is non-blank.
    // The code is appended as stored, not resolved to a name. cityBilling must be non-null, for
    // the same reason as in getBtAddrLine1.
    public String getBtAddrLine2() {
        StringBuffer addr = new StringBuffer(cityBilling);
        if (countryBilling != null && countryBilling.trim().length() > 0) {
            addr.append(", ");
            addr.append(countryBilling);
        }
        return addr.toString();
    }
    
    // Applies the getBtAddrLine1 rule to the physical fields, and streetPhyisical must not be
    // null.
    public String getStAddrLine1() {
        StringBuffer addr = new StringBuffer(streetPhyisical);
        if (suburbPhyisical != null && suburbPhyisical.trim().length() > 0) {
            addr.append(", ");
            addr.append(suburbPhyisical);
        }
        return addr.toString();
    }
    
    // Applies the getBtAddrLine2 rule to the physical fields, and cityPhyisical must not be null.
    public String getStAddrLine2() {
        StringBuffer addr = new StringBuffer(cityPhyisical);
        if (countryPhyisical != null && countryPhyisical.trim().length() > 0) {
            addr.append(", ");
            addr.append(countryPhyisical);
        }
        return addr.toString();
    }

    @Override
    public int hashCode() {
        // The hash comes from the key alone: customerId 42 gives 42, and a null key gives 0.
        int hash = 0;
        hash += (customerId != null ? customerId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SCustomerEntity)) {
            return false;
        }
        SCustomerEntity other = (SCustomerEntity) object;
        // Past the type check, two objects are equal exactly when both keys are null or both are
        // equal Long values. No other field takes part, which keeps equals consistent with
        // hashCode.
        if ((this.customerId == null && other.customerId != null) || (this.customerId != null && !this.customerId.equals(other.customerId))) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.dataModels.SCustomerEntity[customerId=" + customerId + "]";
    }

}
