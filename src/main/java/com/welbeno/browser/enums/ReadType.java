package com.welbeno.browser.enums;

/**
 * Which kind of content is being read: comics or novels.
 */
public enum ReadType {
    //阅读漫画
    COMIC,
    //看小说
    NOVEL
}
