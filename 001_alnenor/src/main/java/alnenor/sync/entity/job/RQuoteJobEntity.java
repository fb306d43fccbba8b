/*
 * JPA entity mapped to the RQUOTE_JOB table, holding one quote or job row with its money totals,
 * tax settings, status and a flattened set of customer contact columns, plus a many-to-one link to
 * an agency row. Two named queries fetch rows by id or by status. Apart from plain accessors, the
 * class derives two values: a numeric tax rate parsed from the stored text, and a one-line
 * customer address. Equality and hashing rest only on quoteJobId, so an instance should get its id
 * before it goes into hashed collections.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.common.util.Formats;
import alnenor.sync.entity.agency.RAgencyEntity;

/**
 * A quote/job with a copy of its customer's details, shown in the Quote/Job screen.
 */
@Entity
@Table(name = "RQUOTE_JOB")
@NamedQueries({
    // The parameter name :quoteJobId must match what callers bind; since it filters on the primary
    // key, the query returns at most one row.
    @NamedQuery(name = "RQuoteJobEntity.findByJobId", query = "SELECT q FROM RQuoteJobEntity q WHERE q.quoteJobId = :quoteJobId"),
	@NamedQuery(name = "RQuoteJobEntity.findByStatus", query = "SELECT q FROM RQuoteJobEntity q WHERE q.status = :status")    
})
public class RQuoteJobEntity implements Serializable {
    
    // No generated-value annotation is present, so the id must be assigned by the caller (for
    // example through the one-argument constructor) before the entity is persisted.
    @Id
    @Column(name = "QUOTE_JOB_ID", nullable = false, length = 63)
    private String quoteJobId;
    
    @Column(name = "NAME", nullable = false, length = 63)
    private String name;
    
