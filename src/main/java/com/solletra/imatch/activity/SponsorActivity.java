/*
 * Shows the organizer menu for one league, titled with the league name, and sends each menu row to
 * another screen. The league id and name come from the "id" and "name" intent extras. Four rows
 * start activities that receive that id as "leagueId". The schedule and rules rows share one
 * listener that only shows a tip dialog sending the user to the website.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.dialog.TipsDialog;

public class SponsorActivity extends BaseActivity {
    /**
     * Both are read from the launching intent. If an extra is missing the value is null, so the
     * title shows empty and the next screens receive a null leagueId.
     */
    private String mLeagueId, mLeagueName;
    private RelativeLayout rlCheckTeams, rlCheckPlayers, rlInviteTeams, rlDoSchedule, rlWriteRule, rlRecordScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);
        mLeagueId = getIntent().getStringExtra("id");
        mLeagueName = getIntent().getStringExtra("name");
        // Runs after the extras are read because initBar sets the title from mLeagueName.
        initBar();
        initViews();
    }

    private void initViews() {
        rlCheckTeams = (RelativeLayout) findViewById(R.id.rlCheckTeams);
        rlCheckPlayers = (RelativeLayout) findViewById(R.id.rlCheckPlayers);
        rlInviteTeams = (RelativeLayout) findViewById(R.id.rlInviteTeams);//邀请球队
        rlDoSchedule = (RelativeLayout) findViewById(R.id.rlDoSchedule);//电脑排赛程，提示网页登录
        rlWriteRule = (RelativeLayout) findViewById(R.id.rlWriteRule);//电脑填规则，提示网页登录
        rlRecordScore = (RelativeLayout) findViewById(R.id.rlRecordScore);//录入总比分
        // Both computer-only rows share onPcFunctionsClick, so they show the same tip.
        rlDoSchedule.setOnClickListener(onPcFunctionsClick);
        rlWriteRule.setOnClickListener(onPcFunctionsClick);
        rlRecordScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four navigating rows forwards mLeagueId under the key "leagueId".
                Intent intent = new Intent(SponsorActivity.this, LeagueMatchListActivity.class);//录入比分列表
                intent.putExtra("leagueId", mLeagueId);
                startActivity(intent);
            }
        });

        rlCheckTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SponsorActivity.this, CheckTeamsActivity.class);//报名球队审核
                intent.putExtra("leagueId", mLeagueId);
                startActivity(intent);
            }
        });
        rlCheckPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SponsorActivity.this, CheckPlayerMatchesActivity.class);//上场球员审核
                intent.putExtra("leagueId", mLeagueId);
                startActivity(intent);

            }
        });
        rlInviteTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SponsorActivity.this, FindTeamActivity.class);//邀请别的球队来参赛
                intent.putExtra("leagueId", mLeagueId);
                startActivity(intent);
            }
        });
    }

    /**
     * This field initializer runs while the object is constructed, before onCreate, so the
     * listener already exists when initViews attaches it.
     */
    private View.OnClickListener onPcFunctionsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog only gives information; nothing else happens on this click.
            TipsDialog tipsDialog = new TipsDialog(SponsorActivity.this, "请使用电脑登录网站\nhttp://www.league-portal.example/loginindex\n完成该功能");
            tipsDialog.show();
        }
    };

    /**
     * A private, no-argument variant that assigns ivBack and tvTitle itself, makes back call
     * finish, and uses the league name instead of a fixed title.
     */
    private void initBar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(mLeagueName);
    }
}
