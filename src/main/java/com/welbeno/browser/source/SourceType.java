/*
 * Declares the twenty-two data-source kinds as enum constants, and their declaration order fixes
 * each constant's ordinal.
 */
package com.welbeno.browser.source;

/**
 * 数据源类型
 */
public enum SourceType {
    QIXI,
    GUFENG,
    BAOZI,
    HAOMANBA,
    SUMANKU,
    CNBAOZIMH,
    HANGUOMANHUA,
    SANLIUMANHUAAPP,
    COCO,
    WUJINMANHUA,
    BIQUGEAPP,
    MHUA5,
    COLAMH,
    XBIQUGE,
    LIUDATXT,
    MIAOSHANGMANHUA,
    GMH1234,
    BQ8,
    QYY158,
    COMMON,
    PUFEI,
    QIMIAO;
}
