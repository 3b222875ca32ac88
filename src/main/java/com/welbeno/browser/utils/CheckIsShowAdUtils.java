package com.welbeno.browser.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 是否显示广告：免广告时间（no_ad_timestamp，激励视频获得）内不显示；否则距上次显示已过
 * advertisement_interval_time 秒时显示，并记下这次显示的时间
 */
public class CheckIsShowAdUtils {

    private static final CheckIsShowAdUtils INSTANCE = new CheckIsShowAdUtils();

    public static CheckIsShowAdUtils getInstance() {
        return INSTANCE;
    }

    public void check(OnCheckListener listener) {
        SPUtils sp = SPUtils.getInstance();
        long now = System.currentTimeMillis();
        // Stored as a string of seconds: "30" gives 30000 ms. A non-numeric value throws
        // NumberFormatException out of check.
        long interval = Long.parseLong(sp.getString("advertisement_interval_time", "0")) * 1000;
        if (now >= sp.getLong("no_ad_timestamp", 0) && now - sp.getLong("last_ad_timestamp", 0) >= interval) {
            // Stamped only when shown, so hidden checks do not push the next ad back. With every
            // setting at its default of 0, the first check shows.
            sp.put("last_ad_timestamp", now);
            listener.show();
        } else {
            listener.hide();
        }
    }

    public interface OnCheckListener {
        void show();

        void hide();
    }
}
