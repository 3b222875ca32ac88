/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** An entity's description, implemented by the generated {@code Entity_} classes. */
public interface EntityInfo<T> {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
