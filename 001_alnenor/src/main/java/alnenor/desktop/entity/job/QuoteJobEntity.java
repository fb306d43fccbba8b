/*
 * A JPA entity mapped to the QUOTE_JOB table, where each row is a quote or a job as set by its
 * isQuote flag. The row holds a status byte, dates, money totals, a tax label and rate kept as
 * text, and the customer's name, email, address and phone parts in its own columns beside a plain
 * customerId number. It also links many-to-one to an AgencyEntity. Named queries select rows by
 * id, by status or by status not equal to a value. Derived getters parse the tax rate and join the
 * phone, mobile, fax and address parts into display text. Equality and hashing use only
 * quoteJobId.
 */
package alnenor.desktop.entity.job;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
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
import alnenor.desktop.entity.agency.AgencyEntity;

@Entity
@Table(name = "QUOTE_JOB")
@NamedQueries({
    // findByNonStatus returns every row whose STATUS differs from the bound value, so callers can
    // exclude one state, for example a closed one, in a single query.
    @NamedQuery(name = "QuoteJobEntity.findByJobId", query = "SELECT q FROM QuoteJobEntity q WHERE q.quoteJobId = :quoteJobId"),
    @NamedQuery(name = "QuoteJobEntity.findByStatus", query = "SELECT q FROM QuoteJobEntity q WHERE q.status = :status"),
    @NamedQuery(name = "QuoteJobEntity.findByNonStatus", query = "SELECT q FROM QuoteJobEntity q WHERE q.status <> :status")
})
public class QuoteJobEntity implements Serializable {

