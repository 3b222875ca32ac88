package com.welbeno.browser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.Ui;
import com.welbeno.browser.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * 我的: cache size and clearing, version, share text, follow dialog, disclaimer, reward video
 * (each reward adds 30 minutes of ad-free time to the server's time or to the time already earned).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000;

    @Test
    public void mine() throws Exception {
        // SPUtils and PathUtils keep the first test's app for the whole run: clear what others left
        SPUtils.getInstance().clear();
        String downloads = PathUtils.getInternalAppCachePath() + "/save_and_load";
        FileUtils.deleteAllInDir(downloads);
        File download = new File(downloads + "/a.png");
        // 2048 bytes, shown below as 2.00KB.
        FileIOUtils.writeFileFromBytesByStream(download, new byte[2048]);
        Activity main = StartApp.start();
        View decor = main.getWindow().getDecorView();
        // measured when the page was made, before app init brought any image
        TextView cacheSize = main.findViewById(R.id.tv_cache_size);
        assertEquals("2.00KB", cacheSize.getText().toString());
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        assertEquals("1.0.0", ((TextView) main.findViewById(R.id.app_version)).getText().toString());
        main.findViewById(R.id.ll_clear).performClick();
        // Clearing shows 0KB and deletes the files under save_and_load.
        assertEquals("0KB", cacheSize.getText().toString());
        assertFalse(download.exists());

        main.findViewById(R.id.ll_share).performClick();
        // Sharing goes through a chooser; the share intent itself is its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SPUtils.getInstance().getString("app_config_share_text"), share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.ll_follow).performClick();
        assertTrue(ClipboardUtils.getText().toString().startsWith("https://mp.weixin.qq.com/"));
        main.findViewById(R.id.ll_avoid).performClick();
        // The dialogs' texts are searched across every TextView under the activity's decor view.
        Ui.until("both dialogs", () -> text(decor).contains("关注链接已复制到粘贴板") && text(decor).contains("免责声明"));

        long start = System.currentTimeMillis();
        main.findViewById(R.id.ll_reward).performClick();
        Ui.until("ad-free time", () -> SPUtils.getInstance().getLong("no_ad_timestamp") > 0);
        long noAd = SPUtils.getInstance().getLong("no_ad_timestamp");
        // With no time earned yet, the first reward gives now + 1,800,000. The window allows 1 s
        // before start, e.g. start 1,000,000 needs at least 2,799,000.
        assertTrue(noAd >= start - 1000 + HALF_HOUR && noAd <= System.currentTimeMillis() + HALF_HOUR);
        main.findViewById(R.id.ll_reward).performClick();
        Ui.until("more ad-free time", () -> SPUtils.getInstance().getLong("no_ad_timestamp") != noAd);
        // A second reward adds to the time already earned, not to now: exactly noAd + 1,800,000.
        assertEquals(noAd + HALF_HOUR, SPUtils.getInstance().getLong("no_ad_timestamp"));
    }

    /**
     * Text of every TextView under the view, depth first, one per line.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
