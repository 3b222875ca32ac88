/*
 * Collects a comic request form (comic name required; author, member and source names optional)
 * and posts it to the find-book endpoint. onCreate wires the views, prefills the name from the
 * "search_word" extra, then focuses it with the keyboard shown. The submit handler validates the
 * name, allows one request per five seconds, and on a parsed reply shows its message and closes
 * the screen.
 */
package com.welbeno.browser.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.bean.ResponseBean;
import com.welbeno.browser.data.Urls;
import com.ejlchina.data.TypeRef;
import com.ejlchina.okhttps.AHttpTask;
import com.ejlchina.okhttps.OkHttps;

public class FindBookActivity extends BaseActivity {

    private ImageView mImgBack;
    private EditText mEtComicName, mEtAuthorName, mEtMemberName, mEtSourceName;
    private Button mBtnFindBook;

    /**
     * Minimum gap in milliseconds between accepted submissions; mLastClickTime starts at 0, so the
     * first valid click always passes because the current epoch time is far above 5000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 5000;
    private long mLastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_book);

        initView();
        initData();
        initListener();

    }

    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        mEtComicName = findViewById(R.id.et_comic_name);
        mEtAuthorName = findViewById(R.id.et_author_name);
        mEtMemberName = findViewById(R.id.et_member_name);
        mEtSourceName = findViewById(R.id.et_source_name);
        mBtnFindBook = findViewById(R.id.btn_find_book);
    }

    private void initData() {
        String searchWord = getIntent().getStringExtra("search_word");
        // A null, empty or whitespace-only extra leaves the field untouched.
        if (!StringUtils.isTrimEmpty(searchWord)) {
            mEtComicName.setText(searchWord);
        }
    }

    private void initListener() {
        mEtComicName.requestFocus();
        KeyboardUtils.showSoftInput();
        mImgBack.setOnClickListener(v -> {
            finish();
        });
        mBtnFindBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = TimeUtils.getNowMills();
                String comicName = mEtComicName.getText().toString();
                String authorName = mEtAuthorName.getText().toString();
                String memberName = mEtMemberName.getText().toString();
                String sourceName = mEtSourceName.getText().toString();

                ToastUtils toastUtils = ToastUtils.make().setGravity(Gravity.CENTER, 0, 0);
                // The empty-name check runs before the throttle, so a rejected empty submit does
                // not start the five-second window.
                if (StringUtils.isTrimEmpty(comicName)) {
                    toastUtils.show("漫画名不能为空");
                    return;
                }
                // Example: accepted at t, then clicked at t+3000 gives 3000 < 5000 and is refused;
                // a click at t+6000 is sent.
                if (currentTime - mLastClickTime < MIN_CLICK_DELAY_TIME) {
                    toastUtils.show("已提交，请勿频繁提交");
                    return;
                }
                // The time is stored before the request is made, so even a request that fails
                // still blocks resubmits for five seconds.
                mLastClickTime = currentTime;
                AHttpTask task = OkHttps.async(Urls.API_FIND_BOOK).tag("LOADING")
                        .addBodyPara("comic_name", comicName)
                        .addBodyPara("author_name", authorName)
                        .addBodyPara("member_name", memberName)
                        .addBodyPara("source_name", sourceName)
                        .bind(activity);
                task.setOnResponse(result -> {
                    try {
                        ResponseBean<Object> responseBean = result.getBody().toBean(new TypeRef<ResponseBean<Object>>() {
                        });
                        toastUtils.show(responseBean.getMsg());
                        // Any reply that parses closes the screen, whatever its message says; only
                        // a parsing exception keeps the form open, with an error toast at the
                        // default position.
                        finish();
                    } catch (Exception e) {
                        ToastUtils.make().show("数据解析失败，请稍后再试");
                    }
                }).post();
            }
        });
    }

}
