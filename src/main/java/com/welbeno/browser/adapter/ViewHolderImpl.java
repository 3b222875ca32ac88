/*
 * Base for row holders that inflate the layout named by getItemLayoutId and keep the root view and
 * context for subclasses.
 */
package com.welbeno.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderImpl<T> implements IViewHolder<T> {

    private View view;
    private Context context;

    @Override
    public View createItemView(ViewGroup parent) {
        // createItemView must run before findById, getContext or getItemView, which otherwise see
        // null.
        view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        context = parent.getContext();
        return view;
    }

    protected abstract int getItemLayoutId();

    /**
     * 找到 view
     */
    protected <V extends View> V findById(int id) {
        return view.findViewById(id);
    }

    /**
     * 获取 Context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * 获取根布局 View
     */
    protected View getItemView() {
        return view;
    }


    /**
     * Clicks do nothing unless a subclass overrides this.
     */
    @Override
    public void onClick() {

    }

}
