/*
 * Maps one named group whose numeric key the database generates, with named queries that fetch by
 * key or by exact name. Equality and hashing depend only on groupId, so before it is persisted any
 * two groups, even with different names, are equal and hash to 0; a hash set of unsaved groups
 * therefore keeps only one of them.
 */
package alnenor.sync.entity.group;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Entity that stores the groups in the logic tier. Agencies, customers and jobs point at a group
 * through GROUP_ID.
 */
@Entity
@Table(name = "SGROUP")
@NamedQueries({
        @NamedQuery(name = "SGroupEntity.findByGroupId", query = "SELECT g FROM SGroupEntity g WHERE g.groupId = :groupId"),
        @NamedQuery(name = "SGroupEntity.findByName", query = "SELECT g FROM SGroupEntity g WHERE g.name = :name")})
public class SGroupEntity implements Serializable
{
    // Fixed so that a serialized group still reads back after the class is recompiled.
    private static final long serialVersionUID = 1L;
    // The database assigns the key on insert, so groupId stays null until the entity is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "GROUP_ID", nullable = false)
    private Long groupId;
    @Column(name = "NAME", nullable = false, length = 50)
    private String name;

    public SGroupEntity() {
    }

    // Sets only the key and leaves the name null, which the NAME column does not accept on insert.
    public SGroupEntity(Long groupId) {
        this.groupId = groupId;
    }

    public SGroupEntity(Long groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Hashes on the key alone, consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (groupId != null ? groupId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SGroupEntity)) {
            return false;
        }
        SGroupEntity other = (SGroupEntity) object;
        // A null groupId equals only another null groupId; two groups keyed 3 match whatever their
        // names.
        if ((this.groupId == null && other.groupId != null) || (this.groupId != null && !this.groupId.equals(other.groupId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "alnenor.sync.entity.group.SGroupEntity[groupId=" + groupId + "]";
    }

}
