package com.welbeno.browser.box;

import com.welbeno.browser.bean.UpdateInfoBean;

/**
 * app/init 返回的 data 解密后的内容，各部分都可能为空
 */
public class AppInitBox {

    /**
     * Every part is null when the server leaves it out, so check each one before use.
     */
    private UpdateInfoBean updateInfo;
    /**
     * The source, recommend, hot-search and type parts each carry their own version. Update info
     * and ad config carry none.
     */
    private SourceVersionBox sourceData;
    private RecommendBox recommendData;
    private HotSearchBox hotSearchData;
    private TypeBox typeData;
    private AdConfigBox adConfigData;

    public UpdateInfoBean getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfoBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    public SourceVersionBox getSourceData() {
        return sourceData;
    }

    public void setSourceData(SourceVersionBox sourceData) {
        this.sourceData = sourceData;
    }

    public RecommendBox getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(RecommendBox recommendData) {
        this.recommendData = recommendData;
    }

    public HotSearchBox getHotSearchData() {
        return hotSearchData;
    }

    public void setHotSearchData(HotSearchBox hotSearchData) {
        this.hotSearchData = hotSearchData;
    }

    public TypeBox getTypeData() {
        return typeData;
    }

    public void setTypeData(TypeBox typeData) {
        this.typeData = typeData;
    }

    public AdConfigBox getAdConfigData() {
        return adConfigData;
    }

    public void setAdConfigData(AdConfigBox adConfigData) {
        this.adConfigData = adConfigData;
    }
}
