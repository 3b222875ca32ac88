/*
 * Assembles the store's schema. getModel runs one build method per entity to record entity ids,
 * property names, type codes, ids, flags and indexes into a byte model. builder wraps that model
 * in a BoxStoreBuilder and registers the EntityInfo instance for each of the same ten entities.
 * The numeric ids and their long uids in the model must agree with the ids the EntityInfo classes
 * carry, as HotSearch_ does with entity id 9 and Recommend_ with 12.
 */
package com.welbeno.browser.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Creates a {@link BoxStoreBuilder} with the model and all entity classes.
 */
public class MyObjectBox {

    /**
     * Each call builds the model bytes again and returns a fresh builder that has not yet been
     * built into a store, so callers can add options before building.
     */
    @SuppressWarnings("unchecked")
    public static BoxStoreBuilder builder() {
        // The model bytes go into the constructor, so they are fixed before any entity is
        // registered.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each call passes an entity's EntityInfo singleton, which carries its cursor factory, id
        // getter and property list. The ten registrations name the same entities as the ten build
        // methods in getModel.
        builder.entity(Chapter_.__INSTANCE);
        builder.entity(ChapterImage_.__INSTANCE);
        builder.entity(CollectComic_.__INSTANCE);
        builder.entity(Comic_.__INSTANCE);
        builder.entity(HistoryComic_.__INSTANCE);
        builder.entity(HistorySearch_.__INSTANCE);
        builder.entity(HotSearch_.__INSTANCE);
        builder.entity(Recommend_.__INSTANCE);
        builder.entity(Source_.__INSTANCE);
        builder.entity(Type_.__INSTANCE);
        return builder;
    }

    /**
     * Builds the binary schema in three steps: first the highest entity, index and relation ids in
     * use, then one entity block per build method, and finally everything is serialised with
     * build.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 13 and this uid are exactly those given to Type, the highest of the ten entity
        // ids (2, 3, 4, 5, 6, 8, 9, 11, 12, 13).
        modelBuilder.lastEntityId(13, 6624400955586104467L);
        // Index id 14 and this uid repeat the index on Source.type, the last of the fourteen index
        // ids handed out in order: Chapter 1–3, CollectComic 4–6, Comic 7–9, HistoryComic 10–12,
        // HistorySearch 13.
        modelBuilder.lastIndexId(14, 4885014621810676665L);
        // None of the build methods below adds a relation, so there is no relation id to record.
        modelBuilder.lastRelationId(0, 0L);

        // Each method closes its block with entityDone before the next one starts, so these calls
        // run one after another on the same builder.
        buildEntityChapter(modelBuilder);
        buildEntityChapterImage(modelBuilder);
        buildEntityCollectComic(modelBuilder);
        buildEntityComic(modelBuilder);
        buildEntityHistoryComic(modelBuilder);
        buildEntityHistorySearch(modelBuilder);
        buildEntityHotSearch(modelBuilder);
        buildEntityRecommend(modelBuilder);
        buildEntitySource(modelBuilder);
        buildEntityType(modelBuilder);
        // Serialises the collected entities into the byte array that builder hands to
        // BoxStoreBuilder.
        return modelBuilder.build();
    }

    /**
     * Each entity block follows one pattern. It gives the entity id and uid, then lastPropertyId
     * naming the highest property id with that property's own uid, then an optional entity flag,
     * then one property per field with its name, a type code, its id and uid, and flags. Here
     * lastPropertyId 6 matches chapterPath.
     */
    private static void buildEntityChapter(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Chapter");
        entityBuilder.id(2, 8486422133285931660L).lastPropertyId(6, 4400664547983459673L);
        // Entity flag 1 is set on Chapter, Comic, HistorySearch, HotSearch, Recommend, Source and
        // Type, but not on ChapterImage, CollectComic or HistoryComic.
        entityBuilder.flags(1);
        // Every entity's id property uses type code 6 with flags 3, matching the Long id fields
        // that the Property declarations in HotSearch_ and Recommend_ mark as the id.
        entityBuilder.property("id", 6).id(1, 6104912569655156596L).flags(3);
        // Each property with flags 2048 carries an indexId. Chapter takes index ids 1 to 3 for
        // sourceType, comicId and chapterId, while chapterName and chapterPath have no index.
        entityBuilder.property("sourceType", 9).id(2, 4826782475629851203L).flags(2048)
                .indexId(1, 3963307892169703313L);
        entityBuilder.property("comicId", 9).id(3, 7055020832042069945L).flags(2048)
                .indexId(2, 7078995539684912217L);
        entityBuilder.property("chapterId", 9).id(4, 4598902968150465760L).flags(2048)
                .indexId(3, 5457212298668568236L);
        entityBuilder.property("chapterName", 9).id(5, 4781334008081354253L);
        entityBuilder.property("chapterPath", 9).id(6, 4400664547983459673L);
        entityBuilder.entityDone();
    }

