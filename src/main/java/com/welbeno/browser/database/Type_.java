/*
 * Supplies ObjectBox with the metadata for Type: its names, entity id 13, and one Property
 * descriptor per field. Each descriptor is built from the shared __INSTANCE, an ordinal, a
 * property id, a Java type and a field name. TypeCursor reads the descriptors' id values and
 * __ID_GETTER when storing, and each EntityInfo getter returns one of these static values
 * unchanged.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Type". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Type_ implements EntityInfo<Type> {

// Leave initializer at the top for access by other static Properties.
    public static final String __DB_NAME = "Type";
    /**
     * Differs from Source_'s 8, so each entity has its own numeric id.
     */
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "Type";
    public static final Class<Type> __ENTITY_CLASS = Type.class;

    /**
     * Builds TypeCursor instances; a single shared factory is kept and returned by
     * getCursorFactory.
     */
    public static final CursorFactory<Type> __CURSOR_FACTORY = new TypeCursor.Factory();

    @SuppressWarnings("unused")
    static final TypeIdGetter __ID_GETTER = new TypeIdGetter();
    /**
     * Has to come before the Property fields, because static initialisers run top to bottom and
     * each Property below receives this instance; declared any later, they would receive null.
     */
    public static final Type_ __INSTANCE = new Type_();

    /**
     * Ordinal 0 and property id 1; the true argument and the trailing "id" mark this as the id
     * property and give its database name.
     */
    public static final Property<Type> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    /**
     * domain has ordinal 1 but property id 13, the highest here, so TypeCursor tags domain values
     * with 13. Ordinals follow the field order in Type, while property ids do not.
     */
    public static final Property<Type> domain = new Property<>(__INSTANCE, 1, 13, String.class, "domain");
    public static final Property<Type> typeUrl = new Property<>(__INSTANCE, 2, 2, String.class, "typeUrl");
    public static final Property<Type> charSet = new Property<>(__INSTANCE, 3, 11, String.class, "charSet");
    public static final Property<Type> parseTypeList = new Property<>(__INSTANCE, 4, 3, String.class, "parseTypeList");
    /**
     * The only int property; its id 12 is what TypeCursor passes next to the parseTypeStart value
     * in its final collect call.
     */
    public static final Property<Type> parseTypeStart = new Property<>(__INSTANCE, 5, 12, int.class, "parseTypeStart");
    public static final Property<Type> parseTypeName = new Property<>(__INSTANCE, 6, 4, String.class, "parseTypeName");
    public static final Property<Type> parseTypeUrl = new Property<>(__INSTANCE, 7, 5, String.class, "parseTypeUrl");
    public static final Property<Type> firstPageUrl = new Property<>(__INSTANCE, 8, 6, String.class, "firstPageUrl");
    public static final Property<Type> pageUrl = new Property<>(__INSTANCE, 9, 7, String.class, "pageUrl");
    public static final Property<Type> parseComicList = new Property<>(__INSTANCE, 10, 8, String.class, "parseComicList");
    public static final Property<Type> parseComicCover = new Property<>(__INSTANCE, 11, 9, String.class, "parseComicCover");
    public static final Property<Type> parseComicName = new Property<>(__INSTANCE, 12, 10, String.class, "parseComicName");

    /**
     * Raw array assigned to a generic array type, which is why the warning is suppressed. It has
     * 13 entries in ordinal order, 0 to 12, so element 5 is parseTypeStart.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Type>[] __ALL_PROPERTIES = new Property[]{
        id,
        domain,
        typeUrl,
        charSet,
        parseTypeList,
        parseTypeStart,
        parseTypeName,
        parseTypeUrl,
        firstPageUrl,
        pageUrl,
        parseComicList,
        parseComicCover,
        parseComicName
    };

    /**
     * Same object as id, returned by getIdProperty.
     */
    public static final Property<Type> __ID_PROPERTY = id;

    @Override
    public Class<Type> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Type>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Type> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Type> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Type> getCursorFactory() {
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

    /**
     * Reads the id through getId, unlike SourceIdGetter, which reads the field.
     */
    static final class TypeIdGetter implements IdGetter<Type> {
        @Override
        public long getId(Type object) {
            Long id = object.getId();
            // Maps null to 0 so unboxing cannot throw: a Type with id null gives 0, and one with
            // id 7 gives 7.
            return id != null ? id : 0;
        }
    }

}
