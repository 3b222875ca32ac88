package com.garvadex.yth.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * Concatenated to the base URL with no separator, so a non-empty path has to bring its own
     * leading slash.
     */
    private String path = "";

    /**
     * Form body; addParam("a", "1") then addParam("b", "x y") gives a=1&b=x+y.
     */
    private final StringBuilder params = new StringBuilder();

    private JSONObject responseData;

    /**
     * Replaces the path set earlier rather than appending to it.
     */
    public HttpRequest addPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * A null value is sent as an empty value; a repeated name is appended again, not replaced.
     */
    public HttpRequest addParam(String name, String value) {
        try {
            params.append(params.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 在子线程中POST表单参数，结果回到主线程
     * 服务器地址取系统属性 yth.base_url
     */
    public void send(final HttpCallBack callBack) {
        // Bound to the main looper, so send may be called from any thread and the callback still
        // runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base URL is read from the system property on every send, falling back to
                    // the default.
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            System.getProperty("yth.base_url", "http://api.yth.example") + path)
                            .openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Enabling output makes HttpURLConnection send a POST.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.toString().getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // Not set when anything above throws, including a status of 400 or more
                    // (getInputStream throws) or a body that is not a JSON object.
                    responseData = new JSONObject(body.toString("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted after the try in every case, so the callback runs exactly once per send.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.result(HttpRequest.this);
                    }
                });
            }
        }).start();
    }

    /**
     * 服务器返回的JSON，请求失败时为null
     */
    public JSONObject getResponseData() {
        return responseData;
    }
}
