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
     * This declaration hides the inherited tvTitle that LeagueRuleActivity uses. The view is
     * assigned only to this class's own field.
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
        // With no extras, the activity shows a toast and stops. No fragment is added and the back
        // button gets no listener.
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
        leagueScheduleFragment = (LeagueScheduleFragmentSubFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (leagueScheduleFragment != null) {
            leagueScheduleFragment.setLeagueId(mLeagueId);
        } else {
            leagueScheduleFragment = new LeagueScheduleFragmentSubFragment();
            // The id is set before commit, so the fragment has it when it is attached.
            leagueScheduleFragment.setLeagueId(mLeagueId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer, leagueScheduleFragment)
                    .commit();
        }
    }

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
