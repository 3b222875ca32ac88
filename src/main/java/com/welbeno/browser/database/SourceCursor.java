/*
 * Writes Source entities into an ObjectBox store through a native cursor handle. The constructor
 * binds that handle to Source_'s entity info. put() reads every field of the entity and streams
 * them into the handle in a fixed chain of collect calls: thirteen batches of four strings, then
 * one mixed batch with the last two strings plus the numeric and boolean fields, then a closing
 * batch that carries the object id. The closing call returns the stored id, and put() writes it
 * back into the entity. The property-id constants are read once from Source_ and shared by every
 * put, and Factory lets ObjectBox build this cursor for each transaction.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor, 向 ObjectBox 提供 Source 类型相关的操作.
 * 平常应该用不到此类, 只是作为ObjectBox内部实现.
 *
 * 操作关系序列: Box <--> Cursor <--> EntityInfo
 * 数据关系序列: C数据库实例 <--> Cursor实例 <--> 实体类对象
 */
public final class SourceCursor extends Cursor<Source> {

    /** ID Getter. */
    private static final Source_.SourceIdGetter ID_GETTER = Source_.__ID_GETTER;

    /** field ID 常量, 与 EntityInfo 中一一对应. */
    private static final int __ID_type = Source_.type.id;
    /**
     * Each id is read from Source_ once, when the class loads, so put() does no metadata lookups.
     * If a property is renamed or removed in Source_, its constant here and its use in put() must
     * change together, or this class no longer compiles.
     */
    private static final int __ID_userAgent = Source_.userAgent.id;
    private static final int __ID_iconUrl = Source_.iconUrl.id;
    private static final int __ID_readType = Source_.readType.id;
    private static final int __ID_desc = Source_.desc.id;
    private static final int __ID_name = Source_.name.id;
    private static final int __ID_baseUrl = Source_.baseUrl.id;
    private static final int __ID_searchUrl = Source_.searchUrl.id;
    private static final int __ID_charSet = Source_.charSet.id;
    /**
     * enable, chapterSortDesc, webViewParse, saveAndLoad, saveAndLoadForComic, notMatchComicName
     * and isRecommend are booleans, unlike the strings around them. put() sends them in the last
     * two batches, converted to 1 or 0.
     */
    private static final int __ID_enable = Source_.enable.id;
    private static final int __ID_chapterSortDesc = Source_.chapterSortDesc.id;
    private static final int __ID_imageHeaders = Source_.imageHeaders.id;
    private static final int __ID_method = Source_.method.id;
    private static final int __ID_searchKey = Source_.searchKey.id;
    private static final int __ID_searchInfoList = Source_.searchInfoList.id;
    private static final int __ID_searchInfoCid = Source_.searchInfoCid.id;
    private static final int __ID_searchInfoName = Source_.searchInfoName.id;
    private static final int __ID_searchInfoCover = Source_.searchInfoCover.id;
    private static final int __ID_searchInfoAuthor = Source_.searchInfoAuthor.id;
    private static final int __ID_searchInfoUpdateChapter = Source_.searchInfoUpdateChapter.id;
    private static final int __ID_searchInfoComicPath = Source_.searchInfoComicPath.id;
    private static final int __ID_parseInfoName = Source_.parseInfoName.id;
    private static final int __ID_parseInfoCover = Source_.parseInfoCover.id;
    private static final int __ID_parseInfoIntro = Source_.parseInfoIntro.id;
    private static final int __ID_parseInfoAuthor = Source_.parseInfoAuthor.id;
    private static final int __ID_parseInfoUpdateChapter = Source_.parseInfoUpdateChapter.id;
    private static final int __ID_parseInfoUpdateTime = Source_.parseInfoUpdateTime.id;
    private static final int __ID_parseChapterList = Source_.parseChapterList.id;
    private static final int __ID_chapterPath2 = Source_.chapterPath2.id;
    private static final int __ID_parseChapterList2 = Source_.parseChapterList2.id;
    private static final int __ID_parseChapterPath2 = Source_.parseChapterPath2.id;
    private static final int __ID_parseChapterName2 = Source_.parseChapterName2.id;
    private static final int __ID_parseChapterPath = Source_.parseChapterPath.id;
    private static final int __ID_parseChapterName = Source_.parseChapterName.id;
    private static final int __ID_webViewParse = Source_.webViewParse.id;
    private static final int __ID_webViewParseJs = Source_.webViewParseJs.id;
    private static final int __ID_parseImageList = Source_.parseImageList.id;
    private static final int __ID_paresImageDomain = Source_.paresImageDomain.id;
    private static final int __ID_paresImageDomainReplace = Source_.paresImageDomainReplace.id;
    private static final int __ID_saveAndLoad = Source_.saveAndLoad.id;
    private static final int __ID_saveAndLoadForComic = Source_.saveAndLoadForComic.id;
    private static final int __ID_notMatchComicName = Source_.notMatchComicName.id;
    private static final int __ID_typeUrl = Source_.typeUrl.id;
    private static final int __ID_parseTypeList = Source_.parseTypeList.id;
    /**
     * parseTypeStart is the one field put() passes through without any conversion, as a number in
     * the mixed batch rather than with the strings.
     */
    private static final int __ID_parseTypeStart = Source_.parseTypeStart.id;
    private static final int __ID_parseTypeName = Source_.parseTypeName.id;
    private static final int __ID_parseTypeUrl = Source_.parseTypeUrl.id;
    private static final int __ID_firstPageUrl = Source_.firstPageUrl.id;
    private static final int __ID_pageUrl = Source_.pageUrl.id;
    private static final int __ID_typeInfoList = Source_.typeInfoList.id;
    private static final int __ID_typeInfoCid = Source_.typeInfoCid.id;
    private static final int __ID_typeInfoName = Source_.typeInfoName.id;
    private static final int __ID_typeInfoCover = Source_.typeInfoCover.id;
    private static final int __ID_typeInfoAuthor = Source_.typeInfoAuthor.id;
    private static final int __ID_typeInfoUpdateChapter = Source_.typeInfoUpdateChapter.id;
    private static final int __ID_typeInfoComicPath = Source_.typeInfoComicPath.id;
    private static final int __ID_ajaxPageUrl = Source_.ajaxPageUrl.id;
    private static final int __ID_ajaxTypeInfoCid = Source_.ajaxTypeInfoCid.id;
    private static final int __ID_ajaxTypeInfoName = Source_.ajaxTypeInfoName.id;
    private static final int __ID_ajaxTypeInfoCover = Source_.ajaxTypeInfoCover.id;
    private static final int __ID_ajaxTypeInfoComicPath = Source_.ajaxTypeInfoComicPath.id;
    /**
     * isRecommend and notMatchComicName are held back for the completing call, so they are the
     * last properties written by each put.
     */
    private static final int __ID_isRecommend = Source_.isRecommend.id;

