/*
 * Maps one RQUOTE row: the quote text, an untaxed and a taxed total, an optional validity date and
 * a creation date. Many-to-one links lead to the customer and the tax type. An RJobEntity points
 * at a quote through its one-to-one quoteId column, and this class keeps no reference back to the
 * job. Equality and hashing depend on quoteId alone, and there are no named queries here, so
 * quotes are loaded by key or through the job.
 */
package alnenor.sync.entity.job;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.sync.entity.customer.RCustomerEntity;
import alnenor.sync.entity.tax.RTaxTypeEntity;

@Entity
@Table(name = "RQUOTE")
public class RQuoteEntity implements Serializable {
    /**
     * No length is given, so the column takes the JPA default string length of 255.
     */
    @Id
    @Column(name = "QUOTE_ID", nullable = false)
    private String quoteId;
    @Column(name = "DETAILS", nullable = false, length = 2047)
    private String details;
    /**
     * Precision 12 with scale 2 allows ten digits before the point and two after. The largest
     * value is 9999999999.99, and amounts are kept to cents.
     */
    @Column(name = "TOTAL", nullable = false, precision = 12, scale = 2)
    private BigDecimal total;
    @Column(name = "TAXED_TOTAL", nullable = false, precision = 12, scale = 2)
    private BigDecimal taxedTotal;
    /**
     * This is the only nullable column besides the keys of the related rows. A quote with no
     * validity date is allowed.
     */
    @Column(name = "VALID_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validDate;
    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    /**
     * Both joins are declared not null. The full constructor sets neither the customer nor the tax
     * type, so setCustomerId and setTaxTypeId must be called before the quote is persisted.
     */
    @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID", nullable = false)
    @ManyToOne
    private RCustomerEntity customerId;
    @JoinColumn(name = "TAX_TYPE_ID", referencedColumnName = "TAX_TYPE_ID", nullable = false)
    @ManyToOne
    private RTaxTypeEntity taxTypeId;

    public RQuoteEntity() {
    }

    public RQuoteEntity(String quoteId) {
        this.quoteId = quoteId;
    }

    /**
     * The argument order differs from the column order. validDate and createdDate come before the
     * two totals, so callers must follow this order rather than the field declarations.
     */
    public RQuoteEntity(String quoteId, String details, Date validDate, Date createdDate, BigDecimal total, BigDecimal taxedTotal) {
        this.quoteId = quoteId;
        this.details = details;
        this.validDate = validDate;
        this.createdDate = createdDate;
        this.total = total;
        this.taxedTotal = taxedTotal;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTaxedTotal() {
        return taxedTotal;
    }

    public void setTaxedTotal(BigDecimal taxedTotal) {
        this.taxedTotal = taxedTotal;
    }
    
    public RCustomerEntity getCustomerId() {
        return customerId;
    }

    public void setCustomerId(RCustomerEntity customerId) {
        this.customerId = customerId;
    }

    public RTaxTypeEntity getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(RTaxTypeEntity taxTypeId) {
        this.taxTypeId = taxTypeId;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (quoteId != null ? quoteId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RQuoteEntity)) {
            return false;
        }
        RQuoteEntity other = (RQuoteEntity) object;
        if ((this.quoteId == null && other.quoteId != null)
            || (this.quoteId != null && !this.quoteId.equals(other.quoteId)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // String conversion shows the quote details, so a quote rendered as a string shows its
        // text rather than its id.
        return details;
    }
    
}
