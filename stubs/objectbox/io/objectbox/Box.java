/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

/**
 * The stored objects of one entity: rows (property id to value) by id, written only through the
 * generated cursor's put, so a field that cursor leaves out is not stored.
 */
public class Box<T> {
    private static final AtomicLong CURSOR_HANDLES = new AtomicLong();

    private final EntityInfo<T> info;
    private final Cursor<T> cursor;
    private final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    /** The last id given out; ids are not reused, also after removeAll. */
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.info = info;
        this.cursor = info.getCursorFactory().createCursor(null, CURSOR_HANDLES.incrementAndGet(), store);
    }

    /** Gives an entity with id 0 or null a new id (set on the entity), and replaces the one with its id. */
    public synchronized long put(T entity) {
        return cursor.put(entity);
    }

    /**
     * Each entity is put on its own here, so a failure partway keeps the ones before it. ObjectBox
     * instead puts a collection in a single transaction.
     */
    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) {
            put(entity);
        }
    }

    /** Called by the cursor's last collect call. */
    synchronized long store(long id, Map<Integer, Object> row) {
        if (id > lastId) {
            throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id
                    + " (vs. " + (lastId + 1) + "). Use ID 0 (zero) to insert new objects.");
        }
        if (id == 0) {
            id = ++lastId;
        }
        row.put(info.getIdProperty().id, id);
        rows.put(id, row);
        return id;
    }

    public synchronized boolean remove(long id) {
        return rows.remove(id) != null;
    }

    public boolean remove(T entity) {
        return remove(info.getIdGetter().getId(entity));
    }

    /**
     * Also one at a time here, unlike ObjectBox's single transaction.
     */
    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) {
            remove(entity);
        }
    }

    public synchronized void removeAll() {
        rows.clear();
    }

    public synchronized long count() {
        return rows.size();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, null);
    }

    public QueryBuilder<T> query(QueryCondition<T> queryCondition) {
        return new QueryBuilder<>(this, queryCondition);
    }

    /** Stand-in only, for Query: the objects whose rows match, by id or in the given order. */
    public synchronized List<T> find(QueryCondition<T> condition, Comparator<Map<Integer, Object>> order) {
        List<Map<Integer, Object>> found = new ArrayList<>();
        for (Map<Integer, Object> row : rows.values()) {
            if (condition == null || condition.matches(row)) {
                found.add(row);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        List<T> result = new ArrayList<>();
        for (Map<Integer, Object> row : found) {
            result.add(read(row));
        }
        return result;
    }

    /**
     * Builds an object back from its row as ObjectBox does: through the constructor that takes
     * every property in order if there is one, else the no-argument one and the fields.
     */
    private T read(Map<Integer, Object> row) {
        Property<T>[] properties = info.getAllProperties();
        Class<?>[] types = new Class<?>[properties.length];
        Object[] values = new Object[properties.length];
        for (int i = 0; i < properties.length; i++) {
            types[i] = properties[i].type;
            values[i] = properties[i].valueOf(row);
        }
        Class<T> entityClass = info.getEntityClass();
        try {
            try {
                return entityClass.getDeclaredConstructor(types).newInstance(values);
            } catch (NoSuchMethodException e) {
                T entity = entityClass.getDeclaredConstructor().newInstance();
                for (int i = 0; i < properties.length; i++) {
                    Field field = entityClass.getDeclaredField(properties[i].name);
                    field.setAccessible(true);
                    field.set(entity, values[i]);
                }
                return entity;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + entityClass.getName() + " back", e);
        }
    }
}
