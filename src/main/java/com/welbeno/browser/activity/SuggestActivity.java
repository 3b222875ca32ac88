package com.welbeno.browser.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.bean.ResponseBean;
import com.welbeno.browser.data.Urls;
import com.ejlchina.data.TypeRef;
import com.ejlchina.okhttps.OkHttps;

/**
 * 意见反馈：从“我的”打开时为空，从详情页打开时以 "suggest_comic_info"（漫画源与漫画名）预填
 */
public class SuggestActivity extends BaseActivity {

    private ImageView mImgBack;
    private EditText mEtSuggest;
    private Button mBtnSuggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);

        mImgBack = findViewById(R.id.img_back);
        mEtSuggest = findViewById(R.id.et_suggest);
        mBtnSuggest = findViewById(R.id.btn_suggest);
        String comicInfo = getIntent().getStringExtra("suggest_comic_info");
        if (!StringUtils.isTrimEmpty(comicInfo)) {
            mEtSuggest.setText(comicInfo);
            // Cursor at the end so typing continues after the prefilled info.
            mEtSuggest.setSelection(comicInfo.length());
        }
        initListener();
    }

    private void initListener() {
        mImgBack.setOnClickListener(v -> finish());
        mBtnSuggest.setOnClickListener(v -> {
            String content = mEtSuggest.getText().toString();
            // One centered toast for both the empty-content message and the server's message.
            ToastUtils toastUtils = ToastUtils.make().setGravity(Gravity.CENTER, 0, 0);
            // Whitespace-only content is rejected without a request.
            if (StringUtils.isTrimEmpty(content)) {
                toastUtils.show("反馈内容不能为空");
                return;
            }
            // LOADING shows a cancelable dialog; the binding cancels the request when the activity
            // is destroyed.
            OkHttps.async(Urls.API_SUGGEST).tag("LOADING")
                    .addBodyPara("content", content)
                    .bind(activity)
                    .setOnResponse(result -> {
                        try {
                            // A body that cannot be read as ResponseBean keeps the screen open.
                            // Otherwise the server's msg is shown and the screen closes, whatever
                            // its code.
                            ResponseBean<Object> responseBean = result.getBody().toBean(new TypeRef<ResponseBean<Object>>() {
                            });
                            toastUtils.show(responseBean.getMsg());
                            finish();
                        } catch (Exception e) {
                            ToastUtils.make().show("数据解析失败，请稍后再试");
                        }
                    }).post();
        });
    }

}
