/*
 * Maps a row of the SUPPLIER table: a name, a description, an optional agency link and two inverse
 * collections. The collections hold the line items and the SupplierDetailEntity rows that point at
 * this supplier. Both collections are mapped by a supplierId field on the other entity, so their
 * foreign keys are written from that side. Only the detail collection cascades, so persisting or
 * removing a supplier carries its details along but leaves line items untouched. Equality and
 * hashing use only the generated id.
 */
package alnenor.desktop.entity.supplier;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;

@Entity
@Table(name = "SUPPLIER")
@NamedQueries({
    // Each query matches its parameter exactly. findByName can return several suppliers, because
    // NAME has no unique constraint in the mapping.
    @NamedQuery(name = "SupplierEntity.findBySupplierId", query = "SELECT s FROM SupplierEntity s WHERE s.supplierId = :supplierId")
    , @NamedQuery(name = "SupplierEntity.findByName", query = "SELECT s FROM SupplierEntity s WHERE s.name = :name")
    , @NamedQuery(name = "SupplierEntity.findByDescription", query = "SELECT s FROM SupplierEntity s WHERE s.description = :description")})
public class SupplierEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "SUPPLIER_ID", nullable = false)
    private BigInteger supplierId;
    @Column(name = "NAME", nullable = false, length = 50)
    private String name;
    @Column(name = "DESCRIPTION", nullable = false, length = 255)
    private String description;
    // No nullable flag is given, so the AGENCY_ID join column may be null under the JPA default.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private AgencyEntity agencyId;
    // This is the inverse side, so changes made only to this collection are not stored. No cascade
    // is set, so each line item must be persisted on its own.
    @OneToMany(mappedBy = "supplierId")
    private Collection<LineItemEntity> lineItemCollection;
    // CascadeType.ALL passes persist, merge, remove, refresh and detach on to each detail in the
    // collection. A detail still needs setSupplierId pointing back here for its SUPPLIER_ID to be
    // stored.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "supplierId")
    private Collection<SupplierDetailEntity> supplierDetailEntityCollection;

    // The collections have no initializer, so they are null on a new instance until they are set
    // or loaded by the provider.
    public SupplierEntity() {
    }

    public SupplierEntity(BigInteger supplierId) {
        this.supplierId = supplierId;
    }

    // Leaves the agency and both collections null.
    public SupplierEntity(BigInteger supplierId, String name, String description) {
        this.supplierId = supplierId;
        this.name = name;
        this.description = description;
    }

    public BigInteger getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(BigInteger supplierId) {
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

    public AgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(AgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    public Collection<LineItemEntity> getLineItemCollection() {
        return lineItemCollection;
    }

    public void setLineItemCollection(Collection<LineItemEntity> lineItemCollection) {
        this.lineItemCollection = lineItemCollection;
    }

    public Collection<SupplierDetailEntity> getSupplierDetailEntityCollection() {
        return supplierDetailEntityCollection;
    }

    public void setSupplierDetailEntityCollection(Collection<SupplierDetailEntity> supplierDetailEntityCollection) {
        this.supplierDetailEntityCollection = supplierDetailEntityCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 for a null id and the BigInteger hash otherwise, so it changes once the id
        // is generated.
        hash += (supplierId != null ? supplierId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SupplierEntity)) {
            return false;
        }
        SupplierEntity other = (SupplierEntity) object;
        // The result is false if only one side has an id or if the ids differ. Two instances with
        // equal ids are equal whatever their names, and two null ids also reach true.
        if ((this.supplierId == null && other.supplierId != null) || (this.supplierId != null && !this.supplierId.equals(other.supplierId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, not the name or description.
        return "components.SupplierEntity[supplierId=" + supplierId + "]";
    }

}
