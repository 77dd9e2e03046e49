/*
 * Shows a team's statistics taken entirely from the string extras of the launching Intent, with no
 * network request. onCreate inflates the layout, binds the views and listeners in initView, then
 * getData reads the extras, fills the counters and passes the win, loss and draw counts to the pie
 * chart. getData also sets the team id and name, which the share button and the detail link read
 * only when clicked, so binding those listeners first does no harm.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.view.DataPieView;

/**
 * 球队数据页面
 */
public class TeamDataActivity extends BaseActivity {
	private LinearLayout mContent;
	private Button mShare;

	private TextView mMatchCount;
	private TextView mActivityCount;
	private TextView mDetail;
	private TextView mLeagueCount;
	private TextView mCupCount;
	private TextView mFreeCount;
	private TextView mUsualCount;

	private TextView mWin;
	private TextView mLose;
	private TextView mLevel;
	private TextView mYellow;
	private TextView mRed;
	private DataPieView mPie;
	private String mTeamId;
	private String mTeamName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_data);
		initBar("数据");
		initView();
		getData();
	}

	private void initView() {
		mContent = (LinearLayout) findViewById(R.id.content);
		mShare = (Button) findViewById(R.id.btnShare);
		// The share button is made visible on this page and opens the share popup anchored on
		// mContent.
		mShare.setVisibility(View.VISIBLE);
		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onShareClick();

			}
		});

		mMatchCount = (TextView) findViewById(R.id.match_count);
		mActivityCount = (TextView) findViewById(R.id.activity_count);
		mDetail = (TextView) findViewById(R.id.team_data_detail);

		mLeagueCount = (TextView) findViewById(R.id.league_count);
		mCupCount = (TextView) findViewById(R.id.cup_count);
		mFreeCount = (TextView) findViewById(R.id.free_count);
		mUsualCount = (TextView) findViewById(R.id.usual_count);

		mWin = (TextView) findViewById(R.id.win_count);
		mLose = (TextView) findViewById(R.id.lose_count);
		mLevel = (TextView) findViewById(R.id.level_count);

		mYellow = (TextView) findViewById(R.id.yellow_count);
		mRed = (TextView) findViewById(R.id.red_count);

		mPie = (DataPieView) findViewById(R.id.data_pie);

		mDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TeamDataActivity.this,
						TeamDataDetailActivity.class);
				// Only the team id is passed; the detail screen hands it to each of its tab
				// fragments.
				intent.putExtra("teamId", mTeamId);
				startActivity(intent);

			}
		});

	}

	private void onShareClick() {
		// The shared link is the share base constant with the team id appended, and the title is
		// the team name.
		String shareUrl = Constants.SHARETEAMDATA+mTeamId;
		String shareTitle = mTeamName;
		String des = "能力说明一切，想切磋的来战吧。";
		SharePopWindow sharePopWindow = new SharePopWindow(this, shareUrl,
				shareTitle, des, null);
		sharePopWindow.showAtLocation(mContent);

	}

	private void getData() {
		Intent intent = getIntent();
		mTeamId = intent.getStringExtra("teamId");
		mTeamName = intent.getStringExtra("teamName");
	    String total = intent.getStringExtra("all");
	    
		// These fields show the raw extras. Only win, lose, draw and all are normalized below,
		// because only they feed the arithmetic.
		mLeagueCount.setText(intent.getStringExtra("legue"));
		mCupCount.setText(intent.getStringExtra("cup"));
		mFreeCount.setText(intent.getStringExtra("free"));
		mUsualCount.setText(intent.getStringExtra("other"));
		
		
		 String win= intent.getStringExtra("win");
		 mWin.setText(win);
		 String lose = intent.getStringExtra("lose");
		 mLose.setText(lose);
		 String draw = intent.getStringExtra("draw");
		 mLevel.setText(draw);
		 mYellow.setText(intent.getStringExtra("yellow"));
		 mRed.setText(intent.getStringExtra("red"));
		 
		 // A missing or empty value, or the literal text "null", counts as 0 so the parse below
		 // succeeds. Any other text that is not an integer makes parseInt throw
		 // NumberFormatException.
		 if(TextUtils.isEmpty(win)||("null").equals(win)){
			 win = "0";
		 }
		 if(TextUtils.isEmpty(lose)||("null").equals(lose)){
			 lose = "0";
		 }
		 if(TextUtils.isEmpty(draw)||("null").equals(draw)){
			 draw = "0";
		 }
		 if(TextUtils.isEmpty(total)||("null").equals(total)){
			 total = "0";
		 }
		int  all= Integer.parseInt(total);
		
		 int w =Integer.parseInt(win);
		 int l =Integer.parseInt(lose);
		 int d = Integer.parseInt(draw);
		 // Matches played is the sum of wins, losses and draws.
		 int matchCount =  w+l+d;
		 mMatchCount.setText(String.valueOf(matchCount)); 
		 
		 // Activities are whatever is left of the overall total. For example, all 10 with win 3,
		 // loss 2 and draw 1 gives 6 matches and 4 activities.
		 int activityCount = all-w-l-d;
		 mActivityCount.setText(String.valueOf(activityCount));
		 
		 // invalidate forces a redraw so the chart shows the new counts.
		 mPie.setData(w, l, d);
		 mPie.invalidate();
		
	}

}
