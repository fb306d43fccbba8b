/*
 * Maps a row of RTASK to a JPA entity for a named task. It carries a byte status, optional created
 * and due timestamps, an optional parent job, and the staff assigned through RTaskStaffEntity link
 * rows. The links cascade from the task for all operations, and getStaffName walks them to build a
 * display string of assigned staff names. Each named query filters on a single field.
 */
package alnenor.sync.entity.task;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.sync.entity.job.RJobEntity;

@Entity
@Table(name = "RTASK")
@NamedQueries({
    // findUncompletedTasks compares status with <>, so the caller binds the single status value to
    // exclude and every task with any other value is returned.
    @NamedQuery(name = "RTaskEntity.findByTaskId", query = "SELECT t FROM RTaskEntity t WHERE t.taskId = :taskId"),
    @NamedQuery(name = "RTaskEntity.findUncompletedTasks", query = "SELECT t FROM RTaskEntity t WHERE t.status <> :status"),
    @NamedQuery(name = "RTaskEntity.findByName", query = "SELECT t FROM RTaskEntity t WHERE t.name = :name"),
    @NamedQuery(name = "RTaskEntity.findByDescription", query = "SELECT t FROM RTaskEntity t WHERE t.description = :description"),
    @NamedQuery(name = "RTaskEntity.findByStatus", query = "SELECT t FROM RTaskEntity t WHERE t.status = :status"),
    @NamedQuery(name = "RTaskEntity.findByCreatedTimestamp", query = "SELECT t FROM RTaskEntity t WHERE t.createdTimestamp = :createdTimestamp"),
    @NamedQuery(name = "RTaskEntity.findByDueTimestamp", query = "SELECT t FROM RTaskEntity t WHERE t.dueTimestamp = :dueTimestamp")})
public class RTaskEntity implements Serializable{
    // Caller-assigned key of up to 63 characters; RTaskStaffEntity joins on it through TASK_ID.
    @Id
    @Column(name = "TASK_ID", nullable = false, length = 63)
    private String taskId;
    @Column(name = "NAME", nullable = false, length = 50)
    private String name;
    // Unlike name, description has no not-null rule and may be null.
    @Column(name = "DESCRIPTION", length = 255)
    private String description;
    // A primitive byte, so the field is never null: it reads 0 after the no-arg or id-only
    // constructor, and its range is -128 to 127.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    // Both timestamps are optional and are stored with date and time through
    // TemporalType.TIMESTAMP. Nothing in this class fills them, so the caller sets them.
    @Column(name = "CREATED_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdTimestamp;
    @Column(name = "DUE_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueTimestamp;
    // Owning side of the job link, so JOB_ID is written from this field; it may be null.
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
    @ManyToOne
    private RJobEntity jobId;
    // CascadeType.ALL makes persisting or removing a task also persist or remove its link rows.
    // The staff those links point to are not cascaded, because the link's staff field declares no
    // cascade.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "taskId")
    private Collection<RTaskStaffEntity> taskStaffEntityCollection;

    public RTaskEntity() {
    }

    public RTaskEntity(String taskId) {
        this.taskId = taskId;
    }

    // Sets the name, description and status; the timestamps and job stay null.
    public RTaskEntity(String taskId, String name, String description, byte status) {
        this.taskId = taskId;
        this.name = name;
        this.description = description;
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public Date getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(Date createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public Date getDueTimestamp() {
        return dueTimestamp;
    }

    public void setDueTimestamp(Date dueTimestamp) {
        this.dueTimestamp = dueTimestamp;
    }

    public RJobEntity getJobId() {
        return jobId;
    }

    public void setJobId(RJobEntity jobId) {
        this.jobId = jobId;
    }

    // Returns the field itself rather than a copy, so edits through it change this task's links.
    public Collection<RTaskStaffEntity> getTaskStaffEntityCollection() {
        return taskStaffEntityCollection;
    }
    
    // Appends each link's staff name plus a three-character separator, then trims the last
    // separator. For staff X and Y the loop builds "X | Y | " and the result is "X | Y", in the
    // collection's iteration order. A null or empty collection gives "No staff". Every link must
    // have its staff set, because getName is called on each one.
    public String getStaffName() {
        if (taskStaffEntityCollection != null && !taskStaffEntityCollection.isEmpty()) {
            String staffName = "";
            for (RTaskStaffEntity taskStaff : taskStaffEntityCollection) {
                staffName += taskStaff.getStaffId().getName() + " | ";
            }
            // drop the trailing " | " separator
            return staffName.substring(0, staffName.length() - 3);
        }
        return "No staff";
    }

    public void setTaskStaffEntityCollection(Collection<RTaskStaffEntity> taskStaffEntityCollection) {
        this.taskStaffEntityCollection = taskStaffEntityCollection;
    }

    // The hash is the id's String hash, or 0 when the id is null; status and dates never affect
    // it.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (taskId != null ? taskId.hashCode() : 0);
        return hash;
    }

    // Equal only when the other object is an RTaskEntity with the same id; every other field is
    // ignored.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RTaskEntity)) {
            return false;
        }
        RTaskEntity other = (RTaskEntity) object;
        if ((this.taskId == null && other.taskId != null) || (this.taskId != null && !this.taskId.equals(other.taskId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Produces text such as alnenor.desktop.dataModels.RTaskEntity[taskId=T1], using a fixed
        // prefix rather than the class's package.
        return "alnenor.desktop.dataModels.RTaskEntity[taskId=" + taskId + "]";
    }
    
}
