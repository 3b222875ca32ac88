/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox.query;

import java.util.Map;

/** A condition on the stored rows (property id to value) of one entity. */
public interface QueryCondition<T> {
    /** Stand-in only: whether a stored row matches. */
    boolean matches(Map<Integer, Object> row);

    default QueryCondition<T> and(QueryCondition<T> queryCondition) {
        return row -> matches(row) && queryCondition.matches(row);
    }
}
