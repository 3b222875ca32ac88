package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 漫画/小说源：站点地址和各页面的解析规则，由服务器下发（fastjson 通过 setter 填充）。
 */
@Entity
public class Source {
    /**
     * Do not use id as a lasting key. BaseActivity.loadSource removes every Source before storing
     * the server list. Other data refers to a source by type.
     */
    @Id
    public Long id;
    //源标识，与漫画的 sourceType 对应
    public String type;
    public String userAgent;
    public String iconUrl;
    public String readType;
    public String desc;
    public String name;
    public String baseUrl;
    public String searchUrl;
    public String charSet;
    /**
     * Only enabled sources reach getParseList. The field defaults to false, so a source JSON
     * without enable is stored disabled.
     */
    public boolean enable;
    /**
     * Defaults to false when the JSON leaves it out.
     */
    public boolean chapterSortDesc;
    /**
     * Stored as raw text, not a list. ImageHeaderBean holds one header from this JSON config, so
     * the string must be parsed before use.
     */
    public String imageHeaders;
    public String method;
    public String searchKey;
    //搜索结果解析规则
    public String searchInfoList;
    /**
     * All parse rules are plain strings. A rule is null when the source JSON does not define it.
     */
    public String searchInfoCid;
    public String searchInfoName;
    public String searchInfoCover;
    public String searchInfoAuthor;
    public String searchInfoUpdateChapter;
    public String searchInfoComicPath;
    //漫画详情解析规则
    public String parseInfoName;
    public String parseInfoCover;
    public String parseInfoIntro;
    public String parseInfoAuthor;
    public String parseInfoUpdateChapter;
    public String parseInfoUpdateTime;
    //章节列表解析规则（chapterPath2 等为第二章节列表）
    public String parseChapterList;
    /**
     * chapterPath2 and the rules ending in 2 describe a second chapter list. They stay null when
     * the JSON gives none.
     */
    public String chapterPath2;
    public String parseChapterList2;
    public String parseChapterPath2;
    public String parseChapterName2;
    public String parseChapterPath;
    public String parseChapterName;
    //章节图片解析规则
    public boolean webViewParse;
    /**
     * Holds script text as given. Nothing in this class checks it.
     */
    public String webViewParseJs;
    public String parseImageList;
    /**
     * "pares" is part of the property name. fastjson maps setParesImageDomain to the key
     * paresImageDomain, so renaming it changes both the JSON key and the stored property.
     */
    public String paresImageDomain;
    public String paresImageDomainReplace;
    /**
     * Both saveAndLoad flags and notMatchComicName default to false when absent.
     */
    public boolean saveAndLoad;
    public boolean saveAndLoadForComic;
    public boolean notMatchComicName;
    //分类解析规则
    public String typeUrl;
    public String parseTypeList;
    /**
     * An int, so it is 0 when the JSON omits it. It cannot be null.
     */
    public int parseTypeStart;
    public String parseTypeName;
    public String parseTypeUrl;
    public String firstPageUrl;
    public String pageUrl;
    //分类漫画列表解析规则（ajax 开头的为 ajax 分页）
    public String typeInfoList;
    public String typeInfoCid;
    public String typeInfoName;
    public String typeInfoCover;
    public String typeInfoAuthor;
    public String typeInfoUpdateChapter;
    public String typeInfoComicPath;
    /**
     * The ajax rules are separate from the typeInfo ones. Each is null unless the source sets it.
     */
    public String ajaxPageUrl;
    public String ajaxTypeInfoCid;
    public String ajaxTypeInfoName;
    public String ajaxTypeInfoCover;
    public String ajaxTypeInfoComicPath;
    //是否推荐
    public boolean isRecommend;

    /**
     * Per the class note, fastjson fills this object through setters, so every field meant to come
     * from the server needs a matching setter.
     */
    public Source() {
    }

