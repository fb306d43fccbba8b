/*
 * Maps one row of the TASK table through JPA: a task's name, description, status byte, creation
 * and due timestamps, its job, and its staff assignments. The named queries look tasks up by each
 * column, and findUncompletedTasks returns every task whose status differs from the value bound to
 * :status. Staff links are TaskStaffEntity rows whose taskId field owns the foreign key, so this
 * side reads them and cascades operations to them. equals and hashCode rest on the generated
 * taskId alone.
 */
package alnenor.desktop.entity.task;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import alnenor.desktop.entity.job.JobEntity;

@Entity
@Table(name = "TASK")
@NamedQueries({
    // Each query needs its named parameter bound by the caller before it runs; the parameter
    // carries the name of the field it filters on.
    @NamedQuery(name = "TaskEntity.findByTaskId", query = "SELECT t FROM TaskEntity t WHERE t.taskId = :taskId"),
    @NamedQuery(name = "TaskEntity.findUncompletedTasks", query = "SELECT t FROM TaskEntity t WHERE t.status <> :status"),
    @NamedQuery(name = "TaskEntity.findByName", query = "SELECT t FROM TaskEntity t WHERE t.name = :name"),
    @NamedQuery(name = "TaskEntity.findByDescription", query = "SELECT t FROM TaskEntity t WHERE t.description = :description"),
    @NamedQuery(name = "TaskEntity.findByStatus", query = "SELECT t FROM TaskEntity t WHERE t.status = :status"),
    @NamedQuery(name = "TaskEntity.findByCreatedTimestamp", query = "SELECT t FROM TaskEntity t WHERE t.createdTimestamp = :createdTimestamp"),
    @NamedQuery(name = "TaskEntity.findByDueTimestamp", query = "SELECT t FROM TaskEntity t WHERE t.dueTimestamp = :dueTimestamp")})
public class TaskEntity implements Serializable {
    // The persistence provider generates the key on persist, so it stays null on a new entity
    // until then, unless a constructor or setter supplies it.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "TASK_ID", nullable = false)
    private BigInteger taskId;
    @Column(name = "NAME", length = 50, nullable = false)
    private String name;
    @Column(name = "DESCRIPTION", length = 255)
    private String description;
    // This is a primitive byte, so a task built with the no-argument or id-only constructor starts
    // with status 0, not null.
    @Column(name = "STATUS", nullable = false)
    private byte status;
    @Column(name = "CREATED_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdTimestamp;
    @Column(name = "DUE_TIMESTAMP")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueTimestamp;
    @JoinColumn(name = "JOB_ID", referencedColumnName = "JOB_ID")
    @ManyToOne
    private JobEntity jobId;
    // mappedBy names TaskStaffEntity.taskId, so adding a link only to this collection writes no
    // TASK_ID; setTaskId must also be called on the TaskStaffEntity. Cascade ALL carries persist,
    // merge and remove from the task to its links.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "taskId")
    private Collection<TaskStaffEntity> taskStaffEntityCollection;

    public TaskEntity() {
    }

    public TaskEntity(BigInteger taskId) {
        this.taskId = taskId;
    }

    public TaskEntity(BigInteger taskId, String name, String description, byte status) {
        this.taskId = taskId;
        this.name = name;
        this.description = description;
        this.status = status;
    }

    public BigInteger getTaskId() {
        return taskId;
    }

    public void setTaskId(BigInteger taskId) {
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

    public JobEntity getJobId() {
        return jobId;
    }

    public void setJobId(JobEntity jobId) {
        this.jobId = jobId;
    }

    public Collection<TaskStaffEntity> getTaskStaffEntityCollection() {
        return taskStaffEntityCollection;
    }

    public void setTaskStaffEntityCollection(Collection<TaskStaffEntity> taskStaffEntityCollection) {
        this.taskStaffEntityCollection = taskStaffEntityCollection;
    }

    @Override
    public int hashCode() {
        // The hash depends only on taskId and is 0 while the id is null, so it changes once an id
        // is assigned.
        int hash = 0;
        hash += (taskId != null ? taskId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TaskEntity)) {
            return false;
        }
        TaskEntity other = (TaskEntity) object;
        // Two entities are equal when their ids match, and two entities with null ids also count
        // as equal. Because of the instanceof test, a subclass instance can equal this one.
        if ((this.taskId == null && other.taskId != null) || (this.taskId != null && !this.taskId.equals(other.taskId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.desktop.dataModels.TaskEntity[taskId=" + taskId + "]";
    }
}
