/*
 * Shows a three-column grid of named entries with covers, scraped from pages described by the
 * first stored Type record. Tapping an entry opens a search for its name. Loading waits until the
 * view exists and the fragment is visible. loadData formats the page url from mUrl and mPage,
 * fetches it with GET, and picks entries out of the HTML with Node using selectors from the Type
 * record. Entries replace or extend both the adapter and mAllRecommendList, and mPage advances. An
 * empty page calls addEnd, and a pull-to-refresh starts again from page 1.
 */
package com.welbeno.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.ResultActivity;
import com.welbeno.browser.base.BaseFragment;
import com.welbeno.browser.bean.RecommendBean;
import com.welbeno.browser.database.Type;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.soup.Node;
import com.welbeno.browser.utils.GlideUtils;
import com.welbeno.browser.utils.StringUtils;
import com.ejlchina.okhttps.AHttpTask;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.objectbox.Box;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends BaseFragment {

    private static final String TAG = "TypeFragment====";

    private static final String URL = "url";
    private static final String FRAGMENT_INDEX = "fragment_index";

    private String mUrl;

    /**
     * Read from the arguments. 0 sends the first request unbound, and any other value binds it to
     * the activity with a non-cancelable loading tag.
     */
    private int mFragmentIndex;

    private View mView;

    private SmartRefreshLayout mSrlType;
    private RecyclerView mRvType;
    private BaseQuickAdapter mTypeAdapter;

    /**
     * lazyLoad needs mIsViewCreated and mIsVisibleToUser both true and clears them after loading.
     * mIsLoadFinish is set by addEnd and cleared on refresh.
     */
    private boolean mIsViewCreated, mIsVisibleToUser, mIsLoadFinish, mIsDataInitiated;

    /**
     * Next page to request. It starts at 1 and rises by one after each page that yields entries.
     */
    private int mPage = 1;

    /**
     * Same entries, in the same order, as the adapter. The click listener reads it by position.
     */
    private List<RecommendBean> mAllRecommendList = new ArrayList<>();
    /**
     * The first stored Type, or null, in which case loadData sends nothing.
     */
    private Type mTypeInfo;

    private Box<Type> mTypeBox;

    /**
     * fragmentIndex is stored as FRAGMENT_INDEX and decides below whether the first request shows
     * a blocking loading indicator.
     */
    public static TypeFragment newInstance(String url, int fragmentIndex) {
        TypeFragment fragment = new TypeFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putInt(FRAGMENT_INDEX, fragmentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
            // getInt returns 0 when the key is absent, which picks the unbound first request.
            mFragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_type, container, false);
        initView();
        initListener();
        mIsViewCreated = true;
        lazyLoad();
        return mView;
    }

    private void initView(){
        mRvType = mView.findViewById(R.id.rv_type);
        mSrlType = mView.findViewById(R.id.srl_type);
        // Starts with the entries already loaded (none for the first view), as a recreated view
        // keeps mAllRecommendList and mPage.
        mTypeAdapter = new BaseQuickAdapter<RecommendBean, BaseViewHolder>(R.layout.item_type_gird, new ArrayList<>(mAllRecommendList)) {
            @Override
            protected void convert(BaseViewHolder holder, RecommendBean item) {
                ImageView ivBook = holder.getView(R.id.iv_book);
                TextView tvName = holder.getView(R.id.tv_name);

                GlideUtils.loadRoundImage(context, item.getCover(), ivBook, 20);
                tvName.setText(item.getName());
            }
        };
        mRvType.setLayoutManager(new GridLayoutManager(context, 3));
        // Three columns per row.
        mRvType.setAdapter(mTypeAdapter);
    }

    private void initListener(){
        mTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                RecommendBean bean = mAllRecommendList.get(position);
                Intent intent = new Intent(activity, ResultActivity.class);
                // The tapped entry's name becomes the search word for ResultActivity.
                intent.putExtra("search_word", bean.getName());
                startActivity(intent);
            }
        });

        mSrlType.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so the next response replaces the list. Removing the footer and
                // re-enabling load-more undo addEnd.
                mPage = 1;
                mIsLoadFinish = false;
                mTypeAdapter.removeAllFooterView();
                mSrlType.setEnableLoadMore(true);
                loadData();
            }
        });

        mSrlType.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    /**
     * Runs from onCreateView and from setUserVisibleHint(true). It loads only the first time both
     * conditions hold.
     */
    private void lazyLoad(){
        if (mIsViewCreated && mIsVisibleToUser){
            initData();
            loadData();
            // 只在第一次加载数据
            mIsViewCreated = false;
            mIsVisibleToUser = false;
        }
    }

    private void initData(){
        mTypeBox = ObjectBox.get().boxFor(Type.class);
        // The query has no condition, so every TypeFragment uses the same first Type record and
        // differs only in mUrl.
        mTypeInfo = mTypeBox.query().build().findFirst();
    }

    private void loadData(){
        if (mTypeInfo == null) return;
        // 获取文档编码
        String charSet = mTypeInfo.getCharSet();
        Charset charset;
        try {
            charset = StringUtils.isEmpty(charSet) ? StandardCharsets.UTF_8 : Charset.forName(charSet);
        } catch (IllegalArgumentException e) {
            // 字符集名称无效或不支持时同样使用UTF-8（与分类页一致）
            charset = StandardCharsets.UTF_8;
        }
        AHttpTask task;
        // Page 1 fills the first-page template with mUrl. Page 2 fills the page template with mUrl
        // and 2.
        if (mPage == 1){
            LogUtils.dTag(TAG, mTypeInfo.getFirstPageUrl(), mUrl);
            String url = StringUtils.format(mTypeInfo.getFirstPageUrl(), mUrl);

            // 第一个fragment不绑定loading，其余的加载不可取消的loading
            if (mFragmentIndex == 0){
                task = OkHttps.async(url);
            }else {
                task = OkHttps.async(url).bind(activity).tag("LOADING_CANCELABLE_FALSE");
            }
        } else {
            LogUtils.dTag(TAG, mTypeInfo.getFirstPageUrl(), mUrl, mPage);
            String pageUrl = StringUtils.format(mTypeInfo.getPageUrl(), mUrl, mPage);
            task = OkHttps.async(pageUrl);
        }
        task.charset(charset).setOnResponse(new OnCallback<HttpResult>() {
            @Override
            public void on(HttpResult result) {
                try {
                    String html = result.getBody().toString();
                    // The body is parsed into a Node tree, and the Type's list selector picks one
                    // node per entry. With no nodes, paging ends and mPage is left unchanged.
                    Node node = new Node(html);
                    List<Node> nodeList = node.list(mTypeInfo.getParseComicList());
                    if (nodeList.isEmpty()) {
                        addEnd();
                        return;
                    }
                    List<RecommendBean> recommendList = new ArrayList<>();
                    for (Node comicNode : nodeList) {
                        // The name is the text matched by the name selector. The cover is the
                        // data-src attribute of the element matched by the cover selector.
                        String name = comicNode.text(mTypeInfo.getParseComicName());
                        String cover = comicNode.attr(mTypeInfo.getParseComicCover(), "data-src");
                        RecommendBean recommendBean = new RecommendBean(name, cover);
                        recommendList.add(recommendBean);
                    }

                    if (!CollectionUtils.isEmpty(recommendList)){
                        // Page 1 replaces both the list and the adapter data. Later pages append
                        // to both, keeping their positions aligned.
                        if (mPage == 1) {
                            mAllRecommendList.clear();
                            mTypeAdapter.setList(recommendList);
                        } else {
                            mTypeAdapter.addData(recommendList);
                        }
                        mAllRecommendList.addAll(recommendList);
                        mPage ++;
                    }else {
                        addEnd();
                    }
                }catch (Exception e){
                    // A parse failure is only logged, so the page is not advanced and the same
                    // page is requested on the next load-more.
                    LogUtils.dTag(TAG, e);
                }
            }
        }).setOnComplete(new OnCallback<HttpResult.State>() {
            @Override
            public void on(HttpResult.State state) {
                // Stops both spinners, since either a refresh or a load-more may have started this
                // request.
                mSrlType.finishRefresh();
                mSrlType.finishLoadMore();
            }
        }).get();
    }

    /**
     * Disables load-more, marks loading finished and adds an end-of-list footer inflated with
     * mRvType's layout params. A refresh removes it.
     */
    private void addEnd(){
        mSrlType.setEnableLoadMore(false);
        mIsLoadFinish = true;
        View footView = getLayoutInflater().inflate(R.layout.layout_footer, mRvType, false);
        mTypeAdapter.addFooterView(footView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser){
            lazyLoad();
        }
    }
}
