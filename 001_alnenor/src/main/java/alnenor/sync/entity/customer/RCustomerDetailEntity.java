/*
 * Holds a customer's physical and billing postal addresses, plus country code, area code and
 * number for phone, mobile and fax, keyed by a caller-supplied string. Besides plain accessors it
 * builds two display lines per address: street joined with suburb, and city joined with country.
 * Equality and hashing use the key only. The named queries look rows up by exact match on single
 * columns.
 */
package alnenor.sync.entity.customer;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "RCUSTOMER_DETAIL")
@NamedQueries({
    // Parameter names match the field names exactly as spelled here. No query covers the zip
    // codes, the mobile number or the country and area code parts.
    @NamedQuery(name = "RCustomerDetailEntity.findByCustomerDetailId", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.customerDetailId = :customerDetailId"),
    @NamedQuery(name = "RCustomerDetailEntity.findByStreetPhyisical", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.streetPhyisical = :streetPhyisical"),
    @NamedQuery(name = "RCustomerDetailEntity.findBySuburbPhyisical", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.suburbPhyisical = :suburbPhyisical"),
    @NamedQuery(name = "RCustomerDetailEntity.findByCityPhyisical", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.cityPhyisical = :cityPhyisical"),
    @NamedQuery(name = "RCustomerDetailEntity.findByCountryPhyisical", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.countryPhyisical = :countryPhyisical"),
    @NamedQuery(name = "RCustomerDetailEntity.findByStreetBilling", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.streetBilling = :streetBilling"),
    @NamedQuery(name = "RCustomerDetailEntity.findBySuburbBilling", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.suburbBilling = :suburbBilling"),
    @NamedQuery(name = "RCustomerDetailEntity.findByCityBilling", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.cityBilling = :cityBilling"),
    @NamedQuery(name = "RCustomerDetailEntity.findByCountryBilling", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.countryBilling = :countryBilling"),
    @NamedQuery(name = "RCustomerDetailEntity.findByPhone", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.phone = :phone"),
    @NamedQuery(name = "RCustomerDetailEntity.findByFax", query = "SELECT c FROM RCustomerDetailEntity c WHERE c.fax = :fax")})
public class RCustomerDetailEntity implements Serializable {
    // No generator is declared, so the caller must set this key, of up to 63 characters, before
    // persisting.
    @Id
    @Column(name = "CUSTOMER_DETAIL_ID", nullable = false, length = 63)
    private String customerDetailId;
    @Column(name = "STREET_PHYISICAL", length = 50)
    private String streetPhyisical;
    @Column(name = "SUBURB_PHYISICAL", length = 50)
    private String suburbPhyisical;
    @Column(name = "CITY_PHYISICAL", length = 50)
    private String cityPhyisical;
    // Zip codes are kept as text of up to 10 characters, so leading zeros and letters are kept as
    // entered.
    @Column(name = "ZIPCODE_PHYISICAL", length = 10)
    private String zipCodePhyisical;
    // Country is at most 3 characters and is what getStAddrLine2 appends after the city.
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
    // Each number is split into three nullable parts: country and area codes as Short and the
    // local number as Integer. A leading zero is therefore lost, e.g. an area code entered as 09
    // comes back as 9.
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

    public RCustomerDetailEntity() {
    }

    public RCustomerDetailEntity(String customerDetailId) {
        this.customerDetailId = customerDetailId;
    }

    public String getCustomerDetailId() {
        return customerDetailId;
    }

    public void setCustomerDetailId(String customerDetailId) {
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

    public String getBtAddrLine1() {
        // StringBuffer(String) throws NullPointerException on null, so the billing street must be
        // set before this is called; the suburb, by contrast, may be null. Example: street "1 High
        // St" with suburb "Central" gives "1 High St, Central", while a suburb of "  " gives just
        // "1 High St".
        StringBuffer addr = new StringBuffer(streetBilling);

        if (suburbBilling != null && suburbBilling.trim().length() > 0) {
            addr.append(", ");
            // The suburb is appended as stored, untrimmed; trimming only decides whether it counts
            // as blank.
            addr.append(suburbBilling);
        }

        return addr.toString();
    }

    public String getBtAddrLine2() {
        // Same pattern as getBtAddrLine1, so cityBilling must be non-null. City "Springfield" with
        // country "ABC" gives "Springfield, ABC", and a null or blank country gives "Springfield".
        StringBuffer addr = new StringBuffer(cityBilling);

        if (countryBilling != null && countryBilling.trim().length() > 0) {
            addr.append(", ");
            addr.append(countryBilling);
        }

        return addr.toString();
    }

    public String getStAddrLine1() {
        // Physical-address counterpart of getBtAddrLine1; streetPhyisical must be non-null for the
        // same reason, and a blank suburb is left out.
        StringBuffer addr = new StringBuffer(streetPhyisical);

        if (suburbPhyisical != null && suburbPhyisical.trim().length() > 0) {
            addr.append(", ");
            addr.append(suburbPhyisical);
        }

        return addr.toString();
    }

    public String getStAddrLine2() {
        // Physical-address counterpart of getBtAddrLine2; cityPhyisical must be non-null, and a
        // blank country is left out.
        StringBuffer addr = new StringBuffer(cityPhyisical);

        if (countryPhyisical != null && countryPhyisical.trim().length() > 0) {
            addr.append(", ");
            addr.append(countryPhyisical);
        }

        return addr.toString();
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Uses only the key's hash, or 0 when the key is null, which keeps it consistent with
        // equals.
        hash += (customerDetailId != null ? customerDetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RCustomerDetailEntity)) {
            return false;
        }
        RCustomerDetailEntity other = (RCustomerDetailEntity) object;
        // Two instances are equal when both keys are null or both are equal strings. The
        // comparison is case-sensitive, so "c1" and "C1" differ, and the address fields play no
        // part.
        if ((this.customerDetailId == null && other.customerDetailId != null) || (this.customerDetailId != null && !this.customerDetailId.equals(other.customerDetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key.
        return "alnenor.desktop.dataModels.RCustomerDetailEntity[customerDetailId=" + customerDetailId + "]";
    }
    
}
