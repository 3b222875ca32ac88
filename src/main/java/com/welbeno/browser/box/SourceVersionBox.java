package com.welbeno.browser.box;

import com.welbeno.browser.database.Source;
import java.util.List;

/**
 * 初始化数据中的漫画源，version 与本地不同时才更新
 */
public class SourceVersionBox {

    /**
     * version is boxed and null when absent. Compare it with equals, because == tests object
     * identity.
     */
    private Long version;
    private List<Source> sourceList;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public List<Source> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<Source> sourceList) {
        this.sourceList = sourceList;
    }
}
