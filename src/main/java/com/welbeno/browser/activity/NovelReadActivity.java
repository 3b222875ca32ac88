package com.welbeno.browser.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.adapter.CategoryAdapter;
import com.welbeno.browser.adapter.PageStyleAdapter;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.widget.page.PageStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a novel chapter: the chapter's text from the source's parser, the catalog of all chapters,
 * the page styles (kept in the preference "read_page_style") and, as ComicReadActivity, the
 * previous and next chapter.
 */
public class NovelReadActivity extends ComicReadActivity {

    private TextView mTvContent;
    private ScrollView mSvContent;
    private ListView mLvCatalog;
    private RecyclerView mRvPageStyle;
    private CategoryAdapter mCategoryAdapter;
    private PageStyleAdapter mPageStyleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_novel_read;
    }

    /**
     * Called from ComicReadActivity.onCreate after the chapter list is read and before the source
     * check, so mParse is still null here.
     */
    @Override
    protected void initView() {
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
        // The stored value must be a valid PageStyle ordinal; an out-of-range value throws.
        PageStyle pageStyle = PageStyle.values()[SPUtils.getInstance().getInt("read_page_style", 0)];
        mPageStyleAdapter = new PageStyleAdapter();
        mPageStyleAdapter.setPageStyleChecked(pageStyle);
        mPageStyleAdapter.refreshItems(drawables);
        mRvPageStyle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRvPageStyle.setAdapter(mPageStyleAdapter);
        // Applied only after mTvContent and mSvContent are found above.
        setPageStyle(pageStyle);

        findViewById(R.id.tv_catalog).setOnClickListener(v -> toggle(mLvCatalog));
        findViewById(R.id.tv_style).setOnClickListener(v -> toggle(mRvPageStyle));
        mLvCatalog.setOnItemClickListener((parent, view, position, id) -> {
            mLvCatalog.setVisibility(View.GONE);
            // The catalog shows mChapterList in order, so the row position is the chapter index.
            loadChapter(position);
        });
        mPageStyleAdapter.setOnItemClickListener((view, pos) -> {
            // Saved as the ordinal, so reordering PageStyle changes what saved choices mean.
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

    @Override
    protected boolean showChapter(String html, Chapter chapter, int index) {
        // Empty or blank text counts as a parse failure, so the caller shows the error dialog.
        String content = mParse.parseContent(html, chapter);
        if (StringUtils.isTrimEmpty(content)) {
            return false;
        }
        mTvContent.setText(content);
        mSvContent.scrollTo(0, 0);
        // Highlights the loaded chapter in the catalog and scrolls the catalog to it.
        mCategoryAdapter.setChapter(index);
        mLvCatalog.setSelection(index);
        return true;
    }
}
