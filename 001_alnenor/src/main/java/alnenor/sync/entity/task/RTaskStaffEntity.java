/*
 * Maps a row of RTASK_STAFF, a link that assigns one staff member to one task under its own string
 * key. It owns both foreign keys, TASK_ID and STAFF_ID, so setting its two reference fields is
 * what records an assignment. RTaskEntity reads these rows back through its cascaded collection.
 * Equality and hashing use the link's id alone.
 */
package alnenor.sync.entity.task;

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
@Table(name = "RTASK_STAFF")
@NamedQueries({
    @NamedQuery(name = "RTaskStaffEntity.findByTaskStaffId", query = "SELECT t FROM RTaskStaffEntity t WHERE t.taskStaffId = :taskStaffId")})
public class RTaskStaffEntity implements Serializable{
    // The link row's own key, independent of the task and staff it joins; the caller supplies it.
    @Id
    @Column(name = "TASK_STAFF_ID", nullable = false, length = 63)
    private String taskStaffId;
    // Owning side for TASK_ID; RTaskEntity's collection is mapped by this field name.
    @JoinColumn(name = "TASK_ID", referencedColumnName = "TASK_ID")
    @ManyToOne
    private RTaskEntity taskId;
    // Owning side for STAFF_ID; RTaskEntity.getStaffName reads each staff name through this field.
    @JoinColumn(name = "STAFF_ID", referencedColumnName = "STAFF_ID")
    @ManyToOne
    private RStaffEntity staffId;

    public RTaskStaffEntity() {
    }

    // Leaves task and staff null; set both before persisting to record an assignment.
    public RTaskStaffEntity(String taskStaffId) {
        this.taskStaffId = taskStaffId;
    }

    public String getTaskStaffId() {
        return taskStaffId;
    }

    public void setTaskStaffId(String taskStaffId) {
        this.taskStaffId = taskStaffId;
    }

    public RTaskEntity getTaskId() {
        return taskId;
    }

    public void setTaskId(RTaskEntity taskId) {
        this.taskId = taskId;
    }

    public RStaffEntity getStaffId() {
        return staffId;
    }

    public void setStaffId(RStaffEntity staffId) {
        this.staffId = staffId;
    }

    // The hash is the link id's String hash, or 0 when the id is null.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (taskStaffId != null ? taskStaffId.hashCode() : 0);
        return hash;
    }

    // Equal only when the other object is an RTaskStaffEntity with the same link id, even if the
    // task or staff differ.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RTaskStaffEntity)) {
            return false;
        }
        RTaskStaffEntity other = (RTaskStaffEntity) object;
        if ((this.taskStaffId == null && other.taskStaffId != null) || (this.taskStaffId != null && !this.taskStaffId.equals(other.taskStaffId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Produces text such as alnenor.desktop.dataModels.RTaskStaffEntity[taskStaffId=L1].
        return "alnenor.desktop.dataModels.RTaskStaffEntity[taskStaffId=" + taskStaffId + "]";
    }
    
}
