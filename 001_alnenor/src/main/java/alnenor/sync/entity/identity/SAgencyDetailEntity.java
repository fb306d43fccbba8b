/*
 * Maps one row of the SAGENCY_DETAIL table. The row holds an agency's business name, contact
 * person, phone and mobile numbers, email and postal address, plus the collection of agency
 * entities that refer back to it. Fourteen named queries each find records by exact equality on a
 * single field. Beyond plain accessors, the class builds display text: a full name, hyphen-joined
 * phone and mobile numbers, and a one-line address whose country code is resolved through
 * Country.getCountryByCode. Equality and hashing rest only on the generated agencyDetailId.
 */
package alnenor.sync.entity.identity;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import alnenor.common.enums.Country;

@Entity
@Table(name = "SAGENCY_DETAIL")
@NamedQueries({
// findByPhone and findByMobile match only the number field, not its country or area parts. Equal
// numbers under different area codes therefore all match.
@NamedQuery(name = "SAgencyDetailEntity.findByAgencyDetailId", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.agencyDetailId = :agencyDetailId"), 
@NamedQuery(name = "SAgencyDetailEntity.findByAbbr", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.abbr = :abbr"), 
@NamedQuery(name = "SAgencyDetailEntity.findByBizName", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.bizName = :bizName"), 
@NamedQuery(name = "SAgencyDetailEntity.findByFirstName", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.firstName = :firstName"), 
@NamedQuery(name = "SAgencyDetailEntity.findByLastName", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.lastName = :lastName"), 
@NamedQuery(name = "SAgencyDetailEntity.findByPhone", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.phone = :phone"), 
@NamedQuery(name = "SAgencyDetailEntity.findByMobile", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.mobile = :mobile"), 
@NamedQuery(name = "SAgencyDetailEntity.findByEmail", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.email = :email"), 
@NamedQuery(name = "SAgencyDetailEntity.findByTradingAs", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.tradingAs = :tradingAs"), 
@NamedQuery(name = "SAgencyDetailEntity.findByAddress1", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.address1 = :address1"), 
@NamedQuery(name = "SAgencyDetailEntity.findByAddress2", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.address2 = :address2"), 
@NamedQuery(name = "SAgencyDetailEntity.findBySuburb", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.suburb = :suburb"), 
@NamedQuery(name = "SAgencyDetailEntity.findByCityTown", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.cityTown = :cityTown"), 
@NamedQuery(name = "SAgencyDetailEntity.findByPostalCode", query = "SELECT a FROM SAgencyDetailEntity a WHERE a.postalCode = :postalCode")})
public class SAgencyDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key comes from an identity column and stays null until insert. It is the only field read
    // by equals and hashCode.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "AGENCY_DETAIL_ID", nullable = false)
    private Long agencyDetailId;
    // Optional and at most 11 characters long; findByAbbr matches it exactly.
    @Column(name = "ABBR", length = 11)
    private String abbr;
    @Column(name = "BIZ_NAME", length = 50, nullable = false)
    private String bizName;
    @Column(name = "FIRST_NAME", length = 20, nullable = false)
    private String firstName;
    @Column(name = "LAST_NAME", length = 20, nullable = false)
    private String lastName;
    // All three phone parts are declared non-null, while all three mobile parts may be null.
    @Column(name = "PH_COUN", length = 4, nullable = false)
    private Short phCoun;
    @Column(name = "PH_AREA", length = 4, nullable = false)
    private Short phArea;
    @Column(name = "PHONE", length = 8, nullable = false)
    private Integer phone;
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
    // Stored as a code of at most three characters and turned into a display name only in
    // getFullAddress.
    @Column(name = "COUNTRY", length = 3, nullable = false)
    private String country;
    // This is the inverse side of the link: SAgencyEntity owns the agencyDetailId foreign key, so
    // only changes made on that side are written. CascadeType.ALL passes persist, merge, remove,
    // refresh and detach from this detail to every agency in the collection, so removing a detail
    // also removes its agencies.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "agencyDetailId")
    private Collection<SAgencyEntity> agencyEntityCollection;

    public SAgencyDetailEntity() {
    }

    public SAgencyDetailEntity(Long agencyDetailId) {
        this.agencyDetailId = agencyDetailId;
    }

    // Sets the key and part of the non-null columns. phCoun, phArea and email are also declared
    // non-null, so they still need values before the row is flushed.
    public SAgencyDetailEntity(Long agencyDetailId, String bizName, String firstName, String lastName, Integer phone, String address1, String cityTown, String postalCode, String country) {
        this.agencyDetailId = agencyDetailId;
        this.bizName = bizName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.address1 = address1;
        this.cityTown = cityTown;
        this.postalCode = postalCode;
        this.country = country;
    }

    public Long getAgencyDetailId() {
        return agencyDetailId;
    }

    public void setAgencyDetailId(Long agencyDetailId) {
        this.agencyDetailId = agencyDetailId;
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
    
    // Joins the first and last name with one space. A missing part appears as the text "null",
    // because that is how string concatenation renders null.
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
    
    // Each positive part is appended with a leading "-", and the first character is cut at the
    // end, so parts are joined by hyphens. For example, phCoun 64, phArea 9 and phone 1234567
    // build "-64-9-1234567" and return "64-9-1234567". Null, zero or negative parts are skipped.
    public String getAllPhone() {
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
        // The first character is stripped only when something was appended, because substring(1)
        // on an empty string throws StringIndexOutOfBoundsException.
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
    
    // Follows the same steps as getAllPhone for the mobile parts. For example, mobCoun 64, a null
    // mobArea and mobile 211234 give "64-211234", and three absent parts give "".
    public String getAllMobile() {
        StringBuffer sb = new StringBuffer();
        if (mobCoun != null && mobCoun.shortValue() > 0) {
            sb.append("-");
            sb.append(mobCoun);
        }
        if (mobArea != null && mobArea.shortValue() > 0) {
            sb.append("-");
            sb.append(mobArea);
        }
        if (mobile != null && mobile.intValue() > 0) {
            sb.append("-");
            sb.append(mobile);
        }
        if (sb.length() > 0) {
            return sb.toString().substring(1);
        } else {
            return "";
        }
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    
    // Builds "address1[, suburb], cityTown, country name". The suburb is included only when
    // non-blank, but cityTown is always appended and shows as "null" when unset. The country code
    // is turned into a name through Country.getCountryByCode. A null address1 is treated as empty
    // text.
    public String getFullAddress() {
        StringBuffer addr = new StringBuffer(address1 == null ? "" : address1);
        if (suburb != null && suburb.trim().length() > 0) {
            addr.append(", ");
            addr.append(suburb);
        }
        addr.append(", ");
        addr.append(cityTown);
        addr.append(", ");
        addr.append(Country.getCountryByCode(country).getName());
        return addr.toString();
    }

    // The persistence provider fills this from agencies whose agencyDetailId refers to this row.
    // Adding an agency here does not by itself set that agency's reference.
    public Collection<SAgencyEntity> getAgencyEntityCollection() {
        return agencyEntityCollection;
    }

    public void setAgencyEntityCollection(Collection<SAgencyEntity> agencyEntityCollection) {
        this.agencyEntityCollection = agencyEntityCollection;
    }

    @Override
    public int hashCode() {
        // The hash comes from the key alone: agencyDetailId 10 gives 10, and a null key gives 0.
        int hash = 0;
        hash += (agencyDetailId != null ? agencyDetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SAgencyDetailEntity)) {
            return false;
        }
        SAgencyDetailEntity other = (SAgencyDetailEntity) object;
        // Equal when both keys are null or both hold the same Long value. No other field is
        // compared, which keeps equals consistent with hashCode.
        if ((this.agencyDetailId == null && other.agencyDetailId != null) || (this.agencyDetailId != null && !this.agencyDetailId.equals(other.agencyDetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, so agencyDetailId 5 ends in "[agencyDetailId=5]".
        return "javaapplication2.SAgencyDetailEntity[agencyDetailId=" + agencyDetailId + "]";
    }

}
