/*
 * Adds one required invoice reference to a line item, stored in LINE_ITEM_SUPPINV, joined to
 * LINE_ITEM by id, and given type value 3. Its tracking number is the id prefixed with SU, and
 * equality rests on the id alone.
 */
package alnenor.desktop.entity.lineitem;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "LINE_ITEM_SUPPINV")
@DiscriminatorValue("3")
@NamedQueries({
    // Matches the reference exactly. The column has no unique constraint, so several items can
    // share one reference and all of them are returned.
    @NamedQuery(name = "LineItemSuppInvEntity.findByInvoiceRef", query = "SELECT l FROM LineItemSuppInvEntity l WHERE l.invoiceRef = :invoiceRef")})
public class LineItemSuppInvEntity extends LineItemEntity implements Serializable {
    // Required, and holds at most 31 characters.
    @Column(name = "INVOICE_REF", length = 31, nullable = false)
    private String invoiceRef;

    @Override
    public String getTrackingNo() {
        // Item 15 gives SU15, and an item with a null id gives SUnull.
        return "SU" + lineItemId;
    }
    
    public String getInvoiceRef() {
        return invoiceRef;
    }

    public void setInvoiceRef(String invoiceRef) {
        this.invoiceRef = invoiceRef;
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
        if (!(object instanceof LineItemSuppInvEntity)) {
            return false;
        }
        LineItemSuppInvEntity other = (LineItemSuppInvEntity) object;
        if ((this.lineItemId == null && other.lineItemId != null) || (this.lineItemId != null && !this.lineItemId.equals(other.lineItemId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.model.temp.LineItemSuppInvEntity[lineItemId=" + lineItemId + "]";
    }

}
