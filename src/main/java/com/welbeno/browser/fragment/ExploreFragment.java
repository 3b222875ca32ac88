/*
 * Builds the explore page's category tabs from a web page. The first stored Type record supplies
 * the page URL, its charset and the parse rules, and the downloaded HTML is turned into one
 * TypeFragment per category, shown in a ViewPager linked to the TabLayout. onCreateView starts the
 * load at once through initData. If no Type record exists yet, the view-created flag stays set, so
 * a later visibility hint can retry through lazyLoad. The search icon opens SearchActivity.
 */
package com.welbeno.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.SearchActivity;
import com.welbeno.browser.base.BaseFragment;
import com.welbeno.browser.database.Type;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.soup.Node;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;
import com.google.android.material.tabs.TabLayout;

import io.objectbox.Box;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "ExploreFragment====";

    private String mParam1;
    private String mParam2;
    private View mView;
    private TabLayout mTabLayout;
    private ViewPager mVpType;
    private String mUrl;
    private ImageView mIvSearch;
    /**
     * mTitles and mFragments are parallel: index n of mTitles is the tab label of page n in
     * mFragments, and both are refilled together on each response.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private Box<Type> mTypeBox;
    private boolean mIsViewCreated;//判断fragment中的view是否有加载
    private boolean mIsVisibleToUser;//判断用户是否可见

    public ExploreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExploreFragment.
     */
    public static ExploreFragment newInstance(String param1, String param2) {
        ExploreFragment fragment = new ExploreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_explore, container, false);
        mTabLayout = mView.findViewById(R.id.tabLayout);
        mVpType = mView.findViewById(R.id.vp_type);
        mIvSearch = mView.findViewById(R.id.iv_search);
        // Set before initData, which clears it again once a Type record is found.
        mIsViewCreated = true;
        initView();
        initData();
        initListener();
        return mView;
    }

    private void initView() {
    }

    private void initData() {
        mTypeBox = ObjectBox.get().boxFor(Type.class);
        final Type typeInfo = mTypeBox.query().build().findFirst();
        // With no Type stored, the flags are left untouched so lazyLoad can call initData again
        // when the page becomes visible.
        if (typeInfo == null) {
            return;
        }
        // Clearing both flags keeps a later visibility hint from sending a second request for the
        // same view.
        mIsViewCreated = false;
        mIsVisibleToUser = false;
        String charSet = typeInfo.getCharSet();
        Charset charset;
        if (StringUtils.isTrimEmpty(charSet)) {
            // 未指定字符集时默认使用UTF-8
            charset = StandardCharsets.UTF_8;
        } else {
            try {
                // Charset.forName throws IllegalCharsetNameException or
                // UnsupportedCharsetException, both subclasses of IllegalArgumentException, so
                // either one falls back to UTF-8.
                charset = Charset.forName(charSet);
            } catch (IllegalArgumentException e) {
                // 字符集名称无效或不支持时同样使用UTF-8
                charset = StandardCharsets.UTF_8;
            }
        }
        // The request is asynchronous, and the tabs are built only inside the response callback;
        // the body is decoded with the charset chosen above.
        OkHttps
                .async(typeInfo.getTypeUrl())//开启一个请求任务
                .bind(activity)//所属UI绑定（防止内存泄露）
                .charset(charset)
                .setOnResponse(new OnCallback<HttpResult>() {
                    @Override
                    public void on(HttpResult httpResult) {
                        try {
                            String html = httpResult.getBody().toString();
                            Node node = new Node(html);
                            List<Node> typeNodes = node.list(typeInfo.getParseTypeList());

                            // When nothing matches, the tabs already shown are kept as they are.
                            if (typeNodes.isEmpty()) {
                                return;
                            }
                            // i starts at the Type's parseTypeStart to skip leading matches, while
                            // fragmentIndex numbers the pages from 0. At most the first 20 matches
                            // are read: 25 matches with start 2 give indices 2 to 19, which is 18
                            // tabs.
                            int fragmentIndex = 0, size = typeNodes.size(), i = typeInfo.getParseTypeStart();
                            // A recreated view loads the tabs again, so the old ones are dropped.
                            mTitles.clear();
                            mFragments.clear();
                            for (; i < Math.min(size, 20); i++, fragmentIndex++) {
                                Node typeNode = typeNodes.get(i);
                                String typeName = typeNode.attr(typeInfo.getParseTypeName(), "alt");
                                String typeUrl = typeNode.href(typeInfo.getParseTypeUrl());
                                mTitles.add(typeName);
                                mFragments.add(TypeFragment.newInstance(typeUrl, fragmentIndex));
                            }

                            // A fresh adapter over the refilled lists; getItem returns the
                            // fragments built in the loop instead of creating new ones.
                            mVpType.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    return mFragments.get(position);
                                }

                                @Override
                                public int getCount() {
                                    return mFragments.size();
                                }

                                @Override
                                public void destroyItem(ViewGroup container, int position, Object object) {
                                    super.destroyItem(container, position, object);
                                }

                                @Override
                                public CharSequence getPageTitle(int position) {
                                    return mTitles.get(position);
                                }

                            });

                            // The limit equals the tab count, so the pager keeps every category
                            // page alive rather than releasing distant ones.
                            mVpType.setOffscreenPageLimit(CollectionUtils.size(mTitles));
                            // Linked after the adapter is set, so the TabLayout takes its labels
                            // from getPageTitle.
                            mTabLayout.setupWithViewPager(mVpType);
                        } catch (Exception e) {
                            // Any parsing or view error is only logged, at debug level under TAG.
                            LogUtils.dTag(TAG, e);
                        }
                    }
                })
                .get();
    }

    private void initListener() {
        mIvSearch.setOnClickListener(view -> {
            startActivity(new Intent(activity, SearchActivity.class));
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // onCreateView has already called initData, and a found Type clears both flags, so this
        // branch runs only for a view whose first load found no Type.
        if (mIsViewCreated && mIsVisibleToUser) {
            //布局文件加载完成、页面对用户可见情况下加载数据
            initData();
            //数据加载完毕,恢复标记,防止重复加载
            mIsViewCreated = false;
            mIsVisibleToUser = false;
        }
    }
}
