/*
 * Shows the categories of one comic source as tabs, each backed by a SourceTypeFragment. The
 * source's type arrives in the 'source_data' extra. initData finds the first Source row of that
 * type and gets its parser from ParseUtils. It takes the categories from the parser's built-in
 * list or, if that is empty, from a request to the source's type URL, whose body the parser turns
 * into TypeBean items. addFragment then fills the parallel title and fragment lists and connects
 * the ViewPager and TabLayout. A missing extra or an unknown type leaves the screen without tabs.
 */
package com.welbeno.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.bean.TypeBean;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.Type;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.fragment.SourceTypeFragment;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.ParseUtils;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;
import com.google.android.material.tabs.TabLayout;

import io.objectbox.Box;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SourceTypeActivity extends BaseActivity {
    /**
     * Parallel to mFragments: entry i is the title of page i, and both lists grow only in
     * addFragment.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();


    private TabLayout mTabLayout;
    private ViewPager mVpType;
    private LinearLayout mIvSearch;
    private TextView mTvSourceName, mTvDesc;


    private String mUrl;
    private String mSourceType;

    private boolean mIsVisibleToUser;
    private boolean mIsViewCreated;
    private View mView;

    private Source mSource;
    private Box<Source> mSourceBox;
    private Box<Type> mTypeBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_type);

        // With no type the method returns before any view is looked up or any listener is set, so
        // only the bare layout shows.
        mSourceType = getIntent().getStringExtra("source_data");
        if (StringUtils.isEmpty(mSourceType)) {
            return;
        }

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tabLayout);
        mVpType = findViewById(R.id.vp_type);
        mIvSearch = findViewById(R.id.iv_search);
        mTvSourceName = findViewById(R.id.tv_source_name);
        mTvDesc = findViewById(R.id.tv_desc);

    }

    private void initData() {
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        // findFirst returns null when no row has this type, which ends loading with no tabs.
        mSource = mSourceBox.query(Source_.type.equal(mSourceType)).build().findFirst();
        if (mSource == null) {
            return;
        }

        BaseParse baseParse = ParseUtils.getParse(mSource);
        mTvSourceName.setText(mSource.getName());
        mTvDesc.setText(mSource.getDesc());
        String charSet = mSource.getCharSet();
        // A blank or whitespace-only charset name falls back to UTF-8; any other name goes to
        // Charset.forName, which throws for an unknown name.
        Charset charset = StringUtils.isTrimEmpty(charSet) ? StandardCharsets.UTF_8 : Charset.forName(charSet);
        List<TypeBean> typeList = baseParse.getTypeList();
        // A parser with a fixed category list skips the network request.
        if (!CollectionUtils.isEmpty(typeList)) {
            addFragment(typeList);
        } else {
            // The request sends the parser's User-Agent and decodes the body with the charset
            // chosen above.
            OkHttps.async(mSource.getTypeUrl())
                    .addHeader("User-Agent", baseParse.getUserAgent())
                    .bind(activity).tag("LOADING")
                    .charset(charset)
                    .setOnResponse(new OnCallback<HttpResult>() {
                        @Override
                        public void on(HttpResult result) {
                            try {
                                String resultStr = result.getBody().toString();
                                List<TypeBean> list = baseParse.parseTypeList(resultStr);
                                // An empty parse leaves the screen without tabs, and a parse
                                // failure is logged.
                                if (CollectionUtils.isEmpty(list)) return;
                                addFragment(list);
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }
                    }).get();
        }

    }

    private void addFragment(List<TypeBean> list) {
        for (TypeBean typeBean : list) {
            mTitles.add(typeBean.getName());
            // Each fragment is created with its category's URL and the source type.
            mFragments.add(SourceTypeFragment.newInstance(typeBean.getUrl(), mSourceType));
        }

        mVpType.setAdapter(new FragmentStatePagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // The offscreen limit equals the tab count, so pages stay alive once created; five
        // categories give a limit of five.
        mVpType.setOffscreenPageLimit(CollectionUtils.size(mTitles));
        // Tab labels come from getPageTitle, and so from mTitles.
        mTabLayout.setupWithViewPager(mVpType);
    }

    private void initListener() {
        // The search button opens the general search screen.
        mIvSearch.setOnClickListener(v -> {
            Intent intent = new Intent(activity, SearchActivity.class);
            startActivity(intent);
        });

    }

    public void back(View view) {
        finish();
    }
}
