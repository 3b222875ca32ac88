/*
 * Describes the ChapterImage entity to ObjectBox: its names, entity id, class, the six Property
 * objects used in queries, the id getter and the cursor factory. Each interface method only
 * returns one of these static fields. ChapterImageCursor reads its property ids and id getter from
 * here when it is loaded.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * All properties as static members for queries.
 */
public final class ChapterImage_ implements EntityInfo<ChapterImage> {
    public static final String __DB_NAME = "ChapterImage";

    /**
     * Entity id in the store model, handed out by getEntityId.
     */
    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "ChapterImage";

    public static final Class<ChapterImage> __ENTITY_CLASS = ChapterImage.class;

    public static final CursorFactory<ChapterImage> __CURSOR_FACTORY = new ChapterImageCursor.Factory();

    static final ChapterImageIdGetter __ID_GETTER = new ChapterImageIdGetter();

    /**
     * This must stay above the Property fields. Static fields initialize in textual order, and
     * each Property receives this instance, which would still be null if it were declared later.
     */
    public final static ChapterImage_ __INSTANCE = new ChapterImage_();

    /** Pictures id. */
    public final static Property<ChapterImage> id =
            new Property<ChapterImage>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /** 当前章节图片下标. */
    public final static Property<ChapterImage> index =
            new Property<>(__INSTANCE, 1, 2, int.class, "index");

    /** 当前章节图片大小. */
    public final static Property<ChapterImage> imageSize =
            new Property<>(__INSTANCE, 2, 3, int.class, "imageSize");

    /** 当前章节图片地址. */
    public final static Property<ChapterImage> imagePath =
            new Property<>(__INSTANCE, 3, 4, String.class, "imagePath");

    /** 图片所在章节的路径. */
    public final static Property<ChapterImage> chapterPath =
            new Property<>(__INSTANCE, 4, 5, String.class, "chapterPath");

    /** 图片所在章节的名字. */
    public final static Property<ChapterImage> chapterName =
            new Property<>(__INSTANCE, 5, 6, String.class, "chapterName");

    /**
     * Entries follow ordinal order, the second Property argument. The array must come after the
     * fields it lists, or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ChapterImage>[] __ALL_PROPERTIES = new Property[]{
            id,
            index,
            imageSize,
            imagePath,
            chapterPath,
            chapterName
    };

    public final static Property<ChapterImage> __ID_PROPERTY = id;

    @Override
    public Class<ChapterImage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME; }

    @Override
    public Property<ChapterImage>[] getAllProperties() {
        return __ALL_PROPERTIES; }

    @Override
    public Property<ChapterImage> getIdProperty() {
        return __ID_PROPERTY; }

    @Override
    public int getEntityId() {
        return __ENTITY_ID; }

    @Override
    public IdGetter<ChapterImage> getIdGetter() {
        return __ID_GETTER; }

    @Override
    public CursorFactory<ChapterImage> getCursorFactory() {
        return __CURSOR_FACTORY; }

    @Override
    public String getDbName() {
        return __DB_NAME; }

    /**
     * Gives ObjectBox the id as a long, reporting a null id as 0, the same value put sends for an
     * object that has no id yet.
     */
    static final class ChapterImageIdGetter implements IdGetter<ChapterImage> {
        @Override
        public long getId(ChapterImage object) {
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

}
