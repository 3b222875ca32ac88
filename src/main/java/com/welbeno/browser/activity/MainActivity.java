/*
 * Hosts the four-tab main screen and refreshes chapter counts of collected comics. onCreate first
 * loads every stored source into two maps keyed by source type, then builds the tab bar and pager,
 * then may open a transparent ad screen. collectComicUpdate reads those maps: for each collected
 * comic it fetches the comic page and, for some sources, a second chapter list. When the total
 * grows past the saved count, it marks the comic unread and saves it. Leaving the screen with back
 * takes two presses within two seconds.
 */
package com.welbeno.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.welbeno.browser.fragment.HomeFragment;
import com.welbeno.browser.fragment.MineFragment;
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

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity====";

    private JPTabBar mTabBar;
    private ViewPager mViewPager;

    /**
     * Page order here must match the title and icon arrays given to the tab bar.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private Box<CollectComic> mCollectBox;
    private Box<Source> mSourceBox;
    private List<CollectComic> mCollectComicList;

    /**
     * Both maps are filled once in initSome and read by collectComicUpdate; when two sources share
     * a type, the later one overwrites the earlier in both maps.
     */
    private Map<String, Source> mSourceMap = new HashMap<>();
    private Map<String, BaseParse> mParseMap = new HashMap<>();

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initSome runs first so the source and parser maps are ready before any update pass.
        initSome();
        initView();

        try {
            boolean showAd = getIntent().getBooleanExtra("show_ad", false);
            boolean isShowSplash = SPUtils.getInstance().getBoolean("is_show_advertisement_homepage", true);
            // The ad check runs only when the launch extra "show_ad" (default false) and the
            // stored preference (default true) are both true.
            if (showAd && isShowSplash) {
                CheckIsShowAdUtils.getInstance().check(new CheckIsShowAdUtils.OnCheckListener() {
                    @Override
                    public void show() {
                        Intent intent = new Intent();
                        // The extra marks the launch as coming from this activity.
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

        // Titles, normal icons and selected icons are parallel arrays of four, and index i in each
        // matches fragment i in mFragmentList.
        mTabBar.setTitles(new int[]{R.string.tab_home, R.string.tab_type, R.string.tab_collect, R.string.tab_mine})
                .setNormalIcons(new int[]{R.mipmap.svg_tab_bar_main, R.mipmap.svg_tab_bar_explore, R.mipmap.svg_tab_bar_collect, R.mipmap.svg_tab_bar_mine})
                .setSelectedIcons(new int[]{R.mipmap.svg_tab_bar_main_hl, R.mipmap.svg_tab_bar_explore_hl, R.mipmap.svg_tab_bar_collect_hl, R.mipmap.svg_tab_bar_mine_hl})
                .generate();

        HomeFragment homeFragment = HomeFragment.newInstance("", "");
        ExploreFragment exploreFragment = ExploreFragment.newInstance("", "");
        FindFragment findFragment = FindFragment.newInstance("", "");
        MineFragment mineFragment = MineFragment.newInstance("", "");

        mFragmentList.add(homeFragment);
        mFragmentList.add(exploreFragment);
        mFragmentList.add(findFragment);
        mFragmentList.add(mineFragment);

        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mainFragmentAdapter);
        // A limit equal to the page count keeps all four fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());

        mTabBar.setContainer(mViewPager);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t shows the hint and stores t; a press at t+1500 is not over
            // 2000, so the activity finishes; a press at t+2500 shows the hint again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShort("再按一次退出" + StringUtils.getString(R.string.app_name));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initSome() {
        mCollectBox = ObjectBox.get().boxFor(CollectComic.class);
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        List<Source> sourceList = mSourceBox.query().build().find();
        for (Source source : sourceList) {
            mSourceMap.put(source.getType(), source);
            // A parser is built per source and stored under the same type key as the source
            // itself.
            BaseParse parse = ParseUtils.getParse(source);
            mParseMap.put(source.getType(), parse);
        }
    }

    public void collectComicUpdate() {
        try {
            // Sorted by isRead descending, then newest id first. Each comic's request runs
            // asynchronously, so responses may arrive in any order.
            mCollectComicList = mCollectBox.query().order(CollectComic_.isRead, QueryBuilder.DESCENDING).order(CollectComic_.id, QueryBuilder.DESCENDING).build().find();
            LogUtils.dTag("===collectComicUpdate===", "收藏：" + mCollectComicList.size());

            // One client is shared by every request in this pass; its preprocessor adds the app's
            // user-agent header to each request, then lets it proceed.
            final HTTP http = HTTP.builder().addPreprocessor(chain -> {
                chain.getTask().addHeader("user-agent", App.userAgent);
                chain.proceed();
            }).exceptionListener((t, e) -> {
                return false;
            }).build();

            for (CollectComic collectComic : mCollectComicList) {
                LogUtils.dTag("===collectComicUpdate===", "1漫画名称：" + collectComic.getComicName());//漫画名称

                Source source = mSourceMap.get(collectComic.getSourceType());
                // A comic whose source type has no stored source or parser is skipped without a
                // request.
                if (source == null) {
                    continue;
                }
                BaseParse parse = mParseMap.get(collectComic.getSourceType());
                if (parse == null) {
                    continue;
                }
                // Captured before any request so the callbacks compare against the saved count,
                // not one changed during this pass.
                int originChapterCount = collectComic.getChapterCount();


                Charset charset;
                String encoding = source.getCharSet();
                // A blank charset setting falls back to UTF-8; an unknown non-blank name makes
                // Charset.forName throw, and the outer catch then ends the pass for all later
                // comics.
                if (StringUtils.isTrimEmpty(encoding)) {
                    charset = StandardCharsets.UTF_8;
                } else {
                    charset = Charset.forName(encoding);
                }
                String url = parse.getComicUrl(collectComic.getComicPath());
                LogUtils.dTag(TAG, url);
                http.async(url)
                        .charset(charset) // 若响应头缺省了字符集，可以在此设置，以免解码出现乱码
                        .setOnResponse(new OnCallback<HttpResult>() {
                            @Override
                            public void on(HttpResult result) {
                                try {
                                    String html = result.getBody().toString();
                                    int chapterCount = parse.parseChapterCount(html);
                                    // A parsed count of zero or less leaves the in-memory count
                                    // unchanged.
                                    if (chapterCount > 0) {
                                        collectComic.setChapterCount(chapterCount);
                                    }

                                    // Sources with a second chapter path need a second POST for
                                    // extra chapters before the comparison; all others compare
                                    // right away.
                                    if (!StringUtils.isEmpty(source.getChapterPath2())) {
                                        Charset charset;
                                        String encoding = source.getCharSet();
                                        if (StringUtils.isTrimEmpty(encoding)) {
                                            charset = StandardCharsets.UTF_8;
                                        } else {
                                            charset = Charset.forName(encoding);
                                        }
                                        String url = parse.getChapterUrl2(source.getChapterPath2());
                                        // The parser builds the POST body parameters from the
                                        // comic's id.
                                        Map<String, Object> bodyParaMap = parse.getChapterUrlBodyPara2(collectComic.getComicId());

                                        http.async(url)
                                                .addBodyPara(bodyParaMap)
                                                .tag("LOADING")
                                                .bind(activity)
                                                .charset(charset) // 若响应头缺省了字符集，可以在此设置，以免解码出现乱码
                                                .setOnResponse(new OnCallback<HttpResult>() {
                                                    @Override
                                                    public void on(HttpResult result) {
                                                        try {
                                                            String html = result.getBody().toString();
                                                            int chapter2Count = parse.parseChapter2Count(html);
                                                            if (chapter2Count > 0) {
                                                                // The total is the second list plus the first count
                                                                // floored at zero: a first count of 30 and second of
                                                                // 5 gives 35, a first count of 0 and second of 5
                                                                // gives 5. If the second count is not positive, the
                                                                // value set from the first page, or the saved one,
                                                                // stands.
                                                                collectComic.setChapterCount(chapter2Count + Math.max(chapterCount, 0));
                                                            }

                                                            LogUtils.dTag("===collectComicUpdate===", collectComic.getId() + collectComic.getComicName() + ",当前章节：" + collectComic.getChapterCount() + ",原章节：" + originChapterCount);
                                                            // Only growth over the saved count is written back;
                                                            // otherwise changes stay in memory. Example: saved
                                                            // 30, now 35, so the comic becomes unread and is
                                                            // stored.
                                                            if (collectComic.getChapterCount() > originChapterCount) {
                                                                collectComic.setRead(false);
                                                                mCollectBox.put(collectComic);
                                                            }
                                                        } catch (Exception e) {
                                                            LogUtils.e(e);
                                                        }

                                                    }
                                                })
                                                .post();
                                    } else {
                                        LogUtils.dTag("===collectComicUpdate===", collectComic.getId() + collectComic.getComicName() + ",当前章节：" + collectComic.getChapterCount() + ",原章节：" + originChapterCount);
                                        // Same rule as the two-request path, using only the first
                                        // page's count.
                                        if (collectComic.getChapterCount() > originChapterCount) {
                                            collectComic.setRead(false);
                                            mCollectBox.put(collectComic);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure while handling one comic's response is logged and
                                    // does not stop the other comics' requests.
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
