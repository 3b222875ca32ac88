/*
 * Describes the HotSearch entity to the store: entity id 9, its two properties, the id getter and
 * the cursor factory. Each is exposed both as a static field and through the EntityInfo getters,
 * which the store and HotSearchCursor read.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "HotSearch". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HotSearch_ implements EntityInfo<HotSearch> {

    public static final Class<HotSearch> __ENTITY_CLASS = HotSearch.class;

    public static final String __DB_NAME = "HotSearch";

    public static final int __ENTITY_ID = 9;

    public static final String __ENTITY_NAME = "HotSearch";

    public static final CursorFactory<HotSearch> __CURSOR_FACTORY = new HotSearchCursor.Factory();

    @SuppressWarnings("unused")
    static final HotSearchIdGetter __ID_GETTER = new HotSearchIdGetter();

    /**
     * Must stay above the Property fields: static fields initialise in textual order and each
     * Property is built with __INSTANCE, so declared after them it would still be null.
     */
    public final static HotSearch_ __INSTANCE = new HotSearch_();

    /**
     * Ordinal 0 and property id 1, matching the id property in the HotSearch model; the true
     * argument marks it as the id property.
     */
    public final static Property<HotSearch> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public final static Property<HotSearch> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    @SuppressWarnings("unchecked")
    public final static Property<HotSearch>[] __ALL_PROPERTIES = new Property[]{
            id,
            name
    };

    @SuppressWarnings("unchecked")
    public final static Property<HotSearch> __ID_PROPERTY = id;

    @Override
    public Class<HotSearch> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<HotSearch>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HotSearch> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HotSearch> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HotSearch> getCursorFactory() {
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

    static final class HotSearchIdGetter implements IdGetter<HotSearch> {
        @Override
        public long getId(HotSearch object) {
            // A null id reads as 0, the same value HotSearchCursor.put sends for an object that
            // has no id yet.
            return object.id != null ? object.id : 0;
        }
    }

}
