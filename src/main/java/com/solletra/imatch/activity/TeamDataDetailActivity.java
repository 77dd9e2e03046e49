/*
 * Hosts three tab pages of detailed team data: attendance, ability, and red and yellow cards. Each
 * page is a fragment given the team id from the Intent. onCreate must read the team id before
 * initFragment, because each fragment receives it only once, when it is created. The adapter must
 * also be set before the tab layout is linked, so the tabs can take their titles from it.
 */
package com.solletra.imatch.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solletra.imatch.R;
import com.solletra.imatch.fragment.TeamAbilityFragment;
import com.solletra.imatch.fragment.TeamAttendanceFragment;
import com.solletra.imatch.fragment.subviews.TeamFoulFragment;

/**
 *球队数据详情页面 
 */
public class TeamDataDetailActivity extends BaseActivity {
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * getCount is driven by the number of titles, and their order must match the positions in
	 * getItem.
	 */
	private String[] titles = {"考勤","能力","红黄牌"};
	private String mTeamId;
	private TeamAttendanceFragment mAttendanceFragment;
	private TeamAbilityFragment mAbilityFragment;
	private TeamFoulFragment mTeamFoulFragment;
	
	private FragmentPagerAdapter mFragmentPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_data_detail);
		initBar("详细数据");
	
		initView();
		mTeamId = getIntent().getStringExtra("teamId");
		
		initFragment();
		initViewPagerAdapter();
		mViewPager.setAdapter(mFragmentPagerAdapter);
		// A limit of 3 keeps all three pages alive while swiping instead of recreating them.
		mViewPager.setOffscreenPageLimit(3);

		mTabLayout.setTabsFromPagerAdapter(mViewPager.getAdapter());
		// Builds the tabs from the adapter's page titles and keeps tab selection and page swipes
		// in step.
		mTabLayout.setupWithViewPager(mViewPager);

	}

	private void initView() {
		mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
	

	}
	
	
	private void initFragment(){
		// Each fragment is created once and reused; the null checks stop a repeat call from
		// replacing it.
		if(mAttendanceFragment==null){
			mAttendanceFragment = new TeamAttendanceFragment();
			mAttendanceFragment.setTeamId(mTeamId);
		}
		
		if(mAbilityFragment==null){
			mAbilityFragment = new TeamAbilityFragment();
			mAbilityFragment.setTeamId(mTeamId);
		}
		
		if(mTeamFoulFragment ==null){
			mTeamFoulFragment = new TeamFoulFragment();
			mTeamFoulFragment.setTeamId(mTeamId);
		}
	}

	private void initViewPagerAdapter() {
		mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				if(0 ==position){
					fragment = mAttendanceFragment;
				}else if(1 == position ){
					fragment = mAbilityFragment;
				}else{
					fragment = mTeamFoulFragment;
				}
				return fragment;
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
