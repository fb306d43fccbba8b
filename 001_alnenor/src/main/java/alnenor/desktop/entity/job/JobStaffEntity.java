/*
 * Maps the JOB_STAFF table, where each row links one job to one staff member. JobEntity's
 * jobStaffEntityCollection is mapped by this class's jobId field, so this side holds the JOB_ID
 * foreign key, and that collection's CascadeType.ALL carries persists and removals of a job down
 * to its links. JobEntity.getStaffName walks these links and reads each staff member's name, and
 * the findWorkWeekByStaff query filters jobs by the staffId reference held here. Equality and
 * hashing rest only on the generated jobStaffId.
 */
package alnenor.desktop.entity.job;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import alnenor.desktop.entity.staff.StaffEntity;

@Entity
@Table(name = "JOB_STAFF")
@NamedQueries({
    // Looks up a single link row by its generated key, passed as the jobStaffId parameter.
    @NamedQuery(name = "JobStaffEntity.findByJobStaffId", query = "SELECT j FROM JobStaffEntity j WHERE j.jobStaffId = :jobStaffId")})
public class JobStaffEntity implements Serializable {

    //
    // FIELDS
    // --------------------------------------------------------------------    
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "JOB_STAFF_ID", nullable = false)
    private BigInteger jobStaffId;
    //
    // REFERENCES
    // --------------------------------------------------------------------    
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
    @ManyToOne
    private JobEntity jobId;
    // This reference is what JobEntity.getStaffName calls getName on and what findWorkWeekByStaff
    // compares with its staff parameter.
    @JoinColumn(name = "STAFF_ID", referencedColumnName = "STAFF_ID")
    @ManyToOne
    private StaffEntity staffId;

    //
    // CONSTRUCTORS
    // --------------------------------------------------------------------   
    public JobStaffEntity() {
    }

    // Builds a link with only its key set; both references stay null until their setters are
    // called.
    public JobStaffEntity(BigInteger jobStaffId) {
        this.jobStaffId = jobStaffId;
    }

    //
    // GETTERS/SETTERS FOR FIELDS
    // --------------------------------------------------------------------
    public BigInteger getJobStaffId() {
        return jobStaffId;
    }

    public void setJobStaffId(BigInteger jobStaffId) {
        this.jobStaffId = jobStaffId;
    }
    //
    // GETTERS/SETTERS FOR REFERENCES
    // --------------------------------------------------------------------

    public JobEntity getJobId() {
        return jobId;
    }

    public void setJobId(JobEntity jobId) {
        this.jobId = jobId;
    }

    public StaffEntity getStaffId() {
        return staffId;
    }

    public void setStaffId(StaffEntity staffId) {
        this.staffId = staffId;
    }

    //
    // ADDITIONAL METHODS
    // --------------------------------------------------------------------
    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes only from the key, so a link that has not yet been saved and has a null
        // key hashes to 0.
        hash += (jobStaffId != null ? jobStaffId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof JobStaffEntity)) {
            return false;
        }
        JobStaffEntity other = (JobStaffEntity) object;
        // Two links are equal only when their keys are equal, or when both keys are null; the job
        // and staff references are not compared.
        if ((this.jobStaffId == null && other.jobStaffId != null) || (this.jobStaffId != null && !this.jobStaffId.equals(other.jobStaffId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // A null key prints as "null" inside the brackets.
        return "alnenor.desktop.dataModels.JobStaffEntity[jobStaffId=" + jobStaffId + "]";
    }
}
