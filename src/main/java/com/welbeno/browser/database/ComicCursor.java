/*
 * Writes Comic objects into an ObjectBox store through the library's native cursor. put reads the
 * ten String fields and the nullable Long id and sends them in three collect calls. These calls
 * must run in order: the first carries PUT_FLAG_FIRST, the middle one carries no flag and the last
 * carries PUT_FLAG_COMPLETE and returns the ID, which is stored back on the object. The property
 * ids are cached from Comic_, so this cursor and that class must describe the same properties.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ComicCursor extends Cursor<Comic> {
    /**
     * Shared with Comic_ so both read IDs the same way, with a null id counting as 0.
     */
    private final static Comic_.ComicIdGetter ID_GETTER = Comic_.__ID_GETTER;

    /**
     * Cached property ids. put passes one of these with each non-null value and passes 0 in its
     * place when the field is null.
     */
    private final static int __ID_sourceType = Comic_.sourceType.id;
    private final static int __ID_sourceName = Comic_.sourceName.id;
    private final static int __ID_comicId = Comic_.comicId.id;
    private final static int __ID_comicName = Comic_.comicName.id;
    private final static int __ID_comicCover = Comic_.comicCover.id;
    private final static int __ID_comicAuthor = Comic_.comicAuthor.id;
    private final static int __ID_comicUpdateChapterName = Comic_.comicUpdateChapterName.id;
    private final static int __ID_comicUpdateTime = Comic_.comicUpdateTime.id;
    private final static int __ID_comicPath = Comic_.comicPath.id;
    private final static int __ID_comicIntro = Comic_.comicIntro.id;

    /**
     * Called by Factory; Comic_.__INSTANCE tells the base Cursor which properties this entity has.
     */
    public ComicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Comic_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Comic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box (its internal object ID).
     */
    @Override
    public final long put(Comic entity) {
        String sourceType = entity.sourceType;
        // Passing 0 instead of the property id marks the slot as unused, so a null string is left
        // out of the record rather than written.
        int __id1 = sourceType != null ? __ID_sourceType : 0;
        String sourceName = entity.sourceName;
        int __id2 = sourceName != null ? __ID_sourceName : 0;
        String comicId = entity.comicId;
        int __id3 = comicId != null ? __ID_comicId : 0;
        String comicName = entity.comicName;
        int __id4 = comicName != null ? __ID_comicName : 0;

        // Opens the put. Each collect400000 call carries at most four strings, so the ten strings
        // need three calls.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, sourceType, __id2, sourceName, __id3, comicId, __id4, comicName);

        String comicCover = entity.comicCover;
        int __id5 = comicCover != null ? __ID_comicCover : 0;
        String comicAuthor = entity.comicAuthor;
        int __id6 = comicAuthor != null ? __ID_comicAuthor : 0;
        String comicUpdateChapterName = entity.comicUpdateChapterName;
        int __id7 = comicUpdateChapterName != null ? __ID_comicUpdateChapterName : 0;
        String comicUpdateTime = entity.comicUpdateTime;
        int __id8 = comicUpdateTime != null ? __ID_comicUpdateTime : 0;

        // Flags 0 make this a middle call that adds to the put opened above.
        collect400000(cursor, 0, 0, __id5, comicCover, __id6, comicAuthor, __id7, comicUpdateChapterName, __id8, comicUpdateTime);

        Long id = entity.id;
        String comicPath = entity.comicPath;
        int __id9 = comicPath != null ? __ID_comicPath : 0;
        String comicIntro = entity.comicIntro;
        int __id10 = comicIntro != null ? __ID_comicIntro : 0;

        // Ends the put with comicPath and comicIntro and leaves the other slots at id 0. An id of
        // 0 asks the store for a new ID: a fresh Comic with a null id is inserted, while one with
        // id 7 overwrites record 7.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE, __id9, comicPath, __id10, comicIntro, 0, null, 0, null, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the ID back means a second put of the same object updates its record instead of
        // inserting another.
        entity.id = __assignedId;

        return __assignedId;
    }

    /**
     * Returned by Comic_.getCursorFactory so the store can open a ComicCursor for a transaction.
     */
    static final class Factory implements CursorFactory<Comic> {
        @Override
        public Cursor<Comic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ComicCursor(tx, cursor, boxStore);
        }
    }
}
