/*
 * Screen for entering a league match result: it shows both teams, lists the match's goals, red
 * cards, yellow cards and joke entries for each team, and lets the user pick and submit a final
 * score. Events are fetched by getData and redrawn from scratch in successResponse. Adding or
 * editing an event happens in InputScoreActivity or InputFoulActivity, and a RESULT_OK from either
 * one triggers another getData. Deletes and the final score are POSTs whose replies also reach
 * successResponse, told apart by the tags 1926, 1927 and 1937. The chosen score is kept in
 * mLeftScore and mRightScore, which only the picker popup sets and only postResult reads.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MatchEvent;
import com.solletra.framworks.http.bean.MatchEventBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.SelectorListAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to GsonRequestManager as the callback interface, so the replies handled below are
 * switched on the integer tag each request was sent with.
 */
public class LeagueResultInputActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{

    /**
     * Row kinds passed from the row builders through addClickOnView to showOperateWindow. These
     * are local codes and differ from the server's event type numbers read in initResult (0 goal,
     * 1 red, 2 yellow, 4 joke).
     */
    private int TYPE_SCORE = 1;
    private int TYPE_YELLOW = 2;
    private int TYPE_RED = 3;
    private int TYPE_JOKE = 4;

    /**
     * Built lazily on the first showResultWindow call and reused afterwards.
     */
    private PopupWindow mResultWindow;
    /**
     * -1 means the picker has not been confirmed, and postResult then sends nothing. After
     * confirmation each field holds the selected row index, which equals the goal count because
     * the rows are "0" to "99".
     */
    private int mLeftScore = -1;
    private int mRightScore = -1;
    /**
     * Strings "0" to "99", created on first use by getResultList and shared by both picker
     * columns.
     */
    private List<String> mResultList;

    /**
     * Read from the launching intent. Used to sort server events into the host or visitor side and
     * sent as teamId to the entry screens.
     */
    private String mHostTeamId;
    private String mVisitorTeamId;
    /**
     * One manager carries every request on this screen: the event load, deletes and the score
     * post.
     */
    private GsonRequestManager mGson;
    private String mMatchId;

