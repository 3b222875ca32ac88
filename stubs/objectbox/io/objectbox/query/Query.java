/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;

/** A built query: its matches by id, or in the order that the builder set. */
public class Query<T> {
    private final Box<T> box;
    private final QueryCondition<T> condition;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, QueryCondition<T> condition, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.condition = condition;
        this.order = order;
    }

    public List<T> find() {
        return box.find(condition, order);
    }

    /** A limit of 0 means no limit. */
    public List<T> find(long offset, long limit) {
        List<T> all = find();
        int from = (int) Math.min(offset, all.size());
        int to = limit == 0 ? all.size() : (int) Math.min(from + limit, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    public T findFirst() {
        List<T> all = find();
        return all.isEmpty() ? null : all.get(0);
    }
}
