/*
 * Main screen that hosts four tab pages in a ViewPager driven by a JPTabBar, optionally opens a
 * transparent activity for a startup ad, asks for a second back press before exiting, and
 * refreshes chapter counts of collected comics. onCreate runs initSome before initView, so the
 * source and parser maps and the collect box exist before anything can call collectComicUpdate.
 * For each collected comic, collectComicUpdate fetches the comic page and parses its chapter
 * count, and it may post a second chapter request. When the count has grown, it marks the comic
 * unread and stores it.
 */
package com.welbeno.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.adapter.MainFragmentAdapter;
import com.welbeno.browser.application.App;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.CollectComic;
import com.welbeno.browser.database.CollectComic_;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.fragment.ExploreFragment;
import com.welbeno.browser.fragment.FindFragment;
import com.welbeno.browser.fragment.MineFragment;
import com.welbeno.browser.fragment.NewHomeFragment;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.CheckIsShowAdUtils;
import com.welbeno.browser.utils.ParseUtils;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OnCallback;
import com.jpeng.jptabbar.JPTabBar;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMainActivity extends BaseActivity {

    private static final String TAG = "MainActivity====";

    private ViewPager mViewPager;
    private JPTabBar mTabBar;

    /**
     * Page order here must match the tab title and icon order in initView: home, explore, find,
     * mine map to positions 0 to 3.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<CollectComic> mCollectComicList;
    private Box<CollectComic> mCollectBox;
    private Box<Source> mSourceBox;
    /**
     * Keyed by Source.getType(); when two stored sources share a type, the later one in the query
     * result replaces the earlier one.
     */
    private Map<String, Source> mSourceMap = new HashMap<>();
    /**
     * Same keys as mSourceMap; a comic is refreshed only when its source type is found in both
     * maps.
     */
    private Map<String, BaseParse> mParseMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        //状态栏处理
        BarUtils.transparentStatusBar(activity);
        initSome();
        initView();

        //开屏广告逻辑处理
        try {
            // The ad path runs only when the launching intent sets show_ad to true and the stored
            // preference, which defaults to true, has not been turned off.
            boolean isShowStartupAd = getIntent().getBooleanExtra("show_ad", false);
            boolean isShowAdvertisementHomepage = SPUtils.getInstance().getBoolean("is_show_advertisement_homepage", true);
            if (isShowStartupAd && isShowAdvertisementHomepage) {
                CheckIsShowAdUtils.getInstance().check(new CheckIsShowAdUtils.OnCheckListener() {
                    @Override
                    public void show() {
                        // The check decides through its callback; show() opens TransparentActivity
                        // with from_main_activity set, and hide() does nothing.
                        Intent intent = new Intent();
                        intent.putExtra("from_main_activity", true);
                        intent.setClass(activity, TransparentActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void hide() {

                    }
                });

            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void initView() {
        mTabBar = findViewById(R.id.tab_bar);
        mViewPager = findViewById(R.id.view_pager);
        // 添加标题
        mTabBar.setTitles(R.string.tab_home, R.string.tab_type, R.string.tab_collect, R.string.tab_mine)
                // 添加图片
                .setNormalIcons(R.mipmap.svg_tab_bar_main, R.mipmap.svg_tab_bar_explore, R.mipmap.svg_tab_bar_collect, R.mipmap.svg_tab_bar_mine)
                .setSelectedIcons(R.mipmap.svg_tab_bar_main_hl, R.mipmap.svg_tab_bar_explore_hl, R.mipmap.svg_tab_bar_collect_hl, R.mipmap.svg_tab_bar_mine_hl)
                .generate();

        NewHomeFragment newHomeFragment = NewHomeFragment.newInstance("", "");
        ExploreFragment exploreFragment = ExploreFragment.newInstance("", "");
        FindFragment findFragment = FindFragment.newInstance("", "");
        MineFragment mineFragment = MineFragment.newInstance("", "");

        mFragmentList.add(newHomeFragment);
        mFragmentList.add(exploreFragment);
        mFragmentList.add(findFragment);
        mFragmentList.add(mineFragment);

        MainFragmentAdapter fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        // A limit of 4 on each side covers all four pages, so no tab fragment is destroyed when
        // the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(4);

        // Links the tab bar to the pager so that tapping a tab and swiping a page keep each other
        // in sync.
        mTabBar.setContainer(mViewPager);
    }

    /**
     * Starts at 0, so the first back press always counts as more than 2000 ms since the last one
     * and shows the toast.
     */
    private long exitTime = 0; //退出时间判断

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
            // (1500 ms later) finishes; a press at 12500 instead shows the toast again and stores
            // 12500.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出" + StringUtils.getString(R.string.app_name));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the back key here stops the default handling from closing the activity on
            // the first press.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initSome() {
        // 获取收藏与漫画源的存储，并建立漫画源与解析器的映射
        mCollectBox = ObjectBox.get().boxFor(CollectComic.class);
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        // Sources are read once, at creation; sources added later reach the maps only when this
        // activity is created again.
        List<Source> sourceList = mSourceBox.query().build().find();
        for (Source source : sourceList) {
            mSourceMap.put(source.getType(), source);
            BaseParse parse = ParseUtils.getParse(source);
            mParseMap.put(source.getType(), parse);
        }
    }

    public void collectComicUpdate() {
        try {
            // Sorted by isRead descending, then by id descending, so within each read state the
            // higher ids come first.
            mCollectComicList = mCollectBox.query().order(CollectComic_.isRead, QueryBuilder.DESCENDING).order(CollectComic_.id, QueryBuilder.DESCENDING).build().find();
            LogUtils.dTag("===collectComicUpdate===", "收藏：" + mCollectComicList.size());
            //请求配置
            HTTP http = HTTP.builder()
                    .addPreprocessor(chain -> {
                        chain.getTask().addHeader("user-agent", App.userAgent);
                        chain.proceed();
                    })
                    .exceptionListener((task, exception) -> {
                        return false;
                    })
                    .build();
            for (final CollectComic collectComic : mCollectComicList) {
                LogUtils.dTag("===collectComicUpdate===", "1漫画名称：" + collectComic.getComicName());
                // A comic whose source type has no stored Source or no parser is skipped without
                // any request.
                final Source source = mSourceMap.get(collectComic.getSourceType());
                if (source == null) {
                    continue;
                }
                final BaseParse parse = mParseMap.get(collectComic.getSourceType());
                if (parse == null) {
                    continue;
                }
                // Captured before any callback changes the entity; every later decision about new
                // chapters compares against this value.
                final int originChapterCount = collectComic.getChapterCount();
                String sourceCharset = source.getCharSet();
                // A blank charset name falls back to UTF-8; a name Charset.forName rejects throws,
                // and the outer catch then ends the whole loop.
                Charset charset = StringUtils.isTrimEmpty(sourceCharset) ? StandardCharsets.UTF_8 : Charset.forName(sourceCharset);
                String url = parse.getComicUrl(collectComic.getComicPath());
                LogUtils.dTag(TAG, url);
                http.async(url)
                        .charset(charset)
                        .setOnResponse(new OnCallback<HttpResult>() {
                            @Override
                            public void on(HttpResult result) {
                                try {
                                    String html = result.getBody().toString();
                                    int chapterCount = parse.parseChapterCount(html);
                                    // A count of 0 or less is taken as a failed parse, and the
                                    // stored count is kept.
                                    if (chapterCount > 0) {
                                        collectComic.setChapterCount(chapterCount);
                                    }
                                    // Only sources with a second chapter path need the extra POST;
                                    // the others decide on the first count alone.
                                    if (!StringUtils.isEmpty(source.getChapterPath2())) {
                                        final String sourceCharset = source.getCharSet();
                                        final Charset fCharset = StringUtils.isTrimEmpty(sourceCharset) ? StandardCharsets.UTF_8 : Charset.forName(sourceCharset);
                                        String url = parse.getChapterUrl2(source.getChapterPath2());
                                        Map<String, Object> paramMap = parse.getChapterUrlBodyPara2(collectComic.getComicId());
                                        // Body parameters come from the comic id; binding to the
                                        // activity ties the request to its lifecycle.
                                        http.async(url).addBodyPara(paramMap).tag("LOADING").bind(activity).charset(fCharset)
                                                .setOnResponse(new OnCallback<HttpResult>() {
                                                    @Override
                                                    public void on(HttpResult result) {
                                                        try {
                                                            String html = result.getBody().toString();
                                                            int chapter2Count = parse.parseChapter2Count(html);
                                                            if (chapter2Count > 0) {
                                                                // The first count is clamped at 0 before adding: 30
                                                                // plus 12 gives 42, while a first parse of -1 plus
                                                                // 12 gives 12. When chapter2Count is 0 or less, the
                                                                // count set after the first request stays.
                                                                int firstCount = Math.max(chapterCount, 0);
                                                                collectComic.setChapterCount(chapter2Count + firstCount);
                                                            }
                                                            LogUtils.dTag("===collectComicUpdate===", collectComic.getId() + collectComic.getComicName() + ",当前章节：" + collectComic.getChapterCount() + ",原章节：" + originChapterCount);
                                                            // Only a strict increase marks the comic unread and
                                                            // persists it; for example, an original 40 and a new
                                                            // 42 saves, while 40 and 40 saves nothing.
                                                            if (collectComic.getChapterCount() > originChapterCount) {
                                                                collectComic.setRead(false);
                                                                mCollectBox.put(collectComic);
                                                            }
                                                        } catch (Exception ee) {
                                                            LogUtils.e(ee);
                                                        }
                                                    }
                                                })
                                                .post();
                                    } else {
                                        // Same decision as in the nested callback, used when the
                                        // source has no second chapter list.
                                        LogUtils.dTag("===collectComicUpdate===", collectComic.getId() + collectComic.getComicName() + ",当前章节：" + collectComic.getChapterCount() + ",原章节：" + originChapterCount);
                                        if (collectComic.getChapterCount() > originChapterCount) {
                                            collectComic.setRead(false);
                                            mCollectBox.put(collectComic);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.dTag(TAG, e);
                                }
                            }
                        }).get();
            }

        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
