package com.welbeno.browser.box;

import com.welbeno.browser.database.Type;

/**
 * 初始化数据中的分类规则
 */
public class TypeBox {

    private Long version;
    /**
     * typeInfo is a single Type object, not a list, so one version covers the whole rule set.
     */
    private Type typeInfo;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Type getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(Type typeInfo) {
        this.typeInfo = typeInfo;
    }
}
