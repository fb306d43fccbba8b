/*
 * Maps one row of RJOB_STAFF, which assigns a single RStaffEntity to a single RJobEntity through
 * two many-to-one join columns under its own string key. RJobEntity holds these rows as
 * jobStaffEntityCollection, mapped by the jobId field here. It builds its staff label from
 * getStaffId().getName() on each row. Equality, hashing and the named lookup all rely on
 * jobStaffId alone.
 */
package alnenor.sync.entity.job;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.sync.entity.staff.RStaffEntity;

@Entity
@Table(name = "RJOB_STAFF")
@NamedQueries({
    @NamedQuery(name = "RJobStaffEntity.findByJobStaffId", query = "SELECT j FROM RJobStaffEntity j WHERE j.jobStaffId = :jobStaffId")})
public class RJobStaffEntity implements Serializable {
    // The caller assigns this string key of up to 63 characters before persisting.
    @Id
    @Column(name = "JOB_STAFF_ID", nullable = false, length = 63)
    private String jobStaffId;
    // This owning side writes JOB_ID, so the job's collection does not update the column by
    // itself.
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
    @ManyToOne
    private RJobEntity jobId;
    // RJobEntity.getStaffName dereferences this for every row, so each row in a job's collection
    // needs a staff member.
    @JoinColumn(name = "STAFF_ID", referencedColumnName = "STAFF_ID")
    @ManyToOne
    private RStaffEntity staffId;

    public RJobStaffEntity() {
    }

    public RJobStaffEntity(String jobStaffId) {
        this.jobStaffId = jobStaffId;
    }

    public String getJobStaffId() {
        return jobStaffId;
    }

    public void setJobStaffId(String jobStaffId) {
        this.jobStaffId = jobStaffId;
    }

    public RJobEntity getJobId() {
        return jobId;
    }

    public void setJobId(RJobEntity jobId) {
        this.jobId = jobId;
    }

    public RStaffEntity getStaffId() {
        return staffId;
    }

    public void setStaffId(RStaffEntity staffId) {
        this.staffId = staffId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (jobStaffId != null ? jobStaffId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RJobStaffEntity)) {
            return false;
        }
        RJobStaffEntity other = (RJobStaffEntity) object;
        if ((this.jobStaffId == null && other.jobStaffId != null)
            || (this.jobStaffId != null && !this.jobStaffId.equals(other.jobStaffId)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.dataModels.RJobStaffEntity[jobStaffId=" + jobStaffId + "]";
    }
}
