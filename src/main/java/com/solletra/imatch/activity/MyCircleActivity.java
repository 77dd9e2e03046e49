/*
 * Shows a user's posts and replies in two tabs, both built from CircleListFragment and told apart
 * by setType. onCreate reads the "uid" extra before initFragment, because each fragment gets the
 * uid when it is created. It then binds the pager adapter and ties the tabs to the ViewPager. The
 * layout only needs the tabLayout and viewPager views.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solletra.imatch.R;
import com.solletra.imatch.fragment.CircleListFragment;

public class MyCircleActivity extends BaseActivity {

    private FragmentPagerAdapter mFragmentPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CircleListFragment mMyCommentFragment;
    private CircleListFragment mMyPublicFragment;
    /**
     * Tab 0 lists posts (TYPE_PUBLIC) and tab 1 lists replies (TYPE_COMMENT); getItem follows this
     * order.
     */
    private String[] titles = {"我的发帖", "我的回复"};
    private String mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_data_detail);
        initBar("球友圈");
        mUid = getIntent().getStringExtra("uid");
        initView();
        initFragment();
        initViewPagerAdapter();
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // A limit of 2 covers the single other page, so neither list is recreated while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initFragment() {
        if (mMyCommentFragment == null) {
            mMyCommentFragment = new CircleListFragment();
            mMyCommentFragment.setUid(mUid);
            mMyCommentFragment.setType(CircleListFragment.TYPE_COMMENT);
        }
        if (mMyPublicFragment == null) {
            mMyPublicFragment = new CircleListFragment();
            mMyPublicFragment.setType(CircleListFragment.TYPE_PUBLIC);
            mMyPublicFragment.setUid(mUid);
        }
    }

    private void initViewPagerAdapter() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 falls to the replies fragment, which is correct only
                // while getCount stays 2.
                return position == 0 ? mMyPublicFragment : mMyCommentFragment;
            }


            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }

}
