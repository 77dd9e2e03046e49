/*
 * Shows a RecyclerView list of MatchPlan entries, each row giving both teams' uniform and team
 * icons and names, the date, weekday, round label, venue, and a status text that is either the
 * start time, the score or a pending label. The mType chosen at construction decides what a row
 * click does: TYPE_CHECK opens SponsorCheckPlayerActivity with the match id and both teams as
 * parcelables, and any other type opens LeagueResultInputActivity for a result, passing flat
 * string extras. Because that second path uses startActivityForResult, the adapter needs an
 * Activity, not a plain Context. The list passed in is used directly, so callers must call the
 * adapter's notify methods after changing it.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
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
import com.solletra.imatch.activity.LeagueResultInputActivity;
import com.solletra.imatch.activity.SponsorCheckPlayerActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class CheckPlayerMatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MatchPlan> mMatchPlans;
    private Activity mContext;
    /**
     * Read only inside the click listener; it is compared against TYPE_CHECK and every other value
     * takes the result-input path.
     */
    private int mType;

    /**
     * Callers pass one of these as the type argument; since only TYPE_CHECK is tested, TYPE_INPUT
     * behaves the same as any unrecognised value.
     */
    public static int TYPE_INPUT = 1;
    public static int TYPE_CHECK = 2;

    public CheckPlayerMatchesAdapter(List<MatchPlan> matchPlans, Activity context, int type) {
        mMatchPlans = matchPlans;
        mContext = context;
        mType = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attach step to the RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_player_matches_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener created below can read this row's plan when tapped.
        final MatchPlan matchPlan = mMatchPlans.get(position);
        TeamForMatchPlan hostTeam = matchPlan.getHomeTeam();
        TeamForMatchPlan visitingTeam = matchPlan.getVisitingTeam();

        //主队
        ((ViewHolder) holder).ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL+hostTeam.getUniformIcon()));
        ((ViewHolder) holder).tvHostTeamName.setText(hostTeam.getTeamName());
        ((ViewHolder) holder).ivHostTeamIcon.setImageURI(Uri.parse(Constants.IMGURL+hostTeam.getTeamIcon()));
        //客队
        ((ViewHolder) holder).ivVisiteClothIcon.setImageURI(Uri.parse(Constants.IMGURL+visitingTeam.getUniformIcon()));
        ((ViewHolder) holder).tvVisitingTeamName.setText(visitingTeam.getTeamName());
        ((ViewHolder) holder).ivVisitingTeamIcon.setImageURI(Uri.parse(Constants.IMGURL+visitingTeam.getTeamIcon()));
        // getMatchDate must hold a date and a time separated by a space; with no space split
        // returns one element and split[1] throws ArrayIndexOutOfBoundsException, and pieces
        // beyond the second are ignored.
        String[] split = matchPlan.getMatchDate().split(" ");
        String matchDate = split[0];
        // Used only when status is "0", where it replaces the score as the row's info text.
        String matchTime = split[1];
        ((ViewHolder) holder).tvDate.setText(matchDate);
        ((ViewHolder) holder).tvWeekday.setText(matchPlan.getWeekday());
        // An empty or "0" round hides the label, but the text branch below still runs and sets a
        // value on the hidden view.
        String round = matchPlan.getRound();
        if (TextUtils.isEmpty(round) || round.equals("0")) {
            ((ViewHolder) holder).tvRound.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).tvRound.setVisibility(View.VISIBLE);
        }
        // Codes 1001 to 1007 map to fixed stage labels; any other value is wrapped as a numbered
        // round, so round "3" is shown as 第3轮.
        if ("1001".equals(round)) {
            ((ViewHolder) holder).tvRound.setText("1/32赛");
        } else if ("1002".equals(round)) {
            ((ViewHolder) holder).tvRound.setText("1/16赛");
        } else if ("1003".equals(round)) {
            ((ViewHolder) holder).tvRound.setText("1/8赛");
        } else if ("1004".equals(round)) {
            ((ViewHolder) holder).tvRound.setText("1/4赛");
        } else if ("1005".equals(round)) {
            ((ViewHolder) holder).tvRound.setText("半决赛");
        } else if ("1006".equals(round)) {
            ((ViewHolder) holder).tvRound.setText("决赛");
        } else if ("1007".equals(round)) {
            ((ViewHolder) holder).tvRound.setText("季军赛");
        } else {
            ((ViewHolder) holder).tvRound.setText("第"+round+"轮");
        }
        ((ViewHolder) holder).tvAddress.setText(matchPlan.getAddress());
        // Status is trimmed before comparing, so " 2" counts as "2"; "0" shows the start time, "2"
        // shows the score as "home - visitor", "1" shows a pending label, and any other value sets
        // no text on tvInfo.
        String status = matchPlan.getStatus();
        if (status.trim().equals("0")) {
            //未开赛
            ((ViewHolder) holder).tvInfo.setText(matchTime);
        } else if (status.trim().equals("2")) {
            //结束
            String hvScored = matchPlan.getHtScore()+" - "+matchPlan.getVtScore();
            ((ViewHolder) holder).tvInfo.setText(hvScored);
        } else if (status.trim().equals("1")) {
            ((ViewHolder) holder).tvInfo.setText("待录入");
        }
        //点击
        ((ViewHolder) holder).llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled holder always opens the
                // match bound to it most recently.
                if (mType == TYPE_CHECK) {
                    Intent intent = new Intent(mContext, SponsorCheckPlayerActivity.class);
                    // The check path sends the team objects as parcelables in a Bundle, whereas
                    // the input path below sends their fields one by one.
                    Bundle bundle = new Bundle();
                    bundle.putString("matchId",matchPlan.getMatchId());
                    bundle.putParcelable("homeTeam",matchPlan.getHomeTeam());
                    bundle.putParcelable("visitTeam",matchPlan.getVisitingTeam());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LeagueResultInputActivity.class);
                    // Each team field becomes its own string extra for LeagueResultInputActivity
                    // to read by these key names.
                    intent.putExtra("hostTeamId",matchPlan.getHomeTeam().getTeamId());
                    intent.putExtra("visitorTeamId",matchPlan.getVisitingTeam().getTeamId());
                    intent.putExtra("matchId",matchPlan.getMatchId());
                    intent.putExtra("hostCloth",matchPlan.getHomeTeam().getUniformIcon());
                    intent.putExtra("hostIcon",matchPlan.getHomeTeam().getTeamIcon());
                    intent.putExtra("hostName",matchPlan.getHomeTeam().getTeamName());
                    intent.putExtra("visitorCloth",matchPlan.getVisitingTeam().getUniformIcon());
                    intent.putExtra("visitorIcon",matchPlan.getVisitingTeam().getTeamIcon());
                    intent.putExtra("visitorName",matchPlan.getVisitingTeam().getTeamName());
                    intent.putExtra("time",matchPlan.getMatchTime());
                    // Joined with ":" here, unlike the " - " used for display, so for scores 2 and
                    // 1 the extra is "2:1".
                    intent.putExtra("result",matchPlan.getHtScore()+":"+matchPlan.getVtScore());
                    // Request code 52 is returned to the hosting activity's onActivityResult when
                    // the input screen finishes.
                    mContext.startActivityForResult(intent, 52);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count follows any change the caller makes to the list
        // it passed in.
        return mMatchPlans.size();
    }

    private void goToTeamPage(String teamId) {
        Intent intent = new Intent(mContext, TeamActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("teamId",teamId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Holds the looked-up views for one row so onBindViewHolder never calls findViewById; each
     * field is found once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //主队
        public SimpleDraweeView ivHostClothIcon, ivHostTeamIcon;
        public TextView tvHostTeamName;
        public RelativeLayout rlHostTeam;
        //客队
        public SimpleDraweeView ivVisiteClothIcon, ivVisitingTeamIcon;
        public TextView tvVisitingTeamName;
        public RelativeLayout rlVisitingTeam;

        //比赛信息
        public TextView tvDate, tvWeekday, tvInfo, tvRound, tvAddress;
        public LinearLayout llContainer;


        public ViewHolder(View itemView) {
            super(itemView);
            ivHostClothIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivHostClothIcon);
            tvHostTeamName = (TextView) itemView.findViewById(R.id.tvHostTeamName);
            ivHostTeamIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivHostTeamIcon);
            ivVisiteClothIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivVisiteClothIcon);
            tvVisitingTeamName = (TextView) itemView.findViewById(R.id.tvVisitingTeamName);
            ivVisitingTeamIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivVisitingTeamIcon);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvWeekday = (TextView) itemView.findViewById(R.id.tvWeekday);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvRound = (TextView) itemView.findViewById(R.id.tvRound);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            rlHostTeam = (RelativeLayout) itemView.findViewById(R.id.rlHostTeam);
            rlVisitingTeam = (RelativeLayout) itemView.findViewById(R.id.rlVisitingTeam);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
        }
    }

}
