/*
 * Lets an organizer review the players of both teams in a match and then start it. onCreate reads
 * the match id and two TeamForMatchPlan parcelables, then builds the bar, the header views and a
 * two-page pager, in that order. Each page is a CheckPlayerFragment set up with the match id and
 * one team id. Tapping a team header or swiping keeps the highlighted header in step with the
 * visible page. The bar's button posts the start-match request, and successResponse closes the
 * screen once the server accepts it.
 */
package com.solletra.imatch.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.TeamForMatchPlan;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.CheckPlayerFragment;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.Map;

public class SponsorCheckPlayerActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private String mMatchId;
    /**
     * The launching intent must supply "homeTeam" and "visitTeam", because initViews and
     * initViewPager call methods on both without null checks.
     */
    private TeamForMatchPlan mHomeTeam, mVisitTeam;
    private ViewPager viewPager;
    private SimpleDraweeView ivHostClothIcon, ivHostIcon, ivVisiteClothIcon, ivVisitIcon;
    private TextView tvHostName, tvVisitName;
    private Button btnSelectFinish;
    private RelativeLayout rlHomeTeam, rlVisitTeam;
    private FragmentPagerAdapter mAdapter;
    private CheckPlayerFragment checkHomePlayerFragment, checkVisitPlayerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_check_player);
        Bundle bundle = getIntent().getExtras();
        mMatchId = bundle.getString("matchId");
        mHomeTeam = bundle.getParcelable("homeTeam");
        mVisitTeam = bundle.getParcelable("visitTeam");
        initBar("审核上场球员");
        // initViews must run before initViewPager, since it assigns viewPager and the header
        // layouts that initViewPager and its page listener use.
        initViews();
        initViewPager();
    }

    /**
     * Overrides the base bar to show a start-match button, which sits 13 dp from the right edge
     * after conversion to pixels by Tools.dip2px.
     */
    @Override
    public void initBar(String title) {
        super.initBar(title);
        btnSelectFinish = (Button) findViewById(R.id.btnSelectFinish);
        btnSelectFinish.setText("开始比赛");
        // The cast requires the button's parent to be a RelativeLayout; the existing params object
        // is changed in place rather than replaced.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSelectFinish.getLayoutParams();
        layoutParams.setMargins(0, 0, Tools.dip2px(this, 13), 0);
        btnSelectFinish.setVisibility(View.VISIBLE);
        btnSelectFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpStartMatch();
            }
        });
    }

    /**
     * Sends the match id and the CSRF token from Tools.getToken under tag 1100, which
     * successResponse switches on. A new manager is built on each click, so repeated taps send
     * repeated requests.
     */
    private void httpStartMatch() {
        GsonRequestManager gsonRequestManager = new GsonRequestManager(this);
        Map<String,String > mapParams = new HashMap<>();
        mapParams.put("matchId", mMatchId);
        mapParams.put("csrfmiddlewaretoken", Tools.getToken(this));
        gsonRequestManager.post(Constants.Urls.sponsorStartMatch, mapParams, 1100, BaseBean.class);
    }

    private void initViewPager() {
        checkHomePlayerFragment = new CheckPlayerFragment();
        // Each fragment gets its match and team ids before it is handed to the adapter.
        checkHomePlayerFragment.setParams(mMatchId, mHomeTeam.getTeamId());
        checkVisitPlayerFragment = new CheckPlayerFragment();
        checkVisitPlayerFragment.setParams(mMatchId, mVisitTeam.getTeamId());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the two prebuilt fragments instead of creating new ones. Position 0 is
                // the home team and any other position is the visiting team, matching the count of
                // 2.
                return position == 0 ? checkHomePlayerFragment : checkVisitPlayerFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the home header and clears the visiting one, and page 1 does
                // the reverse, so swiping keeps the headers in step with the pages.
                if (position == 0) {
                    rlHomeTeam.setBackgroundResource(R.drawable.match_header_half_back);
                    rlVisitTeam.setBackgroundResource(R.color.transparent);
                } else {
                    rlHomeTeam.setBackgroundResource(R.color.transparent);
                    rlVisitTeam.setBackgroundResource(R.drawable.match_header_half_back);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews() {
        ivHostClothIcon = (SimpleDraweeView) findViewById(R.id.ivHostClothIcon);
        ivHostIcon = (SimpleDraweeView) findViewById(R.id.ivHostIcon);
        ivVisiteClothIcon = (SimpleDraweeView) findViewById(R.id.ivVisiteClothIcon);
        ivVisitIcon = (SimpleDraweeView) findViewById(R.id.ivVisitIcon);
        tvHostName = (TextView) findViewById(R.id.tvHostName);
        tvVisitName = (TextView) findViewById(R.id.tvVisitName);
        // Each image URI is Constants.IMGURL with the team's icon path appended.
        ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL + mHomeTeam.getUniformIcon()));
        ivHostIcon.setImageURI(Uri.parse(Constants.IMGURL + mHomeTeam.getTeamIcon()));
        tvHostName.setText(mHomeTeam.getTeamName());
        ivVisiteClothIcon.setImageURI(Uri.parse(Constants.IMGURL + mVisitTeam.getUniformIcon()));
        ivVisitIcon.setImageURI(Uri.parse(Constants.IMGURL + mVisitTeam.getTeamIcon()));
        tvVisitName.setText(mVisitTeam.getTeamName());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        rlHomeTeam = (RelativeLayout) findViewById(R.id.rlHomeTeam);
        rlVisitTeam = (RelativeLayout) findViewById(R.id.rlVisitTeam);
        rlHomeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the header at once and switches the pager. setCurrentItem also fires
                // onPageSelected when the page actually changes, which applies the same
                // backgrounds again.
                rlHomeTeam.setBackgroundResource(R.drawable.match_header_half_back);
                rlVisitTeam.setBackgroundResource(R.color.transparent);
                viewPager.setCurrentItem(0);
            }
        });
        rlVisitTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlHomeTeam.setBackgroundResource(R.color.transparent);
                rlVisitTeam.setBackgroundResource(R.drawable.match_header_half_back);
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // Only tag 1100 is handled. On success the screen closes; otherwise the server's retMsg is
        // shown and the screen stays open, so the button can be tapped again.
        switch (tag) {
            case 1100:
                BaseBean baseBean = (BaseBean) parsedGSON;
                if (Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(this, "审核球员完毕，比赛开始");
                    finish();
                } else {
                    Tools.toast(this, baseBean.getRetMsg());
                }
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every transport or server failure gets the same toast, and the screen stays open.
        Tools.toast(this, "网络或服务器错误");
    }
}
