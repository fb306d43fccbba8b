/*
 * Maps one row of RJOB_CUSTOMER, which links a single RJobEntity to a single RCustomerEntity
 * through two many-to-one join columns under its own string key. RJobEntity holds the inverse side
 * as its jobCustomers list, whose mappedBy names the jobId field here. It reads
 * getCustomerId().getName() from each link to build its customer label. Identity, hashing and the
 * named lookup all work on jobCustomerId alone.
 */
package alnenor.sync.entity.job;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.sync.entity.customer.RCustomerEntity;

@Entity
@Table(name = "RJOB_CUSTOMER")
@NamedQueries({
    @NamedQuery(name = "RJobCustomerEntity.findByJobCustomerId", query = "SELECT j FROM RJobCustomerEntity j WHERE j.jobCustomerId = :jobCustomerId")})
public class RJobCustomerEntity implements Serializable {
    // The key is a string of at most 63 characters that the caller supplies, through the
    // one-argument constructor or the setter, before the row is persisted.
    @Id
    @Column(name = "JOB_CUSTOMER_ID", nullable = false, length = 63)
    private String jobCustomerId;
    // This is the owning side of the job relation, so JOB_ID is written from this field, not from
    // the job's jobCustomers list.
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
    @ManyToOne
    private RJobEntity jobId;
    // A link whose customer is null would break RJobEntity.getCustomerName, which dereferences
    // this value for every link in the list.
    @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID")
    @ManyToOne
    private RCustomerEntity customerId;

    public RJobCustomerEntity() {
    }

    public RJobCustomerEntity(String jobCustomerId) {
        this.jobCustomerId = jobCustomerId;
    }

    public String getJobCustomerId() {
        return jobCustomerId;
    }

    public void setJobCustomerId(String jobCustomerId) {
        this.jobCustomerId = jobCustomerId;
    }

    public RJobEntity getJobId() {
        return jobId;
    }

    public void setJobId(RJobEntity jobId) {
        this.jobId = jobId;
    }

    public RCustomerEntity getCustomerId() {
        return customerId;
    }

    public void setCustomerId(RCustomerEntity customerId) {
        this.customerId = customerId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (jobCustomerId != null ? jobCustomerId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RJobCustomerEntity)) {
            return false;
        }
        RJobCustomerEntity other = (RJobCustomerEntity) object;
        if ((this.jobCustomerId == null && other.jobCustomerId != null)
            || (this.jobCustomerId != null && !this.jobCustomerId.equals(other.jobCustomerId)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.dataModels.RJobCustomerEntity[jobCustomerId=" + jobCustomerId + "]";
    }
}
