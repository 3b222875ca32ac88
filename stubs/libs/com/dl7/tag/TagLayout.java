package com.dl7.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stands in for TagLayout (com.dl7.tag): text tags laid out in rows that wrap, each reporting a
 * click with its position and text.
 */
public class TagLayout extends ViewGroup {

    /** The plain tag mode, the only one here. */
    public static final int TAG_MODE_NORMAL = 0;

    private static final int GAP = 16;

    private OnTagClickListener mTagClickListener;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTag(String text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setPadding(24, 8, 24, 8);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(32);
        background.setStroke(2, Color.GRAY);
        tag.setBackground(background);
        final int position = getChildCount();
        tag.setOnClickListener(v -> {
            if (mTagClickListener != null) {
                mTagClickListener.onTagClick(position, text, TAG_MODE_NORMAL);
            }
        });
        addView(tag);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(placeTags(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTags(r - l, true);
    }

    /**
     * Puts the tags in rows no wider than width and gives the height they take.
     */
    private int placeTags(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            int w = tag.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            if (layout) {
                tag.layout(x, y, x + w, y + tag.getMeasuredHeight());
            }
            x += w + GAP;
            rowHeight = Math.max(rowHeight, tag.getMeasuredHeight());
        }
        return y + rowHeight + getPaddingBottom();
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text, int tagMode);
    }
}
