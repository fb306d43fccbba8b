/*
 * Maps line items with discriminator 3. Their only extra column is a required invoice reference in
 * RLINE_ITEM_SUPPINV, joined to RLINE_ITEM by LINE_ITEM_ID. The tracking number is the id prefixed
 * with SU, and equality and hashing use only lineItemId.
 */
package alnenor.sync.entity.lineitem;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table( name = "RLINE_ITEM_SUPPINV" )
@DiscriminatorValue( "3" )
@NamedQueries( {
    // Exact match on the reference string, limited to this subtype.
    @NamedQuery( name = "RLineItemSuppInvEntity.findByInvoiceRef", query = "SELECT l FROM RLineItemSuppInvEntity l WHERE l.invoiceRef = :invoiceRef" ),
} )
public class RLineItemSuppInvEntity extends RLineItemEntity implements Serializable
{

    // Required and mapped at no more than 31 characters.
    @Column( name = "INVOICE_REF", length = 31, nullable = false )
    private String invoiceRef;

    public RLineItemSuppInvEntity()
    {
    }

    @Override
    public String getTrackingNo()
    {
        // With lineItemId "7" the result is "SU7".
        return "SU" + lineItemId;
    }

    public String getInvoiceRef()
    {
        return invoiceRef;
    }

    public void setInvoiceRef( String invoiceRef )
    {
        this.invoiceRef = invoiceRef;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += lineItemId != null ? lineItemId.hashCode() : 0;
        return hash;
    }

    @Override
    public boolean equals( Object object )
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if( !( object instanceof RLineItemSuppInvEntity ) )
        {
            return false;
        }
        // Only an instance of this subtype can be equal, by the same id rule as the root, where
        // two null ids also match.
        RLineItemSuppInvEntity other = (RLineItemSuppInvEntity)object;
        if( ( this.lineItemId == null && other.lineItemId != null ) || ( this.lineItemId != null && !this.lineItemId.equals( other.lineItemId ) ) )
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "alnenor.desktop.model.temp.RLineItemSuppInvEntity[lineItemId=" + lineItemId + "]";
    }

}
