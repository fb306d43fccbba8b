package alnenor.desktop.sync;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;

import alnenor.common.util.Converter;
import alnenor.desktop.persistence.AlnenorPersistenceManager;

/**
 * Reflection helpers that turn entities into a flat string form and back; field lookups are cached
 * per class in static maps.
 */
public class EntityUtil {
    /** Written in place of a null column and read back as null. */
    private static final String NULL_MARKER = "-n-u-l-l-";
    private static Map<Class, List<Field>> classFieldsMap = new HashMap<Class, List<Field>>();
    private static Map<String, Field> fieldMap = new HashMap<String, Field>();

    /**
     * Serialize an entity to a string
     * 
     * @param entity
     * @return
     * @throws Exception
     */
    public static String serialize(Object entity) throws Exception {
        // A null entity throws NullPointerException here.
        Class cls = entity.getClass();

        if (!cls.isAnnotationPresent(Entity.class)) {
            throw new Exception("The object is not an entity");
        }

        // Output shape: "pkg.Cls=[id=5::name=Bob::]"; every pair ends with "::", so the text
        // always ends with "::]".
        StringBuffer buf = new StringBuffer(cls.getName());
        buf.append("=[");
        
        // append id
        String valueString = getEntityId(entity);   
        buf.append("id="); 
        buf.append(valueString);
        buf.append("::");

        // append columns
        List<Field> fields = getFields(cls);
        Object value;
        for (Field field : fields) {
            // The id was already written first, so skip it when it comes up again among the
            // columns.
            if (field == getField(cls, "@id")) {
                continue;
            }

            value = field.get(entity);

            // A fixed marker stands for null; it is written as a plain value and is turned
            // back into null when reading back.
            if (value == null) {
                valueString = NULL_MARKER;
            }
            else if (value.getClass().isAnnotationPresent(Entity.class)) {               
                valueString = getEntityId(value);
            }
            else {
                valueString = Converter.getAsString(field.get(entity));
            }

            buf.append(field.getName());
            buf.append("=");
            buf.append(valueString);
            buf.append("::");
        }

        buf.append("]");

        return buf.toString();
    }
    
    /**
     * Deserialize a serialized string to an entity object
     * 
     * @param obj
     * @return
     * @throws Exception
     */
    public static Object deserialize(String obj) throws Exception {
        if (obj == null) {
            return null;
        }
        
        int fromIndex = 0;
        // The first "=" separates the class name from "[id=...".
        int toIndex = obj.indexOf("=");
        // Checking for "::]" alone would be enough, since any string ending in "::]" also ends in
        // "]".
        if (toIndex == -1 || !obj.endsWith("]") || !obj.endsWith("::]")) {
            throw new Exception("Wrong object data");
        }

        Class cls = null;
        try {
            cls = Class.forName(obj.substring(fromIndex, toIndex), false, EntityUtil.class.getClassLoader());
        }
        catch (Exception ex) {
            // An unknown class name yields null instead of an exception.
            return null;
        }

        if (!cls.isAnnotationPresent(Entity.class)) {
            throw new Exception("The object is not an entity");
        }

        // Needs a public no-argument constructor.
        Object entity = cls.newInstance();

        do {
            // Skips "=[" on the first pass and "::" on later ones, so fromIndex lands on the next
            // field name.
            fromIndex = toIndex + 2;
            toIndex = obj.indexOf("=", fromIndex);
            // No further "=" means the last pair has been read and the trailing "]" is reached.
            if (toIndex == -1) {
                break;
            }

            Field field = EntityUtil.getField(cls, obj.substring(fromIndex, toIndex)); // get
                                                                                       // the
                                                                                       // field
            if (field == null) {
                // For an unknown name toIndex moves to the "::" ending its value, so the next
                // pass begins at the following field name.
                toIndex = obj.indexOf("::", toIndex + 1);
                if (toIndex == -1) {
                    throw new Exception("Wrong object data");
                }
                continue;
            }

            fromIndex = toIndex + 1;
            toIndex = obj.indexOf("::", fromIndex);
            if (toIndex == -1) {
                throw new Exception("Wrong object data");
            }

            String valueSting = obj.substring(fromIndex, toIndex);

            Object value = null;
            Class type = field.getType();
            // Field types that are entities are resolved through the persistence manager and may
            // come back null if the row is absent.
            if (valueSting.equals(NULL_MARKER)) {
                value = null;
            }
            else if (type.isAnnotationPresent(Entity.class)) {
                value = getEntityById(type, valueSting);
            }
            else {
                value = Converter.getAsObject(type, valueSting);
            }

            field.set(entity, value);
        } while (true);

        return entity;
    }
    
    /**
     * Get the id value of an entity
     * 
     * @param value
     * @return
     * @throws Exception
     */
    public static String getEntityId(Object value) throws Exception {
        Class cls = value.getClass();
        Field idField =  EntityUtil.getField(cls, "@id");
        // Throws NullPointerException if the class has no @Id field or the id value is null.
        return idField.get(value).toString();        
    }
    
    /**
     * Get an entity object by class and id
     * 
     * @param type
     * @param valueSting
     * @return
     */
    private static Object getEntityById(Class type, String valueSting) throws Exception {
        Field idField = EntityUtil.getField(type, "@id");
        Object id = Converter.getAsObject(idField.getType(), valueSting);
        AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
        Object entity = spm.find(type, id);
        return entity;

    }

    /**
     * Get field of an entity. The field is detected by cls and field name.
     * 
     * @param cls
     * @param fieldName
     * @return
     * @throws Exception
     */
    public static Field getField(Class cls, String fieldName) throws Exception {
        // Keys have the form "ClassName/fieldName"; "ClassName/@id" is the key for the id field.
        String key = cls.getName() + "/" + fieldName;
        Field field = fieldMap.get(key);

        if (field != null) {
            return field;
        }

        // Having an id entry means the class was scanned already, so a miss after that is a real
        // absence and no rescan happens.
        if (fieldMap.get(cls.getName() + "/@id") == null) {
            getFields(cls);
            field = fieldMap.get(key);
        }

        return field;
    }

    /**
     * Get all the fields of an entity class.
     * 
     * @param cls
     * @return
     * @throws Exception
     */
    private static synchronized List<Field> getFields(Class cls) throws Exception {
        // Synchronized because it fills both static maps, but getField reads fieldMap outside this
        // lock.
        List<Field> fields = classFieldsMap.get(cls);
        if (fields != null) {
            return fields;
        }

        String className = cls.getName();
        Class entityClass = cls;
        fields = new ArrayList<Field>();
        // Walks up entity superclasses, so inherited columns are included; the walk stops at the
        // first superclass that is not an entity.
        while (cls != Object.class && cls.isAnnotationPresent(Entity.class)) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Column.class)
                        && !field.isAnnotationPresent(JoinColumn.class)) {
                    continue;
                }

                // Private fields must be made accessible before get or set will work on them.
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                fields.add(field);

                String key = className + "/" + field.getName();
                fieldMap.put(key, field);

                if (field.isAnnotationPresent(Id.class)) {
                    // If more than one @Id field is found in the hierarchy, the last one seen
                    // replaces the earlier ones.
                    fieldMap.put(className + "/@id", field);
                }
            }

            cls = cls.getSuperclass();
        }

        classFieldsMap.put(entityClass, fields);

        return fields;
    }
}
