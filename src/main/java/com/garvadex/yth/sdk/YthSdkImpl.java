/*
 * Gates opening the web page on a server check for the app ID. Init stores the ID and starts the
 * request. OpenPage runs its decision through loadInitData, which sends a request only when none
 * has succeeded or is in flight. When the check succeeds with reseller status 1, startPage
 * launches WebActivity with the collected settings and a user ID that is generated and persisted
 * on first need.
 */
package com.garvadex.yth.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.garvadex.yth.sdk.http.HttpCallBack;
import com.garvadex.yth.sdk.http.HttpRequest;

import java.util.UUID;

import org.json.JSONObject;

public class YthSdkImpl implements IYthSdk {

    /**
     * 分配给当前渠道的唯一标识ID
     */
    private String appId;
    /**
     * 用于识别用户身份的标识
     */
    private String userId;

    private String stateBarStyle;

    private String pageTitle;

    private String webUrl;

    /**
     * 0 not started, 1 request in flight, 2 succeeded, 3 no response data, 4 code other than 200,
     * 5 missing data object.
     */
    private int initStatus = 0;
    private int resellerStatus;
    private String resellerId;

    @Override
    public void init(Context context, String appId) {
        this.appId = appId;
        // No-op callback: this only starts the request early so a later openPage usually finds
        // status 2.
        loadInitData(new Runnable() {
            @Override
            public void run() {}
        });
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public void openPage(Context context) {
        loadInitData(new Runnable() {
            @Override
            public void run() {
                // Example: openPage during init's pending request sees status 1 and gets the
                // try-later toast; the same call after a status 3 failure first sends a new
                // request, and this runs once it answers.
                if (initStatus == 1) {
                    Toast.makeText(context, "初始化中，请稍后再试", Toast.LENGTH_SHORT).show();
                } else if (initStatus == 2) {
                    // Only reseller status 1 opens the page; any other value, including 0 when the
                    // field is absent, is shown in the error toast.
                    if (resellerStatus == 1) {
                        startPage(context);
                    } else {
                        Toast.makeText(context, "初始化错误:" + resellerStatus,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            context,
                            "初始化失败:" + initStatus,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setStateBarStyle(String stateBarStyle) {
        this.stateBarStyle = stateBarStyle;
    }

    @Override
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    private void startPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("appId", this.appId);
        intent.putExtra("userId", getFinalUserId(context));
        intent.putExtra("stateBarStyle", stateBarStyle);
        intent.putExtra("pageTitle", pageTitle);
        intent.putExtra("webUrl", webUrl);
        context.startActivity(intent);
    }

    private String getFinalUserId(Context context) {
        // An ID set by the host app wins; otherwise one stored on the device is reused, else a new
        // one is made.
        if (this.userId != null && !"".equals(this.userId)) {
            return this.userId;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "yuntuanhui_config", Context.MODE_PRIVATE);
        String USERUUID = "userId";
        String uuid = preferences.getString(USERUUID, "");
        if (uuid != null && !"".equals(uuid)) {
            this.userId = uuid;
        } else {
            // A random UUID without hyphens, 32 hex characters, saved with commit so it is written
            // before returning and survives restarts.
            uuid = UUID.randomUUID().toString()
                    .replace("-", "");
            this.userId = uuid;
            preferences.edit().putString(USERUUID, uuid).commit();
        }
        return this.userId;
    }

    private void loadInitData(final Runnable runnable) {

        // Statuses 1 and 2 run the callback at once without a request; 0, 3, 4 and 5 fall through
        // and retry.
        if (initStatus == 1) {
            runnable.run();
            return;
        } else if (initStatus == 2) {
            runnable.run();
            return;
        }
        // Set before sending so calls made while the request is pending skip it.
        initStatus = 1;

        new HttpRequest()
                .addPath("/auth/reseller/sdk/init")
                .addParam("appId", appId)
                .send(new HttpCallBack() {
                    @Override
                    public void result(HttpRequest request) {
                        if (request.getResponseData() == null) {
                            initStatus = 3;
                            runnable.run();
                            return;
                        }
                        JSONObject data = request.getResponseData();
                        int code = data.optInt("code");
                        if (code != 200) {
                            initStatus = 4;
                            runnable.run();
                            return;
                        }
                        data = data.optJSONObject("data");
                        if (data == null) {
                            initStatus = 5;
                            runnable.run();
                            return;
                        }
                        initStatus = 2;
                        resellerId = data.optString("resellerId");
                        resellerStatus = data.optInt("status");
                        runnable.run();
                    }
                });
    }

}
