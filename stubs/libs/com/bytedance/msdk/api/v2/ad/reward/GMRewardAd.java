package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Stands in for the ByteDance mediation SDK's GMRewardAd (com.bytedance.msdk). No network and no
 * real ad: loading calls back loaded and cached; showing calls back shown, played to the end,
 * reward verified and closed, as a fully watched reward video would.
 */
public class GMRewardAd {

    private GMRewardedAdListener mListener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        // Calls back before returning, unlike the SDK's network load.
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void showRewardAd(Activity activity) {
        mListener.onRewardedAdShow();
        mListener.onVideoComplete();
        mListener.onRewardVerify(new RewardItem());
        mListener.onRewardedAdClosed();
    }
}
