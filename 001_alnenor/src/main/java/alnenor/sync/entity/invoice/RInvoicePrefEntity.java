package alnenor.sync.entity.invoice;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.sync.entity.agency.RAgencyEntity;

/**
 * Entity that contains data on the JPA Invoice preference.
 */
@Entity
@Table(name = "RINVOICE_PREF")
@NamedQueries({
    // RInvoiceEntity.findMaxId applies MAX to the string key, so the order is by text, not by
    // number: "9" sorts above "10". updateNotes is a bulk JPQL update and bypasses entities
    // already loaded in the persistence context, so those keep their old notes until refreshed. In
    // findUnpaidInvoices the date bound is inclusive, and agencyIds must be a collection of agency
    // entities matching jobId.agencyId.
    @NamedQuery(name = "RInvoicePrefEntity.findByInvoicePrefId",
    query = "SELECT i FROM RInvoicePrefEntity i WHERE i.invoicePrefId = :invoicePrefId"),
    @NamedQuery(name = "RInvoicePrefEntity.all",
    query = "SELECT i FROM RInvoicePrefEntity i")})
public class RInvoicePrefEntity implements Serializable
{

    // This stays at 1 unless the serialized form changes incompatibly.
    private static final long serialVersionUID = 1L;

    // The key is a caller-assigned string of at most 63 characters and is not generated.
    @Id
    @Column(name = "INVOICE_PREF_ID", nullable = false, length = 63)
    private String invoicePrefId;
    @Column(name = "PAYMENT_TERMS", length = 511)
    private String paymentTerms;
    // This column is non-nullable, so it must be set before the entity is saved, even when
    // paymentTerms is null.
    @Column(name = "DEFAULT_PAYMENT_TERM", nullable = false, length = 50)
    private String defaultPaymentTerm;
    @Column(name = "GST_NO", length = 15)
    private String gstNo;
    // The column is named REMINDED but maps to gstNoReminded; queries must use the field name, not
    // the column name.
    @Column(name = "REMINDED", nullable = false)
    private boolean gstNoReminded;
    // Each payment method is a separate non-null flag, so any mix of methods can be enabled at
    // once. All of them start as false.
    @Column(name = "CHEQUE_METHOD", nullable = false)
    private boolean chequeMethod;
    @Column(name = "DIRECT_DEBIT_METHOD", nullable = false)
    private boolean directDebitMethod;
    @Column(name = "CASH_METHOD", nullable = false)
    private boolean cashMethod;
    @Column(name = "CREDIT_CARD_METHOD", nullable = false)
    private boolean creditCardMethod;
    // The agency link is optional. The "all" query returns preferences for every agency, with no
    // filter.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;

    public RInvoicePrefEntity()
    {
    }

    /**
     * Constructor
     *
     * @param invoicePrefId String
     */
    public RInvoicePrefEntity(String invoicePrefId)
    {
        // Only the key is set. defaultPaymentTerm is non-nullable and still has to be set before
        // insert.
        this.invoicePrefId = invoicePrefId;
    }

    /**
     * Constructor
     *
     * @param invoicePrefId String
     * @param paymentTerms String
     */
    public RInvoicePrefEntity(String invoicePrefId, String paymentTerms, String defaultPaymentTerm, String gstNo,
                              boolean gstNoReminded, boolean chequeMethod, boolean directDebitMethod, boolean cashMethod, 
                              boolean creditCardMethod)
    {
        // The constructor copies every column value but leaves the agency link unset.
        this.invoicePrefId = invoicePrefId;
        this.paymentTerms = paymentTerms;
        this.defaultPaymentTerm = defaultPaymentTerm;
        this.gstNo = gstNo;
        this.gstNoReminded = gstNoReminded;
        this.chequeMethod = chequeMethod;
        this.directDebitMethod = directDebitMethod;
        this.cashMethod = cashMethod;
        this.creditCardMethod = creditCardMethod;
    }

    /**
     * Get the method value of invoicePrefId
     *
     * @return String
     */
    public String getInvoicePrefId()
    {
        return invoicePrefId;
    }

