package com.welbeno.browser.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.adapter.CategoryAdapter;
import com.welbeno.browser.adapter.PageStyleAdapter;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.HistoryComic_;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.EventBusUtils;
import com.welbeno.browser.utils.EventMessage;
import com.welbeno.browser.widget.page.PageStyle;
import com.dranonex.json.JSONKit;
import com.dranonex.okhttps.AHttpTask;
import com.dranonex.okhttps.OkHttps;
import com.kongzue.dialogx.dialogs.MessageDialog;

import io.objectbox.Box;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a novel chapter: the chapter's text from the source's parser, the catalog of all chapters,
 * the page styles (kept in the preference "read_page_style") and the previous and next chapter.
 */
public class NovelReadActivity extends BaseActivity {

    private TextView mTvChapterName, mTvContent;
    private ScrollView mSvContent;
    private ListView mLvCatalog;
    private RecyclerView mRvPageStyle;
    private CategoryAdapter mCategoryAdapter;
    private PageStyleAdapter mPageStyleAdapter;

    private Comic mComic;
    private Source mSource;
    private BaseParse mParse;
    private Charset mCharset;
    private List<Chapter> mChapterList;
    private Chapter mChapter;
    private int mChapterIndex;
    private boolean mChapterSortDesc;
    private Box<HistoryComic> mHistoryComicBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_read);
        mHistoryComicBox = ObjectBox.get().boxFor(HistoryComic.class);
        Intent intent = getIntent();
        mChapterSortDesc = intent.getBooleanExtra("chapter_desc", true);
        mChapterIndex = intent.getIntExtra("chapter_index", 0);
        mChapterList = JSONKit.toList(Chapter.class, SPUtils.getInstance().getString("chapter_list"));
        mComic = intent.getParcelableExtra("comic_data");
        mSource = ObjectBox.get().boxFor(Source.class).query(Source_.type.equal(mComic.getSourceType())).build().findFirst();
        initView();
        initListener();
        if (mSource == null) {
            return;
        }
        mParse = getParse(mSource);
        mParse.setmComic(mComic);
        String encode = mSource.getCharSet();
        mCharset = StringUtils.isTrimEmpty(encode) ? StandardCharsets.UTF_8 : Charset.forName(encode);
        loadChapter(mChapterIndex);
    }

    private void initView() {
        mTvChapterName = findViewById(R.id.tv_chapter_name);
        mTvContent = findViewById(R.id.tv_content);
        mSvContent = findViewById(R.id.sv_content);
        mLvCatalog = findViewById(R.id.lv_catalog);
        mRvPageStyle = findViewById(R.id.rv_page_style);

        mCategoryAdapter = new CategoryAdapter();
        if (mChapterList != null) {
            mCategoryAdapter.refreshItems(mChapterList);
        }
        mLvCatalog.setAdapter(mCategoryAdapter);

        // 背景列表的顺序即 PageStyle 的顺序
        List<Drawable> drawables = new ArrayList<>();
        for (PageStyle style : PageStyle.values()) {
            drawables.add(new ColorDrawable(style.getBgColor()));
        }
        PageStyle pageStyle = PageStyle.values()[SPUtils.getInstance().getInt("read_page_style", 0)];
        mPageStyleAdapter = new PageStyleAdapter();
        mPageStyleAdapter.setPageStyleChecked(pageStyle);
        mPageStyleAdapter.refreshItems(drawables);
        mRvPageStyle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRvPageStyle.setAdapter(mPageStyleAdapter);
        setPageStyle(pageStyle);
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // 下一章：目录倒序时为前一项
        findViewById(R.id.tv_next).setOnClickListener(v -> loadChapter(mChapterSortDesc ? mChapterIndex - 1 : mChapterIndex + 1));
        findViewById(R.id.tv_prev).setOnClickListener(v -> loadChapter(mChapterSortDesc ? mChapterIndex + 1 : mChapterIndex - 1));
        findViewById(R.id.tv_catalog).setOnClickListener(v -> toggle(mLvCatalog));
        findViewById(R.id.tv_style).setOnClickListener(v -> toggle(mRvPageStyle));
        mLvCatalog.setOnItemClickListener((parent, view, position, id) -> {
            mLvCatalog.setVisibility(View.GONE);
            loadChapter(position);
        });
        mPageStyleAdapter.setOnItemClickListener((view, pos) -> {
            SPUtils.getInstance().put("read_page_style", pos);
            setPageStyle(PageStyle.values()[pos]);
        });
    }

    private void toggle(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void setPageStyle(PageStyle pageStyle) {
        mTvContent.setTextColor(pageStyle.getFontColor());
        mSvContent.setBackgroundColor(pageStyle.getBgColor());
    }

    /**
     * Fetches and shows the chapter at index; an index outside the list only shows a toast.
     */
    private void loadChapter(int index) {
        if (mParse == null || index < 0 || index > CollectionUtils.size(mChapterList) - 1) {
            ToastUtils.showShort("没有更多章节了");
            return;
        }
        Chapter chapter = mChapterList.get(index);
        AHttpTask task = OkHttps.async(mParse.getChapterUrl(chapter.getChapterPath()));
        if (!StringUtils.isTrimEmpty(mSource.getUserAgent())) {
            task.addHeader("user-agent", mSource.getUserAgent());
        }
        task.tag("LOADING").bind(activity).charset(mCharset)
                .setOnResponse(result -> {
                    String content = mParse.parseContent(result.getBody().toString(), chapter);
                    if (StringUtils.isTrimEmpty(content)) {
                        MessageDialog.show("提示", "章节解析失败，请更换小说源或刷新重试", "确定");
                        return;
                    }
                    // DetailActivity stored the first chapter's history before starting this screen.
                    if (mChapter != null) {
                        saveHistory(chapter);
                    }
                    mChapter = chapter;
                    mChapterIndex = index;
                    mTvChapterName.setText(chapter.getChapterName());
                    mTvContent.setText(content);
                    mSvContent.scrollTo(0, 0);
                    mCategoryAdapter.setChapter(index);
                    mLvCatalog.setSelection(index);
                    EventBusUtils.post(new EventMessage("history_chapter_path", chapter));
                })
                .setOnException(e -> ToastUtils.showShort("网络错误，请稍后再试"))
                .get();
    }

    /**
     * 保存阅读记录（与 DetailActivity 相同：每部小说一条）
     */
    private void saveHistory(Chapter chapter) {
        HistoryComic historyComic = mHistoryComicBox.query(HistoryComic_.sourceType.equal(mComic.getSourceType()).and(HistoryComic_.comicId.equal(mComic.getComicId()))).build().findFirst();
        if (historyComic != null) {
            mHistoryComicBox.remove(historyComic);
        }
        mHistoryComicBox.put(new HistoryComic(0L, mComic.getSourceType(), mComic.getSourceName(),
                mComic.getComicId(), mComic.comicName, mComic.getComicCover(), mComic.getComicAuthor(),
                mComic.getComicUpdateChapterName(), mComic.getComicUpdateTime(), mComic.getComicPath(),
                mComic.getComicIntro(), TimeUtils.getNowMills(), chapter.getChapterId(),
                chapter.getChapterPath(), chapter.getChapterName()));
        EventBusUtils.post(new EventMessage("history_chapter_no_param"));
    }
}
