/*
 * Shows one team's profile. onCreate reads the team id from the intent, binds an empty honours
 * list to its adapter and sends a GET whose reply comes back to successResponse under tag 1950.
 * That reply fills the text and kit-image views through initInfo, stores the name and summary that
 * the share popup uses later, and replaces the honours list in place. The disband POST, under tag
 * 1837, is sent only from the confirmation dialog behind the dismiss view, and initInfo shows that
 * view only to the logged-in owner. A successful disband returns RESULT_OK and closes the screen.
 */
package com.solletra.imatch.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.TeamGloryInfo;
import com.solletra.framworks.http.bean.TeamInfo;
import com.solletra.framworks.http.bean.TeamInfoBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.TeamGloryAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.dialog.SharePopWindow;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 球队资料
 */
public class TeamInfoActivity extends BaseActivity implements
        GsonRequestManager.GsonRequestInterface {

    private NoScrollListView mGloryView;
    private List<TeamGloryInfo> mData;
    private TeamGloryAdapter mAdapter;
    private GsonRequestManager mGsonManager;
    private LinearLayout mContent;
    private SimpleDraweeView mHostColor;
    private SimpleDraweeView mVisitorColor;
    private TextView mName;
    private TextView mAddress;
    private TextView mTime;
    private TextView mInfo;
    private TextView mDismiss;
    private Button mShare;
    private String mTeamName;
    /**
     * Starts as an empty string, so a share made before the info reply arrives still passes a text
     * body; mTeamName has no default and stays null until then.
     */
    private String mTeamSummary = "";
    private String mTeamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaminfo);
        initBar("球队资料");
        initView();
        mGsonManager = new GsonRequestManager(this);
        // This id is the GET argument, the share-link suffix and the disband parameter, so every
        // request from this screen targets the team named by the launching intent; it is null if
        // the extra is missing.
        mTeamId = getIntent().getStringExtra("teamId");
        // The adapter is built over this list, and successResponse only clears and refills it
        // without reassigning the field, so the adapter always sees the current honours.
        mData = new ArrayList<>();
        mAdapter = new TeamGloryAdapter(this, mData);
        mGloryView.setAdapter(mAdapter);
        getTeamInfo();
    }

    private void getTeamInfo() {
        List<String> param = new ArrayList<>();
        param.add(mTeamId);
        // The team id is the only positional argument; tag 1950 is what successResponse switches
        // on to route the parsed TeamInfoBean to initInfo.
        mGsonManager.get(Constants.Urls.GET_TEAM_INFO, param, null,
                1950, TeamInfoBean.class);

    }

    private void initView() {
        mGloryView = (NoScrollListView) findViewById(R.id.team_glory);
        mContent = (LinearLayout) findViewById(R.id.content);
        mShare = (Button) findViewById(R.id.btnShare);
        mShare.setVisibility(View.VISIBLE);
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onShareClick();
            }
        });
        mName = (TextView) findViewById(R.id.team_name);
        mAddress = (TextView) findViewById(R.id.team_address);
        mTime = (TextView) findViewById(R.id.team_time);
        mInfo = (TextView) findViewById(R.id.team_info);
        mHostColor = (SimpleDraweeView) findViewById(R.id.host_cloth);
        mVisitorColor = (SimpleDraweeView) findViewById(R.id.visitor_cloth);
        mDismiss = (TextView) findViewById(R.id.team_dismiss);
        mDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final ConfirmDialog dialog = new ConfirmDialog(
                        TeamInfoActivity.this, "您确定要解散该球队吗?");
                dialog.setOnOkClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The disband request carries the current user id, the stored
                        // csrfmiddlewaretoken and the team id; the dialog is dismissed before the
                        // request is sent.
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("uid", Tools.getUserId(TeamInfoActivity.this));
                        param.put("csrfmiddlewaretoken", Tools.getToken(TeamInfoActivity.this));
                        param.put("teamId", mTeamId);
                        mGsonManager.post(Constants.Urls.POST_DISBAND_TEAM, param,
                                1837, BaseBean.class);
                    }
                });
                dialog.show();
            }
        });
    }

    private void onShareClick() {
        // The share link is the team-info base URL with the id appended, and the title and text
        // come from the last loaded info. Before the reply arrives, the title is null and the text
        // is empty.
        String url = Constants.TEAMINFOURL + mTeamId;
        String title = mTeamName;
        String content = mTeamSummary;
        SharePopWindow sharePopWindow = new SharePopWindow(this, url, title,
                content, null);
        sharePopWindow.showAtLocation(mContent);
    }

    private void initInfo(TeamInfo info) {
        mTeamName = info.getTeamName();
        mName.setText(info.getTeamName());
        mAddress.setText(info.getAddress());
        mTime.setText(info.getConstructedDate());
        mInfo.setText(info.getTeamSummary());
        mTeamSummary = info.getTeamSummary();
        // Kit colours arrive as image paths; each is appended to the shared image base URL and
        // given to the drawee view as a URI.
        mHostColor.setImageURI(Uri.parse(Constants.IMGURL
                + info.getHostUniformColor()));
        mVisitorColor.setImageURI(Uri.parse(Constants.IMGURL
                + info.getVisitorUniformColor()));
        // Only the last entry of the owner array decides ownership: if it equals the logged-in
        // user id, the disband view is shown, otherwise it is hidden. A null or empty array leaves
        // the view's visibility as the layout set it.
        String[] orner = info.getTeamOwner();
        if (orner != null && orner.length > 0) {
            String ornerId = orner[orner.length - 1];
            if (Tools.isLogining(this) && ornerId.equals(Tools.getUserId(this))) {
                mDismiss.setVisibility(View.VISIBLE);
            } else {
                mDismiss.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
            case 1950:
                TeamInfoBean bean = (TeamInfoBean) parsedGSON;
                TeamInfo info = bean.getData();
                initInfo(info);
                // Clearing and then adding keeps the adapter's list reference, so a reply with 3
                // honours after an earlier one with 5 leaves exactly 3 rows.
                mData.clear();
                mData.addAll(info.getTeam_glory());
                mAdapter.notifyDataSetChanged();
                break;
            case 1837:
                // Disband success is judged by Tools.isReturnSuccess on the response body, not by
                // the success callback alone; RESULT_OK lets the caller react after this screen
                // finishes.
                if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                    Tools.toastShort(this, "操作成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Tools.toastShort(this, "操作失败");
                }
                break;
            }
        }
    }

    @Override
    public void errorResonse(String errormsg, int tag) {
        // Only a disband failure is reported to the user; a failed info load under tag 1950 shows
        // nothing and leaves the views unfilled.
        switch (tag) {
        case 1837:
            Tools.toastShort(this, "操作失败");
            break;
        }

    }

}
