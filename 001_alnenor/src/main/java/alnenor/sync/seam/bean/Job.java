/*
 * Holds one job or quote for the view and converts it to and from SJobEntity, with Group, Agency
 * and Customer beans nested inside. populate copies the scalar fields and builds a nested bean for
 * each linked entity that is non-null. getEntity builds a new entity and converts each nested bean
 * back through that bean's own getEntity. setStatus also fills statusLabel from SJobStatus, so the
 * two stay in step unless setStatusLabel is called afterwards. getTaxRateValue turns the stored
 * tax-rate text into a number.
 */
package alnenor.sync.seam.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.jboss.seam.annotations.Name;

import alnenor.common.enums.SJobStatus;
import alnenor.common.util.Formats;
import alnenor.sync.entity.job.SJobEntity;

@Name("job")
public class Job implements Serializable {
    private Long jobId;
    private String name;
    private Date dueDate;
    private String description;
    private String extraNotes;
    private byte status;
    /**
     * getEntity never copies this label; it exists only on the bean and is derived again whenever
     * setStatus runs.
     */
    private String statusLabel;
    private Date createdDate;
    private String details;
    private BigDecimal total;
    private BigDecimal taxedTotal;
    private String taxLabel;
    /**
     * The tax rate is kept as text so it goes back to the entity as it came; getTaxRateValue
     * provides the numeric form.
     */
    private String taxRate;
    private Date validDate;

    private Group group;
    private Agency agency;
    private Customer customer;

    /**
     * The accessors are getIsQuote and setIsQuote, not isQuote, so bindings refer to the property
     * as isQuote.
     */
    private boolean isQuote;
    private boolean sent;
    private String whyReject;
    
    public Long getJobId() {
        return jobId;
    }
    
    public void setJobId(Long jobId) {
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

    /**
     * The byte is widened to short, which keeps its sign, before the SJobStatus lookup, and the
     * label is that constant's toString. Setting statusLabel directly afterwards can make it
     * disagree with status.
     */
    public void setStatus(byte status) {
        this.status = status;
        this.statusLabel=SJobStatus.valueOf((short)status).toString();
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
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
    
    /**
     * The text is parsed with Formats.PERCENT_FORMAT and returned as a double. A null or
     * unparsable rate, or any other exception, gives 0.0 instead of being thrown.
     */
    public double getTaxRateValue(){
        try{
            return Formats.PERCENT_FORMAT.parse(taxRate).doubleValue();
        }catch (Exception ex){ return 0.0; }
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }


    public Agency getAgency() {
        return agency;
    }


    public void setAgency(Agency agency) {
        this.agency = agency;
    }


    public Customer getCustomer() {
        return customer;
    }


    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
    
    public boolean getIsQuote() {
        return isQuote;
    }
    
    public void setIsQuote(boolean isQuote) {
        this.isQuote = isQuote;
    }

    public boolean getSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
    
    public String getWhyReject() {
        return whyReject;
    }
    
    public void setWhyReject(String whyReject) {
        this.whyReject = whyReject;
    }

    /**
     * A null entity leaves the bean untouched. Otherwise scalars are overwritten, including with
     * nulls. Group, agency and customer are replaced only when the entity links one, so earlier
     * nested beans survive when a link is null.
     */
    public void populate(SJobEntity sJob){
        if(sJob==null) return;
        setJobId(sJob.getJobId());
        setName(sJob.getName());
        setDueDate(sJob.getDueDate());
        setDescription(sJob.getDescription());
        setExtraNotes(sJob.getExtraNotes());
        // Going through setStatus rather than assigning the field is what refreshes statusLabel
        // for the loaded job.
        setStatus(sJob.getStatus());
        setCreatedDate(sJob.getCreatedDate());
        setDetails(sJob.getDetails());
        setValidDate(sJob.getValidDate());
        setTotal(sJob.getTotal());
        setTaxedTotal(sJob.getTaxedTotal());
        setTaxRate(sJob.getTaxRate());
        setTaxLabel(sJob.getTaxLabel());
        setIsQuote(sJob.getIsQuote());
        setSent(sJob.getSent());
        setWhyReject(sJob.getWhyReject());

        if (sJob.getGroupId() != null) {
            Group g = new Group();
            g.populate(sJob.getGroupId());
            setGroup(g);
        }
        
        if (sJob.getAgencyId()!=null){
            Agency a=new Agency();
            a.populate(sJob.getAgencyId());
            setAgency(a);
        }

        if (sJob.getCustomerId()!=null){
            Customer c=new Customer();
            // Customer.populate builds its own nested Group, so a loaded job can hold two separate
            // Group beans: its own and its customer's.
            c.populate(sJob.getCustomerId());
            setCustomer(c);
        }
    }
    
    /**
     * Returns a new entity on each call and copies scalar fields as they stand, nulls included.
     * Each nested bean that is non-null is converted into a new entity of its own.
     */
    public SJobEntity getEntity(){
        SJobEntity qe = new SJobEntity();
        qe.setJobId(getJobId());
        qe.setName(getName());
        qe.setDueDate(getDueDate());
        qe.setDescription(getDescription());
        qe.setExtraNotes(getExtraNotes());
        qe.setStatus(getStatus());
        qe.setCreatedDate(getCreatedDate());
        qe.setDetails(getDetails());
        qe.setValidDate(getValidDate());
        qe.setTotal(getTotal());
        qe.setTaxedTotal(getTaxedTotal());
        qe.setTaxRate(getTaxRate());
        qe.setTaxLabel(getTaxLabel());
        qe.setIsQuote(getIsQuote());
        qe.setSent(getSent());
        qe.setWhyReject(getWhyReject());
        
        if(group != null)
        {
            qe.setGroupId(group.getEntity());
        }
        
        if(agency!=null)
        {
            qe.setAgencyId(agency.getEntity());
        }
        
        if(customer != null)
        {
            // Customer.getEntity builds a new customer entity, together with its own group entity,
            // on each call, so nothing is shared with the group entity set above.
            qe.setCustomerId(customer.getEntity());
        }
        
        return qe;
    }
}
