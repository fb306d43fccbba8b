/*
 * Adds a name column for service line items, kept in MLINE_ITEM_SERVICE and joined to its
 * MLINE_ITEM row; ITEM_TYPE 1 marks these rows. The tracking number uses the SE prefix, and
 * hashing and equality follow the base class's id-only rule.
 */
package alnenor.sync.entity.mobile;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity - Mobile - MLine_Item_Service
 */
@Entity
@Table(name = "MLINE_ITEM_SERVICE")
@DiscriminatorValue("1")
public class MLineItemServiceEntity extends MLineItemEntity implements Serializable {
    
	@Override
	public String getTrackingNo(){
		// Id 5 gives SE5; an unassigned id gives SEnull.
		return "SE" + lineItemId;
	}
	
	/**
	 * Required and at most 50 characters in the schema.
	 */
	@Column(name = "NAME", length = 50, nullable = false)
    private String name;

    public MLineItemServiceEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        if (!(object instanceof MLineItemServiceEntity)) {
            return false;
        }
        MLineItemServiceEntity other = (MLineItemServiceEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.MLineItemServiceEntity[lineItemId=" + lineItemId + "]";
    }

}