    /**
     * ChapterImage has entity id 11 and no entity flag. Its index and imageSize use type code 5,
     * not the text fields' 9, and none of its properties is indexed.
     */
    private static void buildEntityChapterImage(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ChapterImage");
        entityBuilder.id(11, 8391535859232658810L).lastPropertyId(6, 8282269981557260432L);
        entityBuilder.property("id", 6).id(1, 5759025794219856577L).flags(3);
        entityBuilder.property("index", 5).id(2, 4407127520281716245L);
        entityBuilder.property("imageSize", 5).id(3, 6838021599855750233L);
        entityBuilder.property("imagePath", 9).id(4, 904071582938313897L);
        entityBuilder.property("chapterPath", 9).id(5, 6589324042883560376L);
        entityBuilder.property("chapterName", 9).id(6, 8282269981557260432L);
        entityBuilder.entityDone();
    }

    /**
     * CollectComic repeats Comic's fields and adds createTime, isRead and chapterCount.
     * lastPropertyId is 14 because chapterCount holds id 14, even though isRead, id 13, is listed
     * after it.
     */
    private static void buildEntityCollectComic(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CollectComic");
        entityBuilder.id(3, 3087763948908447131L).lastPropertyId(14, 4940991317726472706L);
        entityBuilder.property("id", 6).id(1, 816473836526738880L).flags(3);
        // Index ids 4 to 6 continue straight on from Chapter's 1 to 3, here for sourceType,
        // comicId and comicName.
        entityBuilder.property("sourceType", 9).id(2, 1672456866445189516L).flags(2048)
                .indexId(4, 4540195074560917464L);
        entityBuilder.property("sourceName", 9).id(3, 5773977054083512164L);
        entityBuilder.property("comicId", 9).id(4, 5494432642175377997L).flags(2048)
                .indexId(5, 3284388598890980642L);
        entityBuilder.property("comicName", 9).id(5, 5249835006277925647L).flags(2048)
                .indexId(6, 3816200174351550393L);
        entityBuilder.property("comicCover", 9).id(6, 1346456473245097397L);
        entityBuilder.property("comicAuthor", 9).id(7, 2680399223600317734L);
        entityBuilder.property("comicUpdateChapterName", 9).id(8, 2620675731401589063L);
        entityBuilder.property("comicUpdateTime", 9).id(9, 5043699611531849905L);
        entityBuilder.property("comicPath", 9).id(10, 8246664163530481739L);
        entityBuilder.property("comicIntro", 9).id(11, 2008843085630389982L);
        // createTime and isRead carry flags 2, where the plain properties have none;
        // HistoryComic's updateTime has the same flag.
        entityBuilder.property("createTime", 6).id(12, 4374349080933655127L).flags(2);
        entityBuilder.property("chapterCount", 5).id(14, 4940991317726472706L);
        entityBuilder.property("isRead", 1).id(13, 423845240775500895L).flags(2);
        entityBuilder.entityDone();
    }

