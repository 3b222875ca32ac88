package com.welbeno.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.welbeno.browser.R;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.helper.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.SiteServer;

/**
 * Ads: the launch splash goes on to the main screen with show_ad, whose splash ad opens only when
 * the splash setting and CheckIsShowAdUtils say so (outside the ad-free time, once an interval);
 * the native ad in the comic reader's last image row, also when that row is bound again. SPUtils
 * keeps one SharedPreferences for the whole run, so each test first clears what others left.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void splashFromMainScreen() throws Exception {
        SPUtils sp = SPUtils.getInstance();
        sp.clear();
        // The interval is 300 s; the last-ad time set further down is 301 s back, just past it.
        sp.put("advertisement_interval_time", "300");
        sp.put("is_show_advertisement_homepage", false);
        // With the splash setting off, the main screen starts nothing.
        assertNull(startMain());
        sp.put("is_show_advertisement_homepage", true);
        Intent splash = startMain();
        assertEquals(TransparentActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("from_main_activity", false));
        // A launch just after a splash ad falls inside the interval, so no second splash ad opens.
        assertNull(startMain());
        // The interval has passed, but the ad-free time runs 60 s into the future, so again no
        // splash ad opens.
        sp.put("last_ad_timestamp", System.currentTimeMillis() - 301 * 1000);
        sp.put("no_ad_timestamp", System.currentTimeMillis() + 60 * 1000);
        assertNull(startMain());
    }

    /** The launch as Android follows it: the launch splash, then the main screen with show_ad */
    private static Intent startMain() throws Exception {
        // Each launch must end on MainActivity with show_ad set. The next activity it started is
        // the splash ad, or null when none opened.
        Activity main = StartApp.launch().get();
        assertTrue(main instanceof MainActivity);
        assertTrue(main.getIntent().getBooleanExtra("show_ad", false));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void nativeAdInOneImageRow() throws Exception {
        // Clears the interval and timestamps the splash test stored.
        SPUtils.getInstance().clear();
        SiteServer site = SiteServer.shared();
        ObjectBox.get().boxFor(Source.class).put(JSON.parseArray(site.sourcesJson(), Source.class));
        // The reader takes its chapter from this stored list; chapter_index 0 below picks this one
        // entry.
        SPUtils.getInstance().put("chapter_list", JSON.toJSONString(List.of(
                new Chapter("baozi", "1001", "2", "第2话 灯塔", site.url() + "/baozi/1001_2.html"))));
        Comic comic = new Comic("baozi", "包子漫画", "1001", "星辰之海", "", "林远", "", "", "/baozi/manga/1001", "");
        ComicReadActivity reader = Robolectric.buildActivity(ComicReadActivity.class,
                new Intent().putExtra("comic_data", comic).putExtra("chapter_index", 0)).setup().get();
        RecyclerView rows = reader.findViewById(R.id.rv_comic);
        // The chapter's images arrive from another thread; the row count is 3 once they are in.
        Ui.until("three images", () -> rows.getAdapter().getItemCount() == 3);
        // The last row needs a view holder before it can be bound again.
        rows.scrollToPosition(2);
        Ui.until("the last row", () -> rows.findViewHolderForAdapterPosition(2) != null);
        // Binds the last row a second time; the ad must still be in it afterwards.
        rows.getAdapter().notifyItemChanged(2);
        // Layout is no longer requested once the rebind has run.
        Ui.until("the last row bound again", () -> !rows.isLayoutRequested());
        ViewGroup ad = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.adContainer);
        // The native ad view is the container's first child.
        assertTrue(ad.getChildAt(0) instanceof NativeExpressADView);
    }
}
