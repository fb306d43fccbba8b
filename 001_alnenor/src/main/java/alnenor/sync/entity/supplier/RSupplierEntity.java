/*
 * Maps a row of RSUPPLIER to a JPA entity with a name, a description, an optional agency link, and
 * two inverse collections: line items and the detail rows that reference this supplier. Detail
 * rows cascade from the supplier for all operations, so persisting, merging or removing a supplier
 * carries its details along. Line items are not cascaded. Equality and hashing use the supplier id
 * alone.
 */
package alnenor.sync.entity.supplier;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import alnenor.sync.entity.agency.RAgencyEntity;
import alnenor.sync.entity.lineitem.RLineItemEntity;

@Entity
@Table(name = "RSUPPLIER")
@NamedQueries({
    @NamedQuery(name = "RSupplierEntity.findBySupplierId", query = "SELECT s FROM RSupplierEntity s WHERE s.supplierId = :supplierId"),
    @NamedQuery(name = "RSupplierEntity.findByName", query = "SELECT s FROM RSupplierEntity s WHERE s.name = :name"),
    @NamedQuery(name = "RSupplierEntity.findByDescription", query = "SELECT s FROM RSupplierEntity s WHERE s.description = :description")})
public class RSupplierEntity implements Serializable{
    // Caller-assigned key of up to 63 characters; RSupplierDetailEntity joins on this column
    // through its SUPPLIER_ID column.
    @Id
    @Column(name = "SUPPLIER_ID", nullable = false, length = 63)
    private String supplierId;
    @Column(name = "NAME", nullable = false, length = 50)
    private String name;
    @Column(name = "DESCRIPTION", nullable = false, length = 255)
    private String description;
    // Owning side of the agency link, so AGENCY_ID is written from this field; it may be null.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;
    // Inverse side, mapped by the line items' supplierId field, so edits to this collection alone
    // are not stored. With no cascade, JPA operations on the supplier, removal included, do not
    // reach its line items.
    @OneToMany(mappedBy = "supplierId")
    private Collection<RLineItemEntity> lineItemCollection;
    // CascadeType.ALL passes persist, merge, remove, refresh and detach on the supplier to every
    // detail in this collection. For the foreign key to be written, each detail still needs its
    // own supplierId set to this supplier.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "supplierId")
    private Collection<RSupplierDetailEntity> supplierDetailEntityCollection;

    public RSupplierEntity() {
    }

    public RSupplierEntity(String supplierId) {
        this.supplierId = supplierId;
    }

    public RSupplierEntity(String supplierId, String name, String description) {
        this.supplierId = supplierId;
        this.name = name;
        this.description = description;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RAgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(RAgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    public Collection<RLineItemEntity> getLineItemCollection() {
        return lineItemCollection;
    }

    public void setLineItemCollection(Collection<RLineItemEntity> lineItemCollection) {
        this.lineItemCollection = lineItemCollection;
    }

    // Returns the field itself rather than a copy, so edits through the returned collection change
    // this entity's collection.
    public Collection<RSupplierDetailEntity> getSupplierDetailEntityCollection() {
        return supplierDetailEntityCollection;
    }

    public void setSupplierDetailEntityCollection(Collection<RSupplierDetailEntity> supplierDetailEntityCollection) {
        this.supplierDetailEntityCollection = supplierDetailEntityCollection;
    }

    // The hash is the id's String hash, or 0 when the id is null; name and description never
    // affect it.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (supplierId != null ? supplierId.hashCode() : 0);
        return hash;
    }

    // Equal only when the other object is an RSupplierEntity with the same id; name, description
    // and the collections are ignored.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RSupplierEntity)) {
            return false;
        }
        RSupplierEntity other = (RSupplierEntity) object;
        if ((this.supplierId == null && other.supplierId != null) || (this.supplierId != null && !this.supplierId.equals(other.supplierId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Produces text such as components.RSupplierEntity[supplierId=S1].
        return "components.RSupplierEntity[supplierId=" + supplierId + "]";
    }
    
}
