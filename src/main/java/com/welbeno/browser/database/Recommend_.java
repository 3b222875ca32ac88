/*
 * Describes the Recommend entity to the store: entity id 12, five properties, the id getter and
 * the cursor factory. Each is exposed both as a static field and through the EntityInfo getters.
 * RecommendCursor reads the id getter and property ids from here, and QueryBuilder code can refer
 * to the Property fields.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Recommend". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Recommend_ implements EntityInfo<Recommend> {

    public static final Class<Recommend> __ENTITY_CLASS = Recommend.class;

    public static final String __DB_NAME = "Recommend";

    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "Recommend";

    public static final CursorFactory<Recommend> __CURSOR_FACTORY = new RecommendCursor.Factory();

    @SuppressWarnings("unused")
    static final RecommendIdGetter __ID_GETTER = new RecommendIdGetter();

    /**
     * Must stay above the Property fields: static fields initialise in textual order and each
     * Property is built with __INSTANCE, so declared after them it would still be null.
     */
    public final static Recommend_ __INSTANCE = new Recommend_();

    /**
     * Ordinal 0 and property id 1; the true argument marks it as the id property, which
     * __ID_PROPERTY also points to.
     */
    public final static Property<Recommend> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * Ordinal 1 equals its position in __ALL_PROPERTIES, and id 2 equals the name property id in
     * the Recommend model. cover, typeName and summary follow the same pattern up to ordinal 4 and
     * id 5.
     */
    public final static Property<Recommend> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public final static Property<Recommend> cover = new Property<>(__INSTANCE, 2, 3, String.class, "cover");

    public final static Property<Recommend> typeName = new Property<>(__INSTANCE, 3, 4, String.class, "typeName");

    public final static Property<Recommend> summary = new Property<>(__INSTANCE, 4, 5, String.class, "summary");

    /**
     * Listed in ordinal order, so each property's index in this array equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Recommend>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            cover,
            typeName,
            summary
    };

    @SuppressWarnings("unchecked")
    public final static Property<Recommend> __ID_PROPERTY = id;

    @Override
    public Class<Recommend> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Recommend>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Recommend> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Recommend> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Recommend> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    static final class RecommendIdGetter implements IdGetter<Recommend> {
        @Override
        public long getId(Recommend object) {
            // A null id reads as 0, the same value RecommendCursor.put sends for an object that
            // has no id yet.
            return object.id != null ? object.id : 0;
        }
    }

}
