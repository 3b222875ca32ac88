/*
 * Serves the update library's HttpManager calls, either from a JSON string supplied up front or
 * over HTTP. Both request methods hand a non-empty preset JSON straight to the callback; otherwise
 * they send an async request bound to the context, and an IOException reaches the callback as an
 * empty error message. The GET path forwards the body only when it names a new version. Downloads
 * use a separate HTTP client and relay its progress and result to the library's file callback.
 */
package com.welbeno.browser.utils;

import android.content.Context;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.welbeno.browser.bean.UpdateInfoBean;
import com.ejlchina.okhttps.AHttpTask;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;
import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UpdateAppHttpUtils implements HttpManager {

    /**
     * Marked transient, so it is skipped if the instance is serialized.
     */
    private transient Context mContext;
    /**
     * When non-empty, both request methods return this text instead of using the network.
     */
    private String mUpdateJson;

    /**
     * Leaves mUpdateJson null, so requests go to the network.
     */
    public UpdateAppHttpUtils(Context context) {
        mContext = context;
    }

    public UpdateAppHttpUtils(Context context,String updateJson) {
        mContext = context;
        mUpdateJson = updateJson;
    }

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        if (!StringUtils.isEmpty(mUpdateJson)){
            // url and params are ignored here, and the callback runs at once on the caller's
            // thread.
            callBack.onResponse(mUpdateJson);
        }else {
            OkHttps.async(url)
                    .bind(mContext)
                    .tag("LOADING_CANCELABLE_FALSE")
                    .setOnResponse(new OnCallback<HttpResult>() {
                        @Override
                        public void on(HttpResult httpResult) {
                            // cache() lets the body be read twice, first by toBean and then by
                            // toString.
                            HttpResult.Body body = httpResult.getBody().cache();
                            UpdateInfoBean infoBean = body.toBean(UpdateInfoBean.class);
                            // A null bean or null newVersion counts as no update: the callback is
                            // never invoked, and the user only sees a centered toast.
                            if (infoBean != null && infoBean.getNewVersion() != null) {
                                callBack.onResponse(body.toString());
                            } else {
                                ToastUtils.make()
                                        .setGravity(Gravity.CENTER, 0, 0)
                                        .show("已是最新版本");
                            }

                        }
                    })
                    .setOnException(new OnCallback<IOException>() {
                        @Override
                        public void on(IOException e) {
                            // The exception detail is dropped; the callback gets an empty message.
                            callBack.onError("");
                        }
                    })
                    .get();
        }
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        if (!StringUtils.isEmpty(mUpdateJson)){
            callBack.onResponse(mUpdateJson);
        }else {
            // Unlike asyncGet, params are sent here as body parameters.
            OkHttps.async(url)
                    .bind(mContext)
                    .tag("LOADING_CANCELABLE_FALSE")
                    .addBodyPara(params)
                    .setOnResponse(new OnCallback<HttpResult>() {
                        @Override
                        public void on(HttpResult httpResult) {
                            // Forwarded as-is, with no new-version check and no caching.
                            callBack.onResponse(httpResult.getBody().toString());
                        }
                    })
                    .setOnException(new OnCallback<IOException>() {
                        @Override
                        public void on(IOException e) {
                            callBack.onError("");
                        }
                    })
                    .post();
        }
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // mUpdateJson plays no part here; FileCallBack writes the download under path with the
        // name fileName.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(path,fileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress,total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getMessage() can be null for some exceptions.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Runs after the base onBefore, just before the request is sent.
                        callback.onBefore();
                    }
                });
    }
}
