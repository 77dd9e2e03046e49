/*
 * Binds a list of team summaries into rows showing logo, name, player count and home ground, and
 * each row opens that team's page when tapped. When the signed-in user id is in the owner list,
 * every row also shows an operation icon. The icon opens a popup that either picks that team as
 * challenger for the current match or dials the team's contact. The owner list, match id and
 * selection callback come in through setters and are read when a row is bound or clicked, so they
 * should be set before rows are used.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.BaseActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<TeamSimpleInfo> mDataList;

	private String mType;
	/**
	 * Match the challenger is picked for; read only when the challenge request is built, so a new
	 * value applies from the next tap.
	 */
	private String matchId;

	public void setTeamOwner(List<String> teamOwner) {
		this.teamOwner = teamOwner;
	}

	/**
	 * User ids allowed to pick challengers; a null or empty list hides the operation icon on all
	 * rows.
	 */
	private List<String> teamOwner;

	public void setOnChallengerSelected(OnChallengerSelected onChallengerSelected) {
		this.onChallengerSelected = onChallengerSelected;
	}

	/**
	 * Called after the server accepts a challenger selection and the popup has been dismissed.
	 */
	private OnChallengerSelected onChallengerSelected;

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	/**
	 * The list is held by reference; after setDataList or changes to the list, the caller must
	 * notify the adapter for rows to redraw.
	 */
	public TeamsListAdapter(Context ctx, List<TeamSimpleInfo> list) {
		this.mContext = ctx;
		this.mDataList = list;
	}

	public void setDataList(List<TeamSimpleInfo> list) {
		this.mDataList = list;
	}


	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null, and getView then leaves the row unbound.
		return mDataList != null && mDataList.size() > position ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child views are looked up only for fresh rows; recycled rows reuse the holder stored in
		// the view tag.
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.has_response_teams_list_item, null);

			holder = new ViewHolder();
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.team_list_item_logo);
			holder.name = (TextView) convertView.findViewById(R.id.team_list_item_name);
			holder.playerCount = (TextView) convertView.findViewById(R.id.team_list_item_player_count);
			holder.hostField = (TextView) convertView.findViewById(R.id.team_list_item_hostfiled);
			holder.ivOperationIcon = (ImageView) convertView.findViewById(R.id.ivOperationIcon);
			holder.rlContainer = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TeamSimpleInfo teamInfo = (TeamSimpleInfo) getItem(position);

		if (teamInfo != null) {
			String imgUrl = Constants.IMGURL + teamInfo.getTeamIcon();
			holder.icon.setImageURI(Uri.parse(imgUrl));
			holder.name.setText(teamInfo.getTeamName());
			holder.playerCount.setText("人数：" + teamInfo.getPlayerCount());

			holder.hostField.setText("主场：" + teamInfo.getHostField());
			// Visibility is set in both branches because a recycled row may still carry another
			// row's state.
			if (isOwner()) {
				holder.ivOperationIcon.setVisibility(View.VISIBLE);
			}else {
				holder.ivOperationIcon.setVisibility(View.GONE);
			}

			final ViewHolder boundHolder = holder;
			holder.ivOperationIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mView = mLayoutInflater.inflate(R.layout.response_pop_layout, null);
					// A focusable popup sized to its content; the empty background drawable lets
					// outside touches dismiss it on older platform versions.
					final PopupWindow mPopWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					mPopWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopWindow.setFocusable(true);
					mPopWindow.setOutsideTouchable(true);
					//应战
					RelativeLayout rlResponse = (RelativeLayout) mView.findViewById(R.id.rlResponse);
					TextView tvContact = (TextView) mView.findViewById(R.id.tvContact);

					//设置消失监听
					mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							boundHolder.ivOperationIcon.setImageResource(R.drawable.response_expande_icon);
							boundHolder.ivOperationIcon.setScaleType(ImageView.ScaleType.CENTER);
						}
					});
					//应战
					rlResponse.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
								@Override
								public <T> void successResponse(T obj, int requestCode) {
									// A null response is ignored; a non-success response toasts
									// the server message and leaves the popup open.
									if (obj != null) {
										BaseBean baseBean = (BaseBean) obj;
										if (!Tools.isReturnSuccess(baseBean)) {
											Tools.toast(mContext, baseBean.getRetMsg());
											return;
										}else {
											Tools.toast(mContext, "选定应战球队成功");
											mPopWindow.dismiss();
											onChallengerSelected.onChallengerSelected();
										}
									}
								}
								@Override
								public void errorResonse(String retmeg, int requestCode) {
									Tools.toast(mContext, "网络错误，请稍后再试");
								}
							});

							Map<String, String> paramsMap = new HashMap<String, String>();
							paramsMap.put("matchId", matchId);
							paramsMap.put("teamId", teamInfo.getTeamId());
							paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
							// Posts the match id, this row's team id and the session token; the
							// outcome arrives in the callbacks above.
							gsonRequestManager.post(Constants.Urls.setChallengeFighter, paramsMap, 1080, BaseBean.class);
						}
					});
					//联系
					tvContact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_DIAL only fills in the dialer with the team contact, so the
							// user still has to start the call.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:" + teamInfo.getContact());
							intent.setData(data);
							mContext.startActivity(intent);
						}
					});
					// Offsets move the popup 145dp left and 32dp up from the icon's lower-left
					// corner; the icon then shows the close image until the popup is dismissed.
					mPopWindow.showAsDropDown(boundHolder.ivOperationIcon, Tools.dip2px(mContext, 145.0F) * -1, Tools.dip2px(mContext, 32.0F) * -1);
					boundHolder.ivOperationIcon.setImageResource(R.drawable.response_icon_close);
					boundHolder.ivOperationIcon.setScaleType(ImageView.ScaleType.CENTER);
				}
			});
			// Listeners are reattached on every bind, so a recycled row opens the team it
			// currently shows.
			holder.rlContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TeamActivity.class);
					intent.putExtra("teamId", teamInfo.getTeamId());
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private void httpRequestAgreeChallenge(String teamId) {

	}

	/**
	 * Shows a loading indicator, posts a join request for the current user, and stops loading in
	 * both callbacks; the context must be a BaseActivity for the casts to succeed.
	 */
	private void httpRequestJoinTeam(String teamId) {
		((BaseActivity) mContext).startLoading("正在提交申请...");
		GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
			@Override
			public <T> void successResponse(T obj, int requestCode) {
				((BaseActivity) mContext).stopLoading();
				if (obj == null) {
					Tools.toast(mContext, "未知错误");
					return;
				}
				BaseBean baseBean = (BaseBean) obj;
				if (!Tools.isReturnSuccess(baseBean)) {
					Tools.toast(mContext, baseBean.getRetMsg());
					return;
				}
				Tools.toast(mContext, "申请加入球队成功，请等待队长的审核");
			}

			@Override
			public void errorResonse(String retmeg, int requestCode) {
				((BaseActivity) mContext).stopLoading();
				Tools.toast(mContext, "网络错误，请稍后再试");
			}
		});

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", Tools.getUserId(mContext));
		paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
		paramsMap.put("teamId", teamId);
		gsonRequestManager.post(Constants.Urls.joinTeam, paramsMap, 1021, BaseBean.class);
	}

	/**
	 * Returns false for a missing or empty list; otherwise returns true only if the current user
	 * id is in the list.
	 */
	private boolean isOwner() {
		if (teamOwner == null || teamOwner.size() == 0) {
			return false;
		}
		return teamOwner.contains(Tools.getUserId(mContext));
	}

	public interface OnChallengerSelected {
		void onChallengerSelected();
	}

	class ViewHolder {
		SimpleDraweeView icon;
		TextView name;
		TextView playerCount;
		TextView hostField;
		ImageView ivOperationIcon;
		RelativeLayout rlContainer;
	}

}