    /**
     * Comic has the same eleven fields as the first eleven of CollectComic and HistoryComic, with
     * property ids 1 to 11 in declaration order and its own uids.
     */
    private static void buildEntityComic(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Comic");
        entityBuilder.id(4, 1379356401603515344L).lastPropertyId(11, 3267809122582145233L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6194018093025556523L).flags(3);
        // Index ids 7 to 9 follow CollectComic's.
        entityBuilder.property("sourceType", 9).id(2, 3373447140415917432L).flags(2048)
                .indexId(7, 8995810329757785394L);
        entityBuilder.property("sourceName", 9).id(3, 5927957523901387649L);
        entityBuilder.property("comicId", 9).id(4, 1587574236976871278L).flags(2048)
                .indexId(8, 4571556483498034297L);
        entityBuilder.property("comicName", 9).id(5, 5066873853839362969L).flags(2048)
                .indexId(9, 618826982134469231L);
        entityBuilder.property("comicCover", 9).id(6, 535583274333247760L);
        entityBuilder.property("comicAuthor", 9).id(7, 7789577071093062503L);
        entityBuilder.property("comicUpdateChapterName", 9).id(8, 961239316596651140L);
        entityBuilder.property("comicUpdateTime", 9).id(9, 890191233544136206L);
        entityBuilder.property("comicPath", 9).id(10, 8407168768092029087L);
        entityBuilder.property("comicIntro", 9).id(11, 3267809122582145233L);
        entityBuilder.entityDone();
    }

    /**
     * HistoryComic adds updateTime and the three readChapter fields to the Comic fields, so
     * lastPropertyId is 15, the id of readChapterName.
     */
    private static void buildEntityHistoryComic(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HistoryComic");
        entityBuilder.id(5, 2931227952375865431L).lastPropertyId(15, 4322964658367626443L);
        entityBuilder.property("id", 6).id(1, 3849464683149839023L).flags(3);
        // Index ids 10 to 12, again for sourceType, comicId and comicName.
        entityBuilder.property("sourceType", 9).id(2, 5665719816740154239L).flags(2048)
                .indexId(10, 6462508835804638305L);
        entityBuilder.property("sourceName", 9).id(3, 7140245523217950619L);
        entityBuilder.property("comicId", 9).id(4, 2289456359396976659L).flags(2048)
                .indexId(11, 7059965741174793619L);
        entityBuilder.property("comicName", 9).id(5, 2968340366589302329L).flags(2048)
                .indexId(12, 3988324437643647109L);
        entityBuilder.property("comicCover", 9).id(6, 6840408458984572968L);
        entityBuilder.property("comicAuthor", 9).id(7, 8207540999819304697L);
        entityBuilder.property("comicUpdateChapterName", 9).id(8, 144489893522492720L);
        entityBuilder.property("comicUpdateTime", 9).id(9, 7670240017803748619L);
        entityBuilder.property("comicPath", 9).id(10, 2387314624648890590L);
        entityBuilder.property("comicIntro", 9).id(11, 2759978324151435770L);
        entityBuilder.property("updateTime", 6).id(12, 5919256800267979545L).flags(2);
        entityBuilder.property("readChapterId", 9).id(13, 5764237443921456760L);
        entityBuilder.property("readChapterPath", 9).id(14, 2519713083038428820L);
        entityBuilder.property("readChapterName", 9).id(15, 4322964658367626443L);
        entityBuilder.entityDone();
    }

