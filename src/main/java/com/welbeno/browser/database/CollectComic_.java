/*
 * Describes the CollectComic entity to ObjectBox: its names, entity id, class, the fourteen
 * Property objects used to build queries, the id getter and the cursor factory. Each interface
 * method just returns one of these static fields. CollectComicCursor reads its property ids and id
 * getter from here, so a property id changed here changes which stored property the cursor writes.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * All properties as static members for queries.
 */
public final class CollectComic_ implements EntityInfo<CollectComic> {
    public static final String __DB_NAME = "CollectComic";

    /**
     * Entity id in the store model; getEntityId returns it.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "CollectComic";

    public static final Class<CollectComic> __ENTITY_CLASS = CollectComic.class;

    /**
     * Factory instance that ObjectBox uses to create a CollectComicCursor for a transaction.
     */
    public static final CursorFactory<CollectComic> __CURSOR_FACTORY = new CollectComicCursor.Factory();

    static final CollectComicIdGetter __ID_GETTER = new CollectComicIdGetter();

    /**
     * This must sit above the Property fields. Static fields initialize in textual order, and each
     * Property receives this instance, which would be null if it were declared later.
     */
    public final static CollectComic_ __INSTANCE = new CollectComic_();

    /** 主键id. */
    public final static Property<CollectComic> id =
            new Property<CollectComic>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /** 漫画来源. */
    public final static Property<CollectComic> sourceType =
            new Property<>(__INSTANCE, 1, 2, String.class, "sourceType");

    /** 漫画来源名字. */
    public final static Property<CollectComic> sourceName =
            new Property<>(__INSTANCE, 2, 3, String.class, "sourceName");

    /** 漫画id. */
    public final static Property<CollectComic> comicId =
            new Property<>(__INSTANCE, 3, 4, String.class, "comicId");

    /** 漫画名字. */
    public final static Property<CollectComic> comicName =
            new Property<>(__INSTANCE, 4, 5, String.class, "comicName");

    /** 漫画封面. */
    public final static Property<CollectComic> comicCover =
            new Property<>(__INSTANCE, 5, 6, String.class, "comicCover");

    /** 漫画作者. */
    public final static Property<CollectComic> comicAuthor =
            new Property<>(__INSTANCE, 6, 7, String.class, "comicAuthor");

    /** 漫画最新章节. */
    public final static Property<CollectComic> comicUpdateChapterName =
            new Property<>(__INSTANCE, 7, 8, String.class, "comicUpdateChapterName");

    /** 漫画更新时间. */
    public final static Property<CollectComic> comicUpdateTime =
            new Property<>(__INSTANCE, 8, 9, String.class, "comicUpdateTime");

    /** 漫画路径. */
    public final static Property<CollectComic> comicPath =
            new Property<>(__INSTANCE, 9, 10, String.class, "comicPath");

    /** 漫画简介. */
    public final static Property<CollectComic> comicIntro =
            new Property<>(__INSTANCE, 10, 11, String.class, "comicIntro");

    /** 收藏时间. */
    public final static Property<CollectComic> createTime =
            new Property<CollectComic>(__INSTANCE, 11, 12, Long.class, "createTime");

    /** 漫画章节数量. */
    public final static Property<CollectComic> chapterCount =
            new Property<CollectComic>(__INSTANCE, 12, 14, int.class, "chapterCount");

    /** 是否阅读过. */
    public final static Property<CollectComic> isRead =
            new Property<>(__INSTANCE, 13, 13, Boolean.class, "isRead");

    /**
     * Entries follow ordinal order, the second Property argument, not the property id. For
     * example, chapterCount has ordinal 12 but id 14, and isRead has ordinal 13 and id 13. The
     * array must come after the fields it lists, or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<CollectComic>[] __ALL_PROPERTIES = new Property[]{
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
            createTime,
            chapterCount,
            isRead
    };

    /**
     * id is the only Property built with the id flag set, so it is the one returned as the id
     * property.
     */
    public final static Property<CollectComic> __ID_PROPERTY = id;

    @Override
    public Class<CollectComic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME; }

    @Override
    public Property<CollectComic>[] getAllProperties() {
        return __ALL_PROPERTIES; }

    @Override
    public Property<CollectComic> getIdProperty() {
        return __ID_PROPERTY; }

    @Override
    public int getEntityId() {
        return __ENTITY_ID; }

    @Override
    public IdGetter<CollectComic> getIdGetter() {
        return __ID_GETTER; }

    @Override
    public CursorFactory<CollectComic> getCursorFactory() {
        return __CURSOR_FACTORY; }

    @Override
    public String getDbName() {
        return __DB_NAME; }

    /**
     * Turns the boxed id into the long ObjectBox expects; a null id becomes 0, the value put also
     * sends for a new object.
     */
    static final class CollectComicIdGetter implements IdGetter<CollectComic> {
        @Override
        public long getId(CollectComic object) {
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

}