    /**
     * The getter and setter names decide the JSON keys fastjson reads, so renaming an accessor
     * changes which key fills the field.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    /**
     * BaseActivity queries the stored enable property directly through Source_.enable, not through
     * this getter.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isChapterSortDesc() {
        return chapterSortDesc;
    }

    public void setChapterSortDesc(boolean chapterSortDesc) {
        this.chapterSortDesc = chapterSortDesc;
    }

    public String getImageHeaders() {
        return imageHeaders;
    }

    public void setImageHeaders(String imageHeaders) {
        this.imageHeaders = imageHeaders;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchInfoList() {
        return searchInfoList;
    }

    public void setSearchInfoList(String searchInfoList) {
        this.searchInfoList = searchInfoList;
    }

    public String getSearchInfoCid() {
        return searchInfoCid;
    }

    public void setSearchInfoCid(String searchInfoCid) {
        this.searchInfoCid = searchInfoCid;
    }

    public String getSearchInfoName() {
        return searchInfoName;
    }

    public void setSearchInfoName(String searchInfoName) {
        this.searchInfoName = searchInfoName;
    }

    public String getSearchInfoCover() {
        return searchInfoCover;
    }

    public void setSearchInfoCover(String searchInfoCover) {
        this.searchInfoCover = searchInfoCover;
    }

    public String getSearchInfoAuthor() {
        return searchInfoAuthor;
    }

    public void setSearchInfoAuthor(String searchInfoAuthor) {
        this.searchInfoAuthor = searchInfoAuthor;
    }

    public String getSearchInfoUpdateChapter() {
        return searchInfoUpdateChapter;
    }

    public void setSearchInfoUpdateChapter(String searchInfoUpdateChapter) {
        this.searchInfoUpdateChapter = searchInfoUpdateChapter;
    }

    public String getSearchInfoComicPath() {
        return searchInfoComicPath;
    }

    public void setSearchInfoComicPath(String searchInfoComicPath) {
        this.searchInfoComicPath = searchInfoComicPath;
    }

    public String getParseInfoName() {
        return parseInfoName;
    }

    public void setParseInfoName(String parseInfoName) {
        this.parseInfoName = parseInfoName;
    }

    public String getParseInfoCover() {
        return parseInfoCover;
    }

    public void setParseInfoCover(String parseInfoCover) {
        this.parseInfoCover = parseInfoCover;
    }

    public String getParseInfoIntro() {
        return parseInfoIntro;
    }

    public void setParseInfoIntro(String parseInfoIntro) {
        this.parseInfoIntro = parseInfoIntro;
    }

    public String getParseInfoAuthor() {
        return parseInfoAuthor;
    }

    public void setParseInfoAuthor(String parseInfoAuthor) {
        this.parseInfoAuthor = parseInfoAuthor;
    }

    public String getParseInfoUpdateChapter() {
        return parseInfoUpdateChapter;
    }

    public void setParseInfoUpdateChapter(String parseInfoUpdateChapter) {
        this.parseInfoUpdateChapter = parseInfoUpdateChapter;
    }

    public String getParseInfoUpdateTime() {
        return parseInfoUpdateTime;
    }

    public void setParseInfoUpdateTime(String parseInfoUpdateTime) {
        this.parseInfoUpdateTime = parseInfoUpdateTime;
    }

    public String getParseChapterList() {
        return parseChapterList;
    }

    public void setParseChapterList(String parseChapterList) {
        this.parseChapterList = parseChapterList;
    }

    public String getChapterPath2() {
        return chapterPath2;
    }

    public void setChapterPath2(String chapterPath2) {
        this.chapterPath2 = chapterPath2;
    }

    public String getParseChapterList2() {
        return parseChapterList2;
    }

    public void setParseChapterList2(String parseChapterList2) {
        this.parseChapterList2 = parseChapterList2;
    }

    public String getParseChapterPath2() {
        return parseChapterPath2;
    }

    public void setParseChapterPath2(String parseChapterPath2) {
        this.parseChapterPath2 = parseChapterPath2;
    }

    public String getParseChapterName2() {
        return parseChapterName2;
    }

    public void setParseChapterName2(String parseChapterName2) {
        this.parseChapterName2 = parseChapterName2;
    }

    public String getParseChapterPath() {
        return parseChapterPath;
    }

    public void setParseChapterPath(String parseChapterPath) {
        this.parseChapterPath = parseChapterPath;
    }

    public String getParseChapterName() {
        return parseChapterName;
    }

    public void setParseChapterName(String parseChapterName) {
        this.parseChapterName = parseChapterName;
    }

    public boolean isWebViewParse() {
        return webViewParse;
    }

    public void setWebViewParse(boolean webViewParse) {
        this.webViewParse = webViewParse;
    }

    public String getWebViewParseJs() {
        return webViewParseJs;
    }

    public void setWebViewParseJs(String webViewParseJs) {
        this.webViewParseJs = webViewParseJs;
    }

    public String getParseImageList() {
        return parseImageList;
    }

    public void setParseImageList(String parseImageList) {
        this.parseImageList = parseImageList;
    }

    /**
     * Keep the misspelled accessor names. They must match the paresImageDomain key.
     */
    public String getParesImageDomain() {
        return paresImageDomain;
    }

    public void setParesImageDomain(String paresImageDomain) {
        this.paresImageDomain = paresImageDomain;
    }

    public String getParesImageDomainReplace() {
        return paresImageDomainReplace;
    }

