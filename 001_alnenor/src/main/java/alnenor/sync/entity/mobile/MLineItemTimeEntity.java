/*
 * Adds hours and rate columns for line items kept in MLINE_ITEM_TIME and joined to MLINE_ITEM,
 * with ITEM_TYPE 0 marking its rows. The tracking number uses the TI prefix, and hashing and
 * equality rest on the generated id alone.
 */
package alnenor.sync.entity.mobile;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity - Mobile - MLine_Item_Time
 */
@Entity
@Table(name = "MLINE_ITEM_TIME")
@DiscriminatorValue("0")
public class MLineItemTimeEntity extends MLineItemEntity implements Serializable {
    
	@Override
	public String getTrackingNo(){
		// Id 3 gives TI3; an unassigned id gives TInull.
		return "TI" + lineItemId;
	}
	
	/**
	 * Precision 6 with scale 2 allows up to 9999.99 hours with two decimals, so 1.5 hours is
	 * stored as 1.50.
	 */
	@Column(name = "HOURS", precision=6, scale=2, nullable = false)
    private BigDecimal hours;
    
    /**
     * Shares the 6,2 limits and caps at 9999.99; lineTotal is a separate column and is not
     * computed from hours and rate in this class.
     */
    @Column(name = "RATE", precision=6, scale=2, nullable = false)
    private BigDecimal rate;

    public MLineItemTimeEntity() {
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
        if (!(object instanceof MLineItemTimeEntity)) {
            return false;
        }
        MLineItemTimeEntity other = (MLineItemTimeEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.MLineItemTimeEntity[lineItemId=" + lineItemId + "]";
    }

}
