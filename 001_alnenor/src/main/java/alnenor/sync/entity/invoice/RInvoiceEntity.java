package alnenor.sync.entity.invoice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.sync.entity.customer.RCustomerEntity;
import alnenor.sync.entity.job.RJobEntity;
import alnenor.sync.entity.lineitem.RLineItemEntity;

/**
 * Entity that contains the data for the invoice table.
 */
@Entity
@Table(name = "RINVOICE")
@NamedQueries({@NamedQuery(name = "RInvoiceEntity.findByInvoiceId", query = "SELECT i FROM RInvoiceEntity i WHERE i.invoiceId = :invoiceId"),
    @NamedQuery(name = "RInvoiceEntity.updateNotes", query = "UPDATE RInvoiceEntity i SET i.notes = :notes WHERE i.invoiceId = :invoiceId"),
    @NamedQuery(name = "RInvoiceEntity.findUnpaidInvoices", query = "SELECT i FROM RInvoiceEntity i "
    + "WHERE (i.jobId.agencyId IN (:agencyIds)) AND (i.paid = 0 AND i.createdTimestamp <= :createdDate)"),
    @NamedQuery(name = "RInvoiceEntity.findMaxId", query = "SELECT MAX(i.invoiceId) FROM RInvoiceEntity i")})
public class RInvoiceEntity implements Serializable
{

