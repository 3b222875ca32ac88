/*
 * Describes the stored Source entity to ObjectBox: its database and entity names, its numeric
 * entity id, one Property descriptor per stored field, and the cursor factory and id getter used
 * for it. The singleton __INSTANCE is built before anything that needs it and is passed into every
 * Property, which ties each descriptor back to this metadata object. The descriptors are then
 * gathered into __ALL_PROPERTIES in ordinal order, and the id descriptor is also exposed on its
 * own. Each overridden EntityInfo method only returns one of these static values, so the class
 * holds no per-call state.
 */
package com.welbeno.browser.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Beyond its static constants the class has no fields, and every getter returns the same shared
 * object on each call.
 */
public final class Source_ implements EntityInfo<Source> {

    // Leave initializer at the top for access by other static Properties.
    public static final String __DB_NAME = "Source";
    /**
     * Numeric entity id returned by getEntityId. Type_ uses 13 for its entity, so each entity has
     * its own number, separate from its name.
     */
    public static final int __ENTITY_ID = 8;
    /**
     * Holds the same text as __DB_NAME, but getEntityName and getDbName read separate constants,
     * so the two can be changed independently.
     */
    public static final String __ENTITY_NAME = "Source";
    /**
     * Class object returned by getEntityClass, typed so callers get Class<Source> without a cast.
     */
    public static final Class<Source> __ENTITY_CLASS = Source.class;

    /**
     * Created once when the class loads and returned unchanged by getCursorFactory on every call.
     */
    public static final CursorFactory<Source> __CURSOR_FACTORY = new SourceCursor.Factory();

    /**
     * Package-private and shared, and returned by getIdGetter; TypeCursor reads Type_.__ID_GETTER
     * directly in the same way.
     */
    @SuppressWarnings("unused")
    static final SourceIdGetter __ID_GETTER = new SourceIdGetter();
    /**
     * Must be assigned before the Property fields below. Static fields initialise in textual
     * order, so a Property declared above this line would receive null as its entity info.
     */
    public static final Source_ __INSTANCE = new Source_();

