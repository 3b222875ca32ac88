/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox;

import java.lang.reflect.Array;
import java.util.Map;

import io.objectbox.query.PropertyQueryCondition;

/** One property of an entity, as declared in the generated {@code Entity_} classes. */
public class Property<ENTITY> {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
    }

    /** Case-sensitive, as ObjectBox's default. */
    public PropertyQueryCondition<ENTITY> equal(String value) {
        return row -> value.equals(valueOf(row));
    }

    public PropertyQueryCondition<ENTITY> equal(boolean value) {
        return row -> Boolean.valueOf(value).equals(valueOf(row));
    }

    /**
     * Stand-in only: this property's value in a stored row (property id to the value a cursor
     * collected), as the field's type; a value never stored is null, or 0/false for a primitive.
     */
    public Object valueOf(Map<Integer, Object> row) {
        Object value = row.get(id);
        if (value == null) {
            return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return ((Number) value).longValue() != 0;
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