    // The key is a string assigned by the caller, not generated, and must be set before persist.
    @Id
    @Column(name = "INVOICE_ID", nullable = false, length = 63)
    private String invoiceId;
    @Column(name = "INVOICE_REF", nullable = false, length = 31)
    private String invoiceRef;
    @Column(name = "PO_NO", length = 31)
    private String poNo;
    @Column(name = "CREATED_TIMESTAMP", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdTimestamp;
    // Seven characters as YYYY-MM, for example "2013-10". It is stored separately from
    // createdTimestamp, and nothing in this class keeps the two in step.
    @Column(name = "CREATED_MONTH", nullable = false, length = 7)  //YYYY-MM
    private String createdMonth;
    @Column(name = "DUE_TIMESTAMP", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueTimestamp;
    @Column(name = "COMMENTS", length = 511)
    private String comments;
    @Column(name = "NOTES", length = 511)
    private String notes;
    // Precision 12 with scale 2 allows at most 9999999999.99; larger values fail when written.
    @Column(name = "SUBTOTAL", nullable = false, precision = 12, scale = 2)
    private BigDecimal subTotal;
    @Column(name = "GST_SUM", nullable = false, precision = 12, scale = 2)
    private BigDecimal gstSum;
    // The class does not check that total equals subTotal plus gstSum; whoever sets the amounts
    // must keep them consistent.
    @Column(name = "TOTAL", nullable = false, precision = 12, scale = 2)
    private BigDecimal total;
    // A primitive boolean, so new invoices start unpaid. The findUnpaidInvoices query relies on
    // unpaid being stored as 0.
    @Column(name = "PAID", nullable = false)
    private boolean paid;
    // 32 hex digits plus 4 hyphens make the 36 characters.
    @Column(name = "XERO_ID", length = 36)              //GUID is 36 characters long
    private String xeroId;
    // "yyyy-MM-dd HH:mm:ss" is exactly 19 characters, so no suffix or fraction of a second fits.
    @Column(name = "UPDATED_DATE_UTC", length = 19)     //Timestamp in the format yyyy-MM-dd HH:mm:ss
    private String updatedDateUTC;
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID", nullable = false)
    @ManyToOne
    private RJobEntity jobId;
    @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID", nullable = false)
    @ManyToOne
    private RCustomerEntity customerId;
    // The line items own this relation through their invoiceId field. Changing only this
    // collection does not change the stored link.
    @OneToMany(mappedBy = "invoiceId")
    private Collection<RLineItemEntity> lineItemEntityCollection;

    public RInvoiceEntity()
    {
    }

    /**
     * Constructor.
     *
     * @param invoiceId String
     */
    public RInvoiceEntity(String invoiceId)
    {
        // Only the key is set here. Several non-nullable columns, including the job and the
        // customer, still need values before insert.
        this.invoiceId = invoiceId;
    }

    /**
     * Constructor.
     *
     * @param invoiceId        String
     * @param invoiceRef       String
     * @param poNo             String
     * @param createdTimestamp Date
     * @param createdMonth     String
     * @param dueTimestamp     Date
     * @param comments         String
     * @param notes            String
     * @param subTotal         BigDecimal
     * @param gstSum           BigDecimal
     * @param total            BigDecimal
     * @param paid             boolean
     */
    public RInvoiceEntity(String invoiceId, String invoiceRef, String poNo, Date createdTimestamp, String createdMonth, Date
                          dueTimestamp, String comments, String notes, BigDecimal subTotal, BigDecimal gstSum, BigDecimal total,
                          boolean paid)
    {
        // No join is set here. jobId and customerId must be set before persist, because their
        // columns are non-nullable.
        this.invoiceId = invoiceId;
        this.invoiceRef = invoiceRef;
        this.poNo = poNo;
        this.createdTimestamp = createdTimestamp;
        this.createdMonth = createdMonth;
        this.dueTimestamp = dueTimestamp;
        this.comments = comments;
        this.notes = notes;
        this.subTotal = subTotal;
        this.gstSum = gstSum;
        this.total = total;
        this.paid = paid;
    }

    /**
     * Getter for invoiceId.
     *
     * @return String
     */
    public String getInvoiceId()
    {
        return invoiceId;
    }

    /**
     * Setter for invoiceId.
     *
     * @param invoiceId String
     */
    public void setInvoiceId(String invoiceId)
    {
        this.invoiceId = invoiceId;
    }

    /**
     * getter method for invoiceRef.
     *
     * @return String
     */
    public String getInvoiceRef()
    {
        return invoiceRef;
    }
    
    /**
     * Setter method for invoiceRef.
     *
     * @param invoiceRef String
     */
    public void setInvoiceRef(String invoiceRef)
    {
        this.invoiceRef = invoiceRef;
    }
    
    /**
     * Getter method for purchase order number.
     *
     * @return String of PO number
     */
    public String getPoNo()
    {
        return poNo;
    }

    /**
     * Setter method for purchase order number.
     *
     * @param poNo String of PO number
     */
    public void setPoNo(String poNo)
    {
        this.poNo = poNo;
    }
    
    /**
     * Getter for jobId.
     *
     * @return RJobEntity
     */
    public RJobEntity getJobId()
    {
        return jobId;
    }

    /**
     * jobId setter.
     *
     * @param jobId RJobEntity
     */
    public void setJobId(RJobEntity jobId)
    {
        this.jobId = jobId;
    }

    /**
     * customerId getter.
     *
     * @return RCustomerEntity
     */
    public RCustomerEntity getCustomerId()
    {
        return customerId;
    }

    /**
     * customerId setter.
     *
     * @param customerId RCustomerEntity
     */
    public void setCustomerId(RCustomerEntity customerId)
    {
        this.customerId = customerId;
    }

    /**
     * Gets lineItemEntityCollection.
     *
     * @return Collection
     */
    public Collection<RLineItemEntity> getLineItemEntityCollection()
    {
        return lineItemEntityCollection;
    }

    /**
     * Sets lineItemEntityCollection.
     *
     * @param lineItemEntityCollection Collection
     */
    public void setLineItemEntityCollection(Collection<RLineItemEntity> lineItemEntityCollection)
    {
        this.lineItemEntityCollection = lineItemEntityCollection;
    }

    /**
     * Getter for createdTimestamp.
     *
     * @return Date
     */
    public Date getCreatedTimestamp()
    {
        return createdTimestamp;
    }

    /**
     * Setter for createdTimestamp.
     *
     * @param createdTimestamp Date
     */
    public void setCreatedTimestamp(Date createdTimestamp)
    {
        this.createdTimestamp = createdTimestamp;
    }

    /**
     * Getter for createdMonth.
     *
     * @return String of createdMonth
     */
    public String getCreatedMonth()
    {
        return createdMonth;
    }

    /**
     * Setter for createdMonth.
     *
     * @param createdMonth String of createdMonth
     */
    public void setCreatedMonth(String createdMonth)
    {
        this.createdMonth = createdMonth;
    }
    
    /**
     * Getter method for dueTimestamp property.
     *
     * @return dueTimestamp Date
     */
    public Date getDueTimestamp()
    {
        return dueTimestamp;
    }

    /**
     * Setter method for dueTimestamp property.
     *
     * @param dueTimestamp Date
     */
    public void setDueTimestamp(Date dueTimestamp)
    {
        this.dueTimestamp = dueTimestamp;
    }
    
    /**
     * Get the comments.
     *
     * @return String
     */
    public String getComments()
    {
        return comments;
    }

    /**
     * Set the comments.
     *
     * @param comments String
     */
    public void setComments(String comments)
    {
        this.comments = comments;
    }

    /**
     * Get the notes.
     *
     * @return String
     */
    public String getNotes()
    {
        return notes;
    }

    /**
     * Set the notes.
     *
     * @param notes String
     */
    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    /**
     * Get the subTotal.
     *
     * @return BigDecimal
     */
    public BigDecimal getSubTotal()
    {
        return subTotal;
    }

    /**
     * Set the subTotal.
     *
     * @param subTotal BigDecimal
     */
    public void setSubTotal(BigDecimal subTotal)
    {
        this.subTotal = subTotal;
    }

    /**
     * Get the gstSum.
     *
     * @return BigDecimal
     */
    public BigDecimal getGstSum()
    {
        return gstSum;
    }

    /**
     * Set the gstSum
     *
     * @param gstSum BigDecimal
     */
    public void setGstSum(BigDecimal gstSum)
    {
        this.gstSum = gstSum;
    }
    
    /**
     * Get the total.
     *
     * @return BigDecimal
     */
    public BigDecimal getTotal()
    {
        return total;
    }
    
    /**
     * Set the total.
     *
     * @param total BigDecimal
     */
    public void setTotal(BigDecimal total)
    {
        this.total = total;
    }

    /***
     * Get the paid status.
     *
     * @return boolean
     */
    public boolean getPaid()
    {
        return paid;
    }

    /***
     * Set the paid status.
     *
     * @param paid boolean
     */
    public void setPaid(boolean paid)
    {
        this.paid = paid;
    }

    /**
     * Get the reference to the Xero invoice
     * @return the Xero GUID for the invoice.
     */
    public String getXeroId()
    {
        return xeroId;
    }
    
    /**
     * Sets the attribute that maintains a reference to the corresponding Xero invoice
     * record.  Should be GUID, 36 characters long, e.g. 02E12B38-B861-6111-8FF2-ED1A996AC1DD.
     * @param xeroId 
     */
    public void setXeroId(String xeroId)
    {
        this.xeroId = xeroId;
    }
    
    /**
     * Get the date the corresponding Xero invoice record was last modified/updated.
     * @return The last update date
     */
    public String getUpdatedDateUTC()
    {
        return updatedDateUTC;
    }

    /**
     * Sets the updated date for the corresponding Xero invoice record.  The date is stored
     * as UTC (coordinated universal time) but Xero doesn't use the UTC suffix.  Format should
     * be yyyy-MM-dd HH:mm:ss, e.g. 2013-10-14 07:32:05.
     * @param updatedDateUTC 
     */
    public void setUpdatedDateUTC(String updatedDateUTC)
    {
        this.updatedDateUTC = updatedDateUTC;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // The hash uses only the string key, which is assigned by the caller and is therefore
        // stable once set.
        hash += (invoiceId != null ? invoiceId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RInvoiceEntity))
        {
            return false;
        }
        RInvoiceEntity other = (RInvoiceEntity) object;
        // Equality is by key alone. Two invoices with null keys compare equal.
        if ((this.invoiceId == null && other.invoiceId != null)
            || (this.invoiceId != null && !this.invoiceId.equals(other.invoiceId)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "alnenor.desktop.dataModels.RInvoiceEntity[invoiceId=" + invoiceId + "]";
    }
}
