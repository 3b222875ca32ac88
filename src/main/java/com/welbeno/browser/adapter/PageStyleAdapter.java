/*
 * Shows the page background choices and marks the row whose position equals currentChecked. That
 * value starts as a PageStyle's ordinal and then follows taps.
 */
package com.welbeno.browser.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.browser.widget.page.PageStyle;

/**
 * 阅读界面设置 菜单 背景效果适配
 */

public class PageStyleAdapter extends BaseListAdapter<Drawable> {

    private int currentChecked;

    @Override
    protected IViewHolder<Drawable> createViewHolder(int viewType) {
        return new PageStyleHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The holder is cast to BaseViewHolder and its inner holder to PageStyleHolder, the type
        // that createViewHolder returns.
        BaseViewHolder<Drawable> holderTemp = (BaseViewHolder<Drawable>) holder;
        PageStyleHolder innerHolder = (PageStyleHolder) holderTemp.holder;
        if (currentChecked == position) {
            innerHolder.setChecked();
        }
    }

    public void setPageStyleChecked(PageStyle pageStyle) {
        // This relies on list position matching enum order, so the style with ordinal 2 is checked
        // at row 2. No redraw is requested here.
        currentChecked = pageStyle.ordinal();
    }

    @Override
    protected void onItemClick(View v, int pos) {
        super.onItemClick(v, pos);
        // Redrawing all rows moves the mark to the tapped position.
        currentChecked = pos;
        notifyDataSetChanged();
    }

}
