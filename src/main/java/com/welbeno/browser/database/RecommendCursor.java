/*
 * Writes Recommend objects. put gathers the id and four nullable strings and passes them in one
 * native collect call, with each null string's property id replaced by 0, then writes the returned
 * id back to the object. Factory creates the cursor that Recommend_ hands to the store.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the "Recommend" entity.
 */
public final class RecommendCursor extends Cursor<Recommend> {

    private static final Recommend_.RecommendIdGetter ID_GETTER = Recommend_.__ID_GETTER;


    /**
     * Property ids read from Recommend_, here 2 to 5, so the slots that put sends match the model.
     */
    private static final int __ID_name = Recommend_.name.id;
    private static final int __ID_cover = Recommend_.cover.id;
    private static final int __ID_typeName = Recommend_.typeName.id;
    private static final int __ID_summary = Recommend_.summary.id;

    public RecommendCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Recommend_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Recommend entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @noinspection ConstantConditions
     */
    @Override
    public final long put(Recommend entity) {
        Long id = entity.id;
        int __id2 = 0;
        String name = entity.name;

        __id2 = name != null ? __ID_name : 0;
        int __id3 = 0;
        String cover = entity.cover;

        __id3 = cover != null ? __ID_cover : 0;
        int __id4 = 0;
        String typeName = entity.typeName;

        __id4 = typeName != null ? __ID_typeName : 0;
        int __id5 = 0;
        String summary = entity.summary;

        __id5 = summary != null ? __ID_summary : 0;



        // The leading 3 is followed by four id and value pairs in property order; a pair whose id
        // is 0 carries a null string and stores nothing for it.
        long __assignedId = collect400000(cursor,
                id != null ? id : 0,

                // four string properties
                3, __id2, name,

                __id3, cover, __id4, typeName, __id5, summary);
        // After this, a Recommend whose id was null holds the id the store returned for it.
        entity.id = __assignedId;

        return __assignedId;
    }

    static final class Factory implements CursorFactory<Recommend> {
        @Override
        public Cursor<Recommend> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RecommendCursor(tx, cursor, boxStore);
        }
    }
}
