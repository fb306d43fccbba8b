/*
 * Maps product line items, the subtype with discriminator 2. Their name, code, quantity and prices
 * live in RLINE_ITEM_PRODUCT, joined by LINE_ITEM_ID to the shared row in RLINE_ITEM. The tracking
 * number starts with PR, and equality and hashing look only at lineItemId, as in the root.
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
@Table( name = "RLINE_ITEM_PRODUCT" )
@DiscriminatorValue( "2" )
@NamedQueries( {
    // Searches only product items, because the entity named in FROM is this subtype.
    @NamedQuery( name = "RLineItemProductEntity.findByName", query = "SELECT l FROM RLineItemProductEntity l WHERE l.name = :name" ),
} )
public class RLineItemProductEntity extends RLineItemEntity implements Serializable
{

    @Column( name = "NAME", length = 31, nullable = false )
    private String name;
    @Column( name = "CODE", length = 15 )
    private String code;
    // Precision 6 with scale 2 caps the quantity at 9,999.99 and allows fractions down to
    // hundredths.
    @Column( name = "QUANTITY", precision = 6, scale = 2, nullable = false )
    private BigDecimal quantity;
    // Required, unlike buyPrice below. Precision 10 with scale 2 allows values up to
    // 99,999,999.99.
    @Column( name = "SELL_PRICE", precision = 10, scale = 2, nullable = false )
    private BigDecimal sellPrice;
    @Column( name = "BUY_PRICE", precision = 10, scale = 2 )
    private BigDecimal buyPrice;

    public RLineItemProductEntity()
    {
    }

    @Override
    public String getTrackingNo()
    {
        // For lineItemId "123" this gives "PR123". A null id yields "PRnull" through string
        // concatenation.
        return "PR" + lineItemId;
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

    public BigDecimal getQuantity()
    {
        return quantity;
    }

    public void setQuantity( BigDecimal quantity )
    {
        this.quantity = quantity;
    }

    public BigDecimal getSellPrice()
    {
        return sellPrice;
    }

    public void setSellPrice( BigDecimal sellPrice )
    {
        this.sellPrice = sellPrice;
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
        // Gives the same hash as the root, so a product and a root instance with the same id hash
        // alike.
        hash += lineItemId != null ? lineItemId.hashCode() : 0;
        return hash;
    }

    @Override
    public boolean equals( Object object )
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if( !( object instanceof RLineItemProductEntity ) )
        {
            return false;
        }
        // Only another product item can be equal here. Ids are compared as in the root, where two
        // null ids also count as equal.
        RLineItemProductEntity other = (RLineItemProductEntity)object;
        if( ( this.lineItemId == null && other.lineItemId != null ) || ( this.lineItemId != null && !this.lineItemId.equals( other.lineItemId ) ) )
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "alnenor.desktop.model.temp.RLineItemProductEntity[lineItemId=" + lineItemId + "]";
    }

}
