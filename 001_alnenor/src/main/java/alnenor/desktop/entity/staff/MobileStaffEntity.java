/*
 * Maps a MOBILE_STAFF row: a login user name, a password, a mobile number and an enabled flag,
 * linked to the staff records that point at it. Named queries find rows by id, user name or
 * password, each by exact match. The link is the inverse side of StaffEntity.mobileStaffId, and
 * equality rests only on the generated id.
 */
package alnenor.desktop.entity.staff;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "MOBILE_STAFF")
@NamedQueries({
    // Each query compares the column exactly. User name and password are not declared unique here,
    // so getResultList can return several rows.
    @NamedQuery(name = "MobileStaffEntity.findByMobileStaffId", query = "SELECT s FROM MobileStaffEntity s WHERE s.mobileStaffId = :mobileStaffId"),
    @NamedQuery(name = "MobileStaffEntity.findByUserName", query = "SELECT s FROM MobileStaffEntity s WHERE s.userName = :userName"),
    @NamedQuery(name = "MobileStaffEntity.findByAuthPassword", query = "SELECT s FROM MobileStaffEntity s WHERE s.authPassword = :authPassword")})
public class MobileStaffEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "MOBILE_STAFF_ID", nullable = false)
    private BigInteger mobileStaffId;
    // These lengths cap the user name, password and mobile number at 15 characters in generated
    // DDL.
    @Column(name = "USER_NAME", nullable = false, length = 15)
    private String userName;
    @Column(name = "AUTH_PASSWORD", nullable = false, length = 15)
    private String authPassword;
    @Column(name = "MOBILE_NO", nullable = false, length = 15)
    private String mobileNo;
    // A primitive boolean, so the no-argument constructor leaves it false.
    @Column(name = "ENABLED", nullable = false)
    private boolean enabled;
    // Inverse side: the MOBILE_STAFF_ID key is written from StaffEntity.mobileStaffId, so adding a
    // staff here alone stores nothing and that field must be set too. No cascade is declared.
    @OneToMany(mappedBy = "mobileStaffId")
    private Collection<StaffEntity> staffEntityCollection;

    public MobileStaffEntity() {
    }

    public MobileStaffEntity(BigInteger mobileStaffId) {
        this.mobileStaffId = mobileStaffId;
    }

    // Sets every persisted column and leaves staffEntityCollection null.
    public MobileStaffEntity(BigInteger mobileStaffId, String userName, String authPassword, String mobileNo, boolean enabled) {
        this.mobileStaffId = mobileStaffId;
        this.userName = userName;
        this.authPassword = authPassword;
        this.mobileNo = mobileNo;
        this.enabled = enabled;
    }

    public BigInteger getMobileStaffId() {
        return mobileStaffId;
    }

    public void setMobileStaffId(BigInteger mobileStaffId) {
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

    // May be null on an instance built with new, since nothing initializes the collection.
    public Collection<StaffEntity> getStaffEntityCollection() {
        return staffEntityCollection;
    }

    public void setStaffEntityCollection(Collection<StaffEntity> staffEntityCollection) {
        this.staffEntityCollection = staffEntityCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (mobileStaffId != null ? mobileStaffId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MobileStaffEntity)) {
            return false;
        }
        MobileStaffEntity other = (MobileStaffEntity) object;
        // Ids that are both null count as equal, and the hash of 0 for a null id changes once an
        // id is assigned.
        if ((this.mobileStaffId == null && other.mobileStaffId != null) || (this.mobileStaffId != null && !this.mobileStaffId.equals(other.mobileStaffId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, e.g. "[mobileStaffId=5]" at the end.
        return "alnenor.desktop.dataModels.MobileStaffEntity[mobileStaffId=" + mobileStaffId + "]";
    }
}
