package com.welbeno.browser.activity;

import static com.welbeno.browser.activity.SearchTest.adapter;
import static com.welbeno.browser.activity.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.welbeno.browser.R;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.CollectComic;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import standin.SiteServer;

/**
 * A result opens the comic's detail, whose chapters come from the second chapter request
 * only (SANLIUMANHUAAPP); sort, refresh, collect and uncollect, read; a detail page that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The chapters in the site's order, which the detail shows before any sort.
     */
    private static final List<String> CHAPTERS = List.of("第1话 启航", "第2话 灯塔", "第3话 归来");

    @Test
    public void resultOpensDetailWithChaptersSortCollectAndRead() throws Exception {
        List<Source> sources = JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class);
        // Only this source is enabled, so the search finds exactly one result.
        for (Source source : sources) source.setEnable(source.getType().equals("sanliumanhuaapp"));
        ObjectBox.get().boxFor(Source.class).put(sources);
        Intent search = new Intent().putExtra("search_word", "星辰之海");
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, search).setup().get();
        RecyclerView found = result.findViewById(R.id.rv_search);
        Ui.until("the result", () -> adapter(found).getData().size() == 1);
        row(found, 0).performClick();
        // Starts the detail screen from the intent the result row asked for.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_chapter);
        BaseQuickAdapter<?, ?> chapters = adapter(list);
        // The list fills only once the second chapter request has answered.
        Ui.until("the chapters", () -> names(chapters).equals(CHAPTERS));
        View header = chapters.getHeaderLayout();
        assertEquals("星辰之海", text(header, R.id.tv_book_title));
        assertEquals("少年在星海里寻找失落的灯塔。", text(header, R.id.tv_book_info));
        assertEquals("3", text(header, R.id.tv_chapter_num));
        // The sort reverses the list at once, so no wait is needed before the check.
        header.findViewById(R.id.ll_sort).performClick();
        assertEquals(List.of("第3话 归来", "第2话 灯塔", "第1话 启航"), names(chapters));
        // pulled to refresh, the chapters show once (the first list is empty, the second one is added)
        pull(detail.findViewById(R.id.srl_details));
        // After the refresh the list is back in the site's order, each chapter once.
        Ui.until("the refreshed chapters", () -> names(chapters).equals(CHAPTERS));

        TextView collect = detail.findViewById(R.id.btn_collect);
        // Collecting writes the shelf row at once. The second tap removes it, and the label goes
        // back to 收藏.
        collect.performClick();
        Box<CollectComic> shelf = ObjectBox.get().boxFor(CollectComic.class);
        assertEquals("星辰之海", shelf.query().build().findFirst().getComicName());
        assertEquals("已收藏", collect.getText().toString());
        collect.performClick();
        assertEquals(0, shelf.count());
        assertEquals("收藏", collect.getText().toString());

        // Position 0 holds the header, so row 2 is the second chapter and chapter_index 1.
        row(list, 2).performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComicReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("chapter_index", -1));
        // Opening a chapter records it as the last one read.
        HistoryComic history = ObjectBox.get().boxFor(HistoryComic.class).query().build().findFirst();
        assertEquals("第2话 灯塔", history.getReadChapterName());

        // a refresh that finds no chapters (the source names no second chapter list now): 开始阅读 opens nothing
        Box<Source> box = ObjectBox.get().boxFor(Source.class);
        Source source = box.query(Source_.type.equal("sanliumanhuaapp")).build().findFirst();
        source.setChapterPath2("");
        box.put(source);
        pull(detail.findViewById(R.id.srl_details));
        // The refresh finds no chapters, so the list is emptied rather than kept.
        Ui.until("the empty list", () -> chapters.getData().isEmpty());
        detail.findViewById(R.id.bt_read).performClick();
        // With no chapters, the read button starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** A comic its site no longer has: the failed parse keeps the comic, so searching by its name still works. */
    @Test
    public void comicGoneFromItsSiteKeepsItsName() throws Exception {
        // Every source is stored, including coco's, which has no detail page for /999/.
        ObjectBox.get().boxFor(Source.class).put(JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class));
        Comic gone = new Comic("coco", "可可漫画", "/999/", "星辰之海", null, null, null, "", "/999/", "");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("comic_data", gone)).setup().get();
        // A failed parse opens a dialog owned by this detail screen; that dialog is what the wait
        // looks for.
        Ui.until("the failed parse", () -> BaseDialog.getRunningDialogList().stream().anyMatch(d -> d.getOwnActivity() == detail));
        // The header's search button still has the comic's name although the parse failed.
        adapter(detail.findViewById(R.id.rv_chapter)).getHeaderLayout().findViewById(R.id.ll_search_same).performClick();
        assertEquals("星辰之海", shadowOf(detail).getNextStartedActivity().getStringExtra("search_word"));
    }

    /** Pulls the refresh layout down and lets it go. */
    private static void pull(View refresh) {
        // Touches down at y 0 and moves in 25 steps of 40 px down to 1000. It lets go there, with
        // each event timed y ms after the down.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 0, 0));
        for (int y = 40; y <= 1000; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300, 1000, 0));
        // Gives the refresh layout 1 s of main-looper time, so its animation and refresh callback
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Every row in the adapter's data must be a Chapter, or the cast fails.
     */
    static List<String> names(BaseQuickAdapter<?, ?> chapters) {
        List<String> names = new ArrayList<>();
        for (Object chapter : chapters.getData()) names.add(((Chapter) chapter).getChapterName());
        return names;
    }
}
