/*
 * Adds the product columns of a line item, stored in LINE_ITEM_PRODUCT, joined to the base
 * LINE_ITEM row by id, and given type value 2. A product carries a required name, an optional
 * code, a quantity, a required sell price and an optional buy price. Its tracking number is the id
 * prefixed with PR. As in the base item, equality and hashing rest only on the id.
 */
package alnenor.desktop.entity.lineitem;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "LINE_ITEM_PRODUCT")
@DiscriminatorValue("2")
@NamedQueries({
    // Both fields are matched with LIKE, so callers add any % wildcards to the parameters
    // themselves. Passing the same pattern as both parameters finds items whose name or code
    // matches it.
    @NamedQuery(name = "LineItemProductEntity.findByNameOrCode", query = "SELECT l FROM LineItemProductEntity l WHERE l.name LIKE :name OR l.code LIKE :code")})
public class LineItemProductEntity extends LineItemEntity implements Serializable {
    
    @Column(name = "NAME", length = 31, nullable = false)
    private String name;
    @Column(name = "CODE", length = 15)
    private String code;
    // Precision 6 and scale 2 allow quantities up to 9999.99.
    @Column(name = "QUANTITY", precision = 6, scale = 2, nullable = false)
    private BigDecimal quantity;
    // Allows values up to 99999999.99 and is required, while buyPrice may be null.
    @Column(name = "SELL_PRICE", precision = 10, scale = 2, nullable = false)
    private BigDecimal sellPrice;
    @Column(name = "BUY_PRICE", precision = 10, scale = 2)
    private BigDecimal buyPrice;
    
    @Override
    public String getTrackingNo() {
        // Item 42 gives PR42. An unsaved item whose id is null gives PRnull.
        return "PR" + lineItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (lineItemId != null ? lineItemId.hashCode() : 0);
        return hash;
    }
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof LineItemProductEntity)) {
            return false;
        }
        LineItemProductEntity other = (LineItemProductEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.LineItemProductEntity[lineItemId=" + lineItemId + "]";
    }
}
