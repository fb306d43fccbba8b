/*
 * Maps a customer row to a JPA entity and links it to its agency, billing detail, representatives,
 * job links and invoices. Besides plain accessors it derives display values from the linked
 * records: the two address methods read the billing fields of the detail entity, and the job
 * counters read the status of each linked job. The named queries look customers up by id,
 * reference, name, description or xeroId, list those to sync, and give the highest id. Two
 * transient flags hold in-memory state that is never stored, and identity rests only on
 * customerId.
 */
package alnenor.desktop.entity.customer;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import alnenor.common.enums.Country;
import alnenor.common.enums.JobStatus;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobCustomerEntity;

/**
 * Customer entity.
 */
@Entity
@Table(name = "CUSTOMER")
@NamedQueries({
        // Callers pass these names as strings, so renaming a query breaks every caller that uses
        // the old name. findNonxeroCustomers returns customers with no xeroId and also those whose
        // modified flag is set. findMaxId yields null on an empty table, since JPQL MAX over no
        // rows is null.
        @NamedQuery(name = "CustomerEntity.findByCustomerId", query = "SELECT c FROM CustomerEntity c "
                + "WHERE c.customerId = :customerId"),
        @NamedQuery(name = "CustomerEntity.findByRefId", query = "SELECT c FROM CustomerEntity c "
                + "WHERE c.refId = :refId"),
        @NamedQuery(name = "CustomerEntity.findByName", query = "SELECT c FROM CustomerEntity c "
                + "WHERE c.name = :name"),
        @NamedQuery(name = "CustomerEntity.findByDescription", query = "SELECT c FROM CustomerEntity c "
                + "WHERE c.description = :description"),
        @NamedQuery(name = "CustomerEntity.findNonxeroCustomers", query = "SELECT c FROM CustomerEntity c "
                + "WHERE c.xeroId IS NULL OR c.modified = 1"),
        @NamedQuery(name = "CustomerEntity.findXeroCustomer", query = "SELECT c FROM CustomerEntity c "
                + "WHERE c.xeroId = :xeroId"),
        @NamedQuery(name = "CustomerEntity.all", query = "SELECT c FROM CustomerEntity c"),
        @NamedQuery(name = "CustomerEntity.findMaxId", query = "SELECT MAX(c.customerId) FROM CustomerEntity c") })
public class CustomerEntity implements Serializable {

    // With GenerationType.AUTO the provider chooses how ids are made, so a new instance has a null
    // id until it is persisted, which matters for equals and hashCode below.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "CUSTOMER_ID", nullable = false)
    private BigInteger customerId;

    @Column(name = "NAME", nullable = false, length = 50)
    private String name;

    @Column(name = "EMAIL", length = 50)
    private String email;

    @Column(name = "DESCRIPTION", length = 255)
    private String description;

    // The column is non-null, and a primitive byte can't be null, so an unset status is saved as
    // 0.
    @Column(name = "STATUS", nullable = false)
    private byte status;

