/*
 * Hosts three child fragments (leagues, invitations, challenges) in a ViewPager whose tabs live in
 * a TabLayout owned by the parent activity. onCreateView builds or reuses the children, wires an
 * adapter over them, then binds the activity's TabLayout to the pager. The TabLayout is held in a
 * static field and released when the view is destroyed.
 */
package com.solletra.imatch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.fragment.subviews.LeagueFragment;

public class MatchFragmentNew extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private LeagueFragment mLeagueFragment;
    private InviteGameListFragment mInvitationFragment;
    private ChallengeListFragment mChallengeFragment;
    private String[] titles = {"赛事", "约球", "挑战"};

    /**
     * Static, so it is shared by all instances. It can be set by setTabLayout or in onCreateView,
     * and is nulled in onDestroyView.
     */
    private static TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mFragmentPagerAdapter;

    public static void setTabLayout(TabLayout tabLayout) {
        mTabLayout = tabLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_new, null);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        initFragment();
        initViewPagerAdapter();
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // Replaces any TabLayout passed in earlier through setTabLayout with the one from the
        // parent activity.
        mTabLayout = mFatherActivity.getTablayout();
        // With three pages, a limit of 3 keeps every page's view alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
        mTabLayout.setupWithViewPager(mViewPager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so it does not keep the destroyed view's TabLayout alive.
        mTabLayout = null;
    }

    private void initViewPagerAdapter() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives leagues, 1 gives invitations, and any other position gives
                // challenges. The same cached instances are returned each time.
                return position == 0 ? mLeagueFragment : (
                        position == 1 ? mInvitationFragment : mChallengeFragment
                );
            }

            @Override
            public int getCount() {
                // The page count follows the titles array, so it is 3.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }

    private void initFragment() {
        // Children are created only once, so a recreated view reuses the same fragment instances.
        if (mLeagueFragment == null) {
            mLeagueFragment = new LeagueFragment();
        }
        if (mInvitationFragment == null) {
            mInvitationFragment = new InviteGameListFragment();
        }
        if (mChallengeFragment == null) {
            mChallengeFragment = new ChallengeListFragment();
        }
    }


    /**
     * No requests are sent from this fragment, so both callbacks are empty.
     */
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {

    }

    @Override
    public void errorResonse(String retmeg, int tag) {

    }
}
