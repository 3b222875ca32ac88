/*
 * Wraps an IViewHolder so RecyclerView can hold it, and calls its initView once, as the wrapper is
 * built.
 */
package com.welbeno.browser.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public IViewHolder<T> holder;

    public BaseViewHolder(View itemView, IViewHolder<T> holder) {
        super(itemView);
        this.holder = holder;
        this.holder.initView();
    }

}
