/*
 * Lists chapters through EasyAdapter and marks one row, chosen by position, as the current
 * chapter.
 */
package com.welbeno.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.welbeno.browser.database.Chapter;

public class CategoryAdapter extends EasyAdapter<Chapter> {


    private int currentSelected = 0;

    @Override
    protected IViewHolder<Chapter> onCreateViewHolder(int viewType) {
        return new CategoryHolder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        CategoryHolder holder = (CategoryHolder) convertView.getTag();
        // Only the row at currentSelected is marked. No call is made for other positions.
        if (position == currentSelected) {
            holder.setSelectedChapter();
        }
        return convertView;
    }

    /**
     * A full redraw moves the mark from the old row to the new one. The mark starts at position 0,
     * the first row.
     */
    public void setChapter(int position) {
        currentSelected = position;
        notifyDataSetChanged();
    }

}
