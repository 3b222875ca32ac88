package com.welbeno.browser.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import com.dranonex.okhttps.AHttpTask;
import com.dranonex.okhttps.OkHttps;
import com.garvadex.yth.sdk.YthSdk;
import com.welbeno.browser.R;
import com.welbeno.browser.data.Urls;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.widget.LoadingDialog;
import com.kongzue.dialogx.DialogX;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {

    /**
     * The WebView's default user agent, sent by requests and image loads.
     */
    public static String userAgent;

    public static String appVersionName;

    static {
        // 列表的下拉刷新头和上拉加载尾：SmartRefreshLayout 没有它们时不刷新、不加载更多
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ObjectBox.init(this);
        try {
            userAgent = WebSettings.getDefaultUserAgent(this);
        } catch (Exception e) {
            // no WebView on this device
            userAgent = System.getProperty("http.agent");
        }
        try {
            appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // JSON: JSONKit finds FastjsonFactory through META-INF/services on first use
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // 绑定了 Activity、tag 为 LOADING（可取消）或 LOADING_CANCELABLE_FALSE 的请求显示加载框，结束时关闭
        Map<AHttpTask, LoadingDialog> dialogs = new HashMap<>();
        OkHttps.config(builder -> builder.baseUrl(Urls.BASE_URL).callbackExecutor(mainHandler::post)
                .addPreprocessor(chain -> {
                    AHttpTask task = chain.getTask();
                    String tag = task.getTag();
                    if (task.getBound() instanceof Activity && ("LOADING".equals(tag) || "LOADING_CANCELABLE_FALSE".equals(tag))) {
                        LoadingDialog dialog = new LoadingDialog((Activity) task.getBound());
                        dialog.setCancelable("LOADING".equals(tag));
                        dialog.setOnCancelListener(d -> task.cancel());
                        dialog.show();
                        dialogs.put(task, dialog);
                    }
                    chain.proceed();
                })
                .completeListener((task, state) -> {
                    LoadingDialog dialog = dialogs.remove(task);
                    if (dialog != null && !((Activity) task.getBound()).isDestroyed()) {
                        dialog.dismiss();
                    }
                    return true;
                }));
        DialogX.init(this);
        YthSdk.init(this, getString(R.string.yth_app_id));
    }

}