    @Column(name = "DUE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueDate;
    
    @Column(name = "DESCRIPTION", length = 511)
    private String description;
    
    @Column(name = "EXTRA_NOTES", length = 511)
    private String extraNotes;
    
    // A primitive byte, so a new instance starts at 0 unless set; findByStatus compares against
    // this exact value.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    
    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    
    @Column(name = "DETAILS", length = 2047)
    private String details;
    
    // Precision 12 with scale 2 allows up to ten digits before the point and two after, for
    // example 9999999999.99.
    @Column(name = "TOTAL", precision = 12, scale = 2)
    private BigDecimal total;
    
    @Column(name = "TAXED_TOTAL", precision = 12, scale = 2)
    private BigDecimal taxedTotal;

    @Column(name = "TAX_LABEL", length = 15)
    private String taxLabel;
    
    // Kept as text rather than a number; getTaxRateValue is the only place here that turns it into
    // a double.
    @Column(name = "TAX_RATE", length = 15)
    private String taxRate;
    
    // A primitive boolean, so it reads false until set and can never be null.
    @Column(name = "IS_QUOTE", nullable = false)
    private boolean isQuote;
    
    @Column(name = "VALID_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validDate;
    
    // A boxed Long can hold null in memory even though the column is declared not nullable, so
    // both ids must be set before the row is written.
    @Column(name = "GROUP_ID", nullable = false)
    private Long groupId;
    
    @Column(name = "CUSTOMER_ID", nullable = false)
    private Long customerId;
        
    @Column(name = "CUST_NAME", nullable = false, length = 50)
    private String custName;
    
    @Column(name = "CUST_EMAIL", length = 50)
    private String custEmail;
    
    @Column(name = "CUST_DESC", length = 255)
    private String custDesc;
    
    @Column(name = "CUST_STREET", length = 50)
    private String custStreet;
    
    @Column(name = "CUST_SUBURB", length = 50)
    private String custSuburb;
    
    @Column(name = "CUST_CITY", length = 50)
    private String custCity;
    
    @Column(name = "CUST_ZIPCODE", length = 10)
    private String custZipCode;
    
    @Column(name = "CUST_COUNTRY", length = 3)
    private String custCountry;
    
    // Phone, mobile and fax parts are numeric types, where the length attribute has no effect in
    // JPA. Being numbers, they keep no leading zero: an area entered as 09 reads back as 9.
    @Column(name = "CUST_PH_COUN", length = 4)
    private Short custPhCoun;
    
    @Column(name = "CUST_PH_AREA", length = 4)
    private Short custPhArea;
    
    @Column(name = "CUST_PHONE", length = 8)
    private Integer custPhone;
    
    @Column(name = "CUST_MOB_COUN", length = 4)
    private Short custMobCoun;
    
    @Column(name = "CUST_MOB_AREA", length = 4)
    private Short custMobArea;
    
    @Column(name = "CUST_MOBILE", length = 8)
    private Integer custMobile;
    
    @Column(name = "CUST_FAX_COUN", length = 4)
    private Short custFaxCoun;
    
    @Column(name = "CUST_FAX_AREA", length = 4)
    private Short custFaxArea;
    
    @Column(name = "CUST_FAX", length = 8)
    private Integer custFax;
    
    @Column(name = "WHY_REJECT", length = 255)
    private String whyReject;
    
    // The field holds the whole agency entity, joined through AGENCY_ID despite its name. In JPA a
    // ManyToOne defaults to eager fetching, so the agency loads together with the quote.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;

    // JPA needs a no-argument constructor to build instances when reading rows.
    public RQuoteJobEntity() {
    }

    // Sets only the key; every other field keeps its default until set.
    public RQuoteJobEntity(String quoteJobId) {
        this.quoteJobId = quoteJobId;
    }

    public String getQuoteJobId() {
        return quoteJobId;
    }

    public void setQuoteJobId(String quoteJobId) {
        this.quoteJobId = quoteJobId;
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
	
	public String getTaxLabel() {
		return taxLabel;
	}

	public void setTaxLabel(String taxLabel) {
		this.taxLabel = taxLabel;
	}
	
	public String getTaxRate() {
		return taxRate;
	}
	
	// The stored text goes through the shared PERCENT_FORMAT parser, and the parsed Number is
	// returned as a double. Any exception during parsing, such as text that does not match the
	// format, makes the method return 0. Callers therefore cannot tell an unreadable rate from a
	// real zero rate.
	public double getTaxRateValue () {
		try{
			return Formats.PERCENT_FORMAT.parse(taxRate).doubleValue ();
		}catch(Exception ex){
			return 0;
		}
	}

	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}
	
	public boolean getIsQuote(){
		return isQuote;
	}
	
	public void setIsQuote(boolean isQuote){
		this.isQuote = isQuote;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustEmail() {
		return custEmail;
	}

	public void setCustEmail(String custEmail) {
		this.custEmail = custEmail;
	}

	public String getCustDesc() {
		return custDesc;
	}

	public void setCustDesc(String custDesc) {
		this.custDesc = custDesc;
	}
	
	public String getCustStreet() {
		return custStreet;
	}

	public void setCustStreet(String custStreet) {
		this.custStreet = custStreet;
	}

	public String getCustSuburb() {
		return custSuburb;
	}

	public void setCustSuburb(String custSuburb) {
		this.custSuburb = custSuburb;
	}

	public String getCustCity() {
		return custCity;
	}

	public void setCustCity(String custCity) {
		this.custCity = custCity;
	}

	public String getCustZipCode() {
		return custZipCode;
	}

	public void setCustZipCode(String custZipCode) {
		this.custZipCode = custZipCode;
	}

	public String getCustCountry() {
		return custCountry;
	}

	public void setCustCountry(String custCountry) {
		this.custCountry = custCountry;
	}

	public Short getCustPhCoun() {
		return custPhCoun;
	}

	public void setCustPhCoun(Short custPhCoun) {
		this.custPhCoun = custPhCoun;
	}

	public Short getCustPhArea() {
		return custPhArea;
	}

	public void setCustPhArea(Short custPhArea) {
		this.custPhArea = custPhArea;
	}

	public Integer getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(Integer custPhone) {
		this.custPhone = custPhone;
	}

	public Short getCustMobCoun() {
		return custMobCoun;
	}

	public void setCustMobCoun(Short custMobCoun) {
		this.custMobCoun = custMobCoun;
	}

	public Short getCustMobArea() {
		return custMobArea;
	}

	public void setCustMobArea(Short custMobArea) {
		this.custMobArea = custMobArea;
	}

	public Integer getCustMobile() {
		return custMobile;
	}

	public void setCustMobile(Integer custMobile) {
		this.custMobile = custMobile;
	}

	public Short getCustFaxCoun() {
		return custFaxCoun;
	}

	public void setCustFaxCoun(Short custFaxCoun) {
		this.custFaxCoun = custFaxCoun;
	}
	
	public Short getCustFaxArea() {
		return custFaxArea;
	}

	public void setCustFaxArea(Short custFaxArea) {
		this.custFaxArea = custFaxArea;
	}

	public Integer getCustFax() {
		return custFax;
	}

	public void setCustFax(Integer custFax) {
		this.custFax = custFax;
	}

	public String getWhyReject() {
		return whyReject;
	}

	public void setWhyReject(String whyReject) {
		this.whyReject = whyReject;
	}

	public RAgencyEntity getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(RAgencyEntity agencyId) {
		this.agencyId = agencyId;
	}
        
        // Builds "street, suburb, city" on one line. For example, street "1 Main St", suburb "  "
        // and city "Hill" give "1 Main St, Hill".
        public String getCustAddress(){
            // A null street is treated as empty text when the buffer is built from it.
            StringBuffer addr = new StringBuffer(custStreet != null ? custStreet : "");
            // Trimming before the length check means a suburb of only spaces is left out along
            // with a null one.
            if(custSuburb != null && custSuburb.trim().length() > 0){
                addr.append(", ").append(custSuburb);
            }
            // City is appended with no check. StringBuffer.append writes a null String as the text
            // "null", and an empty street leaves the result starting with ", ".
            addr.append(", ").append(custCity);
            return addr.toString();
        }

    // Only the id feeds the hash, matching equals; an entity with a null id hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (quoteJobId != null ? quoteJobId.hashCode() : 0);
        return hash;
    }

    // Uses instanceof, so any subclass instance can compare equal. Two entities whose ids are both
    // null are equal, because neither mismatch branch fires.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RQuoteJobEntity)) {
            return false;
        }
        RQuoteJobEntity other = (RQuoteJobEntity) object;
        if ((this.quoteJobId == null && other.quoteJobId != null) || (this.quoteJobId != null && !this.quoteJobId.equals(other.quoteJobId))) {
            return false;
        }
        return true;
    }

    // Returns the name alone, which is null until a name is set.
    @Override
    public String toString() {
    	return name;
    }
    
}
