package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * Stands in for update_app's UpdateAppManager (com.vector.update_app): asks the HttpManager for
 * the update JSON at the update URL (keys update, new_version, apk_file_url, update_log,
 * target_size, new_md5, constraint); when update is "Yes" it shows the new version and its log in
 * a dialog whose button downloads the apk through the HttpManager, checks its md5 and installs it.
 * A constraint update can't be dismissed.
 */
public class UpdateAppManager {

    private final Builder mBuilder;

    private UpdateAppManager(Builder builder) {
        mBuilder = builder;
    }

    public void update() {
        mBuilder.mHttpManager.asyncGet(mBuilder.mUpdateUrl, new HashMap<>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("Yes".equalsIgnoreCase(json.optString("update"))) {
                        showDialog(json);
                    }
                } catch (JSONException ignored) {
                    // Not an update answer: nothing to show.
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void showDialog(JSONObject json) {
        Activity activity = mBuilder.mActivity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView topPic = new ImageView(activity);
        topPic.setImageResource(mBuilder.mTopPic);
        topPic.setAdjustViewBounds(true);
        layout.addView(topPic);
        TextView content = new TextView(activity);
        content.setPadding(48, 24, 48, 24);
        content.setText("是否升级到" + json.optString("new_version") + "版本？\n新版本大小："
                + json.optString("target_size") + "\n\n" + json.optString("update_log"));
        layout.addView(content);
        Button button = new Button(activity);
        button.setText("立即升级");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(mBuilder.mThemeColor);
        layout.addView(button);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(!json.optBoolean("constraint"))
                .show();
        button.setOnClickListener(v -> {
            button.setEnabled(false);
            String url = json.optString("apk_file_url");
            mBuilder.mHttpManager.download(url, activity.getCacheDir().getPath(), url.substring(url.lastIndexOf('/') + 1),
                    new HttpManager.FileCallback() {
                        @Override
                        public void onProgress(float progress, long totalSize) {
                            button.setText(Math.round(progress * 100) + "%");
                        }

                        @Override
                        public void onBefore() {
                            button.setText("0%");
                        }

                        @Override
                        public void onResponse(File file) {
                            String md5 = json.optString("new_md5");
                            if (md5.isEmpty() || md5.equalsIgnoreCase(EncryptUtils.encryptMD5File2String(file))) {
                                dialog.dismiss();
                                AppUtils.installApp(file);
                            } else {
                                onError("md5");
                            }
                        }

                        @Override
                        public void onError(String error) {
                            button.setEnabled(true);
                            button.setText("立即升级");
                        }
                    });
        });
    }

    public static class Builder {

        private Activity mActivity;
        private String mUpdateUrl;
        private HttpManager mHttpManager;
        private int mTopPic;
        private int mThemeColor;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            mHttpManager = httpManager;
            return this;
        }

        public Builder setTopPic(int topPic) {
            mTopPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            mThemeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
