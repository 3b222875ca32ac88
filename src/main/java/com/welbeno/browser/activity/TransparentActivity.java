package com.welbeno.browser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;

/**
 * 开屏广告页：透明窗口上的全屏广告容器，点击或 3 秒后关闭。
 * 从桌面启动时（"from_main_activity" 为 false）只在服务器的广告配置打开开屏广告时显示，否则
 * 直接关闭；关闭后进入主页，并让主页检查是否显示广告（"show_ad"）。
 */
public class TransparentActivity extends BaseActivity {

    private static final long SPLASH_TIME = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From the main page it always shows; from launch only when the preference allows, which
        // is true by default.
        if (!getIntent().getBooleanExtra("from_main_activity", false)
                && !SPUtils.getInstance().getBoolean("is_show_advertisement_splash", true)) {
            close();
            return;
        }
        setContentView(R.layout.activity_transparent);
        View splash = findViewById(R.id.fl_splash);
        // 服务器的广告配置：黑色背景，否则为半透明
        if (SPUtils.getInstance().getBoolean("is_black_transparent", false)) {
            splash.setBackgroundColor(Color.BLACK);
        }
        splash.setOnClickListener(v -> close());
        mHandler.postDelayed(this::close, SPLASH_TIME);
    }

    private void close() {
        // Drops the pending timer so it cannot call close again after a click.
        mHandler.removeCallbacksAndMessages(null);
        // Only a launch start opens the main page; from the main page this finishes and returns
        // there.
        if (!getIntent().getBooleanExtra("from_main_activity", false)) {
            startActivity(new Intent(activity, MainActivity.class).putExtra("show_ad", true));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cleared when the activity is destroyed without close, so the timer never fires
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}
