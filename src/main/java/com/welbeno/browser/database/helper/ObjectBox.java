package com.welbeno.browser.database.helper;

import android.content.Context;

import com.welbeno.browser.database.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * 数据库：App 启动时 init 一次，之后各页面通过 get() 取各实体的 Box。
 */
public class ObjectBox {
    private static BoxStore boxStore;

    /**
     * Must run once before any get(); until then get() returns null.
     */
    public static void init(Context context) {
        boxStore = MyObjectBox.builder().androidContext(context).build();
    }

    public static BoxStore get() {
        return boxStore;
    }
}
