package com.garvadex.yth.sdk.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IntentUtil {

    /**
     * 用地址（如支付链接）打开对应的应用，未安装时提示
     */
    public static boolean openApp(final Activity activity, String url, final String appName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请先安装" + appName, Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
    }

    /**
     * 打开微信扫一扫
     */
    public static boolean openWeiXinScan(Context context) {
        try {
            Intent intent = new Intent();
            // Explicit component: if that app is missing or refuses to start, the exception makes
            // this return false.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
