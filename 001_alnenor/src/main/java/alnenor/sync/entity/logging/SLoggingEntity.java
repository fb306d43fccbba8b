/*
 * Maps one row of the SLOGGING table as a JPA entity: a database-generated id, an integer type, a
 * message, an integer domain and an optional timestamp. Five named queries each select rows by
 * exact equality on one field, bound through a parameter of that field's name. Hashing and
 * equality rest on loggingId alone, so they mean something only after the database has assigned
 * the id on insert.
 */
package alnenor.sync.entity.logging;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Logging record.
 */
@Entity
@Table(name = "SLOGGING")
@NamedQueries({
// Each query compares with =, so findByLoggingMessage matches whole messages only and
// findByLoggingTime needs the exact stored timestamp; a null parameter matches no row under SQL
// comparison rules.
@NamedQuery(name = "SLoggingEntity.findByLoggingId", query = "SELECT l FROM SLoggingEntity l WHERE l.loggingId = :loggingId"),
@NamedQuery(name = "SLoggingEntity.findByLoggingType", query = "SELECT l FROM SLoggingEntity l WHERE l.loggingType = :loggingType"),
@NamedQuery(name = "SLoggingEntity.findByLoggingMessage", query = "SELECT l FROM SLoggingEntity l WHERE l.loggingMessage = :loggingMessage"),
@NamedQuery(name = "SLoggingEntity.findByDomain", query = "SELECT l FROM SLoggingEntity l WHERE l.domain = :domain"),
@NamedQuery(name = "SLoggingEntity.findByLoggingTime", query = "SELECT l FROM SLoggingEntity l WHERE l.loggingTime = :loggingTime")})
public class SLoggingEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
    // IDENTITY means the database fills this on insert; on a new instance it stays null until the
    // persist is flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "LOGGING_ID", nullable = false)     
    private Long loggingId;
    
    @Column(name = "LOGGING_TYPE", nullable = false)
    private int loggingType;
    
    @Column(name = "LOGGING_MESSAGE", nullable = false)
    private String loggingMessage;
    
    @Column(name = "DOMAIN", nullable = false)
    private int domain;
    
    // The only column without a not-null constraint; no constructor sets it, so callers supply it
    // through the setter when a time is wanted.
    @Column(name = "LOGGING_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date loggingTime;

    // Used by JPA when loading rows; leaves every field at its default, so loggingMessage is null
    // and must be set before a persist against its not-null column.
    public SLoggingEntity() {
    }

    public SLoggingEntity(Long loggingId) {
        this.loggingId = loggingId;
    }

    // Sets every not-null column but leaves loggingTime null.
    public SLoggingEntity(Long loggingId, int loggingType, String loggingMessage, int domain) {
        this.loggingId = loggingId;
        this.loggingType = loggingType;
        this.loggingMessage = loggingMessage;
        this.domain = domain;
    }

    public Long getLoggingId() {
        return loggingId;
    }

    public void setLoggingId(Long loggingId) {
        this.loggingId = loggingId;
    }

    public int getLoggingType() {
        return loggingType;
    }

    public void setLoggingType(int loggingType) {
        this.loggingType = loggingType;
    }

    public String getLoggingMessage() {
        return loggingMessage;
    }

    public void setLoggingMessage(String loggingMessage) {
        this.loggingMessage = loggingMessage;
    }

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public Date getLoggingTime() {
        return loggingTime;
    }

    public void setLoggingTime(Date loggingTime) {
        this.loggingTime = loggingTime;
    }

    @Override
    public int hashCode() {
        // Returns the id's hash, or 0 while the id is unassigned; a Long id of 42 yields 42, so
        // the value changes once the database assigns the id.
        int hash = 0;
        hash += (loggingId != null ? loggingId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SLoggingEntity)) {
            return false;
        }
        SLoggingEntity other = (SLoggingEntity) object;
        // Two instances are equal when both ids are null or both hold equal values: ids 5 and 5
        // fall through to true, while null and 5 hit the first clause and return false.
        if ((this.loggingId == null && other.loggingId != null) || (this.loggingId != null && !this.loggingId.equals(other.loggingId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, for example loggingId=7, so an unsaved record prints loggingId=null.
        return "javaapplication2.SLoggingEntity[loggingId=" + loggingId + "]";
    }

}
