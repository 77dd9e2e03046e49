/*
 * Shows one player's profile and statistics, loaded either by player id or by user id. It also
 * lets a logged-in user follow or unfollow the player, and lets a leader invite the player to one
 * of their teams. Every request goes through one GsonRequestManager with an integer tag, and
 * successResponse switches on that tag to route each reply. The detail reply overwrites mPlayerId
 * and mUid, which the click handlers read at tap time, so a link tapped before that reply carries
 * the ids from the intent. Inviting is a chain: team list request, team choice dialog, message
 * dialog, then the invite post.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.FollowResultBean;
import com.solletra.framworks.http.bean.MyTeam;
import com.solletra.framworks.http.bean.MyTeamListBean;
import com.solletra.framworks.http.bean.MyTeams;
import com.solletra.framworks.http.bean.PlayerDeatil;
import com.solletra.framworks.http.bean.PlayerDetailBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.LeaderTeamsSelectDialog;
import com.solletra.imatch.dialog.MessageInputDialog;
import com.solletra.imatch.dialog.SingleImageDialog;
import com.solletra.imatch.dialog.TipsDialog;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
	/**
	 * Kept as a field so the 1921 success branch can dismiss it; it stays null until a team list
	 * with at least one team arrives.
	 */
	LeaderTeamsSelectDialog leaderTeamsSelectDialog;

	private GsonRequestManager mGson;
	private TextView mFavorCount;
	private SimpleDraweeView mPlayerIcon;
	private TextView mPlayerName;
	private TextView mFavor;
	private TextView mFavorCancel;
	private TextView mPosition;
	private TextView mAge;
	private TextView mHeight;
	private TextView mWeight;
	private TextView mMatchCount;
	private TextView mAttendanceRate;
	private TextView mMatchDetail;
	private TextView mScoreCount;
	private TextView mPPG;
	private TextView mScoreDetail;
	private TextView mAssitCount;
	private TextView mAPG;
	private TextView mAssistDetail;
	private LinearLayout mDataBall;
	private LinearLayout mMatch;
	private LinearLayout mFans;
	private LinearLayout mMyTeam;
	private LinearLayout mMycircle;
	private LinearLayout mMyLeague;
	/**
	 * Both ids start as intent extras, either of which may be absent, and are replaced by initData
	 * once the detail reply arrives.
	 */
	private String mPlayerId;
	private String mUid;
	private RelativeLayout mInviteLayout;
	private View mBottom;
	private ImageView mV;
	/**
	 * Bare header image path from the last detail reply, without the Constants.IMGURL prefix; null
	 * until that reply arrives.
	 */
	private String mImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		setTitle("队员");
		initBackBtn();
		initView();
		mPlayerId = getIntent().getStringExtra("playerId");
		mUid = getIntent().getStringExtra("uid");
		mGson = new GsonRequestManager(this);
		// A non-empty playerId takes precedence over uid. Both branches use tag 1945 and the same
		// bean type, so successResponse handles either reply in one case.
		if (!TextUtils.isEmpty(mPlayerId)) {
			getData();
		} else {
			getDataByUid();
		}
		// This runs only with a playerId. When the screen is opened by uid alone, the follow state
		// is requested after details arrive and initData fills mPlayerId.
		getFavorState();
	}

	private void initView() {
		mFavorCount = (TextView) findViewById(R.id.favor_count);
		mPlayerIcon = (SimpleDraweeView) findViewById(R.id.player_icon);
		mPlayerName = (TextView) findViewById(R.id.player_name);
		mFavor = (TextView) findViewById(R.id.favor);
		mFavorCancel = (TextView) findViewById(R.id.favor_cancel);
		mPosition = (TextView) findViewById(R.id.player_position);
		mAge = (TextView) findViewById(R.id.player_age);
		mHeight = (TextView) findViewById(R.id.player_height);
		mWeight = (TextView) findViewById(R.id.player_weight);
		mMatchCount = (TextView) findViewById(R.id.match_count);
		mAttendanceRate = (TextView) findViewById(R.id.attenance_rate);
		mMatchDetail = (TextView) findViewById(R.id.match_details);
		mScoreCount = (TextView) findViewById(R.id.score_count);
		mPPG = (TextView) findViewById(R.id.ppg);
		mScoreDetail = (TextView) findViewById(R.id.score_details);
		mAssitCount = (TextView) findViewById(R.id.assist_count);
		mAPG = (TextView) findViewById(R.id.apg);
		mAssistDetail = (TextView) findViewById(R.id.assisit_detail);
		mDataBall = (LinearLayout) findViewById(R.id.player_date);
		mMatch = (LinearLayout) findViewById(R.id.player_match);
		mFans = (LinearLayout) findViewById(R.id.player_fans);
		mMyTeam = (LinearLayout) findViewById(R.id.my_team);
		mInviteLayout = (RelativeLayout) findViewById(R.id.invite_layout);
		mBottom = findViewById(R.id.bottom);
		mV = (ImageView) findViewById(R.id.v);
		// The login and leader check runs once here, so the invite entry and bottom bar keep the
		// visibility they had when the screen was created.
		if (Tools.isLogining(this) && Tools.userIsLeader(this)) {
			mInviteLayout.setVisibility(View.VISIBLE);
			mBottom.setVisibility(View.VISIBLE);
		} else {
			mInviteLayout.setVisibility(View.GONE);
			mBottom.setVisibility(View.GONE);
		}
		mMycircle = (LinearLayout) findViewById(R.id.my_circle);
		mMycircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, MyCircleActivity.class);
				intent.putExtra("uid", mUid);
				startActivity(intent);
			}
		});
		mMyLeague = (LinearLayout) findViewById(R.id.my_league);
		mMyLeague.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, MyLeagueActivity.class);
				intent.putExtra("playerId", mPlayerId);
				startActivity(intent);
			}
		});
		mInviteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading overlay started here is ended by onGotMyTeams on a reply or by
				// errorResonse on a failure.
				startLoading("正在请求球队列表...");
				List<String> listParams = new ArrayList<>();
				listParams.add(Tools.getUserId(PlayerActivity.this));
				mGson.get(Constants.Urls.getMyCreatedteam, listParams, null, 1988, MyTeamListBean.class);
			}
		});
		mPlayerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mImgUrl is still null if the icon is tapped before the detail reply arrives.
				SingleImageDialog dialog = new SingleImageDialog(PlayerActivity.this, mImgUrl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		mFavor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visitor who is not logged in is sent to the login screen and no follow request
				// is posted.
				if (!Tools.isLogining(PlayerActivity.this)) {
					Intent intent = new Intent(PlayerActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				Map<String, String> map = new HashMap<>();
				map.put("uid", Tools.getUserId(PlayerActivity.this));
				map.put("csrfmiddlewaretoken", Tools.getToken(PlayerActivity.this));
				map.put("playerId", mPlayerId);
				// The reply is handled in the 1980 case, which switches the buttons and raises the
				// shown fan count.
				mGson.post(Constants.Urls.FOLLOW_PLAYER, map, 1980, BaseBean.class);
			}
		});
		mFavorCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the user id and player id; the reply is handled in the 1971 case.
				Map<String, String> map = new HashMap<>();
				map.put("uid", Tools.getUserId(PlayerActivity.this));
				map.put("playerId", mPlayerId);
				mGson.post(Constants.Urls.FOLLOW_CANCEL, map, 1971, BaseBean.class);
			}
		});
		mMatchDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, PlayerDataDetailsActivity.class);
				intent.putExtra("playerId", mPlayerId);
				startActivity(intent);
			}
		});
		mScoreDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The score and assist links open the same screen and differ only in the type
				// extra, "0" here and "3" below.
				Intent intent = new Intent(PlayerActivity.this, PlayerHistoryActivity.class);
				intent.putExtra("playerId", mPlayerId);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
		mAssistDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, PlayerHistoryActivity.class);
				intent.putExtra("playerId", mPlayerId);
				intent.putExtra("type", "3");
				startActivity(intent);
			}
		});
		mDataBall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, MyInvitationGameActivity.class);
				intent.putExtra("playerId", mPlayerId);
				startActivity(intent);
			}
		});
		mMatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, MyHistoryActivity.class);
				intent.putExtra("playerId", mPlayerId);
				startActivity(intent);
			}
		});
		mFans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, MyAttentionActivity.class);
				intent.putExtra("playerId", mPlayerId);
				startActivity(intent);
			}
		});
		mMyTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayerActivity.this, MyHistoryTeamActivity.class);
				intent.putExtra("playerId", mPlayerId);
				startActivity(intent);
			}
		});
	}

	private void getData() {
		List<String> param = new ArrayList<>();
		param.add(mPlayerId);
		// The player id goes in the list argument here, while getFavorState passes it in the map
		// argument.
		mGson.get(Constants.Urls.GET_PLAYER_DETAIL, param, null, 1945, PlayerDetailBean.class);
	}

	private void getDataByUid() {
		List<String> param = new ArrayList<>();
		param.add(mUid);
		mGson.get(Constants.Urls.GET_USER_INFO, param, null, 1945, PlayerDetailBean.class);
	}

	private void getFavorState() {
		Map<String, String> map = new HashMap<>();
		// No request is made while mPlayerId is empty, which is why a uid-only launch asks again
		// from successResponse.
		if (!TextUtils.isEmpty(mPlayerId)) {
			map.put("playerId", mPlayerId);
			mGson.get(Constants.Urls.IS_FOLLOW, null, map, 1972, FollowResultBean.class);
		}
	}

	/**
	 * Copies the reply into the views and replaces both ids, so every later click and the
	 * follow-state request use the ids the server returned.
	 */
	private void initData(PlayerDeatil info) {
		mPlayerId = info.getPlayerId();
		mUid = info.getUser();
		mFavorCount.setText(info.getFansCount());
		mImgUrl = info.getUserHeaderImg();
		// The image is loaded from Constants.IMGURL joined with the path, while mImgUrl keeps the
		// bare path for the image dialog.
		mPlayerIcon.setImageURI(Uri.parse(Constants.IMGURL + info.getUserHeaderImg()));
		mPlayerName.setText(info.getNickName());
		mPosition.setText(info.getSite());
		mAge.setText(info.getAge());
		mHeight.setText(info.getHeight());
		mWeight.setText(info.getWeight());
		// info.getMatchData() is called without a null check, so the reply must carry match data.
		mMatchCount.setText(info.getMatchData().getAll_match());
		// A "%" is appended to the rate as received, so "85" is shown as "85%".
		mAttendanceRate.setText(info.getMatchData().getMatch_rate() + "%");
		mScoreCount.setText(info.getMatchData().getGoals());
		mAssitCount.setText(info.getMatchData().getAssist());
		mPPG.setText(info.getMatchData().getGoals_rate());
		mAPG.setText(info.getMatchData().getAssist_rate());
		// A certification value of exactly 2 shows the mV badge; any other value hides it.
		if (info.getCertification() == 2) {
			mV.setVisibility(View.VISIBLE);
		} else {
			mV.setVisibility(View.GONE);
		}
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		// A null parsed reply is ignored for every tag.
		if (parsedGSON != null) {
			switch (tag) {
				case 1945:
					PlayerDetailBean bean = (PlayerDetailBean) parsedGSON;
					PlayerDeatil info = bean.getData();
					// This is read before initData because initData fills mPlayerId, and checking
					// afterwards would almost always give false. For a uid-only launch it is true,
					// so getFavorState then sends the returned player id.
					boolean openedByUid = TextUtils.isEmpty(mPlayerId);
					initData(info);
					if (openedByUid) {
						getFavorState();
					}
					break;
				case 1971:// 取消收藏
					BaseBean unfavorResult = (BaseBean) parsedGSON;
					if (Tools.isReturnSuccess(unfavorResult)) {
						mFavor.setVisibility(View.VISIBLE);
						mFavorCancel.setVisibility(View.GONE);
						// The count comes from the displayed text, so "12" becomes "11". Text that
						// is not an integer makes parseInt throw.
						int count = Integer.parseInt(mFavorCount.getText().toString());
						mFavorCount.setText(String.valueOf(count - 1));
					} else {
						Tools.toastShort(this, "got error :" + unfavorResult.getRetMsg());
					}
					break;
				case 1972:// 搜藏状态
					FollowResultBean favorState = (FollowResultBean) parsedGSON;
					// Only the exact string "true" shows the unfollow button; null or any other
					// value shows the follow button.
					if ("true".equals(favorState.getData())) {
						mFavor.setVisibility(View.GONE);
						mFavorCancel.setVisibility(View.VISIBLE);
					} else {
						mFavor.setVisibility(View.VISIBLE);
						mFavorCancel.setVisibility(View.GONE);
					}
					break;
				case 1980: // 收藏
					BaseBean favorResult = (BaseBean) parsedGSON;
					if (Tools.isReturnSuccess(favorResult)) {
						mFavor.setVisibility(View.GONE);
						mFavorCancel.setVisibility(View.VISIBLE);
						// As in the unfollow branch, the shown count is parsed and raised by one,
						// so "12" becomes "13".
						int count = Integer.parseInt(mFavorCount.getText().toString());
						mFavorCount.setText(String.valueOf(count + 1));
					} else {
						Tools.toastShort(this, "got error :" + favorResult.getRetMsg());
					}

					break;
				case 1988:
					onGotMyTeams((MyTeamListBean) parsedGSON);
					break;
				case 1921:
					BaseBean base = (BaseBean) parsedGSON;
					// On failure the team dialog stays open so another team can be chosen; on
					// success it is dismissed after the tip is shown.
					if (!Tools.isReturnSuccess(base)) {
						TipsDialog tipsDialog = new TipsDialog(this, base.getRetMsg());
						tipsDialog.show();
					} else {
						TipsDialog tipsDialog = new TipsDialog(this, "申请信息已发送，请等待领队审核");
						tipsDialog.show();
						leaderTeamsSelectDialog.dismiss();
					}
					break;
			}
		}
	}

	private void onGotMyTeams(MyTeamListBean myTeamListBean) {
		// Ends the overlay started by the invite click before any branch returns.
		stopLoading();
		if (!Tools.isReturnSuccess(myTeamListBean)) {
			Tools.toast(this, myTeamListBean.getRetMsg());
			return;
		}
		final MyTeams myTeams = myTeamListBean.getData();
		List<MyTeam> managerTeams = myTeams.getDeputy_team();
		List<MyTeam> ownTeams = myTeams.getOwn_team();
		final List<MyTeam> mDataMyTeams = new ArrayList<>();
		// Own teams go first and deputy teams after, so a click position indexes this merged list:
		// with 2 own teams and 1 deputy team, position 2 is the deputy team.
		mDataMyTeams.addAll(ownTeams);
		mDataMyTeams.addAll(managerTeams);
		// With no teams only a toast is shown, and leaderTeamsSelectDialog keeps its previous
		// value.
		if (mDataMyTeams.size() == 0) {
			Tools.toast(this, "请求球队列表失败");
		} else {
			 leaderTeamsSelectDialog = new LeaderTeamsSelectDialog(this, mDataMyTeams, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//选择球队
					MyTeam myTeam = mDataMyTeams.get(position);
					invitePlayer(myTeam.getTeamId());
				}
			});
			leaderTeamsSelectDialog.show();
		}
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		stopLoading();
		Tools.toast(this, "网络或服务器错误");
	}

	/**
	 * teamId is captured for the OK callback, and the post's reply is handled in the 1921 case.
	 */
	private void invitePlayer(final String teamId) {
		final MessageInputDialog dialog = new MessageInputDialog(this, "请输入邀请信息");
		dialog.setOnOkClick(new MessageInputDialog.OnOkClick() {
			@Override
			public void onOkClick(String message) {
				Map<String, String> paramsMap = new HashMap<>();
				paramsMap.put("uid", Tools.getUserId(PlayerActivity.this));
				paramsMap.put("csrfmiddlewaretoken", Tools.getToken(PlayerActivity.this));
				// mPlayerId is read when OK is tapped, so it reflects the latest detail reply.
				paramsMap.put("playerId", mPlayerId);
				paramsMap.put("teamId", teamId);
				paramsMap.put("apply_message", message);
				mGson.post(Constants.Urls.TEAM_INVITE, paramsMap, 1921, BaseBean.class);
			}
		});
		dialog.show();
	}
}