    /**
     * HistorySearch and HotSearch share the same two-property shape, but only HistorySearch
     * indexes name, with index id 13.
     */
    private static void buildEntityHistorySearch(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HistorySearch");
        entityBuilder.id(6, 4216183113341217373L).lastPropertyId(2, 7067508525166054742L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 185891085999527593L).flags(3);
        entityBuilder.property("name", 9).id(2, 7067508525166054742L).flags(2048)
                .indexId(13, 7502729738135343884L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 9 and property ids 1 and 2 must equal HotSearch_.__ENTITY_ID and the ids of its id
     * and name Property fields, which HotSearchCursor.put sends as property slots.
     */
    private static void buildEntityHotSearch(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HotSearch");
        entityBuilder.id(9, 7131203229844204381L).lastPropertyId(2, 6082495752950821178L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7858787744591370849L).flags(3);
        entityBuilder.property("name", 9).id(2, 6082495752950821178L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 12 and property ids 1 to 5 line up with Recommend_.__ENTITY_ID and its Property
     * fields; lastPropertyId 5 is summary.
     */
    private static void buildEntityRecommend(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Recommend");
        entityBuilder.id(12, 5851133348589733333L).lastPropertyId(5, 6665056087249814378L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1276570336812983349L).flags(3);
        entityBuilder.property("name", 9).id(2, 5872066250795753670L);
        entityBuilder.property("cover", 9).id(3, 3751153913063163114L);
        entityBuilder.property("typeName", 9).id(4, 7150444249890708284L);
        entityBuilder.property("summary", 9).id(5, 6665056087249814378L);
        entityBuilder.entityDone();
    }

    /**
     * Source lists properties out of id order: ids 64 to 67 sit near the top and 30 to 40 are
     * mixed among lower ids, while ids 8 and 48 to 50 appear nowhere. lastPropertyId is 67,
     * iconUrl, the highest id present, not the last one listed.
     */
    private static void buildEntitySource(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Source");
        entityBuilder.id(8, 8603773199738095761L).lastPropertyId(67, 8928897628162627519L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1115886759262593010L).flags(3);
        // type is the only property with flags 2080, which is 2048 plus 32, and its index id 14 is
        // the one recorded by lastIndexId in getModel.
        entityBuilder.property("type", 9).id(2, 8290616143428703607L).flags(2080)
                .indexId(14, 4885014621810676665L);
        entityBuilder.property("userAgent", 9).id(66, 3125573199244546628L);
        entityBuilder.property("iconUrl", 9).id(67, 8928897628162627519L);
        entityBuilder.property("readType", 9).id(65, 756453116400205793L);
        entityBuilder.property("desc", 9).id(64, 1647780711061675748L);
        entityBuilder.property("name", 9).id(3, 1293048663631019677L);
        entityBuilder.property("baseUrl", 9).id(4, 2265631099212802921L);
        entityBuilder.property("searchUrl", 9).id(5, 5987263887430126407L);
        entityBuilder.property("charSet", 9).id(6, 3769976983462131574L);
        entityBuilder.property("enable", 1).id(7, 3578453206809596712L);
        entityBuilder.property("chapterSortDesc", 1).id(30, 5096052120055340133L);
        entityBuilder.property("imageHeaders", 9).id(31, 4236778777397305103L);
        entityBuilder.property("method", 9).id(9, 2881541494175671508L);
        entityBuilder.property("searchKey", 9).id(32, 4932351792963018369L);
        entityBuilder.property("searchInfoList", 9).id(10, 2970057614696499101L);
        entityBuilder.property("searchInfoCid", 9).id(11, 5852404969058404883L);
        entityBuilder.property("searchInfoName", 9).id(12, 8637494543421596407L);
        entityBuilder.property("searchInfoCover", 9).id(13, 6350127694171810564L);
        entityBuilder.property("searchInfoAuthor", 9).id(14, 408266142523035137L);
        entityBuilder.property("searchInfoUpdateChapter", 9).id(15, 6699466911089994021L);
        entityBuilder.property("searchInfoComicPath", 9).id(16, 1701202234926447646L);
        entityBuilder.property("parseInfoName", 9).id(17, 5672349762889322772L);
        entityBuilder.property("parseInfoCover", 9).id(18, 991762490780603261L);
        entityBuilder.property("parseInfoIntro", 9).id(19, 1400692924540170501L);
        entityBuilder.property("parseInfoAuthor", 9).id(20, 6069627040225081310L);
        entityBuilder.property("parseInfoUpdateChapter", 9).id(21, 7290742061528382400L);
        entityBuilder.property("parseInfoUpdateTime", 9).id(22, 1097475030079878559L);
        entityBuilder.property("parseChapterList", 9).id(23, 6731867945779273943L);
        entityBuilder.property("chapterPath2", 9).id(33, 1899762299530829692L);
        entityBuilder.property("parseChapterList2", 9).id(24, 4203688533769731801L);
        entityBuilder.property("parseChapterPath2", 9).id(34, 3673168205224401730L);
        entityBuilder.property("parseChapterName2", 9).id(35, 6442954345479214167L);
        entityBuilder.property("parseChapterPath", 9).id(25, 5634480698449055040L);
        entityBuilder.property("parseChapterName", 9).id(26, 6190406643505912021L);
        entityBuilder.property("webViewParse", 1).id(36, 5481538902776157065L);
        entityBuilder.property("webViewParseJs", 9).id(37, 7530756187905197671L);
        entityBuilder.property("parseImageList", 9).id(27, 3288316372025461736L);
        entityBuilder.property("paresImageDomain", 9).id(28, 9025419099203051789L);
        entityBuilder.property("paresImageDomainReplace", 9).id(29, 7424137601521872162L);
        entityBuilder.property("saveAndLoad", 1).id(38, 6016843082269679451L);
        entityBuilder.property("saveAndLoadForComic", 1).id(40, 5228312335330708340L);
        entityBuilder.property("notMatchComicName", 1).id(39, 4876832178805584853L);
        entityBuilder.property("typeUrl", 9).id(41, 7184620372721498276L);
        entityBuilder.property("parseTypeList", 9).id(42, 4917230528567749611L);
        entityBuilder.property("parseTypeStart", 5).id(43, 4934181066802197710L);
        entityBuilder.property("parseTypeName", 9).id(44, 7252675897963754643L);
        entityBuilder.property("parseTypeUrl", 9).id(45, 485865525677900262L);
        entityBuilder.property("firstPageUrl", 9).id(46, 2739167082637392801L);
        entityBuilder.property("pageUrl", 9).id(47, 1382039985231989250L);
        entityBuilder.property("typeInfoList", 9).id(51, 5165974923353217612L);
        entityBuilder.property("typeInfoCid", 9).id(52, 6087637168905717752L);
        entityBuilder.property("typeInfoName", 9).id(53, 8291115592081893396L);
        entityBuilder.property("typeInfoCover", 9).id(54, 5677305038879336904L);
        entityBuilder.property("typeInfoAuthor", 9).id(55, 5414846059987242122L);
        entityBuilder.property("typeInfoUpdateChapter", 9).id(56, 1129013427271586518L);
        entityBuilder.property("typeInfoComicPath", 9).id(57, 4054482581341584720L);
        entityBuilder.property("ajaxPageUrl", 9).id(58, 2834334754293133140L);
        entityBuilder.property("ajaxTypeInfoCid", 9).id(59, 8583683088635904245L);
        entityBuilder.property("ajaxTypeInfoName", 9).id(60, 7159255764442290841L);
        entityBuilder.property("ajaxTypeInfoCover", 9).id(61, 7770431045510488014L);
        entityBuilder.property("ajaxTypeInfoComicPath", 9).id(62, 44531005005529365L);
        // isRecommend closes the list with id 63, so the listing order and the id order differ
        // here too.
        entityBuilder.property("isRecommend", 1).id(63, 7547534796309373887L);
        entityBuilder.entityDone();
    }

    /**
     * Type's entity id 13 is the highest in the model and is what getModel passes to lastEntityId.
     * domain, listed first after id, holds property id 13, which lastPropertyId names.
     */
    private static void buildEntityType(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Type");
        entityBuilder.id(13, 6624400955586104467L).lastPropertyId(13, 3403834820432063730L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7852665253870523466L).flags(3);
        entityBuilder.property("domain", 9).id(13, 3403834820432063730L);
        entityBuilder.property("typeUrl", 9).id(2, 5347141189050560992L);
        entityBuilder.property("charSet", 9).id(11, 7567917467516366766L);
        entityBuilder.property("parseTypeList", 9).id(3, 1931780395542380302L);
        entityBuilder.property("parseTypeStart", 5).id(12, 6801633161106763532L);
        entityBuilder.property("parseTypeName", 9).id(4, 1884931627823258334L);
        entityBuilder.property("parseTypeUrl", 9).id(5, 6218157730274190419L);
        entityBuilder.property("firstPageUrl", 9).id(6, 1565145768080113182L);
        entityBuilder.property("pageUrl", 9).id(7, 2674894737343227725L);
        entityBuilder.property("parseComicList", 9).id(8, 1740795541762666343L);
        entityBuilder.property("parseComicCover", 9).id(9, 2996942739837215970L);
        entityBuilder.property("parseComicName", 9).id(10, 8617183723690562126L);
        entityBuilder.entityDone();
    }
}
