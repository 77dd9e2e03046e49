/*
 * Hosts the league schedule screen. It reads the league id from the intent extras and sets a title
 * bar whose back arrow finishes the activity. It then shows LeagueScheduleFragmentSubFragment in
 * flContainer with that id.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.fragment.subviews.LeagueScheduleFragmentSubFragment;
import com.solletra.imatch.util.Tools;

public class LeagueScheduleActivity extends BaseActivity {
    private LeagueScheduleFragmentSubFragment leagueScheduleFragment;
    /**
     * Title view of this layout, looked up once in initBar.
     */
    private TextView tvTitle;

    private String mLeagueId;
    private String mLeagueName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_schedule);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, a toast is shown and setup stops, leaving the layout with no fragment,
        // no title text and no back handler.
        if (bundle == null) {
            Tools.toast(this, "获取数据异常");
            return;
        }

        mLeagueId = bundle.getString("leagueId");
        mLeagueName = bundle.getString("leagueName");
        initBar();

        /**
         * 加载赛程Fragment
         */
        // A fragment restored with the activity is reused. The id is set either way before the
        // pending commit attaches the fragment.
        leagueScheduleFragment = (LeagueScheduleFragmentSubFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (leagueScheduleFragment == null) {
            leagueScheduleFragment = new LeagueScheduleFragmentSubFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer, leagueScheduleFragment)
                    .commit();
        }
        leagueScheduleFragment.setLeagueId(mLeagueId);
    }

    /**
     * Must run after setContentView, because it looks up ivBack and tvTitle in that layout.
     */
    private void initBar() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("赛程");
    }
}
