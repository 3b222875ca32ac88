package com.garvadex.yth.sdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import org.json.JSONObject;

public class StateBarUtil {

    /**
     * 设置状态栏，如 {"mode":"light","color":"#00000000"}
     * mode为light时状态栏文字为黑色，color为状态栏颜色
     */
    public static void setStateBar(final Activity activity, final JSONObject style) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String color = style.optString("color");
                // A missing color gives "" and leaves the bar color as it is; a value parseColor
                // cannot read makes it throw.
                if (!"".equals(color)) {
                    activity.getWindow().setStatusBarColor(Color.parseColor(color));
                }
                // The light status bar flag exists only from API 23; older versions only get the
                // color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = activity.getWindow().getDecorView();
                    // Read-modify-write keeps the other system UI flags. Any mode other than
                    // "light", including none, clears the flag.
                    int flags = decorView.getSystemUiVisibility();
                    if ("light".equals(style.optString("mode"))) {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(flags);
                }
            }
        });
    }
}
