/*
 * Maps one row of the SERROR table as an error record. The record holds the application version, a
 * short error code, the full error text, the time the error happened and a many-to-one link to an
 * agency. Getters and setters move data in and out, while equals and hashCode use only the
 * generated errorId.
 */
package alnenor.sync.entity.err;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.sync.entity.identity.SAgencyEntity;

@Entity
@Table(name = "SERROR")
public class SErrorEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The key comes from an identity column and stays null until the row is inserted. It is the
     * only input to equals and hashCode.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ERROR_ID", nullable = false)
    private Long errorId;
    @Column(name = "APP_VERSION", length = 15, nullable = false)
    private String appVersion;
    @Column(name = "ERR_CODE", length = 4, nullable = false)
    private String errorCode;
    /**
     * Mapped as a large object, so the text is not bounded by a length attribute like the columns
     * above.
     */
    @Lob
    @Column(name = "ERR_DETAILS", nullable = false)
    private String errorDetails;
    /**
     * Stored in the CREATED_DATE column with TIMESTAMP precision, so both the date and the time of
     * day are kept.
     */
    @Column(name = "CREATED_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date occurredDate;
    /**
     * AGENCY_ID is a foreign key to the agency's key column. The join column does not forbid
     * nulls, so an error may belong to no agency.
     */
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private SAgencyEntity agencyId;

    public SErrorEntity() {
    }

    public SErrorEntity(Long errorId) {
        this.errorId = errorId;
    }

    public Long getErrorId() {
        return errorId;
    }

    public void setErrorId(Long errorId) {
        this.errorId = errorId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public Date getOccurredDate() {
        return occurredDate;
    }

    public void setOccurredDate(Date occurredDate) {
        this.occurredDate = occurredDate;
    }

    public SAgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(SAgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (errorId != null ? errorId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SErrorEntity)) {
            return false;
        }
        SErrorEntity other = (SErrorEntity) object;
        // Equal when both keys are null or both hold the same Long value. For example, errorId 3
        // matches another record with errorId 3 whatever their other fields hold.
        if ((this.errorId == null && other.errorId != null) || (this.errorId != null && !this.errorId.equals(other.errorId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "javaapplication3.SErrorEntity[errorId=" + errorId + "]";
    }

}