    /**
     * Sets the value of invoicePrefId
     *
     * @param invoicePrefId String
     */
    public void setInvoicePrefId(String invoicePrefId)
    {
        this.invoicePrefId = invoicePrefId;
    }

    /**
     * Get the payment terms
     *
     * @return String
     */
    public String getPaymentTerms()
    {
        return paymentTerms;
    }

    public void setPaymentTerms(String paymentTerms)
    {
        this.paymentTerms = paymentTerms;
    }

    /**
     * Getter method for default payment term
     *
     * @return String
     */
    public String getDefaultPaymentTerm()
    {
        return defaultPaymentTerm;
    }

    /**
     * Setter method for default payment term
     *
     * @param defaultPaymentTerm String
     */
    public void setDefaultPaymentTerm(String defaultPaymentTerm)
    {
        this.defaultPaymentTerm = defaultPaymentTerm;
    }

    /**
     * Get GST Number.
     *
     * @return String
     */
    public String getGstNo()
    {
        return gstNo;
    }

    /**
     * Setter method for GST Number.
     *
     * @param gstNo String
     */
    public void setGstNo(String gstNo)
    {
        this.gstNo = gstNo;
    }

    /**
     * Getter method for gstNoReminded to determine wheteher or not we have reminded the user
     * to enter a GST number for their invoices.
     *
     * @return boolean
     */
    public boolean getGstNoReminded()
    {
        return gstNoReminded;
    }

    /**
     * Setter method for gstNoReminded.
     *
     * @param gstNoReminded boolean
     */
    public void setGstNoReminded(boolean gstNoReminded)
    {
        this.gstNoReminded = gstNoReminded;
    }

    /**
     * Getter method for chequeMethod.
     *
     * @return boolean
     */
    public boolean getChequeMethod()
    {
        return chequeMethod;
    }

    /**
     * Setter method for chequeMethod.
     *
     * @param chequeMethod boolean
     */
    public void setChequeMethod(boolean chequeMethod)
    {
        this.chequeMethod = chequeMethod;
    }

    /**
     * Getter method for directDebitMethod.
     *
     * @return boolean
     */
    public boolean getDirectDebitMethod()
    {
        return directDebitMethod;
    }

    /**
     * Setter method for directDebitMethod.
     *
     * @param directDebitMethod boolean
     */
    public void setDirectDebitMethod(boolean directDebitMethod)
    {
        this.directDebitMethod = directDebitMethod;
    }

    /**
     * Getter method for cashMethod.
     *
     * @return boolean
     */
    public boolean getCashMethod()
    {
        return cashMethod;
    }

    /**
     * Setter method for cashMethod.
     *
     * @param cashMethod boolean
     */
    public void setCashMethod(boolean cashMethod)
    {
        this.cashMethod = cashMethod;
    }

    /**
     * Getter method for creditCardMethod.
     *
     * @return boolean
     */
    public boolean getCreditCardMethod()
    {
        return creditCardMethod;
    }

    /**
     * Setter method for creditCardMethod.
     *
     * @param creditCardMethod boolean
     */
    public void setCreditCardMethod(boolean creditCardMethod)
    {
        this.creditCardMethod = creditCardMethod;
    }

    /**
     * Gets the values of agencyId
     *
     * @return RAgencyEntity
     */
    public RAgencyEntity getAgencyId()
    {
        return agencyId;
    }

    /**
     * Sets the values of agencyId
     *
     * @param agencyId RAgencyEntity
     */
    public void setAgencyId(RAgencyEntity agencyId)
    {
        this.agencyId = agencyId;
    }

    // The hash covers only the key, so instances with equal keys land in the same hash bucket.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (invoicePrefId != null ? invoicePrefId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RInvoicePrefEntity))
        {
            return false;
        }
        RInvoicePrefEntity other = (RInvoicePrefEntity) object;
        // Only the key is compared. Two instances with null keys compare equal.
        if ((this.invoicePrefId == null && other.invoicePrefId != null)
            || (this.invoicePrefId != null && !this.invoicePrefId.equals(other.invoicePrefId)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "alnenor.desktop.model.entities.invoice.RInvoicePrefEntity[invoicePrefId=" + invoicePrefId
            + "]";
    }

}
