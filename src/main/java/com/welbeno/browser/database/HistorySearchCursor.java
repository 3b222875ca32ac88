/*
 * Writes HistorySearch objects into ObjectBox. The single String name and the Long id go out in
 * one collect313311 call flagged both PUT_FLAG_FIRST and PUT_FLAG_COMPLETE, since that one call
 * both opens and finishes the put. The returned ID is stored back in entity.id.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HistorySearchCursor extends Cursor<HistorySearch> {
    private final static HistorySearch_.HistorySearchIdGetter ID_GETTER = HistorySearch_.__ID_GETTER;

    private final static int __ID_name = HistorySearch_.name.id;

    public HistorySearchCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HistorySearch_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HistorySearch entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box (its internal object ID).
     */
    @Override
    public final long put(HistorySearch entity) {
        String name = entity.name;
        // A null name gives id 0, so that slot is skipped.
        int __id1 = name != null ? __ID_name : 0;

        Long id = entity.id;

        // A null entity.id becomes 0, which asks for a new ID; all the other slots are unused.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE | PUT_FLAG_FIRST, __id1, name, 0, null, 0, null, 0, null, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the ID back means the next put updates this record.
        entity.id = __assignedId;

        return __assignedId;
    }

    static final class Factory implements CursorFactory<HistorySearch> {
        @Override
        public Cursor<HistorySearch> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HistorySearchCursor(tx, cursor, boxStore);
        }
    }
}
