package com.welbeno.browser.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.welbeno.browser.R;
import com.welbeno.browser.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.AppServer;

/**
 * 求书: an empty name is refused, a full form reaches the app server, a second submit within 5 s
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FindBookTest {

    @Test
    public void findBook() throws Exception {
        // The app server is shared across tests and keeps every request, so the count is checked
        // relative to what was there before.
        List<Map<String, String>> kept = AppServer.shared().bookRequests;
        int before = kept.size();
        FindBookActivity activity = Robolectric.buildActivity(FindBookActivity.class).setup().get();
        // With every field empty, the form is refused before anything is sent.
        activity.findViewById(R.id.btn_find_book).performClick();
        assertEquals("漫画名不能为空", toast());

        int[] fields = {R.id.et_comic_name, R.id.et_author_name, R.id.et_member_name, R.id.et_source_name};
        String[] values = {"星辰之海", "林远", "小明", "包子漫画"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        // Two taps back to back: the first sends the form, and the second falls within 5 s and is
        // refused.
        activity.findViewById(R.id.btn_find_book).performClick();
        activity.findViewById(R.id.btn_find_book).performClick();
        assertEquals("已提交，请勿频繁提交", toast());
        // The screen finishes when the server's answer arrives.
        Ui.until("the answer", activity::isFinishing);
        assertEquals("求书已提交，收录后即可搜索", toast());
        // Exactly one request arrived, so the refused second tap sent nothing.
        assertEquals(before + 1, kept.size());
        assertEquals(Map.of("comic_name", values[0], "author_name", values[1], "member_name", values[2],
                "source_name", values[3]), kept.get(before));
    }

    /**
     * The message text of the latest toast's view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
