/*
 * Maps line items with discriminator 0, which record hours and a rate. Those values are stored in
 * RLINE_ITEM_TIME and joined to the shared RLINE_ITEM row by LINE_ITEM_ID. The tracking number
 * uses the prefix TI, and equality and hashing use only lineItemId.
 */
package alnenor.sync.entity.lineitem;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table( name = "RLINE_ITEM_TIME" )
@DiscriminatorValue( "0" )
@NamedQueries( {
    // Both queries test exact equality on a stored decimal column of scale 2, limited to time
    // items.
    @NamedQuery( name = "RLineItemTimeEntity.findByHours", query = "SELECT l FROM RLineItemTimeEntity l WHERE l.hours = :hours" ),
    @NamedQuery( name = "RLineItemTimeEntity.findByRate", query = "SELECT l FROM RLineItemTimeEntity l WHERE l.rate = :rate" )
} )
public class RLineItemTimeEntity extends RLineItemEntity implements Serializable
{

    // Precision 6 with scale 2 caps hours at 9,999.99 in steps of 0.01. The rate below has the
    // same bounds.
    @Column( name = "HOURS", precision = 6, scale = 2, nullable = false )
    private BigDecimal hours;
    @Column( name = "RATE", precision = 6, scale = 2, nullable = false )
    private BigDecimal rate;

    public RLineItemTimeEntity()
    {
    }

    @Override
    public String getTrackingNo()
    {
        // For lineItemId "9" this yields "TI9", and a null id gives "TInull".
        return "TI" + lineItemId;
    }

    public BigDecimal getHours()
    {
        return hours;
    }

    public void setHours( BigDecimal hours )
    {
        this.hours = hours;
    }

    public BigDecimal getRate()
    {
        return rate;
    }

    public void setRate( BigDecimal rate )
    {
        this.rate = rate;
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
        if( !( object instanceof RLineItemTimeEntity ) )
        {
            return false;
        }
        // Accepts only time items. Ids must match, and two null ids count as equal.
        RLineItemTimeEntity other = (RLineItemTimeEntity)object;
        if( ( this.lineItemId == null && other.lineItemId != null ) || ( this.lineItemId != null && !this.lineItemId.equals( other.lineItemId ) ) )
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "alnenor.desktop.model.temp.RLineItemTimeEntity[lineItemId=" + lineItemId + "]";
    }

}
