/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox.query;

import java.util.Comparator;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.Property;

/** Builds a query: the box's condition and the order, each order() after the ones before it. */
public class QueryBuilder<T> {
    /** Largest first. */
    public static final int DESCENDING = 1;
    /** Strings order by case (they order ignoring case otherwise). */
    public static final int CASE_SENSITIVE = 2;
    /** Missing values last (they come first otherwise). */
    public static final int NULLS_LAST = 8;
    /** Missing numbers and flags count as 0. */
    public static final int NULLS_ZERO = 16;

    private final Box<T> box;
    private final QueryCondition<T> condition;
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(Box<T> box, QueryCondition<T> condition) {
        this.box = box;
        this.condition = condition;
    }

    public QueryBuilder<T> order(Property<T> property, int flags) {
        Comparator<Map<Integer, Object>> next = (a, b) -> {
            Object x = sortValue(property, a, flags);
            Object y = sortValue(property, b, flags);
            if (x == null || y == null) {
                return x == y ? 0 : (x == null) == ((flags & NULLS_LAST) == 0) ? -1 : 1;
            }
            @SuppressWarnings("unchecked")
            int result = x instanceof String && (flags & CASE_SENSITIVE) == 0
                    ? ((String) x).compareToIgnoreCase((String) y) : ((Comparable<Object>) x).compareTo(y);
            return (flags & DESCENDING) != 0 ? -result : result;
        };
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    private static Object sortValue(Property<?> property, Map<Integer, Object> row, int flags) {
        Object value = property.valueOf(row);
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Number) {
            // Fractions are cut off here, so 1.2 and 1.7 sort as equal, unlike ObjectBox, which
            // orders float and double properties by their full value.
            return ((Number) value).longValue();
        }
        return value == null && (flags & NULLS_ZERO) != 0 && property.type != String.class ? 0L : value;
    }

    public Query<T> build() {
        return new Query<>(box, condition, order);
    }
}
