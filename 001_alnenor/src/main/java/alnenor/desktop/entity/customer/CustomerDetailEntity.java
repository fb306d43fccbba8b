/*
 * Maps one CUSTOMER_DETAIL row holding a physical address, a billing address and three phone
 * numbers (phone, mobile, fax), each split into country code, area code and number. Besides plain
 * accessors it builds display strings: dash-joined numbers and two-line addresses whose country
 * code is turned into a name through Country. Equality and hashing rest only on the generated id,
 * so two instances match when they stand for the same row.
 */
package alnenor.desktop.entity.customer;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.common.enums.Country;

@Entity
@Table(name = "CUSTOMER_DETAIL")
@NamedQueries({
    // Each query filters on one field, bound through a parameter of the same name; physical zip
    // codes and mobile numbers have no finder.
    @NamedQuery(name = "CustomerDetailEntity.findByCustomerDetailId", query = "SELECT c FROM CustomerDetailEntity c WHERE c.customerDetailId = :customerDetailId"),
    @NamedQuery(name = "CustomerDetailEntity.findByStreetPhyisical", query = "SELECT c FROM CustomerDetailEntity c WHERE c.streetPhyisical = :streetPhyisical"),
    @NamedQuery(name = "CustomerDetailEntity.findBySuburbPhyisical", query = "SELECT c FROM CustomerDetailEntity c WHERE c.suburbPhyisical = :suburbPhyisical"),
    @NamedQuery(name = "CustomerDetailEntity.findByCityPhyisical", query = "SELECT c FROM CustomerDetailEntity c WHERE c.cityPhyisical = :cityPhyisical"),
    @NamedQuery(name = "CustomerDetailEntity.findByCountryPhyisical", query = "SELECT c FROM CustomerDetailEntity c WHERE c.countryPhyisical = :countryPhyisical"),
    @NamedQuery(name = "CustomerDetailEntity.findByStreetBilling", query = "SELECT c FROM CustomerDetailEntity c WHERE c.streetBilling = :streetBilling"),
    @NamedQuery(name = "CustomerDetailEntity.findBySuburbBilling", query = "SELECT c FROM CustomerDetailEntity c WHERE c.suburbBilling = :suburbBilling"),
    @NamedQuery(name = "CustomerDetailEntity.findByCityBilling", query = "SELECT c FROM CustomerDetailEntity c WHERE c.cityBilling = :cityBilling"),
    @NamedQuery(name = "CustomerDetailEntity.findByCountryBilling", query = "SELECT c FROM CustomerDetailEntity c WHERE c.countryBilling = :countryBilling"),
    @NamedQuery(name = "CustomerDetailEntity.findByPhone", query = "SELECT c FROM CustomerDetailEntity c WHERE c.phone = :phone"),
    @NamedQuery(name = "CustomerDetailEntity.findByFax", query = "SELECT c FROM CustomerDetailEntity c WHERE c.fax = :fax") })
public class CustomerDetailEntity implements Serializable {
    // The persistence provider fills the id on persist; before that it is null, which equals() and
    // hashCode() depend on.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "CUSTOMER_DETAIL_ID", nullable = false)
    private BigInteger customerDetailId;
    @Column(name = "STREET_PHYISICAL", length = 50)
    private String streetPhyisical;
    @Column(name = "SUBURB_PHYISICAL", length = 50)
    private String suburbPhyisical;
    @Column(name = "CITY_PHYISICAL", length = 50)
    private String cityPhyisical;
    @Column(name = "ZIPCODE_PHYISICAL", length = 10)
    private String zipCodePhyisical;
    // Holds a country code of at most three characters; the address and country getters turn it
    // into a name through Country.getCountryByCode.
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
    // Each number is split into a Short country code, a Short area code and an Integer number; the
    // getAll getters join them.
    @Column(name = "PH_COUN", length = 4)
    private Short phCoun;
    @Column(name = "PH_AREA", length = 4)
    private Short phArea;
    // Phone, mobile and fax numbers are Integers, so a leading zero in the number part is not
    // kept.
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

    // No-argument constructor, which JPA needs to build entities from rows.
    public CustomerDetailEntity() {
    }

    // Sets only the id, leaving every other field null.
    public CustomerDetailEntity(BigInteger customerDetailId) {
        this.customerDetailId = customerDetailId;
    }

    public BigInteger getCustomerDetailId() {
        return customerDetailId;
    }

