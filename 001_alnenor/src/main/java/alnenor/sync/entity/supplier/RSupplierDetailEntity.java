/*
 * Maps one row of the RSUPPLIER_DETAIL table to a JPA entity. The entity holds a supplier's
 * physical and billing address, phone and fax, and is keyed by a caller-supplied string id. Each
 * row points to its RSupplierEntity through the SUPPLIER_ID foreign key. The supplier's detail
 * collection is the inverse of that link, so the link is stored from this side. Each named query
 * selects rows whose single field equals one bound parameter, and equals and hashCode depend on
 * the id alone.
 */
package alnenor.sync.entity.supplier;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "RSUPPLIER_DETAIL")
@NamedQueries({
    // Each query compares one field with a parameter of the same name, so findByCityBilling needs
    // setParameter("cityBilling", value). Only findBySupplierDetailId filters on the primary key
    // and yields at most one row; the others can match many rows, since nothing declares those
    // columns unique.
    @NamedQuery(name = "RSupplierDetailEntity.findBySupplierDetailId", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.supplierDetailId = :supplierDetailId"),
    @NamedQuery(name = "RSupplierDetailEntity.findByStreetPhyisical", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.streetPhyisical = :streetPhyisical"),
    @NamedQuery(name = "RSupplierDetailEntity.findBySuburbPhyisical", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.suburbPhyisical = :suburbPhyisical"),
    @NamedQuery(name = "RSupplierDetailEntity.findByCityPhyisical", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.cityPhyisical = :cityPhyisical"),
    @NamedQuery(name = "RSupplierDetailEntity.findByCountryPhyisical", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.countryPhyisical = :countryPhyisical"),
    @NamedQuery(name = "RSupplierDetailEntity.findByStreetBilling", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.streetBilling = :streetBilling"),
    @NamedQuery(name = "RSupplierDetailEntity.findBySuburbBilling", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.suburbBilling = :suburbBilling"),
    @NamedQuery(name = "RSupplierDetailEntity.findByCityBilling", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.cityBilling = :cityBilling"),
    @NamedQuery(name = "RSupplierDetailEntity.findByCountryBilling", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.countryBilling = :countryBilling"),
    @NamedQuery(name = "RSupplierDetailEntity.findByPhone", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.phone = :phone"),
    @NamedQuery(name = "RSupplierDetailEntity.findByFax", query = "SELECT s FROM RSupplierDetailEntity s WHERE s.fax = :fax")})
public class RSupplierDetailEntity implements Serializable{
    // Primary key with no generator declared, so the caller assigns it before persisting; up to 63
    // characters.
    @Id
    @Column(name = "SUPPLIER_DETAIL_ID", nullable = false, length = 63)
    private String supplierDetailId;
    // The address, phone and fax columns are declared not null with fixed maximum lengths (50 for
    // address parts, 15 for phone and fax). These attributes describe the table's columns; this
    // class never checks them itself.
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
    // Phone and fax share the 15-character limit, so a formatted number with spaces or a country
    // prefix must still fit within 15 characters.
    @Column(name = "PHONE", nullable = false, length = 15)
    private String phone;
    @Column(name = "FAX", nullable = false, length = 15)
    private String fax;
    // Owning side of the supplier link, so the SUPPLIER_ID column is written from this field.
    // Adding a detail only to the supplier's collection leaves that column unchanged. The join
    // column is not marked non-null, so the link may be absent.
    @JoinColumn(name = "SUPPLIER_ID", referencedColumnName = "SUPPLIER_ID")
    @ManyToOne
    private RSupplierEntity supplierId;

    // No-argument constructor that JPA uses to build instances when it loads rows.
    public RSupplierDetailEntity() {
    }

    // Sets only the key; every address, phone and fax column stays null and must be filled before
    // the row meets its not-null columns.
    public RSupplierDetailEntity(String supplierDetailId) {
        this.supplierDetailId = supplierDetailId;
    }

    // Fills every column except the supplier link, which is set separately through setSupplierId.
    public RSupplierDetailEntity(String supplierDetailId, String streetPhyisical, String suburbPhyisical, String cityPhyisical, String countryPhyisical, String streetBilling, String suburbBilling, String cityBilling, String countryBilling, String phone, String fax) {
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

    public String getSupplierDetailId() {
        return supplierDetailId;
    }

    public void setSupplierDetailId(String supplierDetailId) {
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

    // The supplierId accessors carry the whole RSupplierEntity, not its id string.
    public RSupplierEntity getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(RSupplierEntity supplierId) {
        this.supplierId = supplierId;
    }

    // The hash is the id's String hash, or 0 for a null id. Two instances with id "D1" get the
    // same hash whatever their addresses, which keeps it consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (supplierDetailId != null ? supplierDetailId.hashCode() : 0);
        return hash;
    }

    // Compares by id only: a null argument or another type fails the instanceof test and returns
    // false. Two detail objects with the same id but different addresses count as equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RSupplierDetailEntity)) {
            return false;
        }
        RSupplierDetailEntity other = (RSupplierDetailEntity) object;
        // The first clause handles this id being null while the other's is set. The second relies
        // on String.equals, which returns false when the other id is null.
        if ((this.supplierDetailId == null && other.supplierDetailId != null) || (this.supplierDetailId != null && !this.supplierDetailId.equals(other.supplierDetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Produces text such as components.RSupplierDetailEntity[supplierDetailId=D1], showing the
        // id and no other field.
        return "components.RSupplierDetailEntity[supplierDetailId=" + supplierDetailId + "]";
    }
    
}
