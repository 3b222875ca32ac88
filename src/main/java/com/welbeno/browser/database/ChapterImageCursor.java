/*
 * Writes ChapterImage objects to ObjectBox. put pairs each field with a property id from
 * ChapterImage_, sends all of them, id included, in one collect call, and then stores the returned
 * id on the entity. The nested Factory is what ChapterImage_ gives ObjectBox to create this cursor
 * for a transaction.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for ChapterImage.
 */
public final class ChapterImageCursor extends Cursor<ChapterImage> {
    static final class Factory implements CursorFactory<ChapterImage> {
        @Override
        public Cursor<ChapterImage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new ChapterImageCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final ChapterImage_.ChapterImageIdGetter ID_GETTER = ChapterImage_.__ID_GETTER;

    private final static int __ID_index = ChapterImage_.index.id;
    private final static int __ID_imageSize = ChapterImage_.imageSize.id;
    private final static int __ID_imagePath = ChapterImage_.imagePath.id;
    private final static int __ID_chapterPath = ChapterImage_.chapterPath.id;
    private final static int __ID_chapterName = ChapterImage_.chapterName.id;


    public ChapterImageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChapterImage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ChapterImage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ChapterImage entity) {
        Long id = entity.id;
        String imagePath = entity.imagePath;
        // Null strings are sent with property id 0 so the store leaves them unset. index and
        // imageSize are ints, so they are always written with their real ids.
        int __id1 = imagePath != null ? __ID_imagePath : 0;
        String chapterPath = entity.chapterPath;
        int __id2 = chapterPath != null ? __ID_chapterPath : 0;
        String chapterName = entity.chapterName;
        int __id3 = chapterName != null ? __ID_chapterName : 0;

        // Flag 3 makes this single call both start and complete the record. A null id is sent as 0
        // so the store picks a new one.
        long __assignedId = collect313311(cursor, id != null ? id : 0, 3,
                __id1, imagePath, __id2, chapterPath, __id3, chapterName, 0, null, __ID_index, entity.index,
                __ID_imageSize, entity.imageSize, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }

}
