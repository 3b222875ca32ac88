/*
 * Shows a three-column grid of comics from one category of a stored source, and opens a comic's
 * detail page when it is tapped. The source is looked up in ObjectBox by the type given in the
 * arguments. Loading waits until the view exists and the fragment is visible. loadData builds each
 * page request from mPage, the source's settings and its parser, sends it as a GET or an ajax
 * POST, and parses the response into Comic items. A page with items replaces or extends both the
 * adapter and mTypeList and advances mPage. An empty page calls addEnd, and a pull-to-refresh
 * starts again from page 1.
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.DetailActivity;
import com.welbeno.browser.base.BaseFragment;
import com.welbeno.browser.bean.RecommendBean;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.Type;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.GlideUtils;
import com.welbeno.browser.utils.ParseUtils;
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
import java.util.Map;

public class SourceTypeFragment extends BaseFragment {

    private static final String TAG = "SourceTypeFragment====";

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String URL = "url";
    private static final String SOURCE_TYPE = "source_type";
    private static final String FRAGMENT_INDEX = "fragment_index";

    /**
     * Category part that loadData inserts into the source's first-page url template and passes to
     * the parser for later pages.
     */
    private String mUrl;

    private String mSourceType;
    private int mFragmentIndex;

    private View mView;

    private SmartRefreshLayout mSrlType;
    private RecyclerView mRvType;
    private BaseQuickAdapter mTypeAdapter;

    /**
     * lazyLoad needs both mIsViewCreated and mIsVisibleToUser to be true, and clears both once it
     * loads. mIsLoadFinish is set by addEnd and cleared by a refresh.
     */
    private boolean mIsViewCreated, mIsVisibleToUser, mIsLoadFinish, mIsDataInitiated;

    /**
     * Number of the next page to request. It advances only after a non-empty response, so once
     * page 1 has loaded it holds 2.
     */
    private int mPage = 1;

    private List<RecommendBean> mAllRecommendList = new ArrayList<>();
    /**
     * Holds the same comics in the same order as the adapter, so the click listener can map an
     * adapter position to its Comic.
     */
    private List<Comic> mTypeList = new ArrayList<>();
    /**
     * Set by initData. It stays null when no stored source has a matching type, and then loadData
     * only stops the spinners.
     */
    private Source mSource;
    private Type mTypeInfo;

    private Box<Type> mTypeBox;
    private Box<Source> mSourceBox;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * url fills the category url slot and sourceType is the source type to look up. FRAGMENT_INDEX
     * is never put here, so mFragmentIndex stays 0 for every instance.
     */
    public static SourceTypeFragment newInstance(String url, String sourceType) {
        SourceTypeFragment fragment = new SourceTypeFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(SOURCE_TYPE, sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
            mSourceType = getArguments().getString(SOURCE_TYPE);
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
        // The adapter starts with the comics already loaded (none for the first view), so a
        // recreated view shows them again. Further rows come only from setList/addData in the
        // response callbacks, and mTypeList is kept in step so click positions map to the same Comic.
        mTypeAdapter = new BaseQuickAdapter<Comic, BaseViewHolder>(R.layout.item_type_gird, new ArrayList<>(mTypeList)) {
            @Override
            protected void convert(BaseViewHolder holder, Comic item) {
                ImageView ivBook = holder.getView(R.id.iv_book);
                TextView tvName = holder.getView(R.id.tv_name);
                int position = holder.getLayoutPosition();

                // The cover is drawn with a corner radius of 20. The source, the adapter and this
                // row's layout position are passed to GlideUtils along with it.
                GlideUtils.loadRoundImage(context, item.getComicCover(), ivBook, 20, mSource, mTypeAdapter, position);
                tvName.setText(item.getComicName());
            }
        };
        mRvType.setLayoutManager(new GridLayoutManager(context, 3));
        mLayoutManager = mRvType.getLayoutManager();
        mRvType.setAdapter(mTypeAdapter);
    }

    private void initListener(){
        mTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // This relies on mTypeList matching the adapter's data index for index.
            Comic bean = mTypeList.get(position);
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("comic_data", bean);
            startActivity(intent);
        });

        mSrlType.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting mPage to 1 makes loadData ask for the first page again, and the
                // response then replaces the list instead of appending to it. Removing the footer
                // and re-enabling load-more undo any earlier addEnd.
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
                // Asks for page mPage. After addEnd this is not reached, because load-more has
                // been disabled.
                loadData();
            }
        });
    }

    /**
     * Called from onCreateView and from setUserVisibleHint(true). Whichever of the two happens
     * second sets the last flag and triggers the first load.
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
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        // findFirst returns the first source whose type equals mSourceType, or null when none
        // matches.
        mSource = mSourceBox.query(Source_.type.equal(mSourceType)).build().findFirst();
    }

    private void loadData(){
        try {
            // This guards every request, including refresh and load-more, against a missing
            // source; the spinners are stopped, as no request will stop them.
            if (mSource == null) {
                mSrlType.finishRefresh();
                mSrlType.finishLoadMore();
                return;
            }
            BaseParse baseParse = ParseUtils.getParse(mSource);
            // 获取文档编码
            String charSet = mSource.getCharSet();
            // An empty name falls back to UTF-8. An unknown name makes Charset.forName throw, and
            // the outer catch then stops the spinners without sending anything.
            Charset charset = StringUtils.isEmpty(charSet) ? StandardCharsets.UTF_8 : Charset.forName(charSet);
            AHttpTask task;
            // For page 1 the url is the source's first-page template filled with mUrl. For page 3,
            // for example, it is whatever baseParse.getTypePageUrl(mUrl, 3) returns.
            if (mPage == 1){
                String url = StringUtils.format(mSource.getFirstPageUrl(), mUrl);
                // 代表第一个fragment加载loading
                if (mFragmentIndex == 0){
                    // Only first-page requests are bound to the activity and tagged. Later pages
                    // are sent as plain tasks.
                    task = OkHttps.async(url).bind(activity).tag("LOADING");
                }else {
                    task = OkHttps.async(url).bind(activity).tag("LOADING_CANCELABLE_FALSE");
                }
            } else {
                String typeUrl = baseParse.getTypePageUrl(mUrl, mPage);
                task = OkHttps.async(typeUrl);
            }

            // 设置UA
            if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(mSource.getUserAgent())) {
                // The header is added only when the source's user agent is not blank.
                task.addHeader("user-agent", mSource.getUserAgent());
            }

            // 如果第一页以后，而且请求地址不为空，用ajax方式请求
            if (mPage > 1 && !StringUtils.isEmpty(mSource.getAjaxPageUrl())){
                Map ajaxTypeParams = baseParse.getAjaxTypeParams(mUrl, mPage);
                task.charset(charset).addBodyPara(ajaxTypeParams).setOnResponse(new OnCallback<HttpResult>() {
                    @Override
                    public void on(HttpResult result) {
                        try {
                            String html = result.getBody().toString();
                            List<Comic> comicList = baseParse.parseAjaxTypeComicList(html);

                            // A non-empty list updates the adapter, keeps mTypeList in step and
                            // advances mPage. A null or empty list ends paging through addEnd. A
                            // parse exception is only logged, leaving mPage unchanged.
                            if (!CollectionUtils.isEmpty(comicList)){
                                if (mPage == 1) {
                                    mTypeList.clear();
                                    mTypeAdapter.setList(comicList);
                                } else {
                                    mTypeAdapter.addData(comicList);
                                }
                                mTypeList.addAll(comicList);
                                mPage ++;
                            }else {
                                addEnd();
                            }
                        }catch (Exception e){
                            LogUtils.dTag(TAG, e);
                        }
                    }
                }).setOnComplete(new OnCallback<HttpResult.State>() {
                    @Override
                    public void on(HttpResult.State state) {
                        // Both spinners are stopped, because either a refresh or a load-more may
                        // have started this request.
                        mSrlType.finishRefresh();
                        mSrlType.finishLoadMore();
                    }
                }).post();
            } else {
                // Page 1, and later pages of sources without an ajax url, are fetched with GET and
                // read by parseTypeComicList.
                task.charset(charset).setOnResponse(new OnCallback<HttpResult>() {
                    @Override
                    public void on(HttpResult result) {
                        try {
                            String html = result.getBody().toString();
                            List<Comic> comicList = baseParse.parseTypeComicList(html);

                            if (!CollectionUtils.isEmpty(comicList)){
                                if (mPage == 1) {
                                    mTypeList.clear();
                                    mTypeAdapter.setList(comicList);
                                } else {
                                    mTypeAdapter.addData(comicList);
                                }
                                mTypeList.addAll(comicList);
                                mPage ++;
                            }else {
                                addEnd();
                            }
                        }catch (Exception e){
                            LogUtils.dTag(TAG, e);
                        }
                    }
                }).setOnComplete(new OnCallback<HttpResult.State>() {
                    @Override
                    public void on(HttpResult.State state) {
                        mSrlType.finishRefresh();
                        mSrlType.finishLoadMore();
                    }
                }).get();
            }
        }catch (Exception e){
            // A failure while building the request is logged. No callback is registered in that
            // case, so the spinners are stopped here.
            LogUtils.dTag(TAG, e);
            mSrlType.finishRefresh();
            mSrlType.finishLoadMore();
        }
    }

    /**
     * Turns off load-more, marks loading as finished and appends an end-of-list footer. The footer
     * is inflated against mRvType for its layout params but is not attached to it. A refresh
     * removes it again.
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
