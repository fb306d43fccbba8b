/*
 * Maps one row of SSERIAL, a serial string with a byte status, and exposes the SAgencyEntity rows
 * that reference it. The database assigns serialId on insert. Equals and hashCode read only that
 * key, so a new instance compares by a null key until it has been persisted and flushed. Two named
 * queries fetch rows by key or by serial text.
 */
package alnenor.sync.entity.serial;

import java.io.Serializable;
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

import alnenor.sync.entity.identity.SAgencyEntity;

@Entity
@Table(name = "SSERIAL")
@NamedQueries({
        @NamedQuery(name = "SSerialEntity.findBySerialId", query = "SELECT s FROM SSerialEntity s WHERE s.serialId = :serialId"),
        @NamedQuery(name = "SSerialEntity.findBySerial", query = "SELECT s FROM SSerialEntity s WHERE s.serial = :serial")
})
public class SSerialEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SERIAL_ID", nullable = false)
    private Long serialId;
    @Column(name = "SERIAL", nullable = false)
    private String serial;
    // Status is a primitive byte, so an instance whose status was never set stores 0 rather than
    // null.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    // This is the inverse side of the link: the serialId field of SAgencyEntity owns the foreign
    // key, so adding an agency to this collection alone writes nothing.
    @OneToMany(mappedBy = "serialId")
    private Collection<SAgencyEntity> agencyEntityCollection;

    public SSerialEntity() {
    }

    public SSerialEntity(Long serialId) {
        this.serialId = serialId;
    }

    public SSerialEntity(Long serialId, String serial, byte status) {
        this.serialId = serialId;
        this.serial = serial;
        this.status = status;
    }

    public Long getSerialId() {
        return serialId;
    }

    public void setSerialId(Long serialId) {
        this.serialId = serialId;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public Collection<SAgencyEntity> getAgencyEntityCollection() {
        return agencyEntityCollection;
    }

    public void setAgencyEntityCollection(Collection<SAgencyEntity> agencyEntityCollection) {
        this.agencyEntityCollection = agencyEntityCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 before the key is assigned and changes once it is, so persist an instance
        // before placing it in a hash-based collection.
        hash += (serialId != null ? serialId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SSerialEntity)) {
            return false;
        }
        SSerialEntity other = (SSerialEntity) object;
        // Two instances with null keys pass both tests and compare equal; otherwise the keys must
        // match.
        if ((this.serialId == null && other.serialId != null) || (this.serialId != null && !this.serialId.equals(other.serialId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "javaapplication2.SSerialEntity[serialId=" + serialId + "]";
    }

}
