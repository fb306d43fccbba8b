/*
 * Maps one RJOB row and hangs the job's tasks, line items, staff links, customer links and
 * invoices off it as cascaded one-to-many collections, plus an optional agency and a one-to-one
 * quote. Besides plain accessors, it derives display values from those loaded collections. Staff
 * and customer names are joined with " | ", invoice totals are summed three ways, and getJobInfo
 * combines status, due date, line-item billing and invoice state into one status phrase.
 * getJobInfo and getCanComplete read status and the collections directly, so both depend on what
 * the persistence layer has loaded.
 */
package alnenor.sync.entity.job;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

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

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.sync.entity.agency.RAgencyEntity;
import alnenor.sync.entity.invoice.RInvoiceEntity;
import alnenor.sync.entity.lineitem.RLineItemEntity;
import alnenor.sync.entity.task.RTaskEntity;

@Entity
@Table(name = "RJOB")
@NamedQueries({
    @NamedQuery(name = "RJobEntity.findByJobId", query = "SELECT j FROM RJobEntity j WHERE j.jobId = :jobId"),
    @NamedQuery(name = "RJobEntity.findByName", query = "SELECT j FROM RJobEntity j WHERE j.name = :name"),
    @NamedQuery(name = "RJobEntity.findByDescription", query = "SELECT j FROM RJobEntity j WHERE j.description = :description"),
    @NamedQuery(name = "RJobEntity.findByStatus", query = "SELECT j FROM RJobEntity j WHERE j.status = :status"),
    @NamedQuery(name = "RJobEntity.findAlertJob", 
      query = "SELECT j FROM RJobEntity j"
        + " WHERE j.alertIgnore <> 1 AND j.status = :status AND j.dueDate < :dueDate"),
    @NamedQuery(name = "RJobEntity.all", query = "SELECT j FROM RJobEntity j")})
