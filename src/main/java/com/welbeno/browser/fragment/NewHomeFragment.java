/*
 * Builds the home screen as one vertical list. Its header rows are an image banner and a grid of
 * enabled sources, followed by one row per recommendation type, each with its own horizontal list
 * of titles. On view creation it first shows what is already in the local ObjectBox store. It then
 * checks the network on a worker thread and, once online, posts the stored version numbers to the
 * init endpoint. The decrypted reply replaces each data set whose version changed, saves the new
 * version in SharedPreferences, and refreshes the source grid and the type rows. initView must run
 * before initData and initListener, because both use the adapters and views it creates.
 */
package com.welbeno.browser.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.ResultActivity;
import com.welbeno.browser.activity.SearchActivity;
import com.welbeno.browser.activity.SourceTypeActivity;
import com.welbeno.browser.base.BaseFragment;
import com.welbeno.browser.bean.ResponseBean;
import com.welbeno.browser.bean.UpdateInfoBean;
import com.welbeno.browser.box.AdConfigBox;
import com.welbeno.browser.box.AppInitBox;
import com.welbeno.browser.box.HotSearchBox;
import com.welbeno.browser.box.RecommendBox;
import com.welbeno.browser.box.SourceVersionBox;
import com.welbeno.browser.box.TypeBox;
import com.welbeno.browser.data.Urls;
import com.welbeno.browser.database.HotSearch;
import com.welbeno.browser.database.Recommend;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.Type;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.ApiEncryptUtils;
import com.welbeno.browser.utils.GlideUtils;
import com.welbeno.browser.utils.ParseUtils;
import com.welbeno.browser.utils.UpdateAppHttpUtils;
import com.ejlchina.data.TypeRef;
import com.ejlchina.json.JSONKit;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.vector.update_app.UpdateAppManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the views, adapters, boxes and version snapshots shared by the init, update and refresh
 * methods; all of them are set up in the onCreateView sequence, so they are null until the view
 * has been built.
 */
