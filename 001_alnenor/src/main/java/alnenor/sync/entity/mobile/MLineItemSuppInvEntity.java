/*
 * Adds the INVOICE_REF column for line items of this kind, stored in MLINE_ITEM_SUPPINV and joined
 * to MLINE_ITEM, with ITEM_TYPE 3 marking its rows. Its tracking number uses the SU prefix;
 * hashing and equality follow the id-only rule of the other line item types.
 */
package alnenor.sync.entity.mobile;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Entity - Mobile - MLine_Item_SuppInv
 */
@Entity
@Table(name = "MLINE_ITEM_SUPPINV")
@DiscriminatorValue("3")
public class MLineItemSuppInvEntity extends MLineItemEntity implements Serializable {
    
	@Override
	public String getTrackingNo(){
		// Id 30 gives SU30; an unassigned id gives SUnull.
		return "SU" + lineItemId;
	}
    
	/**
	 * Required reference of at most 31 characters in the schema; no format is checked here.
	 */
	@Column(name = "INVOICE_REF", length = 31, nullable = false)
    private String invoiceRef;

    public MLineItemSuppInvEntity() {
    }

    public String getInvoiceRef() {
        return invoiceRef;
    }

    public void setInvoiceRef(String invoiceRef) {
        this.invoiceRef = invoiceRef;
    }

    @Override
    public int hashCode() {
        // Same formula as the base class, giving 0 for an unsaved item.
        int hash = 0;
        hash += (lineItemId != null ? lineItemId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MLineItemSuppInvEntity)) {
            return false;
        }
        MLineItemSuppInvEntity other = (MLineItemSuppInvEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.MLineItemSuppInvEntity[lineItemId=" + lineItemId + "]";
    }
    
    
}
