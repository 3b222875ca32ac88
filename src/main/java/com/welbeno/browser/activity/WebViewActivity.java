/*
 * Opens one chapter of a comic as a live web page and runs the comic source's own script over it.
 * onCreate reads the chapter list stored as JSON under "chapter_list" and picks the entry at the
 * index passed in the intent. It looks up the stored Source whose type matches the comic's source
 * type, and that source's parser turns the chapter path into a URL. The WebView is then set up and
 * loaded, and a loading dialog stays up until webViewClient reports the page finished. At that
 * point the dialog is hidden and the source's parse script is evaluated in the page.
 */
package com.welbeno.browser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbeno.browser.R;
import com.welbeno.browser.application.App;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.widget.LoadingDialog;
import com.ejlchina.json.JSONKit;
import com.xw.repo.BubbleSeekBar;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private LoadingDialog mDialog;
    private TextView mComicName;


    private WebSettings mWebSettings;
    private int comicId;

    // 数据
    private Comic mComic;
    private List<ChapterImage> mComicImageList = new ArrayList<>();
    private List<Chapter> mChapterList = new ArrayList<>();
    private Source mSource;
    private Chapter mChapter;
    private int mChapterSize;


    // 阅读工具
    private LinearLayout mLinearLayout;
    private LinearLayout mLlAuto;
    private BubbleSeekBar mBsbAuto;
    private TextView mBtnSuggest;
    private TextView mTvChapterVarSmall;
    private BubbleSeekBar mBsbChapter;
    private TextView mTvChapterVar2;
    private BaseQuickAdapter mCatalogAdapter;
    private TextView mTvChapterNameSmall;
    private ImageView mImgLoading;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlBottom;
    private LinearLayout mLlProgress;
    private LinearLayout mLlBottomRight;
    private ImageView mImgAuto;
    private boolean mIsAuto;
    private LinearLayout mLlBrightness;
    private ImageView mImgDefinition;
    private BubbleSeekBar mBsbBrightness;
    /**
     * Script taken from the matched Source in onCreate and evaluated each time the client reports
     * a page finished.
     */
    private String mWebViewParseJs;

    private BaseQuickAdapter mComicImageAdapter;
    private Box<HistoryComic> mHistoryComicBox;

    // 自动滚动
    private final Handler mAutoScrollHandler = new Handler(Looper.getMainLooper());

    // 是否处于拖动状态
    private boolean mIsBsbOnTouch = false;
    private boolean mIsInitData = false;

    private Box<Source> mSourceBox;
    private boolean mChapterSortDesc;

    // 是否显示亮度菜单
    private boolean mIsShowMenuBrightness = false;

    private int mChapterIndex;
    private int mPage = 0;
    private int mLoadPositionNow = 0;

    // 是否显示菜单栏
    private boolean isShow = false;
    // 是否显示目录
    private boolean isShowMenuCatalog = false;
    // 是否正在加载
    private boolean isLoading = false;
    // 是否第一次加载
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        mSourceBox = ObjectBox.get().boxFor(Source.class);
        mHistoryComicBox = ObjectBox.get().boxFor(HistoryComic.class);
        Intent intent = getIntent();
        mChapterSortDesc = intent.getBooleanExtra("chapter_desc", true);
        String chapterListJson = SPUtils.getInstance().getString("chapter_list");
        // The chapter list comes from shared preferences, not the intent, so it must be stored
        // under "chapter_list" before this screen starts. The index from the intent counts into
        // that stored order.
        mChapterList = JSONKit.toList(Chapter.class, chapterListJson);
        mChapterIndex = intent.getIntExtra("chapter_index", 0);
        mChapterSize = CollectionUtils.size(mChapterList);
        mComic = intent.getParcelableExtra("comic_data");
        // findFirst gives the first matching row or null, and a null result is turned into an
        // early return below. This lookup runs before the index checks, so it happens even when
        // the index is then rejected.
        mSource = mSourceBox.query(
                        Source_.type.equal(mComic.getSourceType()))
                .build()
                .findFirst();
        // Each early return leaves the inflated layout with no URL loaded and no dialog shown. The
        // index must lie in 0..size-1. With 5 chapters, index 5 fails the second test because 5 >
        // 4. With an empty list the bound is -1, so every index of 0 or more fails.
        if (mChapterIndex < 0) return;
        if (mChapterIndex > mChapterSize - 1) return;
        if (mSource == null) return;
        mChapter = mChapterList.get(mChapterIndex);
        final BaseParse parse = getParse(mSource);
        parse.setmComic(mComic);
        String url = parse.getChapterUrl(mChapter.getChapterPath());
        mWebView = findViewById(R.id.webView);
        mWebViewParseJs = mSource.getWebViewParseJs();
        String ua = App.userAgent;
        mWebSettings = mWebView.getSettings();
        // The source script run in onPageFinished needs JavaScript to be on, and DOM storage and
        // database support serve pages that keep state in the browser.
        mWebSettings.setJavaScriptEnabled(true);
        // Together with overview mode, the page is laid out at the width its viewport asks for and
        // then zoomed out to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUserAgentString(ua);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_DEFAULT: the normal cache rules apply.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebView.setWebViewClient(webViewClient);
        mWebView.loadUrl(url);

        // The dialog is created after loadUrl, yet it is set by the time onPageFinished runs,
        // because page callbacks reach the main thread only after onCreate has returned.
        mDialog = new LoadingDialog(this);
        mDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog and the web view go with the screen; both stay null when no page was loaded.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    private WebViewClient webViewClient = new WebViewClient(){

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // hide keeps the dialog object, and only onDestroy dismisses it.
            mDialog.hide();
            // The script's return value is ignored, so it runs only for its effect on the page.
            view.evaluateJavascript(mWebViewParseJs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The default returns null, which lets the WebView fetch each resource itself.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true cancels every navigation the page starts itself, so only the URL
            // passed to loadUrl, or where the server redirects it, is ever shown.
            return !request.isRedirect();
        }

    };
}
