/*
 * Runs the search screen: it shows hot-search tags and up to twenty recent searches read from
 * ObjectBox, and sends a chosen word to ResultActivity. Each search path (IME search key, search
 * button, tag tap, history tap) ends in toResult once the text is non-blank; toResult first
 * rewrites the history and refreshes the list, then starts the result screen. mHistoryList is the
 * state shared by the adapter and the click listeners. notifyHistoryChanged replaces it and hands
 * that same list to the adapter, so click positions line up with rows. onCreate must open both
 * boxes and build the adapter before initData runs, because loading queries the boxes and fills
 * the adapter.
 */
package com.welbeno.browser.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.HistorySearch;
import com.welbeno.browser.database.HistorySearch_;
import com.welbeno.browser.database.HotSearch;
import com.welbeno.browser.database.helper.ObjectBox;
import com.dl7.tag.TagLayout;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索界面
 * <p>
 */
public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity====";
    private EditText mEditText;
    private TagLayout mTagLayout;
    private Box<HistorySearch> mHistorySearchBox;//搜索历史记录
    private Box<HotSearch> mHotSearchBox;//热门搜索
    private BaseQuickAdapter mHistoryAdapter;
    /**
     * Rows currently shown in the history list; click listeners index it by position, so it must
     * be the list last passed to the adapter in notifyHistoryChanged.
     */
    private List<HistorySearch> mHistoryList = new ArrayList<>();
    private RecyclerView mHistoryRecyclerView;
    private TextView mTextViewClear;
    private LinearLayout mHistoryLayout;
    /**
     * Its visibility also records whether the field holds text; afterTextChanged checks it so the
     * width animation runs only when that changes.
     */
    private LinearLayout mLlSearch;
    private LinearLayout mLlSource;
    private ConstraintLayout.LayoutParams layoutParams;
    private boolean isExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Both boxes are opened first because initData queries them at once and the listeners
        // write to the history box.
        mHistorySearchBox = ObjectBox.get().boxFor(HistorySearch.class);
        mHotSearchBox = ObjectBox.get().boxFor(HotSearch.class);
        // initView builds the adapter that initData fills through notifyHistoryChanged, and
        // initListener attaches to those views and that adapter, so this order must stay.
        initView();
        initData();
        initListener();

    }


    private void initView() {
        mEditText = findViewById(R.id.et_text);
        mTagLayout = findViewById(R.id.tl_hot);
        mHistoryRecyclerView = findViewById(R.id.rv_history);
        mHistoryLayout = findViewById(R.id.ll_history);
        mTextViewClear = findViewById(R.id.tv_clear);
        mLlSearch = findViewById(R.id.ll_search);
        mLlSource = findViewById(R.id.ll_source);


        mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Created with no data; notifyHistoryChanged supplies the rows through setList.
        mHistoryAdapter = new BaseQuickAdapter<HistorySearch, BaseViewHolder>(R.layout.layout_search_history, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, HistorySearch historySearch) {
                TextView textView = baseViewHolder.getView(R.id.tv_text);
                textView.setText(historySearch.getName() + "");
            }
        };
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);

    }

    private void initData() {
        // Each stored hot-search row becomes one tag, in query order; an empty box leaves the tag
        // layout empty.
        List<HotSearch> hotSearchList = mHotSearchBox.query().build().find();
        if (!CollectionUtils.isEmpty(hotSearchList)) {
            for (HotSearch hotSearch : hotSearchList) {
                mTagLayout.addTag(hotSearch.getName());
            }
        }
        notifyHistoryChanged();
    }

    private void initListener() {


        mEditText.requestFocus();

        // Only the IME search action is consumed; returning false for any other action leaves it
        // to the system's usual handling.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            //判断是否是“搜索”键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        // Deletes every history row; the refresh then finds none and hides the history section.
        mTextViewClear.setOnClickListener(v -> {
            mHistorySearchBox.removeAll();
            notifyHistoryChanged();
        });

        // A hot tag searches its text directly, so it also goes to the top of the history.
        mTagLayout.setTagClickListener((position, text, tagType) -> toResult(text));

        // Re-searching a history entry deletes and re-adds it in addHistory, which moves it to the
        // top.
        mHistoryAdapter.setOnItemClickListener((adapter, view, position) -> toResult(mHistoryList.get(position).getName()));

        //添加子view的点击事件监听
        mHistoryAdapter.addChildClickViewIds(R.id.img_fork);

        // The fork icon deletes only that entry, by its ObjectBox id, without searching it.
        mHistoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.img_fork) {
                removeHistory(mHistoryList.get(position).getId());
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of whitespace counts as empty and hides the search
                // button.
                String text = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // Acting only on a visibility change limits the animation to the first
                    // character: typing 'a' shows the button and narrows the field, and typing
                    // 'ab' then changes nothing.
                    if (mLlSearch.getVisibility() == View.INVISIBLE) {
                        mLlSearch.setVisibility(View.VISIBLE);
                        collapseEditText();
                    }
                } else {
                    if (mLlSearch.getVisibility() == View.VISIBLE) {
                        mLlSearch.setVisibility(View.INVISIBLE);
                        expandEditText();
                    }
                }
            }
        });
    }

    public void search(View view) {
        search();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Blank or whitespace-only input shows a centered toast and starts nothing.
     */
    public void search() {
        String word = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(word)) {
            toResult(word);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入漫画名");
        }
    }

    /**
     * History is written before the result screen starts, so the list is already refreshed when
     * the user comes back; ResultActivity gets the word under the 'search_word' key.
     */
    private void toResult(String word) {
        addHistory(word);
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("search_word", word);
        startActivity(intent);
    }

    /**
     * 添加搜索历史记录
     */
    private void addHistory(String word) {
        //搜索历史记录中查询是否已经存在
        List<HistorySearch> historySearchList = mHistorySearchBox.query(HistorySearch_.name.equal(word)).build().find();

        // Deleting every row with this name and inserting a fresh one keeps the word unique and
        // moves it to the top. With 'a' at id 1 and 'b' at id 2, searching 'a' removes id 1 and
        // stores a new id 3, so the list reads a, b.
        if (!historySearchList.isEmpty()) {
            for (HistorySearch historySearch : historySearchList) {
                mHistorySearchBox.remove(historySearch);
            }
        }
        // Id 0 makes ObjectBox assign a new id on put.
        HistorySearch historySearch = new HistorySearch(0L, word);
        mHistorySearchBox.put(historySearch);
        notifyHistoryChanged();
    }

    /**
     * 移除搜索历史记录
     */
    private void removeHistory(Long id) {
        // Removes the row by id, then reloads so mHistoryList loses it too.
        mHistorySearchBox.remove(id);
        notifyHistoryChanged();
    }

    /**
     * 刷新页面
     */
    private void notifyHistoryChanged() {
        // Newest first by id, offset 0 and limit 20. Older rows stay stored but are not shown, and
        // the list object is replaced rather than edited.
        mHistoryList = mHistorySearchBox.query().order(HistorySearch_.id, QueryBuilder.DESCENDING).build().find(0, 20);
        mHistoryAdapter.setList(mHistoryList);
        if (mHistoryList.size() == 0) {
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    public void comicSource(View view) {
        Intent intent = new Intent(activity, SourceActivity.class);
        startActivity(intent);
    }

    /**
     * Runs when the text is cleared: the field's end margin animates from 78 to 55 pt, converted
     * to pixels, over 500 ms, giving the field more room at its end.
     */
    private void expandEditText() {// 展开
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mEditText.getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofInt(AdaptScreenUtils.pt2Px(78), AdaptScreenUtils.pt2Px(55));
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated pixel value into the same params object and
                // reapplies it, so the new margin is laid out.
                int value = (Integer) animation.getAnimatedValue();
                params.setMarginEnd(value);
                mEditText.setLayoutParams(params);
                mEditText.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Runs when text first appears: the reverse animation, 55 to 78 pt over 500 ms, narrows the
     * field as the search button is shown.
     */
    private void collapseEditText() {// 收起
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mEditText.getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofInt(AdaptScreenUtils.pt2Px(55), AdaptScreenUtils.pt2Px(78));
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                params.setMarginEnd(value);
                mEditText.setLayoutParams(params);
                mEditText.requestLayout();
            }
        });
        animator.start();
    }
}
