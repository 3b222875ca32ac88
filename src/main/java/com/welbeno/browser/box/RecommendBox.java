package com.welbeno.browser.box;

import com.welbeno.browser.database.Recommend;
import java.util.List;

/**
 * 初始化数据中的推荐
 */
public class RecommendBox {

    /**
     * version is a boxed Long and may be null. Use equals, not ==, when comparing it with a stored
     * value.
     */
    private Long version;
    private List<Recommend> recommendList;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public List<Recommend> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<Recommend> recommendList) {
        this.recommendList = recommendList;
    }
}
