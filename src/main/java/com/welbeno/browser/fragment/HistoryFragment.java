/*
 * Shows reading history stored in ObjectBox as either a three-column grid or a vertical list, with
 * a select mode for deleting entries. onCreateView opens the boxes and caches sources by type, but
 * rows are only loaded in initData. initData runs through lazyLoad once the view exists and the
 * page is visible, and also on pull-to-refresh or a "history_chapter_no_param" event. setMenu
 * rebuilds the layout manager and adapter for the current list type. updateMenu refreshes the
 * count, icons and bottom-bar labels from mHistoryComicList and mSelectedList. Every selection
 * change calls updateMenu and then notifyDataSetChanged, so the checkmarks and labels stay in
 * step.
 */
package com.welbeno.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.DetailActivity;
import com.welbeno.browser.base.BaseFragment;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.HistoryComic;
import com.welbeno.browser.database.HistoryComic_;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.utils.EventMessage;
import com.welbeno.browser.utils.GlideUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View mView;

    private RecyclerView mRecyclerView;

    private BaseQuickAdapter mAdapter;

    private ImageView mIvFindList;
    private ImageView mIvFindEdit;
    private TextView mTvFindNum;

    /**
     * 1 means grid and any other value means list. It is persisted under
     * "fragment_history_list_type", with 1 as the default.
     */
    private int mListType;
    /**
     * Select mode; updateMenu forces it back to false whenever the history list is empty.
     */
    private boolean mIsCanSelect;

    private LinearLayout mLlBottom;
    private TextView mTvSelectAll;
    private TextView mTvDelete;

    /**
     * Stays unset until initData first runs; the click handlers check its size before acting on
     * it.
     */
    private List<HistoryComic> mHistoryComicList;
    /**
     * Together with mIsVisibleToUser, this gates lazyLoad; both must be true for a load to happen.
     */
    private boolean mIsViewCreated;
    private boolean mIsVisibleToUser;
    private SmartRefreshLayout mSmartRefreshLayout;

    private Box<HistoryComic> mHistoryBox;
    private Box<Source> mSourceBox;

    /**
     * Holds entries taken from mHistoryComicList; membership is tested with contains and removal
     * uses removeAll, so both rely on HistoryComic equality.
     */
    protected final List<HistoryComic> mSelectedList = new ArrayList<>();

    /**
     * Keyed by source type and filled once per view creation; a row whose type is missing loads
     * its cover without a source.
     */
    private Map<String, Source> mSourceMap = new HashMap<>();

    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HistoryFragment.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_history, container, false);
        // Set before the view is returned, so a later visibility signal can trigger the first
        // load.
        mIsViewCreated = true;
        initSome();
        initView();
        initListener();
        return mView;
    }

    private void initSome() {
        mHistoryBox = ObjectBox.get().boxFor(HistoryComic.class);
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        // Loads every source. If two sources share a type, the later one in query order replaces
        // the earlier one in the map.
        List<Source> sourceList = mSourceBox.query().build().find();
        for (Source source : sourceList) {
            mSourceMap.put(source.getType(), source);
        }
    }

    private void initView() {
        mSmartRefreshLayout = mView.findViewById(R.id.srl_history);
        mRecyclerView = mView.findViewById(R.id.rv_history);

        mIvFindList = mView.findViewById(R.id.iv_find_list);
        mIvFindEdit = mView.findViewById(R.id.iv_find_edit);
        mTvFindNum = mView.findViewById(R.id.tv_find_num);

        mLlBottom = mView.findViewById(R.id.ll_bottom);
        mTvSelectAll = mView.findViewById(R.id.tv_select_all);
        mTvDelete = mView.findViewById(R.id.tv_delete);
        // The whole history is queried at once, so there is no paging to load.
        mSmartRefreshLayout.setEnableLoadMore(false);

    }

    private void initData() {
        // Newest first, by descending id.
        mHistoryComicList = mHistoryBox.query()
                .order(HistoryComic_.id, QueryBuilder.DESCENDING)
                .build().find();
        mListType = SPUtils.getInstance().getInt("fragment_history_list_type", 1);
        // Any earlier selection refers to rows from the previous query, so it is dropped before
        // the adapter is rebuilt.
        mSelectedList.clear();
        setMenu();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
            // The query above is synchronous, so the spinner can be stopped straight away.
            refreshLayout.finishRefresh();
        });

        mIvFindList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows, switching layout does nothing.
                if (CollectionUtils.size(mHistoryComicList) == 0) {
                    return;
                }
                changeList();
            }
        });

        mIvFindEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.size(mHistoryComicList) == 0) {
                    return;
                }
                // Leaving select mode hides the bottom bar and drops the selection; entering it
                // only shows the bar.
                if (mIsCanSelect) {
                    mLlBottom.setVisibility(View.GONE);
                    mSelectedList.clear();
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                }
                mIsCanSelect = !mIsCanSelect;
                updateMenu();
                mAdapter.notifyDataSetChanged();
            }
        });

        mTvSelectAll.setOnClickListener(v -> {
            // Acts as a toggle: with 3 rows and 3 selected it clears the selection, and with 2 of
            // 3 selected it selects all.
            if (CollectionUtils.size(mSelectedList) == CollectionUtils.size(mHistoryComicList)) {
                unSelectAll();
            } else {
                selectAll();
            }

        });

        mTvDelete.setOnClickListener(v -> {
            if (CollectionUtils.size(mSelectedList) == 0) {
                return;
            }
            // Deletes from the store first and then from the in-memory list. Clearing the
            // selection before updateMenu resets the delete label; if no rows remain, updateMenu
            // also hides the bar and leaves select mode.
            mHistoryBox.remove(mSelectedList);
            mHistoryComicList.removeAll(mSelectedList);
            mSelectedList.clear();
            updateMenu();
            mAdapter.setList(mHistoryComicList);
        });

    }

    /**
     * Flips 1 to 2 and anything else to 1, saves the choice, then rebuilds the adapter for the new
     * layout.
     */
    private void changeList() {
        if (mListType == 1) {
            mListType = 2;
        } else {
            mListType = 1;
        }
        SPUtils.getInstance().put("fragment_history_list_type", mListType);
        setMenu();
    }

    private void setMenu() {
        updateMenu();
        if (mListType == 1) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Created with no data; the rows are supplied by setList after the adapter is
            // attached.
            mAdapter = new BaseQuickAdapter<HistoryComic, BaseViewHolder>(R.layout.item_history_gird, null) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, HistoryComic item) {
                    ImageView imgBook = helper.getView(R.id.img_book);
                    TextView tvTitle = helper.getView(R.id.tv_title);
                    TextView tvChapter = helper.getView(R.id.tv_chapter);
                    TextView tvSource = helper.getView(R.id.tv_source);
                    ImageView ivSelect = helper.getView(R.id.iv_select);
                    RelativeLayout rlSelect = helper.getView(R.id.rl_select);
                    FrameLayout flDeleteBg = helper.getView(R.id.fl_delete_bg);
                    // The select overlay is shown on every row while in select mode, and the
                    // tinted background marks the selected rows.
                    if (mIsCanSelect) {
                        rlSelect.setVisibility(View.VISIBLE);
                    } else {
                        rlSelect.setVisibility(View.GONE);
                    }
                    if (isSelect(item)) {
                        flDeleteBg.setVisibility(View.VISIBLE);
                        ivSelect.setImageResource(R.mipmap.icon_mine_has_selected);
                    } else {
                        flDeleteBg.setVisibility(View.GONE);
                        ivSelect.setImageResource(R.mipmap.icon_mine_not_select);
                    }
                    Source source = mSourceMap.get(item.getSourceType());
                    if (source == null) {
                        // The cover is drawn with a corner radius of 20; the overload that takes a
                        // source is used only when the row's type was found in mSourceMap.
                        GlideUtils.loadRoundImage(context, item.getComicCover(), imgBook, 20);
                    } else {
                        GlideUtils.loadRoundImage(context, item.getComicCover(), imgBook, 20, source);
                    }
                    tvTitle.setText(item.getComicName());
                    tvSource.setText(item.getSourceName());
                    tvChapter.setText(item.getReadChapterName());
                }
            };
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new BaseQuickAdapter<HistoryComic, BaseViewHolder>(R.layout.item_history, null) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, HistoryComic item) {
                    ImageView imgBook = helper.getView(R.id.img_book);
                    TextView tvTitle = helper.getView(R.id.tv_title);
                    TextView tvChapter = helper.getView(R.id.tv_chapter);
                    TextView tvSource = helper.getView(R.id.tv_source);
                    TextView tvAuthor = helper.getView(R.id.tv_author);
                    ImageView ivSelect = helper.getView(R.id.iv_select);
                    RelativeLayout rlSelect = helper.getView(R.id.rl_select);
                    FrameLayout flDeleteBg = helper.getView(R.id.fl_delete_bg);
                    if (mIsCanSelect) {
                        rlSelect.setVisibility(View.VISIBLE);
                    } else {
                        rlSelect.setVisibility(View.GONE);
                    }
                    if (isSelect(item)) {
                        flDeleteBg.setVisibility(View.VISIBLE);
                        ivSelect.setImageResource(R.mipmap.icon_mine_has_selected);
                    } else {
                        flDeleteBg.setVisibility(View.GONE);
                        ivSelect.setImageResource(R.mipmap.icon_mine_not_select);
                    }
                    Source source = mSourceMap.get(item.getSourceType());
                    if (source == null) {
                        GlideUtils.loadRoundImage(context, item.getComicCover(), imgBook, 20);
                    } else {
                        GlideUtils.loadRoundImage(context, item.getComicCover(), imgBook, 20, source);
                    }
                    tvTitle.setText(item.getComicName());
                    tvChapter.setText(item.getReadChapterName());
                    tvSource.setText(item.getSourceName());
                    // The tv_author slot shows how long ago the entry's updateTime was, not an
                    // author.
                    tvAuthor.setText(TimeUtils.getFriendlyTimeSpanByNow(item.getUpdateTime()));
                }
            };
        }

        mRecyclerView.setAdapter(mAdapter);

        // Each rebuild gives the new adapter the current list, the empty view and one fresh
        // footer.
        mAdapter.setList(mHistoryComicList);
        mAdapter.setEmptyView(getEmptyView());
        View footerView = getLayoutInflater().inflate(R.layout.layout_footer, mRecyclerView, false);
        mAdapter.addFooterView(footerView);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is used to index mHistoryComicList directly, relying on the adapter
                // having been given this same list.
                HistoryComic historyComic = mHistoryComicList.get(position);
                if (mIsCanSelect) {
                    if (isSelect(historyComic)) {
                        unSelect(historyComic);
                    } else {
                        select(historyComic);
                    }
                } else {
                    // Outside select mode, copies the stored fields into a Comic and passes it as
                    // "comic_data" to the detail screen.
                    Comic comic = new Comic(historyComic.getSourceType(), historyComic.getSourceName(),
                            historyComic.getComicId(), historyComic.getComicName(), historyComic.getComicCover(),
                            historyComic.getComicAuthor(), historyComic.getComicUpdateChapterName(), historyComic.getComicUpdateTime(),
                            historyComic.getComicPath(), historyComic.getComicIntro());
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("comic_data", comic);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press toggles select mode just like the edit icon, without selecting the
                // pressed row.
                if (mIsCanSelect) {
                    mSelectedList.clear();
                    mLlBottom.setVisibility(View.GONE);
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                }
                mIsCanSelect = !mIsCanSelect;
                updateMenu();
                mAdapter.notifyDataSetChanged();
                // Returning true consumes the press, so no click follows it.
                return true;
            }
        });
    }

    private void updateMenu() {
        mTvFindNum.setText("共" + CollectionUtils.size(mHistoryComicList) + "本");
        // An empty list shows the disabled icon variants, hides the bottom bar and turns select
        // mode off.
        if (CollectionUtils.size(mHistoryComicList) == 0) {
            mIvFindEdit.setImageResource(R.mipmap.ico_pl_unavailable);
            mLlBottom.setVisibility(View.GONE);
            if (mListType == 1) {
                mIvFindList.setImageResource(R.mipmap.ico_9gg_unavailable);
            } else {
                mIvFindList.setImageResource(R.mipmap.ico_liebiao_unavailable);
            }
            mIsCanSelect = false;
        } else {
            if (mIsCanSelect) {
                mIvFindEdit.setImageResource(R.mipmap.ico_pl2);
            } else {
                mIvFindEdit.setImageResource(R.mipmap.ico_pl);
            }
            if (mListType == 1) {
                mIvFindList.setImageResource(R.mipmap.ico_9gg);
            } else {
                mIvFindList.setImageResource(R.mipmap.ico_lb);
            }
        }
        // The label switches to the cancel text when all rows are selected. With 0 rows and 0
        // selected the sizes are equal, so it shows the cancel text too.
        if (CollectionUtils.size(mSelectedList) != CollectionUtils.size(mHistoryComicList)) {
            mTvSelectAll.setText("全选");
        } else {
            mTvSelectAll.setText("取消");
        }
        // The delete label shows the count in black when something is selected, and is grey with
        // no count otherwise.
        if (mSelectedList.size() != 0) {
            mTvDelete.setText("删除（" + CollectionUtils.size(mSelectedList) + "）");
            mTvDelete.setTextColor(ColorUtils.getColor(R.color.black));
        } else {
            mTvDelete.setText("删除");
            mTvDelete.setTextColor(ColorUtils.getColor(R.color.colorGray_b));
        }
    }

    private void unSelectAll() {
        mSelectedList.clear();
        updateMenu();
        mAdapter.notifyDataSetChanged();
    }

    private void selectAll() {
        // Clearing first prevents duplicates when some rows were already selected.
        mSelectedList.clear();
        mSelectedList.addAll(mHistoryComicList);
        updateMenu();
        mAdapter.notifyDataSetChanged();
    }

    private void select(HistoryComic item) {
        // No duplicate check is done here; onItemClick only calls select for rows that isSelect
        // reports as unselected.
        mSelectedList.add(item);
        updateMenu();
        mAdapter.notifyDataSetChanged();
    }

    private void unSelect(HistoryComic item) {
        mSelectedList.remove(item);
        updateMenu();
        mAdapter.notifyDataSetChanged();
    }

    private boolean isSelect(HistoryComic item) {
        return mSelectedList.contains(item);
    }

    private View getEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, mRecyclerView, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty_text);
        tvEmpty.setText("您还没有浏览记录");
        return emptyView;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opting in lets onReceiveEvent deliver messages, which the reload below depends on.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        super.onReceiveEvent(eventMessage);
        // Any other key is ignored here and left to the superclass.
        if (StringUtils.equals(eventMessage.getKey(), "history_chapter_no_param")) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * After a load, both flags are cleared. A later visibility signal sets mIsVisibleToUser again,
     * but mIsViewCreated stays false, so no reload happens until the view is recreated.
     */
    private void lazyLoad() {
        if (mIsViewCreated && mIsVisibleToUser) {
            initData();
            mIsViewCreated = false;
            mIsVisibleToUser = false;
        }
    }

    @Override
    public void updateVisibility(boolean isVisibleToUser) {
        super.updateVisibility(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

}
