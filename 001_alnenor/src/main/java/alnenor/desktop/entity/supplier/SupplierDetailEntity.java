/*
 * Maps one row of the SUPPLIER_DETAIL table through JPA. A row holds a physical address, a billing
 * address, a phone and a fax, plus a many-to-one link to the owning SupplierEntity through the
 * SUPPLIER_ID column. Each named query selects by exactly one column, using exact equality and a
 * parameter named after that field. The id is generated by the persistence provider, and equals
 * and hashCode rest on that id alone, so both give different results before and after it is
 * assigned.
 */
package alnenor.desktop.entity.supplier;

import java.io.Serializable;
import java.math.BigInteger;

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

@Entity
@Table(name = "SUPPLIER_DETAIL")
@NamedQueries({
    // Every query returns all rows whose field matches the bound value, and several rows can
    // match. For example, findByCityBilling returns every detail sharing that billing city,
    // because the mapping declares no unique constraint on any of these columns.
    @NamedQuery(name = "SupplierDetailEntity.findBySupplierDetailId", query = "SELECT s FROM SupplierDetailEntity s WHERE s.supplierDetailId = :supplierDetailId")
    , @NamedQuery(name = "SupplierDetailEntity.findByStreetPhyisical", query = "SELECT s FROM SupplierDetailEntity s WHERE s.streetPhyisical = :streetPhyisical")
    , @NamedQuery(name = "SupplierDetailEntity.findBySuburbPhyisical", query = "SELECT s FROM SupplierDetailEntity s WHERE s.suburbPhyisical = :suburbPhyisical")
    , @NamedQuery(name = "SupplierDetailEntity.findByCityPhyisical", query = "SELECT s FROM SupplierDetailEntity s WHERE s.cityPhyisical = :cityPhyisical")
    , @NamedQuery(name = "SupplierDetailEntity.findByCountryPhyisical", query = "SELECT s FROM SupplierDetailEntity s WHERE s.countryPhyisical = :countryPhyisical")
    , @NamedQuery(name = "SupplierDetailEntity.findByStreetBilling", query = "SELECT s FROM SupplierDetailEntity s WHERE s.streetBilling = :streetBilling")
    , @NamedQuery(name = "SupplierDetailEntity.findBySuburbBilling", query = "SELECT s FROM SupplierDetailEntity s WHERE s.suburbBilling = :suburbBilling")
    , @NamedQuery(name = "SupplierDetailEntity.findByCityBilling", query = "SELECT s FROM SupplierDetailEntity s WHERE s.cityBilling = :cityBilling")
    , @NamedQuery(name = "SupplierDetailEntity.findByCountryBilling", query = "SELECT s FROM SupplierDetailEntity s WHERE s.countryBilling = :countryBilling")
    , @NamedQuery(name = "SupplierDetailEntity.findByPhone", query = "SELECT s FROM SupplierDetailEntity s WHERE s.phone = :phone")
    , @NamedQuery(name = "SupplierDetailEntity.findByFax", query = "SELECT s FROM SupplierDetailEntity s WHERE s.fax = :fax")})
public class SupplierDetailEntity implements Serializable {

    // AUTO leaves the generation strategy to the provider, so the field is null on a new instance
    // until the provider assigns a value during persist or flush.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "SUPPLIER_DETAIL_ID", nullable = false)
    private BigInteger supplierDetailId;
    // All eight address columns are declared NOT NULL with a length of 50 in the mapping, so each
    // part must be set before the row is written.
    @Column(name = "STREET_PHYISICAL", nullable = false, length = 50)
    private String streetPhyisical;
    @Column(name = "SUBURB_PHYISICAL", nullable = false, length = 50)
    private String suburbPhyisical;
    @Column(name = "CITY_PHYISICAL", nullable = false, length = 50)
    private String cityPhyisical;
    @Column(name = "COUNTRY_PHYISICAL", nullable = false, length = 50)
    private String countryPhyisical;
    @Column(name = "STREET_BILLING", nullable = false, length = 50)
    private String streetBilling;
    @Column(name = "SUBURB_BILLING", nullable = false, length = 50)
    private String suburbBilling;
    @Column(name = "CITY_BILLING", nullable = false, length = 50)
    private String cityBilling;
    @Column(name = "COUNTRY_BILLING", nullable = false, length = 50)
    private String countryBilling;
    // Phone and fax are declared NOT NULL with a length of 15 characters.
    @Column(name = "PHONE", nullable = false, length = 15)
    private String phone;
    @Column(name = "FAX", nullable = false, length = 15)
    private String fax;
    // This is the owning side of the supplier relationship, so the SUPPLIER_ID foreign key is
    // written from this field. Adding a detail only to the supplier's collection does not link
    // them. No nullable flag is given, so the join column takes the JPA default and may be null.
    @JoinColumn(name = "SUPPLIER_ID", referencedColumnName = "SUPPLIER_ID")
    @ManyToOne
    private SupplierEntity supplierId;

    public SupplierDetailEntity() {
    }

    // Sets only the id, and every other field stays null.
    public SupplierDetailEntity(BigInteger supplierDetailId) {
        this.supplierDetailId = supplierDetailId;
    }

    // Fills every column except the supplier link, which stays null until setSupplierId is called.
    public SupplierDetailEntity(BigInteger supplierDetailId, String streetPhyisical, String suburbPhyisical, String cityPhyisical, String countryPhyisical, String streetBilling, String suburbBilling, String cityBilling, String countryBilling, String phone, String fax) {
        this.supplierDetailId = supplierDetailId;
        this.streetPhyisical = streetPhyisical;
        this.suburbPhyisical = suburbPhyisical;
        this.cityPhyisical = cityPhyisical;
        this.countryPhyisical = countryPhyisical;
        this.streetBilling = streetBilling;
        this.suburbBilling = suburbBilling;
        this.cityBilling = cityBilling;
        this.countryBilling = countryBilling;
        this.phone = phone;
        this.fax = fax;
    }

    public BigInteger getSupplierDetailId() {
        return supplierDetailId;
    }

    public void setSupplierDetailId(BigInteger supplierDetailId) {
        this.supplierDetailId = supplierDetailId;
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

    public String getCountryBilling() {
        return countryBilling;
    }

    public void setCountryBilling(String countryBilling) {
        this.countryBilling = countryBilling;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public SupplierEntity getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(SupplierEntity supplierId) {
        this.supplierId = supplierId;
    }

    @Override
    public int hashCode() {
        // Gives 0 when the id is null and otherwise the BigInteger hash, which keeps it consistent
        // with equals, since that also compares only the id.
        int hash = 0;
        hash += (supplierDetailId != null ? supplierDetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SupplierDetailEntity)) {
            return false;
        }
        SupplierDetailEntity other = (SupplierDetailEntity) object;
        // The result is false when exactly one side has an id, or when the ids differ under
        // BigInteger.equals. For example, ids 5 and 5 match and 5 and null do not, while two null
        // ids reach the true branch.
        if ((this.supplierDetailId == null && other.supplierDetailId != null) || (this.supplierDetailId != null && !this.supplierDetailId.equals(other.supplierDetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The label carries only the id, which prints as null before one is assigned.
        return "components.SupplierDetailEntity[SupplierDetailEntity=" + supplierDetailId + "]";
    }

}
