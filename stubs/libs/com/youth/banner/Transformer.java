package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stands in for banner 1.4's Transformer (com.youth.banner): the page animations a Banner takes.
 */
public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /**
     * The page leaving to the right fades and shrinks behind the one coming in.
     */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            boolean leaving = position > 0 && position <= 1;
            float scale = leaving ? 0.75f + 0.25f * (1 - position) : 1;
            page.setAlpha(leaving ? 1 - position : 1);
            page.setTranslationX(leaving ? page.getWidth() * -position : 0);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
