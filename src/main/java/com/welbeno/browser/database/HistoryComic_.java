/*
 * Metadata for HistoryComic: entity id 5, its names, fifteen Property objects used for queries and
 * for the cursor's property ids, the ID property, the ID getter and the cursor factory. Static
 * fields run top-down, so __INSTANCE exists before the Properties that take it as owner.
 * getEntityId and getEntityName return literals that repeat __ENTITY_ID and __ENTITY_NAME, so a
 * rename or renumber must change both places.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "HistoryComic". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HistoryComic_ implements EntityInfo<HistoryComic> {

    public static final String __DB_NAME = "HistoryComic";

    /**
     * Repeated as the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "HistoryComic";

    public static final Class<HistoryComic> __ENTITY_CLASS = HistoryComic.class;

    public static final CursorFactory<HistoryComic> __CURSOR_FACTORY = new HistoryComicCursor.Factory();

    /**
     * Package-private; HistoryComicCursor reuses this instance for getId.
     */
    static final HistoryComicIdGetter __ID_GETTER = new HistoryComicIdGetter();

    public static final HistoryComic_ __INSTANCE = new HistoryComic_();

    /**
     * Ordinal 0 and property id 1 with the ID flag set mark this as the ID. Each later property
     * has an id one above its ordinal, up to ordinal 14 with id 15.
     */
    public static final Property<HistoryComic> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public static final Property<HistoryComic> sourceType = new Property<>(__INSTANCE, 1, 2, String.class, "sourceType");

    public static final Property<HistoryComic> sourceName = new Property<>(__INSTANCE, 2, 3, String.class, "sourceName");

    public static final Property<HistoryComic> comicId = new Property<>(__INSTANCE, 3, 4, String.class, "comicId");

    public static final Property<HistoryComic> comicName = new Property<>(__INSTANCE, 4, 5, String.class, "comicName");

    public static final Property<HistoryComic> comicCover = new Property<>(__INSTANCE, 5, 6, String.class, "comicCover");

    public static final Property<HistoryComic> comicAuthor = new Property<>(__INSTANCE, 6, 7, String.class, "comicAuthor");

    public static final Property<HistoryComic> comicUpdateChapterName = new Property<>(__INSTANCE, 7, 8, String.class, "comicUpdateChapterName");

    public static final Property<HistoryComic> comicUpdateTime = new Property<>(__INSTANCE, 8, 9, String.class, "comicUpdateTime");

    public static final Property<HistoryComic> comicPath = new Property<>(__INSTANCE, 9, 10, String.class, "comicPath");

    public static final Property<HistoryComic> comicIntro = new Property<>(__INSTANCE, 10, 11, String.class, "comicIntro");

    /**
     * The only non-ID Long property, so the cursor sends it through a long slot rather than a
     * string slot.
     */
    public static final Property<HistoryComic> updateTime = new Property<>(__INSTANCE, 11, 12, Long.class, "updateTime");

    public static final Property<HistoryComic> readChapterId = new Property<>(__INSTANCE, 12, 13, String.class, "readChapterId");

    public static final Property<HistoryComic> readChapterPath = new Property<>(__INSTANCE, 13, 14, String.class, "readChapterPath");

    public static final Property<HistoryComic> readChapterName = new Property<>(__INSTANCE, 14, 15, String.class, "readChapterName");

    /**
     * Listed in ordinal order. The unchecked cast is needed because Java cannot create a generic
     * array.
     */
    @SuppressWarnings("unchecked")
    public static final Property<HistoryComic>[] __ALL_PROPERTIES = new Property[]{
            id,
            sourceType,
            sourceName,
            comicId,
            comicName,
            comicCover,
            comicAuthor,
            comicUpdateChapterName,
            comicUpdateTime,
            comicPath,
            comicIntro,
            updateTime,
            readChapterId,
            readChapterPath,
            readChapterName
    };

    public static final Property<HistoryComic> __ID_PROPERTY = id;

    @Override
    public Class<HistoryComic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<HistoryComic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistoryComic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistoryComic> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistoryComic> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads through getId() rather than the field. A null id gives 0, which the store reads as
     * unsaved.
     */
    static final class HistoryComicIdGetter implements IdGetter<HistoryComic> {
        @Override
        public long getId(HistoryComic object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    /**
     * Literal copy of __ENTITY_NAME.
     */
    @Override
    public String getEntityName() {
        return "HistoryComic";
    }
}
