package alnenor.desktop.persistence;

import alnenor.common.util.QueryActionType;

/**
 * Holds action to be executed for an entity
 * 
 */
public class EntityAction {
    private QueryActionType type;  // type of the query action
    private Object entity;         // entity to perform the action on

    /**
     * Creates an entity action.
     * 
     * @param type the type of the query action
     * @param entity the entity to perform the action on
     */
    public EntityAction(QueryActionType type, Object entity) {
        this.type = type;
        this.entity = entity;
    }

    /**
     * Get the query action type.
     * 
     * @return the query action type.
     */
    public QueryActionType getQueryType() {
        return this.type;
    }

    /**
     * Get the entity for the action.
     * 
     * @return the entity for the action.
     */
    public Object getEntity() {
        return this.entity;
    }
}