    public void setCustomerDetailId(BigInteger customerDetailId) {
        this.customerDetailId = customerDetailId;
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

    // Joins the parts that are set and above zero, each after a dash, then drops the first dash:
    // country 12, area 3, number 4567 give "12-3-4567"; with no area it gives "12-4567"; with
    // nothing set it gives an empty string.
    public String getAllPhone() {
        StringBuffer sb = new StringBuffer();
        if (phCoun != null && phCoun > 0) { sb.append("-"); sb.append(phCoun); }
        if (phArea != null && phArea > 0) { sb.append("-"); sb.append(phArea); }
        if (phone != null && phone > 0) { sb.append("-"); sb.append(phone); }
        // substring(1) removes the leading dash that the first appended part brought.
        if (sb.length() > 0) return sb.toString().substring(1);
        return "";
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

    // Same joining as getAllPhone, over the mobile parts.
    public String getAllMobile() {
        StringBuffer sb = new StringBuffer();
        if (mobCoun != null && mobCoun > 0) { sb.append("-"); sb.append(mobCoun); }
        if (mobArea != null && mobArea > 0) { sb.append("-"); sb.append(mobArea); }
        if (mobile != null && mobile > 0) { sb.append("-"); sb.append(mobile); }
        if (sb.length() > 0) return sb.toString().substring(1);
        return "";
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

    // Same joining as getAllPhone, over the fax parts.
    public String getAllFax() {
        StringBuffer sb = new StringBuffer();
        if (faxCoun != null && faxCoun > 0) { sb.append("-"); sb.append(faxCoun); }
        if (faxArea != null && faxArea > 0) { sb.append("-"); sb.append(faxArea); }
        if (fax != null && fax > 0) { sb.append("-"); sb.append(fax); }
        if (sb.length() > 0) return sb.toString().substring(1);
        return "";
    }

    public void setFax(Integer fax) {
        this.fax = fax;
    }

    // Builds "street, suburb" from billing fields, leaving out a blank or null suburb;
    // streetBilling must not be null, since StringBuffer(String) throws NullPointerException on
    // null.
    public String getBtAddrLine1() {
        StringBuffer addr = new StringBuffer(streetBilling);
        if (suburbBilling != null && suburbBilling.trim().length() > 0) {
            addr.append(", ");
            addr.append(suburbBilling);
        }
        return addr.toString();
    }

    // Builds "city, country name" from billing fields, returning the city alone when the code is
    // null or blank; cityBilling must not be null, as in getBtAddrLine1.
    public String getBtAddrLine2() {
        StringBuffer addr = new StringBuffer(cityBilling);
        if (countryBilling != null && countryBilling.trim().length() > 0) {
            addr.append(", ");
            addr.append(Country.getCountryByCode(countryBilling).getName());
        }
        return addr.toString();
    }

    // Physical-address twin of getBtAddrLine1, with the same non-null rule for streetPhyisical.
    public String getStAddrLine1() {
        StringBuffer addr = new StringBuffer(streetPhyisical);
        if (suburbPhyisical != null && suburbPhyisical.trim().length() > 0) {
            addr.append(", ");
            addr.append(suburbPhyisical);
        }
        return addr.toString();
    }

    // Physical-address twin of getBtAddrLine2, built from cityPhyisical and countryPhyisical.
    public String getStAddrLine2() {
        StringBuffer addr = new StringBuffer(cityPhyisical);
        if (countryPhyisical != null && countryPhyisical.trim().length() > 0) {
            addr.append(", ");
            addr.append(Country.getCountryByCode(countryPhyisical).getName());
        }
        return addr.toString();
    }
    
    // Names only the billing country; a null or blank code gives an empty string instead of a
    // lookup.
    public String getCountry() {
        if (countryBilling == null || countryBilling.trim().length() == 0) {
            return "";
        } else {
            return Country.getCountryByCode(countryBilling).getName();
        }
    }

    // Uses only the id, so every entity without an id hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (customerDetailId != null ? customerDetailId.hashCode() : 0);
        return hash;
    }

    // Two entities whose ids are both null count as equal, because neither false branch fires; a
    // null or foreign-typed argument fails the instanceof test and gives false.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustomerDetailEntity)) {
            return false;
        }
        CustomerDetailEntity other = (CustomerDetailEntity) object;
        // Example: ids 5 and 5 pass both tests; ids 5 and null fail the second test, since 5 does
        // not equal null.
        if ((this.customerDetailId == null && other.customerDetailId != null) || (this.customerDetailId != null && !this.customerDetailId.equals(other.customerDetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so an unsaved entity prints with customerDetailId=null.
        return "alnenor.desktop.dataModels.CustomerDetailEntity[customerDetailId=" + customerDetailId + "]";
    }
    
}
