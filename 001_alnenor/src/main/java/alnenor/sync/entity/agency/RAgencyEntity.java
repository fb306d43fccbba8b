/*
 * Holds one agency row: contact names, a landline and an optional mobile each split into country
 * code, area code and number, an address, a country code, licence and logo blobs, an integration
 * key, and trial start and expiry timestamps. Staff and tax-type rows point back to the agency,
 * which reaches them through two inverse one-to-many collections. Two named queries read one row
 * by its full string key or read every row. Equality and hashing rest on the key alone, so no
 * other field ever affects set or map lookups.
 */
package alnenor.sync.entity.agency;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.sync.entity.staff.RStaffEntity;
import alnenor.sync.entity.tax.RTaxTypeEntity;

/**
 * JPA entity for RAGENCY, the server copy of a desktop's AgencyEntity (same fields). The string key
 * is caller-assigned, up to 63 characters, and starts with the numeric agency id and '-' (like
 * "42-..."); Agency.populate reads the number back from it.
 */
@Entity
@Table(name = "RAGENCY")
@NamedQueries({
    // Binds :agencyId to the whole string key, such as "42-17", not to the numeric id before the
    // dash; a bare "42" matches only a row whose key is exactly "42".
    @NamedQuery(name = "RAgencyEntity.findByAgencyId", query = "SELECT a FROM RAgencyEntity a WHERE a.agencyId = :agencyId"),
    @NamedQuery(name = "RAgencyEntity.all", query = "SELECT a FROM RAgencyEntity a")})
public class RAgencyEntity implements Serializable {
    @Id
    @Column(name = "AGENCY_ID", nullable = false, length = 63)
    private String agencyId;
    @Column(name = "ABBR", length = 11)
    private String abbr;
    @Column(name = "BIZ_NAME", length = 50, nullable = false)
    private String bizName;
    @Column(name = "FIRST_NAME", length = 20, nullable = false)
    private String firstName;
    @Column(name = "LAST_NAME", length = 20, nullable = false)
    private String lastName;
    // In JPA the length attribute applies only to string columns, so on this and the other Short
    // and Integer phone columns it sets no width. Numbers also drop leading zeros: an area code
    // typed as 09 is stored as 9.
    @Column(name = "PH_COUN", length = 4, nullable = false)
    private Short phCoun;
    @Column(name = "PH_AREA", length = 4, nullable = false)
    private Short phArea;
    @Column(name = "PHONE", length = 8, nullable = false)
    private Integer phone;
    // The mobile parts may be null, unlike the three landline parts above.
    @Column(name = "MOB_COUN", length = 4)
    private Short mobCoun;
    @Column(name = "MOB_AREA", length = 4)
    private Short mobArea;
    @Column(name = "MOBILE", length = 8)
    private Integer mobile;
    @Column(name = "EMAIL", length = 50, nullable = false)
    private String email;
    @Column(name = "TRADING_AS", length = 50)
    private String tradingAs;
    @Column(name = "ADDRESS_1", length = 50, nullable = false)
    private String address1;
    @Column(name = "ADDRESS_2", length = 50)
    private String address2;
    @Column(name = "SUBURB", length = 50)
    private String suburb;
    @Column(name = "CITY_TOWN", length = 50, nullable = false)
    private String cityTown;
    @Column(name = "POSTAL_CODE", length = 10, nullable = false)
    private String postalCode;
    @Column(name = "COUNTRY", length = 3, nullable = false)
    private String country;
    // The licence certificate from the server.
    @Lob
    @Column(name = "CERT")
    private byte[] cert;
    // The invoice logo image; null when there is none.
    @Lob
    @Column(name = "LOGO")
    private byte[] logo;
    // The preferences field takes 30 characters, and only a 30-character key is used.
    @Column(name = "XERO_KEY", length = 30)
    private String xeroKey;
    // Both trial columns keep the time of day as well as the date, and either may be null.
    @Column(name = "TRIAL_START")
    @Temporal(TemporalType.TIMESTAMP)
    private Date trialStart;
    @Column(name = "TRIAL_EXPIRY")
    @Temporal(TemporalType.TIMESTAMP)
    private Date trialExpiry;
    // RStaffEntity.agencyId and RTaxTypeEntity.agencyId own the relations.
    @OneToMany(mappedBy = "agencyId")
    private List<RStaffEntity> staff;
    // Being the inverse side, adding a tax type to this collection alone writes nothing; the tax
    // type's own agencyId must be set for the link to be stored, and the same holds for staff.
    @OneToMany(mappedBy = "agencyId")
    private Collection<RTaxTypeEntity> taxTypes;

    // JPA needs this constructor to build instances when it loads rows.
    public RAgencyEntity() {
    }

    // Sets only the key; every column marked nullable = false still needs a value before the row
    // can be inserted.
    public RAgencyEntity(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTradingAs() {
        return tradingAs;
    }

    public void setTradingAs(String tradingAs) {
        this.tradingAs = tradingAs;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getCityTown() {
        return cityTown;
    }

    public void setCityTown(String cityTown) {
        this.cityTown = cityTown;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    // The country code, e.g. "nzl".
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    // Returns the stored array itself, so changing its bytes changes the entity's certificate.
    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public String getXeroKey() {
        return xeroKey;
    }

    public void setXeroKey(String xeroKey) {
        this.xeroKey = xeroKey;
    }

    public Date getTrialStart() {
        return trialStart;
    }

    public void setTrialStart(Date trialStart) {
        this.trialStart = trialStart;
    }

    public Date getTrialExpiry() {
        return trialExpiry;
    }

    public void setTrialExpiry(Date trialExpiry) {
        this.trialExpiry = trialExpiry;
    }

    public List<RStaffEntity> getStaff() {
        return staff;
    }

    public void setStaff(List<RStaffEntity> staff) {
        this.staff = staff;
    }

    public Collection<RTaxTypeEntity> getTaxTypes() {
        return taxTypes;
    }

    public void setTaxTypes(Collection<RTaxTypeEntity> taxTypes) {
        this.taxTypes = taxTypes;
    }

    @Override
    public int hashCode() {
        // Uses the key alone; an entity whose key is still null hashes to 0.
        int hash = 0;
        hash += (agencyId != null ? agencyId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also returns false for null and accepts subclasses.
        if (!(object instanceof RAgencyEntity)) {
            return false;
        }
        RAgencyEntity other = (RAgencyEntity) object;
        // A null key equals only another null key: two new RAgencyEntity() instances with
        // different business names compare equal, while keys "42-17" and "42-18" differ.
        if ((this.agencyId == null && other.agencyId != null) || (this.agencyId != null && !this.agencyId.equals(other.agencyId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the key only, never the contact or blob fields.
        return "alnenor.sync.entity.agency.RAgencyEntity[agencyId=" + agencyId + "]";
    }

}