    public void setParesImageDomainReplace(String paresImageDomainReplace) {
        this.paresImageDomainReplace = paresImageDomainReplace;
    }

    public boolean isSaveAndLoad() {
        return saveAndLoad;
    }

    public void setSaveAndLoad(boolean saveAndLoad) {
        this.saveAndLoad = saveAndLoad;
    }

    public boolean isSaveAndLoadForComic() {
        return saveAndLoadForComic;
    }

    public void setSaveAndLoadForComic(boolean saveAndLoadForComic) {
        this.saveAndLoadForComic = saveAndLoadForComic;
    }

    public boolean isNotMatchComicName() {
        return notMatchComicName;
    }

    public void setNotMatchComicName(boolean notMatchComicName) {
        this.notMatchComicName = notMatchComicName;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public String getParseTypeList() {
        return parseTypeList;
    }

    public void setParseTypeList(String parseTypeList) {
        this.parseTypeList = parseTypeList;
    }

    /**
     * Returns 0 when the server gave no value.
     */
    public int getParseTypeStart() {
        return parseTypeStart;
    }

    public void setParseTypeStart(int parseTypeStart) {
        this.parseTypeStart = parseTypeStart;
    }

    public String getParseTypeName() {
        return parseTypeName;
    }

    public void setParseTypeName(String parseTypeName) {
        this.parseTypeName = parseTypeName;
    }

    public String getParseTypeUrl() {
        return parseTypeUrl;
    }

    public void setParseTypeUrl(String parseTypeUrl) {
        this.parseTypeUrl = parseTypeUrl;
    }

    public String getFirstPageUrl() {
        return firstPageUrl;
    }

    public void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getTypeInfoList() {
        return typeInfoList;
    }

    public void setTypeInfoList(String typeInfoList) {
        this.typeInfoList = typeInfoList;
    }

    public String getTypeInfoCid() {
        return typeInfoCid;
    }

    public void setTypeInfoCid(String typeInfoCid) {
        this.typeInfoCid = typeInfoCid;
    }

    public String getTypeInfoName() {
        return typeInfoName;
    }

    public void setTypeInfoName(String typeInfoName) {
        this.typeInfoName = typeInfoName;
    }

    public String getTypeInfoCover() {
        return typeInfoCover;
    }

    public void setTypeInfoCover(String typeInfoCover) {
        this.typeInfoCover = typeInfoCover;
    }

    public String getTypeInfoAuthor() {
        return typeInfoAuthor;
    }

    public void setTypeInfoAuthor(String typeInfoAuthor) {
        this.typeInfoAuthor = typeInfoAuthor;
    }

    public String getTypeInfoUpdateChapter() {
        return typeInfoUpdateChapter;
    }

    public void setTypeInfoUpdateChapter(String typeInfoUpdateChapter) {
        this.typeInfoUpdateChapter = typeInfoUpdateChapter;
    }

    public String getTypeInfoComicPath() {
        return typeInfoComicPath;
    }

    public void setTypeInfoComicPath(String typeInfoComicPath) {
        this.typeInfoComicPath = typeInfoComicPath;
    }

    public String getAjaxPageUrl() {
        return ajaxPageUrl;
    }

    public void setAjaxPageUrl(String ajaxPageUrl) {
        this.ajaxPageUrl = ajaxPageUrl;
    }

    public String getAjaxTypeInfoCid() {
        return ajaxTypeInfoCid;
    }

    public void setAjaxTypeInfoCid(String ajaxTypeInfoCid) {
        this.ajaxTypeInfoCid = ajaxTypeInfoCid;
    }

    public String getAjaxTypeInfoName() {
        return ajaxTypeInfoName;
    }

    public void setAjaxTypeInfoName(String ajaxTypeInfoName) {
        this.ajaxTypeInfoName = ajaxTypeInfoName;
    }

    public String getAjaxTypeInfoCover() {
        return ajaxTypeInfoCover;
    }

    public void setAjaxTypeInfoCover(String ajaxTypeInfoCover) {
        this.ajaxTypeInfoCover = ajaxTypeInfoCover;
    }

    public String getAjaxTypeInfoComicPath() {
        return ajaxTypeInfoComicPath;
    }

    public void setAjaxTypeInfoComicPath(String ajaxTypeInfoComicPath) {
        this.ajaxTypeInfoComicPath = ajaxTypeInfoComicPath;
    }

    /**
     * The accessors drop the "is" prefix, so bean-based mapping sees the property as recommend,
     * while the field is named isRecommend.
     */
    public boolean isRecommend() {
        return isRecommend;
    }

    /**
     * Renaming this setter or the field can change the JSON key that sets isRecommend.
     */
    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }
}
