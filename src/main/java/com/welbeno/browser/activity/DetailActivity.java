/*
 * Shows one comic's detail page and opens its reader. onCreate opens the ObjectBox stores, then
 * initView builds the chapter grid and its header, initData fetches and parses the detail page
 * from the stored source whose type matches the comic, and initListener wires taps, refresh and
 * scrolling. initView must run before the other two because the header it inflates holds the views
 * they fill and listen on. The parsed chapters live in mChapterList; mLastChapterPosition,
 * mHistoryPath and mChapterSortDesc track which chapter the read button opens, which row is marked
 * as being read and the list order. Collect and history records are keyed by source type plus
 * comic id, and events from the reader move the reading marker.
 */
package com.welbeno.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.CollectComic;
import com.welbeno.browser.database.CollectComic_;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.HistoryComic_;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.enums.ReadType;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.source.SourceType;
import com.welbeno.browser.utils.EventBusUtils;
import com.welbeno.browser.utils.EventMessage;
import com.welbeno.browser.utils.GlideCacheUtils;
import com.welbeno.browser.utils.GlideUtils;
import com.ejlchina.json.JSONKit;
import com.ejlchina.okhttps.AHttpTask;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.objectbox.Box;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DetailActivity extends BaseActivity {

    private static final String TAG = "DetailActivity====";

    /**
     * All of these but mTextViewTitle live in the list header and are assigned in getHeaderView,
     * so they stay null until initView has run.
     */
    private TextView mTextViewBookTitle, mTextViewChapter, mTextViewChapterNum, mTextViewChapterTime, mTextViewBookInfo, mTextViewSource, mTextViewTitle;
    private ImageView mImageViewBookBg, mImageViewBook;
    private Button mBtnCollect;
    private Button mBtnRead;

    private Button mComicBtnSuggest;
    private RecyclerView mRecyclerViewChapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * mLinearLayoutSearch, mLlShare and mLlSort come from the header; mLlTop is the top bar whose
     * alpha follows scrolling.
     */
    private LinearLayout mLinearLayoutSearch, mLlShare, mLlSort, mLlTop;
    private LinearLayout mLinearLayoutReadMenu;
    private BaseQuickAdapter mChapterAdapter;

    /**
     * Chapters in display order. chapterSort reverses it in place, the second chapter request
     * appends to it, and startRead hands the whole list to the reader.
     */
    private List<Chapter> mChapterList = new ArrayList<>();
    /**
     * Path of the chapter last read; the adapter shows the reading icon only on rows whose path
     * equals it.
     */
    private String mHistoryPath;
    private Comic mComic;
    private Source mSource;
    /**
     * Starts from the source's own setting, flips on each sort, and is passed to the reader as
     * chapter_desc.
     */
    private boolean mChapterSortDesc;
    /**
     * mLastChapterPosition indexes mChapterList and is the chapter the read button opens;
     * mChapterSize is the chapter count at the last load, used by chapterSort and stored with a
     * new collect record.
     */
    private int mLastChapterPosition = 0, mChapterSize = 0;
    /**
     * Running sum of every vertical scroll delta since creation; it drives the top bar fade.
     */
    private int mRvScrollY = 0;

    private Box<Source> mSourceBox;
    private Box<CollectComic> mCollectBox;
    private Box<HistoryComic> mHistoryComicBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The stores are opened before initData, which queries them straight away.
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        mCollectBox = ObjectBox.get().boxFor(CollectComic.class);
        mHistoryComicBox = ObjectBox.get().boxFor(HistoryComic.class);
        // Order matters: initData writes header views and initListener sets listeners on them, and
        // both are created in initView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View vTop0 = findViewById(R.id.v_top_0);
        View vTop1 = findViewById(R.id.v_top_1);
        // The status bar is made transparent and both top views are pushed down by its height so
        // their content is not drawn under it.
        BarUtils.transparentStatusBar(activity);
        BarUtils.addMarginTopEqualStatusBarHeight(vTop0);
        BarUtils.addMarginTopEqualStatusBarHeight(vTop1);
        mLlTop = findViewById(R.id.ll_top);
        mTextViewTitle = findViewById(R.id.tv_title);
        mRecyclerViewChapter = findViewById(R.id.rv_chapter);
        mRefreshLayout = findViewById(R.id.srl_details);
        mLinearLayoutReadMenu = findViewById(R.id.ll_read_menu);
        mBtnCollect = findViewById(R.id.btn_collect);
        mBtnRead = findViewById(R.id.bt_read);

        mComicBtnSuggest = findViewById(R.id.comic_btn_suggest);
        // The adapter starts with no data; rows are filled later through setList and addData.
        mChapterAdapter = new BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_chapter, null) {
            @Override
            protected void convert(BaseViewHolder holder, Chapter bean) {
                TextView textView = holder.getView(R.id.tv_catalog_name);
                ImageView imgReading = holder.getView(R.id.img_hua_reading);
                // A row gets the reading icon when its path matches mHistoryPath; every other row
                // hides it, which matters because rows are recycled.
                if (StringUtils.equals(bean.getChapterPath(), mHistoryPath)) {
                    imgReading.setVisibility(View.VISIBLE);
                } else {
                    imgReading.setVisibility(View.GONE);
                }
                textView.setText(bean.getChapterName());
            }
        };
        // Chapters are laid out three per row.
        mRecyclerViewChapter.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerViewChapter.setAdapter(mChapterAdapter);
        // 禁用加载更多
        mRefreshLayout.setEnableLoadMore(false);
        // The header is built here so its views exist before initData sets the source name and the
        // parsed details.
        View headerView = getHeaderView();
        mChapterAdapter.addHeaderView(headerView);
    }

    private void initData() {
        // initData runs on create and again on every pull to refresh, so the cache check, the
        // source lookup and the collect lookup all repeat each time.
        clearCache();
        Intent intent = getIntent();
        // The caller must put the comic under comic_data; it is read without a null check and used
        // on the next line.
        mComic = intent.getParcelableExtra("comic_data");
        mTextViewSource.setText(mComic.getSourceName());
        // Uses the first stored source whose type matches the comic. If none exists, no request is
        // made and a pull to refresh ends at once, but the collect state is still shown.
        mSource = mSourceBox.query(Source_.type.equal(mComic.getSourceType())).build().findFirst();
        LogUtils.dTag(TAG, mSource);
        if (mSource != null) {
            mChapterSortDesc = mSource.isChapterSortDesc();
            String encode = mSource.getCharSet();
            // A blank or missing charset falls back to UTF-8; otherwise the source's name is used
            // as given.
            Charset charset = StringUtils.isTrimEmpty(encode) ? StandardCharsets.UTF_8 : Charset.forName(encode);
            BaseParse parse = getParse(mSource);
            // The parser turns the comic's stored path into the full detail page address.
            String comicUrl = parse.getComicUrl(mComic.getComicPath());
            AHttpTask task = OkHttps.async(comicUrl);
            // A user agent header is sent only when the source defines a non-blank one.
            if (!StringUtils.isTrimEmpty(mSource.getUserAgent())) {
                task.addHeader("user-agent", mSource.getUserAgent());
            }
            LogUtils.dTag(TAG, comicUrl);
            // The body is handed to resultData; on completion the refresh spinner stops whatever
            // the state, and only timeout, network error and exception states open a dialog.
            task.tag("LOADING").bind(activity).charset(charset)
                    .setOnResponse(result -> resultData(result, parse))
                    .setOnComplete(state -> {
                        mRefreshLayout.finishRefresh();
                        try {
                            switch (state) {
                                case TIMEOUT:
                                    MessageDialog.show("\u63d0\u793a", "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a");
                                    break;
                                case NETWORK_ERROR:
                                    MessageDialog.show("\u63d0\u793a", "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a");
                                    break;
                                case EXCEPTION:
                                    MessageDialog.show("\u63d0\u793a", "\u63a5\u53e3\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a");
                                    break;
                            }
                        } catch (Exception e) {
                            ToastUtils.make().show("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }).get();
        } else {
            // With no matching source the spinner is stopped here, since no request will finish
            // it.
            mRefreshLayout.finishRefresh();
        }
        // The collect button state is set even when no request was made.
        queryIsCollect();
    }

    private void initListener() {
        // Opens a search for other comics with the same name.
        mLinearLayoutSearch.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("search_word", mComic.getComicName());
            startActivity(intent);
        });

        // 目录
        mChapterAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped position becomes the chapter that startRead opens.
            mLastChapterPosition = position;
            startRead();
        });
        // 开始阅读
        mBtnRead.setOnClickListener(v -> {
            startRead();
        });

        // 刷新监听
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refreshing re-runs the whole load, including the cache check and collect lookup.
            initData();
        });
        // 分享
        mLlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text comes from preferences under app_config_share_text, with a
                // built-in default when it is not set.
                String shareText = SPUtils.getInstance().getString("app_config_share_text", "\u60a8\u7684\u597d\u53cb\u6b63\u5728\u4f7f\u7528\u300a\u641c\u6f2b\u795e\u5668\u300b\u770b\u6d77\u91cf\u514d\u8d39\u6f2b\u753b\uff0c\u9080\u8bf7\u4f60\u4e00\u8d77\u6765\u4f53\u9a8c\uff0c\u4e0b\u8f7d\u94fe\u63a5\uff1ahttp://download.example/app/download.html");
                Intent shareIntent = IntentUtils.getShareTextIntent(shareText);
                startActivity(shareIntent);
            }
        });
        // 目录排序
        mLlSort.setOnClickListener(v -> chapterSort());
        // 添加RV的滑动监听事件
        mRecyclerViewChapter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so the sum falls again and the bar fades
                // out.
                mRvScrollY += dy;
                // The fade distance is 155 pt in pixels minus the status bar height.
                int fadeHeight = AdaptScreenUtils.pt2Px(155) - BarUtils.getStatusBarHeight();
                // Fades the top bar in as the list scrolls. mRvScrollY is the running sum of every
                // dy, so alpha is 0 at the top and reaches 1 after one header height of scrolling.
                // For example, with fadeHeight = 390 px, a scroll of 195 px gives alpha 0.5. Values
                // above 1 are passed through as they are.
                float alpha = mRvScrollY * 1.0f / fadeHeight;
                mLlTop.setAlpha(alpha);
            }
        });
        // Opens feedback with the source name and comic name already filled in.
        mComicBtnSuggest.setOnClickListener(v -> {
            String msgSource = "\u6f2b\u753b\u6e90\uff1a" + mComic.getSourceName() + "\n";
            String msgComic = "\u6f2b\u753b\u540d\uff1a" + mComic.getComicName() + "\n";
            Intent intent = new Intent(activity, SuggestActivity.class);
            intent.putExtra("suggest_comic_info", msgSource + msgComic + "\u53cd\u9988\uff1a");
            startActivity(intent);
        });

    }

    private void clearCache() {
        try {
            // Download cache folder under the app's internal cache directory.
            String childPath = "/save_and_load/comic_download_cache/";
            String path = PathUtils.getInternalAppCachePath() + childPath;
            if (FileUtils.isDir(path)) {
                File file = FileUtils.getFileByPath(path);
                // 如果下载缓存文件夹大于200M则清空缓存
                if (GlideCacheUtils.getInstance().getFolderSize(file) > 200 * 1024 * 1024) {
                    // Only the folder's contents are deleted; the folder itself stays.
                    FileUtils.deleteAllInDir(path);
                }
            }
        } catch (Exception e) {
            // Any failure while measuring or deleting is ignored so the page still loads.
            e.getStackTrace();
        }
    }

    private void resultData(HttpResult result, BaseParse parse) {
        try {
            // The body is read as a string in the charset set on the request.
            String body = result.getBody().toString();
            // parseComic replaces mComic with the parsed details. A null result shows a dialog and
            // stops, leaving mComic and the chapter list unchanged.
            Comic comic = parse.parseComic(body, mComic);
            if (comic == null) {
                MessageDialog.show("\u63d0\u793a", "\u6f2b\u753b\u89e3\u6790\u5931\u8d25\uff0c\u8bf7\u66f4\u6362\u6f2b\u753b\u6e90\u6216\u5237\u65b0\u91cd\u8bd5", "\u786e\u5b9a");
                return;
            }
            mComic = comic;
            mTextViewTitle.setText(mComic.getComicName());
            mTextViewBookTitle.setText(mComic.getComicName());
            mTextViewChapter.setText(mComic.getComicUpdateChapterName());
            mTextViewChapterTime.setText(mComic.getComicUpdateTime());
            mTextViewBookInfo.setText(mComic.getComicIntro());
            // Cover and blurred background both load through the source, and the blur uses radius
            // 25.
            GlideUtils.loadImage(context, mComic.getComicCover(), mImageViewBook, mSource);
            GlideUtils.loadBlurImage(context, mComic.getComicCover(), mImageViewBookBg, 25, mSource);
            // Chapters are parsed from the same body as the details.
            mChapterList = parse.parseChapter(body, mComic);
            // An empty first chapter list clears the rows and leaves the read menu hidden. The
            // second request below can still fill it.
            mChapterAdapter.setList(mChapterList);
            if (!CollectionUtils.isEmpty(mChapterList)) {
                mChapterSize = CollectionUtils.size(mChapterList);
                // queryHistory searches mChapterList, so it must run after the list is filled.
                queryHistory();
                // The count shown is the size of the first list; the second request updates it.
                mTextViewChapterNum.setText("" + CollectionUtils.size(mChapterList));
                mLinearLayoutReadMenu.setVisibility(View.VISIBLE);
            }

            // 源配置了第二章节地址时，再请求一次并追加章节
            if (!StringUtils.isEmpty(mSource.getChapterPath2())) {
                String encode = mSource.getCharSet();
                Charset charset = StringUtils.isTrimEmpty(encode) ? StandardCharsets.UTF_8 : Charset.forName(encode);
                // The parser is given the freshly parsed comic before it builds the second
                // address.
                parse.setmComic(mComic);
                String url2 = parse.getChapterUrl2(mSource.getChapterPath2());
                // Body parameters are built from the comic id and attached only when there is at
                // least one.
                Map<String, Object> bodyPara = parse.getChapterUrlBodyPara2(mComic.getComicId());
                LogUtils.dTag(TAG, url2);
                AHttpTask task = OkHttps.async(url2);
                if (bodyPara != null && bodyPara.size() > 0) {
                    task.addBodyPara(bodyPara);
                }
                task.tag("LOADING").bind(activity).charset(charset)
                        .setOnResponse(new OnCallback<HttpResult>() {
                            @Override
                            public void on(HttpResult result) {
                                try {
                                    String body = result.getBody().toString();
                                    List<Chapter> chapters = parse.parseChapter2(body, mComic);
                                    if (!CollectionUtils.isEmpty(chapters)) {
                                        // New chapters go both into mChapterList and the adapter,
                                        // then history is checked again so a last-read chapter in
                                        // the new part can be found.
                                        mChapterList.addAll(chapters);
                                        mChapterSize = CollectionUtils.size(mChapterList);
                                        queryHistory();
                                        mTextViewChapterNum.setText("" + CollectionUtils.size(mChapterList));
                                        mChapterAdapter.addData(chapters);
                                        mLinearLayoutReadMenu.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                            }
                        })
                        .setOnComplete(new OnCallback<HttpResult.State>() {
                            @Override
                            public void on(HttpResult.State state) {
                                // This completion also stops the spinner, which the first request
                                // has already done.
                                mRefreshLayout.finishRefresh();
                                switch (state) {
                                    case TIMEOUT:
                                        MessageDialog.show("\u63d0\u793a", "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a");
                                        break;
                                    case NETWORK_ERROR:
                                        MessageDialog.show("\u63d0\u793a", "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a");
                                        break;
                                    case EXCEPTION:
                                        MessageDialog.show("\u63d0\u793a", "\u63a5\u53e3\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // 这两个源用GET请求，其余源用POST请求
                if (Objects.equals(SourceType.valueOf(mSource.getType().toUpperCase()), SourceType.SANLIUMANHUAAPP)
                        || Objects.equals(SourceType.valueOf(mSource.getType().toUpperCase()), SourceType.BIQUGEAPP)) {
                    task.get();
                } else {
                    task.post();
                }
            } else {
                // With no second address, an empty first list shows a dialog; with one, no dialog
                // appears here even when the first list is empty.
                if (CollectionUtils.isEmpty(mChapterList)) {
                    MessageDialog.show("\u63d0\u793a", "\u6f2b\u753b\u7ae0\u8282\u89e3\u6790\u5931\u8d25\uff0c\u8bf7\u66f4\u6362\u6f2b\u753b\u6e90\u6216\u5237\u65b0\u91cd\u8bd5", "\u786e\u5b9a");
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, so the views may be partly updated.
            LogUtils.dTag(TAG, e);
        }
    }

    private void queryIsCollect() {
        // A comic is identified by its source type plus its comic id.
        CollectComic collectComic = mCollectBox.query(CollectComic_.sourceType.equal(mComic.getSourceType()).and(CollectComic_.comicId.equal(mComic.getComicId()))).build().findFirst();
        if (collectComic != null) {
            // 已收藏的漫画标记为已读
            collectComic.setRead(true);
            // The read flag is saved each time the page loads or refreshes while the comic is
            // collected.
            mCollectBox.put(collectComic);
            collectShow();
        } else {
            unCollectShow();
        }
    }

    private void queryHistory() {
        // The history record for this comic stores the path of the chapter last read.
        HistoryComic historyComic = mHistoryComicBox.query(HistoryComic_.sourceType.equal(mComic.getSourceType()).and(HistoryComic_.comicId.equal(mComic.getComicId()))).build().findFirst();
        if (historyComic != null) {
            // The loop has no break, so if several chapters share the path, the last one sets the
            // button text, marker and index. With no record or no match, all three stay as they
            // were.
            for (int i = 0; i < mChapterList.size(); i++) {
                Chapter chapter = mChapterList.get(i);
                if (StringUtils.equals(chapter.getChapterPath(), historyComic.getReadChapterPath())) {
                    mBtnRead.setText("\u7eed\u770b" + chapter.getChapterName());
                    mHistoryPath = chapter.getChapterPath();
                    mLastChapterPosition = i;
                }
            }
        }
    }

    private void collectShow() {
        mBtnCollect.setText("\u5df2\u6536\u85cf");
        mBtnCollect.setBackground(ResourceUtils.getDrawable(R.drawable.bt_save_selector));
        mBtnCollect.setTextColor(ColorUtils.getColor(R.color.colorRed));
    }

    private void unCollectShow() {
        mBtnCollect.setText("\u6536\u85cf");
        mBtnCollect.setBackground(ResourceUtils.getDrawable(R.drawable.bt_unsave_selector));
        mBtnCollect.setTextColor(ColorUtils.getColor(R.color.black));
    }

    /**
     * 加入收藏或取消收藏
     */
    public void collect(View v) {
        try {
            // The same source type plus comic id lookup decides whether this tap removes or adds
            // the record.
            CollectComic collectComic = mCollectBox.query(CollectComic_.sourceType.equal(mComic.getSourceType()).and(CollectComic_.comicId.equal(mComic.getComicId()))).build().findFirst();
            if (collectComic != null) {
                mCollectBox.remove(collectComic);
                unCollectShow();
                ToastUtils.make().setLeftIcon(R.mipmap.icon_comic_unlike).show("\u53d6\u6d88\u6210\u529f");
            } else {
                // Id 0 lets ObjectBox assign a new id on put. The chapter count is mChapterSize,
                // which is 0 if chapters have not loaded yet.
                CollectComic newCollect = new CollectComic(0L, mComic.getSourceType(), mComic.getSourceName(),
                        mComic.getComicId(), mComic.comicName, mComic.getComicCover(), mComic.getComicAuthor(),
                        mComic.getComicUpdateChapterName(), mComic.getComicUpdateTime(), mComic.getComicPath(),
                        mComic.getComicIntro(), TimeUtils.getNowMills(), mChapterSize, true);
                mCollectBox.put(newCollect);
                collectShow();
                ToastUtils.make().setLeftIcon(R.mipmap.icon_comic_like).show("\u6536\u85cf\u6210\u529f");
            }
            // The event is posted after both adding and removing.
            EventBusUtils.post(new EventMessage("collect_comic"));
        } catch (Exception e) {
            // A failure in lookup or storage shows a toast and leaves the button as it was.
            ToastUtils.showLong("\u64cd\u4f5c\u5931\u8d25");
        }
    }

    /**
     * 退出activity
     */
    public void appBack(View view) {
        finish();
    }

    /**
     * 目录排序
     */
    public void chapterSort() {
        Collections.reverse(mChapterList);
        mChapterSortDesc = !mChapterSortDesc;
        // The index is mirrored so the same chapter stays selected: with mChapterSize 10, index 2
        // becomes 7. This holds while mChapterSize equals the list size.
        mLastChapterPosition = (mChapterSize - 1) - mLastChapterPosition;
        mChapterAdapter.setList(mChapterList);
    }

    /**
     * 保存阅读记录
     */
    private void saveHistory(Chapter chapter) {
        try {
            // Any old record is removed before the new one is added, so each comic keeps one
            // history entry, stamped with the current time.
            HistoryComic historyComic = mHistoryComicBox.query(HistoryComic_.sourceType.equal(mComic.getSourceType()).and(HistoryComic_.comicId.equal(mComic.getComicId()))).build().findFirst();
            if (historyComic != null) {
                mHistoryComicBox.remove(historyComic);
            }
            HistoryComic newHistory = new HistoryComic(0L, mComic.getSourceType(), mComic.getSourceName(),
                    mComic.getComicId(), mComic.comicName, mComic.getComicCover(), mComic.getComicAuthor(),
                    mComic.getComicUpdateChapterName(), mComic.getComicUpdateTime(), mComic.getComicPath(),
                    mComic.getComicIntro(), TimeUtils.getNowMills(), chapter.getChapterId(),
                    chapter.getChapterPath(), chapter.getChapterName());
            mHistoryComicBox.put(newHistory);
            // Tells other screens that the history changed.
            EventBusUtils.post(new EventMessage("history_chapter_no_param"));
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        try {
            // The reader reports the chapter now being read. The marker path and the chapter that
            // 续看 opens are updated and every row is redrawn so the reading icon moves. A data
            // object that is not a Chapter is ignored by the empty catch.
            if (StringUtils.equals("history_chapter_path", event.getKey())) {
                // 重置【开始阅读】
                Chapter chapter = (Chapter) event.getData();
                mHistoryPath = chapter.getChapterPath();
                for (int i = 0; i < mChapterList.size(); i++) {
                    if (StringUtils.equals(mChapterList.get(i).getChapterPath(), mHistoryPath)) {
                        // No break here either, so the last matching row wins.
                        mLastChapterPosition = i;
                    }
                }
                mChapterAdapter.notifyDataSetChanged();
                mBtnRead.setText("\u7eed\u770b " + chapter.getChapterName());
            }
        } catch (Exception e) {
        }
    }

    private void startRead() {
        // With no chapters (a refresh that found none) there is nothing to open.
        if (CollectionUtils.isEmpty(mChapterList)) {
            return;
        }
        Intent intent;
        // A COCO source opens a web view; other sources open the novel reader when the source's
        // read type is the lower-case NOVEL name, and the comic reader otherwise.
        if (Objects.equals(SourceType.valueOf(mComic.getSourceType().toUpperCase()), SourceType.COCO)) {
            intent = new Intent(activity, WebViewActivity.class);
        } else {
            if (ReadType.NOVEL.name().toLowerCase().equals(mSource.getReadType())) {
                intent = new Intent(activity, NovelReadActivity.class);
            } else {
                intent = new Intent(activity, ComicReadActivity.class);
            }
        }
        // The index is clamped to the last chapter: with 5 chapters, index 8 becomes 4.
        if ((mChapterList.size() - 1) < mLastChapterPosition) {
            mLastChapterPosition = mChapterList.size() - 1;
        }
        intent.putExtra("chapter_index", mLastChapterPosition);
        intent.putExtra("chapter_desc", mChapterSortDesc);
        intent.putExtra("comic_data", mComic);
        // The chosen chapter is recorded as history before the reader starts.
        saveHistory(mChapterList.get(mLastChapterPosition));
        String strChapterList = JSONKit.toJson(mChapterList);
        // The reader gets the whole chapter list as JSON under chapter_list; the third argument
        // true makes the utility commit the write at once instead of applying it later.
        SPUtils.getInstance().put("chapter_list", strChapterList, true);
        startActivity(intent);
    }

    /**
     * 获取页面顶部头布局
     */
    private View getHeaderView() {
        // The parent is passed so the header gets the RecyclerView's layout params, and it is not
        // attached here because the adapter adds it.
        View headView = getLayoutInflater().inflate(R.layout.layout_detail_rv_top, mRecyclerViewChapter, false);
        mTextViewBookTitle = headView.findViewById(R.id.tv_book_title);
        mImageViewBook = headView.findViewById(R.id.img_book);
        mTextViewChapter = headView.findViewById(R.id.tv_book_chapter);
        mTextViewChapterNum = headView.findViewById(R.id.tv_chapter_num);
        mTextViewChapterTime = headView.findViewById(R.id.tv_chapter_time);
        mTextViewBookInfo = headView.findViewById(R.id.tv_book_info);
        mImageViewBookBg = headView.findViewById(R.id.img_book_bg);
        mTextViewSource = headView.findViewById(R.id.tv_book_source);
        mLinearLayoutSearch = headView.findViewById(R.id.ll_search_same);
        mLlShare = headView.findViewById(R.id.ll_share);
        mLlSort = headView.findViewById(R.id.ll_sort);
        return headView;
    }

    /**
     * Called when the activity is no longer visible to the user, because another activity has been resumed and is covering this one.
     * This may happen, for example, if another activity is launched or if an existing activity is entering the Resumed state.
     * It is also called when the activity is being destroyed.
     * The activity instance must still be present in memory and must still be attached to the window manager in all of these cases.
     * On platform versions prior to Build.VERSION_CODES.Q this is also a good place to try to close exclusive-access devices or release singleton resources.
     * Derived classes must call through to the super class's implementation of this method.
     * If they do not, an exception will be thrown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only logs; nothing is saved here, since history and collect records are written as they
        // change.
        LogUtils.dTag(TAG, "DetailActivity====.onStop()");
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     * This can happen either because the activity is finishing (someone called Activity.finish() on it), or because the system is temporarily destroying this instance of the activity
     * to save space. You can distinguish between these two scenarios with the isFinishing() method.
     * Note: do not count on this method being called as a place for saving data! For example, if an activity is editing data in a content provider,
     * those edits should be committed in either onPause() or onSaveInstanceState(Bundle), not here.
     * This method is usually implemented to free resources like Activitys that have been allocated by onCreate(Bundle) or otherwise at runtime.
     * Derived classes must call through to the super class's implementation of this method.
     * If they do not, an exception will be thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.dTag(TAG, "DetailActivity====.onDestroy()");
    }
}
