/*
 * Builds the rows of a vertical match-event timeline for a ListView: row 0 is a fixed whistle
 * marker and each later row shows one MatchEvent, either on the host side or on the visiting side.
 * The event list and the host team id are fixed at construction. The expanded flag, set through
 * setIsMatchEventsExpandes, decides in getCount whether all events are shown or only the first
 * three. getView maps a row position to mDatas index position minus one and restyles every panel
 * and connector it touches, because a recycled row may still carry another event's settings.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.MatchEvent;
import com.solletra.imatch.R;

import java.util.List;

public class MatchEventAdapter extends BaseAdapter{
	private Context mContext;
	private List<MatchEvent> mDatas;
	private String mHostTeamId;
	/**
	 * False by default, so a list with more than three events starts collapsed to four rows.
	 */
	private boolean isMatchEventsExpandes = false;//比赛事件是否在展开状态

	public MatchEventAdapter(Context mContext, List<MatchEvent> mDatas,String mHostTeamId) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mHostTeamId = mHostTeamId;
	}

	public void setIsMatchEventsExpandes(boolean isMatchEventsExpandes) {
		this.isMatchEventsExpandes = isMatchEventsExpandes;
		// notifyDataSetChanged makes the ListView ask getCount again, which is how toggling the
		// flag adds or removes rows.
		notifyDataSetChanged();
	}

	public boolean isMatchEventsExpandes() {
		return isMatchEventsExpandes;
	}

	@Override
	public int getCount() {
		// One extra row for the whistle header; with three or fewer events all of them fit, e.g. 2
		// events give 3 rows and an empty list gives just the header.
		if (mDatas.size() <= 3) {
			return mDatas.size()+1;
		}else if(isMatchEventsExpandes){
			return mDatas.size()+1;
        } else {
            // Collapsed with more than three events: the header plus the first three, e.g. 7
            // events give 4 rows here, while expanded they give 8.
            return 4;
        }
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a MatchEvent; a caller needing the event must read
		// mDatas at position minus one.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.match_event_adapter_layout, null);
			viewHolder.ivEvent = (ImageView)convertView.findViewById(R.id.ivEvent);
			viewHolder.ivLineTop = (ImageView)convertView.findViewById(R.id.ivLineTop);
			viewHolder.ivLineBottom = (ImageView)convertView.findViewById(R.id.ivLineBottom);

			//普通事件，如：头球，乌龙，红卡，黄卡
			viewHolder.tvMinute = (TextView)convertView.findViewById(R.id.tvMinute);
			viewHolder.tvPlayerNo = (TextView)convertView.findViewById(R.id.tvPlayerNo);
			viewHolder.tvGoalName = (TextView)convertView.findViewById(R.id.tvGoalName);
			viewHolder.tvAssist = (TextView)convertView.findViewById(R.id.tvAssist);
			viewHolder.tvPlayerNoAssist = (TextView)convertView.findViewById(R.id.tvPlayerNoAssist);
			viewHolder.tvPlayerNameAssist = (TextView)convertView.findViewById(R.id.tvPlayerNameAssist);

			viewHolder.tvMinuteVisit = (TextView)convertView.findViewById(R.id.tvMinuteVisit);
			viewHolder.tvPlayerNoVisit = (TextView)convertView.findViewById(R.id.tvPlayerNoVisit);
			viewHolder.tvGoalNameVisit = (TextView)convertView.findViewById(R.id.tvGoalNameVisit);
			viewHolder.tvAssistVisit = (TextView)convertView.findViewById(R.id.tvAssistVisit);
			viewHolder.tvPlayerNoAssistVisit = (TextView)convertView.findViewById(R.id.tvPlayerNoAssistVisit);
			viewHolder.tvPlayerNameAssistVisit = (TextView)convertView.findViewById(R.id.tvPlayerNameAssistVisit);

			viewHolder.rlHost = (RelativeLayout)convertView.findViewById(R.id.rlHost);
			viewHolder.rlVisit = (RelativeLayout)convertView.findViewById(R.id.rlVisit);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The header row hides both team panels and the top connector, so the line starts below
		// the whistle icon.
		if (position == 0) {
			viewHolder.rlHost.setVisibility(View.GONE);
			viewHolder.rlVisit.setVisibility(View.GONE);
			viewHolder.ivLineTop.setVisibility(View.GONE);
			viewHolder.ivLineBottom.setVisibility(View.VISIBLE);
			viewHolder.ivEvent.setImageResource(R.drawable.whisle);
		}else{
			viewHolder.rlHost.setVisibility(View.VISIBLE);
			viewHolder.rlVisit.setVisibility(View.VISIBLE);
			viewHolder.ivLineTop.setVisibility(View.VISIBLE);
			viewHolder.ivLineBottom.setVisibility(View.VISIBLE);
			// getCount depends on the expanded flag, so in collapsed mode the fourth row counts as
			// the last one and loses its bottom connector.
			if(position == getCount()-1){
				viewHolder.ivLineBottom.setVisibility(View.GONE);
			}else{
				viewHolder.ivLineBottom.setVisibility(View.VISIBLE);
			}
			boolean showHostAssist = false;
			boolean showVisitAssist = false;
			// Offset by one because row 0 is the header.
			MatchEvent matchEvent = mDatas.get(position-1);
			MatchEvent matchEventAssist = matchEvent.getAssist_person();
			//主队数据展示
			if(mHostTeamId.equals(matchEvent.getTeamId())){
				viewHolder.rlHost.setVisibility(View.VISIBLE);
				viewHolder.rlVisit.setVisibility(View.GONE);
				// The minute gets a trailing apostrophe, e.g. 67 becomes "67'".
				viewHolder.tvMinute.setText(matchEvent.getMinute()+"'");
				viewHolder.tvPlayerNo.setText(matchEvent.getPlayerNo());
				viewHolder.tvGoalName.setText(matchEvent.getPlayerName());
				if(matchEventAssist == null){
					showHostAssist = false;
				}else{
					showHostAssist = true;
					viewHolder.tvPlayerNoAssist.setText(matchEventAssist.getPlayerNo());
					viewHolder.tvPlayerNameAssist.setText(matchEventAssist.getPlayerName());
				}
			}else{
				viewHolder.rlHost.setVisibility(View.GONE);
				viewHolder.rlVisit.setVisibility(View.VISIBLE);
				viewHolder.tvMinuteVisit.setText(matchEvent.getMinute()+"'");
				viewHolder.tvPlayerNoVisit.setText(matchEvent.getPlayerNo());
				viewHolder.tvGoalNameVisit.setText(matchEvent.getPlayerName());
				if(matchEventAssist == null){
					showVisitAssist = false;
				}else{
					showVisitAssist = true;
					viewHolder.tvPlayerNoAssistVisit.setText(matchEventAssist.getPlayerNo());
					viewHolder.tvPlayerNameAssistVisit.setText(matchEventAssist.getPlayerName());
				}
			}
			// Assist views for both sides are set on every bind, so a recycled row never keeps the
			// assist line of the event it showed before, and the side not in use stays hidden.
			if(showHostAssist){
				viewHolder.tvAssist.setVisibility(View.VISIBLE);
				viewHolder.tvPlayerNoAssist.setVisibility(View.VISIBLE);
				viewHolder.tvPlayerNameAssist.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvAssist.setVisibility(View.GONE);
				viewHolder.tvPlayerNoAssist.setVisibility(View.GONE);
				viewHolder.tvPlayerNameAssist.setVisibility(View.GONE);
			}
			if(showVisitAssist){
				viewHolder.tvAssistVisit.setVisibility(View.VISIBLE);
				viewHolder.tvPlayerNoAssistVisit.setVisibility(View.VISIBLE);
				viewHolder.tvPlayerNameAssistVisit.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvAssistVisit.setVisibility(View.GONE);
				viewHolder.tvPlayerNoAssistVisit.setVisibility(View.GONE);
				viewHolder.tvPlayerNameAssistVisit.setVisibility(View.GONE);
			}
			//判断事件类型，然后展示
			int type = matchEvent.getType();
			// Types 0 and 3 share the football icon, 1 and 2 get the red and yellow card icons,
			// and 4 gets the own-goal icon.
			if(type == 0 || type == 3){
				viewHolder.ivEvent.setImageResource(R.drawable.football);
			}else if(type == 1){
				viewHolder.ivEvent.setImageResource(R.drawable.red_card);
			}else if(type == 2){
				viewHolder.ivEvent.setImageResource(R.drawable.yellow_card);
			}else if(type == 4){
				viewHolder.ivEvent.setImageResource(R.drawable.own_goal);
				// Appends the own-goal marker to the name on the side that is shown.
				if(mHostTeamId.equals(matchEvent.getTeamId())){
					// This overwrites the name set above, so it must run after the side-specific
					// texts are filled in.
					viewHolder.tvGoalName.setText(matchEvent.getPlayerName()+"（乌龙）");
				}else{
					viewHolder.tvGoalNameVisit.setText(matchEvent.getPlayerName()+"（乌龙）");
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder{
		ImageView ivEvent;
		ImageView ivLineTop,ivLineBottom;

		//普通事件，如：头球，乌龙，红卡，黄卡
		TextView tvMinute,tvPlayerNo,tvGoalName,tvAssist,tvPlayerNoAssist,tvPlayerNameAssist;
		TextView tvMinuteVisit,tvPlayerNoVisit,tvGoalNameVisit,tvAssistVisit,tvPlayerNoAssistVisit,tvPlayerNameAssistVisit;

		RelativeLayout rlHost,rlVisit;
	}
}