public class RJobEntity implements Serializable {
    @Id
    @Column(name = "JOB_ID", nullable = false, length = 63)
    private String jobId;
    @Column(name = "NAME", nullable = false, length = 63)
    private String name;
    @Column(name = "DUE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueDate;
    @Column(name = "DESCRIPTION", length = 511)
    private String description;
    @Column(name = "EXTRA_NOTES", length = 511)
    private String extraNotes;
    // This is a raw byte compared against JobStatus value() results; only NOT_STARTED, ACTIVE and
    // COMPLETED get their own wording in getJobInfo.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "COMPLETED_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date completedDate;
    @Column(name = "ALERT_IGNORE", nullable = false)
    private boolean alertIgnore;
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;
    @JoinColumn(name = "QUOTE_ID", referencedColumnName = "QUOTE_ID")
    @OneToOne
    private RQuoteEntity quoteId;
    // Each of these collections is the inverse side of a jobId field in the child entity. Because
    // of CascadeType.ALL, persisting, merging or removing the job carries through to every child
    // held here.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private Collection<RTaskEntity> taskEntityCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private Collection<RLineItemEntity> lineItemEntityCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private Collection<RJobStaffEntity> jobStaffEntityCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private List<RJobCustomerEntity> jobCustomers;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private List<RInvoiceEntity> jobInvoices;

    public RJobEntity() {
    
    }

    public RJobEntity(String jobId) {
        this.jobId = jobId;
    }

    public RJobEntity(String jobId, String name, Date dueDate, String description, String extraNotes, byte status, Date createdDate, Date completedDate, boolean alertIgnore) {
        this.jobId = jobId;
        this.name = name;
        this.dueDate = dueDate;
        this.description = description;
        this.extraNotes = extraNotes;
        this.status = status;
        this.createdDate = createdDate;
        this.completedDate = completedDate;
        this.alertIgnore = alertIgnore;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraNotes() {
        return extraNotes;
    }

    public void setExtraNotes(String extraNotes) {
        this.extraNotes = extraNotes;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public boolean getAlertIgnore() {
        return alertIgnore;
    }

    public void setAlertIgnore(boolean alertIgnore) {
        this.alertIgnore = alertIgnore;
    }

    public RAgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(RAgencyEntity agencyId) {
        this.agencyId = agencyId;
    }
    
    public RQuoteEntity getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(RQuoteEntity quoteId) {
        this.quoteId = quoteId;
    }

    public Collection<RTaskEntity> getTaskEntityCollection() {
        return taskEntityCollection;
    }

    public void setTaskEntityCollection(Collection<RTaskEntity> taskEntityCollection) {
        this.taskEntityCollection = taskEntityCollection;
    }

    public Collection<RLineItemEntity> getLineItemEntityCollection() {
        return lineItemEntityCollection;
    }

    public void setLineItemEntityCollection(Collection<RLineItemEntity> lineItemEntityCollection) {
        this.lineItemEntityCollection = lineItemEntityCollection;
    }

    public Collection<RJobStaffEntity> getJobStaffEntityCollection() {
        return jobStaffEntityCollection;
    }

    // Appends every staff name followed by " | " and then cuts the last three characters. For two
    // names X and Y this builds "X | Y | " and returns "X | Y". A null or empty collection gives
    // "No staff".
    public String getStaffName() {
        if (jobStaffEntityCollection != null && !jobStaffEntityCollection.isEmpty()) {
            String staffName = "";
            for (RJobStaffEntity jobStaff : jobStaffEntityCollection) {
                staffName += jobStaff.getStaffId().getName() + " | ";
            }
            return staffName.substring(0, staffName.length() - 3);
        } else {
            return "No staff";
        }
    }

    public void setJobStaffEntityCollection(Collection<RJobStaffEntity> jobStaffEntityCollection) {
        this.jobStaffEntityCollection = jobStaffEntityCollection;
    }

    public List<RJobCustomerEntity> getJobCustomers() {
        return jobCustomers;
    }

    // Builds its label the same way as getStaffName, from each link's customer name. For customers
    // X and Y it returns "X | Y", and with no links it returns "No customer".
    public String getCustomerName() {
        if (jobCustomers != null && !jobCustomers.isEmpty()) {
            String customerName = "";
            for (RJobCustomerEntity jobCustomer : jobCustomers) {
                customerName += jobCustomer.getCustomerId().getName() + " | ";
            }
            return customerName.substring(0, customerName.length() - 3);
        } else {
            return "No customer";
        }
    }

    public void setJobCustomers(List<RJobCustomerEntity> jobCustomers) {
        this.jobCustomers = jobCustomers;
    }

    public List<RInvoiceEntity> getJobInvoices() {
        return jobInvoices;
    }

    public void setJobInvoices(List<RInvoiceEntity> jobInvoices) {
        this.jobInvoices = jobInvoices;
    }
    
    // This is never stored in a column. Each instance starts false, including instances the
    // persistence layer loads, so the value lives only as long as this object.
    @Transient
    private boolean searched = false;

    public boolean isSearched() {
        return searched;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }
    
    // Adds every invoice total to ZERO. A null list and an empty list both return ZERO, which is
    // what getJobInfo treats as "no invoices".
    public BigDecimal getInvoiceTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (RInvoiceEntity inv : jobInvoices) {
                total = total.add(inv.getTotal());
            }
            return total;
        } else {
            return total;
        }
    }

    // Sums only invoices whose getPaid() is false. For invoices of 100 paid and 40 unpaid it
    // returns 40.
    public BigDecimal getUpaidTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (RInvoiceEntity inv : jobInvoices) {
                if (!inv.getPaid()) {
                  total = total.add(inv.getTotal());  
                }
            }
            return total;
        } else {
            return total;
        }
    }
    
    // An invoice counts when it is unpaid and its due timestamp is before
    // DateTimeUtil.getMinMillisOf(getNow()). A due time at or after that bound is not yet overdue.
    public BigDecimal getOverdueTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (RInvoiceEntity inv : jobInvoices) {
                if (!inv.getPaid() && inv.getDueTimestamp().before(DateTimeUtil.getMinMillisOf(DateTimeUtil.getNow()))) {
                  total = total.add(inv.getTotal());  
                }
            }
            return total;
        } else {
            return total;
        }
    }
    
    // A job with no invoices counts as paid. Otherwise the first unpaid invoice returns false.
    public boolean isPaid() {
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (RInvoiceEntity inv : jobInvoices) {
                if (!inv.getPaid() ) {
                  return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }
    
    // This is true only for an ACTIVE job in which every line item already carries an invoice id.
    // An ACTIVE job with an empty line-item collection qualifies.
    public boolean getCanComplete() {
        if (status != JobStatus.ACTIVE.value()) {
            return false;
        }
        
        for (RLineItemEntity lineItem : lineItemEntityCollection) {
            if (lineItem.getInvoiceId() == null) {
                return false;
            }
        }
        
        return true;
    }

    public String getJobInfo() {
        String jobInfo1 = "";
        String jobInfo2 = "";
        
        // A not-started job is described by its due date against two bounds taken from now. It is
        // "due to start on" a date after getMaxMillisOf, "start date passed" before
        // getMinMillisOf, and "due to start today" between the two.
        if (status == JobStatus.NOT_STARTED.value()) {
            if (dueDate == null) {
                jobInfo1 = "no date to start";
            } else if (dueDate.after(DateTimeUtil.getMaxMillisOf(DateTimeUtil.getNow()))) {
                jobInfo1 = "due to start on " + Formats.SIMPLE_DATE_FORMAT.format(dueDate);
            } else if (dueDate.before(DateTimeUtil.getMinMillisOf(DateTimeUtil.getNow()))) {
                jobInfo1 = "start date passed";
            } else {
                jobInfo1 = "due to start today";
            }
        } else if (status == JobStatus.ACTIVE.value()) {
            // The null check lets a job whose line items were never set keep the "active status"
            // text.
            jobInfo1 = "active status";
            // The first uninvoiced line item replaces the active message.
            if (lineItemEntityCollection != null) {
                for (RLineItemEntity lineItem : lineItemEntityCollection) {
                    if (lineItem.getInvoiceId() == null) {
                        jobInfo1 = "unbilled line items";
                        break;
                    }
                }
            }
        } else if (status == JobStatus.COMPLETED.value()) {
            jobInfo1 = "marked as completed";
        }
        
        // The invoice suffix is skipped for not-started jobs. Otherwise an overdue balance
        // outranks a merely unpaid one, which is why getOverdueTotal is checked first. A fully
        // paid job with invoices leaves jobInfo2 empty.
        if (status != JobStatus.NOT_STARTED.value()) {
            BigDecimal total = getInvoiceTotal();
            if (total.equals(BigDecimal.ZERO)) {
                jobInfo2 = "no invoices";
            } else {
                BigDecimal totalOverdue = getOverdueTotal();
                if (totalOverdue.compareTo(BigDecimal.ZERO) > 0) {
                    jobInfo2 = "invoices overdue";
                } else {
                    BigDecimal totalUnpaid = getUpaidTotal();
                    if (totalUnpaid.compareTo(BigDecimal.ZERO) > 0) {
                        jobInfo2 = "invoices due";
                    }
                }
            }
            
        }
        
        // The two parts are joined only when there is a suffix. For example, an ACTIVE job with
        // one uninvoiced line item and an unpaid, not overdue invoice gives "unbilled line items -
        // invoices due". A COMPLETED job with no invoices gives "marked as completed - no
        // invoices".
        if (jobInfo2.length() == 0) {
            return jobInfo1;
        } else {
            return jobInfo1 + " - " + jobInfo2;
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (jobId != null ? jobId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RJobEntity)) {
            return false;
        }
        RJobEntity other = (RJobEntity) object;
        if ((this.jobId == null && other.jobId != null)
            || (this.jobId != null && !this.jobId.equals(other.jobId)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // String conversion yields the job name, which can be null on an instance built from the
        // id-only or no-argument constructor.
        return name;
    }

}
