/*
 * Writes Chapter objects to ObjectBox. put reads each field, pairs it with a property id taken
 * from Chapter_, and sends the pairs to the native cursor in two collect calls. The first call
 * opens the record; the second closes it and returns the stored id. Chapter_ hands the nested
 * Factory to ObjectBox, which builds this cursor inside a transaction.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for Chapter.
 */
public final class ChapterCursor extends Cursor<Chapter> {
    static final class Factory implements CursorFactory<Chapter> {
        @Override
        public Cursor<Chapter> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new ChapterCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final Chapter_.ChapterIdGetter ID_GETTER = Chapter_.__ID_GETTER;

    private final static int __ID_sourceType = Chapter_.sourceType.id;
    private final static int __ID_comicId = Chapter_.comicId.id;
    private final static int __ID_chapterId = Chapter_.chapterId.id;
    private final static int __ID_chapterName = Chapter_.chapterName.id;
    private final static int __ID_chapterPath = Chapter_.chapterPath.id;


    public ChapterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Chapter_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Chapter entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Chapter entity) {
        String sourceType = entity.sourceType;
        // A null string is sent with property id 0, so its slot is skipped and the property stays
        // unset rather than stored.
        int __id1 = sourceType != null ? __ID_sourceType : 0;
        String comicId = entity.comicId;
        int __id2 = comicId != null ? __ID_comicId : 0;
        String chapterId = entity.chapterId;
        int __id3 = chapterId != null ? __ID_chapterId : 0;
        String chapterName = entity.chapterName;
        int __id4 = chapterName != null ? __ID_chapterName : 0;

        // Flag 1 opens the record with four strings and no id yet; nothing is finished until the
        // next call.
        collect400000(cursor, 0, 1,
                __id1, sourceType, __id2, comicId, __id3, chapterId, __id4, chapterName);

        Long id = entity.id;
        String chapterPath = entity.chapterPath;
        int __id5 = chapterPath != null ? __ID_chapterPath : 0;

        // Flag 2 completes the record opened above. A null id is sent as 0, which makes the store
        // assign a new one; the unused slots are zeros and nulls.
        long __assignedId = collect313311(cursor, id != null ? id : 0, 2,
                __id5, chapterPath, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0);
        // Writing the assigned id back lets a later put of the same object update its record
        // instead of adding a copy.
        entity.id = __assignedId;

        return __assignedId;
    }

}