    /**
     * 构造器.
     * @param tx 事务 Transaction 对象.
     * @param cursor 实体Cursor的地址.
     * @param boxStore BoxStore 对象.
     */
    public SourceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Source_.__INSTANCE supplies the entity info that ties this cursor to the Source type.
        // cursor is the native handle that every collect call in put() writes through.
        super(tx, cursor, Source_.__INSTANCE, boxStore);
    }

    /** 获取 对象ID. */
    @Override
    public final long getId(Source entity) {
        // Delegates to the getter cached from Source_ instead of reading the entity's field here.
        return ID_GETTER.getId(entity);
    }

    /** 实体转存. */
    @Override
    public final long put(Source entity) {
        // Each string is paired with its property id, or with 0 when the value is null, and a 0 id
        // makes the native collect skip that pair, so null strings are not written. For example, a
        // Source with name "A" and desc null sends __ID_name with "A" and 0 with null.
        String type = entity.type;
        int __id1 = type != null ? __ID_type : 0;
        String userAgent = entity.userAgent;
        int __id2 = userAgent != null ? __ID_userAgent : 0;
        String iconUrl = entity.iconUrl;
        int __id3 = iconUrl != null ? __ID_iconUrl : 0;
        String readType = entity.readType;
        int __id4 = readType != null ? __ID_readType : 0;
        // PUT_FLAG_FIRST opens the put on this cursor, so this must stay the first collect call in
        // put(). Its key is 0 because the object id is only given with the completing call.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id1, type, __id2, userAgent, __id3, iconUrl, __id4, readType
        );

        String desc = entity.desc;
        int __id5 = desc != null ? __ID_desc : 0;
        String name = entity.name;
        int __id6 = name != null ? __ID_name : 0;
        String baseUrl = entity.baseUrl;
        int __id7 = baseUrl != null ? __ID_baseUrl : 0;
        String searchUrl = entity.searchUrl;
        int __id8 = searchUrl != null ? __ID_searchUrl : 0;
        // Middle batches pass flags 0 and key 0; they only add properties to the put already
        // opened on cursor.
        collect400000(
                cursor, 0, 0,
                __id5, desc, __id6, name, __id7, baseUrl, __id8, searchUrl
        );

        String charSet = entity.charSet;
        int __id9 = charSet != null ? __ID_charSet : 0;
        String imageHeaders = entity.imageHeaders;
        int __id10 = imageHeaders != null ? __ID_imageHeaders : 0;
        String method = entity.method;
        int __id11 = method != null ? __ID_method : 0;
        String searchKey = entity.searchKey;
        int __id12 = searchKey != null ? __ID_searchKey : 0;
        // imageHeaders is sent here even though its constant is declared after the booleans.
        // Constant order does not matter, because every value travels with its own property id.
        collect400000(
                cursor, 0, 0,
                __id9, charSet, __id10, imageHeaders, __id11, method, __id12, searchKey
        );

        String searchInfoList = entity.searchInfoList;
        int __id13 = searchInfoList != null ? __ID_searchInfoList : 0;
        String searchInfoCid = entity.searchInfoCid;
        int __id14 = searchInfoCid != null ? __ID_searchInfoCid : 0;
        String searchInfoName = entity.searchInfoName;
        int __id15 = searchInfoName != null ? __ID_searchInfoName : 0;
        String searchInfoCover = entity.searchInfoCover;
        int __id16 = searchInfoCover != null ? __ID_searchInfoCover : 0;
        collect400000(
                cursor, 0, 0,
                __id13, searchInfoList, __id14, searchInfoCid, __id15, searchInfoName, __id16, searchInfoCover
        );

        String searchInfoAuthor = entity.searchInfoAuthor;
        int __id17 = searchInfoAuthor != null ? __ID_searchInfoAuthor : 0;
        String searchInfoUpdateChapter = entity.searchInfoUpdateChapter;
        int __id18 = searchInfoUpdateChapter != null ? __ID_searchInfoUpdateChapter : 0;
        String searchInfoComicPath = entity.searchInfoComicPath;
        int __id19 = searchInfoComicPath != null ? __ID_searchInfoComicPath : 0;
        // parseInfoName fills the fourth slot of a batch with three searchInfo fields. Grouping is
        // by position only, four per call, not by field family.
        String parseInfoName = entity.parseInfoName;
        int __id20 = parseInfoName != null ? __ID_parseInfoName : 0;
        collect400000(
                cursor, 0, 0,
                __id17, searchInfoAuthor, __id18, searchInfoUpdateChapter, __id19, searchInfoComicPath, __id20, parseInfoName
        );

        String parseInfoCover = entity.parseInfoCover;
        int __id21 = parseInfoCover != null ? __ID_parseInfoCover : 0;
        String parseInfoIntro = entity.parseInfoIntro;
        int __id22 = parseInfoIntro != null ? __ID_parseInfoIntro : 0;
        String parseInfoAuthor = entity.parseInfoAuthor;
        int __id23 = parseInfoAuthor != null ? __ID_parseInfoAuthor : 0;
        String parseInfoUpdateChapter = entity.parseInfoUpdateChapter;
        int __id24 = parseInfoUpdateChapter != null ? __ID_parseInfoUpdateChapter : 0;
        collect400000(
                cursor, 0, 0,
                __id21, parseInfoCover, __id22, parseInfoIntro, __id23, parseInfoAuthor, __id24, parseInfoUpdateChapter
        );

        String parseInfoUpdateTime = entity.parseInfoUpdateTime;
        int __id25 = parseInfoUpdateTime != null ? __ID_parseInfoUpdateTime : 0;
        String parseChapterList = entity.parseChapterList;
        int __id26 = parseChapterList != null ? __ID_parseChapterList : 0;
        String chapterPath2 = entity.chapterPath2;
        int __id27 = chapterPath2 != null ? __ID_chapterPath2 : 0;
        String parseChapterList2 = entity.parseChapterList2;
        int __id28 = parseChapterList2 != null ? __ID_parseChapterList2 : 0;
        collect400000(
                cursor, 0, 0,
                __id25, parseInfoUpdateTime, __id26, parseChapterList, __id27, chapterPath2, __id28, parseChapterList2
        );

        // The "2" chapter fields and the plain chapter fields are separate properties with
        // distinct ids, sent side by side in one batch.
        String parseChapterPath2 = entity.parseChapterPath2;
        int __id29 = parseChapterPath2 != null ? __ID_parseChapterPath2 : 0;
        String parseChapterName2 = entity.parseChapterName2;
        int __id30 = parseChapterName2 != null ? __ID_parseChapterName2 : 0;
        String parseChapterPath = entity.parseChapterPath;
        int __id31 = parseChapterPath != null ? __ID_parseChapterPath : 0;
        String parseChapterName = entity.parseChapterName;
        int __id32 = parseChapterName != null ? __ID_parseChapterName : 0;
        collect400000(
                cursor, 0, 0,
                __id29, parseChapterPath2, __id30, parseChapterName2, __id31, parseChapterPath, __id32, parseChapterName
        );

        // webViewParse is a boolean, so only its script string goes in this batch; the flag itself
        // is sent later as an int.
        String webViewParseJs = entity.webViewParseJs;
        int __id33 = webViewParseJs != null ? __ID_webViewParseJs : 0;
        String parseImageList = entity.parseImageList;
        int __id34 = parseImageList != null ? __ID_parseImageList : 0;
        String paresImageDomain = entity.paresImageDomain;
        int __id35 = paresImageDomain != null ? __ID_paresImageDomain : 0;
        String paresImageDomainReplace = entity.paresImageDomainReplace;
        int __id36 = paresImageDomainReplace != null ? __ID_paresImageDomainReplace : 0;
        collect400000(
                cursor, 0, 0,
                __id33, webViewParseJs, __id34, parseImageList, __id35, paresImageDomain, __id36, paresImageDomainReplace
        );

        // parseTypeStart is skipped in this string batch, which leaves parseTypeList,
        // parseTypeName and parseTypeUrl to share it with typeUrl.
        String typeUrl = entity.typeUrl;
        int __id37 = typeUrl != null ? __ID_typeUrl : 0;
        String parseTypeList = entity.parseTypeList;
        int __id38 = parseTypeList != null ? __ID_parseTypeList : 0;
        String parseTypeName = entity.parseTypeName;
        int __id39 = parseTypeName != null ? __ID_parseTypeName : 0;
        String parseTypeUrl = entity.parseTypeUrl;
        int __id40 = parseTypeUrl != null ? __ID_parseTypeUrl : 0;
        collect400000(
                cursor, 0, 0,
                __id37, typeUrl, __id38, parseTypeList, __id39, parseTypeName, __id40, parseTypeUrl
        );

        String firstPageUrl = entity.firstPageUrl;
        int __id41 = firstPageUrl != null ? __ID_firstPageUrl : 0;
        String pageUrl = entity.pageUrl;
        int __id42 = pageUrl != null ? __ID_pageUrl : 0;
        String typeInfoList = entity.typeInfoList;
        int __id43 = typeInfoList != null ? __ID_typeInfoList : 0;
        String typeInfoCid = entity.typeInfoCid;
        int __id44 = typeInfoCid != null ? __ID_typeInfoCid : 0;
        // This is one of the thirteen four-string batches. Each of them adds exactly four values,
        // null ones included, to the open put.
        collect400000(
                cursor, 0, 0,
                __id41, firstPageUrl, __id42, pageUrl, __id43, typeInfoList, __id44, typeInfoCid
        );

        String typeInfoName = entity.typeInfoName;
        int __id45 = typeInfoName != null ? __ID_typeInfoName : 0;
        String typeInfoCover = entity.typeInfoCover;
        int __id46 = typeInfoCover != null ? __ID_typeInfoCover : 0;
        String typeInfoAuthor = entity.typeInfoAuthor;
        int __id47 = typeInfoAuthor != null ? __ID_typeInfoAuthor : 0;
        String typeInfoUpdateChapter = entity.typeInfoUpdateChapter;
        int __id48 = typeInfoUpdateChapter != null ? __ID_typeInfoUpdateChapter : 0;
        collect400000(
                cursor, 0, 0,
                __id45, typeInfoName, __id46, typeInfoCover, __id47, typeInfoAuthor, __id48, typeInfoUpdateChapter
        );

        // typeInfoComicPath ends the typeInfo group but shares its batch with the first three ajax
        // fields, because batches are filled strictly four at a time.
        String typeInfoComicPath = entity.typeInfoComicPath;
        int __id49 = typeInfoComicPath != null ? __ID_typeInfoComicPath : 0;
        String ajaxPageUrl = entity.ajaxPageUrl;
        int __id50 = ajaxPageUrl != null ? __ID_ajaxPageUrl : 0;
        String ajaxTypeInfoCid = entity.ajaxTypeInfoCid;
        int __id51 = ajaxTypeInfoCid != null ? __ID_ajaxTypeInfoCid : 0;
        String ajaxTypeInfoName = entity.ajaxTypeInfoName;
        int __id52 = ajaxTypeInfoName != null ? __ID_ajaxTypeInfoName : 0;
        collect400000(
                cursor, 0, 0,
                __id49, typeInfoComicPath, __id50, ajaxPageUrl, __id51, ajaxTypeInfoCid, __id52, ajaxTypeInfoName
        );

        // The last two strings cannot fill a batch of four, so they ride in the mixed call below.
        String ajaxTypeInfoCover = entity.ajaxTypeInfoCover;
        int __id53 = ajaxTypeInfoCover != null ? __ID_ajaxTypeInfoCover : 0;
        String ajaxTypeInfoComicPath = entity.ajaxTypeInfoComicPath;
        int __id54 = ajaxTypeInfoComicPath != null ? __ID_ajaxTypeInfoComicPath : 0;
        // The mixed batch holds two strings, a slot passed as 0 and null, parseTypeStart and five
        // booleans. enable and chapterSortDesc go in as longs (true gives 1L), while webViewParse,
        // saveAndLoad and saveAndLoadForComic go in as ints (true gives 1). The trailing 0, 0
        // pairs fill slots with no property. Booleans, unlike null strings, are always written,
        // because their ids are never replaced by 0.
        collect313311(
                cursor, 0, 0,
                __id53, ajaxTypeInfoCover, __id54, ajaxTypeInfoComicPath, 0, null, 0, null,
                __ID_parseTypeStart, entity.parseTypeStart,
                __ID_enable, entity.enable ? 1L : 0L,
                __ID_chapterSortDesc, entity.chapterSortDesc ? 1L : 0L,
                __ID_webViewParse, entity.webViewParse ? 1 : 0,
                __ID_saveAndLoad, entity.saveAndLoad ? 1 : 0,
                __ID_saveAndLoadForComic, entity.saveAndLoadForComic ? 1 : 0,
                0, 0,
                0, 0
        );

        // A null id becomes key 0, which ObjectBox treats as a new object that gets a freshly
        // assigned id. A non-null id makes the put replace the stored object that has that id.
        Long id = entity.id;
        // PUT_FLAG_COMPLETE ends the put opened by the first batch and returns the stored id. The
        // last two booleans ride along as longs, and the two 0, 0 pairs are unused slots.
        long __insertedId = collect004000(
                cursor, id != null ? id : 0L, PUT_FLAG_COMPLETE,
                __ID_notMatchComicName, entity.notMatchComicName ? 1L : 0L,
                __ID_isRecommend, entity.isRecommend ? 1L : 0L,
                0, 0,
                0, 0
        );

        // Writing the id back means a second put() of the same object reuses it instead of
        // inserting a copy. For example, a new Source whose id is null might be stored under 7,
        // and entity.id then becomes 7.
        entity.id = __insertedId;
        return __insertedId;
    }

    /**
     * 内部静态类, Cursor 的工厂类, 平常用不到.
     */
    static final class Factory implements CursorFactory<Source> {
        /**
         * ObjectBox calls this with a transaction and a native cursor handle. Each call returns a
         * new SourceCursor bound to them, and the factory keeps no state of its own.
         */
        @Override
        public Cursor<Source> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SourceCursor(tx, cursor, boxStore);
        }
    }

}
