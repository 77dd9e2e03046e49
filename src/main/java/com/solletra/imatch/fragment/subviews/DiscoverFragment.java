/*
 * Builds a discover screen with a tab strip over five news pages and four shortcut rows that open
 * other activities. The five page fragments are created on each view build and returned by
 * position from a FragmentPagerAdapter on the child fragment manager. Tab titles come from the
 * titles array using the same index. initView must run first because it looks up the ViewPager and
 * TabLayout that the pager and tab setup use. One shortcut checks for a login first and otherwise
 * opens the login screen for a result.
 */
package com.solletra.imatch.fragment.subviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solletra.imatch.R;
import com.solletra.imatch.activity.CircleActivity;
import com.solletra.imatch.activity.FindPlayerActivity;
import com.solletra.imatch.activity.FindTeamActivity;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.activity.YouzanActivity;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.fragment.ImageNewsFragment;
import com.solletra.imatch.fragment.SchoolFragment;
import com.solletra.imatch.fragment.StoryFragment;
import com.solletra.imatch.fragment.VideoNewsFragment;
import com.solletra.imatch.util.Tools;

public class DiscoverFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LeagueNewsFragment hotNewsFragment;
    private ImageNewsFragment imageNewsFragment;
    private SchoolFragment schoolNewsFragment;
    private VideoNewsFragment videoNewsFragment;
    private StoryFragment storyNewsFragment;
    private FragmentPagerAdapter mPagerAdapter;

    /**
     * Indexed by pager position, so the order must match getItem; entry 1 is the title of the
     * video page. It needs at least getCount entries, or getPageTitle fails for the last tabs.
     */
    private String[] titles = new String[]{"头条", "视频", "图集", "学堂", "故事"};

    private RelativeLayout rlFindPlayers, rlFindTeams, rlFriendCircle, rlYouzan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.discover_fragment_layout, null);
        // The order matters: the tabs read the pager's adapter, so the pager must be set up before
        // the tabs.
        initView();
        initViewPager();
        initTabLayout();
        return mView;
    }

    private void initTabLayout() {
        // Both calls need the pager to already have the adapter set in initViewPager.
        // setupWithViewPager then keeps the selected tab and the shown page in step in both
        // directions.
        tabLayout.setTabsFromPagerAdapter(viewPager.getAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViewPager() {
        hotNewsFragment = new LeagueNewsFragment();
        hotNewsFragment.setType(0);
        videoNewsFragment = new VideoNewsFragment();
        imageNewsFragment = new ImageNewsFragment();
        schoolNewsFragment = new SchoolFragment();
        storyNewsFragment = new StoryFragment();
        // The child fragment manager makes the pages nested fragments of this one, so they follow
        // its lifecycle.
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 3 are matched one by one, and any other position falls through to
                // the story page; with a count of 5, only position 4 does.
                return position == 0 ? hotNewsFragment
                        : position == 1 ? videoNewsFragment
                        : position == 2 ? imageNewsFragment
                        : position == 3 ? schoolNewsFragment
                        : storyNewsFragment;
            }

            @Override
            public int getCount() {
                // Must agree with the titles array and with the positions handled in getItem.
                return 5;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) mView.findViewById(R.id.viewPager);

        rlFindPlayers = (RelativeLayout) mView.findViewById(R.id.rlFindPlayers);
        rlFindTeams = (RelativeLayout) mView.findViewById(R.id.rlFindTeams);
        rlFriendCircle = (RelativeLayout) mView.findViewById(R.id.rlFriendCircle);
        rlYouzan = (RelativeLayout) mView.findViewById(R.id.rlYouzan);

        rlFindTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(parentActivity, FindTeamActivity.class);
                startActivity(intent);
            }
        });

        rlFindPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(parentActivity, FindPlayerActivity.class);
                startActivity(intent);
            }
        });

        rlFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, CircleActivity.class);
                startActivity(intent);
            }
        });
        rlYouzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users open the activity directly. Others get LoginActivity under
                // request code 39 and a toast.
                if (Tools.isLogining(parentActivity)) {
                    Intent intent = new Intent(parentActivity, YouzanActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(parentActivity, LoginActivity.class);
                    // Starting the activity from the fragment, rather than from parentActivity,
                    // sends the result back to this fragment.
                    startActivityForResult(intent, 39);
                    Tools.toast(parentActivity, "您还没有登录，请先登录");
                }
            }
        });

    }
}
