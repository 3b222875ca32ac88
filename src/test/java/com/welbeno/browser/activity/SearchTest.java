package com.welbeno.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeno.browser.R;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistorySearch;
import com.welbeno.browser.database.HotSearch;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import io.objectbox.Box;
import standin.SiteServer;

/**
 * The search screen's tags, typed key and history, then the results of every enabled source.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void tagsTypedKeyAndHistoryOpenResults() {
        Box<HistorySearch> historyBox = ObjectBox.get().boxFor(HistorySearch.class);
        // Twenty history entries, k1 to k20. Id 0 makes ObjectBox assign new ids.
        for (int i = 1; i <= 20; i++) historyBox.put(new HistorySearch(0L, "k" + i));
        HotSearch hot = new HotSearch();
        hot.setName("星辰");
        ObjectBox.get().boxFor(HotSearch.class).put(hot);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.et_text);
        // A blank key is refused with a toast and starts nothing.
        key.setText(" ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入漫画名", toast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((ViewGroup) search.findViewById(R.id.tl_hot)).getChildAt(0).performClick();
        assertEquals("星辰", shadowOf(search).getNextStartedActivity().getStringExtra("search_word"));
        key.setText("海");
        search.findViewById(R.id.ll_search).performClick();
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("海", result.getStringExtra("search_word"));
        RecyclerView history = search.findViewById(R.id.rv_history);
        // The newest entry comes first. The list shows 20 entries while the box holds 22.
        assertEquals(List.of("海", "星辰", "k20"), names(history).subList(0, 3));
        assertEquals(20, names(history).size());

        // The fork deletes the entry from both the list and the box, so the box holds 21.
        row(history, 0).findViewById(R.id.img_fork).performClick();
        assertEquals(List.of("星辰", "k20"), names(history).subList(0, 2));
        assertEquals(21, historyBox.count());
        // Clearing empties the box and hides the history section.
        search.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, historyBox.count());
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void resultsKeepNamesWithTheKeyFromEveryEnabledSource() throws Exception {
        List<Source> sources = JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class);
        for (Source source : sources) {
            source.setEnable(List.of("qixi", "coco", "colamh").contains(source.getType()));
            // coco and colamh ask their sites for "海" whatever the key: 星辰之海, 深海猎人; colamh keeps
            // only its first result that shares a character with the key; qixi asks for what it is given
            if (!source.getType().equals("qixi")) source.setSearchUrl("/search?key=海&k=%s");
            // Only colamh skips the rule that a result's name must contain the key.
            source.setNotMatchComicName(source.getType().equals("colamh"));
        }
        ObjectBox.get().boxFor(Source.class).put(sources);
        ResultActivity found = results("深海");
        // All three enabled sources have answered.
        assertEquals("3/3", text(found, R.id.tv_size));
        assertEquals("3", text(found, R.id.tv_search_count));
        // qixi finds 深海猎人. coco drops 星辰之海 because it lacks the key, and colamh keeps 星辰之海, its
        // first result sharing a character with the key.
        assertEquals("[coco 深海猎人, colamh 星辰之海, qixi 深海猎人]", rows(found));

        // a name in the key's traditional form is kept too
        Box<Source> box = ObjectBox.get().boxFor(Source.class);
        Source coco = box.query(Source_.type.equal("coco")).build().findFirst();
        coco.setSearchUrl("/search?key=龍門&k=%s");
        box.put(coco);
        // The key in simplified form, 龙门, still keeps 龍門客棧.
        assertEquals("[coco 龍門客棧]", rows(results("龙门")));

        ResultActivity none = results("无此书");
        BaseQuickAdapter<?, ?> adapter = adapter(none.findViewById(R.id.rv_search));
        assertEquals(0, adapter.getData().size());
        // With no results, the empty view's 求书 button opens FindBookActivity with the key.
        adapter.getEmptyLayout().findViewById(R.id.btn_find_book).performClick();
        Intent findBook = shadowOf(none).getNextStartedActivity();
        assertEquals(FindBookActivity.class.getName(), findBook.getComponent().getClassName());
        assertEquals("无此书", findBook.getStringExtra("search_word"));
    }

    @Test
    public void aSiteThatDoesNotAnswerAndNovelsThatAnswerLast() throws Exception {
        List<Source> sources = JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class);
        for (Source source : sources) {
            source.setEnable(List.of("qixi", "common").contains(source.getType()));
            // Port 1 on the loopback address, so this source's request fails to connect.
            if (source.getType().equals("common")) source.setSearchUrl("http://127.0.0.1:1/common/search?key=%s");
        }
        Box<Source> box = ObjectBox.get().boxFor(Source.class);
        box.put(sources);
        List<Throwable> escaped = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects errors thrown on other threads; the finally block restores the previous handler
        // for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> escaped.add(e));
        try {
            ResultActivity found = results("深海");
            Thread.sleep(300); // an error thrown on OkHttp's thread comes just after its source completes
            // The failed source still counts as finished: 2 of 2.
            assertEquals("2/2", text(found, R.id.tv_size));
            assertEquals("[qixi 深海猎人]", rows(found));
            // The failed request must not throw on any thread.
            assertEquals(List.of(), escaped);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        // the novel source alone: its answer is the last, and its novels are added 200 ms after the end
        for (Source source : sources) source.setEnable(source.getType().equals("biqugeapp"));
        box.put(sources);
        ResultActivity novels = results("星辰");
        // The novels are added 200 ms after the search ends, so the looper is run that long before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("2", text(novels, R.id.tv_search_count));
        assertEquals("[biqugeapp 星辰剑歌, biqugeapp 星辰故里]", rows(novels));
    }

    private static ResultActivity results(String key) {
        Intent intent = new Intent().putExtra("search_word", key);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The status icon shows only when every source has finished.
        Ui.until("the search of every source", () -> activity.findViewById(R.id.iv_search_status).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String rows(ResultActivity activity) {
        // Sorted, so the order in which sources answer does not matter; duplicate rows collapse
        // into one.
        TreeSet<String> rows = new TreeSet<>();
        for (Object comic : adapter(activity.findViewById(R.id.rv_search)).getData()) {
            rows.add(((Comic) comic).getSourceType() + " " + ((Comic) comic).getComicName());
        }
        return rows.toString();
    }

    /**
     * The text of a TextView found on the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (ToastUtils shows it in its own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Every list in these tests uses a BaseQuickAdapter.
     */
    static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Every row must be a HistorySearch.
        for (Object row : adapter(list).getData()) names.add(((HistorySearch) row).getName());
        return names;
    }

    /** The row's view as the screen lays it out. */
    static View row(RecyclerView list, int position) {
        // Measures and lays out at 1080 × 6000 px so rows get view holders without a real window.
        // A row beyond 6000 px would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
