/*
 * Maps an invoice row to a JPA entity tied to one job and one customer, with its line items on the
 * inverse side. The reference, dates, money amounts, paid flag, xeroId and its update stamp are
 * plain columns, and nothing here computes totals or dates. The named queries fetch an invoice by
 * id or by xeroId, list unpaid invoices or those without a xeroId, give the highest id, and
 * rewrite notes in place. Identity rests only on invoiceId.
 */
package alnenor.desktop.entity.invoice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;

/**
 * Invoice entity
 *
 */
@Entity
@Table(name = "INVOICE")
@NamedQueries({
        // updateNotes is a bulk JPQL update: it runs through executeUpdate inside a transaction
        // and writes the table directly, so instances already loaded keep their old notes until
        // refreshed. findDueInvoices treats paid = 0 as due. Unlike the customer query,
        // findNonxeroInvoices checks only for a null xeroId and has no modified flag.
        @NamedQuery(name = "InvoiceEntity.findByInvoiceId", query = "SELECT i FROM InvoiceEntity i WHERE i.invoiceId = :invoiceId"),
        @NamedQuery(name = "InvoiceEntity.updateNotes", query = "UPDATE InvoiceEntity i SET i.notes = :notes WHERE i.invoiceId = :invoiceId"),
        @NamedQuery(name = "InvoiceEntity.findDueInvoices", query = "SELECT i FROM InvoiceEntity i WHERE i.paid = 0"),
        @NamedQuery(name = "InvoiceEntity.findNonxeroInvoices", query = "SELECT i FROM InvoiceEntity i WHERE i.xeroId IS NULL"),
        @NamedQuery(name = "InvoiceEntity.findXeroInvoice", query = "SELECT i FROM InvoiceEntity i WHERE i.xeroId = :xeroId"),
        @NamedQuery(name = "InvoiceEntity.findMaxId", query = "SELECT MAX(i.invoiceId) FROM InvoiceEntity i") })
public class InvoiceEntity implements Serializable {

    // The provider generates the id, so it is null on a new instance until persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "INVOICE_ID", nullable = false)
    private BigInteger invoiceId;
    // Required, at most 31 characters; poNo below has the same limit but may be null.
    @Column(name = "INVOICE_REF", length = 31, nullable = false)
    private String invoiceRef;
    @Column(name = "PO_NO", length = 31)
    private String poNo;
    @Column(name = "CREATED_TIMESTAMP", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdTimestamp;
    // Required text of at most 7 characters, set apart from createdTimestamp; the constructor's
    // createdYearMonth argument lands here, and nothing keeps it in step with the timestamp.
    @Column(name = "CREATED_MONTH", nullable = false, length = 7)
    private String createdMonth;
    @Column(name = "DUE_TIMESTAMP", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueTimestamp;
    @Column(name = "COMMENTS", length = 511)
    private String comments;
    @Column(name = "NOTES", length = 511)
    private String notes;
    // Precision 12 with scale 2 allows at most 10 digits before the point and 2 after, e.g.
    // 9999999999.99. subTotal, gstSum and total are stored independently; the entity never checks
    // that total equals subTotal plus gstSum.
    @Column(name = "SUBTOTAL", nullable = false, precision = 12, scale = 2)
    private BigDecimal subTotal;
    @Column(name = "GST_SUM", nullable = false, precision = 12, scale = 2)
    private BigDecimal gstSum;
    @Column(name = "TOTAL", nullable = false, precision = 12, scale = 2)
    private BigDecimal total;
    // A primitive, so a new instance is unpaid (false) until set; findDueInvoices selects rows
    // where it is false.
    @Column(name = "PAID", nullable = false)
    private boolean paid;
    @Column(name = "XERO_ID", length = 36)
    private String xeroId;
    // Text of at most 19 characters, not a Date.
    @Column(name = "UPDATED_DATE_UTC", length = 19)
    private String updatedDateUTC;

    // Owns the JOB_ID foreign key; with nullable = false a job must be set before the insert is
    // flushed, and no cascade applies.
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID", nullable = false)
    @ManyToOne
    private JobEntity jobId;

    // Owns the CUSTOMER_ID foreign key. CustomerEntity.customerInvoices is mapped by this field,
    // so setting it is what links an invoice to its customer. InvoiceComparator's customer order
    // reads this customer's id.
    @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID", nullable = false)
    @ManyToOne
    private CustomerEntity customerId;

    // Inverse side without cascade: each line item's invoiceId field holds the link, and line
    // items are persisted and removed on their own.
    @OneToMany(mappedBy = "invoiceId")
    private List<LineItemEntity> lineItemEntityList;

    // JPA needs this no-argument constructor to build instances when loading rows.
    public InvoiceEntity() {
    }

    public InvoiceEntity(BigInteger invoiceId) {
        this.invoiceId = invoiceId;
    }

    // Sets every scalar column except xeroId and updatedDateUTC. The job and customer must still
    // be set before persisting, since both join columns are non-null.
    public InvoiceEntity(BigInteger invoiceId, String invoiceRef, String poNo, Date createdTimestamp, String createdYearMonth, Date dueTimestamp,
            String comments, String notes, BigDecimal subTotal, BigDecimal gstSum, BigDecimal total, boolean paid) {
        this.invoiceId = invoiceId;
        this.invoiceRef = invoiceRef;
        this.poNo = poNo;
        this.createdTimestamp = createdTimestamp;
        this.createdMonth = createdYearMonth;
        this.dueTimestamp = dueTimestamp;
        this.comments = comments;
        this.notes = notes;
        this.subTotal = subTotal;
        this.gstSum = gstSum;
        this.total = total;
        this.paid = paid;
    }

    public BigInteger getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(BigInteger invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceRef() {
        return invoiceRef;
    }

    public void setInvoiceRef(String invoiceRef) {
        this.invoiceRef = invoiceRef;
    }

    public String getPoNo() {
        return poNo;
    }

    public void setPoNo(String poNo) {
        this.poNo = poNo;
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

    public List<LineItemEntity> getLineItemEntityList() {
        return lineItemEntityList;
    }

    public void setLineItemEntityList(List<LineItemEntity> lineItemEntityList) {
        this.lineItemEntityList = lineItemEntityList;
    }

    public Date getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(Date createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public String getCreatedMonth() {
        return createdMonth;
    }

    public void setCreatedMonth(String createdYearMonth) {
        this.createdMonth = createdYearMonth;
    }

    public Date getDueTimestamp() {
        return dueTimestamp;
    }

    public void setDueTimestamp(Date dueTimestamp) {
        this.dueTimestamp = dueTimestamp;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    public BigDecimal getGstSum() {
        return gstSum;
    }

    public void setGstSum(BigDecimal gstSum) {
        this.gstSum = gstSum;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public boolean getPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes invoiceId alone, so it stays consistent with equals; a null id hashes to 0.
        hash += (invoiceId != null ? invoiceId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof InvoiceEntity)) {
            return false;
        }
        InvoiceEntity other = (InvoiceEntity) object;
        if ((this.invoiceId == null && other.invoiceId != null)
                || (this.invoiceId != null && !this.invoiceId
                        .equals(other.invoiceId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, which reads null before the invoice is persisted.
        return "alnenor.desktop.dataModels.InvoiceEntity[invoiceId=" + invoiceId + "]";
    }

}
