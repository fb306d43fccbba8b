/*
 * Adds hours and a rate to a line item, stored in LINE_ITEM_TIME, joined to LINE_ITEM by id, and
 * given type value 0. Both values are required and each holds up to 9999.99. Its tracking number
 * is the id prefixed with TI, and equality and hashing rest only on the id.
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
@Table(name = "LINE_ITEM_TIME")
@DiscriminatorValue("0")
@NamedQueries({
    // Both lookups match exactly. The database compares the numbers by value, so a parameter of
    // 1.5 finds a stored 1.50.
    @NamedQuery(name = "LineItemTimeEntity.findByHours", query = "SELECT l FROM LineItemTimeEntity l WHERE l.hours = :hours"),
    @NamedQuery(name = "LineItemTimeEntity.findByRate", query = "SELECT l FROM LineItemTimeEntity l WHERE l.rate = :rate")})
public class LineItemTimeEntity extends LineItemEntity implements Serializable {
    // Precision 6 and scale 2 cap hours at 9999.99.
    @Column(name = "HOURS", precision = 6, scale = 2, nullable = false)
    private BigDecimal hours;
    // Uses the same precision as hours, so the largest rate it holds is 9999.99.
    @Column(name = "RATE", precision = 6, scale = 2, nullable = false)
    private BigDecimal rate;

    @Override
    public String getTrackingNo() {
        // Item 3 gives TI3, and an item with a null id gives TInull.
        return "TI" + lineItemId;
    }
    
    public BigDecimal getHours() {
        return hours;
    }

    public void setHours(BigDecimal hours) {
        this.hours = hours;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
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
        if (!(object instanceof LineItemTimeEntity)) {
            return false;
        }
        LineItemTimeEntity other = (LineItemTimeEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.LineItemTimeEntity[lineItemId=" + lineItemId + "]";
    }
    
}
