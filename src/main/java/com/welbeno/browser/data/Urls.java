package com.welbeno.browser.data;

/**
 * The app server's addresses. API paths are relative to BASE_URL (requests resolve them against
 * the HTTP library's base URL, the update check joins them to it).
 */
public class Urls {

    /**
     * System property welbeno.base_url; runs and tests point it at the local stand-in server.
     */
    public static final String BASE_URL = System.getProperty("welbeno.base_url", "http://api.comicapp.example/");

    /** 初始化：源、推荐、热搜、分类、广告配置、更新信息 */
    public static final String API_APP_INIT = "api/app/init";

    /** 检查更新 */
    public static final String API_UPDATE = "api/app/update";

    /** 求书 */
    public static final String API_FIND_BOOK = "api/book/find";

    /** 意见反馈 */
    public static final String API_SUGGEST = "api/suggest";

    /** 漫画源列表 */
    public static final String API_SOURCE = "api/source/list";

}