    /**
     * The arguments are the entity info, the ordinal (the position in __ALL_PROPERTIES), the
     * property id, the Java type and the field name. The id property also passes true to flag
     * itself as the id, plus its database name. Here the ordinal is 0 and the property id is 1.
     */
    public static final Property<Source> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public static final Property<Source> type = new Property<>(__INSTANCE, 1, 2, String.class, "type");
    /**
     * Ordinal and property id are independent: userAgent sits at ordinal 2 but has property id 66,
     * so neither number can be derived from the other.
     */
    public static final Property<Source> userAgent = new Property<>(__INSTANCE, 2, 66, String.class, "userAgent");
    public static final Property<Source> iconUrl = new Property<>(__INSTANCE, 3, 67, String.class, "iconUrl");
    public static final Property<Source> readType = new Property<>(__INSTANCE, 4, 65, String.class, "readType");
    /**
     * desc has ordinal 5 but property id 64, lower than userAgent's 66, which is declared before
     * it; property ids do not follow declaration order.
     */
    public static final Property<Source> desc = new Property<>(__INSTANCE, 5, 64, String.class, "desc");
    public static final Property<Source> name = new Property<>(__INSTANCE, 6, 3, String.class, "name");
    public static final Property<Source> baseUrl = new Property<>(__INSTANCE, 7, 4, String.class, "baseUrl");
    public static final Property<Source> searchUrl = new Property<>(__INSTANCE, 8, 5, String.class, "searchUrl");
    public static final Property<Source> charSet = new Property<>(__INSTANCE, 9, 6, String.class, "charSet");
    /**
     * boolean.class describes a primitive field, which can never be null, unlike the String
     * properties around it.
     */
    public static final Property<Source> enable = new Property<>(__INSTANCE, 10, 7, boolean.class, "enable");
    /**
     * Ordinal 11, property id 30; the id jumps from 7 on the previous line, so gaps in the ids are
     * normal here.
     */
    public static final Property<Source> chapterSortDesc = new Property<>(__INSTANCE, 11, 30, boolean.class, "chapterSortDesc");
    public static final Property<Source> imageHeaders = new Property<>(__INSTANCE, 12, 31, String.class, "imageHeaders");
    public static final Property<Source> method = new Property<>(__INSTANCE, 13, 9, String.class, "method");
    public static final Property<Source> searchKey = new Property<>(__INSTANCE, 14, 32, String.class, "searchKey");
    public static final Property<Source> searchInfoList = new Property<>(__INSTANCE, 15, 10, String.class, "searchInfoList");
    public static final Property<Source> searchInfoCid = new Property<>(__INSTANCE, 16, 11, String.class, "searchInfoCid");
    public static final Property<Source> searchInfoName = new Property<>(__INSTANCE, 17, 12, String.class, "searchInfoName");
    public static final Property<Source> searchInfoCover = new Property<>(__INSTANCE, 18, 13, String.class, "searchInfoCover");
    public static final Property<Source> searchInfoAuthor = new Property<>(__INSTANCE, 19, 14, String.class, "searchInfoAuthor");
    public static final Property<Source> searchInfoUpdateChapter = new Property<>(__INSTANCE, 20, 15, String.class, "searchInfoUpdateChapter");
    public static final Property<Source> searchInfoComicPath = new Property<>(__INSTANCE, 21, 16, String.class, "searchInfoComicPath");
    public static final Property<Source> parseInfoName = new Property<>(__INSTANCE, 22, 17, String.class, "parseInfoName");
    public static final Property<Source> parseInfoCover = new Property<>(__INSTANCE, 23, 18, String.class, "parseInfoCover");
    public static final Property<Source> parseInfoIntro = new Property<>(__INSTANCE, 24, 19, String.class, "parseInfoIntro");
    public static final Property<Source> parseInfoAuthor = new Property<>(__INSTANCE, 25, 20, String.class, "parseInfoAuthor");
    public static final Property<Source> parseInfoUpdateChapter = new Property<>(__INSTANCE, 26, 21, String.class, "parseInfoUpdateChapter");
    public static final Property<Source> parseInfoUpdateTime = new Property<>(__INSTANCE, 27, 22, String.class, "parseInfoUpdateTime");
    public static final Property<Source> parseChapterList = new Property<>(__INSTANCE, 28, 23, String.class, "parseChapterList");
    /**
     * chapterPath2 carries id 33 and sits between parseChapterList (id 23) and parseChapterList2
     * (id 24), so reordering fields changes only ordinals and never the ids.
     */
    public static final Property<Source> chapterPath2 = new Property<>(__INSTANCE, 29, 33, String.class, "chapterPath2");
    public static final Property<Source> parseChapterList2 = new Property<>(__INSTANCE, 30, 24, String.class, "parseChapterList2");
    public static final Property<Source> parseChapterPath2 = new Property<>(__INSTANCE, 31, 34, String.class, "parseChapterPath2");
    public static final Property<Source> parseChapterName2 = new Property<>(__INSTANCE, 32, 35, String.class, "parseChapterName2");
    public static final Property<Source> parseChapterPath = new Property<>(__INSTANCE, 33, 25, String.class, "parseChapterPath");
    public static final Property<Source> parseChapterName = new Property<>(__INSTANCE, 34, 26, String.class, "parseChapterName");
    /**
     * Primitive boolean like enable, so it always has a value, false when never set.
     */
    public static final Property<Source> webViewParse = new Property<>(__INSTANCE, 35, 36, boolean.class, "webViewParse");
    public static final Property<Source> webViewParseJs = new Property<>(__INSTANCE, 36, 37, String.class, "webViewParseJs");
    public static final Property<Source> parseImageList = new Property<>(__INSTANCE, 37, 27, String.class, "parseImageList");
    public static final Property<Source> paresImageDomain = new Property<>(__INSTANCE, 38, 28, String.class, "paresImageDomain");
    public static final Property<Source> paresImageDomainReplace = new Property<>(__INSTANCE, 39, 29, String.class, "paresImageDomainReplace");
    public static final Property<Source> saveAndLoad = new Property<>(__INSTANCE, 40, 38, boolean.class, "saveAndLoad");
    public static final Property<Source> saveAndLoadForComic = new Property<>(__INSTANCE, 41, 40, boolean.class, "saveAndLoadForComic");
    public static final Property<Source> notMatchComicName = new Property<>(__INSTANCE, 42, 39, boolean.class, "notMatchComicName");
    public static final Property<Source> typeUrl = new Property<>(__INSTANCE, 43, 41, String.class, "typeUrl");
    public static final Property<Source> parseTypeList = new Property<>(__INSTANCE, 44, 42, String.class, "parseTypeList");
    /**
     * The only int property of this entity; like the booleans it cannot be null and defaults to 0.
     */
    public static final Property<Source> parseTypeStart = new Property<>(__INSTANCE, 45, 43, int.class, "parseTypeStart");
    public static final Property<Source> parseTypeName = new Property<>(__INSTANCE, 46, 44, String.class, "parseTypeName");
    public static final Property<Source> parseTypeUrl = new Property<>(__INSTANCE, 47, 45, String.class, "parseTypeUrl");
    public static final Property<Source> firstPageUrl = new Property<>(__INSTANCE, 48, 46, String.class, "firstPageUrl");
    public static final Property<Source> pageUrl = new Property<>(__INSTANCE, 49, 47, String.class, "pageUrl");
    public static final Property<Source> typeInfoList = new Property<>(__INSTANCE, 50, 51, String.class, "typeInfoList");
    public static final Property<Source> typeInfoCid = new Property<>(__INSTANCE, 51, 52, String.class, "typeInfoCid");
    public static final Property<Source> typeInfoName = new Property<>(__INSTANCE, 52, 53, String.class, "typeInfoName");
    public static final Property<Source> typeInfoCover = new Property<>(__INSTANCE, 53, 54, String.class, "typeInfoCover");
    public static final Property<Source> typeInfoAuthor = new Property<>(__INSTANCE, 54, 55, String.class, "typeInfoAuthor");
    public static final Property<Source> typeInfoUpdateChapter = new Property<>(__INSTANCE, 55, 56, String.class, "typeInfoUpdateChapter");
    public static final Property<Source> typeInfoComicPath = new Property<>(__INSTANCE, 56, 57, String.class, "typeInfoComicPath");
    public static final Property<Source> ajaxPageUrl = new Property<>(__INSTANCE, 57, 58, String.class, "ajaxPageUrl");
    public static final Property<Source> ajaxTypeInfoCid = new Property<>(__INSTANCE, 58, 59, String.class, "ajaxTypeInfoCid");
    public static final Property<Source> ajaxTypeInfoName = new Property<>(__INSTANCE, 59, 60, String.class, "ajaxTypeInfoName");
    public static final Property<Source> ajaxTypeInfoCover = new Property<>(__INSTANCE, 60, 61, String.class, "ajaxTypeInfoCover");
    public static final Property<Source> ajaxTypeInfoComicPath = new Property<>(__INSTANCE, 61, 62, String.class, "ajaxTypeInfoComicPath");
    /**
     * The last property, with ordinal 62, so the ordinals run from 0 to 62 with no gaps and the
     * array below has 63 entries.
     */
    public static final Property<Source> isRecommend = new Property<>(__INSTANCE, 62, 63, boolean.class, "isRecommend");

