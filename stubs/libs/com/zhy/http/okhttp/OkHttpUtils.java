package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for okhttputils (com.zhy.http.okhttp): {@code OkHttpUtils.get().url(url).build()
 * .execute(callback)} downloads through okhttp3 and calls back on the main thread. The library's
 * request builder and call are this one object here.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String mUrl;

    public static OkHttpUtils get() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        mUrl = url;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    public void execute(FileCallBack callback) {
        Request request = new Request.Builder().url(mUrl).build();
        callback.onBefore(request, 0);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("response code " + r.code());
                    }
                    File file = callback.saveFile(r, MAIN);
                    MAIN.post(() -> callback.onResponse(file, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
