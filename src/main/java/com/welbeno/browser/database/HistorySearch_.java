/*
 * Metadata for HistorySearch: entity id 6, its names, an id Property and a String name Property,
 * the ID getter and the cursor factory. __INSTANCE is declared before the two Properties because
 * static fields initialise in order and each Property takes it as owner. getEntityId and
 * getEntityName return literals that repeat __ENTITY_ID and __ENTITY_NAME.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "HistorySearch". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HistorySearch_ implements EntityInfo<HistorySearch> {

    public static final String __DB_NAME = "HistorySearch";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "HistorySearch";

    public static final Class<HistorySearch> __ENTITY_CLASS = HistorySearch.class;

    public static final CursorFactory<HistorySearch> __CURSOR_FACTORY = new HistorySearchCursor.Factory();

    /**
     * Package-private so that HistorySearchCursor shares it for getId.
     */
    static final HistorySearchIdGetter __ID_GETTER = new HistorySearchIdGetter();

    public static final HistorySearch_ __INSTANCE = new HistorySearch_();

    /**
     * Ordinal 0, property id 1 and the ID flag make this the ID property.
     */
    public static final Property<HistorySearch> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * HistorySearchCursor caches property id 2 as __ID_name.
     */
    public static final Property<HistorySearch> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    @SuppressWarnings("unchecked")
    public static final Property<HistorySearch>[] __ALL_PROPERTIES = new Property[]{
            id,
            name
    };

    public static final Property<HistorySearch> __ID_PROPERTY = id;

    @Override
    public Class<HistorySearch> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<HistorySearch>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistorySearch> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistorySearch> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistorySearch> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public field directly. A null id gives 0, which the store treats as unsaved.
     */
    static final class HistorySearchIdGetter implements IdGetter<HistorySearch> {
        @Override
        public long getId(HistorySearch object) {
            Long id = object.id;
            return id != null ? id : 0;
        }
    }

    @Override
    public int getEntityId() {
        // Must stay equal to __ENTITY_ID.
        return 6;
    }

    @Override
    public String getEntityName() {
        return "HistorySearch";
    }
}
