package com.welbeno.browser.fragment;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.AppServer;

/**
 * Mine's 检查更新 asks the app server for its update info and shows the new version; a failed
 * download gives the dialog's button back.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void checkUpdateShowsTheNewVersion() throws Exception {
        SPUtils.getInstance().clear();
        Activity main = StartApp.start();
        // App init may already show a dialog; the update dialog is told apart from it by identity.
        Dialog fromInit = ShadowDialog.getLatestDialog();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        main.findViewById(R.id.ll_update).performClick();
        Ui.until("the update dialog", () -> ShadowDialog.getLatestDialog() != fromInit
                && StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否升级到1.1.0版本？") != null);

        // a download that cannot connect is reported: the button can be tapped again
        @SuppressWarnings("unchecked")
        Map<String, Object> update = (Map<String, Object>) AppServer.shared().data.get("updateInfo");
        Object apk = update.get("apk_file_url");
        // A server started and stopped leaves a URL where nothing listens, so the download cannot
        // connect.
        AppServer gone = new AppServer();
        // Changed in the shared data and put back in finally for later tests.
        update.put("apk_file_url", gone.url() + "/download/comic-1.1.0.apk");
        gone.stop();
        try {
            Dialog first = ShadowDialog.getLatestDialog();
            main.findViewById(R.id.ll_update).performClick();
            Ui.until("the second update dialog", () -> ShadowDialog.getLatestDialog() != first
                    && StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即升级") != null);
            TextView button = StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即升级");
            button.performClick();
            // The button is disabled while downloading, then enabled with its text back once the
            // failure is reported.
            assertFalse(button.isEnabled());
            Ui.until("the button again", () -> button.isEnabled() && button.getText().toString().equals("立即升级"));
        } finally {
            update.put("apk_file_url", apk);
        }
    }
}
