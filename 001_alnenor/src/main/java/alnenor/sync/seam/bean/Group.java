package alnenor.sync.seam.bean;

import java.io.Serializable;

import org.jboss.seam.annotations.Name;

import alnenor.sync.entity.group.SGroupEntity;

/**
 * Seam component named "group" that carries one group between the view and SGroupEntity.
 */
@Name("group")
public class Group implements Serializable {
    private Long groupId;
    private String name;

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

    /**
     * A null entity leaves this bean unchanged.
     */
    public void populate(SGroupEntity sGroup) {
        if (sGroup == null)
            return;
        // Copies only id and name.
        setGroupId(sGroup.getGroupId());
        setName(sGroup.getName());
    }

    /**
     * Each call builds a new, detached entity.
     */
    public SGroupEntity getEntity() {
        // A null groupId stands for a new group; with one set, the result equals the stored row,
        // since equals compares keys only.
        SGroupEntity ge = new SGroupEntity();
        ge.setGroupId(getGroupId());
        ge.setName(getName());
        return ge;
    }
}
