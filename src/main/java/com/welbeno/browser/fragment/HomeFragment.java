/*
 * Builds a home screen with a top area that shrinks as a vertical list scrolls beneath it. The
 * list's headers are a spacer and a grid of usable sources, and its rows are horizontal strips of
 * recommendations grouped by type name. onCreateView runs initView, initData and initListener in
 * that order. initData fills the list from local ObjectBox stores, then checks the network off the
 * main thread; once a connection is found, it posts the stored version numbers to the app-init
 * endpoint. The decrypted reply can carry an update notice, newer sources, recommendations, hot
 * searches, types and ad settings; each data set is written to its box or to SPUtils only when its
 * version differs from the stored one.
 */
package com.welbeno.browser.fragment;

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

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import com.welbeno.browser.utils.DensityUtil;
import com.welbeno.browser.utils.GlideUtils;
import com.welbeno.browser.utils.ParseUtils;
import com.welbeno.browser.utils.UpdateAppHttpUtils;
import com.ejlchina.data.TypeRef;
import com.ejlchina.json.JSONKit;
import com.ejlchina.okhttps.OkHttps;
import com.garvadex.yth.sdk.YthSdk;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.vector.update_app.UpdateAppManager;
import com.youth.banner.Banner;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared fields link the steps: the adapters created in initView are filled by initData and the
 * network callbacks, and the top view height and background are driven by the scroll listener.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Both strings go into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2 so they survive
     * fragment recreation; onCreate reads them back into mParam1 and mParam2.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private static final String TAG = "HomeFragment====";

    private View mView;
    private Banner mBanner;
    private LinearLayout mLlTop;
    private RecyclerView mRvTypeList;
    private BaseQuickAdapter mTypeListAdapter;
    private BaseQuickAdapter mSourceAdapter;
    private RecyclerView mRvSource;
    private EditText mEtSearch;
    private ImageView mIvHome;
    private View mSourceView;
    //融合视图始终显示的高度，如果设计图位数字，代码需要使用AdaptScreenUtils换算成px，否则无法正常使用
    private int minLlTopHeight = 100;
    //融合视图最大高度
    private int maxLlTopHeight;
    //融合视图当前高度
    private int currentLlTopHeight;
    //滑动的顶部占位空布局
    private LinearLayout mEmptyLinearLayout;
    private LinearLayout mLlHomeTypeList;
    private LinearLayout mLlRecommend;
    private RecyclerView mRvRecommend;
    private BaseQuickAdapter mRecommendAdapter;
    private List<Recommend> mRecommendBeanList;
    private Box<Source> mSourceBox;
    private Box<Recommend> mRecommendBox;
    private Box<HotSearch> mHotSearchBox;
    private Box<Type> mTypeBox;
    /**
     * Holds the exact list last given to mSourceAdapter, including the trailing entry with id -1,
     * because the grid click listener indexes it by adapter position.
     */
    private List<Source> mSourceList;
    private LinearLayout mLlSource;
    /**
     * These four version fields are loaded from SPUtils in appInit, sent to the server, and
     * compared in the matching update method to decide whether a reply section is new.
     */
    private long mSourceVersion;
    private long mRecommendVersion;
    private long mHotSearchVersion;
    private long mTypeVersion;

    public HomeFragment() {
        // Required empty public constructor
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_home, container, false);

        // The order matters: initView creates mTypeListAdapter and mSourceAdapter, which initData
        // and initListener use. An exception is only printed, so a failure partway leaves the
        // later steps unrun, but the view is still returned.
        try {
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
        mBanner = mView.findViewById(R.id.banner);
        mRvTypeList = mView.findViewById(R.id.rv_type_list);

        //最小高度（100pt）换算成px；视图重建时不会再次换算已换算的值
        minLlTopHeight = AdaptScreenUtils.pt2Px(100);
        // Each row item is one group of recommendations sharing a type name. The title and summary
        // come from the group's first element; the grouping in initData and updateRecommend never
        // yields an empty group.
        mTypeListAdapter = new BaseQuickAdapter<List<Recommend>, BaseViewHolder>(R.layout.item_home_type_list, null) {
            @Override
            protected void convert(BaseViewHolder holder, List<Recommend> recommendList) {
                // The layout position counts the two header views, so the first group row is at
                // position 2.
                int position = holder.getLayoutPosition();
                LinearLayout llRecommend = holder.getView(R.id.ll_recommend);
                RecyclerView rvRecommend = llRecommend.findViewById(R.id.rv_recommend);
                TextView tvTypeTitle = llRecommend.findViewById(R.id.tv_type_title);
                ImageView imgTypeIcon = llRecommend.findViewById(R.id.img_type_icon);
                TextView tvTypeSummary = llRecommend.findViewById(R.id.tv_type_summary);
                tvTypeTitle.setText(recommendList.get(0).getTypeName());
                tvTypeSummary.setText(recommendList.get(0).getSummary());
                imgTypeIcon.setImageResource(getIcon(position));
                // Every bind builds a fresh inner adapter and horizontal layout manager for the
                // row's RecyclerView, so a recycled row never shows the previous group's items.
                BaseQuickAdapter<Recommend, BaseViewHolder> adapter = new BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.item_home_recommend, null) {
                    @Override
                    protected void convert(BaseViewHolder holder, Recommend recommend) {
                        ImageView img = holder.getView(R.id.iv_book);
                        TextView title = holder.getView(R.id.tv_title);
                        GlideUtils.loadRoundImage(HomeFragment.this.context, recommend.getCover(), img, 20);
                        title.setText(recommend.getName());
                    }
                };
                rvRecommend.setLayoutManager(new LinearLayoutManager(HomeFragment.this.context, LinearLayoutManager.HORIZONTAL, false));
                rvRecommend.setAdapter(adapter);
                adapter.setList(recommendList);

                // The position here is inside the captured group. A name that is not blank opens
                // ResultActivity with the name as "search_word".
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        String searchWord = recommendList.get(position).getName();
                        if(!StringUtils.isTrimEmpty(searchWord)){
                            Intent intent = new Intent(HomeFragment.this.activity, ResultActivity.class);
                            intent.putExtra("search_word", searchWord);
                            HomeFragment.this.startActivity(intent);
                        }
                    }
                });
            }
        };
        mRvTypeList.setLayoutManager(new LinearLayoutManager(context));
        mRvTypeList.setAdapter(mTypeListAdapter);

        //设置融合顶部View和bottom高度
        setViewHeight();

        //数据源view
        mSourceView = getSourceView();
        // Headers keep the order in which they are added: setViewHeight has already added the
        // spacer, so the source grid sits directly beneath it.
        mTypeListAdapter.addHeaderView(mSourceView);

        // The dialog appears on every view creation until its OK button stores true under
        // "is_show_import_source_tip".
        boolean isShowImportSourceTip = SPUtils.getInstance().getBoolean("is_show_import_source_tip", false);
        if(!isShowImportSourceTip){
            MessageDialog.show("来源导入提示", "获取到您原设备中有解析源，已为您自动导入！", "开始使用").setMaxHeight(DensityUtil.pt2px(context,400f))
                    .setOkButton((baseDialog, v) -> {
                        SPUtils.getInstance().put("is_show_import_source_tip", true);
                        return false;
                    });
        }
    }

    private void initData() {
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        mRecommendBox = ObjectBox.get().boxFor(Recommend.class);
        mHotSearchBox = ObjectBox.get().boxFor(HotSearch.class);
        mTypeBox = ObjectBox.get().boxFor(Type.class);
        // Grouping uses a LinkedHashMap so rows follow the order in which each type name first
        // appears. For example, items typed A, B, A become rows [A1, A3] and [B2].
        List<Recommend> recommendList = mRecommendBox.query().build().find();
        if (!CollectionUtils.isEmpty(recommendList)) {
            List<List<Recommend>> lists = new ArrayList<>();
            Map<String, List<Recommend>> map = new LinkedHashMap<>();
            for (Recommend recommend : recommendList) {
                List<Recommend> tempList = map.get(recommend.getTypeName());
                // CollectionUtils.isEmpty is true for the null returned by an unseen key, so a new
                // list is started. Putting the same list back under an existing key changes
                // nothing.
                if (CollectionUtils.isEmpty(tempList)) {
                    tempList = new ArrayList<>();
                }
                tempList.add(recommend);
                map.put(recommend.getTypeName(), tempList);
            }
            Set<Map.Entry<String, List<Recommend>>> set = map.entrySet();
            for (Map.Entry<String, List<Recommend>> m : set) {
                lists.add(m.getValue());
            }

            mTypeListAdapter.setList(lists);
        }
        // The grid is filled from local data first; checkNetwork may refresh it later through
        // updateSource.
        updateSourceView();
        checkNetwork();
    }

    private void initListener() {
        mEtSearch.setOnClickListener(v -> {
            //启动搜索页
            startActivity(new Intent(activity, SearchActivity.class));
        });

        // Scrolling drives the top view: currentLlTopHeight accumulates the negated dy, and the
        // clamped value becomes the view's height.
        mRvTypeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mLlTop != null) {
                    ViewGroup.LayoutParams layoutParams = mLlTop.getLayoutParams();
                    // dy：每次滑动的距离  >0:向下滑动
                    currentLlTopHeight -= dy;//向下滑动一直减少高度
                    // The height is the running value held inside [minLlTopHeight, maxLlTopHeight],
                    // so the top view never shrinks below the minimum or grows above one third of
                    // the screen, and a fast scroll past either end still stops at that end.
                    int height = Math.min(Math.max(currentLlTopHeight, minLlTopHeight), maxLlTopHeight);
                    // Layout params are reapplied only when the clamped height actually changes,
                    // so scroll events at either limit cause no new layout request.
                    if (layoutParams.height != height) {
                        layoutParams.height = height;
                        mLlTop.setLayoutParams(layoutParams);
                    }
                    // The test uses the unclamped running value. With min 100 and max 800,
                    // scrolling by 300 and then by 600 leaves it at -100: the height shows 100 and
                    // the background turns white. Scrolling back by 150 gives 50, which stays
                    // white until the value climbs back past 100.
                    if (currentLlTopHeight < minLlTopHeight) {//黏在顶部
                        mLlTop.setBackgroundColor(getResources().getColor(R.color.white));
                    }else {
                        mLlTop.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });

        // The id -1 entry appended by updateSourceView opens the YthSdk page. Any other source
        // starts SourceTypeActivity with its type under "source_data".
        mSourceAdapter.setOnItemClickListener((adapter, view, position) -> {
            Source source = mSourceList.get(position);
            if(source.getId() == -1){
                YthSdk.openPage(context);
            } else {
                Intent intent = new Intent(activity, SourceTypeActivity.class);
                intent.putExtra("source_data", source.getType());
                startActivity(intent);
            }
        });
    }

    private void checkNetwork() {
        // The availability check runs on a worker thread. When the network is down, a dialog that
        // cannot be cancelled is shown, and its button calls checkNetwork again, so the prompt
        // repeats until the network is available.
        new Thread(() -> {
            try {
                if (!NetworkUtils.isAvailable()) {
                    MessageDialog.show("提示", "请打开网络连接后再进行操作！", "已打开")
                            .setCancelable(false)
                            .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                                @Override
                                public boolean onClick(MessageDialog baseDialog, View v) {
                                    checkNetwork();
                                    return false;
                                }
                            });
                } else {
                    // appInit is posted back to the UI thread because it binds the request to the
                    // activity and may update adapters and dialogs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //检查应用版本等操作
                            appInit();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private int mApiCount;
    private void appInit() {
        // Each key must match the key written by its update method. "type_verison" is spelled the
        // same way in updateType, and a change to either spelling would resend version 0 every
        // time.
        mSourceVersion = SPUtils.getInstance().getLong("source_version", 0L);
        mRecommendVersion = SPUtils.getInstance().getLong("recommend_version", 0L);
        mHotSearchVersion = SPUtils.getInstance().getLong("hot_search_version", 0L);
        mTypeVersion = SPUtils.getInstance().getLong("type_verison", 0L);

        // The four stored versions go in the POST body, which lets the server decide which
        // sections to return.
        OkHttps.async(Urls.API_APP_INIT)
                .tag("LOADING_CANCELABLE_FALSE")
                .bind(activity)
                .addBodyPara("source_version", mSourceVersion)
                .addBodyPara("recommend_version", mRecommendVersion)
                .addBodyPara("hot_search_version", mHotSearchVersion)
                .addBodyPara("type_verison", mTypeVersion)
                .setOnResponse(result -> {
                    try {
                        // The body is wrapped in ResponseBean, whose data string is decrypted by
                        // ApiEncryptUtils and parsed into AppInitBox. Blank data skips every
                        // section. Each section is applied only when present, and an exception
                        // stops the sections after it.
                        ResponseBean<String> bean = result.getBody().toBean(new TypeRef<ResponseBean<String>>() {
                        });

                        String data = bean.getData();
                        if (!StringUtils.isTrimEmpty(data)) {
                            String dataJson = ApiEncryptUtils.decryptData(data);
                            AppInitBox appInitBox = JSONKit.toBean(AppInitBox.class, dataJson);
                            UpdateInfoBean updateInfoBean = appInitBox.getUpdateInfo();
                            if(updateInfoBean != null){
                                // The update info is serialized back to JSON and handed to
                                // initCheckVersion.
                                initCheckVersion(JSONKit.toJson(updateInfoBean));
                            }
                            SourceVersionBox sourceVersionBox = appInitBox.getSourceData();
                            if(sourceVersionBox != null){
                                updateSource(sourceVersionBox);
                            }
                            RecommendBox recommendBox = appInitBox.getRecommendData();
                            if(recommendBox != null){
                                updateRecommend(recommendBox);
                            }
                            HotSearchBox hotSearchBox = appInitBox.getHotSearchData();
                            if(hotSearchBox != null){
                                updateHotSearch(hotSearchBox);
                            }
                            TypeBox typeBox = appInitBox.getTypeData();
                            if(typeBox != null){
                                updateType(typeBox);
                            }
                            AdConfigBox adConfigBox = appInitBox.getAdConfigData();
                            if(adConfigBox != null){
                                updateAdConfig(adConfigBox);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).post();
    }

    /**
     * Returns early when no version was sent or the version equals the stored one. The new version
     * is saved before the list is checked, so a reply with a null list still marks that version as
     * seen.
     */
    private void updateSource(SourceVersionBox bean){
        Long version = bean.getVersion();
        if(version == null || version.equals(mSourceVersion)){
            return;
        }

        //保存最新的源版本号
        SPUtils.getInstance().put("source_version", version.longValue());
        List<Source> sourceList = bean.getSourceList();
        if(sourceList == null){
            return;
        }
        // Before the swap, the user's disabled choices are carried over. Each incoming source
        // whose type matches a locally disabled source copies that source's enable flag. For
        // example, with incoming types X and Y and a local disabled Y, Y is stored disabled.
        List<Source> disableSourceList = mSourceBox.query(Source_.enable.equal(false)).build().find();
        List<Source> resultSourceList = new ArrayList<>();
        for(Source source : sourceList){
            for(Source disableSource : disableSourceList){
                if(source.getType().equals(disableSource.getType())){
                    source.setEnable(disableSource.isEnable());
                }
            }
            resultSourceList.add(source);
        }
        // The whole box is replaced only when the new list has entries, so an empty list keeps the
        // old sources.
        if (!CollectionUtils.isEmpty(resultSourceList)) {
            mSourceBox.removeAll();
            mSourceBox.put(resultSourceList);
        }
        // The grid is rebuilt from the box, so newly disabled sources and sources without a parser
        // drop out.
        updateSourceView();
    }

    /**
     * Follows the same version check as updateSource. A non-empty list replaces the recommendation
     * box and is regrouped by type name for the row adapter, as in initData.
     */
    private void updateRecommend(RecommendBox bean){
        Long version = bean.getVersion();
        if(version == null || version.equals(mRecommendVersion)){
            return;
        }

        //保存最新的推荐源版本号
        SPUtils.getInstance().put("recommend_version", version.longValue());
        List<Recommend> recommendList = bean.getRecommendList();
        if(recommendList == null){
            return;
        }

        if (!CollectionUtils.isEmpty(recommendList)) {
            mRecommendBox.removeAll();
            mRecommendBox.put(recommendList);
            List<List<Recommend>> lists = new ArrayList<>();
            Map<String, List<Recommend>> map = new LinkedHashMap<>();
            for (Recommend recommend : recommendList) {
                List<Recommend> tempList = map.get(recommend.getTypeName());
                if (CollectionUtils.isEmpty(tempList)) {
                    tempList = new ArrayList<>();
                }
                tempList.add(recommend);
                map.put(recommend.getTypeName(), tempList);
            }
            Set<Map.Entry<String, List<Recommend>>> set = map.entrySet();
            for (Map.Entry<String, List<Recommend>> m : set) {
                lists.add(m.getValue());
            }

            mTypeListAdapter.setList(lists);
        }
    }

    /**
     * Hot searches are only stored here, after the same version check. An empty list leaves the
     * box unchanged, although the new version is still saved.
     */
    private void updateHotSearch(HotSearchBox bean){
        Long version = bean.getVersion();
        if(version == null || version.equals(mHotSearchVersion)){
            return;
        }

        //保存最新的热搜版本号
        SPUtils.getInstance().put("hot_search_version", version.longValue());
        List<HotSearch> hotSearchList = bean.getHotSearchList();
        if (!CollectionUtils.isEmpty(hotSearchList)) {
            mHotSearchBox.removeAll();
            mHotSearchBox.put(hotSearchList);
        }
    }

    /**
     * After the version check, a single Type object replaces the box's entire contents.
     */
    private void updateType(TypeBox bean){
        Long version = bean.getVersion();
        if(version == null || version.equals(mTypeVersion)){
            return;
        }

        //保存最新的类型版本号
        SPUtils.getInstance().put("type_verison", version.longValue());
        Type type = bean.getTypeInfo();
        if (type != null) {
            mTypeBox.removeAll();
            mTypeBox.put(type);
        }
    }

    //检测更新
    private void initCheckVersion(String updateJson) {
        // The update manager is given the update URL and an UpdateAppHttpUtils built with the JSON
        // already taken from the init reply. The themed top image and colour are passed through
        // the builder.
        String checkVersionUrl = Urls.BASE_URL + Urls.API_UPDATE;
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(activity)
                //更新地址
                .setUpdateUrl(checkVersionUrl)
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtils(context, updateJson))
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(ColorUtils.getColor(R.color.theme_orange_red))
                .build()
                .update();
    }

    /**
     * There is no version check: every init reply that contains ad config overwrites all eight
     * SPUtils keys. String values are stored exactly as received.
     */
    private void updateAdConfig(AdConfigBox bean){
        boolean isShowAdvertisementSplash = bean.isShowAdvertisementSplash();
        SPUtils.getInstance().put("is_show_advertisement_splash", isShowAdvertisementSplash);
        boolean isShowAdvertisementHomepage = bean.isShowAdvertisementHomepage();
        SPUtils.getInstance().put("is_show_advertisement_homepage", isShowAdvertisementHomepage);
        String advertisementInterval = bean.getAdvertisementInternalTime();
        SPUtils.getInstance().put("advertisement_interval_time", advertisementInterval);
        boolean blackTransparent = bean.isBlackTransparent();
        SPUtils.getInstance().put("is_black_transparent", blackTransparent);
        String appConfigShareText = bean.getAppConfigShareText();
        SPUtils.getInstance().put("app_config_share_text", appConfigShareText);
        String appDownloadUrl = bean.getAppDownloadUrl();
        SPUtils.getInstance().put("app_download_url", appDownloadUrl);
        String nativeExpressRate = bean.getNativeExpressRate();
        SPUtils.getInstance().put("native_express_rate", nativeExpressRate);
        String videoInsertAdRate = bean.getVideoInsertAdRate();
        SPUtils.getInstance().put("video_insert_ad_rate", videoInsertAdRate);
    }

    /**
     * Only enabled sources for which ParseUtils returns a parser are shown. When any remain, a
     * blank Source with id -1 is appended so that it shows as the grid's last cell. For example,
     * three enabled sources, one of them without a parser, give three cells. When none remain, the
     * header becomes INVISIBLE, so it still takes up its space.
     */
    private void updateSourceView(){
        List<Source> sourceList = mSourceBox.query(Source_.enable.equal(true)).build().find();
        List<Source> resultSourceList = new ArrayList<>();
        for (Source source : sourceList){
            BaseParse parse = ParseUtils.getParse(source);
            if(parse != null){
                resultSourceList.add(source);
            }
        }

        if(!CollectionUtils.isEmpty(resultSourceList)){
            Source ythSource = new Source();
            ythSource.setId(-1L);
            resultSourceList.add(ythSource);
            // The adapter list and mSourceList are assigned together, so a click position always
            // maps to the same Source.
            mSourceAdapter.setList(resultSourceList);
            mSourceList = resultSourceList;
            mLlSource.setVisibility(View.VISIBLE);
        } else {
            mLlSource.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The six icons cycle by position modulo 6. Because positions include the two headers, the
     * first row (position 2) gets the third icon, and position 7 gets the second.
     */
    private int getIcon(int position){
        List<Integer> icons = new ArrayList<>();
        icons.add(R.mipmap.svg_pic_list_fire);
        icons.add(R.mipmap.svg_pic_list_love);
        icons.add(R.mipmap.svg_pic_list_dream);
        icons.add(R.mipmap.svg_pic_list_fast);
        icons.add(R.mipmap.svg_pic_list_new);
        icons.add(R.mipmap.svg_pic_list_jd);

        return icons.get(position % icons.size());
    }

    /**
     * The expanded top height is a third of the app screen height; for example, 2400 px gives 800.
     * The spacer header has the same height, so the first list content starts just below the fully
     * expanded top view.
     */
    private void setViewHeight() {
        maxLlTopHeight = ScreenUtils.getAppScreenHeight() / 3;
        ViewGroup.LayoutParams layoutParams = mLlTop.getLayoutParams();
        layoutParams.height = maxLlTopHeight;
        mLlTop.setLayoutParams(layoutParams);

        //获取顶部动态视图高度，设置给RecyclerView的headerView
        mEmptyLinearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxLlTopHeight);
        mEmptyLinearLayout.setLayoutParams(params);
        mTypeListAdapter.addHeaderView(mEmptyLinearLayout);

        //初始化融合view当前显示高度
        currentLlTopHeight = maxLlTopHeight;
    }

    /**
     * The field initializer runs when the fragment is constructed. The resulting options, which
     * round corners by 40 pt converted to px, are shared by every source cell.
     */
    RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(AdaptScreenUtils.pt2Px(40f)));
    private View getSourceView(){
        // Passing mRvTypeList as the parent without attaching gives the header the layout params
        // of its eventual parent.
        View view = getLayoutInflater().inflate(R.layout.layout_home_source, mRvTypeList, false);
        mSourceAdapter = new BaseQuickAdapter<Source, BaseViewHolder>(R.layout.item_home_source, null) {
            @Override
            protected void convert(BaseViewHolder holder, Source source) {
                ImageView imageView = holder.getView(R.id.iv_source_img);
                TextView textView = holder.getView(R.id.tv_source_name);
                // The id -1 cell gets a fixed drawable and label. Any other cell uses its parser's
                // icon; updateSourceView admitted only sources for which a parser was found.
                if(source.getId() == -1){
                    Glide.with(HomeFragment.this.fragment).load(R.drawable.svg_off).apply(requestOptions).into(imageView);
                    textView.setText("话费会员折扣");
                } else {
                    BaseParse parse = ParseUtils.getParse(source);
                    Glide.with(HomeFragment.this.fragment).load(parse.getIcon()).apply(requestOptions).into(imageView);
                    textView.setText(source.getName());
                }

            }
        };

        mRvSource = view.findViewById(R.id.rv_source);
        mLlSource = view.findViewById(R.id.ll_source);
        // The source grid has five columns, so the six cells of five sources plus the id -1 entry
        // wrap onto a second row.
        mRvSource.setLayoutManager(new GridLayoutManager(context, 5));
        mRvSource.setAdapter(mSourceAdapter);
        return view;
    }

    /**
     * mLlSource is set only once getSourceView has run, so the null check skips hints that arrive
     * before the view is created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes whenever the grid exists, so it comes back once sources are switched on again.
        if(mLlSource != null){
            updateSourceView();
        }
    }
}
