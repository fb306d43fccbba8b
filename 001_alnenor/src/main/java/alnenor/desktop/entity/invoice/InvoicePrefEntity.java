/*
 * JPA entity holding one agency's invoice preferences: free-text payment terms, a required default
 * term, an optional GST number with a reminder flag, and four flags for accepted payment methods.
 * Rows live in INVOICE_PREF and are read by id or all at once through the two named queries. Each
 * row points to its agency through AGENCY_ID. Identity, hashing and equality rest only on the
 * generated id, so an instance's hash changes once that id is assigned.
 */
package alnenor.desktop.entity.invoice;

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

import alnenor.desktop.entity.agency.AgencyEntity;

@Entity
@Table(name = "INVOICE_PREF")
@NamedQueries({
		// Takes the id as the named parameter invoicePrefId; the all query has no filter and no
		// ORDER BY, so result order is left to the database.
		@NamedQuery(name = "InvoicePrefEntity.findByInvoicePrefId", query = "SELECT i FROM InvoicePrefEntity i WHERE i.invoicePrefId = :invoicePrefId"),
		@NamedQuery(name = "InvoicePrefEntity.all", query = "SELECT i FROM InvoicePrefEntity i") })
public class InvoicePrefEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	// Mapping annotations sit on fields, so the provider reads and writes the fields directly
	// rather than going through the getters and setters.
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "INVOICE_PREF_ID", nullable = false)
	private BigInteger invoicePrefId;

	// Free text up to 511 characters and may be null, unlike the default term below, which must be
	// set before persisting.
	@Column(name = "PAYMENT_TERMS", length = 511)
	private String paymentTerms;

	@Column(name = "DEFAULT_PAYMENT_TERM", length = 50, nullable = false)
	private String defaultPaymentTerm;

	@Column(name = "GST_NO", length = 15)
	private String gstNo;

	// The column is named REMINDED, but JPQL queries must use the field name gstNoReminded.
	@Column(name = "REMINDED", nullable = false)
	private boolean gstNoReminded;

	// The four method flags are primitives, so they default to false and always satisfy their
	// not-null columns.
	@Column(name = "CHEQUE_METHOD", nullable = false)
	private boolean chequeMethod;

	@Column(name = "DIRECT_DEBIT_METHOD", nullable = false)
	private boolean directDebitMethod;

	@Column(name = "CASH_METHOD", nullable = false)
	private boolean cashMethod;

	@Column(name = "CREDIT_CARD_METHOD", nullable = false)
	private boolean creditCardMethod;

	// Holds the whole agency entity despite the Id name; a null value writes a null AGENCY_ID.
	@JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
	@ManyToOne
	private AgencyEntity agencyId;

	public InvoicePrefEntity() {
	}

	// Leaves defaultPaymentTerm null, so it must be set before this instance is persisted into its
	// not-null column.
	public InvoicePrefEntity(BigInteger invoicePrefId) {
		this.invoicePrefId = invoicePrefId;
	}

	// Sets every column except the agency link, which stays null until setAgencyId is called.
	public InvoicePrefEntity(BigInteger invoicePrefId, String paymentTerms, String defaultPaymentTerm, String gstNo,
			boolean gstNoReminded, boolean chequeMethod, boolean directDebitMethod, boolean cashMethod,
			boolean creditCardMethod) {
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

	public BigInteger getInvoicePrefId() {
		return invoicePrefId;
	}

	public void setInvoicePrefId(BigInteger invoicePrefId) {
		this.invoicePrefId = invoicePrefId;
	}

	public String getPaymentTerms() {
		return paymentTerms;
	}

	public void setPaymentTerms(String paymentTerms) {
		this.paymentTerms = paymentTerms;
	}

	public String getDefaultPaymentTerm() {
		return defaultPaymentTerm;
	}

	public void setDefaultPaymentTerm(String defaultPaymentTerm) {
		this.defaultPaymentTerm = defaultPaymentTerm;
	}

	public String getGstNo() {
		return gstNo;
	}

	public void setGstNo(String gstNo) {
		this.gstNo = gstNo;
	}

	public boolean getGstNoReminded() {
		return gstNoReminded;
	}

	public void setGstNoReminded(boolean gstNoReminded) {
		this.gstNoReminded = gstNoReminded;
	}

	public boolean getChequeMethod() {
		return chequeMethod;
	}

	public void setChequeMethod(boolean chequeMethod) {
		this.chequeMethod = chequeMethod;
	}

	public boolean getDirectDebitMethod() {
		return directDebitMethod;
	}

	public void setDirectDebitMethod(boolean directDebitMethod) {
		this.directDebitMethod = directDebitMethod;
	}

	public boolean getCashMethod() {
		return cashMethod;
	}

	public void setCashMethod(boolean cashMethod) {
		this.cashMethod = cashMethod;
	}

	public boolean getCreditCardMethod() {
		return creditCardMethod;
	}

	public void setCreditCardMethod(boolean creditCardMethod) {
		this.creditCardMethod = creditCardMethod;
	}

	public AgencyEntity getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(AgencyEntity agencyId) {
		this.agencyId = agencyId;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// An unsaved instance with a null id hashes to 0; once the id is generated its hash
		// changes, moving it to a different bucket of any hash set already holding it.
		hash += (invoicePrefId != null ? invoicePrefId.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields
		// are not set
		if (!(object instanceof InvoicePrefEntity)) {
			return false;
		}
		InvoicePrefEntity other = (InvoicePrefEntity) object;
		// A null id matches only another null id; otherwise ids are compared with
		// BigInteger.equals, so ids 5 and 5 are equal while 5 and 6 are not.
		if ((this.invoicePrefId == null && other.invoicePrefId != null)
				|| (this.invoicePrefId != null && !this.invoicePrefId.equals(other.invoicePrefId))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "alnenor.desktop.model.entities.invoice.InvoicePrefEntity[invoicePrefId=" + invoicePrefId + "]";
	}

}
