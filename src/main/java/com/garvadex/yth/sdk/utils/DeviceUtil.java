package com.garvadex.yth.sdk.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public class DeviceUtil {

    /**
     * 设备信息：品牌、型号、系统版本
     */
    public static JSONObject getDeviceInfo(Context context) {
        try {
            JSONObject info = new JSONObject();
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null instead of throwing, so callers must handle a null result.
            return null;
        }
    }
}
