/*
 * Adds the service columns of a line item, stored in LINE_ITEM_SERVICE, joined to LINE_ITEM by id,
 * and given type value 1. A service has a required name, an optional code and an optional buy
 * price, but no quantity or sell price fields. Its tracking number is the id prefixed with SE, and
 * equality rests on the id alone.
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
@Table(name = "LINE_ITEM_SERVICE")
@DiscriminatorValue("1")
@NamedQueries({
    // Matches the name exactly, unlike the product lookup, so wildcards have no effect here.
    @NamedQuery(name = "LineItemServiceEntity.findByName", query = "SELECT l FROM LineItemServiceEntity l WHERE l.name = :name")})
public class LineItemServiceEntity extends LineItemEntity implements Serializable {
    
    // Required, and holds at most 31 characters.
    @Column(name = "NAME", length = 31, nullable = false)
    private String name;
    @Column(name = "CODE", length = 15)
    private String code;
    @Column(name = "BUY_PRICE", precision = 10, scale = 2)
    private BigDecimal buyPrice;

    @Override
    public String getTrackingNo() {
        // Item 7 gives SE7. Before the id is generated, this returns SEnull.
        return "SE" + lineItemId;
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
        if (!(object instanceof LineItemServiceEntity)) {
            return false;
        }
        LineItemServiceEntity other = (LineItemServiceEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.LineItemServiceEntity[lineItemId=" + lineItemId + "]";
    }

}
