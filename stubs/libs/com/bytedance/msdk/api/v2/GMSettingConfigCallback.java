package com.bytedance.msdk.api.v2;

/**
 * Stands in for the ByteDance mediation SDK's GMSettingConfigCallback (com.bytedance.msdk): called
 * once the mediation config has loaded.
 */
public interface GMSettingConfigCallback {

    void configLoad();
}
