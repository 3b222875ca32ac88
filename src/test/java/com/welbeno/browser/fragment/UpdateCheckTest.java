package com.welbeno.browser.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3: Mine's 检查更新 asks the app server for its update info and shows the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void checkUpdateShowsTheNewVersion() throws Exception {
        SPUtils.getInstance().clear();
        Activity main = StartApp.start();
        Dialog fromInit = ShadowDialog.getLatestDialog();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        main.findViewById(R.id.ll_update).performClick();
        Ui.until("the update dialog", () -> ShadowDialog.getLatestDialog() != fromInit
                && StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否升级到1.1.0版本？") != null);
    }
}
