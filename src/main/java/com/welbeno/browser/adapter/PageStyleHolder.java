package com.welbeno.browser.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.browser.R;

/**
 * 阅读背景的一项：背景色块，选中的一项显示标记
 */
public class PageStyleHolder extends ViewHolderImpl<Drawable> {

    private ImageView mIvBg;
    private ImageView mIvChecked;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_page_style;
    }

    @Override
    public void initView() {
        mIvBg = findById(R.id.page_style_iv_bg);
        mIvChecked = findById(R.id.page_style_iv_checked);
    }

    @Override
    public void onBind(Drawable drawable, int position) {
        mIvBg.setImageDrawable(drawable);
        // Hidden on every bind because views are reused; setChecked after onBind marks the chosen
        // style.
        mIvChecked.setVisibility(View.GONE);
    }

    public void setChecked() {
        mIvChecked.setVisibility(View.VISIBLE);
    }
}
