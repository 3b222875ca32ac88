package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the Tencent ad SDK's NativeExpressADView (com.qq.e): a plain view where a native
 * ad would show; no real ads.
 */
public class NativeExpressADView extends View {

    public NativeExpressADView(Context context) {
        super(context);
    }
}
