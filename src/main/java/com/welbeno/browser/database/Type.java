/*
 * Plain ObjectBox entity holding one site's category-browsing rules: the domain and charset, rules
 * for the category list and its start index, paging URLs, and rules for the comic list, cover and
 * name. Every field is public and also has a getter and setter. TypeCursor reads the values
 * through the getters when storing and writes the assigned id back with setId.
 */
package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Marks the class as a stored entity; Type_ describes its fields and TypeCursor stores it, so
 * field changes here must match the properties listed in Type_.
 */
@Entity()
public class Type {
    /**
     * A Long, so it can be null. TypeCursor.put sends null as 0 and afterwards overwrites the
     * field with the id the store returns.
     */
    @Id
    public Long id;
    //站点域名
    public String domain;
    //分类网址
    public String typeUrl;
    //网站字符集
    public String charSet;
    //分类列表parse规则
    public String parseTypeList;
    //解析分类信息列表起始序号
    public int parseTypeStart;
    //解析分类名称
    public String parseTypeName;
    //解析分类链接
    public String parseTypeUrl;
    //用于二次拼接当前页码链接
    public String firstPageUrl;
    /**
     * Stored like firstPageUrl: TypeCursor sends it in the second collect call and only tags it
     * when it is not null.
     */
    public String pageUrl;
    //解析漫画列表
    public String parseComicList;
    //解析漫画封面
    public String parseComicCover;
    //解析漫画名称
    public String parseComicName;

    public Long getId() {
        return id;
    }

    /**
     * TypeCursor.put calls this after each put with the id the store assigned.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getParseTypeList() {
        return parseTypeList;
    }

    public void setParseTypeList(String parseTypeList) {
        this.parseTypeList = parseTypeList;
    }

    /**
     * Primitive int, so an unset value reads as 0, and put always sends it, even when it was never
     * set.
     */
    public int getParseTypeStart() {
        return parseTypeStart;
    }

    /**
     * Unlike the String setters, this cannot record a missing value; a 0 here cannot be told apart
     * from a field that was never set.
     */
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

    public String getParseComicList() {
        return parseComicList;
    }

    public void setParseComicList(String parseComicList) {
        this.parseComicList = parseComicList;
    }

    public String getParseComicCover() {
        return parseComicCover;
    }

    public void setParseComicCover(String parseComicCover) {
        this.parseComicCover = parseComicCover;
    }

    public String getParseComicName() {
        return parseComicName;
    }

    public void setParseComicName(String parseComicName) {
        this.parseComicName = parseComicName;
    }
}
