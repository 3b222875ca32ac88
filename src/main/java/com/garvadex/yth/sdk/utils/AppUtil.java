package com.garvadex.yth.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtil {

    /**
     * 已安装应用列表：包名、应用名、版本名
     */
    public static JSONArray getInstalledAppList(Context context) {
        JSONArray array = new JSONArray();
        PackageManager pm = context.getPackageManager();
        // Flags 0: only the basic package fields are filled in.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // A failure for one package drops only that entry; the others are still listed.
            try {
                JSONObject app = new JSONObject();
                app.put("packageName", info.packageName);
                app.put("appName", pm.getApplicationLabel(info.applicationInfo).toString());
                app.put("versionName", info.versionName);
                array.put(app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
