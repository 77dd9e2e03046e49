/*
 * Shows three swipeable tabs for one player: followed players, followed teams and fans. All three
 * list fragments get the intent's "playerId". onCreate reads that id before initFragment, because
 * each fragment receives it only when it is created. It then builds the pager adapter from those
 * fragments and links the TabLayout to the ViewPager.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solletra.imatch.R;
import com.solletra.imatch.fragment.FansListFragment;
import com.solletra.imatch.fragment.PlayerListFragment;
import com.solletra.imatch.fragment.TeamListFragment;

public class MyAttentionActivity extends BaseActivity {

    private FragmentPagerAdapter mFragmentPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String mPlayerId;
    private TeamListFragment mTeamListFragment;
    private PlayerListFragment mPlayerListFragment;
    private FansListFragment mFansListFragment;
    /**
     * Tab order; getItem must return fragments in this same order, and getCount uses this array's
     * length.
     */
    private String[] titles = {"关注球员", "关注球队", "粉丝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_data_detail);
        initBar("关注和粉丝");
        initView();
        mPlayerId = getIntent().getStringExtra("playerId");
        initFragment();
        initViewPagerAdapter();
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // With three pages, a limit of 3 keeps both other pages alive, so swiping does not rebuild
        // any list.
        mViewPager.setOffscreenPageLimit(3);
        // Tabs are filled from the adapter's page titles, and then setupWithViewPager keeps tab
        // selection and page position in step.
        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    /**
     * The null checks create each fragment once per activity instance, each bound to the same
     * player id.
     */
    private void initFragment() {
        if (mTeamListFragment==null) {
            mTeamListFragment = new TeamListFragment();
            mTeamListFragment.setmPlayerId(mPlayerId);
        }
        if (mPlayerListFragment==null) {
            mPlayerListFragment = new PlayerListFragment();
            mPlayerListFragment.setmPlayerId(mPlayerId);
        }
        if (mFansListFragment==null) {
            mFansListFragment = new FansListFragment();
            mFansListFragment.setmPlayerId(mPlayerId);
        }
    }

    private void initViewPagerAdapter(){
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the followed players, 1 the followed teams, and anything else the
                // fans, which matches the titles array.
                return position == 0 ? mPlayerListFragment : (position == 1 ? mTeamListFragment : mFansListFragment);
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