    /**
     * Unchecked because Java cannot create a generic array of Property<Source> directly, so a raw
     * Property[] is assigned. Entries appear in ordinal order, so element n is the property whose
     * ordinal argument is n; for example, element 2 is userAgent.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Source>[] __ALL_PROPERTIES = new Property[]{
        id,
        type,
        userAgent,
        iconUrl,
        readType,
        desc,
        name,
        baseUrl,
        searchUrl,
        charSet,
        enable,
        chapterSortDesc,
        imageHeaders,
        method,
        searchKey,
        searchInfoList,
        searchInfoCid,
        searchInfoName,
        searchInfoCover,
        searchInfoAuthor,
        searchInfoUpdateChapter,
        searchInfoComicPath,
        parseInfoName,
        parseInfoCover,
        parseInfoIntro,
        parseInfoAuthor,
        parseInfoUpdateChapter,
        parseInfoUpdateTime,
        parseChapterList,
        chapterPath2,
        parseChapterList2,
        parseChapterPath2,
        parseChapterName2,
        parseChapterPath,
        parseChapterName,
        webViewParse,
        webViewParseJs,
        parseImageList,
        paresImageDomain,
        paresImageDomainReplace,
        saveAndLoad,
        saveAndLoadForComic,
        notMatchComicName,
        typeUrl,
        parseTypeList,
        parseTypeStart,
        parseTypeName,
        parseTypeUrl,
        firstPageUrl,
        pageUrl,
        typeInfoList,
        typeInfoCid,
        typeInfoName,
        typeInfoCover,
        typeInfoAuthor,
        typeInfoUpdateChapter,
        typeInfoComicPath,
        ajaxPageUrl,
        ajaxTypeInfoCid,
        ajaxTypeInfoName,
        ajaxTypeInfoCover,
        ajaxTypeInfoComicPath,
        isRecommend
    };

    /**
     * Alias of id, so getIdProperty can return the id descriptor without searching
     * __ALL_PROPERTIES.
     */
    public static final Property<Source> __ID_PROPERTY = id;

    @Override
    public Class<Source> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Source>[] getAllProperties() {
        // Hands back the shared static array itself on every call; no copy is made.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Source> getIdProperty() {
        // Always the same object as the id field above.
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Source> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Source> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Returns "Source", the same text as getEntityName, but read from its own constant.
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
     * Reads the public id field directly rather than through an accessor, whereas Type_'s getter
     * calls getId.
     */
    static final class SourceIdGetter implements IdGetter<Source> {
        @Override
        public long getId(Source object) {
            Long id = object.id;
            // Unboxing a null Long would throw a NullPointerException, so null is mapped to 0. For
            // example, a Source whose id is null yields 0, and one with id 42 yields 42.
            return id != null ? id : 0;
        }
    }

}
