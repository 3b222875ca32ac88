/*
 * Static entry point holding one IYthSdk. Init creates a fresh YthSdkImpl, discarding any earlier
 * settings. Every other call forwards to it, or does nothing until init has run.
 */
package com.garvadex.yth.sdk;

import android.content.Context;
import android.widget.Toast;

public class YthSdk {

    /**
     * Impl实例
     */
    private static IYthSdk ythSdk;

    /**
     * 初始化SDK
     *
     * @param context 上下文对象
     * @param appId   渠道标识ID
     */
    public static void init(Context context, String appId) {
        ythSdk = new YthSdkImpl();
        ythSdk.init(context, appId);
    }

    /**
     * 设置用户ID
     * 如果没有指定用户ID，则会产生本地随机唯一ID
     */
    public static void setUserId(String userId) {
        if (ythSdk != null) {
            ythSdk.setUserId(userId);
        }
    }

    /**
     * 设置状态栏风格为浅色（黑色状态栏文字），可根据需要自己灵活设置
     */
    public static void setStateBarLight() {
        // Mode light with a fully transparent ARGB color, passed through the same JSON path as
        // setStateBarStyle.
        setStateBarStyle("{\"mode\":\"light\",\"color\":\"#00000000\"}");
    }

    /**
     * 设置页面标题
     */
    public static void setPageTitle(String pageTitle) {
        if (ythSdk != null) {
            ythSdk.setPageTitle(pageTitle);
        }
    }

    /**
     * 设置状态栏风格
     * 传入json格式的字符串参数
     */
    public static void setStateBarStyle(String stateBarStyle) {
        if (ythSdk != null) {
            ythSdk.setStateBarStyle(stateBarStyle);
        }
    }

    /**
     * 设置要打开的页面URL地址
     */
    public static void setWebUrl(String webUrl) {
        if (ythSdk != null) {
            ythSdk.setWebUrl(webUrl);
        }
    }

    /**
     * 获取用户ID
     */
    public static String getUserId() {
        if (ythSdk != null) {
            return ythSdk.getUserId();
        }
        // Null before init; after init, still null until setUserId or a page open has produced an
        // ID.
        return null;
    }

    /**
     * 启动页面，需先调用init
     * 如果不传递userId，则系统会自动产生一个随机ID
     */
    public static void openPage(Context context) {
        if (ythSdk == null) {
            // Shows a short toast and returns when init was never called.
            Toast.makeText(context, "SDK未初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        ythSdk.openPage(context);
    }

    /**
     * 获取SDK版本号
     * @return 比如：1.1.3
     */
    public static String getSdkVersion() {
        return "1.1.3";
    }

}
