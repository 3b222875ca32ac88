/*
 * Shows the locally stored collection of comics as a three-column grid or a single-column list,
 * with a selection mode for deleting entries. Creating the view only opens the ObjectBox boxes,
 * caches every Source by type and wires the listeners; the entries themselves are read by
 * initData. initData runs from lazyLoad after the view exists and a visibility callback reports
 * the page as shown, from pull-to-refresh, or from a "collect_comic" event. It always ends in
 * setMenu, which rebuilds the adapter for the current layout. The loaded list, mSelectedList and
 * mIsCanSelect are shared state that every click handler changes and then pushes to the screen
 * through updateMenu and notifyDataSetChanged.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.DetailActivity;
import com.welbeno.browser.base.BaseFragment;
import com.welbeno.browser.database.CollectComic;
import com.welbeno.browser.database.CollectComic_;
import com.welbeno.browser.database.Comic;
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

public class CollectFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View mView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private Box<CollectComic> mCollectBox;
    private List<CollectComic> mCollectComicList;
    private BaseQuickAdapter mAdapter;
    private ImageView mIvFindList;
    private ImageView mIvFindEdit;
    private TextView mTvFindNum;
    private LinearLayout mLlBottom;
    private TextView mTvSelectAll;
    private TextView mTvDelete;
    private boolean mIsCanSelect;
    /**
     * Entries ticked in selection mode. Membership is tested with List.contains, so it depends on
     * CollectComic's equals. It is cleared on every reload because the reloaded objects replace
     * the ones it held.
     */
    protected final List<CollectComic> mSelectedList = new ArrayList<>();
    /**
     * Every Source from the database keyed by its type, filled once per created view in initSome.
     * A later Source with the same type replaces an earlier one.
     */
    private Map<String, Source> mSourceMap = new HashMap<>();
    /**
     * 1 means the three-column grid and any other value the single-column list; it is persisted
     * under fragment_collect_list_type so the choice survives restarts.
     */
    private int mListType;
    private Box<Source> mSourceBox;
    /**
     * Together with mIsVisibleToUser this gates lazyLoad: both must be true, and both are reset
     * after the load, so the list is read once per created view unless refresh or an event reloads
     * it.
     */
    private boolean mIsViewCreated;//判断fragment中的view是否有加载
    private boolean mIsVisibleToUser;//判断用户是否可见

    public CollectFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CollectFragment.
     */
    public static CollectFragment newInstance(String param1, String param2) {
        CollectFragment fragment = new CollectFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_collect, container, false);
        // onCreateView never calls initData itself, so the list appears only when a later
        // visibility callback reaches lazyLoad while this flag is still true.
        mIsViewCreated = true;
        initSome();
        initView();
        initListener();
        return mView;
    }

    private void initSome() {
        mCollectBox = ObjectBox.get().boxFor(CollectComic.class);
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        // Sources added while this view lives are not seen by the rows until the view is
        // recreated, because nothing else refills the map.
        for (Source s : mSourceBox.query().build().find()) {
            mSourceMap.put(s.getType(), s);
        }
    }

    private void initView() {
        mSmartRefreshLayout = mView.findViewById(R.id.srl_collect);
        mRecyclerView = mView.findViewById(R.id.rv_collect);
        mIvFindList = mView.findViewById(R.id.iv_find_list);
        mIvFindEdit = mView.findViewById(R.id.iv_find_edit);
        mTvFindNum = mView.findViewById(R.id.tv_find_num);
        mLlBottom = mView.findViewById(R.id.ll_bottom);
        mTvSelectAll = mView.findViewById(R.id.tv_select_all);
        mTvDelete = mView.findViewById(R.id.tv_delete);
        // The whole collection comes from one query, so only pull-down refresh is enabled and
        // there is nothing to page.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    private void initData() {
        // Sorted by isRead descending and, for equal isRead, by id descending, so the highest id
        // leads within each group.
        mCollectComicList = mCollectBox.query().order(CollectComic_.isRead, QueryBuilder.DESCENDING).order(CollectComic_.id, QueryBuilder.DESCENDING).build().find();
        mListType = SPUtils.getInstance().getInt("fragment_collect_list_type", 1);//列表模式(默认相框模式)
        // The old selection points at objects from the previous query, so it is dropped before
        // setMenu rebuilds the adapter with the new list.
        mSelectedList.clear();
        setMenu();
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {//启用下拉刷新功能
            // The query is synchronous, so the refresh can be finished as soon as initData
            // returns.
            initData();
            refreshLayout.finishRefresh();//传入false表示刷新失败
        });
        mIvFindList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A list that has not been loaded yet counts as size 0 here too, so changeList
                // never rebuilds the adapter before initData has run.
                if (CollectionUtils.size(mCollectComicList) == 0) {
                    return;
                }
                changeList();
            }
        });
        mIvFindEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard: before the first initData mAdapter is still null, because only
                // setMenu creates it.
                if (CollectionUtils.size(mCollectComicList) == 0) {
                    return;
                }
                // Leaving selection mode discards the ticks and hides the bottom bar; entering it
                // shows the bar. The long-click handler performs the same toggle.
                if (mIsCanSelect) {
                    mLlBottom.setVisibility(View.GONE);
                    mSelectedList.clear();
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                }
                mIsCanSelect = !mIsCanSelect;
                updateMenu();
                // Full rebind so every row shows or hides its tick area for the new mode.
                mAdapter.notifyDataSetChanged();
            }
        });
        mTvSelectAll.setOnClickListener(v -> {
            // Equal sizes mean everything is ticked: 5 entries with 5 ticked clears them all,
            // while 5 with 3 ticked selects all 5.
            if (CollectionUtils.size(mSelectedList) == CollectionUtils.size(mCollectComicList)) {
                unSelectAll();
            } else {
                selectAll();
            }
        });
        mTvDelete.setOnClickListener((View view) -> {
            if (CollectionUtils.size(mSelectedList) == 0) {
                return;
            }
            // Entries are removed from the database and then from the in-memory list, so no reload
            // is needed. The labels are refreshed before the adapter gets the shortened list.
            mCollectBox.remove(mSelectedList);
            mCollectComicList.removeAll(mSelectedList);
            mSelectedList.clear();
            updateMenu();
            mAdapter.setList(mCollectComicList);
        });
    }

    private void changeList() {
        // Flips 1 (grid) and 2 (list); any other stored value also ends up as 1.
        if (mListType == 1) {
            mListType = 2;
        } else {
            mListType = 1;
        }
        // Saved before the rebuild so the next initData reads the same layout.
        SPUtils.getInstance().put("fragment_collect_list_type", mListType);
        setMenu();
    }

    private void setMenu() {
        // Icons and labels come first; they depend only on the list, the selection and mListType,
        // not on the adapter.
        updateMenu();
        if (mListType == 1) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // The adapter starts without data and receives mCollectComicList through setList
            // further down.
            mAdapter = new BaseQuickAdapter<CollectComic, BaseViewHolder>(R.layout.item_collect_gird, null) {
                @Override
                protected void convert(BaseViewHolder helper, CollectComic item) {
                    ImageView imgBook = helper.getView(R.id.img_book);
                    TextView tvTitle = helper.getView(R.id.tv_title);
                    TextView tvChapter = helper.getView(R.id.tv_chapter);
                    TextView tvSource = helper.getView(R.id.tv_source);
                    ImageView ivSelect = helper.getView(R.id.iv_select);
                    RelativeLayout rlSelect = helper.getView(R.id.rl_select);
                    FrameLayout flDeleteBg = helper.getView(R.id.fl_delete_bg);
                    // The tick area appears only in selection mode, and the delete tint and tick
                    // icon follow whether the entry is in mSelectedList.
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
                    // Covers load with a corner radius of 20. When the entry's source type is
                    // cached in mSourceMap, that Source is also passed to the loader.
                    Source source = mSourceMap.get(item.getSourceType());
                    if (source == null) {
                        GlideUtils.loadRoundImage(context, item.getComicCover(), imgBook, 20);
                    } else {
                        GlideUtils.loadRoundImage(context, item.getComicCover(), imgBook, 20, source);
                    }
                    tvTitle.setText(item.getComicName());
                    tvSource.setText(item.getSourceName());
                    tvChapter.setText(item.getComicUpdateChapterName());
                }
            };
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // 单列布局
            mAdapter = new BaseQuickAdapter<CollectComic, BaseViewHolder>(R.layout.item_collect, null) {
                @Override
                protected void convert(BaseViewHolder helper, CollectComic item) {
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
                    tvChapter.setText(item.getComicUpdateChapterName());
                    tvSource.setText(item.getSourceName());
                    tvAuthor.setText(item.getComicAuthor());
                }
            };
        }
        mRecyclerView.setAdapter(mAdapter);
        // When the list is empty the adapter shows the empty view set next instead of rows.
        mAdapter.setList(mCollectComicList);
        mAdapter.setEmptyView(getEmptyView());
        // Each rebuild creates a new adapter, so the footer is added once per adapter and
        // switching layouts does not stack footers.
        View footerView = getLayoutInflater().inflate(R.layout.layout_footer, mRecyclerView, false);
        mAdapter.addFooterView(footerView);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // No header is added, so adapter positions match indexes in mCollectComicList.
                CollectComic item = mCollectComicList.get(position);
                if (mIsCanSelect) {
                    if (isSelect(item)) {
                        unSelect(item);
                    } else {
                        select(item);
                    }
                } else {
                    // Outside selection mode the stored entry is copied field by field into a
                    // Comic and handed to DetailActivity under the comic_data extra.
                    Comic comic = new Comic(item.getSourceType(), item.getSourceName(), item.getComicId(), item.getComicName(), item.getComicCover(), item.getComicAuthor(), item.getComicUpdateChapterName(), item.getComicUpdateTime(), item.getComicPath(), item.getComicIntro());
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("comic_data", comic);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press can only land on an existing row, so unlike the edit icon it needs
                // no empty check. Returning true consumes the press so no click follows it.
                if (mIsCanSelect) {
                    mSelectedList.clear();
                    mLlBottom.setVisibility(View.GONE);
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                }
                mIsCanSelect = !mIsCanSelect;
                updateMenu();
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    private void updateMenu() {
        // Count label, for example 12 entries gives 共12本.
        mTvFindNum.setText("共" + CollectionUtils.size(mCollectComicList) + "本");
        // An empty list greys out both icons, hides the bottom bar and forces selection mode off,
        // so deleting the last entries also ends selection mode.
        if (CollectionUtils.size(mCollectComicList) == 0) {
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
        // With 4 entries and 4 ticked the button reads 取消 and a click clears them. With 0 entries
        // and 0 ticked the sizes also match, but the bar is hidden then.
        if (CollectionUtils.size(mSelectedList) != CollectionUtils.size(mCollectComicList)) {
            mTvSelectAll.setText("全选");
        } else {
            mTvSelectAll.setText("取消");
        }
        // With 2 ticked the label reads 删除（2） in black; with none it turns grey and the delete
        // handler ignores clicks.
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
        // 选中所有
        mSelectedList.clear();
        // Clearing first keeps entries that were already ticked from being added twice.
        mSelectedList.addAll(mCollectComicList);
        updateMenu();
        mAdapter.notifyDataSetChanged();
    }

    private void select(CollectComic item) {
        // Only reached for an entry that isSelect reported as unticked, so no duplicate is added.
        mSelectedList.add(item);
        updateMenu();
        mAdapter.notifyDataSetChanged();
    }

    private void unSelect(CollectComic item) {
        // List.remove drops the first element equal to item.
        mSelectedList.remove(item);
        updateMenu();
        mAdapter.notifyDataSetChanged();
    }

    private boolean isSelect(CollectComic item) {
        // A linear scan of mSelectedList, run for each bound row.
        return mSelectedList.contains(item);
    }

    private View getEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, mRecyclerView, false);
        TextView tvEmptyText = emptyView.findViewById(R.id.tv_empty_text);
        tvEmptyText.setText("您还没有收藏记录");
        return emptyView;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        // Any collect_comic message reloads the list and rebuilds the adapter, whether or not the
        // page is visible.
        if (StringUtils.equals(message.getKey(), "collect_comic")) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Only a change to visible can trigger the load; a change to hidden just records the flag.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // A visibility callback that arrives before onCreateView finds mIsViewCreated false and
        // does nothing, so the load then waits for a later visibility callback.
        if (mIsViewCreated && mIsVisibleToUser) {
            //布局文件加载完成、页面对用户可见情况下加载数据
            initData();
            //数据加载完毕,恢复标记,防止重复加载
            mIsViewCreated = false;
            mIsVisibleToUser = false;
        }
    }

    @Override
    public void updateVisibility(boolean isVisibleToUser) {
        // Visibility reported through BaseFragment takes the same path as setUserVisibleHint.
        super.updateVisibility(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