    // A boxed Long lets the column stay null; findByRefId matches on it.
    @Column(name = "REF_ID")
    private Long refId;

    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "XERO_ID", length = 36)
    private String xeroId;

    // Kept as text of at most 19 characters rather than a Date, so the provider applies no date
    // conversion on save or load.
    @Column(name = "UPDATED_DATE_UTC", length = 19)
    private String updatedDateUTC;

    // A primitive boolean reads false on a fresh instance; findNonxeroCustomers selects rows where
    // it is set even when xeroId is present.
    @Column(name = "MODIFIED")
    private boolean modified;

    // This side owns the AGENCY_ID foreign key and has no cascade, so the agency must already be
    // persisted on its own.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private AgencyEntity agencyId;

    // With mappedBy, each representative's customerId field owns the link: adding to this
    // collection alone writes nothing, and the child's customerId must also be set.
    // CascadeType.ALL carries persist, merge and remove to the representatives, so removing a
    // customer removes them too.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerId")
    private Collection<CustomerReprEntity> customerReprEntityCollection;

    // Owns the CUSTOMER_DETAIL_ID foreign key, without cascade; getLineAddress and getMapAddress
    // dereference it, so it must be set before they are called.
    @JoinColumn(name = "CUSTOMER_DETAIL_ID", referencedColumnName = "CUSTOMER_DETAIL_ID")
    @OneToOne
    private CustomerDetailEntity customerDetailId;

    /**
     * To map a customer to the jobs it owns (one-to-many).
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerId")
    private Collection<JobCustomerEntity> jobCustomerEntityCollection;

    /**
     * To map a customer to all the invoices of it (one-to-many).
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerId")
    private Collection<InvoiceEntity> customerInvoices;

    /**
     * transient variables, not persisted
     */
    @Transient
    private boolean removable = true; // is a customer able to be removed
    // Both transient flags live only in memory: they reset to their defaults on every load and
    // play no part in persistence, equals or hashCode.
    @Transient
    private boolean searched = false; // is a customer searched

    // JPA needs a no-argument constructor to build instances when loading rows.
    public CustomerEntity() {
    }

    // Sets only the id, which is enough for equals and hashCode to match the stored customer with
    // that id.
    public CustomerEntity(BigInteger customerId) {
        this.customerId = customerId;
    }

    // Fills the required name, status and creation date plus the description; the createdTime
    // argument is stored in createdDate.
    public CustomerEntity(BigInteger customerId, String name,
            String description, byte status, Date createdTime) {
        this.customerId = customerId;
        this.name = name;
        this.description = description;
        this.status = status;
        this.createdDate = createdTime;
    }

    public BigInteger getCustomerId() {
        return customerId;
    }

    public void setCustomerId(BigInteger customerId) {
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

    public AgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(AgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    public Collection<CustomerReprEntity> getCustomerReprEntityCollection() {
        return customerReprEntityCollection;
    }

    public void setCustomerReprEntityCollection(
            Collection<CustomerReprEntity> customerReprEntityCollection) {
        this.customerReprEntityCollection = customerReprEntityCollection;
    }

    public CustomerDetailEntity getCustomerDetailId() {
        return customerDetailId;
    }

    public void setCustomerDetailId(CustomerDetailEntity customerDetailId) {
        this.customerDetailId = customerDetailId;
    }

    public Collection<JobCustomerEntity> getJobCustomerEntityCollection() {
        return jobCustomerEntityCollection;
    }

    public void setJobCustomerEntityCollection(
            Collection<JobCustomerEntity> jobCustomerEntityCollection) {
        this.jobCustomerEntityCollection = jobCustomerEntityCollection;
    }

    public Collection<InvoiceEntity> getCustomerInvoices() {
        return customerInvoices;
    }

    public void setCustomerInvoices(Collection<InvoiceEntity> customerInvoices) {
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

    /**
     * 
     * @return customer's address in one line
     */
    public String getLineAddress() {
        // Builds the text from the end backwards. The country comes first, then each non-empty
        // city and suburb is put in front with its own comma. A non-empty street goes in front
        // without a comma, because addr already starts with ", ". Example: street "1 Main St",
        // suburb "Ponsonby", city "Auckland" and country name "New Zealand" give "1 Main St,
        // Ponsonby, Auckland, New Zealand".
        String addr = "";
        String country = Country.getCountryByCode(
                customerDetailId.getCountryBilling()).getName();
        addr = ", " + country;
        String city = customerDetailId.getCityBilling();
        if (city != null && city.length() > 0)
            addr = ", " + city + addr;
        String suburb = customerDetailId.getSuburbBilling();
        if (suburb != null && suburb.length() > 0)
            addr = ", " + suburb + addr;
        String street = customerDetailId.getStreetBilling();
        if (street != null && street.length() > 0)
            addr = street + addr;

        return addr;
    }

    /**
     * 
     * @return the combination of street name, suburb(districts in US), city, and
     *         country.
     */
    public String getMapAddress() {
        // Returns null as soon as the street, suburb or city is null or empty; the country is not
        // checked. The parts are joined by bare commas, e.g. "1 Main St,Ponsonby,Auckland,New
        // Zealand".
        String street = customerDetailId.getStreetBilling();
        if (street == null || street.length() == 0)
            return null;
        String suburb = customerDetailId.getSuburbBilling();
        if (suburb == null || suburb.length() == 0)
            return null;
        String city = customerDetailId.getCityBilling();
        if (city == null || city.length() == 0)
            return null;
        String country = Country.getCountryByCode(customerDetailId.getCountryBilling()).getName();

        return street + "," + suburb + "," + city + "," + country;
    }

    /**
     * 
     * @return the number of active jobs the customer owns.
     */
    public Integer getActiveJobs() {
        // Counts the links whose job status equals JobStatus.ACTIVE.value(); a null or empty
        // collection gives 0. Each link must have a non-null job. The int is boxed to Integer on
        // return.
        int activeJobs = 0;
        if (jobCustomerEntityCollection == null || jobCustomerEntityCollection.size() == 0)
            return activeJobs;
        for (JobCustomerEntity jce : jobCustomerEntityCollection) {
            if (jce.getJobId().getStatus() == JobStatus.ACTIVE.value())
                activeJobs++;
        }
        return activeJobs;
    }

    /**
     * 
     * @return the number of completed jobs the customer owns.
     */
    public Integer getCompletedJobs() {
        // Same scan as getActiveJobs, but it matches COMPLETED: for job statuses ACTIVE,
        // COMPLETED, ACTIVE the result is 1.
        int completedJobs = 0;
        if (jobCustomerEntityCollection == null || jobCustomerEntityCollection.size() == 0)
            return completedJobs;
        for (JobCustomerEntity jce : jobCustomerEntityCollection) {
            if (jce.getJobId().getStatus() == JobStatus.COMPLETED.value())
                completedJobs++;
        }
        return completedJobs;
    }

    /**
     * 
     * @return the number of 'not started' jobs the customer owns.
     */
    public Integer getNotStartedJobs() {
        // Same scan again, matching NOT_STARTED.
        int notStartedJobs = 0;
        if (jobCustomerEntityCollection == null || jobCustomerEntityCollection.size() == 0)
            return notStartedJobs;
        for (JobCustomerEntity jce : jobCustomerEntityCollection) {
            if (jce.getJobId().getStatus() == JobStatus.NOT_STARTED.value())
                notStartedJobs++;
        }
        return notStartedJobs;
    }

    @Override
    public int hashCode() {
        // Hashes customerId alone, so it stays consistent with equals; a null id hashes to 0. An
        // instance put into a hash-based set before its id is assigned is therefore not found
        // there once the id is set.
        int hash = 0;
        hash += (customerId != null ? customerId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null. Two instances are equal when both ids are null or both ids
        // are equal; no other field is compared.
        if (!(object instanceof CustomerEntity)) {
            return false;
        }
        CustomerEntity other = (CustomerEntity) object;
        if ((this.customerId == null && other.customerId != null)
                || (this.customerId != null && !this.customerId
                        .equals(other.customerId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null on an instance made with the id-only constructor
        // until a name is set.
        return name;
    }

}