    // The id has no @GeneratedValue, so the caller must assign quoteJobId before the entity is
    // persisted.
    @Id
    @Column(name = "QUOTE_JOB_ID", nullable = false)
    private BigInteger quoteJobId;
    @Column(name = "NAME", nullable = false, length = 63)
    private String name;
    @Column(name = "DUE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueDate;
    @Column(name = "DESCRIPTION", length = 511)
    private String description;
    @Column(name = "EXTRA_NOTES", length = 511)
    private String extraNotes;
    // Primitive byte, so a new instance starts at status 0 until setStatus is called; the status
    // named queries compare against this column.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "DETAILS", length = 2047)
    private String details;
    // Precision 12 with scale 2 allows ten digits before the decimal point and two after, for
    // example 9999999999.99.
    @Column(name = "TOTAL", precision = 12, scale = 2)
    private BigDecimal total;
    @Column(name = "TAXED_TOTAL", precision = 12, scale = 2)
    private BigDecimal taxedTotal;
    @Column(name = "TAX_LABEL", length = 15)
    private String taxLabel;
    // Kept as text rather than a number; getTaxRateValue turns it into a double when arithmetic is
    // needed.
    @Column(name = "TAX_RATE", length = 15)
    private String taxRate;
    // Is a Quote or a Job ?
    @Column(name = "IS_QUOTE", nullable = false)
    private boolean isQuote;
    @Column(name = "VALID_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date validDate;
    @Column(name = "GROUP_ID", nullable = false)
    private Long groupId;
    // Only the customer's id is stored, not a relation, so the cust columns below are read from
    // this row and not through a join.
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
    // Phone, mobile and fax parts are numeric types, so any leading zero typed by a user is not
    // kept; the getAll methods print them as plain numbers.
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
    // Despite its name this field holds the whole AgencyEntity, joined through the AGENCY_ID
    // column.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private AgencyEntity agencyId;

    // JPA needs a public no-argument constructor to build instances when loading rows.
    public QuoteJobEntity() {
    }

    // Sets only the id; all other fields, including the not-null ones, stay unset until their
    // setters are called.
    public QuoteJobEntity(BigInteger quoteJobId) {
        this.quoteJobId = quoteJobId;
    }

    public BigInteger getQuoteJobId() {
        return quoteJobId;
    }

    public void setQuoteJobId(BigInteger quoteJobId) {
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
    
    // Parses the stored text with the shared Formats.PERCENT_FORMAT. Any exception during parsing
    // gives 0, so a rate that cannot be read and a real rate of zero look the same to callers.
    public double getTaxRateValue() {
        try {
            return Formats.PERCENT_FORMAT.parse(taxRate).doubleValue();
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }
    
    public boolean getIsQuote() {
        return isQuote;
    }

    public void setIsQuote(boolean isQuote) {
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
    
    // Joins country code, area code and number with hyphens. Each part is added only when it is
    // non-null and greater than zero, and always with a leading hyphen. For example 64, 9 and
    // 1234567 build "-64-9-1234567", which becomes "64-9-1234567". With the area null the result
    // is "64-1234567".
    public String getAllCustPhone() {
        StringBuffer sb = new StringBuffer();
        if (custPhCoun != null && custPhCoun > 0) {
            sb.append("-");
            sb.append(custPhCoun);
        }
        if (custPhArea != null && custPhArea > 0) {
            sb.append("-");
            sb.append(custPhArea);
        }
        if (custPhone != null && custPhone > 0) {
            sb.append("-");
            sb.append(custPhone);
        }
        // Every appended part starts with "-", so dropping the first character removes exactly the
        // one leading separator. When no part qualified, the empty string is returned.
        if (sb.length() > 0) {
            return sb.toString().substring(1);
        } else {
            return "";
        }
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
    
    // Same joining rules as getAllCustPhone, applied to the mobile country code, area code and
    // number.
    public String getAllCustMobile() {
        StringBuffer sb = new StringBuffer();
        if (custMobCoun != null && custMobCoun > 0) {
            sb.append("-");
            sb.append(custMobCoun);
        }
        if (custMobArea != null && custMobArea > 0) {
            sb.append("-");
            sb.append(custMobArea);
        }
        if (custMobile != null && custMobile > 0) {
            sb.append("-");
            sb.append(custMobile);
        }
        if (sb.length() > 0) {
            return sb.toString().substring(1);
        } else {
            return "";
        }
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
    
    // Same joining rules as getAllCustPhone, applied to the fax country code, area code and
    // number.
    public String getAllCustFax() {
        StringBuffer sb = new StringBuffer();
        if (custFaxCoun != null && custFaxCoun > 0) {
            sb.append("-");
            sb.append(custFaxCoun);
        }
        if (custFaxArea != null && custFaxArea > 0) {
            sb.append("-");
            sb.append(custFaxArea);
        }
        if (custFax != null && custFax > 0) {
            sb.append("-");
            sb.append(custFax);
        }
        if (sb.length() > 0) {
            return sb.toString().substring(1);
        } else {
            return "";
        }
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

    public AgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(AgencyEntity agencyId) {
        this.agencyId = agencyId;
    }
    
    // Builds "street, suburb, city". The suburb and its comma are skipped when the suburb is null
    // or blank. The city and its comma are always appended. For example "12 Main St", a blank
    // suburb and "Town" give "12 Main St, Town". A null street gives ", Town".
    public String getCustAddress() {
        // A null street is treated as empty text when the buffer is built from it.
        StringBuffer addr = new StringBuffer(custStreet != null ? custStreet : "");
        // Trimming is used only for the blank test; a non-blank suburb is appended as stored, with
        // any surrounding spaces.
        if (custSuburb != null && custSuburb.trim().length() > 0) {
            addr.append(", ");
            addr.append(custSuburb);
        }
        addr.append(", ");
        addr.append(custCity);
        return addr.toString();
    }    

    @Override
    public int hashCode() {
        // Only the id feeds the hash, matching equals. An instance whose id is still null hashes
        // to 0.
        int hash = 0;
        hash += (quoteJobId != null ? quoteJobId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof QuoteJobEntity)) {
            return false;
        }
        QuoteJobEntity other = (QuoteJobEntity) object;
        // Returns false only when exactly one id is null or the two ids differ. Two instances with
        // null ids are therefore equal, and two instances with the same id are equal whatever
        // their other fields hold.
        if ((this.quoteJobId == null && other.quoteJobId != null) || (this.quoteJobId != null && !this.quoteJobId.equals(other.quoteJobId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null when no name has been set.
        return name;
    }
    
}
