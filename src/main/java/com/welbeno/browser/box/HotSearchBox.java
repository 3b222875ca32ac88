package com.welbeno.browser.box;

import com.welbeno.browser.database.HotSearch;
import java.util.List;

/**
 * 初始化数据中的热门搜索
 */
public class HotSearchBox {

    /**
     * version is a boxed Long, null when missing. Compare it with equals, because == on two Long
     * objects tests identity.
     */
    private Long version;
    private List<HotSearch> hotSearchList;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public List<HotSearch> getHotSearchList() {
        return hotSearchList;
    }

    public void setHotSearchList(List<HotSearch> hotSearchList) {
        this.hotSearchList = hotSearchList;
    }
}