    private SimpleDraweeView mHostCloth;
    private SimpleDraweeView mVisitorCloth;
    private SimpleDraweeView mHostIcon;
    private SimpleDraweeView mVisitorIcon;
    private TextView mHostName;
    private TextView mVisitorName;
    private RelativeLayout mHostAddScore;
    private RelativeLayout mHostAddYellow;
    private RelativeLayout mHostAddRed;
    private RelativeLayout mHostAddJoke;
    private RelativeLayout mVisitorAddScore;
    private RelativeLayout mVisitorAddYellow;
    private RelativeLayout mVisitorAddRed;
    private RelativeLayout mVisitorAddJoke;
    /**
     * Columns of event rows, one per team and kind. Every 1927 reply empties all eight and refills
     * them.
     */
    private LinearLayout mHostScoreLayout;
    private LinearLayout mHostYellowLayout;
    private LinearLayout mHostRedLayout;
    private LinearLayout mHostJokeLayout;
    private LinearLayout mVisitorScoreLayout;
    private LinearLayout mVisitorYellowLayout;
    private LinearLayout mVisitorRedLayout;
    private LinearLayout mVisitorJokeLayout;
    /**
     * Both labels always receive the same text, first from the intent and then from the picker.
     */
    private TextView mMatchResult;
    private TextView mMatchResult2;
    private RelativeLayout mResultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_result_input);
        // The ids are read first because getData at the end of onCreate sends mMatchId straight
        // away, and the click handlers read all three fields.
        mHostTeamId = getIntent().getStringExtra("hostTeamId");
        mVisitorTeamId = getIntent().getStringExtra("visitorTeamId");
        mMatchId = getIntent().getStringExtra("matchId");
        this.setTitle("录入比分");
        mGson = new GsonRequestManager(this);
        initBackBtn();
        // initView must run before initData, because initData writes into the views that initView
        // looks up. getData runs last, and its reply fills the row columns.
        initView();
        initData();
        getData();
    }

    private void initView() {
        // The finish button submits the picked score through postResult, or just closes the screen
        // if no score was picked.
        Button mFinishBtn = (Button) findViewById(R.id.btnSelectFinish);
        mFinishBtn.setText("完成");
        mFinishBtn.setVisibility(View.VISIBLE);
        mFinishBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                postResult();
            }
        });
        mHostCloth = (SimpleDraweeView) findViewById(R.id.host_cloth);
        mVisitorCloth = (SimpleDraweeView) findViewById(R.id.visitor_cloth);
        mHostIcon = (SimpleDraweeView) findViewById(R.id.host_icon);
        mVisitorIcon = (SimpleDraweeView) findViewById(R.id.visitor_icon);
        mHostName = (TextView) findViewById(R.id.host_name);
        mVisitorName = (TextView) findViewById(R.id.visitor_name);
        mHostAddScore = (RelativeLayout) findViewById(R.id.add_score);
        mHostAddYellow = (RelativeLayout) findViewById(R.id.add_yellow);
        mHostAddRed = (RelativeLayout) findViewById(R.id.add_red);
        mHostAddJoke = (RelativeLayout) findViewById(R.id.add_joke);
        mVisitorAddScore = (RelativeLayout) findViewById(R.id.visitor_add_score);
        mVisitorAddYellow = (RelativeLayout) findViewById(R.id.visitor_add_yellow);
        mVisitorAddRed = (RelativeLayout) findViewById(R.id.visitor_add_red);
        mVisitorAddJoke = (RelativeLayout) findViewById(R.id.visitor_add_joke);
        mHostScoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        mHostYellowLayout = (LinearLayout) findViewById(R.id.yellow_layout);
        mHostRedLayout = (LinearLayout) findViewById(R.id.red_layout);
        mHostJokeLayout = (LinearLayout) findViewById(R.id.joke_layout);
        mVisitorScoreLayout = (LinearLayout) findViewById(R.id.visitor_score_layout);
        mVisitorYellowLayout = (LinearLayout) findViewById(R.id.visitor_yellow_layout);
        mVisitorRedLayout = (LinearLayout) findViewById(R.id.visitor_red_layout);
        mVisitorJokeLayout = (LinearLayout) findViewById(R.id.visitor_joke_layout);
        mMatchResult = (TextView) findViewById(R.id.match_result);
        mMatchResult2 = (TextView) findViewById(R.id.match_result2);
        mResultLayout = (RelativeLayout) findViewById(R.id.input_result_layout);
        // Tapping the score area opens the two-column score picker.
        mResultLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showResultWindow();
            }
        });
        // Each add button starts an entry screen for its team. The request code depends only on
        // the kind (32 goal, 31 red, 33 yellow, 45 joke), so host and visitor replies share one
        // branch in onActivityResult and differ only in the teamId extra.
        mHostAddScore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputScoreActivity.class);
                intent.putExtra("teamId", mHostTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 32);
            }
        });
        // Red, yellow and joke entries all use InputFoulActivity; the type extra tells it which
        // kind to record.
        mHostAddRed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                intent.putExtra("type", InputFoulActivity.TYPE_RED);
                intent.putExtra("teamId", mHostTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 31);
            }
        });
        mHostAddYellow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                intent.putExtra("type", InputFoulActivity.TYPE_YELLOW);
                intent.putExtra("teamId", mHostTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 33);
            }
        });
        mHostAddJoke.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                intent.putExtra("type", InputFoulActivity.TYPE_JOKE);
                intent.putExtra("teamId", mHostTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 45);
            }
        });
        // The visitor buttons mirror the host ones and use the same codes, with mVisitorTeamId as
        // teamId.
        mVisitorAddJoke.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                intent.putExtra("type", InputFoulActivity.TYPE_JOKE);
                intent.putExtra("teamId", mVisitorTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 45);
            }
        });
        mVisitorAddScore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputScoreActivity.class);
                intent.putExtra("teamId", mVisitorTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 32);
            }
        });
        mVisitorAddRed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                intent.putExtra("type", InputFoulActivity.TYPE_RED);
                intent.putExtra("teamId", mVisitorTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 31);
            }
        });
        mVisitorAddYellow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                intent.putExtra("type", InputFoulActivity.TYPE_YELLOW);
                intent.putExtra("teamId", mVisitorTeamId);
                intent.putExtra("matchId", mMatchId);
                startActivityForResult(intent, 33);
            }
        });
    }

    /**
     * Fetches every event of the match, with mMatchId appended as a URL suffix. The reply comes
     * back under tag 1927, where all rows are cleared before rebuilding, so calling this again
     * never duplicates rows.
     */
    private void getData() {
        List<String> urlSuffixs = new ArrayList<String>();
        urlSuffixs.add(mMatchId);
        mGson.get(Constants.Urls.GET_MATCH_INFO, urlSuffixs, null, 1927, MatchEventBean.class);
    }

    /**
     * Turns each server event into one row, chosen by type code and team: 0 gives a goal, 1 a red
     * card, 2 a yellow card and 4 a joke entry. Any other code, 3 included, is skipped. Rows are
     * appended in list order, so the server's order is the display order. A null list adds
     * nothing.
     */
    private void initResult(List<MatchEvent> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                MatchEvent ev = data.get(i);
                if (ev.getType() == 0) {
                    // Without an assist person both values stay empty, so the goal row shows a
                    // blank assist and an edit passes an empty assistId.
                    String assistName = "";
                    String assistId = "";
                    if (ev.getAssist_person() != null) {
                        assistName = ev.getAssist_person().getPlayerName();
                        assistId = ev.getAssist_person().getPlayerId();
                    }
                    // Only an exact match with the host id counts as host. Every other team id,
                    // including null, goes to the visitor side.
                    if (mHostTeamId.equals(ev.getTeamId())) {// 主队得分
                        // The minute is shown as text, for example 57 becomes "57". The same text
                        // is read back from the row and sent as time when the event is edited.
                        addHostScoreLayout(ev.getPlayerName(), assistName, String.valueOf(ev.getMinute()),
                                ev.getMatchInfoId(), ev.getPlayerId(), assistId);
                    } else {
                        addVisitorScoreLayout(ev.getPlayerName(), assistName, String.valueOf(ev.getMinute()),
                                ev.getMatchInfoId(), ev.getPlayerId(), assistId);
                    }
                } else if (ev.getType() == 1) {
                    if (mHostTeamId.equals(ev.getTeamId())) {
                        addHostRedLayout(ev.getPlayerName(), String.valueOf(ev.getMinute()), ev.getMatchInfoId(), ev.getPlayerId());
                    } else {
                        addVisitorRedLayout(ev.getPlayerName(), String.valueOf(ev.getMinute()), ev.getMatchInfoId(), ev.getPlayerId());
                    }
                } else if (ev.getType() == 2) {
                    if (mHostTeamId.equals(ev.getTeamId())) {
                        addHostYellowLayout(ev.getPlayerName(), String.valueOf(ev.getMinute()), ev.getMatchInfoId(), ev.getPlayerId());
                    } else {
                        addVisitorYellowLayout(ev.getPlayerName(), String.valueOf(ev.getMinute()), ev.getMatchInfoId(), ev.getPlayerId());
                    }
                } else if (ev.getType() == 4) {
                    if (mHostTeamId.equals(ev.getTeamId())) {
                        addHostJokeLayout(ev.getPlayerName(), String.valueOf(ev.getMinute()), ev.getMatchInfoId(), ev.getPlayerId());
                    } else {
                        addVisitorJokeLayout(ev.getPlayerName(), String.valueOf(ev.getMinute()), ev.getMatchInfoId(), ev.getPlayerId());
                    }
                }
            }
        }
    }

    /**
     * Fills the header from intent extras. Image extras are paths appended to Constants.IMGURL.
     * The incoming result text goes to both score labels, but mLeftScore and mRightScore stay -1,
     * so this text is never submitted on its own.
     */
    private void initData() {
        Intent intent = getIntent();
        String hostCloth = intent.getStringExtra("hostCloth");
        String hostIcon = intent.getStringExtra("hostIcon");
        String hostName = intent.getStringExtra("hostName");
        String visitorCloth = intent.getStringExtra("visitorCloth");
        String visitorIcon = intent.getStringExtra("visitorIcon");
        String visitorName = intent.getStringExtra("visitorName");
        String result = intent.getStringExtra("result");
        mHostCloth.setImageURI(Uri.parse(Constants.IMGURL + hostCloth));
        mHostIcon.setImageURI(Uri.parse(Constants.IMGURL + hostIcon));
        mHostName.setText(hostName);
        mVisitorCloth.setImageURI(Uri.parse(Constants.IMGURL + visitorCloth));
        mVisitorIcon.setImageURI(Uri.parse(Constants.IMGURL + visitorIcon));
        mVisitorName.setText(visitorName);
        mMatchResult.setText(result);
        mMatchResult2.setText(result);
    }

    /**
     * Opens a bottom popup with edit and delete actions for one event row. A new PopupWindow is
     * built on every call, holding the row's values in its listeners. The layout argument only
     * decides which team id an edit is sent with.
     */
    private void showOperateWindow(final LinearLayout layout, final int editType, final String matchInfoId, final TextView scoreTv, final TextView assistTv, final TextView timeTv, final String playerId, final String assistId) {
        View contentView = View.inflate(this, R.layout.dialog_operate, null);
        final PopupWindow mOperateWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup, enabled at the end of
        // this method, can dismiss it.
        mOperateWindow.setBackgroundDrawable(new BitmapDrawable());
        mOperateWindow.setAnimationStyle(R.style.AnimBottomSlow);
        Button mEditBtn = (Button) contentView.findViewById(R.id.btnOk);
        Button mDeleteBtn = (Button) contentView.findViewById(R.id.btnCancel);
        mEditBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares the layout by identity with the four host columns. Any other layout,
                // meaning a visitor column, yields the visitor team.
                String teamId = (layout == mHostScoreLayout || layout == mHostYellowLayout || layout == mHostRedLayout
                        || layout == mHostJokeLayout) ? mHostTeamId : mVisitorTeamId;
                // Edits reuse the request codes of the add buttons, so onActivityResult reloads in
                // the same way after an edit as after an add.
                if (editType == TYPE_SCORE) {
                    Intent intent = new Intent(LeagueResultInputActivity.this, InputScoreActivity.class);
                    intent.putExtra("type", InputScoreActivity.TYPE_EDIT);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("matchInfoId", matchInfoId);
                    // Name, assist and minute are read from the row's TextViews at tap time, so
                    // the edit screen opens with what the row currently shows.
                    intent.putExtra("playerName", scoreTv.getText());
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("assistId", assistId);
                    intent.putExtra("assistName", assistTv.getText());
                    intent.putExtra("time", timeTv.getText());
                    startActivityForResult(intent, 32);
                } else if (editType == TYPE_YELLOW) {
                    Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                    // InputFoulActivity tells an edit from an add by these EDIT_ type values. The
                    // matchInfoId extra identifies the existing event.
                    intent.putExtra("type", InputFoulActivity.EDIT_YELLOW);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("playerId", playerId);
                    // Yellow rows are built with a null assistId, so this extra is always null
                    // here.
                    intent.putExtra("assistId", assistId);
                    intent.putExtra("matchInfoId", matchInfoId);
                    intent.putExtra("time", timeTv.getText());
                    intent.putExtra("playerName", scoreTv.getText());
                    startActivityForResult(intent, 33);
                } else if (editType == TYPE_RED) {
                    Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                    intent.putExtra("type", InputFoulActivity.EDIT_RED);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("matchInfoId", matchInfoId);
                    intent.putExtra("time", timeTv.getText());
                    intent.putExtra("playerName", scoreTv.getText());
                    startActivityForResult(intent, 31);
                } else if (editType == TYPE_JOKE) {
                    Intent intent = new Intent(LeagueResultInputActivity.this, InputFoulActivity.class);
                    intent.putExtra("type", InputFoulActivity.EDIT_JOKE);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("matchId", mMatchId);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("playerName", scoreTv.getText());
                    intent.putExtra("matchInfoId", matchInfoId);
                    intent.putExtra("time", timeTv.getText());
                    startActivityForResult(intent, 45);
                }
                // The popup closes after any edit is started. For an unknown editType nothing is
                // started and the popup still closes.
                mOperateWindow.dismiss();
            }
        });
        mDeleteBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A delete first asks for confirmation; nothing is sent unless OK is tapped.
                final ConfirmDialog mDialog = new ConfirmDialog(LeagueResultInputActivity.this, "确定要删除该条纪录吗？");
                mDialog.setOnOkClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A successful tag 1926 reply reloads the events, so the row leaves the
                        // screen only after the server accepts the delete.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("matchInfoId", matchInfoId);
                        // Every POST on this screen carries the token from Tools.getToken under
                        // this field name.
                        params.put("csrfmiddlewaretoken", Tools.getToken(LeagueResultInputActivity.this));
                        mGson.post(Constants.Urls.DEL_MATCH_INFO, params, 1926, BaseBean.class);
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                // The action popup closes as soon as the dialog opens, leaving only the dialog on
                // screen.
                mOperateWindow.dismiss();
            }
        });
        mOperateWindow.setOutsideTouchable(true);
        // Both popups anchor to the root view with id parent and slide up from the bottom edge.
        mOperateWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every entry screen is started with one of these four codes. Only RESULT_OK reloads the
        // events, so a cancelled add or edit leaves the rows untouched, and any other code is
        // ignored.
        switch (requestCode) {
            case 31: // TYPE_RED
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
            case 32: // TYPE_SCORE
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
            case 33: // TYPE_YELLOW
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
            case 45: // TYPE_JOKE
                if (resultCode == RESULT_OK) {
                    getData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates one goal row, fills in scorer, assist and minute, appends it to the host goal
     * column and makes a tap on it open the edit/delete popup. The visitor version differs only in
     * the target column.
     */
    private void addHostScoreLayout(String scoreName, String assistName, String time, String matchInfoId, String playerId, String assistId) {
        View view = View.inflate(this, R.layout.item_score_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.score_player);
        scoreTv.setText(scoreName);
        final TextView assistTv = (TextView) view.findViewById(R.id.assist_player);
        assistTv.setText(assistName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mHostScoreLayout.addView(view);
        addClickOnView(mHostScoreLayout, TYPE_SCORE, view, matchInfoId, scoreTv, assistTv, timeTv, playerId, assistId);
    }

    private void addVisitorScoreLayout(String scoreName, String assistName, String time, String matchInfoId, String playerId, String assistId) {
        View view = View.inflate(this, R.layout.item_score_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.score_player);
        scoreTv.setText(scoreName);
        final TextView assistTv = (TextView) view.findViewById(R.id.assist_player);
        assistTv.setText(assistName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mVisitorScoreLayout.addView(view);
        addClickOnView(mVisitorScoreLayout, TYPE_SCORE, view, matchInfoId, scoreTv, assistTv, timeTv, playerId, assistId);
    }

    /**
     * Joke rows use their own item layout but look up the name view by the red_player id.
     */
    private void addHostJokeLayout(String scoreName, String time, String matchInfoId, String playerId) {
        View view = View.inflate(this, R.layout.item_joke_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.red_player);
        scoreTv.setText(scoreName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mHostJokeLayout.addView(view);
        // Joke, red and yellow rows pass null for the assist view and the assist id.
        // showOperateWindow reads assistTv only for TYPE_SCORE, so the null is never read.
        addClickOnView(mHostJokeLayout, TYPE_JOKE, view, matchInfoId, scoreTv, null, timeTv, playerId, null);
    }

    private void addVisitorJokeLayout(String scoreName, String time, String matchInfoId, String playerId) {
        View view = View.inflate(this, R.layout.item_joke_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.red_player);
        scoreTv.setText(scoreName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mVisitorJokeLayout.addView(view);
        addClickOnView(mVisitorJokeLayout, TYPE_JOKE, view, matchInfoId, scoreTv, null, timeTv, playerId, null);
    }

    private void addHostRedLayout(String scoreName, String time, String matchInfoId, String playerId) {
        View view = View.inflate(this, R.layout.item_red_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.red_player);
        scoreTv.setText(scoreName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mHostRedLayout.addView(view);
        addClickOnView(mHostRedLayout, TYPE_RED, view, matchInfoId, scoreTv, null, timeTv, playerId, null);
    }

    private void addVisitorRedLayout(String scoreName, String time, String matchInfoId, String playerId) {
        View view = View.inflate(this, R.layout.item_red_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.red_player);
        scoreTv.setText(scoreName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mVisitorRedLayout.addView(view);
        addClickOnView(mVisitorRedLayout, TYPE_RED, view, matchInfoId, scoreTv, null, timeTv, playerId, null);
    }

    private void addHostYellowLayout(String scoreName, String time, String matchInfoId, String playerId) {
        View view = View.inflate(this, R.layout.item_yellow_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.yellow_player);
        scoreTv.setText(scoreName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mHostYellowLayout.addView(view);
        addClickOnView(mHostYellowLayout, TYPE_YELLOW, view, matchInfoId, scoreTv, null, timeTv, playerId, null);
    }

    private void addVisitorYellowLayout(String scoreName, String time, String matchInfoId, String playerId) {
        View view = View.inflate(this, R.layout.item_yellow_layout, null);
        final TextView scoreTv = (TextView) view.findViewById(R.id.yellow_player);
        scoreTv.setText(scoreName);
        final TextView timeTv = (TextView) view.findViewById(R.id.score_time);
        timeTv.setText(time);
        mVisitorYellowLayout.addView(view);
        addClickOnView(mVisitorYellowLayout, TYPE_YELLOW, view, matchInfoId, scoreTv, null, timeTv, playerId, null);
    }

    /**
     * Ties a row to its event. The listener keeps the column, kind, server id and player ids, so
     * each later tap acts on that event, while the text views are read only when the popup's edit
     * button is tapped.
     */
    private void addClickOnView(final LinearLayout layout, final int type, final View itemView, final String matchInfoId, final TextView scoreTv, final TextView assistTv, final TextView timeTv, final String playerId, final String assistId) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperateWindow(layout, type, matchInfoId, scoreTv, assistTv, timeTv, playerId, assistId);
            }
        });
    }

    /**
     * The picker is built once and then shown again on each call. Its adapters therefore keep
     * their selection between openings. Height is fixed at 800 pixels.
     */
    private void showResultWindow() {
        if (mResultWindow == null) {
            View contentView = View.inflate(this, R.layout.popup_select_result, null);
            mResultWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, 800, true);
            mResultWindow.setBackgroundDrawable(new BitmapDrawable());
            mResultWindow.setAnimationStyle(R.style.AnimBottomSlow);
            ListView leftList = (ListView) contentView.findViewById(R.id.left_list);
            ListView rightList = (ListView) contentView.findViewById(R.id.right_list);
            // Both adapters get the same list instance, so both columns offer 0 to 99.
            final SelectorListAdapter leftAdapter = new SelectorListAdapter(this, getResultList());
            leftList.setAdapter(leftAdapter);
            final SelectorListAdapter rightAdapter = new SelectorListAdapter(this, getResultList());
            rightList.setAdapter(rightAdapter);
            TextView leftBtn = (TextView) contentView.findViewById(R.id.tvCancel);
            TextView rightBtn = (TextView) contentView.findViewById(R.id.tvOK);
            leftBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel closes the picker and leaves the stored scores and labels as they
                    // were.
                    mResultWindow.dismiss();
                }
            });
            rightBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selected index is the score itself, because row i holds the text of i.
                    // Picking row 3 on the left and row 1 on the right shows "3 : 1", and
                    // postResult later sends htScore 3 and vtScore 1.
                    mLeftScore = leftAdapter.mSelectedIndex;
                    mRightScore = rightAdapter.mSelectedIndex;
                    mMatchResult.setText(mLeftScore + " : " + mRightScore);
                    mMatchResult2.setText(mLeftScore + " : " + mRightScore);
                    mResultWindow.dismiss();
                }
            });
            mResultWindow.setOutsideTouchable(true);
        }
        mResultWindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * If either score is still -1, nothing is posted: the screen returns RESULT_OK and closes at
     * once. Otherwise both scores are posted under tag 1937, and the screen closes only when the
     * reply reports success.
     */
    private void postResult() {
        if (mLeftScore == -1 || mRightScore == -1) {
            this.setResult(RESULT_OK);
            finish();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("matchId", mMatchId);
        params.put("csrfmiddlewaretoken", Tools.getToken(this));
        params.put("htScore", String.valueOf(mLeftScore));
        params.put("vtScore", String.valueOf(mRightScore));
        mGson.post(Constants.Urls.POST_MATCH_SCORE, params, 1937, BaseBean.class);
    }

    private List<String> getResultList() {
        if (mResultList == null) {
            mResultList = new ArrayList<String>();
            // 100 entries, "0" to "99", so the highest score that can be picked is 99.
            for (int i = 0; i < 100; i++) {
                mResultList.add(String.valueOf(i));
            }
        }
        return mResultList;
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed reply is dropped for every tag, with no toast and no change to the screen.
        if (parsedGSON != null) {
            switch (tag) {
                case 1926:
                    // Tools.isReturnSuccess decides whether the server accepted the delete. On
                    // failure the row stays, because no reload runs.
                    if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                        Tools.toastShort(this, "删除成功");
                        // This reloads the events, so every row the server removed leaves the
                        // screen, however many deletes were in flight.
                        getData();
                    } else {
                        Tools.toastShort(this, "提交失败");
                    }
                    break;
                case 1927: {
                    MatchEventBean bean = (MatchEventBean) parsedGSON;
                    List<MatchEvent> data = bean.getData();
                    // All eight columns are emptied before the rebuild, so a reload replaces the
                    // rows instead of adding to them, and rows for events gone from the server
                    // disappear.
                    mHostYellowLayout.removeAllViews();
                    mHostRedLayout.removeAllViews();
                    mHostScoreLayout.removeAllViews();
                    mHostJokeLayout.removeAllViews();
                    mVisitorYellowLayout.removeAllViews();
                    mVisitorRedLayout.removeAllViews();
                    mVisitorScoreLayout.removeAllViews();
                    mVisitorJokeLayout.removeAllViews();
                    initResult(data);
                    break; }
                case 1937:
                    if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                        Tools.toastShort(this, "提交成功");
                        // RESULT_OK is set before finish so that the launching screen receives it.
                        this.setResult(RESULT_OK);
                        finish();
                    } else {
                        // After a rejected score post the screen stays open with the picked score,
                        // so the finish button can send it again.
                        Tools.toastShort(this, "提交失败");
                    }
                    break;
            }
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Shows the same toast for any failed tag and changes no state. A failed delete keeps its
        // row, a failed load keeps the current rows, and a failed score post leaves the screen
        // open.
        Tools.toastShort(this, "请求服务器失败");
    }

}
