package alnenor.desktop.entity.agency;

import java.io.Serializable;
import java.math.BigInteger;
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

import alnenor.common.enums.Country;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;

/**
 * The agency (the licensed business) of this desktop. There is one row; getAgency() reads row 0
 * of "AgencyEntity.all".
 */
@Entity
@Table(name = "AGENCY")
@NamedQueries({
    @NamedQuery(name = "AgencyEntity.findByAgencyId", query = "SELECT a FROM AgencyEntity a WHERE a.agencyId = :agencyId"),
    @NamedQuery(name = "AgencyEntity.all", query = "SELECT a FROM AgencyEntity a")})
public class AgencyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Not generated: the id is the agent id the licence server gave at registration, and the sync
    // rows of this agency are keyed by it.
    @Id
    @Column(name = "AGENCY_ID", nullable = false)
    private BigInteger agencyId;
    @Column(name = "ABBR", length = 11)
    private String abbr;
    @Column(name = "BIZ_NAME", length = 50, nullable = false)
    private String bizName;
    @Column(name = "FIRST_NAME", length = 20, nullable = false)
    private String firstName;
    @Column(name = "LAST_NAME", length = 20, nullable = false)
    private String lastName;
    // The phone parts are numbers, so leading zeros are lost: an area code typed "09" passes the
    // length check as text and is stored as 9.
    @Column(name = "PH_COUN", length = 4, nullable = false)
    private Short phCoun;
    @Column(name = "PH_AREA", length = 4, nullable = false)
    private Short phArea;
    // An Integer holds at most ten digits. The length of 8 limits the typed text before it is
    // parsed.
    @Column(name = "PHONE", length = 8, nullable = false)
    private Integer phone;
    // The mobile parts are optional, unlike the phone, and an empty box is stored as null.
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
    // Three letters, one of the Country codes such as "nzl". getRtAddrLine2 shows nothing for a
    // code Country does not know.
    @Column(name = "COUNTRY", length = 3, nullable = false)
    private String country;
    // The licence certificate from the server.
    @Lob
    @Column(name = "CERT")
    private byte[] cert;
    // The invoice logo image; null when there is none. A logo of 40 pixels or less in height is
    // kept as uploaded, so the column is wider than the 64000 bytes TopLink gives a Derby BLOB.
    @Lob
    @Column(name = "LOGO", columnDefinition = "BLOB(1M)")
    private byte[] logo;
    // The preferences field takes 30 characters, and only a 30-character key is used.
    @Column(name = "XERO_KEY", length = 30)
    private String xeroKey;
    // Both trial dates are nullable and carry a time of day, not just a date.
    @Column(name = "TRIAL_START")
    @Temporal(TemporalType.TIMESTAMP)
    private Date trialStart;
    @Column(name = "TRIAL_EXPIRY")
    @Temporal(TemporalType.TIMESTAMP)
    private Date trialExpiry;
    // The collections have no @Column, so sync serialization skips them. StaffEntity.agencyId and
    // TaxTypeEntity.agencyId own the relations.
    @OneToMany(mappedBy = "agencyId")
    private List<StaffEntity> staff;
    @OneToMany(mappedBy = "agencyId")
    private Collection<TaxTypeEntity> taxTypes;

    // JPA builds instances from rows through the no-argument constructor.
    public AgencyEntity() {
    }

    // Sets only the key, which is the agent id from the licence server. All the other columns are
    // left null.
    public AgencyEntity(BigInteger agencyId) {
        this.agencyId = agencyId;
    }

    public BigInteger getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(BigInteger agencyId) {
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

    // Plain concatenation, as in SAgencyDetailEntity: "Ann" and null give "Ann null".
    public String getFullName() {
        return this.firstName + " " + this.lastName;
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

    // Joins the positive phone parts with "-", e.g. 64, 9 and 1234567 give "64-9-1234567"; a null,
    // zero or negative part is skipped, and no positive part gives "".
    public String getAllPhone() {
        // Each part gets a leading "-", and the first one is cut off at the end, so a skipped part
        // leaves no stray dash: 64 and 1234567 with no area give "64-1234567".
        StringBuffer sb = new StringBuffer();
        if (phCoun != null && phCoun.shortValue() > 0) {
            sb.append("-");
            sb.append(phCoun);
        }
        if (phArea != null && phArea.shortValue() > 0) {
            sb.append("-");
            sb.append(phArea);
        }
        if (phone != null && phone.intValue() > 0) {
            sb.append("-");
            sb.append(phone);
        }
        if (sb.length() > 0) {
            return sb.toString().substring(1);
        } else {
            return "";
        }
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

    // The country code, e.g. "nzl"; see Country.getCountryByCode.
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    // The street part of the return (agency) address on a quote: address1, then address2 and
    // suburb when they have text, e.g. "1 Main St, Unit 2, Newmarket".
    public String getRtAddrLine1() {
        StringBuffer addr = new StringBuffer();
        append(addr, address1);
        append(addr, address2);
        append(addr, suburb);
        return addr.toString();
    }

    // The town part of the return address: city and postal code, then the country name, e.g.
    // "Auckland 1023, New Zealand". An unknown country code adds nothing.
    public String getRtAddrLine2() {
        StringBuffer addr = new StringBuffer();
        append(addr, cityTown);
        if (postalCode != null && postalCode.trim().length() > 0) {
            // The postal code follows the city after a space, not ", ". Without a city it comes
            // first, e.g. "1023, New Zealand".
            addr.append(addr.length() > 0 ? " " : "").append(postalCode.trim());
        }
        Country c = (country == null) ? null : Country.getCountryByCode(country);
        if (c != null) {
            append(addr, c.getName());
        }
        return addr.toString();
    }

    // The agency address in one line, as the invoice and quote headers show it: the two return
    // address lines joined by ", ".
    public String getInvoiceAddress() {
        // Goes through append, so an empty first line adds no leading ", " and an empty second
        // line adds nothing.
        StringBuffer addr = new StringBuffer(getRtAddrLine1());
        append(addr, getRtAddrLine2());
        return addr.toString();
    }

    // Appends a part with text after ", " (no separator for the first part).
    private static void append(StringBuffer addr, String part) {
        // Null and white-space-only parts are skipped, and other parts are trimmed, so "
        // Newmarket " adds "Newmarket".
        if (part == null || part.trim().length() == 0) {
            return;
        }
        if (addr.length() > 0) {
            addr.append(", ");
        }
        addr.append(part.trim());
    }

    public byte[] getCert() {
        // Returns the stored array itself, so a caller that changes its bytes changes the entity's
        // certificate.
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public byte[] getLogo() {
        return logo;
    }

    // Keeps the array passed in, not a copy. Null means there is no logo.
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

    // Filled by JPA from StaffEntity.agencyId. Changing this list alone writes nothing to any
    // staff row.
    public List<StaffEntity> getStaff() {
        return staff;
    }

    public void setStaff(List<StaffEntity> staff) {
        this.staff = staff;
    }

    // As with staff, the rows come from TaxTypeEntity.agencyId, and this side is not written.
    public Collection<TaxTypeEntity> getTaxTypes() {
        return taxTypes;
    }

    public void setTaxTypes(Collection<TaxTypeEntity> taxTypes) {
        this.taxTypes = taxTypes;
    }

    // Hashes only the id, consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (agencyId != null ? agencyId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof AgencyEntity)) {
            return false;
        }
        AgencyEntity other = (AgencyEntity) object;
        // Two instances whose ids are both null compare equal.
        if ((this.agencyId == null && other.agencyId != null) || (this.agencyId != null && !this.agencyId.equals(other.agencyId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Names only the key, so an unsaved instance shows agencyId=null.
        return "alnenor.desktop.entity.agency.AgencyEntity[agencyId=" + agencyId + "]";
    }

}
