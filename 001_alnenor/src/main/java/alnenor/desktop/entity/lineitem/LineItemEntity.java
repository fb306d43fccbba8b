/*
 * Maps the part shared by all line items to the LINE_ITEM table. Subclass rows for the time,
 * service, product and SuppInv kinds sit in their own tables, joined to this one on the same id.
 * The ITEM_TYPE integer records which subclass a row belongs to, and each subclass replaces the
 * empty tracking number given here with its own prefixed one. Optional links tie an item to a job,
 * supplier, staff member, invoice and tax type. Identity rests on the generated id alone.
 */
package alnenor.desktop.entity.lineitem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.desktop.entity.invoice.InvoiceEntity;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.supplier.SupplierEntity;
import alnenor.desktop.entity.tax.TaxTypeEntity;

@Entity
@Table(name = "LINE_ITEM")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "ITEM_TYPE", discriminatorType = DiscriminatorType.INTEGER)
@NamedQueries({
    @NamedQuery(name = "LineItemEntity.findByLineItemId", query = "SELECT l FROM LineItemEntity l WHERE l.lineItemId = :lineItemId"),
    @NamedQuery(name = "LineItemEntity.findUninvoicedItems", query = "SELECT l FROM LineItemEntity l WHERE l.invoiceId IS NULL"),
    @NamedQuery(name = "LineItemEntity.findByItemType", query = "SELECT l FROM LineItemEntity l WHERE l.itemType = :itemType"),
    @NamedQuery(name = "LineItemEntity.findBySubmitTimestamp", query = "SELECT l FROM LineItemEntity l WHERE l.submitTimestamp = :submitTimestamp"),
    @NamedQuery(name = "LineItemEntity.findByLineTotal", query = "SELECT l FROM LineItemEntity l WHERE l.lineTotal = :lineTotal"),
    @NamedQuery(name = "LineItemEntity.findByDescription", query = "SELECT l FROM LineItemEntity l WHERE l.description = :description"),
    @NamedQuery(name = "LineItemEntity.findXeroLineItem", query = "SELECT l FROM LineItemEntity l WHERE l.xeroId = :xeroId"),
    @NamedQuery(name = "LineItemEntity.findByChannel", query = "SELECT l FROM LineItemEntity l WHERE l.channel = :channel")})
public class LineItemEntity implements Serializable {
    // The provider generates this with the AUTO strategy when the item is persisted, so it is null
    // on a newly built item until it is saved. It is protected so that subclasses can build
    // tracking numbers from it.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "LINE_ITEM_ID", nullable = false)
    protected BigInteger lineItemId;
    @Column(name = "ITEM_TYPE", nullable = false)
    private Integer itemType;
    @Column(name = "SUBMIT_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date submitTimestamp;
    // Precision 12 and scale 2 allow totals up to 9999999999.99, with two decimal places.
    @Column(name = "LINE_TOTAL", precision = 12, scale = 2, nullable = false)
    private BigDecimal lineTotal;
    @Column(name = "DESCRIPTION", length = 63)
    private String description;
    // This is a primitive byte, so an item built with the no-argument constructor holds 0 rather
    // than null, which meets the not-null column.
    @Column(name = "CHANNEL", nullable = false)
    private byte channel;
    // Holds at most 36 characters and stays null until it is set.
    @Column(name = "XERO_ID", length = 36)
    private String xeroId;
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
    @ManyToOne
    private JobEntity jobId;
    @JoinColumn(name = "SUPPLIER_ID", referencedColumnName = "SUPPLIER_ID")
    @ManyToOne
    private SupplierEntity supplierId;
    @JoinColumn(name = "STAFF_ID", referencedColumnName = "STAFF_ID")
    @ManyToOne
    private StaffEntity staffId;
    // Stays null while the item has no invoice; findUninvoicedItems selects on that null.
    @JoinColumn(name = "INVOICE_ID", referencedColumnName = "INVOICE_ID")
    @ManyToOne
    private InvoiceEntity invoiceId;
    @JoinColumn(name = "TAX_TYPE_ID", referencedColumnName = "TAX_TYPE_ID")
    @ManyToOne
    private TaxTypeEntity taxTypeId;

    // JPA needs this constructor to create instances when it loads rows.
    public LineItemEntity() {
    }

    // Builds an item that holds only its id. The other not-null fields stay unset until they are
    // filled in.
    public LineItemEntity(BigInteger lineItemId) {
        this.lineItemId = lineItemId;
    }

    public LineItemEntity(BigInteger lineItemId, Integer itemType, BigDecimal lineTotal, String description, byte channel) {
        this.lineItemId = lineItemId;
        this.itemType = itemType;
        this.lineTotal = lineTotal;
        this.description = description;
        this.channel = channel;
    }

    public BigInteger getLineItemId() {
        return lineItemId;
    }

    public void setLineItemId(BigInteger lineItemId) {
        this.lineItemId = lineItemId;
    }

    // Returns an empty string here. Each subclass overrides it to return a two-letter prefix
    // followed by the id.
    public String getTrackingNo() {
        return "";
    }
        
    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Date getSubmitTimestamp() {
        return submitTimestamp;
    }

    public void setSubmitTimestamp(Date submitTimestamp) {
        this.submitTimestamp = submitTimestamp;
    }

    public BigDecimal getLineTotal() {
        return lineTotal;
    }

    public void setLineTotal(BigDecimal lineTotal) {
        this.lineTotal = lineTotal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte getChannel() {
        return channel;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public String getXeroId() {
        return xeroId;
    }

    public void setXeroId(String xeroId) {
        this.xeroId = xeroId;
    }

    public JobEntity getJobId() {
        return jobId;
    }

    public void setJobId(JobEntity jobId) {
        this.jobId = jobId;
    }

    public SupplierEntity getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(SupplierEntity supplierId) {
        this.supplierId = supplierId;
    }

    public StaffEntity getStaffId() {
        return staffId;
    }

    public void setStaffId(StaffEntity staffId) {
        this.staffId = staffId;
    }

    public InvoiceEntity getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(InvoiceEntity invoiceId) {
        this.invoiceId = invoiceId;
    }

    public TaxTypeEntity getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(TaxTypeEntity taxTypeId) {
        this.taxTypeId = taxTypeId;
    }
    
    @Override
    public int hashCode() {
        // The hash is 0 until an id is set and is the id's hash afterwards, so it changes when the
        // generated id is assigned on persist.
        int hash = 0;
        hash += (lineItemId != null ? lineItemId.hashCode() : 0);
        return hash;
    }
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LineItemEntity)) {
            return false;
        }
        LineItemEntity other = (LineItemEntity) object;
        // The items are unequal when exactly one id is null, or when both ids are set and differ.
        // Two items whose ids are both null count as equal.
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, for example lineItemId=42.
        return "alnenor.desktop.model.temp.LineItemEntity[lineItemId=" + lineItemId + "]";
    }
    
}
