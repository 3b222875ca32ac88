package com.welbeno.browser.bean;

/**
 * 加载图片时要带的一个请求头，来自漫画源的 JSON 配置
 */
public class ImageHeaderBean {

    /**
     * Both stay null when the source's JSON omits the key.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
