package com.welbeno.browser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welbeno.browser.R;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.Ui;
import com.welbeno.browser.activity.DetailActivity;
import com.welbeno.browser.activity.ResultActivity;
import com.welbeno.browser.activity.SourceTypeActivity;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Type;
import com.welbeno.browser.database.helper.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.objectbox.Box;

import standin.SiteServer;

/**
 * Categories (the 分类 tab over app init's Type) and a source's categories (SourceTypeActivity,
 * plain and ajax pages): tabs, first page, next page, the empty page that ends loading, views
 * made again, a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class TypePagesTest {

    @Test
    public void categoriesFromAppInit() throws Exception {
        // SPUtils keeps one app for the run, so stored settings from other tests are cleared.
        SPUtils.getInstance().clear();
        Activity main = StartApp.start();
        ViewPager tabs = main.findViewById(R.id.view_pager);
        // Item 1 of the main pager is 分类.
        tabs.setCurrentItem(1);
        Intent search = pages(tabs.findViewById(R.id.vp_type));
        assertEquals(ResultActivity.class.getName(), search.getComponent().getClassName());
        // A tap here searches by the comic's name rather than opening detail.
        assertEquals("星辰之海", search.getStringExtra("search_word"));

        // the tab's view made again, its Type naming a charset that is not there: its two tabs, pages within it
        Box<Type> types = ObjectBox.get().boxFor(Type.class);
        Type type = types.query().build().findFirst();
        // UTF-9 is no charset; the rebuilt tab must still show its two tabs.
        type.setCharSet("UTF-9");
        types.put(type);
        Fragment explore = remake(((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExploreFragment).findFirst().get());
        ViewPager pages = explore.getView().findViewById(R.id.vp_type);
        Ui.until("two tabs again", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2
                && ((TabLayout) explore.getView().findViewById(R.id.tabLayout)).getTabCount() == 2);
        // Both pages are in the pager after the view is made again.
        assertEquals(2, pages.getChildCount());
    }

    @Test
    public void sourceCategoriesPlainAndAjax() throws Exception {
        // Sources come from SiteServer's list, which must hold both types below.
        ObjectBox.get().boxFor(Source.class).put(JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class));
        // One plain and one ajax source go through the same pages.
        for (String type : List.of("wujinmanhua", "qyy158")) {
            SourceTypeActivity activity = Robolectric.buildActivity(SourceTypeActivity.class,
                    new Intent().putExtra("source_data", type)).setup().get();
            Intent detail = pages(activity.findViewById(R.id.vp_type));
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("星辰之海", detail.<Comic>getParcelableExtra("comic_data").getComicName());
        }
    }

    /**
     * The first tab's pages (one comic each) till the empty third page ends loading, the page's view
     * made again, then a tap on the first comic.
     */
    private static Intent pages(ViewPager tabs) {
        // The adapter is set once the tabs load, so it may still be null.
        Ui.until("two tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        Fragment first = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0);
        Ui.until("the first tab", () -> first.getView() != null);
        SmartRefreshLayout refresh = first.getView().findViewById(R.id.srl_type);
        RecyclerView list = first.getView().findViewById(R.id.rv_type);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Each page holds one comic.
        Ui.until("the first page", () -> adapter.getData().size() == 1);
        // autoLoadMore animates, so the local until advances the clock until the state returns to
        // None.
        refresh.autoLoadMore();
        until("the next page", () -> adapter.getData().size() == 2 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // The empty third page ends loading: a footer is added, and the list holds two comics plus
        // the footer.
        until("the end", () -> adapter.getFooterLayoutCount() == 1 && list.getChildCount() == 3
                && refresh.getState() == RefreshState.None);
        // Once loading has ended, autoLoadMore does nothing and returns false.
        assertFalse(refresh.autoLoadMore());
        assertEquals(List.of("星辰之海", "深海猎人"), names(list));
        // the page's view made again shows the same comics
        RecyclerView again = remake(first).getView().findViewById(R.id.rv_type);
        until("the comics again", () -> again.getChildCount() >= 2);
        assertEquals(List.of("星辰之海", "深海猎人"), names(again));
        again.getChildAt(0).performClick();
        // The started intent is read from the activity hosting the tab.
        return shadowOf(first.requireActivity()).getNextStartedActivity();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only the first two children are read; the third is the footer.
        for (int i = 0; i < 2; i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    /** The fragment's view destroyed and made again (detached and attached) */
    private static Fragment remake(Fragment fragment) {
        // commitNow makes the view gone and back before this returns.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment;
    }

    /** Ui.until with the clock running, for the pull-up's animations. */
    private static void until(String what, BooleanSupplier done) {
        Ui.until(what, () -> {
            // Each check first runs 100 ms of main-looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
