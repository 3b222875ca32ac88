/*
 * Lets the user switch each stored comic source on or off, or all of them at once. initData loads
 * every Source row from ObjectBox and keeps those for which getParse gives a result. It then
 * either fills the list or, when none qualify, shows a non-cancelable dialog whose button calls
 * loadSource; loadSourceAfter then hides that dialog and runs initData again. The row switches and
 * the master switch both write the enable flag back to the box, and changeMainSwitch works out the
 * master state again from the stored rows after each change.
 */
package com.welbeno.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;
import com.github.iielse.switchbutton.SwitchView;
import com.kongzue.dialogx.dialogs.MessageDialog;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class SourceActivity extends BaseActivity {
    private static final String TAG = "SourceActivity====";

    private ImageView mImgBack;
    private RecyclerView mRvSource;
    private BaseQuickAdapter<Source, BaseViewHolder> mSourceAdapter;
    /**
     * Set only when no usable source was found; loadSourceAfter hides it.
     */
    private MessageDialog mMessageDialog;
    private SwitchView mSvMain;
    /**
     * Sources shown in the list, rebuilt on each initData call; a row click reads the source at
     * the clicked position from here.
     */
    private List<Source> mSourceList = new ArrayList<>();
    private Box<Source> mSourceBox;
    private List<Source> mBaseSourceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mImgBack = findViewById(R.id.img_back);
        mRvSource = findViewById(R.id.rv_source);
        mSvMain = findViewById(R.id.sv_main);
        mSourceAdapter = new BaseQuickAdapter<Source, BaseViewHolder>(R.layout.item_rv_source, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, Source source) {
                TextView tvSource = baseViewHolder.getView(R.id.tv_source);
                SwitchView switchSource = baseViewHolder.getView(R.id.switch_source);
                tvSource.setText(source.getName());
                switchSource.setOpened(source.isEnable());
            }
        };
        mRvSource.setLayoutManager(new LinearLayoutManager(this));
        mRvSource.setAdapter(mSourceAdapter);
        // Inflated against the list without attaching, so it gets the list's layout params and the
        // adapter can add it as a header.
        mSourceAdapter.addHeaderView(getHeaderView());
    }


    private void initData() {
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        mBaseSourceList = mSourceBox.query().build().find();
        mSourceList = new ArrayList<>();
        for (Source source : mBaseSourceList) {
            // Rows without a parser are left out of the list but stay in the box.
            if (getParse(source) != null) {
                mSourceList.add(source);
            }
        }

        if (CollectionUtils.isEmpty(mSourceList)) {
            mMessageDialog = MessageDialog.show("提示", "未获取到漫画源，请更新", "更新")
                    .setCancelable(false)
                    .setOkButton((baseDialog, v) -> {
                        loadSource();
                        return true;
                    });
        } else {
            changeMainSwitch();
            mSourceAdapter.setList(mSourceList);
        }
    }

    private void initListener() {
        mImgBack.setOnClickListener(v -> finish());

        mSourceAdapter.addChildClickViewIds(R.id.switch_source);

        mSourceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.switch_source) {
                // Stores whatever state the switch reports at click time, saves it, then
                // recomputes the master switch.
                boolean opened = ((SwitchView) view).isOpened();
                Source source = mSourceList.get(position);
                source.setEnable(opened);
                mSourceBox.put(source);
                changeMainSwitch();
            }
        });

        mSvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The master state is copied to every listed source and saved in one batch.
                // initData then rebuilds the list so each row switch shows the new value.
                boolean opened = mSvMain.isOpened();
                for (Source source : mSourceList) {
                    source.setEnable(opened);
                }
                mSourceBox.put(mSourceList);
                initData();
            }
        });
    }

    private void changeMainSwitch() {
        // Queries every stored row, listed or not. The master switch is on only when no row has
        // enable set to false; for example, three rows with one disabled turn it off.
        List<Source> disabledSources = mSourceBox.query(Source_.enable.equal(false)).build().find();
        if (CollectionUtils.isEmpty(disabledSources)) {
            mSvMain.setOpened(true);
        } else {
            mSvMain.setOpened(false);
        }
    }


    /**
     * BaseActivity's hook after loading sources; here it closes the update dialog and reloads the
     * list from the box.
     */
    @Override
    protected void loadSourceAfter() {
        super.loadSourceAfter();
        mMessageDialog.hide();
        initData();
    }

    private View getHeaderView() {
        return this.getLayoutInflater().inflate(R.layout.layout_source_tip, mRvSource, false);
    }
}
