package com.bytedance.msdk.api.v2;

/**
 * Stands in for the ByteDance mediation SDK's GMMediationAdSdk (com.bytedance.msdk). No network:
 * the config is local, so it has always loaded.
 */
public class GMMediationAdSdk {

    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callback.configLoad();
    }
}
