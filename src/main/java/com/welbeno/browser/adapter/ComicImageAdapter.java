/*
 * Binds each chapter image into a reader row through GlideUtils, passing the Source along for
 * loading. A single native ad view is placed under the one image chosen with
 * setNativeExpressADImage. Both setters only store references, so the ad shows up the next time
 * that image's row is bound.
 */
package com.welbeno.browser.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeno.browser.R;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.utils.GlideUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

public class ComicImageAdapter
        extends BaseQuickAdapter<ChapterImage, com.chad.library.adapter.base.viewholder.BaseViewHolder> {

    private Context mContext;
    private Source mSource;
    private NativeExpressADView nativeExpressADView;
    private ChapterImage nativeExpressADImage;

    public ComicImageAdapter(int layoutResId, Context context, Source source) {
        super(layoutResId);
        this.mContext = context;
        this.mSource = source;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder helper, ChapterImage item) {
        ImageView imageView = helper.getView(R.id.imageView);
        GlideUtils.loadReadImage(mContext, item.getImagePath(), imageView, mSource);
        FrameLayout frameLayout = helper.getView(R.id.adContainer);
        // The match is by identity, not equals, so the chosen image must be the very instance held
        // in the adapter's data.
        if (item == nativeExpressADImage) {
            if (nativeExpressADView != null) {
                // A view can have only one parent, so the ad is detached from the row it sat in
                // before being added here. Otherwise addView would throw.
                if (nativeExpressADView.getParent() != null) ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                frameLayout.addView(nativeExpressADView);
            } else {
                frameLayout.removeAllViews();
            }
        } else {
            // Clearing the container on every other row keeps a recycled row from still showing
            // the ad.
            frameLayout.removeAllViews();
        }
    }

    public void setNativeExpressADImage(ChapterImage nativeExpressADImage) {
        this.nativeExpressADImage = nativeExpressADImage;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }

}
