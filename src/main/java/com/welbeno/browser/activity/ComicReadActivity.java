package com.welbeno.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.adapter.ComicImageAdapter;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.HistoryComic_;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.CheckIsShowAdUtils;
import com.welbeno.browser.utils.EventBusUtils;
import com.welbeno.browser.utils.EventMessage;
import com.ejlchina.json.JSONKit;
import com.ejlchina.okhttps.AHttpTask;
import com.ejlchina.okhttps.OkHttps;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.objectbox.Box;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads a comic chapter: the chapter's images, parsed by the source's parser, in a vertical list,
 * with the previous and next chapter. The chapter list comes from the preference "chapter_list".
 * NovelReadActivity reads a novel chapter the same way and shows its text instead.
 */
public class ComicReadActivity extends BaseActivity {

    private TextView mTvChapterName;
    private RecyclerView mRecyclerView;
    private ComicImageAdapter mComicImageAdapter;

    private Comic mComic;
    private Source mSource;
    protected BaseParse mParse;
    private Charset mCharset;
    protected List<Chapter> mChapterList;
    private Chapter mChapter;
    private int mChapterIndex;
    private boolean mChapterSortDesc;
    private Box<HistoryComic> mHistoryComicBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mHistoryComicBox = ObjectBox.get().boxFor(HistoryComic.class);
        Intent intent = getIntent();
        // Defaults to true: the list is taken as newest first, so "next" moves toward index 0.
        mChapterSortDesc = intent.getBooleanExtra("chapter_desc", true);
        mChapterIndex = intent.getIntExtra("chapter_index", 0);
        // The list comes from preferences, not the intent. A missing list is null, and loadChapter
        // treats it as having no chapters.
        mChapterList = JSONKit.toList(Chapter.class, SPUtils.getInstance().getString("chapter_list"));
        mComic = intent.getParcelableExtra("comic_data");
        // comic_data must be in the intent. When no source matches, mParse stays null and every
        // loadChapter only shows the toast.
        mSource = ObjectBox.get().boxFor(Source.class).query(Source_.type.equal(mComic.getSourceType())).build().findFirst();

        mTvChapterName = findViewById(R.id.tv_chapter_name);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // 下一章：目录倒序时为前一项
        findViewById(R.id.tv_next).setOnClickListener(v -> loadChapter(mChapterSortDesc ? mChapterIndex - 1 : mChapterIndex + 1));
        // Mirror of "next": with descending order "previous" moves to the higher index.
        findViewById(R.id.tv_prev).setOnClickListener(v -> loadChapter(mChapterSortDesc ? mChapterIndex + 1 : mChapterIndex - 1));
        // Runs before the null-source return so the views exist in every case; mSource passed to
        // the adapter may be null here.
        initView();
        if (mSource == null) {
            return;
        }
        mParse = getParse(mSource);
        mParse.setmComic(mComic);
        String encode = mSource.getCharSet();
        // A blank charset falls back to UTF-8; a name Charset.forName does not know throws here.
        mCharset = StringUtils.isTrimEmpty(encode) ? StandardCharsets.UTF_8 : Charset.forName(encode);
        loadChapter(mChapterIndex);
    }

    protected int getLayoutId() {
        return R.layout.activity_comic_read;
    }

    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_comic);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mComicImageAdapter = new ComicImageAdapter(R.layout.item_comic_image, context, mSource);
        mRecyclerView.setAdapter(mComicImageAdapter);
    }

    /**
     * Shows the fetched chapter page; false when the parser finds nothing in it.
     */
    protected boolean showChapter(String html, Chapter chapter, int index) {
        List<ChapterImage> images = mParse.parseImages(html, chapter);
        if (CollectionUtils.isEmpty(images)) {
            return false;
        }
        // 章节末尾的信息流广告，每章一个新的广告 View
        CheckIsShowAdUtils.getInstance().check(new CheckIsShowAdUtils.OnCheckListener() {
            @Override
            public void show() {
                mComicImageAdapter.setNativeExpressADView(new NativeExpressADView(context));
                mComicImageAdapter.setNativeExpressADImage(images.get(images.size() - 1));
            }

            @Override
            public void hide() {
                mComicImageAdapter.setNativeExpressADView(null);
            }
        });
        // New list, then jump to the top, so a chapter always opens at its first image.
        mComicImageAdapter.setList(images);
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    /**
     * Fetches and shows the chapter at index; an index outside the list only shows a toast.
     */
    protected void loadChapter(int index) {
        // Valid indexes are 0 to size - 1; a null list has size 0, so every index is rejected.
        if (mParse == null || index < 0 || index > CollectionUtils.size(mChapterList) - 1) {
            ToastUtils.showShort("没有更多章节了");
            return;
        }
        Chapter chapter = mChapterList.get(index);
        // The parser turns the stored chapter path into the URL to fetch.
        AHttpTask task = OkHttps.async(mParse.getChapterUrl(chapter.getChapterPath()));
        if (!StringUtils.isTrimEmpty(mSource.getUserAgent())) {
            task.addHeader("user-agent", mSource.getUserAgent());
        }
        // LOADING shows a cancelable loading dialog, and the binding cancels the task when this
        // activity is destroyed (App.HttpConfig). mCharset decodes the body.
        task.tag("LOADING").bind(activity).charset(mCharset)
                .setOnResponse(result -> {
                    // On failure the shown chapter and mChapterIndex stay as they were.
                    if (!showChapter(result.getBody().toString(), chapter, index)) {
                        MessageDialog.show("提示", "章节解析失败，请更换源或刷新重试", "确定");
                        return;
                    }
                    // DetailActivity stored the first chapter's history before starting this screen.
                    if (mChapter != null) {
                        // Skipped on the first successful load; every later chapter replaces the
                        // stored record.
                        saveHistory(chapter);
                    }
                    mChapter = chapter;
                    // Updated only after a successful show, so next and previous count from the
                    // chapter on screen.
                    mChapterIndex = index;
                    mTvChapterName.setText(chapter.getChapterName());
                    EventBusUtils.post(new EventMessage("history_chapter_path", chapter));
                })
                .setOnException(e -> ToastUtils.showShort("网络错误，请稍后再试"))
                .get();
    }

    /**
     * 保存阅读记录（与 DetailActivity 相同：每部漫画一条）
     */
    private void saveHistory(Chapter chapter) {
        // Delete then insert keeps one record per source type and comic id.
        HistoryComic historyComic = mHistoryComicBox.query(HistoryComic_.sourceType.equal(mComic.getSourceType()).and(HistoryComic_.comicId.equal(mComic.getComicId()))).build().findFirst();
        if (historyComic != null) {
            mHistoryComicBox.remove(historyComic);
        }
        // Id 0 makes ObjectBox assign a new id; the timestamp is the time of reading.
        mHistoryComicBox.put(new HistoryComic(0L, mComic.getSourceType(), mComic.getSourceName(),
                mComic.getComicId(), mComic.comicName, mComic.getComicCover(), mComic.getComicAuthor(),
                mComic.getComicUpdateChapterName(), mComic.getComicUpdateTime(), mComic.getComicPath(),
                mComic.getComicIntro(), TimeUtils.getNowMills(), chapter.getChapterId(),
                chapter.getChapterPath(), chapter.getChapterName()));
        EventBusUtils.post(new EventMessage("history_chapter_no_param"));
    }
}
