package com.welbeno.browser.bean;

/**
 * 分类页中的一本漫画：名称与封面
 */
public class RecommendBean {

    private String name;
    private String cover;

    /**
     * There are no setters, so both values are fixed once built and may be null.
     */
    public RecommendBean(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
