/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox.query;

/** A condition on one property, made by that Property. */
public interface PropertyQueryCondition<T> extends QueryCondition<T> {
}