public class NewHomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment====";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;
    private View mView;
    private RecyclerView mRvTypeList;
    private BaseQuickAdapter mTypeListAdapter;
    private View mBannerView;
    private RecyclerView mRvRecommend;
    private LinearLayout mLlRecommend;
    private RecyclerView mRvSource;
    private EditText mEtSearch;
    private LinearLayout mEmptyLinearLayout;
    private LinearLayout mLlSource;

    private List<Recommend> mRecommendBeanList;
    private ImageView mIvHome;
    private LinearLayout mLlTop;
    private ImageView mIvTopBg;
    /**
     * Starts at 100 and is replaced by the pixel value of 100 pt when initView runs.
     */
    private int minLlTopHeight = 100;
    /**
     * Set only by setViewHeight, to one third of the app screen height.
     */
    private int maxLlTopHeight;
    private int currentLlTopHeight;
    private Box<Source> mSourceBox;
    private Box<Recommend> mRecommendBox;
    private Box<HotSearch> mHotSearchBox;
    private Box<Type> mTypeBox;
    /**
     * The list currently shown in the source grid; the grid click handler indexes it by position,
     * so it must be assigned together with setList on the source adapter.
     */
    private List<Source> mSourceList;
    private BaseQuickAdapter mRecommendAdapter;
    private BaseQuickAdapter mSourceAdapter;
    private View mSourceView;
    /**
     * Versions read from SharedPreferences at the start of appInit; each update method compares
     * the server's version against its snapshot, so a section is rewritten only when the server
     * reports a different number.
     */
    private long mSourceVersion;
    private long mRecommendVersion;
    private long mHotSearchVersion;
    private long mTypeVersion;
    private int mApiCount;

    public NewHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewHomeFragment.
     */
    public static NewHomeFragment newInstance(String param1, String param2) {
        // Arguments go through the Bundle so the system can restore them when it recreates the
        // fragment; onCreate reads them back.
        NewHomeFragment fragment = new NewHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the public constructor is used directly, leaving both params
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_new_home, container, false);
        // A failure in any init step is printed, later steps are skipped and the fragment still
        // returns its inflated view, possibly with listeners or data missing.
        try {
            // initView builds the adapters and header views that initData fills and initListener
            // attaches to.
            initView();
            initData();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    private void initView() {
        mEtSearch = mView.findViewById(R.id.et_search);
        mIvHome = mView.findViewById(R.id.iv_home_icon);
        mLlTop = mView.findViewById(R.id.ll_top);
        mIvTopBg = mView.findViewById(R.id.iv_top_bg);
        mRvTypeList = mView.findViewById(R.id.rv_type_list);
        // Converts 100 pt to pixels; a second initView converts the same 100 pt, not the result.
        minLlTopHeight = AdaptScreenUtils.pt2Px(100);

        // The top bar is padded by the status bar height; the list is padded by that height plus
        // 83 pt, so its first row starts that far down.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        mLlTop.setPadding(0,statusBarHeight,0,0);
        mRvTypeList.setPadding(0,statusBarHeight + AdaptScreenUtils.pt2Px(83),0,0);

        // Each item of this outer adapter is one group of recommendations sharing a type name,
        // built in initData or updateRecommend; every group holds at least one element, so element
        // 0 exists for the title and summary.
        mTypeListAdapter = new BaseQuickAdapter<List<Recommend>, BaseViewHolder>(R.layout.item_home_type_list, null) {

            @Override
            protected void convert(BaseViewHolder helper, List<Recommend> beanList) {
                // The layout position feeds getIcon, which cycles through six icons. Position 7,
                // for example, gives 7 % 6 = 1, the second icon. Header rows live in this same
                // adapter, so they shift which icon the first group receives.
                int layoutPosition = helper.getLayoutPosition();
                LinearLayout ll_recommend = helper.getView(R.id.ll_recommend);

                RecyclerView rv_recommend = ll_recommend.findViewById(R.id.rv_recommend);
                TextView tv_type_title = ll_recommend.findViewById(R.id.tv_type_title);
                ImageView img_type_icon = ll_recommend.findViewById(R.id.img_type_icon);
                TextView tv_type_summary = ll_recommend.findViewById(R.id.tv_type_summary);
                tv_type_title.setText(beanList.get(0).getTypeName()); // 类型
                tv_type_summary.setText(beanList.get(0).getSummary()); // 概述

                img_type_icon.setImageResource(getIcon(layoutPosition));
                // A fresh inner adapter is created on every bind, so a recycled row never keeps
                // the previous group's items or click handler.
                BaseQuickAdapter<Recommend, BaseViewHolder> adapter = new BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_home_recommend, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, Recommend bean) {
                        ImageView iv_BookImg = helper.getView(R.id.iv_book);
                        TextView tv_title = helper.getView(R.id.tv_title);

                        GlideUtils.loadRoundImage(context,bean.getCover(),iv_BookImg,20);
                        tv_title.setText(bean.getName());
                    }
                };
                // Each row scrolls its titles horizontally inside the vertically scrolling outer
                // list.
                rv_recommend.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rv_recommend.setAdapter(adapter);
                adapter.setList(beanList);
                // The listener captures this row's beanList, so position indexes the same list the
                // inner adapter displays. A blank name does nothing; any other name opens the
                // result screen with it as the search word.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        String title = beanList.get(position).getName();
                        if(!StringUtils.isTrimEmpty(title)){
                            Intent intent = new Intent(activity, ResultActivity.class);
                            intent.putExtra("search_word",title);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        mRvTypeList.setLayoutManager(new LinearLayoutManager(context));
        mRvTypeList.setAdapter(mTypeListAdapter);

        // Headers appear in the order they are added: banner first, then the source grid, both
        // above the type rows.
        mBannerView = getBannerView();
        mTypeListAdapter.addHeaderView(mBannerView);

        mSourceView = getSourceView();
        mTypeListAdapter.addHeaderView(mSourceView);
    }

    private void initData() {
        // The boxes must be opened before any query; updateSourceView and the update methods
        // called later all depend on them.
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        mRecommendBox = ObjectBox.get().boxFor(Recommend.class);
        mHotSearchBox = ObjectBox.get().boxFor(HotSearch.class);
        mTypeBox = ObjectBox.get().boxFor(Type.class);

        // Cached recommendations are shown straight away, before the network init finishes.
        List<Recommend> recommendList = mRecommendBox.query().build().find();
        if (!CollectionUtils.isEmpty(recommendList)) {
            List<List<Recommend>> beanList = new ArrayList<>();
            // Groups records by type name while keeping the order in which each name first
            // appears: records of types A, B, A become two rows, [A1, A3] then [B2]. For a name
            // not seen yet, get returns null, which isEmpty treats as empty, so a new list is
            // started.
            LinkedHashMap<String, List<Recommend>> linkedHashMap = new LinkedHashMap<>();
            for (Recommend recommend : recommendList) {
                List<Recommend> list = linkedHashMap.get(recommend.getTypeName());
                if (CollectionUtils.isEmpty(list)) {
                    list = new ArrayList<>();
                }
                list.add(recommend);
                linkedHashMap.put(recommend.getTypeName(), list);
            }
            Set<Map.Entry<String, List<Recommend>>> entries = linkedHashMap.entrySet();
            for (Map.Entry<String, List<Recommend>> entry : entries) {
                beanList.add(entry.getValue());
            }
            mTypeListAdapter.setList(beanList);
        }
        // Runs only after the boxes are opened and after initView has created the source adapter
        // and its container.
        updateSourceView();
        // The network check is the only path to appInit, so server data is requested only once the
        // device reports a connection.
        checkNetwork();
    }

    private void initListener() {
        // 点击到全局搜索页面
        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(activity, SearchActivity.class);
                startActivity(searchIntent);
            }
        });
        // RecyclerView 的滑动事件
        mRvTypeList.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // mSourceList is assigned only when updateSourceView shows a non-empty list, so a tap
        // indexes the list last given to the adapter; the tapped source's type is passed on as the
        // extra.
        mSourceAdapter.setOnItemClickListener((adapter, view, position) -> {
            Source source = mSourceList.get(position);
            Intent intent = new Intent(activity, SourceTypeActivity.class);
            intent.putExtra("source_data", source.getType());
            startActivity(intent);
        });
    }

    private void checkNetwork() {
        // The availability check runs on a new worker thread; only the init request is moved back
        // to the UI thread through runOnUiThread.
        new Thread(() -> {
            try {
                if (!NetworkUtils.isAvailable()) {
                    // With no connection, a non-cancelable dialog is shown and no request is made;
                    // pressing its button runs the whole check again on a new thread.
                    MessageDialog.show("提示", "请打开网络连接后再进行操作！", "已打开")
                            .setCancelable(false)
                            .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                                @Override
                                public boolean onClick(MessageDialog baseDialog, View v) {
                                    checkNetwork();
                                    return false;
                                }
                            });
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appInit();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();
    }

    // app 进行初始化
    private void appInit() {
        // Missing keys read as 0, so a fresh install sends version 0 for every section. The type
        // key is spelled type_verison here, in the request and in updateType; all three must stay
        // identical for the stored value to be read back.
        mSourceVersion = SPUtils.getInstance().getLong("source_version", 0L);
        mRecommendVersion = SPUtils.getInstance().getLong("recommend_version", 0L);
        mHotSearchVersion = SPUtils.getInstance().getLong("hot_search_version", 0L);
        mTypeVersion = SPUtils.getInstance().getLong("type_verison", 0L);
        // 创建 AHttpTask 请求
        OkHttps.async(Urls.API_APP_INIT)
                .tag("LOADING_CANCELABLE_FALSE")
                .bind(activity)
                .addBodyPara("source_version", mSourceVersion)
                .addBodyPara("recommend_version", mRecommendVersion)
                .addBodyPara("hot_search_version", mHotSearchVersion)
                .addBodyPara("type_verison", mTypeVersion)
                // 设置请求响应监听
                .setOnResponse((HttpResult result) -> {
                    try {
                        // The body wraps an encrypted string; only a non-blank data string is
                        // decrypted and parsed, so an empty reply changes nothing.
                        ResponseBean<String> responseBean = result.getBody().toBean(new TypeRef<ResponseBean<String>>() {
                        });
                        String dataStr = responseBean.getData();
                        if (!StringUtils.isTrimEmpty(dataStr)) {
                            AppInitBox appInitBox = JSONKit.toBean(AppInitBox.class, ApiEncryptUtils.decryptData(dataStr));
                            UpdateInfoBean updateInfo = appInitBox.getUpdateInfo();
                            // Each section is applied only when the reply contains it, in this
                            // fixed order; an exception in any step skips the remaining sections
                            // and is only printed.
                            if (updateInfo != null) {
                                initCheckVersion(JSONKit.toJson(updateInfo));
                            }
                            SourceVersionBox sourceData = appInitBox.getSourceData();
                            if (sourceData != null) {
                                updateSource(sourceData);
                            }
                            RecommendBox recommendData = appInitBox.getRecommendData();
                            if (recommendData != null) {
                                updateRecommend(recommendData);
                            }
                            HotSearchBox hotSearchData = appInitBox.getHotSearchData();
                            if (hotSearchData != null) {
                                updateHotSearch(hotSearchData);
                            }
                            TypeBox typeData = appInitBox.getTypeData();
                            if (typeData != null) {
                                updateType(typeData);
                            }
                            AdConfigBox adConfigBox = appInitBox.getAdConfigData();
                            if (adConfigBox != null) {
                                updateAdConfig(adConfigBox);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).post();
    }

    /**
     * 更新源，并保留数据库中已禁用源的 enable 状态
     */
    private void updateSource(SourceVersionBox sourceData) {
        // Long.equals boxes the primitive snapshot, so the comparison is by value: stored 4 with
        // server 4 returns early, while server 5 proceeds.
        Long version = sourceData.getVersion();
        if (version == null || version.equals(mSourceVersion)) {
            // 版本号为空或未变化
            return;
        }
        // The new version is saved before the list is checked, so a reply with a new version but
        // no list still advances the stored version, and the next init sends it.
        SPUtils.getInstance().put("source_version", version);
        List<Source> sourceList = sourceData.getSourceList();
        if (sourceList == null) {
            return;
        }
        // Disabled sources are read before the box is cleared. An incoming source whose type
        // matches one of them takes over its enable flag, which this query guarantees is false.
        // Example: stored type X is disabled and the server sends X and Y; the saved result has X
        // disabled and Y as sent.
        List<Source> disableSourceList = mSourceBox.query(Source_.enable.equal(false)).build().find();
        List<Source> needSavedSourceList = new ArrayList<>();
        for (Source source : sourceList) {
            for (Source disableSource : disableSourceList) {
                if (source.getType().equals(disableSource.getType())) {
                    source.setEnable(disableSource.isEnable());
                }
            }
            needSavedSourceList.add(source);
        }
        // An empty list keeps the existing rows; otherwise every row is replaced, not merged.
        if (!CollectionUtils.isEmpty(needSavedSourceList)) {
            mSourceBox.removeAll();
            mSourceBox.put(needSavedSourceList);
        }
        // Rebuilds the grid from the box even when nothing was saved.
        updateSourceView();
    }

    private void updateRecommend(RecommendBox recommendData) {
        Long version = recommendData.getVersion();
        if (version == null || version.equals(mRecommendVersion)) {
            // 版本号为空或未变化
            return;
        }
        SPUtils.getInstance().put("recommend_version", version);
        List<Recommend> recommendList = recommendData.getRecommendList();
        if (recommendList == null) {
            return;
        }
        // A non-empty list replaces the box, is regrouped by type name the same way initData
        // groups cached data, and replaces the type rows. An empty list leaves both the box and
        // the rows as they were.
        if (!CollectionUtils.isEmpty(recommendList)) {
            mRecommendBox.removeAll();
            mRecommendBox.put(recommendList);
            List<List<Recommend>> beanList = new ArrayList<>();
            LinkedHashMap<String, List<Recommend>> linkedHashMap = new LinkedHashMap<>();
            for (Recommend recommend : recommendList) {
                List<Recommend> list = linkedHashMap.get(recommend.getTypeName());
                if (CollectionUtils.isEmpty(list)) {
                    list = new ArrayList<>();
                }
                list.add(recommend);
                linkedHashMap.put(recommend.getTypeName(), list);
            }
            Set<Map.Entry<String, List<Recommend>>> entries = linkedHashMap.entrySet();
            for (Map.Entry<String, List<Recommend>> entry : entries) {
                beanList.add(entry.getValue());
            }
            mTypeListAdapter.setList(beanList);
        }
    }

    private void updateHotSearch(HotSearchBox hotSearchData) {
        Long version = hotSearchData.getVersion();
        if (version == null || version.equals(mHotSearchVersion)) {
            // 版本号为空或未变化
            return;
        }
        SPUtils.getInstance().put("hot_search_version", version);
        List<HotSearch> hotSearchList = hotSearchData.getHotSearchList();
        // Hot searches are only stored here; this screen does not display them.
        if (!CollectionUtils.isEmpty(hotSearchList)) {
            mHotSearchBox.removeAll();
            mHotSearchBox.put(hotSearchList);
        }
    }

    private void updateType(TypeBox typeData) {
        Long version = typeData.getVersion();
        if (version == null || version.equals(mTypeVersion)) {
            // 版本号为空或未变化
            return;
        }
        SPUtils.getInstance().put("type_verison", version);
        // The type section carries a single Type object, which replaces every row in its box.
        Type typeInfo = typeData.getTypeInfo();
        if (typeInfo != null) {
            mTypeBox.removeAll();
            mTypeBox.put(typeInfo);
        }
    }

    /**
     * 检测版本更新
     */
    private void initCheckVersion(String json) {
        // The update info from the init reply is handed to UpdateAppHttpUtils as JSON, along with
        // the update URL built from the base URL and path.
        String updateUrl = Urls.BASE_URL + Urls.API_UPDATE;
        new UpdateAppManager
                .Builder()
                .setActivity(activity)
                .setUpdateUrl(updateUrl)
                .setHttpManager(new UpdateAppHttpUtils(context, json))
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(ColorUtils.getColor(R.color.theme_orange_red))
                .build()
                .update();
    }

    /**
     * Copies every ad and sharing setting into SharedPreferences, overwriting earlier values
     * whenever the section is present; unlike the data sections, it has no version check.
     */
    private void updateAdConfig(AdConfigBox adConfigBox) {
        // 是否显示启动广告
        SPUtils.getInstance().put("is_show_advertisement_splash", adConfigBox.isShowAdvertisementSplash());
        // 是否显示主页广告
        SPUtils.getInstance().put("is_show_advertisement_homepage", adConfigBox.isShowAdvertisementHomepage());
        // 广告间隔时间
        SPUtils.getInstance().put("advertisement_interval_time", adConfigBox.getAdvertisementInternalTime());
        SPUtils.getInstance().put("is_black_transparent", adConfigBox.isBlackTransparent());
        // 分享文字
        SPUtils.getInstance().put("app_config_share_text", adConfigBox.getAppConfigShareText());
        // 分享下载地址
        SPUtils.getInstance().put("app_download_url", adConfigBox.getAppDownloadUrl());
        // 信息流广告的比例
        SPUtils.getInstance().put("native_express_rate", adConfigBox.getNativeExpressRate());
        // 视频插屏广告的比例
        SPUtils.getInstance().put("video_insert_ad_rate", adConfigBox.getVideoInsertAdRate());
    }

    private void updateSourceView() {
        // Keeps only enabled sources for which ParseUtils returns a parser, so the grid's convert
        // can call the parser's getIcon for every item it binds.
        List<Source> sourceList = mSourceBox.query(Source_.enable.equal(true)).build().find();
        List<Source> sources = new ArrayList<>();
        for (Source source : sourceList) {
            BaseParse parse = ParseUtils.getParse(source);
            if (parse != null) {
                sources.add(source);
            }
        }
        // With no usable source, the section is made INVISIBLE, which keeps its space. Neither the
        // adapter nor mSourceList is changed, so both still hold the previous list.
        if (!CollectionUtils.isEmpty(sources)) {
            mSourceAdapter.setList(sources);
            mSourceList = sources;
            mLlSource.setVisibility(View.VISIBLE);
        } else {
            mLlSource.setVisibility(View.INVISIBLE);
        }
    }

    private int getIcon(int position) {
        // The six icons are rebuilt on every call; the modulo keeps any non-negative position in
        // range, e.g. position 13 gives 13 % 6 = 1.
        List<Integer> iconList = new ArrayList<>();
        iconList.add(R.mipmap.svg_pic_list_fire);
        iconList.add(R.mipmap.svg_pic_list_love);
        iconList.add(R.mipmap.svg_pic_list_dream);
        iconList.add(R.mipmap.svg_pic_list_fast);
        iconList.add(R.mipmap.svg_pic_list_new);
        iconList.add(R.mipmap.svg_pic_list_jd);
        return iconList.get(position % iconList.size());
    }

    /**
     * 动态设置 布局 高度
     */
    private void setViewHeight() {
        // One third of the app screen height, e.g. 1920 px gives 640 px; the spacer header created
        // below gets the same height as the top bar.
        maxLlTopHeight = ScreenUtils.getAppScreenHeight() / 3;
        // 动态调整视图高度
        ViewGroup.LayoutParams layoutParams = mLlTop.getLayoutParams();
        layoutParams.height = maxLlTopHeight;
        mLlTop.setLayoutParams(layoutParams);

        mEmptyLinearLayout = new LinearLayout(context);
        mEmptyLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxLlTopHeight));
        // Added after the headers from initView, so it follows the banner and source grid.
        mTypeListAdapter.addHeaderView(mEmptyLinearLayout);
        currentLlTopHeight = maxLlTopHeight;
    }


    private View getSourceView() {
        // Inflated with the list as parent but not attached, so its layout params suit the list
        // while the adapter adds it as a header.
        View view = getLayoutInflater().inflate(R.layout.layout_home_source, mRvTypeList, false);
        mSourceAdapter = new BaseQuickAdapter<Source, BaseViewHolder>(R.layout.item_home_source, null) {
            @Override
            protected void convert(BaseViewHolder helper, Source item) {
                ImageView iv_source_img = helper.getView(R.id.iv_source_img);
                TextView tv_source_name = helper.getView(R.id.tv_source_name);
                BaseParse parse = ParseUtils.getParse(item);
                // Looks the parser up again for each bound item; updateSourceView passes only
                // sources whose parser exists.
                Glide.with(fragment).load(parse.getIcon()).into(iv_source_img);
                tv_source_name.setText(item.getName());
            }
        };

        mRvSource = view.findViewById(R.id.rv_source);
        mLlSource = view.findViewById(R.id.ll_source);
        // Five sources per grid row.
        mRvSource.setLayoutManager(new GridLayoutManager(context, 5));
        mRvSource.setAdapter(mSourceAdapter);
        return view;
    }

    private View getBannerView() {
        View view = getLayoutInflater().inflate(R.layout.layout_home_banner, mRvTypeList, false);
        Banner banner = view.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(4);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadRoundImage(context, (String) path, imageView, 20);
            }
        });
        //设置图片集合
        final ArrayList<String> images = new ArrayList<>();
        images.add("http://www.qiximh2.com/static/images/24699.jpg");
        images.add("http://www.qiximh2.com/static/images/22104.jpg");

        //设置图片标题
        ArrayList<String> titles = new ArrayList<>();
        titles.add("没有什么是");
        titles.add("重回末世当大佬");

        String[] colors = new String[]{"#FF0000", "#FF7F00", "#FFFF00", "#00FF00", "#0000FF", "#8B00FF"};
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's image is loaded, blurred, into the top background, so the
                // background follows the banner; the position indexes the same images list given
                // to setImages.
                String url = images.get(position);
                GlideUtils.loadHomeBannerBlurImage(context, url, mIvTopBg, 50, null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置图片集合与banner动画效果
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);

        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes the source grid only when it is already visible, so changes written to the
        // source box since the last refresh appear. Nothing happens while it is INVISIBLE or
        // before the view exists.
        super.setUserVisibleHint(isVisibleToUser);
        if (mLlSource != null && mLlSource.getVisibility() == View.VISIBLE){
            updateSourceView();
        }
    }
}
