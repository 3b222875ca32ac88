package com.welbeno.browser.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 更新信息，字段名即更新库读取的 JSON 键（update 为 "Yes" 时提示更新）
 */
public class UpdateInfoBean {

    public String update;
    public String new_version;
    public String apk_file_url;
    public String update_log;
    public String target_size;
    public String new_md5;
    public boolean constraint;

    /**
     * Maps the getter to the same new_version key as the public field, so fastjson does not add a
     * second newVersion key.
     */
    @JSONField(name = "new_version")
    public String getNewVersion() {
        return new_version;
    }
}
