/*
 * Adds the product columns of a line item, stored in MLINE_ITEM_PRODUCT and joined to the shared
 * MLINE_ITEM row, with ITEM_TYPE 2 marking such rows. The tracking number uses the PR prefix, and
 * hashing and equality follow the base class's id-only rule.
 */
package alnenor.sync.entity.mobile;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity - Mobile - MLine_Item_Product
 */
@Entity
@Table(name = "MLINE_ITEM_PRODUCT")
@DiscriminatorValue("2")
public class MLineItemProductEntity extends MLineItemEntity implements Serializable {
    
	@Override
	public String getTrackingNo(){
		// Id 17 gives PR17; before the id is assigned, string concatenation yields PRnull.
		return "PR" + lineItemId;
	}
	
    @Column(name = "NAME", length = 50, nullable = false)
    private String name;
    
    /**
     * Precision 6 with scale 2 caps quantity at 9999.99 and keeps two decimals.
     */
    @Column(name = "QUANTITY", precision=6, scale=2, nullable = false)
    private BigDecimal quantity;
    
    /**
     * Uses the same 10,2 limits as the line total, up to 99,999,999.99; lineTotal is a separate
     * column and is not computed from quantity and price in this class.
     */
    @Column(name = "SELL_PRICE", precision=10, scale=2, nullable = false)
    private BigDecimal sellPrice;

    public MLineItemProductEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (lineItemId != null ? lineItemId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MLineItemProductEntity)) {
            return false;
        }
        MLineItemProductEntity other = (MLineItemProductEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.MLineItemProductEntity[lineItemId=" + lineItemId + "]";
    }

}
