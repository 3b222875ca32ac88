package com.welbeno.browser.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.browser.R;
import com.welbeno.browser.database.Chapter;

/**
 * 目录的一行：章节名，当前章节高亮
 */
public class CategoryHolder extends ViewHolderImpl<Chapter> {

    private TextView mTvChapter;

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }

    @Override
    public void initView() {
        mTvChapter = findById(R.id.category_tv_chapter);
    }

    @Override
    public void onBind(Chapter chapter, int position) {
        mTvChapter.setText(chapter.getChapterName());
        // Reset on every bind because rows are reused; call setSelectedChapter after onBind to
        // highlight one.
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    public void setSelectedChapter() {
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange_red));
    }
}
