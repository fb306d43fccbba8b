/*
 * Maps a TASK_STAFF row that links one TaskEntity to one StaffEntity, each through a many-to-one
 * join column, so one task can hold many staff assignments. This side owns the TASK_ID column that
 * TaskEntity's staff collection is mapped by. Equality and hashing use only the generated
 * taskStaffId.
 */
package alnenor.desktop.entity.task;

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
@Table(name = "TASK_STAFF")
@NamedQueries({
    @NamedQuery(name = "TaskStaffEntity.findByTaskStaffId", query = "SELECT t FROM TaskStaffEntity t WHERE t.taskStaffId = :taskStaffId")})
public class TaskStaffEntity implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "TASK_STAFF_ID", nullable = false)
    private BigInteger taskStaffId;
    // Setting this field is what stores the link. Changing only the task's collection leaves
    // TASK_ID unwritten.
    @JoinColumn(name = "TASK_ID", referencedColumnName = "TASK_ID")
    @ManyToOne
    private TaskEntity taskId;
    @JoinColumn(name = "STAFF_ID", referencedColumnName = "STAFF_ID")
    @ManyToOne
    private StaffEntity staffId;

    public TaskStaffEntity() {
    }

    // Sets only the key; task and staff stay null.
    public TaskStaffEntity(BigInteger taskStaffId) {
        this.taskStaffId = taskStaffId;
    }

    public BigInteger getTaskStaffId() {
        return taskStaffId;
    }

    public void setTaskStaffId(BigInteger taskStaffId) {
        this.taskStaffId = taskStaffId;
    }

    public TaskEntity getTaskId() {
        return taskId;
    }

    public void setTaskId(TaskEntity taskId) {
        this.taskId = taskId;
    }

    public StaffEntity getStaffId() {
        return staffId;
    }

    public void setStaffId(StaffEntity staffId) {
        this.staffId = staffId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while taskStaffId is null, and otherwise it is the BigInteger's own hash.
        hash += (taskStaffId != null ? taskStaffId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TaskStaffEntity)) {
            return false;
        }
        TaskStaffEntity other = (TaskStaffEntity) object;
        // Two links are equal when their ids match, and also when both ids are null. Two unsaved
        // links therefore compare equal whatever their task or staff.
        if ((this.taskStaffId == null && other.taskStaffId != null) || (this.taskStaffId != null && !this.taskStaffId.equals(other.taskStaffId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.dataModels.TaskStaffEntity[taskStaffId=" + taskStaffId + "]";
    }
}
