package com.jpeng.jptabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stands in for JPTabBar (com.jpeng.jptabbar): a row of tabs, each its icon over its title, that
 * selects the page of its ViewPager on a click and follows the pager on a swipe.
 */
public class JPTabBar extends LinearLayout {

    private int[] mTitles;
    private int[] mNormalIcons;
    private int[] mSelectedIcons;
    private ViewPager mViewPager;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPTabBar setTitles(int... titles) {
        mTitles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        mNormalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        mSelectedIcons = icons;
        return this;
    }

    /**
     * Builds one tab per title with its icon; the first is selected.
     */
    public void generate() {
        removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> {
                select(index);
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index, false);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setContainer(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? mSelectedIcons[i] : mNormalIcons[i], 0, 0);
        }
    }
}
