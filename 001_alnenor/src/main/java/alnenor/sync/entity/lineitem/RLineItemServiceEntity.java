/*
 * Maps service line items, the subtype with discriminator 1. Their name, code and an optional buy
 * price are kept in RLINE_ITEM_SERVICE, alongside the shared RLINE_ITEM row with the same
 * LINE_ITEM_ID. Unlike products, this subtype has no quantity or sell price, so buyPrice is its
 * only amount field besides the inherited lineTotal.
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
@Table( name = "RLINE_ITEM_SERVICE" )
@DiscriminatorValue( "1" )
@NamedQueries( {
    // Restricted to service items by the entity named in FROM.
    @NamedQuery( name = "RLineItemServiceEntity.findByName", query = "SELECT l FROM RLineItemServiceEntity l WHERE l.name = :name" ),
} )
public class RLineItemServiceEntity extends RLineItemEntity implements Serializable
{

    // Required and mapped at up to 31 characters. The code below is optional and mapped at 15.
    @Column( name = "NAME", length = 31, nullable = false )
    private String name;
    @Column( name = "CODE", length = 15 )
    private String code;
    // Nullable. Precision 10 with scale 2 allows values up to 99,999,999.99.
    @Column( name = "BUY_PRICE", precision = 10, scale = 2 )
    private BigDecimal buyPrice;

    public RLineItemServiceEntity()
    {
    }

    @Override
    public String getTrackingNo()
    {
        // For lineItemId "45" this returns "SE45", and a null id gives "SEnull".
        return "SE" + lineItemId;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode( String code )
    {
        this.code = code;
    }

    public BigDecimal getBuyPrice()
    {
        return buyPrice;
    }

    public void setBuyPrice( BigDecimal buyPrice )
    {
        this.buyPrice = buyPrice;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Gives the same hash as the root and the other subtypes for the same id.
        hash += lineItemId != null ? lineItemId.hashCode() : 0;
        return hash;
    }

    @Override
    public boolean equals( Object object )
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if( !( object instanceof RLineItemServiceEntity ) )
        {
            return false;
        }
        // Accepts only service items. They are equal when their ids are equal or both null.
        RLineItemServiceEntity other = (RLineItemServiceEntity)object;
        if( ( this.lineItemId == null && other.lineItemId != null ) || ( this.lineItemId != null && !this.lineItemId.equals( other.lineItemId ) ) )
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "alnenor.desktop.model.temp.RLineItemServiceEntity[lineItemId=" + lineItemId + "]";
    }

}
