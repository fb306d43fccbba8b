/*
 * Maps one row of the SAUDIT table to an object holding an agency number, an integer domain code
 * and a message text. The named queries each look rows up by equality on one column. Identity of
 * an instance rests on the database-generated key alone, through equals and hashCode.
 */
package alnenor.sync.entity.audit;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "SAUDIT")
@NamedQueries({
    // Each query binds a parameter named after the field it compares, for example
    // setParameter("agencyId", 5L) for findByAgencyId. The message query matches the whole text
    // exactly, not a substring.
    @NamedQuery(name = "SAuditEntity.findByAuditId", query = "SELECT a FROM SAuditEntity a WHERE a.auditId = :auditId"),
    @NamedQuery(name = "SAuditEntity.findByAgencyId", query = "SELECT a FROM SAuditEntity a WHERE a.agencyId = :agencyId"),
    @NamedQuery(name = "SAuditEntity.findByAuditDomain", query = "SELECT a FROM SAuditEntity a WHERE a.auditDomain = :auditDomain"),
    @NamedQuery(name = "SAuditEntity.findByAuditMessage", query = "SELECT a FROM SAuditEntity a WHERE a.auditMessage = :auditMessage")})
public class SAuditEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database fills this in on insert, so it stays null on a new instance until the row is
    // persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "AUDIT_ID", nullable = false)
    private Long auditId;
    // Primitive fields default to 0 when never set, and 0 is what gets written, since these
    // columns refuse null anyway.
    @Column(name = "AGENCY_ID", nullable = false)
    private long agencyId;
    @Column(name = "AUDIT_DOMAIN", nullable = false)
    private int auditDomain;
    @Column(name = "AUDIT_MESSAGE", nullable = false)
    private String auditMessage;

    public SAuditEntity() {
    }

    public SAuditEntity(Long auditId) {
        this.auditId = auditId;
    }

    // Sets every column; for a new row pass null as auditId so the identity column can assign it.
    public SAuditEntity(Long auditId, long agencyId, int auditDomain, String auditMessage) {
        this.auditId = auditId;
        this.agencyId = agencyId;
        this.auditDomain = auditDomain;
        this.auditMessage = auditMessage;
    }

    public Long getAuditId() {
        return auditId;
    }

    public void setAuditId(Long auditId) {
        this.auditId = auditId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public int getAuditDomain() {
        return auditDomain;
    }

    public void setAuditDomain(int auditDomain) {
        this.auditDomain = auditDomain;
    }

    public String getAuditMessage() {
        return auditMessage;
    }

    public void setAuditMessage(String auditMessage) {
        this.auditMessage = auditMessage;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Before the key is assigned the hash is 0, and afterwards it is the key's hash. An
        // unsaved instance placed in a hash set therefore sits in a different bucket once it is
        // saved.
        hash += (auditId != null ? auditId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SAuditEntity)) {
            return false;
        }
        SAuditEntity other = (SAuditEntity) object;
        if ((this.auditId == null && other.auditId != null) || (this.auditId != null && !this.auditId.equals(other.auditId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "javaapplication2.SAuditEntity[auditId=" + auditId + "]";
    }
    
}
