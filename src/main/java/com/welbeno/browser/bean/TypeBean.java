package com.welbeno.browser.bean;

/**
 * 分类：名称与链接
 */
public class TypeBean {

    private String name;
    private String url;

    /**
     * There are no setters, so name and url are fixed once built.
     */
    public TypeBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
