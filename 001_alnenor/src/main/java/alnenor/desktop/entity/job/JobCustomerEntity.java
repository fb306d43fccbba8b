/*
 * JPA entity for table JOB_CUSTOMER. Each row links one job to one customer through the JOB_ID and
 * CUSTOMER_ID foreign keys, so a job can carry several customers and a customer several jobs. Rows
 * are looked up by their generated id through the named query. Equality and hashing use only that
 * id, not the linked job or customer.
 */
package alnenor.desktop.entity.job;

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

import alnenor.desktop.entity.customer.CustomerEntity;

@Entity
@Table(name = "JOB_CUSTOMER")
@NamedQueries({
		@NamedQuery(name = "JobCustomerEntity.findByJobCustomerId", query = "SELECT j FROM JobCustomerEntity j WHERE j.jobCustomerId = :jobCustomerId") })
public class JobCustomerEntity implements Serializable {
	// Generated by the provider on persist; an instance built with the no-argument constructor has
	// a null id until then.
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "JOB_CUSTOMER_ID", nullable = false)
	private BigInteger jobCustomerId;

	// Holds the job entity itself; both join columns are nullable as mapped, so a row can be saved
	// with either side unset.
	@JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
	@ManyToOne
	private JobEntity jobId;

	@JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID")
	@ManyToOne
	private CustomerEntity customerId;

	public JobCustomerEntity() {
	}

	public JobCustomerEntity(BigInteger jobCustomerId) {
		this.jobCustomerId = jobCustomerId;
	}

	public BigInteger getJobCustomerId() {
		return jobCustomerId;
	}

	public void setJobCustomerId(BigInteger jobCustomerId) {
		this.jobCustomerId = jobCustomerId;
	}

	public JobEntity getJobId() {
		return jobId;
	}

	public void setJobId(JobEntity jobId) {
		this.jobId = jobId;
	}

	public CustomerEntity getCustomerId() {
		return customerId;
	}

	public void setCustomerId(CustomerEntity customerId) {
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
		// TODO: Warning - this method won't work in the case the id fields
		// are not set
		if (!(object instanceof JobCustomerEntity)) {
			return false;
		}
		JobCustomerEntity other = (JobCustomerEntity) object;
		// Two links to the same job and customer are still unequal when their ids differ.
		if ((this.jobCustomerId == null && other.jobCustomerId != null)
				|| (this.jobCustomerId != null && !this.jobCustomerId.equals(other.jobCustomerId))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "alnenor.desktop.dataModels.JobCustomerEntity[jobCustomerId=" + jobCustomerId + "]";
	}

}
