package com.welbeno.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welbeno.browser.R;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Comic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.AppServer;

/**
 * 意见反馈: opened empty from 我的, prefilled with the source and comic names from the detail page;
 * what is sent reaches the app server.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

    @Test
    public void suggestFromMineAndDetail() throws Exception {
        // Tab 3 is 我的.
        Activity main = StartApp.start();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        main.findViewById(R.id.ll_suggest).performClick();
        Intent fromMine = shadowOf(main).getNextStartedActivity();
        assertEquals(SuggestActivity.class.getName(), fromMine.getComponent().getClassName());
        // From 我的 there is no comic, so no prefill extra is sent.
        assertNull(fromMine.getStringExtra("suggest_comic_info"));

        // The source name and comic name here must appear in the prefilled text.
        Comic comic = new Comic("baozi", "包子漫画", "1001", "星辰之海", "", "林远", "", "", "/baozi/manga/1001", "");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("comic_data", comic)).setup().get();
        detail.findViewById(R.id.comic_btn_suggest).performClick();
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText text = suggest.findViewById(R.id.et_suggest);
        // The prefill ends with 反馈： so the typed text follows it directly.
        assertEquals("漫画源：包子漫画\n漫画名：星辰之海\n反馈：", text.getText().toString());
        text.append("图片加载不出来");

        List<Map<String, String>> kept = AppServer.shared().suggestions;
        // The shared server keeps suggestions from earlier tests, so the new one is read at the
        // old size.
        int before = kept.size();
        suggest.findViewById(R.id.btn_suggest).performClick();
        // The activity finishes only after the server answers, so the list is read after that.
        Ui.until("the answer", suggest::isFinishing);
        assertEquals(Map.of("content", "漫画源：包子漫画\n漫画名：星辰之海\n反馈：图片加载不出来"), kept.get(before));
    }
}
