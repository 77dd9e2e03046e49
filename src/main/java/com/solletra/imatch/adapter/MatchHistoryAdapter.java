/*
 * Binds a list of MatchPlan objects to schedule rows showing both teams' badges and kit images,
 * their names, the date and time, the venue and a status-dependent info line. Each row's views are
 * cached in a ViewHolder stored as the row tag, and each bind fills them from mDatas at that
 * position. Tapping the row container opens MatchDetailActivity for that match's id. goToTeamPage
 * opens TeamActivity for a team id passed in a Bundle.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class MatchHistoryAdapter extends BaseAdapter {

    private List<MatchPlan> mDatas;
    private Context mContext;

    public MatchHistoryAdapter(Context mContext, List<MatchPlan> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // One row per MatchPlan; the list is held by reference, so a caller that changes it must
        // call notifyDataSetChanged.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final MatchPlan match;
        if (convertView == null) {
            // Inflated without a parent, so the layout_* attributes of the XML root are ignored
            // and the ListView supplies default layout parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_schedule_match_adapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.ivHostTeamIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivHostTeamIcon);
            viewHolder.ivVisiteClothIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivVisiteClothIcon);
            viewHolder.ivHostClothIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivHostClothIcon);
            viewHolder.ivVisitingTeamIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivVisitingTeamIcon);

            viewHolder.tvHostTeamName = (TextView) convertView.findViewById(R.id.tvHostTeamName);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            viewHolder.tvVisitingTeamName = (TextView) convertView.findViewById(R.id.tvVisitingTeamName);
            viewHolder.tvFee = (TextView) convertView.findViewById(R.id.tvFee);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            viewHolder.tvHasSign = (TextView) convertView.findViewById(R.id.tvHasSign);
            viewHolder.tvTimeLeft = (TextView) convertView.findViewById(R.id.tvTimeLeft);
            viewHolder.llFutureMatchInfo = (LinearLayout) convertView.findViewById(R.id.llFutureMatchInfo);
            viewHolder.llContainer = (RelativeLayout) convertView.findViewById(R.id.llContainer);
            viewHolder.tvLeagueName = (TextView) convertView.findViewById(R.id.tvLeagueName);
            viewHolder.ivIsLeagueIcon = (ImageView) convertView.findViewById(R.id.ivIsLeagueIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        match = mDatas.get(position);
        //填充数据队徽
        final TeamForMatchPlan hostTeam = match.getHomeTeam();
        final TeamForMatchPlan visitTeam = match.getVisitingTeam();

        // Image paths are joined onto Constants.IMGURL, and SimpleDraweeView loads the resulting
        // URI.
        viewHolder.ivHostTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + hostTeam.getTeamIcon()));
        viewHolder.ivVisitingTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + visitTeam.getTeamIcon()));
        viewHolder.ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL + hostTeam.getUniformIcon()));
        viewHolder.ivVisiteClothIcon.setImageURI(Uri.parse(Constants.IMGURL + visitTeam.getUniformIcon()));

        viewHolder.tvHostTeamName.setText(hostTeam.getTeamName());
        viewHolder.tvVisitingTeamName.setText(visitTeam.getTeamName());
        String dateTime = match.getMatchDate();
        // matchDate must hold a date and a time separated by a space: the part before it, with
        // dashes turned into dots, goes to tvDate, and the part after goes to tvType; a value with
        // no space makes dateAndTime[1] throw.
        String[] dateAndTime = dateTime.split(" ");
        String date = dateAndTime[0].replace("-", ".");
        String time = dateAndTime[1];
        viewHolder.tvDate.setText(date);
        String status = match.getStatus();
        // Status is compared as a string; "0" shows the weekday and reveals the extra block with
        // the apply count and the time left, which is computed from the full date-time string.
        if ("0".equals(status)) {
            viewHolder.tvInfo.setText(match.getWeekday());
            viewHolder.llFutureMatchInfo.setVisibility(View.VISIBLE);
            // Concatenating with an empty string yields a String, so the setText(CharSequence)
            // overload is used.
            viewHolder.tvHasSign.setText(match.getApply_num() + "");
            String timeLeft = Tools.leftTimes(dateTime);
            // An empty or null result from Tools.leftTimes is shown as blank text.
            viewHolder.tvTimeLeft.setText(TextUtils.isEmpty(timeLeft) ? "" : timeLeft);
        } else if ("2".equals(status)) {
            // Shows the two scores, e.g. 3 and 1 as "3 - 1", and hides the extra block so a
            // recycled row does not keep it.
            viewHolder.tvInfo.setText(match.getHtScore() + " - " + match.getVtScore());
            viewHolder.llFutureMatchInfo.setVisibility(View.GONE);
        } else if ("1".equals(status)) {
            // Shows a fixed "to be entered" label in place of a score.
            viewHolder.tvInfo.setText("待录入");
            viewHolder.llFutureMatchInfo.setVisibility(View.GONE);
        }

        int type = match.getType();

        // The fee view is hidden for every row before the type branches run.
        viewHolder.tvFee.setVisibility(View.GONE);
        // Types 0 and 1 show the league name with its icon; types 2 and 3 hide both.
        if (0 == type || 1 == type) {
            viewHolder.tvLeagueName.setVisibility(View.VISIBLE);
            viewHolder.ivIsLeagueIcon.setVisibility(View.VISIBLE);
            viewHolder.tvLeagueName.setText(match.getLeagueName());
        } else if (2 == type) {
            match.getMatchFee();
            viewHolder.tvLeagueName.setVisibility(View.GONE);
            viewHolder.ivIsLeagueIcon.setVisibility(View.GONE);
        } else if (3 == type) {
            match.getMatchFee();
            viewHolder.tvLeagueName.setVisibility(View.GONE);
            viewHolder.ivIsLeagueIcon.setVisibility(View.GONE);
        }

        viewHolder.tvType.setText(time);
        viewHolder.tvAddress.setText(match.getAddress());

        // A new listener is set on each bind, so a click captures this row's match rather than the
        // one a recycled view showed earlier.
        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MatchDetailActivity.class);
                intent.putExtra("matchId", match.getMatchId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The id travels in a Bundle under the key teamId, so the receiving screen reads it from the
     * intent extras.
     */
    private void goToTeamPage(String teamId) {
        Intent intent = new Intent(mContext, TeamActivity.class);
        Bundle b = new Bundle();
        b.putString("teamId", teamId);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }

    /**
     * Per-row cache of child views; tvType receives the match time, and llContainer is the row
     * area that takes taps.
     */
    class ViewHolder {
        public SimpleDraweeView ivHostTeamIcon;
        public SimpleDraweeView ivVisiteClothIcon;
        public SimpleDraweeView ivHostClothIcon;
        public SimpleDraweeView ivVisitingTeamIcon;

        public TextView tvHostTeamName;
        public TextView tvDate;
        public TextView tvInfo;
        public TextView tvType;
        public TextView tvVisitingTeamName;
        public TextView tvFee;
        public TextView tvAddress;
        public TextView tvHasSign;
        public TextView tvTimeLeft;
        public TextView tvLeagueName;

        public LinearLayout llFutureMatchInfo;
        public RelativeLayout llContainer;
        public ImageView ivIsLeagueIcon;
    }
}
