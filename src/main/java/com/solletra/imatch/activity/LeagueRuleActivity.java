/*
 * Hosts the league rules screen. It reads the league id from the launching intent's extras and
 * sets up its own title bar, whose back arrow finishes the activity. It then places a
 * LeagueRuleFragment in frameLayout and hands it that id.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.fragment.LeagueRuleFragment;

public class LeagueRuleActivity extends BaseActivity {

    private LeagueRuleFragment leagueRuleFragment;

    // 联赛id和联赛名称
    private String mLeagueId;
    private String mLeagueName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_rule);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both values come from the launching intent's extras; only the id is passed on to the
        // fragment.
        mLeagueId = bundle.getString("leagueId");
        mLeagueName = bundle.getString("leagueName");
        initBar();

        /**
         * 加载赛事规则内容Fragment
         */
        // A fragment restored with the activity is reused. The league id is set either way before
        // the fragment starts.
        leagueRuleFragment = (LeagueRuleFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (leagueRuleFragment == null) {
            leagueRuleFragment = new LeagueRuleFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayout, leagueRuleFragment)
                    .commit();
        }
        leagueRuleFragment.setLeagueId(mLeagueId);
    }

    private void initBar() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stores the title view in the tvTitle field inherited from BaseActivity, since this class
        // declares none.
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("赛事规则");
    }

}
