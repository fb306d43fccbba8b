/*
 * Maps a customer row: name, optional email and description, a status byte, a creation timestamp,
 * an external identifier with its update stamp held as text, and a modified flag. Each customer
 * links to one agency and one detail record and owns collections of representatives, job links and
 * invoices. The three collections pass every persistence operation on from the customer, while the
 * agency and detail links do not. Two flags live only in memory. getMapAddress turns the linked
 * detail's billing address into one comma-separated string, or null when any part is missing.
 */
package alnenor.sync.entity.customer;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import alnenor.sync.entity.agency.RAgencyEntity;
import alnenor.sync.entity.invoice.RInvoiceEntity;
import alnenor.sync.entity.job.RJobCustomerEntity;

@Entity
@Table(name = "RCUSTOMER")
@NamedQueries({
    // findMaxId takes MAX over a string key, so the comparison is textual: "9" ranks above "10".
    // On an empty table it returns null.
    @NamedQuery(name = "RCustomerEntity.findByCustomerId", query = "SELECT c FROM RCustomerEntity c WHERE c.customerId = :customerId"),
    @NamedQuery(name = "RCustomerEntity.findByName", query = "SELECT c FROM RCustomerEntity c WHERE c.name = :name"),
    @NamedQuery(name = "RCustomerEntity.findByDescription", query = "SELECT c FROM RCustomerEntity c WHERE c.description = :description"),
    @NamedQuery(name = "RCustomerEntity.all", query = "SELECT c FROM RCustomerEntity c"),
    @NamedQuery(name = "RCustomerEntity.findMaxId", query = "SELECT MAX(c.customerId) FROM RCustomerEntity c")})
public class RCustomerEntity implements Serializable {

    // Assigned by the caller, not generated.
    @Id
    @Column(name = "CUSTOMER_ID", nullable = false, length = 63)
    private String customerId;

    @Column(name = "NAME", nullable = false, length = 50)
    private String name;

    @Column(name = "EMAIL", length = 50)
    private String email;

    @Column(name = "DESCRIPTION", length = 255)
    private String description;

    // A primitive byte, so an unset status is stored as 0.
    @Column(name = "STATUS", nullable = false)
    private byte status;

    @Column(name = "REF_ID")
    private Long refId;

    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "XERO_ID", length = 36)
    private String xeroId;

    @Column(name = "UPDATED_DATE_UTC", length = 19)
    private String updatedDateUTC;
    
    @Column(name = "MODIFIED")
    private boolean modified;

    // The customer side holds the AGENCY_ID foreign key. There is no cascade, so saving or
    // deleting a customer does not save or delete its agency.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;

    // mappedBy names the customerId field in RCustomerReprEntity, which owns the link, so adding a
    // representative here alone writes no foreign key; set its customerId too. CascadeType.ALL
    // carries persist, merge, remove and refresh to every representative, so removing a customer
    // deletes them.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerId")
    private Collection<RCustomerReprEntity> customerReprEntityCollection;

    // One-to-one without cascade: the detail row is neither saved nor removed along with the
    // customer and must be persisted on its own.
    @JoinColumn(name = "CUSTOMER_DETAIL_ID", referencedColumnName = "CUSTOMER_DETAIL_ID")
    @OneToOne
    private RCustomerDetailEntity customerDetailId;

    // Same cascade and ownership rules as the representatives: a customerId field on each job link
    // or invoice holds the foreign key, and removing the customer removes these rows too.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerId")
    private Collection<RJobCustomerEntity> jobCustomerEntityCollection;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerId")
    private Collection<RInvoiceEntity> customerInvoices;

    // Not stored. Every instance, whether loaded or new, starts with removable true and searched
    // false, because the field initialisers run on construction.
    @Transient
    private boolean removable = true;
    
    @Transient
    private boolean searched = false;

    public RCustomerEntity() {
    }

    public RCustomerEntity(String customerId) {
        this.customerId = customerId;
    }

    // Covers every column declared not-null, plus the nullable description; the links and
    // collections stay null.
    public RCustomerEntity(String customerId, String name, String description, byte status, Date createdDate) {
        this.customerId = customerId;
        this.name = name;
        this.description = description;
        this.status = status;
        this.createdDate = createdDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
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

    public Long getRefId() {
        return refId;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getXeroId() {
        return xeroId;
    }

    public void setXeroId(String xeroId) {
        this.xeroId = xeroId;
    }

    public String getUpdatedDateUTC() {
        return updatedDateUTC;
    }

    public void setUpdatedDateUTC(String updatedDateUTC) {
        this.updatedDateUTC = updatedDateUTC;
    }
    
    public boolean getModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
    
    public RAgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(RAgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    public Collection<RCustomerReprEntity> getCustomerReprEntityCollection() {
        return customerReprEntityCollection;
    }

    public void setCustomerReprEntityCollection(Collection<RCustomerReprEntity> customerReprEntityCollection) {
        this.customerReprEntityCollection = customerReprEntityCollection;
    }

    public RCustomerDetailEntity getCustomerDetailId() {
        return customerDetailId;
    }

    public void setCustomerDetailId(RCustomerDetailEntity customerDetailId) {
        this.customerDetailId = customerDetailId;
    }

    public Collection<RJobCustomerEntity> getJobCustomerEntityCollection() {
        return jobCustomerEntityCollection;
    }

    public void setJobCustomerEntityCollection(Collection<RJobCustomerEntity> jobCustomerEntityCollection) {
        this.jobCustomerEntityCollection = jobCustomerEntityCollection;
    }

    public Collection<RInvoiceEntity> getCustomerInvoices() {
        return customerInvoices;
    }

    public void setCustomerInvoices(Collection<RInvoiceEntity> customerInvoices) {
        this.customerInvoices = customerInvoices;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isSearched() {
        return searched;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    public String getMapAddress() {
        // Returns null unless all four billing parts are present. The checks use length only, so a
        // part made of spaces counts as present.
        if (customerDetailId == null) {
            return null;
        }

        String street = customerDetailId.getStreetBilling();
        if (street == null || street.length() == 0) {
            return null;
        }

        String suburb = customerDetailId.getSuburbBilling();
        if (suburb == null || suburb.length() == 0) {
            return null;
        }

        String city = customerDetailId.getCityBilling();
        if (city == null || city.length() == 0) {
            return null;
        }

        String country = customerDetailId.getCountryBilling();
        if (country == null || country.length() == 0) {
            return null;
        }

        // Parts are joined with bare commas and no spaces: "1 High St", "Central", "Springfield",
        // "ABC" give "1 High St,Central,Springfield,ABC".
        return (street + "," + suburb + "," + city + "," + country);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (customerId != null ? customerId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RCustomerEntity)) {
            return false;
        }
        RCustomerEntity other = (RCustomerEntity) object;
        // Equal when both keys are null or both are equal strings; name, status and links are
        // ignored.
        if ((this.customerId == null && other.customerId != null) || (this.customerId != null && !this.customerId.equals(other.customerId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the name alone, which is null on an instance built with only a key.
        return name;
    }
}
