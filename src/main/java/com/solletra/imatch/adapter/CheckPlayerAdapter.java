/*
 * Binds a caller-owned list of PlayerInMatch records to list rows, showing a 1-based order number,
 * photo, name, shirt number and playing position, with a background colour picked by position
 * group. Two pieces of adapter state shape every row: mFromType hides the checkbox when it is 0,
 * and selected highlights at most one row. getView reads the list by index on each bind and holds
 * only the reference given to the constructor, so edits the caller makes to that list appear after
 * the next notifyDataSetChanged. setSelected triggers that refresh itself.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.PlayerInMatch;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class CheckPlayerAdapter extends BaseAdapter {

	private List<PlayerInMatch> mData;
	private Context mContext;
	/**
	 * Stays -1 until setFromType is called; any value other than 0, including this default, leaves
	 * the checkbox visible.
	 */
	private int mFromType = -1;
	/**
	 * -1 matches no position, so no row is highlighted until setSelected receives a real index.
	 */
	private int selected = -1;
	
	public CheckPlayerAdapter(Context context,List<PlayerInMatch> data) {
		this.mContext = context;
		this.mData = data;
	}

	/**
	 * Passing -1 or an index at or past getCount clears the highlight; the list redraws at once
	 * through notifyDataSetChanged.
	 */
	public void setSelected(int index) {
		selected = index;
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setSelected this does not refresh the list, so it only affects rows bound after the
	 * call; set it before the adapter is attached.
	 */
	public void setFromType(int type) {
		this.mFromType = type;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the player; code needing the record must index the list
		// it passed to the constructor.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewHolder = new ViewHolder();
		// A fresh row looks up its views once and stores the holder in its tag; a recycled row
		// reuses that holder, so every property bound below must be set on each call or it keeps
		// the previous player's value.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sponsor_check_player_adapter_item_layout, null);
			viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.player_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.player_name);
			viewHolder.number = (TextView) convertView.findViewById(R.id.player_num);
			viewHolder.site = (TextView) convertView.findViewById(R.id.player_site);
			viewHolder.type = (TextView) convertView.findViewById(R.id.player_type);
			viewHolder.tvOrder = (TextView) convertView.findViewById(R.id.tvOrder);
			viewHolder.content = (LinearLayout) convertView.findViewById(R.id.content);
			viewHolder.ivCheckBox = (ImageView) convertView.findViewById(R.id.ivCheckBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Positions are 0-based, so the first row shows "1".
		viewHolder.tvOrder.setText(""+(position + 1));
		PlayerInMatch info = mData.get(position);
		viewHolder.icon.setImageURI(Uri.parse(Constants.IMGURL
				+ info.getPlayerIcon()));
		viewHolder.name.setText(info.getPlayerName());
		// Position codes are matched case-sensitively by equals; a code outside the listed groups,
		// or null, falls to the same grey background as the 替补 case.
		viewHolder.site.setText(info.getPlayerSite());
		// background color by position group
		if ("SS".equals(info.getPlayerSite()) || "CF".equals(info.getPlayerSite()) || "LWF".equals(info.getPlayerSite()) || "RWF".equals(info.getPlayerSite())) {
			viewHolder.site.setBackgroundResource(R.color.red);
		} else if ("GK".equals(info.getPlayerSite())) {
			viewHolder.site.setBackgroundResource(R.color.gk_color);
		} else if ("LB".equals(info.getPlayerSite()) || "RB".equals(info.getPlayerSite()) || "CB".equals(info.getPlayerSite())) {
			viewHolder.site.setBackgroundResource(R.color.rear_color);
		} else if ("DMF".equals(info.getPlayerSite()) || "CMF".equals(info.getPlayerSite()) || "AMF".equals(info.getPlayerSite()) || "RMF".equals(info.getPlayerSite()) || "LMF".equals(info.getPlayerSite())) {
			viewHolder.site.setBackgroundResource(R.color.green_bg);
		} else if ("替补".equals(info.getPlayerSite())) {
			viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
		} else {
			viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
		}
		viewHolder.number.setText(info.getPlayerNo());
		// Both branches are needed because a recycled row may arrive with the checkbox hidden or
		// shown from its last use.
		if (mFromType == 0) {
			viewHolder.ivCheckBox.setVisibility(View.GONE);
		} else {
			viewHolder.ivCheckBox.setVisibility(View.VISIBLE);
		}
		// The checkbox icon follows each player's own isChecked flag and is independent of the
		// single-row highlight below.
		if (info.isChecked()) {
			viewHolder.ivCheckBox.setImageResource(R.drawable.check_box_selected);
		} else {
			viewHolder.ivCheckBox.setImageResource(R.drawable.check_box_normal);
		}
		
		// Only the row whose position equals selected gets the solid colour; all others get the
		// clickable selector background.
		if (position == selected) {
			viewHolder.content.setBackgroundResource(R.color.clicked_color_for_white);
		} else {
			viewHolder.content.setBackgroundResource(R.drawable.click_selector_with_white_back);
		}
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout content;
		public SimpleDraweeView icon;
		public TextView name;
		public TextView number;
		public TextView site;
		public TextView type;
		public TextView tvOrder;
		public ImageView ivCheckBox;
	}
	
}
