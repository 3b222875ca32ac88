/*
 * Writes CollectComic objects to ObjectBox. put reads all fourteen fields, pairs each with its
 * property id from CollectComic_, and sends them to the native cursor over three collect calls.
 * The first call opens the record, the second continues it, and the third adds the id and the
 * non-string values and closes it. The id the store returns is set on the entity. The nested
 * Factory is what CollectComic_ gives ObjectBox to build this cursor.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for CollectComic.
 */
public final class CollectComicCursor extends Cursor<CollectComic> {
    static final class Factory implements CursorFactory<CollectComic> {
        @Override
        public Cursor<CollectComic> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new CollectComicCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final CollectComic_.CollectComicIdGetter ID_GETTER = CollectComic_.__ID_GETTER;

    private final static int __ID_sourceType = CollectComic_.sourceType.id;
    private final static int __ID_sourceName = CollectComic_.sourceName.id;
    private final static int __ID_comicId = CollectComic_.comicId.id;
    private final static int __ID_comicName = CollectComic_.comicName.id;
    private final static int __ID_comicCover = CollectComic_.comicCover.id;
    private final static int __ID_comicAuthor = CollectComic_.comicAuthor.id;
    private final static int __ID_comicUpdateChapterName = CollectComic_.comicUpdateChapterName.id;
    private final static int __ID_comicUpdateTime = CollectComic_.comicUpdateTime.id;
    private final static int __ID_comicPath = CollectComic_.comicPath.id;
    private final static int __ID_comicIntro = CollectComic_.comicIntro.id;
    private final static int __ID_createTime = CollectComic_.createTime.id;
    private final static int __ID_chapterCount = CollectComic_.chapterCount.id;
    private final static int __ID_isRead = CollectComic_.isRead.id;


    public CollectComicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CollectComic_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CollectComic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(CollectComic entity) {
        String sourceType = entity.sourceType;
        // Null strings carry property id 0 so the store skips them. The same rule holds for every
        // object-typed field below.
        int __id1 = sourceType != null ? __ID_sourceType : 0;
        String sourceName = entity.sourceName;
        int __id2 = sourceName != null ? __ID_sourceName : 0;
        String comicId = entity.comicId;
        int __id3 = comicId != null ? __ID_comicId : 0;
        String comicName = entity.comicName;
        int __id4 = comicName != null ? __ID_comicName : 0;

        collect400000(cursor, 0, 1,
                __id1, sourceType, __id2, sourceName, __id3, comicId, __id4, comicName);

        String comicCover = entity.comicCover;
        int __id5 = comicCover != null ? __ID_comicCover : 0;
        String comicAuthor = entity.comicAuthor;
        int __id6 = comicAuthor != null ? __ID_comicAuthor : 0;
        String comicUpdateChapterName = entity.comicUpdateChapterName;
        int __id7 = comicUpdateChapterName != null ? __ID_comicUpdateChapterName : 0;
        String comicUpdateTime = entity.comicUpdateTime;
        int __id8 = comicUpdateTime != null ? __ID_comicUpdateTime : 0;

        // Flag 0 adds four more strings to the record opened above without finishing it.
        collect400000(cursor, 0, 0,
                __id5, comicCover, __id6, comicAuthor, __id7, comicUpdateChapterName, __id8, comicUpdateTime);

        Long id = entity.id;
        String comicPath = entity.comicPath;
        int __id9 = comicPath != null ? __ID_comicPath : 0;
        String comicIntro = entity.comicIntro;
        int __id10 = comicIntro != null ? __ID_comicIntro : 0;
        Long createTime = entity.createTime;
        // createTime and isRead are boxed, so null is handled the same way: id 0 and no stored
        // value.
        int __id11 = createTime != null ? __ID_createTime : 0;
        Boolean isRead = entity.isRead;
        int __id12 = isRead != null ? __ID_isRead : 0;

        // Flag 2 closes the record. A null createTime is sent as 0 without unboxing it. isRead
        // becomes 1 only when it is present and true; the check on __id12 comes first, so a null
        // Boolean is never unboxed. chapterCount is an int and is always written. A null id goes
        // in as 0 so the store assigns a new one.
        long __assignedId = collect313311(cursor, id != null ? id : 0, 2,
                __id9, comicPath, __id10, comicIntro, 0, null, 0, null,
                __id11, __id11 != 0 ? createTime : 0, __ID_chapterCount, entity.chapterCount, __id12, __id12 != 0 && isRead ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        // Storing the returned id makes a later put of this object update its record.
        entity.id = __assignedId;

        return __assignedId;
    }

}
