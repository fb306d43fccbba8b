/*
 * Maps a STAFF row: first and last name, description, an on-board flag and a byte staff type. It
 * also links to an agency, a mobile login, line items, and job and task assignments. Named queries
 * look staff up by id, by full or partial name or by type, or list those whose ON_BOARD is 1.
 * Persist, merge and remove cascade to the job and task assignment rows but not to line items.
 * Equality and hashing use only the generated id, and toString shows the full name.
 */
package alnenor.desktop.entity.staff;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collection;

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
import javax.persistence.Transient;

import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.entity.job.JobStaffEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.task.TaskStaffEntity;

@Entity
@Table(name = "STAFF")
@NamedQueries({
    // These queries match exactly, with no LOWER or LIKE, and findByName needs both first and last
    // name to match. StaffEntity.all keeps only rows with ON_BOARD = 1, so staff with onBoard
    // false are left out.
    @NamedQuery(name = "StaffEntity.findByStaffId", query = "SELECT s FROM StaffEntity s WHERE s.staffId = :staffId"),
    @NamedQuery(name = "StaffEntity.findByName", query = "SELECT s FROM StaffEntity s WHERE s.firstName = :firstName AND s.lastName = :lastName"),
    @NamedQuery(name = "StaffEntity.findByFirstName", query = "SELECT s FROM StaffEntity s WHERE s.firstName = :firstName"),
    @NamedQuery(name = "StaffEntity.findByLastName", query = "SELECT s FROM StaffEntity s WHERE s.lastName = :lastName"),
    @NamedQuery(name = "StaffEntity.findByStaffType", query = "SELECT s FROM StaffEntity s WHERE s.staffType = :staffType"),
    @NamedQuery(name = "StaffEntity.all", query = "SELECT s FROM StaffEntity s WHERE s.onBoard = 1")})
public class StaffEntity implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "STAFF_ID", nullable = false)
    private BigInteger staffId;
    @Column(name = "FIRST_NAME", nullable = false, length = 20)
    private String firstName;
    @Column(name = "LAST_NAME", nullable = false, length = 20)
    private String lastName;
    @Column(name = "DESCRIPTION", length = 255)
    private String description;
    // Primitive, so a new instance starts false and is left out of StaffEntity.all until set to
    // true.
    @Column(name = "ON_BOARD", nullable = false)
    private boolean onBoard;
    @Column(name = "STAFF_TYPE", nullable = false)
    private byte staffType;
    // Inverse side owned by LineItemEntity.staffId. No cascade is declared, so line items are
    // neither saved nor removed with the staff.
    @OneToMany(mappedBy = "staffId")
    private Collection<LineItemEntity> lineItemEntityCollection;
    // Cascade ALL: persisting, merging or removing a staff applies the same to its job-staff rows,
    // so deleting a staff deletes its job assignments.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "staffId")
    private Collection<JobStaffEntity> jobStaffEntityCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "staffId")
    private Collection<TaskStaffEntity> taskStaffEntityCollection;
    // Owning side: the AGENCY_ID column is written from this field, which holds the whole agency
    // entity rather than a bare id. Without nullable=false, a staff may have no agency.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private AgencyEntity agencyId;
    // Owning side of the link read by MobileStaffEntity.staffEntityCollection; set this field to
    // attach or detach a mobile login.
    @JoinColumn(name = "MOBILE_STAFF_ID", referencedColumnName = "MOBILE_STAFF_ID")
    @ManyToOne
    private MobileStaffEntity mobileStaffId;
    // Not persisted. It starts true on every construction, including when the provider loads a
    // row, so a false value lasts only on that instance.
    @Transient
    private boolean removable = true;

    public StaffEntity() {
    }

    public StaffEntity(BigInteger staffId) {
        this.staffId = staffId;
    }

    // Leaves all links null and removable true.
    public StaffEntity(BigInteger staffId, String firstName, String lastName, String description, boolean onBoard, byte staffType) {
        this.staffId = staffId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.description = description;
        this.onBoard = onBoard;
        this.staffType = staffType;
    }

    public BigInteger getStaffId() {
        return staffId;
    }

    public void setStaffId(BigInteger staffId) {
        this.staffId = staffId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    // Joins the parts with one space, so "First" and "Last" give "First Last"; a null part prints
    // as "null".
    public String getName() {
        return firstName + " " + lastName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isOnBoard() {
        return onBoard;
    }

    public void setOnBoard(boolean onBoard) {
        this.onBoard = onBoard;
    }

    public byte getStaffType() {
        return staffType;
    }

    public void setStaffType(byte staffType) {
        this.staffType = staffType;
    }

    public Collection<LineItemEntity> getLineItemEntityCollection() {
        return lineItemEntityCollection;
    }

    public void setLineItemEntityCollection(Collection<LineItemEntity> lineItemEntityCollection) {
        this.lineItemEntityCollection = lineItemEntityCollection;
    }

    public Collection<JobStaffEntity> getJobStaffEntityCollection() {
        return jobStaffEntityCollection;
    }

    public void setJobStaffEntityCollection(Collection<JobStaffEntity> jobStaffEntityCollection) {
        this.jobStaffEntityCollection = jobStaffEntityCollection;
    }

    public Collection<TaskStaffEntity> getTaskStaffEntityCollection() {
        return taskStaffEntityCollection;
    }

    public void setTaskStaffEntityCollection(Collection<TaskStaffEntity> taskStaffEntityCollection) {
        this.taskStaffEntityCollection = taskStaffEntityCollection;
    }

    public AgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(AgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    public MobileStaffEntity getMobileStaffId() {
        return mobileStaffId;
    }

    public void setMobileStaffId(MobileStaffEntity mobileStaffId) {
        this.mobileStaffId = mobileStaffId;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (staffId != null ? staffId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof StaffEntity)) {
            return false;
        }
        StaffEntity other = (StaffEntity) object;
        // Two unsaved staff with null ids are equal, and the hash moves from 0 once an id is
        // assigned.
        if ((this.staffId == null && other.staffId != null) || (this.staffId != null && !this.staffId.equals(other.staffId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Unlike the product label, this is rebuilt on each call, so it follows name changes.
        return getName();
    }
}
