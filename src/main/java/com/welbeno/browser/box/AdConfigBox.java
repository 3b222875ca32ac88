package com.welbeno.browser.box;

/**
 * 初始化数据中的广告与分享设置
 */
public class AdConfigBox {

    /**
     * The booleans default to false when a key is missing, so ads stay off unless the server turns
     * them on.
     */
    private boolean showAdvertisementSplash;
    private boolean showAdvertisementHomepage;
    /**
     * The interval and both rates are kept as strings. A reader must parse them and handle null or
     * non-numeric text.
     */
    private String advertisementInternalTime;
    private boolean blackTransparent;
    /**
     * The share text and download address are null when the server omits them.
     */
    private String appConfigShareText;
    private String appDownloadUrl;
    private String nativeExpressRate;
    private String videoInsertAdRate;

    public boolean isShowAdvertisementSplash() {
        return showAdvertisementSplash;
    }

    public void setShowAdvertisementSplash(boolean showAdvertisementSplash) {
        this.showAdvertisementSplash = showAdvertisementSplash;
    }

    public boolean isShowAdvertisementHomepage() {
        return showAdvertisementHomepage;
    }

    public void setShowAdvertisementHomepage(boolean showAdvertisementHomepage) {
        this.showAdvertisementHomepage = showAdvertisementHomepage;
    }

    public String getAdvertisementInternalTime() {
        return advertisementInternalTime;
    }

    public void setAdvertisementInternalTime(String advertisementInternalTime) {
        this.advertisementInternalTime = advertisementInternalTime;
    }

    public boolean isBlackTransparent() {
        return blackTransparent;
    }

    public void setBlackTransparent(boolean blackTransparent) {
        this.blackTransparent = blackTransparent;
    }

    public String getAppConfigShareText() {
        return appConfigShareText;
    }

    public void setAppConfigShareText(String appConfigShareText) {
        this.appConfigShareText = appConfigShareText;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getNativeExpressRate() {
        return nativeExpressRate;
    }

    public void setNativeExpressRate(String nativeExpressRate) {
        this.nativeExpressRate = nativeExpressRate;
    }

    public String getVideoInsertAdRate() {
        return videoInsertAdRate;
    }

    public void setVideoInsertAdRate(String videoInsertAdRate) {
        this.videoInsertAdRate = videoInsertAdRate;
    }
}
