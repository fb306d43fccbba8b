/*
 * Maps one row of RSTAFF: a staff member with first and last names, a description, an on-board
 * flag and a byte type. Each row is tied to an RAgencyEntity and optionally to an
 * RMobileStaffEntity, and it owns the job and task link rows that point back at it. Persisting,
 * merging or removing a staff entity cascades to those job and task links, while line items are
 * only read through their own association. A transient removable flag holds a per-instance choice
 * that never reaches the database. String conversion yields the full name rather than the key.
 */
package alnenor.sync.entity.staff;

import java.io.Serializable;
import java.util.Collection;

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
import javax.persistence.Transient;

import alnenor.sync.entity.agency.RAgencyEntity;
import alnenor.sync.entity.job.RJobStaffEntity;
import alnenor.sync.entity.lineitem.RLineItemEntity;
import alnenor.sync.entity.task.RTaskStaffEntity;

@Entity
@Table(name = "RSTAFF")
@NamedQueries({
    @NamedQuery(name = "RStaffEntity.findByStaffId", query = "SELECT s FROM RStaffEntity s WHERE s.staffId = :staffId"),
        @NamedQuery(name = "RStaffEntity.findAgencyStaff", query = "SELECT s FROM RStaffEntity s WHERE s.agencyId IN (:agencyIds)"),
    @NamedQuery(name = "RStaffEntity.findByFirstName", query = "SELECT s FROM RStaffEntity s WHERE s.firstName = :firstName"),
    @NamedQuery(name = "RStaffEntity.findByLastName", query = "SELECT s FROM RStaffEntity s WHERE s.lastName = :lastName"),
    @NamedQuery(name = "RStaffEntity.findByStaffType", query = "SELECT s FROM RStaffEntity s WHERE s.staffType = :staffType"),
    @NamedQuery(name = "RStaffEntity.all", query = "SELECT s FROM RStaffEntity s")
})
public class RStaffEntity implements Serializable { 
    // No generation strategy is declared, so the caller sets this key, of up to 63 characters,
    // before persisting.
    @Id
    @Column(name = "STAFF_ID", nullable = false, length = 63)
    private String staffId;
    @Column(name = "FIRST_NAME", nullable = false, length = 20)
    private String firstName;
    @Column(name = "LAST_NAME", nullable = false, length = 20)
    private String lastName;
    @Column(name = "DESCRIPTION", length = 255)
    private String description;
    @Column(name = "ON_BOARD", nullable = false)
    private boolean onBoard;
    // This is a primitive byte, so a type that was never set persists as 0.
    @Column(name = "STAFF_TYPE", nullable = false)
    private byte staffType;     
    // This is the inverse side with no cascade: RLineItemEntity.staffId owns the link, so removing
    // a staff member does nothing to its line items through this mapping.
    @OneToMany(mappedBy = "staffId")
    private Collection<RLineItemEntity> lineItemEntityCollection;
    // CascadeType.ALL applies persist, merge, refresh, detach and remove of this staff member to
    // every RJobStaffEntity in the collection, so removing a staff member also removes its job
    // links.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "staffId")
    private Collection<RJobStaffEntity> jobStaffEntityCollection;
    // The same cascade covers task links, so they are saved and deleted together with the staff
    // member.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "staffId")
    private Collection<RTaskStaffEntity> taskStaffEntityCollection;
    // Although it is named like an id, this field holds the agency entity and owns the AGENCY_ID
    // foreign key. The join column does not set nullable, so by default a staff row may have no
    // agency.
    @JoinColumn(name = "AGENCY_ID", referencedColumnName = "AGENCY_ID")
    @ManyToOne
    private RAgencyEntity agencyId;  
    // This is the owning side of the link that RMobileStaffEntity.staffEntityCollection mirrors.
    // Setting this field writes MOBILE_STAFF_ID, and it may be null when the staff member has no
    // mobile record.
    @JoinColumn(name = "MOBILE_STAFF_ID", referencedColumnName = "MOBILE_STAFF_ID")
    @ManyToOne
    private RMobileStaffEntity mobileStaffId;    
    // This field has no column, and JPA builds instances through the no-argument constructor, so
    // every loaded entity starts with true. Any change is lost when the entity is reloaded.
    @Transient
    private boolean removable = true;
       
    public RStaffEntity() {
    }

    public RStaffEntity(String staffId) {
        this.staffId = staffId;
    }

    // Sets only the scalar columns; the agency, the mobile record and the collections stay null,
    // and removable stays true.
    public RStaffEntity(String staffId, String firstName, String lastName, String description, boolean onBoard, byte staffType) {        
        this.staffId = staffId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.description = description;
        this.onBoard = onBoard;
        this.staffType = staffType;
       
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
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
    
    public String getName(){
        // Joins the two parts with one space, and a null part prints as the text "null": first "X"
        // with last null gives "X null".
        return this.firstName+" "+this.lastName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the onBoard
     */
    public boolean isOnBoard() {
        return onBoard;
    }

    /**
     * @param onBoard the onBoard to set
     */
    public void setOnBoard(boolean onBoard) {
        this.onBoard = onBoard;
    }

    public byte getStaffType() {
        return staffType;
    }

    public void setStaffType(byte staffType) {
        this.staffType = staffType;
    }

    public Collection<RLineItemEntity> getLineItemEntityCollection() {
        return lineItemEntityCollection;
    }

    public void setLineItemEntityCollection(Collection<RLineItemEntity> lineItemEntityCollection) {
        this.lineItemEntityCollection = lineItemEntityCollection;
    }
    
    public Collection<RJobStaffEntity> getJobStaffEntityCollection() {
        return jobStaffEntityCollection;
    }

    public void setJobStaffEntityCollection(Collection<RJobStaffEntity> jobStaffEntityCollection) {
        this.jobStaffEntityCollection = jobStaffEntityCollection;
    }

    public Collection<RTaskStaffEntity> getTaskStaffEntityCollection() {
        return taskStaffEntityCollection;
    }

    public void setTaskStaffEntityCollection(Collection<RTaskStaffEntity> taskStaffEntityCollection) {
        this.taskStaffEntityCollection = taskStaffEntityCollection;
    }
    
    public RAgencyEntity getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(RAgencyEntity agencyId) {
        this.agencyId = agencyId;
    }

    /**
     * @return the mobileStaffId
     */
    public RMobileStaffEntity getMobileStaffId() {
        return mobileStaffId;
    }

    /**
     * @param mobileStaffId the mobileStaffId to set
     */
    public void setMobileStaffId(RMobileStaffEntity mobileStaffId) {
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
        // A null key hashes to 0, matching equals, under which two unsaved instances with null
        // keys are equal.
        hash += (staffId != null ? staffId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof RStaffEntity)) {
            return false;
        }
        RStaffEntity other = (RStaffEntity) object;
        // Returns false when exactly one key is null or the two keys differ; otherwise the
        // instances are equal.
        if ((this.staffId == null && other.staffId != null) || (this.staffId != null && !this.staffId.equals(other.staffId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Delegates to getName, so two different staff members with the same first and last names
        // print identically even though equals tells them apart by key.
        return this.getName();
    }    
}
