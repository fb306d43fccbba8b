/*
 * Maps one row of RMOBILE_STAFF: a user name, a password, a mobile number and an enabled flag,
 * together with the RStaffEntity rows that point to it through their mobileStaffId association.
 * The named queries fetch rows by key, by user name or by password. The string key is assigned by
 * the caller, and equals and hashCode read only that key, so two instances with the same key are
 * equal whatever their other fields hold.
 */
package alnenor.sync.entity.staff;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "RMOBILE_STAFF")
@NamedQueries({
        @NamedQuery(name = "RMobileStaffEntity.findByMobileStaffId", query = "SELECT s FROM RMobileStaffEntity s WHERE s.mobileStaffId = :mobileStaffId"),
        @NamedQuery(name = "RMobileStaffEntity.findByUserName", query = "SELECT s FROM RMobileStaffEntity s WHERE s.userName = :userName"),
        @NamedQuery(name = "RMobileStaffEntity.findByAuthPassword", query = "SELECT s FROM RMobileStaffEntity s WHERE s.authPassword = :authPassword")
})
public class RMobileStaffEntity implements Serializable {
    // No generation strategy is declared, so a key of up to 63 characters must be set before
    // persisting.
    @Id
    @Column(name = "MOBILE_STAFF_ID", nullable = false, length = 63)
    private String mobileStaffId;
    // The user name, password and mobile number columns are each capped at 15 characters by the
    // mapping and may not be null.
    @Column(name = "USER_NAME", nullable = false, length = 15)
    private String userName;
    @Column(name = "AUTH_PASSWORD", nullable = false, length = 15)
    private String authPassword;
    @Column(name = "MOBILE_NO", nullable = false, length = 15)
    private String mobileNo;
    // This is a primitive boolean, so an instance built with the no-argument or key-only
    // constructor starts disabled (false) until setEnabled runs.
    @Column(name = "ENABLED", nullable = false)
    private boolean enabled;
    // This is the inverse side: RStaffEntity.mobileStaffId owns the MOBILE_STAFF_ID column, so
    // linking a staff member means setting that field on the RStaffEntity. Adding to this
    // collection alone changes no column.
    @OneToMany(mappedBy = "mobileStaffId")
    private Collection<RStaffEntity> staffEntityCollection;

    public RMobileStaffEntity() {
    }

    public RMobileStaffEntity(String mobileStaffId) {
        this.mobileStaffId = mobileStaffId;
    }

    // Fills every column; the staff collection stays null on a new instance.
    public RMobileStaffEntity(String mobileStaffId, String userName, String authPassword, String mobileNo, boolean enabled) {
        this.mobileStaffId = mobileStaffId;
        this.userName = userName;
        this.authPassword = authPassword;
        this.mobileNo = mobileNo;
        this.enabled = enabled;
    }

    public String getMobileStaffId() {
        return mobileStaffId;
    }

    public void setMobileStaffId(String mobileStaffId) {
        this.mobileStaffId = mobileStaffId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Collection<RStaffEntity> getStaffEntityCollection() {
        return staffEntityCollection;
    }

    public void setStaffEntityCollection(Collection<RStaffEntity> staffEntityCollection) {
        this.staffEntityCollection = staffEntityCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0, which keeps this consistent with equals.
        hash += (mobileStaffId != null ? mobileStaffId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RMobileStaffEntity)) {
            return false;
        }
        RMobileStaffEntity other = (RMobileStaffEntity) object;
        // Two instances with null keys pass both tests and compare equal; otherwise the keys must
        // be equal strings.
        if ((this.mobileStaffId == null && other.mobileStaffId != null) || (this.mobileStaffId != null && !this.mobileStaffId.equals(other.mobileStaffId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.dataModels.RMobileStaffEntity[mobileStaffId=" + mobileStaffId + "]";
    }

}
