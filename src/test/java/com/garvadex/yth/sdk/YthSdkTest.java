package com.garvadex.yth.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class YthSdkTest {

    /**
     * Server for this class only, stopped after its last test; its URL goes into yth.base_url
     * before any test runs.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        System.setProperty("yth.base_url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps openPage as a user would, again while it toasts 初始化中, till it opens a page or toasts another text. */
    private static Intent openPage(Activity host) throws Exception {
        ShadowToast.reset();
        YthSdk.openPage(host);
        // At most 100 rounds 50 ms apart, about 5 s; returns null when nothing opens in that time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(host).getNextStartedActivity();
            String toast = ShadowToast.getTextOfLatestToast();
            // && binds before ||: the loop ends on a started activity, or on any toast other than
            // the still-initializing one.
            if (started != null || toast != null && !toast.equals("初始化中，请稍后再试")) {
                return started;
            }
            // Still initializing: clear that toast and tap again, so the next round sees only the
            // new answer.
            if (toast != null) {
                ShadowToast.reset();
                YthSdk.openPage(host);
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void openPageToastsUntilInitAndOpensTheWebPageWithAKeptUserId() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the static instance so the not-initialized toast shows even if an earlier test in
        // this JVM initialized the SDK.
        Field sdk = YthSdk.class.getDeclaredField("ythSdk");
        sdk.setAccessible(true);
        sdk.set(null, null);
        YthSdk.openPage(host);
        assertEquals("SDK未初始化", ShadowToast.getTextOfLatestToast());

        YthSdk.init(host, "browser-app");
        YthSdk.setPageTitle("会员");
        YthSdk.setWebUrl("http://h5.example/vip");
        Intent intent = openPage(host);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("browser-app", intent.getStringExtra("appId"));
        assertEquals("会员", intent.getStringExtra("pageTitle"));
        assertEquals("http://h5.example/vip", intent.getStringExtra("webUrl"));
        String userId = intent.getStringExtra("userId");
        assertNotNull(userId);

        // A second init must keep the same user id.
        YthSdk.init(host, "browser-app");
        assertEquals(userId, openPage(host).getStringExtra("userId"));
    }

    @Test
    public void anotherStatusOrCodeToastsItsErrorAndOpensNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // For these app ids AppServer answers with another status or code. The toast carries that
        // number and no page opens.
        YthSdk.init(host, "paused-app");
        assertNull(openPage(host));
        assertEquals("初始化错误:2", ShadowToast.getTextOfLatestToast());
        YthSdk.init(host, "refused-app");
        assertNull(openPage(host));
        assertEquals("初始化失败:4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWebPageBridgeAnswersAndActs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo pay = new PackageInfo();
        pay.packageName = "com.example.pay";
        pay.applicationInfo = new ApplicationInfo();
        pay.applicationInfo.packageName = pay.packageName;
        pay.applicationInfo.nonLocalizedLabel = "Pay";
        // An installed app with a known label, so getInstalledAppInfo has an entry to check.
        shadowOf(context.getPackageManager()).installPackage(pay);
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra("appId", "browser-app").putExtra("userId", "u1");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Page scripts reach the bridge under the name ythSdk.
        JsCallback bridge = (JsCallback) shadowOf(webView).getJavascriptInterface("ythSdk");
        // With no webUrl extra, the default page loads; mixed content is never allowed.
        assertEquals("https://h5.example/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        assertEquals("browser-app", bridge.getAppId());
        assertEquals("u1", bridge.getUserId());
        assertTrue(bridge.copyText("code-42"));
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Build.MODEL, new JSONObject(bridge.getDeviceInfo()).getString("model"));
        assertTrue(bridge.getInstalledAppInfo().contains("{\"packageName\":\"com.example.pay\",\"appName\":\"Pay\""));
        bridge.closePage();
        assertTrue(activity.isFinishing());

        // a save that ends after the page is gone (its weak reference answers null) toasts nothing and does not crash
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Records an uncaught exception from any thread, such as one the save runs on, instead of
        // letting it end the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Drops the page as its cleared weak reference would. The 500 ms sleep gives the save
            // time to finish.
            bridge.setActivity(null);
            bridge.saveServiceImage("");
            Thread.sleep(500);
        } finally {
            // Restored in finally, so later tests keep the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }
}
