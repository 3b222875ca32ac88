package com.welbeno.browser.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * pt（1/72 英寸）转 px
     */
    public static int pt2px(Context context, float pt) {
        // Uses horizontal dpi, and the +0.5 rounds: 10 pt at 320 xdpi is 44.4, giving 44.
        return (int) (pt * context.getResources().getDisplayMetrics().xdpi / 72f + 0.5f);
    }
}
