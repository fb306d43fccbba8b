/*
 * Maps the columns shared by every line item and is the root of a JPA joined-inheritance
 * hierarchy. Each row here is paired by LINE_ITEM_ID with one row in a subtype table, and the
 * integer in ITEM_TYPE tells the provider which subtype to load. Subtypes add their own columns
 * and override getTrackingNo to put a two-letter code before the id. The named queries select from
 * the root, so their results are polymorphic and come back as subtype instances. Identity, hashing
 * and equality rest only on lineItemId.
 */
package alnenor.sync.entity.lineitem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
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

import alnenor.sync.entity.invoice.RInvoiceEntity;
import alnenor.sync.entity.job.RJobEntity;
import alnenor.sync.entity.staff.RStaffEntity;
import alnenor.sync.entity.supplier.RSupplierEntity;
import alnenor.sync.entity.tax.RTaxTypeEntity;

/**
 * The discriminator values 0 to 3 are declared on the subtype classes. ITEM_TYPE is also mapped by
 * the itemType field below, so both read the same column.
 */
@Entity
@Table( name = "RLINE_ITEM" )
@Inheritance( strategy = InheritanceType.JOINED )
@DiscriminatorColumn( name = "ITEM_TYPE", discriminatorType = DiscriminatorType.INTEGER )
@NamedQueries( {
    @NamedQuery( name = "RLineItemEntity.findByLineItemId", query = "SELECT l FROM RLineItemEntity l WHERE l.lineItemId = :lineItemId" ),
    @NamedQuery( name = "RLineItemEntity.findForAgencyStats", query = "SELECT l FROM RLineItemEntity l WHERE "
        + "(l.jobId.agencyId IN (:agencyIds)) AND "
        + "(l.submitTimestamp >= :fromDate AND l.submitTimestamp <= :toDate)" ),
    @NamedQuery( name = "RLineItemEntity.findUninvoicedItems", query = "SELECT l FROM RLineItemEntity l WHERE l.invoiceId IS NULL" ),
    @NamedQuery( name = "RLineItemEntity.findByItemType", query = "SELECT l FROM RLineItemEntity l WHERE l.itemType = :itemType" ),
    @NamedQuery( name = "RLineItemEntity.findBySubmitTimestamp", query = "SELECT l FROM RLineItemEntity l WHERE l.submitTimestamp = :submitTimestamp" ),
    @NamedQuery( name = "RLineItemEntity.findByLineTotal", query = "SELECT l FROM RLineItemEntity l WHERE l.lineTotal = :lineTotal" ),
    @NamedQuery( name = "RLineItemEntity.findByDescription", query = "SELECT l FROM RLineItemEntity l WHERE l.description = :description" ),
    @NamedQuery( name = "RLineItemEntity.findByChannel", query = "SELECT l FROM RLineItemEntity l WHERE l.channel = :channel" )
} )
public class RLineItemEntity implements Serializable
{
    @Id
    @Column( name = "LINE_ITEM_ID", length = 63, nullable = false )
    protected String lineItemId;
    // Holds the same column as the class discriminator. RLineItemTimeEntity uses 0,
    // RLineItemServiceEntity 1, RLineItemProductEntity 2 and RLineItemSuppInvEntity 3.
    @Column( name = "ITEM_TYPE", nullable = false )
    private Integer itemType;
    // The column is nullable, and items with no timestamp never match findForAgencyStats or
    // findBySubmitTimestamp.
    @Column( name = "SUBMIT_TIMESTAMP" )
    @Temporal( TemporalType.TIMESTAMP )
    private Date submitTimestamp;
    // Precision 12 with scale 2 allows ten digits before the point, up to 9,999,999,999.99.
    @Column( name = "LINE_TOTAL", precision = 12, scale = 2, nullable = false )
    private BigDecimal lineTotal;
    @Column( name = "DESCRIPTION", length = 63 )
    private String description;
    // A primitive byte, so a new entity holds 0 until it is set, and this field can never write
    // null to the non-null column.
    @Column( name = "CHANNEL", nullable = false )
    private byte channel;
    @Column( name = "XERO_ID", length = 36 )
    private String xeroId;
    // Each relation field below holds the related entity itself, and the join column named in its
    // annotation carries that entity's key.
    @JoinColumn( name = "JOB_ID", referencedColumnName = "JOB_ID" )
    @ManyToOne
    private RJobEntity jobId;
    @JoinColumn( name = "SUPPLIER_ID", referencedColumnName = "SUPPLIER_ID" )
    @ManyToOne
    private RSupplierEntity supplierId;
    @JoinColumn( name = "STAFF_ID", referencedColumnName = "STAFF_ID" )
    @ManyToOne
    private RStaffEntity staffId;
    @JoinColumn( name = "INVOICE_ID", referencedColumnName = "INVOICE_ID" )
    @ManyToOne
    private RInvoiceEntity invoiceId;
    @JoinColumn( name = "TAX_TYPE_ID", referencedColumnName = "TAX_TYPE_ID" )
    @ManyToOne
    private RTaxTypeEntity taxTypeId;

