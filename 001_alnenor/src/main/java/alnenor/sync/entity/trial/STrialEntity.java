/*
 * Maps one row of STRIAL to a JPA entity holding a trial period, given as start and expiry
 * timestamps, under a generated key. The list of agencies that point at this trial is the inverse
 * side of the relation owned by SAgencyEntity.trialId. Equality and hashing use only the key.
 */
package alnenor.sync.entity.trial;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.sync.entity.identity.SAgencyEntity;

@Entity
@Table(name = "STRIAL")
@NamedQueries({@NamedQuery(name = "STrialEntity.findByTrialId", query = "SELECT t FROM STrialEntity t WHERE t.trialId = :trialId"), @NamedQuery(name = "STrialEntity.findByStartDate", query = "SELECT t FROM STrialEntity t WHERE t.startDate = :startDate"), @NamedQuery(name = "STrialEntity.findByExpiryDate", query = "SELECT t FROM STrialEntity t WHERE t.expiryDate = :expiryDate")})
public class STrialEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key is null until the database assigns it on insert, so equality and the hash differ
    // before and after saving.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "TRIAL_ID", nullable = false)
    private Long trialId;
    // Both dates are mapped as TIMESTAMP, so the time of day is kept along with the date.
    @Column(name = "START_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;
    @Column(name = "EXPIRY_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date expiryDate;
    // Because of mappedBy, changing this collection does not change any foreign key. The link is
    // stored only when each SAgencyEntity's trialId is set.
    @OneToMany(mappedBy = "trialId")
    private Collection<SAgencyEntity> agencyEntityCollection;

    public STrialEntity() {
    }

    public STrialEntity(Long trialId) {
        this.trialId = trialId;
    }

    public Long getTrialId() {
        return trialId;
    }

    public void setTrialId(Long trialId) {
        this.trialId = trialId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Collection<SAgencyEntity> getAgencyEntityCollection() {
        return agencyEntityCollection;
    }

    public void setAgencyEntityCollection(Collection<SAgencyEntity> agencyEntityCollection) {
        this.agencyEntityCollection = agencyEntityCollection;
    }

    public int hashCode() {
        int hash = 0;
        hash += (trialId != null ? trialId.hashCode() : 0);
        return hash;
    }

    // Two unsaved trials with null keys compare equal; saved trials are equal only when their Long
    // keys match.
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof STrialEntity)) {
            return false;
        }
        STrialEntity other = (STrialEntity)object;
        if ((this.trialId == null && other.trialId != null) || (this.trialId != null && !this.trialId.equals(other.trialId))) return false;
        return true;
    }

    // A trial with key 7 prints as the fixed prefix followed by "[trialId=7]".
    public String toString() {
        return "javaapplication2.STrialEntity[trialId=" + trialId + "]";
    }
}
