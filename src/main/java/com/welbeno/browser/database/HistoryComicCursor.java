/*
 * Writes HistoryComic objects into ObjectBox through the getters. put sends twelve of the thirteen
 * Strings in three collect400000 calls of four each. It then finishes with readChapterName and the
 * Long updateTime in one collect313311 call, which returns the ID that goes back through setId.
 * The first call carries PUT_FLAG_FIRST, the last carries PUT_FLAG_COMPLETE and the ones between
 * carry no flag, so the order must hold. The property ids are cached from HistoryComic_.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class HistoryComicCursor extends Cursor<HistoryComic> {
    /**
     * Shared with HistoryComic_.getIdGetter, so getId and the metadata class agree that a null id
     * reads as 0.
     */
    private final static HistoryComic_.HistoryComicIdGetter ID_GETTER = HistoryComic_.__ID_GETTER;

    private final static int __ID_sourceType = HistoryComic_.sourceType.id;
    private final static int __ID_sourceName = HistoryComic_.sourceName.id;
    private final static int __ID_comicId = HistoryComic_.comicId.id;
    private final static int __ID_comicName = HistoryComic_.comicName.id;
    private final static int __ID_comicCover = HistoryComic_.comicCover.id;
    private final static int __ID_comicAuthor = HistoryComic_.comicAuthor.id;
    private final static int __ID_comicUpdateChapterName = HistoryComic_.comicUpdateChapterName.id;
    private final static int __ID_comicUpdateTime = HistoryComic_.comicUpdateTime.id;
    private final static int __ID_comicPath = HistoryComic_.comicPath.id;
    private final static int __ID_comicIntro = HistoryComic_.comicIntro.id;
    /**
     * Used in the long slot of collect313311, not in a string slot.
     */
    private final static int __ID_updateTime = HistoryComic_.updateTime.id;
    private final static int __ID_readChapterId = HistoryComic_.readChapterId.id;
    private final static int __ID_readChapterPath = HistoryComic_.readChapterPath.id;
    private final static int __ID_readChapterName = HistoryComic_.readChapterName.id;

    public HistoryComicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HistoryComic_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HistoryComic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box (its internal object ID).
     */
    @Override
    public final long put(HistoryComic entity) {
        String sourceType = entity.getSourceType();
        // Passing 0 in place of the property id marks the slot as unused, so a null getter result
        // is skipped rather than written.
        int __id1 = sourceType != null ? __ID_sourceType : 0;
        String sourceName = entity.getSourceName();
        int __id2 = sourceName != null ? __ID_sourceName : 0;
        String comicId = entity.getComicId();
        int __id3 = comicId != null ? __ID_comicId : 0;
        String comicName = entity.getComicName();
        int __id4 = comicName != null ? __ID_comicName : 0;

        // Opens the put; each collect400000 call carries at most four strings.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, sourceType, __id2, sourceName, __id3, comicId, __id4, comicName);

        String comicCover = entity.getComicCover();
        int __id5 = comicCover != null ? __ID_comicCover : 0;
        String comicAuthor = entity.getComicAuthor();
        int __id6 = comicAuthor != null ? __ID_comicAuthor : 0;
        String comicUpdateChapterName = entity.getComicUpdateChapterName();
        int __id7 = comicUpdateChapterName != null ? __ID_comicUpdateChapterName : 0;
        String comicUpdateTime = entity.getComicUpdateTime();
        int __id8 = comicUpdateTime != null ? __ID_comicUpdateTime : 0;

        collect400000(cursor, 0, 0, __id5, comicCover, __id6, comicAuthor, __id7, comicUpdateChapterName, __id8, comicUpdateTime);

        String comicPath = entity.getComicPath();
        int __id9 = comicPath != null ? __ID_comicPath : 0;
        String comicIntro = entity.getComicIntro();
        int __id10 = comicIntro != null ? __ID_comicIntro : 0;
        String readChapterId = entity.getReadChapterId();
        int __id11 = readChapterId != null ? __ID_readChapterId : 0;
        String readChapterPath = entity.getReadChapterPath();
        int __id12 = readChapterPath != null ? __ID_readChapterPath : 0;

        // Fills its four slots with the last two comic strings and the first two readChapter
        // strings. The grouping is positional only.
        collect400000(cursor, 0, 0, __id9, comicPath, __id10, comicIntro, __id11, readChapterId, __id12, readChapterPath);

        Long id = entity.getId();
        String readChapterName = entity.getReadChapterName();
        int __id13 = readChapterName != null ? __ID_readChapterName : 0;
        Long updateTime = entity.getUpdateTime();
        int __id14 = updateTime != null ? __ID_updateTime : 0;

        // Closes the put. readChapterName takes the first string slot, updateTime takes the first
        // long slot and the rest get id 0. updateTime is unboxed only when __id14 is non-zero, so
        // a null value gives 0 with no NullPointerException. An object with updateTime 1500 and a
        // null id is stored as a new record holding 1500.
        long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE, __id13, readChapterName, 0, null, 0, null, 0, null, __id14,
                __id14 != 0 ? updateTime : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Keeps the object's ID in step with the store, so a repeat put updates this record.
        entity.setId(__assignedId);

        return __assignedId;
    }

    /**
     * Handed out by HistoryComic_.getCursorFactory.
     */
    static final class Factory implements CursorFactory<HistoryComic> {
        @Override
        public Cursor<HistoryComic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HistoryComicCursor(tx, cursor, boxStore);
        }
    }
}
