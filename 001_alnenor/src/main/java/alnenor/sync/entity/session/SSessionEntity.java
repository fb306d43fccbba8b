/*
 * Maps one row of SSESSION: a database-keyed record holding a creation timestamp, the owning
 * agency's numeric id and an optional binary payload. The three named queries select rows by key,
 * by exact creation time or by agency. Equality and hashing use only the generated key, which is
 * null until the row has been inserted.
 */
package alnenor.sync.entity.session;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "SSESSION")
@NamedQueries({
        @NamedQuery(name = "SSessionEntity.findBySessionId", query = "SELECT s FROM SSessionEntity s WHERE s.sessionId = :sessionId"),
        @NamedQuery(name = "SSessionEntity.findByCreateDate", query = "SELECT s FROM SSessionEntity s WHERE s.createDate = :createDate"),
        @NamedQuery(name = "SSessionEntity.findByAgencyId", query = "SELECT s FROM SSessionEntity s WHERE s.agencyId = :agencyId")
})
public class SSessionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "SESSION_ID", nullable = false)
    private Long sessionId;
    // The column is nullable and no constructor sets it, so callers fill it before persisting if
    // the row needs a creation time.
    @Column(name = "CREATE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;
    @Column(name = "AGENCY_ID", nullable = false)
    private long agencyId;
    // Mapped as a large object and allowed to be null.
    @Lob
    @Column(name = "SESSION_BYTES")
    private byte[] sessionBytes;

    public SSessionEntity() {
    }

    public SSessionEntity(Long sessionId) {
        this.sessionId = sessionId;
    }

    public SSessionEntity(Long sessionId, long agencyId) {
        this.sessionId = sessionId;
        this.agencyId = agencyId;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    // Returns the field's own array reference, so changing the returned array changes this
    // entity's state.
    public byte[] getSessionBytes() {
        return sessionBytes;
    }

    public void setSessionBytes(byte[] sessionBytes) {
        this.sessionBytes = sessionBytes;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key yields 0, so every unsaved session hashes alike until the database assigns
        // its key.
        hash += (sessionId != null ? sessionId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SSessionEntity)) {
            return false;
        }
        SSessionEntity other = (SSessionEntity) object;
        if ((this.sessionId == null && other.sessionId != null) || (this.sessionId != null && !this.sessionId.equals(other.sessionId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "javaapplication3.SSessionEntity[sessionId=" + sessionId + "]";
    }

}
