package alnenor.desktop.entity.job;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.List;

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

import alnenor.common.enums.JobStatus;
import alnenor.common.util.DateTimeUtil;
import alnenor.common.util.Formats;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.task.TaskEntity;

/**
 * Persistent job record in the JOB table, with its tasks, line items, staff, customers and
 * invoices. The totals and status text below are computed in memory from whatever collections are
 * loaded.
 */
@Entity
@Table(name = "JOB")
@NamedQueries({
    // Named queries take a status parameter, usually to exclude one status. findAlertJob skips
    // jobs whose alertIgnore flag is set and keeps jobs due on or before the given date. The work
    // week queries match a job if any line item submit time, task due time or the job due date
    // falls inside the range.
    @NamedQuery(name = "JobEntity.findByJobId", query = "SELECT j FROM JobEntity j WHERE j.jobId = :jobId"),
    @NamedQuery(name = "JobEntity.findByName", query = "SELECT j FROM JobEntity j WHERE j.name = :name"),
    @NamedQuery(name = "JobEntity.findByDescription", query = "SELECT j FROM JobEntity j WHERE j.description = :description"),
    @NamedQuery(name = "JobEntity.findByStatus", query = "SELECT j FROM JobEntity j WHERE j.status = :status"),
    @NamedQuery(name = "JobEntity.findAlertJob", query = "SELECT j FROM JobEntity j WHERE j.alertIgnore <> 1 AND j.status = :status AND j.dueDate <= :dueDate"),
    @NamedQuery(name = "JobEntity.findCalAll", query = "SELECT DISTINCT j FROM JobEntity j WHERE j.status <> :status"),
    @NamedQuery(name = "JobEntity.findWorkWeek", query = "SELECT DISTINCT j FROM JobEntity j LEFT JOIN j.lineItemEntityCollection l LEFT JOIN j.taskEntityCollection t WHERE j.status <> :status AND (l.submitTimestamp >= :firstDate and l.submitTimestamp <= :lastDate OR t.dueTimestamp >= :firstDate and t.dueTimestamp <= :lastDate OR j.dueDate >= :firstDate and j.dueDate <= :lastDate)"),
    @NamedQuery(name = "JobEntity.findWorkWeekByStaff", query = "SELECT DISTINCT j FROM JobEntity j LEFT JOIN j.lineItemEntityCollection l LEFT JOIN j.taskEntityCollection t, IN (j.jobStaffEntityCollection) s WHERE j.status <> :status AND (l.submitTimestamp >= :firstDate and l.submitTimestamp <= :lastDate OR t.dueTimestamp >= :firstDate and t.dueTimestamp <= :lastDate OR j.dueDate >= :firstDate and j.dueDate <= :lastDate) AND s.staffId = :staff"),
    @NamedQuery(name = "JobEntity.all", query = "SELECT j FROM JobEntity j")})
public class JobEntity implements Serializable {

