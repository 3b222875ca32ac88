package com.welbeno.browser.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ColorUtils;
import com.vector.update_app.UpdateAppManager;
import com.welbeno.browser.R;
import com.welbeno.browser.data.Urls;
import com.welbeno.browser.utils.EventMessage;
import com.welbeno.browser.utils.UpdateAppHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for fragments. context and activity stay null until onAttach runs.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    protected Activity activity;
    protected Fragment fragment = this;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set here so both are ready by onCreate and in every later callback.
        this.context = context;
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisteredEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same rule as registration: isRegisteredEventBus must return the same value here as in
        // onCreate.
        if (isRegisteredEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 返回 true 时在 onCreate 注册 EventBus，onDestroy 注销
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    /**
     * 父页面的可见性变化（父页面收到 setUserVisibleHint 时转给子页面）
     */
    public void updateVisibility(boolean isVisibleToUser) {
    }

    //检测更新
    protected void checkVersion() {
        // Needs activity and context, so call it only after onAttach. The default BASE_URL ends
        // with "/" and API_UPDATE has none, so plain concatenation gives one separator.
        new UpdateAppManager
                .Builder()
                .setActivity(activity)
                .setUpdateUrl(Urls.BASE_URL + Urls.API_UPDATE)
                .setHttpManager(new UpdateAppHttpUtils(context))
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(ColorUtils.getColor(R.color.theme_orange_red))
                .build()
                .update();
    }
}
