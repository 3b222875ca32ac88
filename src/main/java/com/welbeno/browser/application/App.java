package com.welbeno.browser.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ejlchina.okhttps.Config;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.HttpTask;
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

    /**
     * Stays null when the package lookup fails.
     */
    public static String appVersionName;

    static {
        // 列表的下拉刷新头和上拉加载尾：SmartRefreshLayout 没有它们时不刷新、不加载更多
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialized first, before anything can open a box.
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
        DialogX.init(this);
        YthSdk.init(this, getString(R.string.yth_app_id));
    }

    /**
     * OkHttps' configuration, found through META-INF/services when the first request is made
     * (JSON: JSONKit finds FastjsonFactory the same way): the base URL, callbacks on the main thread,
     * a task bound to an activity is canceled when it is destroyed, the loading dialog, and a failed
     * request's error goes to its own setOnException, if it has one, and is not thrown.
     */
    public static class HttpConfig implements Config {

        @Override
        public void with(HTTP.Builder builder) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // 绑定了 Activity、tag 为 LOADING（可取消）或 LOADING_CANCELABLE_FALSE 的请求显示加载框，结束时关闭
            Map<HttpTask<?>, LoadingDialog> dialogs = new HashMap<>();
            builder.baseUrl(Urls.BASE_URL).callbackExecutor(mainHandler::post)
                    .addPreprocessor(chain -> {
                        HttpTask<?> task = chain.getTask();
                        String tag = task.getTag();
                        // Any bound lifecycle owner, activity or fragment, cancels the task on
                        // ON_DESTROY.
                        if (task.getBound() instanceof LifecycleOwner) {
                            ((LifecycleOwner) task.getBound()).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                                if (event == Lifecycle.Event.ON_DESTROY) {
                                    task.cancel();
                                }
                            });
                        }
                        // Only an Activity gets a dialog, because the dialog is built on one.
                        if (task.getBound() instanceof Activity && ("LOADING".equals(tag) || "LOADING_CANCELABLE_FALSE".equals(tag))) {
                            LoadingDialog dialog = new LoadingDialog((Activity) task.getBound());
                            // A LOADING dialog can be dismissed with back, which cancels the task;
                            // LOADING_CANCELABLE_FALSE cannot.
                            dialog.setCancelable("LOADING".equals(tag));
                            dialog.setOnCancelListener(d -> task.cancel());
                            dialog.show();
                            // Keyed by task so completeListener can find and close this dialog.
                            dialogs.put(task, dialog);
                        }
                        chain.proceed();
                    })
                    .completeListener((task, state) -> {
                        // Removing keeps finished tasks out of the map; tasks without a dialog
                        // give null.
                        LoadingDialog dialog = dialogs.remove(task);
                        // A dialog exists only for a task bound to an Activity, so the cast holds.
                        // Dismiss is skipped once the activity is destroyed.
                        if (dialog != null && !((Activity) task.getBound()).isDestroyed()) {
                            dialog.dismiss();
                        }
                        // true lets the task's own completion callback run as well.
                        return true;
                    })
                    // 请求异常交给任务自己的 setOnException（有的话）：没有它的异步请求不再把异常抛进 OkHttp 的线程
                    .exceptionListener((task, error) -> true);
        }

    }

}
