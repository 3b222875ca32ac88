/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

/** The store: one box per entity of the model. */
public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entityInfoList) {
            boxes.put(info.getEntityClass(), new Box<>(this, info));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }
}
