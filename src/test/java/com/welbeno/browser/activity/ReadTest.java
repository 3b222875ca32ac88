package com.welbeno.browser.activity;

import static com.welbeno.browser.activity.DetailTest.names;
import static com.welbeno.browser.activity.DetailTest.text;
import static com.welbeno.browser.activity.SearchTest.adapter;
import static com.welbeno.browser.activity.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeno.browser.R;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.widget.page.PageStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SiteServer;

/**
 * Jobs 6 to 8: a chapter opened from the detail screen in the comic, novel or web view reader.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    /** Comic: images, next and previous in the detail screen's (reversed) order, the last-read mark. */
    @Test
    public void comicChapterImagesNextPreviousAndMark() throws Exception {
        // The qixi detail lists 3 chapters.
        DetailActivity detail = detail(new Comic("qixi", "七夕漫画", "1001", "星辰之海", null, null, null, "", "1001", ""), 3);
        RecyclerView chapters = detail.findViewById(R.id.rv_chapter);
        // Reverses the list to 第3话, 第2话, 第1话; index 1 below is then 第2话.
        adapter(chapters).getHeaderLayout().findViewById(R.id.ll_sort).performClick();
        ComicReadActivity reader = read(detail, 1, ComicReadActivity.class);
        TextView readMark = detail.findViewById(R.id.bt_read);
        // 第2话 has 3 images.
        chapter(reader, "第2话 灯塔", 3);
        // The detail's read button names the chapter last read.
        assertEquals("续看 第2话 灯塔", readMark.getText().toString());
        // Next leads to 第3话, which is index 0 in the reversed list and has 1 image.
        reader.findViewById(R.id.tv_next).performClick();
        chapter(reader, "第3话 归来", 1);
        assertEquals("续看 第3话 归来", readMark.getText().toString());
        readMark.performClick();
        // The read button opens 第3话, index 0 in the reversed list.
        assertEquals(0, shadowOf(detail).getNextStartedActivity().getIntExtra("chapter_index", -1));
        // Row 1 is 第3话 because the header takes position 0; only the chapter being read shows the
        // reading mark.
        assertEquals(View.VISIBLE, row(chapters, 1).findViewById(R.id.img_hua_reading).getVisibility());
        assertEquals(View.GONE, row(chapters, 2).findViewById(R.id.img_hua_reading).getVisibility());
        assertEquals("第3话 归来", ObjectBox.get().boxFor(HistoryComic.class).query().build().findFirst().getReadChapterName());
        // Past 第3话 there is no next chapter, so a toast appears and the reader stays on 第3话.
        reader.findViewById(R.id.tv_next).performClick();
        assertEquals("没有更多章节了", SearchTest.toast());
        reader.findViewById(R.id.tv_prev).performClick();
        chapter(reader, "第2话 灯塔", 3);
    }

    /** Novel: the text, the catalog's mark and choice, a page style. */
    @Test
    public void novelChapterTextCatalogAndPageStyle() throws Exception {
        // The novel detail lists 2 chapters.
        DetailActivity detail = detail(new Comic("biqugeapp", "笔趣阁", "2001", "星辰剑歌", null, null, null, "", "2001", ""), 2);
        NovelReadActivity reader = read(detail, 0, NovelReadActivity.class);
        TextView content = reader.findViewById(R.id.tv_content);
        Ui.until("the text", () -> content.getText().toString().startsWith("夜色初临"));
        reader.findViewById(R.id.tv_catalog).performClick();
        ListView catalog = reader.findViewById(R.id.lv_catalog);
        assertEquals(View.VISIBLE, catalog.getVisibility());
        int red = ContextCompat.getColor(reader, R.color.theme_orange_red);
        int black = ContextCompat.getColor(reader, R.color.black);
        // The current chapter is marked in the theme's orange red, and every other chapter is
        // black.
        assertEquals(List.of(red, black), marks(catalog));
        // Chooses the second chapter; its text replaces the first chapter's and the mark moves to
        // it.
        catalog.performItemClick(catalog.getAdapter().getView(1, null, catalog), 1, 1);
        Ui.until("the second chapter", () -> content.getText().toString().startsWith("一颗星落在山后"));
        assertEquals(List.of(black, red), marks(catalog));

        reader.findViewById(R.id.tv_style).performClick();
        RecyclerView styles = reader.findViewById(R.id.rv_page_style);
        // Style 2 is stored as read_page_style. BG_2's text colour goes to the text and its
        // background colour to the scroll view.
        row(styles, 2).performClick();
        assertEquals(2, SPUtils.getInstance().getInt("read_page_style"));
        assertEquals(PageStyle.BG_2.getFontColor(), content.getCurrentTextColor());
        assertEquals(PageStyle.BG_2.getBgColor(), ((ColorDrawable) reader.findViewById(R.id.sv_content).getBackground()).getColor());
        assertEquals(View.VISIBLE, row(styles, 2).findViewById(R.id.page_style_iv_checked).getVisibility());
    }

    /** COCO: the web view loads the chapter page and runs the source's script when it is loaded. */
    @Test
    public void cocoChapterOpensInTheWebView() throws Exception {
        DetailActivity detail = detail(new Comic("coco", "可可漫画", "/1001/", "星辰之海", null, null, null, "", "/1001/", ""), 3);
        WebViewActivity reader = read(detail, 0, WebViewActivity.class);
        WebView web = reader.findViewById(R.id.webView);
        // The chapter page is built from the site server's URL and the comic's path.
        String url = SiteServer.shared().url() + "/coco/1001/1.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView never finishes a page on its own, so the test calls onPageFinished
        // itself to make the reader run the script.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String script = ObjectBox.get().boxFor(Source.class).query(Source_.type.equal("coco")).build().findFirst().getWebViewParseJs();
        // The script run is exactly the coco source's stored parse script.
        assertEquals(script, shadowOf(web).getLastEvaluatedJavascript());
    }

    /**
     * Stores every source, opens the comic's detail screen and waits until its list holds the
     * given number of chapters.
     */
    private static DetailActivity detail(Comic comic, int chapters) throws Exception {
        ObjectBox.get().boxFor(Source.class).put(JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("comic_data", comic)).setup().get();
        BaseQuickAdapter<?, ?> list = adapter(detail.findViewById(R.id.rv_chapter));
        Ui.until("the chapters", () -> names(list).size() == chapters);
        return detail;
    }

    /** Taps the chapter at index on the detail screen and starts the reader it asks for. */
    private static <T extends Activity> T read(DetailActivity detail, int index, Class<T> reader) {
        // Adds 1 because the header sits at adapter position 0.
        row(detail.findViewById(R.id.rv_chapter), index + 1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(reader.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(reader, intent).setup().get();
    }

    /**
     * Waits for both the chapter name and the image count, so a check never passes on the previous
     * chapter's name or images.
     */
    private static void chapter(ComicReadActivity reader, String name, int images) {
        RecyclerView list = reader.findViewById(R.id.rv_comic);
        Ui.until(name, () -> text(reader.getWindow().getDecorView(), R.id.tv_chapter_name).equals(name)
                && adapter(list).getData().size() == images);
    }

    /** The text colour of each catalog row: the current chapter's is marked. */
    private static List<Integer> marks(ListView catalog) {
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < catalog.getCount(); i++) {
            // A fresh view for each row, since no view is passed in to reuse; every row must be a
            // TextView.
            marks.add(((TextView) catalog.getAdapter().getView(i, null, catalog)).getCurrentTextColor());
        }
        return marks;
    }
}
