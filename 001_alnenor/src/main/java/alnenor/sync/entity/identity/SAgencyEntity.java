/*
 * JPA entity for one row of the SAGENCY table. The database generates its key on insert. It links
 * to a group, serial, trial and agency-detail row through many-to-one joins. The two named queries
 * look rows up by key or by group. Equality and hashing use only the generated key, so an instance
 * that has not been persisted yet has no stable identity.
 */
package alnenor.sync.entity.identity;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.sync.entity.group.SGroupEntity;
import alnenor.sync.entity.serial.SSerialEntity;
import alnenor.sync.entity.trial.STrialEntity;

/**
 * Entity that stores information on the Agencies in the logic tier.
 */
@Entity
@Table(name = "SAGENCY")
@NamedQueries(
        {
                // findByAgencyId binds a Long. findByGroup compares the groupId association, so
                // its :groupId parameter must be an SGroupEntity, not a raw key value.
                @NamedQuery(name = "SAgencyEntity.findByAgencyId", query = "SELECT a FROM SAgencyEntity a WHERE a.agencyId = :agencyId"),
                @NamedQuery(name = "SAgencyEntity.findByGroup", query =
                        "SELECT a FROM SAgencyEntity a WHERE a.groupId = :groupId")
        })
public class SAgencyEntity implements Serializable
{
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves agencyId null until the row is inserted and the provider reads
    // back the database-assigned value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "AGENCY_ID", nullable = false)
    private Long agencyId;
    // Required at the column level and capped at 15 characters, so a longer value fails when the
    // row is flushed.
    @Column(name = "VERSION", nullable = false, length = 15)
    private String version;
    // Mapped as a large object because certificate bytes may exceed ordinary column sizes.
    @Lob
    @Column(name = "CERT")
    private byte[] cert;
    @Lob
    @Column(name = "OLD_CERT")
    private byte[] oldCert;
    // BigInteger lets transaction identifiers grow past the range of long.
    @Column(name = "LAST_TRANS_ID")
    private BigInteger lastTransId;
    @Column(name = "THIS_TRANS_ID")
    private BigInteger thisTransId;
    // A primitive, so a fresh instance starts as false rather than null.
    @Column(name = "ACCESSED")
    private boolean accessed;
    @Column(name = "BIZ_TYPE", length = 31)
    private String bizType; // Description of the business type
    // Holds the whole group entity; the GROUP_ID column value comes from that entity's key.
    @JoinColumn(name = "GROUP_ID", referencedColumnName = "GROUP_ID")
    @ManyToOne
    private SGroupEntity groupId; //The associated group
    @JoinColumn(name = "SERIAL_ID", referencedColumnName = "SERIAL_ID")
    @ManyToOne
    private SSerialEntity serialId; // The associated serial
    @JoinColumn(name = "TRIAL_ID", referencedColumnName = "TRIAL_ID")
    @ManyToOne
    private STrialEntity trialId; // Associated Trial
    @JoinColumn(name = "AGENCY_DETAIL_ID", referencedColumnName = "AGENCY_DETAIL_ID")
    @ManyToOne
    private SAgencyDetailEntity agencyDetailId; // AgencyDetail info (address, country, name...)

    // The no-argument constructor lets the persistence provider create instances when it loads
    // rows.
    public SAgencyEntity() {
    }

    // Sets only the key. All other fields stay at their defaults until they are set or loaded.
    public SAgencyEntity(Long agencyId) {
        this.agencyId = agencyId;
    }

    public Long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Long agencyId) {
        this.agencyId = agencyId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public byte[] getOldCert() {
        return oldCert;
    }

    public void setOldCert(byte[] oldCert) {
        this.oldCert = oldCert;
    }

    public BigInteger getLastTransId() {
        return lastTransId;
    }

    public void setLastTransId(BigInteger lastTransId) {
        this.lastTransId = lastTransId;
    }

    public BigInteger getThisTransId() {
        return thisTransId;
    }

    public void setThisTransId(BigInteger thisTransId) {
        this.thisTransId = thisTransId;
    }

    public boolean isAccessed() {
        return accessed;
    }

    public void setAccessed(boolean accessed) {
        this.accessed = accessed;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public SGroupEntity getGroupId() {
        return groupId;
    }

    public void setGroupId(SGroupEntity groupId) {
        this.groupId = groupId;
    }

    public SSerialEntity getSerialId() {
        return serialId;
    }

    public void setSerialId(SSerialEntity serialId) {
        this.serialId = serialId;
    }

    public STrialEntity getTrialId() {
        return trialId;
    }

    public void setTrialId(STrialEntity trialId) {
        this.trialId = trialId;
    }

    public SAgencyDetailEntity getAgencyDetailId() {
        return agencyDetailId;
    }

    public void setAgencyDetailId(SAgencyDetailEntity agencyDetailId) {
        this.agencyDetailId = agencyDetailId;
    }

    @Override
    public int hashCode() {
        // Hashes the key alone. Every instance with a null key hashes to 0.
        int hash = 0;
        hash += (agencyId != null ? agencyId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SAgencyEntity)) {
            return false;
        }
        SAgencyEntity other = (SAgencyEntity) object;
        // Rejects the match when exactly one key is null or when the keys differ. Two instances
        // that both have null keys therefore compare equal.
        if ((this.agencyId == null && other.agencyId != null) || (this.agencyId != null && !this.agencyId.equals(other.agencyId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Includes only the key, so two instances print the same whenever their keys match.
        return "javaapplication3.SAgencyEntity[agencyId=" + agencyId + "]";
    }

}
