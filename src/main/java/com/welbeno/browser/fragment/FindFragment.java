/*
 * Shows a two-page pager under a tab strip, with CollectFragment and HistoryFragment as nested
 * pages, plus a search icon that opens SearchActivity. The page list and the title list are built
 * once per instance in initView. The adapter reads both lists by position, so they must stay the
 * same length and in the same order. When the host passes this fragment's visibility through
 * setUserVisibleHint, the flag is forwarded to every page's updateVisibility, which is what lets
 * HistoryFragment defer loading until it is shown.
 */
package com.welbeno.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CollectionUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.activity.SearchActivity;
import com.welbeno.browser.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View mView;

    private TabLayout mTabLayout;
    private ViewPager mVpFind;
    private ImageView mIvSearch;

    /**
     * Tab labels, indexed in step with mFragments: index 0 labels the CollectFragment page and
     * index 1 the HistoryFragment page.
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * Page instances kept for this fragment's lifetime, so the visibility forwarding below reaches
     * the same objects the pager shows.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    private boolean isParentFragmentVisible = false;

    public FindFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FindFragment.
     */
    public static FindFragment newInstance(String param1, String param2) {
        FindFragment fragment = new FindFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_find, container, false);
        initView();
        initListener();
        return mView;
    }

    private void initView() {
        mTabLayout = mView.findViewById(R.id.tabLayout);
        mVpFind = mView.findViewById(R.id.vp_find);
        mIvSearch = mView.findViewById(R.id.iv_search);

        // The pages are made once per instance: a recreated view shows the same two pages again.
        if (mFragments.isEmpty()) {
            mTitles.add("收藏");
            mTitles.add("历史");

            mFragments.add(new CollectFragment());
            mFragments.add(new HistoryFragment());
        }

        // The child manager nests the pages under this fragment, so they follow its view.
        mVpFind.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Hands back the retained instance rather than a fresh one, so the object in
                // mFragments is the one on screen.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from the list, so adding a page means adding both a
                // fragment and a title at the same index.
                return mFragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager takes each tab's text from here, so the labels come straight
                // from mTitles.
                return mTitles.get(position);
            }
        });
        // Links tab taps and pager swipes both ways and builds one tab per page from the adapter.
        mTabLayout.setupWithViewPager(mVpFind);

    }

    private void initListener() {

        mIvSearch.setOnClickListener(v -> {
            startActivity(new Intent(activity, SearchActivity.class));
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isParentFragmentVisible = isVisibleToUser;
        // This can run before initView has filled the list; with an empty list nothing is
        // forwarded.
        if (!CollectionUtils.isEmpty(mFragments)) {
            for (BaseFragment fragment : mFragments) {
                fragment.updateVisibility(isVisibleToUser);
            }
        }
    }
}
