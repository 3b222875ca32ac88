package com.welbeno.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeno.browser.application.App;
import com.welbeno.browser.database.Recommend;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.fragment.HomeFragment;
import com.welbeno.browser.utils.ParseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.SiteServer;

/**
 * The start, and the README's start command (mvn -B -ntp -q test -Dtest=StartApp): the manifest's
 * Application and launcher activity (the launch splash, then the main screen) against the
 * stand-ins; once app init is done it prints what the main screen shows and writes
 * target/main-screen.png; the home tab's top view, scrolled, stops at its least height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    /**
     * Starts the launcher activity as Android would, then the main screen that its splash opens and
     * the ad screen that the main screen may open, and runs the main looper till app init is done
     * (SPUtils keeps the first test's settings for the whole run: a test clears them first).
     */
    public static Activity start() throws Exception {
        // launch() already waits out the launcher splash; the main screen may then open its own ad
        // screen.
        ActivityController<? extends Activity> main = launch();
        Intent ad = shadowOf(main.get()).getNextStartedActivity();
        if (ad != null) {
            // the main screen's splash ad, over it till it closes
            main.pause();
            ActivityController<? extends Activity> splash = open(ad);
            // 3 s must cover the ad screen's own timer, or the assertion below fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(splash.get().isFinishing());
            splash.pause();
            main.resume();
            // Main resumes before the ad screen stops and is destroyed, the order Android uses
            // when returning.
            splash.stop().destroy();
        }
        // the ad config is the last section that app init applies
        Ui.until("app init", () -> SPUtils.getInstance().contains("app_download_url"));
        return main.get();
    }

    /** The activity that the launcher activity opens once its splash time is over */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // 3 s must cover the launcher's splash delay. If nothing has started yet, open fails on a
        // null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(shadowOf(splash).getNextStartedActivity());
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // setup() runs create, start and resume, and makes the activity visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void mainScreenShowsTabsSourcesAndRecommendations() throws Exception {
        // Cleared settings make this a first start, which shows the import tip found below.
        SPUtils.getInstance().clear();
        Activity main = start();
        View screen = main.getWindow().getDecorView();
        // the first start's import tip, closed as a user closes it
        find(screen, "开始使用").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With w360dp-h760dp at xhdpi (2x), the screen is 720 x 1520 px.
        DisplayMetrics size = main.getResources().getDisplayMetrics();
        // Lays the window out at screen size, so its views have bounds for the texts and the
        // drawing below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);

        List<String> tabs = texts(main.findViewById(R.id.tab_bar), View.NO_ID);
        List<String> tiles = texts(main.findViewById(R.id.rv_source), R.id.tv_source_name);
        List<String> rows = new ArrayList<>();
        RecyclerView typeList = main.findViewById(R.id.rv_type_list);
        for (List<Recommend> row : ((BaseQuickAdapter<List<Recommend>, ?>) typeList.getAdapter()).getData()) {
            StringBuilder text = new StringBuilder(row.get(0).getTypeName() + ":");
            for (Recommend recommend : row) text.append(' ').append(recommend.getName());
            rows.add(text.toString());
        }
        System.out.println("tabs: " + String.join(" | ", tabs));
        System.out.println("sources: " + String.join(" | ", tiles));
        System.out.println("recommendations:\n  " + String.join("\n  ", rows));

        Bitmap shot = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Writing needs the target directory, which Maven creates.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals(List.of("首页", "分类", "书架", "我的"), tabs);
        List<String> sources = new ArrayList<>();
        // Only sources the app can parse become tiles, in the site's order; the fixed discount
        // tile comes last.
        for (Source source : JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class)) {
            if (ParseUtils.getParse(source) != null) sources.add(source.getName());
        }
        sources.add("话费会员折扣");
        assertEquals(sources, tiles);
        assertEquals(List.of("热门推荐: 星辰之海 深海猎人", "小说精选: 星辰剑歌 星辰故里", "完结佳作: 星辰旅人"), rows);
    }

    /** The home tab's view made again, its list scrolled far in one step: the top view stops at its least height */
    @Test
    public void homeTopViewStopsAtItsLeastHeight() throws Exception {
        SPUtils.getInstance().clear();
        FragmentManager fragments = ((FragmentActivity) start()).getSupportFragmentManager();
        Fragment home = fragments.getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        // Detaching and attaching rebuilds the fragment's view, the path this test checks.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) home.getView().findViewById(R.id.rv_type_list)).scrollBy(0, 5000);
        // The top view clamps at its least height, 100 pt.
        assertEquals(AdaptScreenUtils.pt2Px(100), home.getView().findViewById(R.id.ll_top).getLayoutParams().height);
    }

    /** The first TextView under root whose text holds part, or null */
    public static TextView find(View root, String part) {
        // Searches depth-first in child order; a TextView's own children are never searched.
        if (root instanceof TextView) return ((TextView) root).getText().toString().contains(part) ? (TextView) root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), part);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of each child (a TextView, or the view with textId inside it) */
    private static List<String> texts(ViewGroup parent, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // With NO_ID every child must itself be a TextView. Otherwise each child must hold
            // textId, or this throws.
            texts.add(((TextView) (child instanceof TextView ? child : child.findViewById(textId))).getText().toString());
        }
        return texts;
    }
}