    //
    // FIELDS
    // --------------------------------------------------------------------    
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "JOB_ID", nullable = false)
    private BigInteger jobId;
    // Limited to 63 characters and required by the column definition.
    @Column(name = "NAME", length = 63, nullable = false)
    private String name;
    @Column(name = "DUE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueDate;
    @Column(name = "DESCRIPTION", length = 511)
    private String description;
    @Column(name = "EXTRA_NOTES", length = 511)
    private String extraNotes;
    // Compared against JobStatus values, so stored numbers must stay in step with that enum.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "COMPLETED_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date completedDate;
    // When true, the job is left out of findAlertJob results whatever its due date.
    @Column(name = "ALERT_IGNORE", nullable = false)
    private boolean alertIgnore;
    //
    // REFERENCES
    // --------------------------------------------------------------------
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private AgencyEntity agencyId;
    @JoinColumn(name = "QUOTE_ID", referencedColumnName = "QUOTE_ID")
    @OneToOne
    private QuoteEntity quoteId;
    // The child entity owns the JOB_ID foreign key through its jobId field. Persist, merge and
    // remove on the job cascade to its tasks. Children must also point back to this job, or the
    // link is not stored.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private Collection<TaskEntity> taskEntityCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private Collection<LineItemEntity> lineItemEntityCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private Collection<JobStaffEntity> jobStaffEntityCollection;
    //
    // RELATIONS
    // --------------------------------------------------------------------
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private List<JobCustomerEntity> jobCustomers;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private List<InvoiceEntity> jobInvoices;
    //
    // TRANSIENT FIELDS
    // --------------------------------------------------------------------       
    @Transient
    private boolean searched = false;

    //
    // CONSTRUCTORS
    // --------------------------------------------------------------------    
    public JobEntity() {
    }

    // Sets only the id; every other field, including the required name and status, stays unset.
    public JobEntity(BigInteger jobId) {
        this.jobId = jobId;
    }

    public JobEntity(BigInteger jobId, String name, Date dueDate, String description, String extraNotes, byte status, Date createdDate, Date completedDate, boolean alertIgnore) {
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

    //
    // GETTERS/SETTERS FOR FIELDS
    // --------------------------------------------------------------------
    public BigInteger getJobId() {
        return jobId;
    }

    public void setJobId(BigInteger jobId) {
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
    //
    // GETTERS/SETTERS FOR REFERENCES
    // --------------------------------------------------------------------

    public AgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(AgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    public QuoteEntity getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(QuoteEntity quoteId) {
        this.quoteId = quoteId;
    }

    public Collection<TaskEntity> getTaskEntityCollection() {
        return taskEntityCollection;
    }

    public void setTaskEntityCollection(Collection<TaskEntity> taskEntityCollection) {
        this.taskEntityCollection = taskEntityCollection;
    }

    public Collection<LineItemEntity> getLineItemEntityCollection() {
        return lineItemEntityCollection;
    }

    public void setLineItemEntityCollection(Collection<LineItemEntity> lineItemEntityCollection) {
        this.lineItemEntityCollection = lineItemEntityCollection;
    }

    public Collection<JobStaffEntity> getJobStaffEntityCollection() {
        return jobStaffEntityCollection;
    }

    /**
     * Returns all the names of the staff associated with this job.
     *
     * @return Staff names
     */
    public String getStaffName() {
        // A null or empty collection gives "No staff". Otherwise names are joined with " | ", so
        // staff A and B give "A | B".
        if (jobStaffEntityCollection != null && !jobStaffEntityCollection.isEmpty()) {
            String staffName = "";
            //
            // Loop through the staff and add their names to the return variable            
            for (JobStaffEntity jobStaff : jobStaffEntityCollection) {
                // Each link row must carry a staff entity, or this call fails.
                staffName = staffName + jobStaff.getStaffId().getName() + " | ";
            }
            //
            // Return the trimmed string, removing the trailing " | " block            
            return staffName.substring(0, staffName.length() - 3);
        }
        return "No staff";
    }

    public void setJobStaffEntityCollection(Collection<JobStaffEntity> jobStaffEntityCollection) {
        this.jobStaffEntityCollection = jobStaffEntityCollection;
    }
    //
    // GETTERS/SETTERS FOR RELATIONS
    // --------------------------------------------------------------------

    public List<JobCustomerEntity> getJobCustomers() {
        return jobCustomers;
    }

    /**
     * Returns all the names of the customers associated with this job.
     *
     * @return Customer names
     */
    public String getCustomerName() {
        // Works the same way as getStaffName, but the empty text is "[No customer]".
        if (jobCustomers != null && !jobCustomers.isEmpty()) {
            String customerName = "";
            //
            // Loop through the customers and add their names to the variable
            for (JobCustomerEntity jobCustomer : jobCustomers) {
                // Each link row must carry a customer entity.
                customerName = customerName + jobCustomer.getCustomerId().getName() + " | ";
            }
            //
            // Return the string removing the trailing ' | ' block
            return customerName.substring(0, customerName.length() - 3);
        }
        return "[No customer]";
    }

    public void setJobCustomers(List<JobCustomerEntity> jobCustomers) {
        this.jobCustomers = jobCustomers;
    }

    public List<InvoiceEntity> getJobInvoices() {
        return jobInvoices;
    }

    public void setJobInvoices(List<InvoiceEntity> jobInvoices) {
        this.jobInvoices = jobInvoices;
    }
    //
    // GETTERS AND SETTERS FOR TRANSIENT FIELDS
    // --------------------------------------------------------------------    

    public boolean isSearched() {
        return searched;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    //
    // CALCULATED FIELDS
    // --------------------------------------------------------------------
    /**
     * Finds the total invoice amount
     *
     * @return Sum of all invoice totals
     */
    public BigDecimal getInvoiceTotal() {
        // Adds up the invoices' getTotal values; returns zero when there are no invoices.
        BigDecimal total = BigDecimal.ZERO;
        //
        // Add all invoice totals        
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (InvoiceEntity inv : jobInvoices) {
                total = total.add(inv.getTotal());
            }
            return total;
        }
        //
        // Else return a zero value        
        return total;
    }

    /**
     * Finds the total amount billed.
     *
     * @return Sum of all invoice sub-totals
     */
    public BigDecimal getBilledTotal() {
        // Uses sub-totals rather than totals, so the result differs from getInvoiceTotal by
        // whatever the invoice adds on top of the sub-total.
        BigDecimal total = BigDecimal.ZERO;
        //
        // Add all invoice sub-totals        
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (InvoiceEntity inv : jobInvoices) {
                total = total.add(inv.getSubTotal());
            }
            return total;
        }
        //
        // Else return a zero value        
        return total;
    }

    /**
     * Finds the total amount of line items for which an invoice has not been
     * generated. Returns 0 if all items billed.
     *
     * @return Unbilled total
     */
    public BigDecimal getUnbilledTotal() {
        // Counts only line items with no invoice attached. For example, items of 10 and 5 where
        // only the 5 is invoiced give 10.
        BigDecimal total = BigDecimal.ZERO;
        //
        // Add the totals of uninvoiced line items        
        if (lineItemEntityCollection != null && !lineItemEntityCollection.isEmpty()) {
            //
            // Loop through the line items and add their totals to the return
            // value if they dont have an invoice associated.
            for (LineItemEntity item : lineItemEntityCollection) {
                if (item.getInvoiceId() == null) {
                    total = total.add(item.getLineTotal());
                }
            }
            return total;
        }
        //
        // Else return a zero value        
        return total;
    }

    /**
     * Finds the total amount unpaid for all invoices.
     *
     * @return Sum of the totals of unpaid invoices
     */
    public BigDecimal getUpaidTotal() {
        // Sums the full totals of invoices not marked paid, whether or not they are due yet.
        BigDecimal total = BigDecimal.ZERO;
        //
        // Add the totals of all unpaid invoices        
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (InvoiceEntity inv : jobInvoices) {
                if (!inv.getPaid()) {
                    total = total.add(inv.getTotal());
                }
            }
            return total;
        }
        //
        // Else return a zero value        
        return total;
    }

    /**
     * Totals all the invoices that are overdue. If there are no invoices the
     * method returns a zero amount.
     *
     * @return Total of overdue invoices
     */
    public BigDecimal getOverdueTotal() {
        // An invoice is overdue only if it is unpaid and due before the start of today, so an
        // invoice due today is not counted.
        BigDecimal total = BigDecimal.ZERO;
        //
        // For each invoice, if it's not paid and the due date has passed
        // then add the total to the overall total                
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            for (InvoiceEntity inv : jobInvoices) {
                if (!inv.getPaid()
                        && inv.getDueTimestamp().before(DateTimeUtil.getMinMillisOf(DateTimeUtil.getNow()))) {
                    total = total.add(inv.getTotal());
                }
            }
            return total;
        }
        //
        // Else return a zero value        
        return total;
    }

    /**
     * Finds the payment status of the job's invoices.
     *
     * @return -1 if any invoice is unpaid, 1 if all are paid, 0 if there are
     * no invoices
     */
    public int getPaidStatus() {
        //
        // Any unpaid invoice makes the status unpaid        
        if (jobInvoices != null && !jobInvoices.isEmpty()) {
            // Returns -1 at the first unpaid invoice; 1 needs every invoice paid.
            for (InvoiceEntity inv : jobInvoices) {
                if (!inv.getPaid()) {
                    return -1;
                }
            }
            return 1;
        }
        //
        // Else return a zero value        
        return 0;
    }

    /**
     * Checks whether this job is eligable to have its status updated to
     * "completed". All related line items must have been invoiced.
     *
     * @return Whether job can be completed
     */
    public boolean getCanComplete() {
        //
        // Check if job is active status        
        if (status != JobStatus.ACTIVE.value()) {
            // Only active jobs can be completed.
            return false;
        }
        //
        // Check all line items are billed        
        if (lineItemEntityCollection != null && !lineItemEntityCollection.isEmpty()) {
            for (LineItemEntity lineItem : lineItemEntityCollection) {
                if (lineItem.getInvoiceId() == null) {
                    return false;
                }
            }
            return true;
        }
        // A job with no line items cannot be completed, even when it is active.
        return false;
    }

    /**
     * Builds a short description of the job's status and, for started jobs,
     * of its invoices.
     *
     * @return Job info text
     */
    public String getJobInfo() {
        // The first part describes the status and the second part describes payment. The second
        // part is added only when it is not empty.
        String jobInfo1 = "";
        String jobInfo2 = "";
        //
        // Build the primary status section of job info.
        if (status == JobStatus.NOT_STARTED.value()) {
            //
            // Not started yet            
            if (dueDate == null) {
                jobInfo1 = "no date to start";
            } else if (dueDate.after(DateTimeUtil.getMaxMillisOf(DateTimeUtil.getNow()))) {
                // After the end of today means a later day; before the start of today means the
                // start date has passed; anything else falls on today.
                jobInfo1 = "due to start on " + Formats.SIMPLE_DATE_FORMAT.format(dueDate);
            } else if (dueDate.before(DateTimeUtil.getMinMillisOf(DateTimeUtil.getNow()))) {
                jobInfo1 = "start date passed";
            } else {
                jobInfo1 = "due to start today";
            }
        } else if (status == JobStatus.ACTIVE.value()) {
            //
            // Active status
            jobInfo1 = "active status";
            // Any line item with no invoice replaces the plain "active status" text.
            if (lineItemEntityCollection != null) {
                for (LineItemEntity lineItem : lineItemEntityCollection) {
                    if (lineItem.getInvoiceId() == null) {
                        jobInfo1 = "unbilled line items";
                        break;
                    }
                }
            }
        } else if (status == JobStatus.COMPLETED.value()) {
            //
            // Completed
            jobInfo1 = "marked as completed";
        } else if (status == JobStatus.QUOTED.value()) {
            //
            // Still a quote
            jobInfo1 = "requested quote";
        }
        //
        // Only build the payment section if the job had been properly started                
        if (status != JobStatus.NOT_STARTED.value() && status != JobStatus.QUOTED.value()) {
            //
            // Check if there are any invoices            
            BigDecimal total = getInvoiceTotal();
            // Sums that come to zero are reported as "no invoices", even when invoices exist.
            if (total.equals(BigDecimal.ZERO)) {
                jobInfo2 = "no invoices";
            } else {
                //
                // Check if there are any overdue invoices                                            
                BigDecimal totalOverdue = getOverdueTotal();
                // Overdue wins over merely unpaid, so only one payment message is shown.
                if (totalOverdue.compareTo(BigDecimal.ZERO) > 0) {
                    //
                    // Overdue invoices
                    jobInfo2 = "invoices overdue";
                } else {
                    //
                    // Check for non overdue unpaid invoices
                    BigDecimal totalUnpaid = getUpaidTotal();
                    if (totalUnpaid.compareTo(BigDecimal.ZERO) > 0) {
                        //
                        // Unpaid invoices                
                        jobInfo2 = "invoices due";
                    }
                }
            }
        }
        //
        // Format to return info        
        if (jobInfo2.length() == 0) {
            // With no payment text, the " - " separator is left out, for example "marked as
            // completed" rather than "marked as completed - ".
            return jobInfo1;
        } else {
            return jobInfo1 + " - " + jobInfo2;
        }
    }

    //
    // ADDITIONAL METHODS
    // --------------------------------------------------------------------
    @Override
    public int hashCode() {
        // The hash uses only the id, so unsaved jobs all hash to 0, and the hash changes once an
        // id is assigned.
        int hash = 0;
        hash += (jobId != null ? jobId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof JobEntity)) {
            return false;
        }
        JobEntity other = (JobEntity) object;
        // Two entities are equal when their ids match; two entities that both lack an id also
        // count as equal.
        if ((this.jobId == null && other.jobId != null) || (this.jobId != null && !this.jobId.equals(other.jobId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the job name, which may be null before it is set.
        return this.name;
    }
}
