/*
 * Bridges page scripts to the host Activity. WebActivity registers an instance under the name
 * ythSdk. Native code sets the app ID, user ID and page title before the page loads, and scripts
 * only read them. The other methods act on the Activity: opening another app, saving an image,
 * styling the status bar, copying text or finishing.
 */
package com.garvadex.yth.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.garvadex.yth.sdk.utils.AppUtil;
import com.garvadex.yth.sdk.utils.DeviceUtil;
import com.garvadex.yth.sdk.utils.ImageUtil;
import com.garvadex.yth.sdk.utils.IntentUtil;
import com.garvadex.yth.sdk.utils.StateBarUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallback {

    /**
     * Weak so the bridge, which the WebView keeps, does not hold the Activity alive; setActivity
     * must run before any method that calls get() on it.
     */
    private WeakReference<Activity> refActivity;

    private String appId;

    private String userId;

    private String pageTitle;

    public JsCallback() {

    }

    public JsCallback setActivity(Activity activity) {
        refActivity = new WeakReference<>(activity);
        return this;
    }

    public JsCallback setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public JsCallback setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @JavascriptInterface
    public String getPageTitle() {
        return pageTitle;
    }

    @JavascriptInterface
    public String getAppId() {
        return appId;
    }

    @JavascriptInterface
    public String getUserId() {
        return userId;
    }

    @JavascriptInterface
    public void pay(String params) {
        try {
            // A malformed JSON string throws here and is only logged; a missing payUrl gives an
            // empty string from optString, so nothing opens.
            JSONObject jsonObject = new JSONObject(params);
            String payUrl = jsonObject.optString("payUrl");
            String appName = jsonObject.optString("appName");
            if (payUrl != null && !"".equals(payUrl)) {
                IntentUtil.openApp(refActivity.get(), payUrl, appName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void saveServiceImage(String url) {
        // Runs on a new thread so the network fetch does not block the UI thread; results reach
        // the user through showToast, which posts back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = null;
                    // No URL means the bundled QR asset is saved instead of a downloaded image.
                    if (url != null && !"".equals(url)) {
                        bitmap = ImageUtil.getNetImageByUrl(url);
                    } else {
                        InputStream inputStream = refActivity.get().getAssets()
                                .open("sdk_yth_wxkf_qr.png");
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    }
                    // Success returns early; a false result or any exception falls through to the
                    // failure toast below.
                    if (ImageUtil.saveBitmap(refActivity.get(), bitmap, "云团荟客服.png")) {
                        showToast("保存图片成功");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast("保存图片失败");
            }
        }).start();
    }

    @JavascriptInterface
    public void contactService() {
    }

    @JavascriptInterface
    public void openWeiXinScan() {
        boolean isSuccess = IntentUtil.openWeiXinScan(refActivity.get());
        if (!isSuccess) {
            showToast("打开微信失败");
        }
    }

    @JavascriptInterface
    public void closePage() {
        // Unlike the other methods, checks for a missing or collected Activity before using it.
        if (refActivity != null && refActivity.get() != null) {
            refActivity.get().finish();
        }
    }

    @JavascriptInterface
    public void setStateBarStyle(String stateBarStyle) {
        try {
            // Null or empty input is ignored; invalid JSON is caught and logged, and this call
            // leaves the status bar as it was.
            if (stateBarStyle != null && !"".equals(stateBarStyle)) {
                JSONObject jsonObject = new JSONObject(stateBarStyle);
                StateBarUtil.setStateBar(refActivity.get(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public boolean copyText(String text) {
        try {
            // Returns true only when the clipboard service exists and the clip was set; any
            // exception yields false.
            ClipboardManager cm = (ClipboardManager) refActivity.get().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        JSONObject jsonObject = DeviceUtil.getDeviceInfo(refActivity.get());
        // A null result becomes an empty string instead of the text null.
        return jsonObject == null ? "" : jsonObject.toString();
    }
    @JavascriptInterface
    public String getInstalledAppInfo() {
        // Wraps the array as the list key of an object; if put throws, the empty object is still
        // returned.
        JSONObject data = new JSONObject();
        JSONArray array = AppUtil.getInstalledAppList(refActivity.get());
        try {
            data.put("list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
    private void showToast(final String msg) {
        // Read once into a final local so the posted Runnable keeps the Activity even if the weak
        // reference clears meanwhile; a collected Activity means no toast.
        final Activity activity = refActivity.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
