/*
 * Maps the QUOTE table: a required details text, a required pre-tax total and taxed total, an
 * optional valid date, a required created date, and required links to a customer and a tax type.
 * JobEntity points at a quote through its one-to-one QUOTE_ID join column, and this class keeps no
 * reference back to the job. Neither total is worked out here from the other or from the tax type;
 * each setter stores the value it is given. Equality and hashing use only quoteId, and toString
 * returns the details text, so a quote is displayed by its description.
 */
package alnenor.desktop.entity.job;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.desktop.entity.customer.CustomerEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;

@Entity
@Table(name = "QUOTE")
public class QuoteEntity implements Serializable {

    //
    // FIELDS
    // --------------------------------------------------------------------    
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "QUOTE_ID", nullable = false)
    private BigInteger quoteId;
    /**
     * Required text of up to 2047 characters, which toString also returns for display.
     */
    @Column(name = "DETAILS", length = 2047, nullable = false)
    private String details;
    /**
     * Precision 12 with scale 2 allows up to ten digits before the decimal point and two after, so
     * the largest value is 9999999999.99.
     */
    @Column(name = "TOTAL", precision = 12, scale = 2, nullable = false)
    private BigDecimal total;
    /**
     * The taxed total has its own column with the same bounds as total.
     */
    @Column(name = "TAXED_TOTAL", precision = 12, scale = 2, nullable = false)
    private BigDecimal taxedTotal;
    /**
     * Of the two dates only this one may be null.
     */
    @Column(name = "VALID_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validDate;
    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    //
    // REFERENCES
    // --------------------------------------------------------------------
    @JoinColumn(name = "CUSTOMER_ID", referencedColumnName = "CUSTOMER_ID", nullable = false)
    @ManyToOne
    private CustomerEntity customerId;
    /**
     * Like the customer column, the tax type join column is not nullable, so a quote needs both
     * references set before it is saved.
     */
    @JoinColumn(name = "TAX_TYPE_ID", referencedColumnName = "TAX_TYPE_ID", nullable = false)
    @ManyToOne
    private TaxTypeEntity taxTypeId;
    //
    // CONSTRUCTORS
    // --------------------------------------------------------------------    

    public QuoteEntity() {
    }

    public QuoteEntity(BigInteger quoteId) {
        this.quoteId = quoteId;
    }

    /**
     * This constructor sets neither the customer nor the tax type, so both must be given through
     * their setters before the quote is persisted.
     */
    public QuoteEntity(BigInteger quoteId, String details, Date validDate, Date createdDate, BigDecimal total, BigDecimal taxedTotal) {
        this.quoteId = quoteId;
        this.details = details;
        this.validDate = validDate;
        this.createdDate = createdDate;
        this.total = total;
        this.taxedTotal = taxedTotal;
    }

    //
    // GETTERS/SETTERS FOR FIELDS
    // --------------------------------------------------------------------
    public BigInteger getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(BigInteger quoteId) {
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
    //
    // GETTERS/SETTERS FOR REFERENCES
    // --------------------------------------------------------------------

    public CustomerEntity getCustomerId() {
        return customerId;
    }

    public void setCustomerId(CustomerEntity customerId) {
        this.customerId = customerId;
    }

    public TaxTypeEntity getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(TaxTypeEntity taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    //
    // ADDITIONAL METHODS
    // --------------------------------------------------------------------
    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes only from the key, so every unsaved quote with a null key hashes to 0.
        hash += (quoteId != null ? quoteId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof QuoteEntity)) {
            return false;
        }
        QuoteEntity other = (QuoteEntity) object;
        // Quotes are equal when their keys match or both are null; details, totals and dates are
        // not compared.
        if ((this.quoteId == null && other.quoteId != null) || (this.quoteId != null && !this.quoteId.equals(other.quoteId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null until details has been set.
        return this.details;
    }
}
