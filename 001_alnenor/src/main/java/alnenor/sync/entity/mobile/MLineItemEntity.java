/*
 * Maps the MLINE_ITEM table as the root of a JOINED inheritance tree: the common columns of a line
 * item live here, and each subclass keeps its own columns in a separate table joined on
 * LINE_ITEM_ID, with the ITEM_TYPE integer telling which subclass a row belongs to. A line item
 * carries a total, an optional description and submit time, a channel byte and many-to-one links
 * to an agency, a job and a staff entity. Two named queries list items for an agency and
 * bulk-delete items by id. Subclasses override getTrackingNo to build a prefixed number from the
 * generated id, and repeat the id-only hashCode and equals.
 */
package alnenor.sync.entity.mobile;

import java.io.Serializable;
import java.math.BigDecimal;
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

import alnenor.sync.entity.agency.RAgencyEntity;
import alnenor.sync.entity.job.RJobEntity;
import alnenor.sync.entity.staff.RStaffEntity;

/**
 * Entity - Mobile - MLine_Item
 */
@Entity
@Table(name = "MLINE_ITEM")
@Inheritance(strategy=InheritanceType.JOINED)
@DiscriminatorColumn(name="ITEM_TYPE", discriminatorType=DiscriminatorType.INTEGER)
@NamedQueries({
// findByAgency binds an RAgencyEntity, since agencyId is the relation field. removeLineItemsById
// takes a collection for the IN list and runs as a bulk delete through executeUpdate, which
// bypasses entity callbacks and leaves instances already loaded in the persistence context
// unchanged.
@NamedQuery(name = "MLineItemEntity.findByAgency", query = "SELECT l FROM MLineItemEntity l WHERE l.agencyId = :agencyId"),
@NamedQuery(name = "MLineItemEntity.removeLineItemsById", query = "DELETE FROM MLineItemEntity l WHERE l.lineItemId IN (:lineItemIds)")})
public class MLineItemEntity implements Serializable {

	// Protected so subclasses read it directly in getTrackingNo, hashCode and equals; IDENTITY
	// leaves it null until the insert is flushed.
	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "LINE_ITEM_ID", nullable = false)
    protected Long lineItemId;
	
	// Subclasses return a type prefix followed by the line item id
	public String getTrackingNo(){
		// A plain MLineItemEntity has no prefix and returns an empty string whatever its id.
		return "";
	}
	
    // Maps the same ITEM_TYPE column that @DiscriminatorColumn names above.
    @Column(name = "ITEM_TYPE", nullable = false)
    private int itemType;
    
    @Column(name = "SUBMIT_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date submitTimestamp;
    
    // Precision 10 with scale 2 leaves eight integer digits, so totals go up to 99,999,999.99, and
    // BigDecimal keeps the two decimal places exact.
    @Column(name = "LINE_TOTAL", precision=10, scale=2, nullable = false)
    private BigDecimal lineTotal;
    
    // Limited to 63 characters in the schema; longer text is not trimmed here.
    @Column(name = "DESCRIPTION", length = 63)
    private String description;
    
    @Column(name = "CHANNEL", nullable = false)
    private byte channel;
    
    // None of the three links sets nullable, so the schema allows an item without an agency, job
    // or staff entity.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
    @ManyToOne
    private RJobEntity jobId;
    @JoinColumn(name = "STAFF_ID", referencedColumnName = "STAFF_ID")
    @ManyToOne
    private RStaffEntity staffId;

    public MLineItemEntity() {
    }

    public MLineItemEntity(Long lineItemId) {
        this.lineItemId = lineItemId;
    }

    // Sets the id, type, total, description and channel; the submit time and all three links stay
    // null.
    public MLineItemEntity(Long lineItemId, int itemType, BigDecimal lineTotal, String description, byte channel) {
        this.lineItemId = lineItemId;
        this.itemType = itemType;
        this.lineTotal = lineTotal;
        this.description = description;
        this.channel = channel;
    }

    public Long getLineItemId() {
        return lineItemId;
    }

    public void setLineItemId(Long lineItemId) {
        this.lineItemId = lineItemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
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

    public RAgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(RAgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    public RJobEntity getJobId() {
        return jobId;
    }

    public void setJobId(RJobEntity jobId) {
        this.jobId = jobId;
    }

    public RStaffEntity getStaffId() {
        return staffId;
    }

    public void setStaffId(RStaffEntity staffId) {
        this.staffId = staffId;
    }

    @Override
    public int hashCode() {
        // The id's hash, or 0 before the id is assigned; subclasses repeat the same formula, so an
        // item hashes alike whichever declared type refers to it.
        int hash = 0;
        hash += (lineItemId != null ? lineItemId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MLineItemEntity)) {
            return false;
        }
        MLineItemEntity other = (MLineItemEntity) object;
        // Both null ids count as equal; otherwise the ids must be equal Long values, so id 9
        // equals id 9 and differs from null.
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.MLineItemEntity[lineItemId=" + lineItemId + "]";
    }

}
