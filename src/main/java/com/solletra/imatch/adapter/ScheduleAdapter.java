/*
 * Binds a list of MatchPlan records to RecyclerView rows, one row per match, using the layout
 * schedule_adapter_layout. onCreateViewHolder inflates a row, and its ViewHolder looks up the
 * child views once. onBindViewHolder fills those views from the plan at that position: both teams'
 * names and images, the date, weekday, round label and address, and an info area that depends on
 * the match status. Tapping a row opens MatchDetailActivity for that match. The constructor keeps
 * the caller's list itself, so the row count follows that list.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.TeamForMatchPlan;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.MatchDetailActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Rows read from this list by position, and getItemCount reports its size.
	 */
	private List<MatchPlan> mMatchPlans;
	/**
	 * Context used to build and start the intent when a row is tapped.
	 */
	private Context mContext;
	public ScheduleAdapter(List<MatchPlan> matchPlans,Context context){
		this.mMatchPlans=matchPlans;
		this.mContext=context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		// Passing attachToRoot false lets the RecyclerView attach the row itself. The parent is
		// still passed so the row's layout params are resolved against it.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_adapter_layout, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ViewHolder holder=(ViewHolder) viewHolder;
		final MatchPlan matchPlan=mMatchPlans.get(position);
		TeamForMatchPlan hostTeam=matchPlan.getHomeTeam();
		TeamForMatchPlan visitingTeam=matchPlan.getVisitingTeam();
		// Team image paths are relative. Each is prefixed with Constants.IMGURL before being
		// parsed into a Uri for the drawee view.
		holder.ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL+hostTeam.getUniformIcon()));
		holder.tvHostTeamName.setText(hostTeam.getTeamName());
		holder.ivHostTeamIcon.setImageURI(Uri.parse(Constants.IMGURL+hostTeam.getTeamIcon()));
		holder.ivVisiteClothIcon.setImageURI(Uri.parse(Constants.IMGURL+visitingTeam.getUniformIcon()));
		holder.tvVisitingTeamName.setText(visitingTeam.getTeamName());
		holder.ivVisitingTeamIcon.setImageURI(Uri.parse(Constants.IMGURL+visitingTeam.getTeamIcon()));
		String matchDateTime=matchPlan.getMatchDate();
		// The match date is expected as a date and a time separated by a space. A value with no
		// space yields a one-element array, and index 1 then throws
		// ArrayIndexOutOfBoundsException. Parts after the second are ignored.
		String[] matchDateAndTime=matchDateTime.split(" ");
		String matchDate=matchDateAndTime[0];
		String matchTime=matchDateAndTime[1];
		holder.tvDate.setText(matchDate);
		holder.tvWeekday.setText(matchPlan.getWeekday());

		String round=matchPlan.getRound();
		// An empty round or "0" hides the round label. The text set below is still assigned but
		// not shown.
		if(TextUtils.isEmpty(round)||round.equals("0")){
			holder.tvRound.setVisibility(View.GONE);
		}else{
			holder.tvRound.setVisibility(View.VISIBLE);
		}
		// Codes 1001 to 1007 map to fixed knockout-stage labels. Any other value is shown as a
		// numbered round, so round "3" becomes "第3轮".
		if ("1001".equals(round)){
			holder.tvRound.setText("1/32赛");
		}else if ("1002".equals(round)){
			holder.tvRound.setText("1/16赛");
		}else if ("1003".equals(round)){
			holder.tvRound.setText("1/8赛");
		}else if ("1004".equals(round)){
			holder.tvRound.setText("1/4赛");
		}else if ("1005".equals(round)){
			holder.tvRound.setText("半决赛");
		}else if ("1006".equals(round)){
			holder.tvRound.setText("决赛");
		}else if ("1007".equals(round)){
			holder.tvRound.setText("季军赛");
		}else {
			holder.tvRound.setText("第"+round+"轮");
		}

		holder.tvAddress.setText(matchPlan.getAddress());
		// The status decides what the info area shows. Because of trim(), a value such as " 2 "
		// still matches.
		String status=matchPlan.getStatus();
		if(status.trim().equals("0")){
			// Status "0" shows the time part of the date in the info area. It also shows the extra
			// panel with the apply count and the remaining time, which Tools.leftTimes works out
			// from the full date-time string.
			holder.tvInfo.setText(matchTime);
			holder.llFutureMatchInfo.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the count into a String, so setText receives text
			// whatever type the getter returns.
			holder.tvHasSign.setText(matchPlan.getApply_num()+"");
			holder.tvTimeLeft.setText(Tools.leftTimes(matchDateTime));
		}else if(status.trim().equals("2")){
			// Status "2" shows the two scores, so scores 2 and 1 give "2 - 1", and hides the extra
			// panel.
			String hvScored=matchPlan.getHtScore()+" - "+matchPlan.getVtScore();
			holder.tvInfo.setText(hvScored);
			holder.llFutureMatchInfo.setVisibility(View.GONE);
		}else if(status.trim().equals("1")){
			// Status "1" shows a fixed placeholder label where the score would be and hides the
			// extra panel.
			holder.tvInfo.setText("待录入");
			holder.llFutureMatchInfo.setVisibility(View.GONE);
		}

		// The listener captures this bind's final matchPlan. Rebinding a recycled row sets a new
		// listener, so a tap opens the plan last bound to that row.
		holder.llContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,MatchDetailActivity.class);
				// MatchDetailActivity receives the match id under the extra key "matchId".
				intent.putExtra("matchId",matchPlan.getMatchId());
				mContext.startActivity(intent);
			}
		});

	}
	
	/**
	 * Opens TeamActivity with the team id placed in a Bundle under "teamId".
	 */
	private void goToTeamPage(String teamId){
    	Intent intent=new Intent(mContext,TeamActivity.class);
    	Bundle bundle=new Bundle();
    	bundle.putString("teamId", teamId);
    	intent.putExtras(bundle);
    	mContext.startActivity(intent);
    }

	@Override
	public int getItemCount() {
		return mMatchPlans.size();
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated so that each bind
	 * avoids repeated findViewById calls.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		public SimpleDraweeView ivHostClothIcon;
		public TextView tvHostTeamName;
		public SimpleDraweeView ivHostTeamIcon;
		public SimpleDraweeView ivVisiteClothIcon;
		public TextView tvVisitingTeamName;
		public SimpleDraweeView ivVisitingTeamIcon;
		public TextView tvDate;
		public TextView tvWeekday;
		public TextView tvInfo;
		public TextView tvRound;
		public TextView tvAddress;
		public TextView tvHasSign;
		public TextView tvTimeLeft;
		public RelativeLayout rlHostTeam;
		public RelativeLayout rlVisitingTeam;
		public LinearLayout llFutureMatchInfo;
		public LinearLayout llContainer;
		
		public ViewHolder(View itemView) {
			super(itemView);
			ivHostClothIcon=(SimpleDraweeView) itemView.findViewById(R.id.ivHostClothIcon);
			tvHostTeamName=(TextView) itemView.findViewById(R.id.tvHostTeamName);
			ivHostTeamIcon=(SimpleDraweeView) itemView.findViewById(R.id.ivHostTeamIcon);
			ivVisiteClothIcon=(SimpleDraweeView) itemView.findViewById(R.id.ivVisiteClothIcon);
			tvVisitingTeamName=(TextView) itemView.findViewById(R.id.tvVisitingTeamName);
			ivVisitingTeamIcon=(SimpleDraweeView) itemView.findViewById(R.id.ivVisitingTeamIcon);
			tvDate=(TextView) itemView.findViewById(R.id.tvDate);
			tvWeekday=(TextView) itemView.findViewById(R.id.tvWeekday);
			tvInfo=(TextView) itemView.findViewById(R.id.tvInfo);
			tvRound=(TextView) itemView.findViewById(R.id.tvRound);
			tvAddress=(TextView) itemView.findViewById(R.id.tvAddress);
			tvHasSign=(TextView) itemView.findViewById(R.id.tvHasSign);
			tvTimeLeft=(TextView) itemView.findViewById(R.id.tvTimeLeft);
			rlHostTeam=(RelativeLayout) itemView.findViewById(R.id.rlHostTeam);
			rlVisitingTeam=(RelativeLayout) itemView.findViewById(R.id.rlVisitingTeam);
			llFutureMatchInfo=(LinearLayout) itemView.findViewById(R.id.llFutureMatchInfo);
			llContainer=(LinearLayout) itemView.findViewById(R.id.llContainer);
		}
		
	}

}
