/*
 * Describes the Chapter entity to ObjectBox: its names, entity id, class, the six Property objects
 * used to build queries, the id getter and the cursor factory. Every interface method returns one
 * of these static fields. ChapterCursor reads the property ids and the id getter from here, so
 * changing an id in a Property changes which stored property the cursor writes.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * All properties as static members for queries.
 */
public final class Chapter_ implements EntityInfo<Chapter> {
    public static final String __DB_NAME = "Chapter";

    /**
     * Entity id in the store model; getEntityId returns it.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "Chapter";

    public static final Class<Chapter> __ENTITY_CLASS = Chapter.class;

    public static final CursorFactory<Chapter> __CURSOR_FACTORY = new ChapterCursor.Factory();

    static final ChapterIdGetter __ID_GETTER = new ChapterIdGetter();

    /**
     * This has to precede the Property fields. Static initializers run top to bottom, and a
     * Property built before this line would be handed a null entity.
     */
    public final static Chapter_ __INSTANCE = new Chapter_();

    /**
     * 主键id.
     */
    public final static Property<Chapter> id =
            new Property<Chapter>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * 漫画来源.
     */
    public final static Property<Chapter> sourceType =
            new Property<>(__INSTANCE, 1, 2, String.class, "sourceType");

    /**
     * 漫画id.
     */
    public final static Property<Chapter> comicId =
            new Property<>(__INSTANCE, 2, 3, String.class, "comicId");

    /**
     * 章节id.
     */
    public final static Property<Chapter> chapterId =
            new Property<>(__INSTANCE, 3, 4, String.class, "chapterId");

    /**
     * 章节名字.
     */
    public final static Property<Chapter> chapterName =
            new Property<>(__INSTANCE, 4, 5, String.class, "chapterName");

    /**
     * 章节路径.
     */
    public final static Property<Chapter> chapterPath =
            new Property<>(__INSTANCE, 5, 6, String.class, "chapterPath");

    /**
     * Properties are listed by ordinal, the second constructor argument of each. The array is
     * declared after them so none of its entries are null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Chapter>[] __ALL_PROPERTIES = new Property[]{
            id,
            sourceType,
            comicId,
            chapterId,
            chapterName,
            chapterPath
    };

    /**
     * id is the only Property built with the id flag set and the database name "id", so it is the
     * one reported as the id property.
     */
    public final static Property<Chapter> __ID_PROPERTY = id;

    @Override
    public Class<Chapter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<Chapter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Chapter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<Chapter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Chapter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Converts the boxed id to the long ObjectBox expects; a null id becomes 0, matching what put
     * sends for a new object.
     */
    static final class ChapterIdGetter implements IdGetter<Chapter> {
        @Override
        public long getId(Chapter object) {
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

}