    public RLineItemEntity()
    {
    }

    public RLineItemEntity( String lineItemId )
    {
        this.lineItemId = lineItemId;
    }

    // Sets the id and the required itemType, lineTotal and channel, plus description. The
    // timestamp and all relations stay null.
    public RLineItemEntity( String lineItemId, Integer itemType, BigDecimal lineTotal, String description, byte channel )
    {
        this.lineItemId = lineItemId;
        this.itemType = itemType;
        this.lineTotal = lineTotal;
        this.description = description;
        this.channel = channel;
    }

    public String getLineItemId()
    {
        return lineItemId;
    }

    public void setLineItemId( String LINE_ITEM_ID )
    {
        this.lineItemId = LINE_ITEM_ID;
    }

    // Root rows have no tracking prefix and return an empty string. Each subtype overrides this to
    // put its two-letter code before lineItemId.
    public String getTrackingNo()
    {
        return "";
    }

    public Integer getItemType()
    {
        return itemType;
    }

    public void setItemType( Integer itemType )
    {
        this.itemType = itemType;
    }

    public Date getSubmitTimestamp()
    {
        return submitTimestamp;
    }

    public void setSubmitTimestamp( Date submitTimestamp )
    {
        this.submitTimestamp = submitTimestamp;
    }

    public BigDecimal getLineTotal()
    {
        return lineTotal;
    }

    public void setLineTotal( BigDecimal lineTotal )
    {
        this.lineTotal = lineTotal;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public byte getChannel()
    {
        return channel;
    }

    public void setChannel( byte channel )
    {
        this.channel = channel;
    }

    public String getXeroId()
    {
        return xeroId;
    }

    public void setXeroId( String xeroId )
    {
        this.xeroId = xeroId;
    }

    public RJobEntity getJobId()
    {
        return jobId;
    }

    public void setJobId( RJobEntity jobId )
    {
        this.jobId = jobId;
    }

    public RSupplierEntity getSupplierId()
    {
        return supplierId;
    }

    public void setSupplierId( RSupplierEntity supplierId )
    {
        this.supplierId = supplierId;
    }

    public RStaffEntity getStaffId()
    {
        return staffId;
    }

    public void setStaffId( RStaffEntity staffId )
    {
        this.staffId = staffId;
    }

    public RInvoiceEntity getInvoiceId()
    {
        return invoiceId;
    }

    public void setInvoiceId( RInvoiceEntity invoiceId )
    {
        this.invoiceId = invoiceId;
    }

    public RTaxTypeEntity getTaxTypeId()
    {
        return taxTypeId;
    }

    public void setTaxTypeId( RTaxTypeEntity taxTypeId )
    {
        this.taxTypeId = taxTypeId;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Uses only the id, to match equals. An entity with no id hashes to 0, and its hash
        // changes once the id is assigned, so it should not sit in a hash collection across that
        // change.
        hash += lineItemId != null ? lineItemId.hashCode() : 0;
        return hash;
    }

    @Override
    public boolean equals( Object object )
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if( !( object instanceof RLineItemEntity ) )
        {
            return false;
        }
        RLineItemEntity other = (RLineItemEntity)object;
        // Two items are equal when their ids are equal or both null. The instanceof check above
        // accepts any subtype instance as the other side.
        if( ( this.lineItemId == null && other.lineItemId != null ) || ( this.lineItemId != null && !this.lineItemId.equals( other.lineItemId ) ) )
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Reports a fixed class label and the id only. All other fields are left out.
        return "alnenor.desktop.model.temp.RLineItemEntity[lineItemId=" + lineItemId + "]";
    }

}
