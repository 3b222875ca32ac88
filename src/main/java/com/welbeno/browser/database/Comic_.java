/*
 * Describes the Comic entity to ObjectBox: its names, entity id 4, one Property per field, which
 * property is the ID, how to read an ID and which factory opens a cursor. The Property objects
 * also serve as query references and give ComicCursor its property ids. Static fields initialise
 * top-down, so __INSTANCE is created before the Property fields that take it as owner. Moving it
 * below them would hand them null.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Comic". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Comic_ implements EntityInfo<Comic> {

    public static final String __DB_NAME = "Comic";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "Comic";

    public static final Class<Comic> __ENTITY_CLASS = Comic.class;

    public static final CursorFactory<Comic> __CURSOR_FACTORY = new ComicCursor.Factory();

    /**
     * Package-private so that ComicCursor can reuse this same getter.
     */
    static final ComicIdGetter __ID_GETTER = new ComicIdGetter();

    public static final Comic_ __INSTANCE = new Comic_();

    /**
     * The arguments are owner, ordinal (the position in __ALL_PROPERTIES), property id, type,
     * field name, the ID flag and the database name. Ordinal 0 with id 1 marks the ID field, and
     * every later property keeps its id equal to its ordinal plus one.
     */
    public static final Property<Comic> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * ComicCursor caches this id as __ID_sourceType, so changing it changes where put writes the
     * value.
     */
    public static final Property<Comic> sourceType = new Property<>(__INSTANCE, 1, 2, String.class, "sourceType");

    public static final Property<Comic> sourceName = new Property<>(__INSTANCE, 2, 3, String.class, "sourceName");

    public static final Property<Comic> comicId = new Property<>(__INSTANCE, 3, 4, String.class, "comicId");

    public static final Property<Comic> comicName = new Property<>(__INSTANCE, 4, 5, String.class, "comicName");

    public static final Property<Comic> comicCover = new Property<>(__INSTANCE, 5, 6, String.class, "comicCover");

    public static final Property<Comic> comicAuthor = new Property<>(__INSTANCE, 6, 7, String.class, "comicAuthor");

    public static final Property<Comic> comicUpdateChapterName = new Property<>(__INSTANCE, 7, 8, String.class, "comicUpdateChapterName");

    public static final Property<Comic> comicUpdateTime = new Property<>(__INSTANCE, 8, 9, String.class, "comicUpdateTime");

    public static final Property<Comic> comicPath = new Property<>(__INSTANCE, 9, 10, String.class, "comicPath");

    public static final Property<Comic> comicIntro = new Property<>(__INSTANCE, 10, 11, String.class, "comicIntro");

    /**
     * Listed in ordinal order 0 to 10. The unchecked cast is needed because Java cannot create a
     * generic array directly.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Comic>[] __ALL_PROPERTIES = new Property[]{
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
            comicIntro
    };

    public static final Property<Comic> __ID_PROPERTY = id;

    @Override
    public Class<Comic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Comic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Comic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Comic> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Comic> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Maps a null id to 0, which the store reads as an object not yet stored.
     */
    static final class ComicIdGetter implements IdGetter<Comic> {
        @Override
        public long getId(Comic object) {
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

    /**
     * Returns the same literal as __ENTITY_ID, so the two must change together.
     */
    @Override
    public int getEntityId() {
        return 4;
    }
}
