package com.welbeno.browser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.browser.R;
import com.welbeno.browser.Ui;
import com.welbeno.browser.activity.DetailActivity;
import com.welbeno.browser.activity.MainActivity;
import com.welbeno.browser.database.CollectComic;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.utils.EventBusUtils;
import com.welbeno.browser.utils.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Function;

import io.objectbox.Box;

/**
 * Bookshelf and history on the main screen's 书架 tab: list layout kept in its setting, reload on
 * the page's event, open detail, a long press into select mode (selecting nothing), select one,
 * select all, delete; its view made again keeps its two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Test
    public void bookshelf() {
        Box<CollectComic> box = ObjectBox.get().boxFor(CollectComic.class);
        // Page 0 of 书架 is the bookshelf. The list key and event name are passed in, so one routine
        // serves both pages.
        shelf(box, name -> new CollectComic(null, "qixi", "七夕漫画", "1", name, null, "林远", "第1话", "", "/1", "", 0L, 1, true),
                0, R.id.rv_collect, "fragment_collect_list_type", "collect_comic");
    }

    @Test
    public void history() {
        Box<HistoryComic> box = ObjectBox.get().boxFor(HistoryComic.class);
        // Page 1 of 书架 is the history.
        shelf(box, name -> new HistoryComic(null, "qixi", "七夕漫画", "1", name, null, "林远", "第1话", "", "/1", "",
                System.currentTimeMillis(), "1", "/1/1.html", "第1话"), 1, R.id.rv_history, "fragment_history_list_type", "history_chapter_no_param");
    }

    @Test
    public void shelfShownAgainKeepsItsTwoPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Detach then attach destroys and remakes the fragment's view.
        Fragment find = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FindFragment).findFirst().get();
        main.getSupportFragmentManager().beginTransaction().detach(find).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(find).commitNow();
        // Work posted while the view is rebuilt runs before the pages are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = find.getView().findViewById(R.id.vp_find);
        assertEquals(2, ((TabLayout) find.getView().findViewById(R.id.tabLayout)).getTabCount());
        for (int tab = 0; tab < 2; tab++) {
            // Each page's view must sit in the new pager, not in the one destroyed.
            assertSame(pages, ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(tab).getView().getParent());
        }
    }

    /**
     * Two comics shown, list layout, reload on event, open detail, long press into select mode,
     * select one, select all, delete.
     */
    private static <T> void shelf(Box<T> box, Function<String, T> comic, int tab, int list, String listKey, String event) {
        box.put(comic.apply("星辰之海"));
        box.put(comic.apply("深海猎人"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        Fragment find = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FindFragment).findFirst().get();
        ViewPager pages = find.getView().findViewById(R.id.vp_find);
        pages.setCurrentItem(tab);
        View page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(tab).getView();
        TextView count = page.findViewById(R.id.tv_find_num);
        TextView delete = page.findViewById(R.id.tv_delete);
        RecyclerView rv = page.findViewById(list);
        // The count label reads 共N本.
        Ui.until("two comics", () -> count.getText().toString().equals("共2本"));

        page.findViewById(R.id.iv_find_list).performClick();
        // The list icon stores 2 under listKey, and the list below is then linear, not a grid.
        assertEquals(2, SPUtils.getInstance().getInt(listKey));
        box.put(comic.apply("星辰旅人"));
        // The page reloads from the box only on this event; without it the third comic is not
        // shown.
        EventBusUtils.post(new EventMessage(event));
        Ui.until("three comics", () -> count.getText().toString().equals("共3本") && rv.getChildCount() > 0);
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);

        // 星辰旅人 was put last and shows first.
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("星辰旅人", detail.<Comic>getParcelableExtra("comic_data").getComicName());

        // the finger lifts after the long press: select mode, nothing selected, nothing opened
        View item = rv.getChildAt(0);
        // Down, 1 s on the main looper so the long press fires, then up at the same spot with the
        // same downTime.
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());
        // The label shows no count while nothing is selected.
        assertEquals("删除", delete.getText().toString());

        rv.getChildAt(1).performClick();
        assertEquals("删除（1）", delete.getText().toString());
        page.findViewById(R.id.tv_select_all).performClick();
        assertEquals("删除（3）", delete.getText().toString());
        delete.performClick();
        // Deleting removes the comics from the box as well as the list.
        assertEquals(0, box.count());
        assertEquals("共0本", count.getText().toString());
    }
}
