package com.welbeno.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row logic for BaseViewHolder: createItemView runs first, then initView once, then onBind on
 * every bind.
 */
public interface IViewHolder<T> {
    /**
     * 当 RecyclerView 创建 BaseViewHolder 的时候
     * 返回 View
     */
    public View createItemView(ViewGroup parent);

    /**
     * 初始化 View
     */
    public void initView();

    /**
     * 绑定数据
     */
    public void onBind(T t, int position);

    /**
     * 点击的时候
     */
    public void onClick();

}
