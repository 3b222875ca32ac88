/*
 * Writes HotSearch objects into the store: put flattens an object's id and name into one native
 * collect call and writes the returned id back onto the object. The nested Factory is what
 * HotSearch_ hands out to create a cursor bound to a transaction.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the "HotSearch" entity.
 */
public final class HotSearchCursor extends Cursor<HotSearch> {

    private static final HotSearch_.HotSearchIdGetter ID_GETTER = HotSearch_.__ID_GETTER;


    private static final int __ID_name = HotSearch_.name.id;

    public HotSearchCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HotSearch_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HotSearch entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @noinspection ConstantConditions
     */
    @Override
    public final long put(HotSearch entity) {
        Long id = entity.id;
        int __id2 = 0;
        String name = entity.name;

        // A null name is sent with property id 0 instead of 2, so no name value is written for it.
        __id2 = name != null ? __ID_name : 0;



        long __assignedId = collect313311(cursor,
                id != null ? id : 0,

                // string and byte array slots; only the name is set
                3, __id2, name,

                0, null, 0, null, 0, null,

                // 64-bit types
                0, 0, 0, 0, 0, 0,

                // 32-bit types
                0, 0, 0, 0, 0, 0,

                // float & double
                0, 0, 0, 0);
        // After this, a HotSearch whose id was null holds the id the store returned for it.
        entity.id = __assignedId;

        return __assignedId;
    }

    static final class Factory implements CursorFactory<HotSearch> {
        @Override
        public Cursor<HotSearch> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HotSearchCursor(tx, cursor, boxStore);
        }
    }
}
