package com.welbeno.browser.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.ejlchina.data.TypeRef;
import com.ejlchina.json.JSONKit;
import com.ejlchina.okhttps.OkHttps;
import com.welbeno.browser.bean.ResponseBean;
import com.welbeno.browser.data.Urls;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.ApiEncryptUtils;
import com.welbeno.browser.utils.EventMessage;
import com.welbeno.browser.utils.ParseUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for activities: holds this as activity and context, optionally registers with EventBus, and
 * offers helpers for sources and their parsers.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so subclasses can use activity and context right after calling super.onCreate.
        activity = this;
        context = this;
        if (isRegisteredEventBus()) {
            // onDestroy asks isRegisteredEventBus again, so an override must return the same value
            // for the whole lifetime, or the unregister will not match the register.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * 源对应的解析器，没有解析器时为 null
     */
    protected BaseParse getParse(Source source) {
        return ParseUtils.getParse(source);
    }

    /**
     * 每个已开启且有解析器的源的解析器
     */
    protected List<BaseParse> getParseList() {
        // Only enabled sources are read. A source whose parser lookup gives null is skipped, so
        // the list can be empty.
        List<Source> sourceList = ObjectBox.get().boxFor(Source.class).query(Source_.enable.equal(true)).build().find();
        List<BaseParse> parseList = new ArrayList<>();
        for (Source source : sourceList) {
            BaseParse parse = getParse(source);
            if (parse != null) {
                parseList.add(parse);
            }
        }
        return parseList;
    }

    /**
     * 从服务器获取漫画源并替换本地的源（data 与初始化相同，为加密的源列表 JSON），完成后调用 loadSourceAfter
     */
    protected void loadSource() {
        OkHttps.async(Urls.API_SOURCE)
                .tag("LOADING_CANCELABLE_FALSE")
                .bind(activity)
                .setOnResponse(result -> {
                    try {
                        ResponseBean<String> bean = result.getBody().toBean(new TypeRef<ResponseBean<String>>() {
                        });
                        String data = bean.getData();
                        // Null or blank data leaves the stored sources as they were.
                        if (!StringUtils.isTrimEmpty(data)) {
                            List<Source> sourceList = JSONKit.toList(Source.class, ApiEncryptUtils.decryptData(data));
                            Box<Source> sourceBox = ObjectBox.get().boxFor(Source.class);
                            // Clearing first makes the store hold exactly the server list. A
                            // decryption or JSON error throws before this point, so the old
                            // sources stay.
                            sourceBox.removeAll();
                            sourceBox.put(sourceList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success, blank data or a caught exception alike, so an override
                    // cannot tell whether the sources changed.
                    loadSourceAfter();
                }).post();
    }

    /**
     * 源更新之后
     */
    protected void loadSourceAfter() {
    }
}
