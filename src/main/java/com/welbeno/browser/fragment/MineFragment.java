/*
 * Runs the profile tab: it inflates a layout of tappable rows, shows the combined
 * image-and-download cache size and the app version, and wires each row to an action. onCreateView
 * calls initView, initData and initListener in that order. initData runs again whenever the tab
 * becomes visible. The rows open other screens, share text, copy a follow link, show a disclaimer,
 * clear caches, call checkVersion or start a rewarded ad. The ad path goes from config check to
 * load, then cache event, show, reward verification and finally doReward, which moves an ad-free
 * expiry time in shared preferences forward by a server clock.
 */
package com.welbeno.browser.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.FindBookActivity;
import com.welbeno.browser.activity.SourceActivity;
import com.welbeno.browser.activity.SuggestActivity;
import com.welbeno.browser.application.App;
import com.welbeno.browser.base.BaseFragment;
import com.welbeno.browser.utils.DensityUtil;
import com.welbeno.browser.utils.GlideCacheUtils;
import com.ejlchina.okhttps.OkHttps;
import com.kongzue.dialogx.dialogs.MessageDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Root of the inflated layout; initView looks up every row and label inside it, so it must be
     * set before initView runs.
     */
    private View mView;

    private LinearLayout mLlSource;
    private LinearLayout mLlFind;
    private LinearLayout mLlSuggest;
    private LinearLayout mLlShare;
    private LinearLayout mLlFollow;
    private LinearLayout mLlAvoid;
    private LinearLayout mLlUpdate;
    private LinearLayout mLlClear;
    private LinearLayout mLlReward;
    private TextView mTvCacheSize;
    private TextView mAppVersion;

    private MessageDialog mMessageDialog;
    /**
     * Holds the rewarded ad of the latest tap; each loadRewardAd call replaces it, and
     * showRewardAd reads it once that ad reports it is cached.
     */
    private GMRewardAd mRewardAd;

    public MineFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings in the arguments Bundle rather than fields so the system can rebuild the
     * fragment with the same values; onCreate copies them back out.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made through the empty constructor has no arguments, so both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Order matters: initData and initListener use the views that initView looks up, and would
        // hit null references if run first.
        initView();
        initData();
        initListener();
        return mView;
    }

    private void initView() {
        //添加界面
        mTvCacheSize = mView.findViewById(R.id.tv_cache_size);
        mAppVersion = mView.findViewById(R.id.app_version);
        mLlSource = mView.findViewById(R.id.ll_source);
        mLlFind = mView.findViewById(R.id.ll_find);
        mLlSuggest = mView.findViewById(R.id.ll_suggest);
        mLlShare = mView.findViewById(R.id.ll_share);
        mLlFollow = mView.findViewById(R.id.ll_follow);
        mLlAvoid = mView.findViewById(R.id.ll_avoid);
        mLlUpdate = mView.findViewById(R.id.ll_update);
        mLlClear = mView.findViewById(R.id.ll_clear);
        mLlReward = mView.findViewById(R.id.ll_reward);
    }

    private void initData() {
        // Any failure here is caught and leaves the labels unchanged, including null views when
        // setUserVisibleHint calls this before the layout is inflated.
        try {
            // The total starts from the image cache and adds the download folder only when it
            // exists. For example, a 2 MB image cache plus a 3 MB folder is formatted from the 5
            // MB sum.
            long size = GlideCacheUtils.getInstance().getCacheSize(context);
            //glide缓存大小加上save_and_load文件夹下载存储的大小
            String pathFolder = PathUtils.getInternalAppCachePath() + "/save_and_load";
            if (FileUtils.isDir(pathFolder)) {
                File folder = FileUtils.getFileByPath(pathFolder);
                size += GlideCacheUtils.getInstance().getFolderSize(folder);
            }
            String cacheSize = GlideCacheUtils.getFormatSize(size);
            mTvCacheSize.setText(cacheSize);
            mAppVersion.setText(App.appVersionName);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void initListener() {
        mLlSource.setOnClickListener(v -> startActivity(new Intent(activity, SourceActivity.class)));
        mLlFind.setOnClickListener(v -> startActivity(new Intent(activity, FindBookActivity.class)));
        mLlSuggest.setOnClickListener(v -> startActivity(new Intent(activity, SuggestActivity.class)));
        mLlShare.setOnClickListener(v -> {
            // The share text comes from preferences under app_config_share_text and falls back to
            // the built-in invitation when that key is absent.
            String shareText = SPUtils.getInstance().getString("app_config_share_text",
                    "您的好友正在使用《搜漫神器》看海量免费漫画，邀请你一起来体验，下载链接：http://download.comicapp.example/app/download.html");
            Intent intent = IntentUtils.getShareTextIntent(shareText);
            startActivity(intent);
        });
        mLlFollow.setOnClickListener(v -> {
            try {
                // Copies the follow link first, then asks the user to open the messaging app and
                // paste the link into its search.
                ClipboardUtils.copyText("https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID#wechat_redirect");
                mMessageDialog = MessageDialog.show("提示",
                        "关注链接已复制到粘贴板，请打开微信搜索，粘贴搜索后关注", "打开微信", "取消").setOkButton((baseDialog, v1) -> {
                    AppUtils.launchApp("com.tencent.mm");//启动微信
                    // Returning false lets the dialog close after the app is launched.
                    return false;
                });
            } catch (ActivityNotFoundException e) {
                ToastUtils.make().show("未安装微信");
            }
        });
        mLlAvoid.setOnClickListener(v -> {
            String appName = StringUtils.getString(R.string.app_name);
            // Builds the disclaimer by splicing the app name from resources into each clause, so
            // renaming the app updates the text. The dialog height is capped at 400 pt converted
            // to pixels so the long text fits on screen.
            mMessageDialog = MessageDialog.show("免责声明",
                    "1.鉴于" + appName + "以非人工检索方式、根据您键入的关键字自动生成到第三方漫画/小说的链接，" +
                            "除" + appName + "注明之服务条款外，其他一切因使用" + appName
                            + "而可能遭致的意外、疏忽、侵权及其造成的损失（包括因下载被搜索链接到的第三方网站内容而感染电脑病毒），"
                            + appName + "对其概不负责，亦不承担任何法律责任。" +
                            "\n2.任何通过使用" + appName
                            + "而搜索链接到的第三方漫画/小说均系他人制作或提供，您可能从该第三方漫画/小说上获得资讯及享用服务，"
                            + appName + "对其合法性概不负责，亦不承担任何法律责任。" +
                            "\n3." + appName + "搜索结果根据您键入的关键字自动搜索获得并生成，不代表"
                            + appName + "赞成被搜索链接到的第三方漫画/小说上的内容或立场。" +
                            "\n4.您应该对使用搜索引擎的结果自行承担风险。" + appName + "不做任何形式的保证：不保证搜索结果满足您的要求，" +
                            "不保证搜索服务不中断，不保证搜索结果的安全性、正确性、及时性、合法性。因网络状况、通讯线路、第三方网站等任何原因而导致您不能正常使用"
                            + appName + "，" + appName + "不承担任何法律责任。" +
                            "\n5.任何网站如果不想被" + appName + "收录（即不被搜索到），应该及时向" + appName + "反映，或者在其网站页面中根据拒绝蜘蛛协议(Robots Exclusion Protocol)加注拒绝收录的标记，" +
                            "否则" + appName + "将依照慢例视其为可收录网站。" +
                            "\n6.任何单位或个人认为通过" + appName + "搜索链接到的第三方漫画/小说内容可能涉嫌侵犯其信息网络传播权，应该及时向"
                            + appName + "提出书面权利通知，并提供身份证明、权属证明及详细侵权情况证明。" + appName + "在收到上述法律文件后，将会依法尽快断开相关链接内容。详情参见特定频道的著作权保护声明。" +
                            "\n7." + appName + "没有任何的破解功能，只是个漫画/小说浏览器，对网页做转码处理，使每一个网页都以同样的界面显示，优化网页浏览的体验，只能观看网络上第三方网站提供的免费漫画/小说。" +
                            "\n8." + appName + "无法观看第三方网页收费漫画/小说，只能对可以免费获取免费观看部分做转码，软件没有任何破解功能，也不会提供任何破解服务，收费漫画/小说请支持正版。" +
                            appName + "后台服务器不存储任何漫画/小说资源，漫画/小说资源均由第三方网站提供。" +
                            "\n9.浏览器之预置网站中所有链接均由用户推荐，以最大程度的满足用户需求且提供最佳的浏览模式。"
                            + appName + "与由田户推荐的网站链接和内容无关。任何网站如果不想被推荐网站收录，应该及时向"
                            + appName + "反应，否则，" + appName + "将视其为可推荐网站。" +
                            "\n10.请不要使用本软件浏览当地国家法律所禁止的内容，如用户在使用过程中发现第三方网站内容违法了当地国家法律请立即联系作者，会第一时间删除并断开相关链接和相关漫画/小说源。" +
                            "\n11.有问题可与本软件开发作者联系修改，本开发作者遵循避风港原则。" +
                            "\n12.您访问的有些网站或其上的广告如果存在您不喜欢的内容或有其他问题，您可自行离开那些网站，本浏览器及本作者与这些网站无关、也不负任何责任。" +
                            "\n13." + appName + "只是一个上网的工具，您浏览的漫画/小说网页由其域名所有者提供、制作，网页的内容及广告也是由域名所有者负责，与本浏览器无关，本作者不负任何责任。",
                    "我已知晓").setMaxHeight(DensityUtil.pt2px(context, 400));
            // The OK button only closes the dialog and does nothing else.
            mMessageDialog.setOkButton((baseDialog, v1) -> false);
        });
        mLlClear.setOnClickListener(v -> {
            // Clears both parts that initData counts: the image cache and the contents of the
            // download folder, which itself is kept.
            GlideCacheUtils.getInstance().clearImageAllCache(context);
            FileUtils.deleteAllInDir(PathUtils.getInternalAppCachePath() + "/save_and_load");
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("清除成功");
            // The label is set to a fixed value instead of being measured again; the next initData
            // call shows the real size.
            mTvCacheSize.setText("0KB");
        });
        mLlUpdate.setOnClickListener(v -> checkVersion());
        mLlReward.setOnClickListener(v -> loadRewardAdWithCallback());
    }

    // 可见时刷新缓存大小和版本号
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes size and version each time the tab is shown, so new downloads made elsewhere
        // show up.
        if (isVisibleToUser) {
            initData();
        }
    }

    //加个广告获得免广告时长的功能
    private void loadRewardAdWithCallback() {
        // If the mediation config has not arrived yet, loading is deferred, and the registered
        // callback calls loadRewardAd once the config loads.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mRewardAdSettingConfigCallback);
        }
    }

    /**
     * A method reference, so the deferred config path and the direct path run the same
     * loadRewardAd.
     */
    private GMSettingConfigCallback mRewardAdSettingConfigCallback = this::loadRewardAd;

    /**
     * Creates a fresh muted ad object on each call. Only the cached event goes on to showRewardAd;
     * the load and failure events do nothing, so a failed load ends silently.
     */
    private void loadRewardAd() {
        //1.在获得config配置后可直接调用
        mRewardAd = new GMRewardAd(activity, "YOUR_REWARD_AD_UNIT_ID");
        //2.创建AdSlot对象
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .build();
        //3.加载广告
        mRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {

            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                //加载失败回调
            }

            // Showing waits for the cached event rather than the load event, so the video is ready
            // to play when shown.
            @Override
            public void onRewardVideoCached() {
                //4.2、广告加载完成回调
                showRewardAd();
            }

        });
    }

    /**
     * Attaches the listener before showRewardAd is called so no playback event is missed; of all
     * the listener events, only reward verification has an effect.
     */
    private void showRewardAd(){
        //mRewardAd为加载成功后的激励对象
        mRewardAd.setRewardAdListener(new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {
                //激励视频广告打开
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                //激励视频广告打开失败
            }

            @Override
            public void onRewardClick() {
                //激励视频广告被点击
            }

            @Override
            public void onRewardedAdClosed() {
                //激励视频广告关闭
            }

            @Override
            public void onVideoComplete() {
                //激励视频广告播放完成
            }

            @Override
            public void onVideoError() {
                //激励视频广告播放失败
            }

            // Only this event grants the reward; the completion, close and skip events do nothing
            // here.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                //激励视频广告播放完，验证是否有效发放奖励的回调
                doReward();
            }

            @Override
            public void onSkippedVideo() {
                //激励视频广告跳过
            }
        });
        //mRewardAd为加载成功后的激励对象
        mRewardAd.showRewardAd(activity);
    }

    /**
     * Extends the ad-free expiry by 30 minutes, reading the time from a public web server's Date
     * header rather than the device clock.
     */
    private void doReward() {
        // The stored value is an expiry in epoch milliseconds; 0 means none has been set yet.
        final long noAdTimestamp = SPUtils.getInstance().getLong("no_ad_timestamp", 0);
        //获取百度服务器时间
        OkHttps.async("https://www.baidu.com")
                .setOnResponse(result -> {
                    try {
                        String dateString = result.getHeader("Date");
                        // A US locale lets the English day and month names in the HTTP date parse
                        // whatever the device language is.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                        // 设置时区为Asia/Shanghai
                        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                        Date date = sdf.parse(dateString);
                        Long timestamp = TimeUtils.date2Millis(date);
                        // Extends from whichever time is later. With no expiry stored (0) and
                        // server time T, it stores T + 1,800,000; with an expiry E still ahead of
                        // T, it stores E + 1,800,000, so rewards stack.
                        if (timestamp > noAdTimestamp) {
                            // The true flag writes the value synchronously rather than in the
                            // background.
                            SPUtils.getInstance().put("no_ad_timestamp", timestamp + 30*60*1000, true);
                        } else {
                            SPUtils.getInstance().put("no_ad_timestamp", noAdTimestamp + 30*60*1000, true);
                        }
                        ToastUtils.showLong("已免APP全局广告30分钟");
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }).get();
    }
}
