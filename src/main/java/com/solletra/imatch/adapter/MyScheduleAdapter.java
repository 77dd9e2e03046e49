/*
 * Shows one schedule list that merges two sources: invitation games first, then match plans.
 * Positions below the invitation-game count index mDatasDate, and the rest index mDatasMatch after
 * subtracting that count. getItemViewType picks one of three layouts by that split and by the
 * match type, and onCreateViewHolder builds the matching holder. onBindViewHolder then dispatches
 * on the holder class, not on the view type, to fill text, images and visibility. Each row's
 * container opens a detail activity with the ids of the bound item.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.InvitationGameInfo;
import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.TeamForMatchPlan;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.InvitationGameDetailsActivity;
import com.solletra.imatch.activity.MatchDetailActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

/**
 * RecyclerView adapter over two lists shown as one, with a separate row layout and holder for
 * invitation games, ordinary matches and activity-type matches.
 */
public class MyScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private static final int TYPE_DATE_FOOTBALL = 0;
    private static final int TYPE_MATCH = 1;
    private static final int TYPE_ACTIVITY = 2;
    private Context mContext;
    /**
     * The caller's list is kept as given, and getItemCount and every bind read its current size,
     * so the two lists must not be null.
     */
    private List<InvitationGameInfo> mDatasDate;
    /**
     * Match plans, listed after all invitation games; both match and activity rows come from this
     * list.
     */
    private List<MatchPlan> mDatasMatch;

    /**
     * Both lists are stored as passed, and the context is later used to start detail activities
     * from row clicks.
     */
    public MyScheduleAdapter(Context context,
                             List<InvitationGameInfo> dates, List<MatchPlan> matchs) {
        mContext = context;
        mDatasDate = dates;
        mDatasMatch = matchs;
    }


    // Invitation games come first, then matches; a match of type 4 is shown as an activity
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 invitation games and 5 matches, positions 0 to 2 are invitation games,
        // and position 4 reads mDatasMatch index 1.
        if (position < mDatasDate.size()) {
            return TYPE_DATE_FOOTBALL;
        } else {
            // Only the match type decides between the activity layout and the match layout; status
            // has no effect here.
            MatchPlan matchPlan = mDatasMatch.get(position - mDatasDate.size());
            if (matchPlan.getType() == 4) {
                return TYPE_ACTIVITY;
            }
            return TYPE_MATCH;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the first two falls to the last branch, so TYPE_ACTIVITY gets
        // the activity layout.
        RecyclerView.ViewHolder holder = null;
        View view;
        // Each layout is inflated with attachToRoot false, because RecyclerView attaches the row
        // view itself.
        if (viewType == TYPE_DATE_FOOTBALL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_schedule_item_invitation_game, parent, false);
            holder = new DateFootballViewHolder(view);
        } else if (viewType == TYPE_MATCH) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_schedule_match_adapter_layout, parent, false);
            holder = new MyScheduleMatchViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_schedule_activity_adapter_layout, parent, false);
            holder = new MyScheduleActivityViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder class tracks the view type chosen for this position, so each branch can index its
        // list with the same position arithmetic used in getItemViewType.
        if (holder instanceof DateFootballViewHolder) {
            DateFootballViewHolder dateHolder = (DateFootballViewHolder) holder;
            final InvitationGameInfo footballDate = mDatasDate.get(position);
            // Image paths from the server are relative, so they are appended to Constants.IMGURL
            // before Fresco loads them.
            dateHolder.ivPlayerHeader.setImageURI(Uri.parse(Constants.IMGURL
                    + footballDate.getOriginator__icon()));
            dateHolder.tvTitle.setText("发起者：" + footballDate.getOriginator__name());
            dateHolder.tvTime.setText(footballDate.getDate() + " " + footballDate.getWeekday());
            String fee = String.valueOf(footballDate.getFee());
            // A fee of 0 shows the 免费 label; any other value is shown with AA appended and no
            // space, for example 30 becomes "30AA".
            dateHolder.tvCost.setText((TextUtils.isEmpty(fee) || "0".equals(fee))
                    ? "免费" : fee + "AA");
            dateHolder.tvAddress.setText(footballDate.getCity() + footballDate.getAddress());
            // A new listener is set on every bind so that a recycled row opens the item it now
            // shows, not the one it showed before.
            dateHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InvitationGameDetailsActivity.class);
                    intent.putExtra("dateMatchId", footballDate.getDateMatchId());
                    intent.putExtra("originator", footballDate.getOriginator());
                    mContext.startActivity(intent);
                }
            });
            // Holders are reused, so the sign-up row and divider are hidden first and shown again
            // only for the open state.
            String status = footballDate.getStatus();
            dateHolder.viewDivider.setVisibility(View.GONE);
            dateHolder.llHasSign.setVisibility(View.GONE);
            // Status "0" shows the joiner count and the time left, which Tools.leftTimes computes
            // from the game date.
            if ("0".equals(status)) {
                dateHolder.viewDivider.setVisibility(View.VISIBLE);
                dateHolder.llHasSign.setVisibility(View.VISIBLE);
                dateHolder.tvHasSign.setText(footballDate.getJoiner__count());
                String timeLeft = Tools.leftTimes(footballDate.getDate());
                dateHolder.tvTimeLeft.setText(timeLeft);
            } else {
                dateHolder.viewDivider.setVisibility(View.GONE);
                dateHolder.llHasSign.setVisibility(View.GONE);
            }
        } else if (holder instanceof MyScheduleMatchViewHolder) {
            MyScheduleMatchViewHolder matchHolder = (MyScheduleMatchViewHolder) holder;
            // Same offset as in getItemViewType: subtract the invitation-game count to get the
            // match index.
            final MatchPlan match = mDatasMatch.get(position - mDatasDate.size());
            // Both teams are read without null checks, so every match plan shown in this layout
            // must have a home and a visiting team.
            TeamForMatchPlan hostTeam = match.getHomeTeam();
            TeamForMatchPlan visitTeam = match.getVisitingTeam();
            matchHolder.ivHostTeamIcon
                    .setImageURI(Uri.parse(Constants.IMGURL + hostTeam.getTeamIcon()));
            matchHolder.ivVisitingTeamIcon
                    .setImageURI(Uri.parse(Constants.IMGURL + visitTeam.getTeamIcon()));
            matchHolder.ivHostClothIcon
                    .setImageURI(Uri.parse(Constants.IMGURL + hostTeam.getUniformIcon()));
            matchHolder.ivVisiteClothIcon
                    .setImageURI(Uri.parse(Constants.IMGURL + visitTeam.getUniformIcon()));
            matchHolder.tvHostTeamName.setText(hostTeam.getTeamName());
            matchHolder.tvVisitingTeamName.setText(visitTeam.getTeamName());
            // The match date is split at spaces: the first part fills tvDate and the second, the
            // time, fills tvType further down, so the string must contain a space.
            String dateTime = match.getMatchDate();
            String[] dateAndTime = dateTime.split(" ");
            String date = dateAndTime[0];
            String time = dateAndTime[1];
            matchHolder.tvDate.setText(date);

            // Status "0" shows the weekday, the applicant count and the time left. Status "2"
            // shows the score as home score, dash, visiting score. Status "1" shows the 待录入 label.
            // For any other status, tvInfo and llFutureMatchInfo are not changed on this bind.
            String status = match.getStatus();
            if ("0".equals(status)) {// 如果比赛未开始
                matchHolder.tvInfo.setText(match.getWeekday());
                matchHolder.llFutureMatchInfo.setVisibility(View.VISIBLE);
                matchHolder.tvHasSign.setText(match.getApply_num() + "");
                // The full date-and-time string is passed here, unlike the invitation-game row,
                // which passes only its date; an empty result is shown as blank text.
                String timeLeft = Tools.leftTimes(dateTime);
                matchHolder.tvTimeLeft.setText(TextUtils.isEmpty(timeLeft) ? "" : timeLeft);
            } else if ("2".equals(status)) {// 已结束
                matchHolder.tvInfo
                        .setText(match.getHtScore() + " - "
                                + match.getVtScore());
                matchHolder.llFutureMatchInfo.setVisibility(View.GONE);
            } else if ("1".equals(status)) {
                matchHolder.tvInfo.setText("待录入");
                matchHolder.llFutureMatchInfo.setVisibility(View.GONE);
            }

            // Types 0 and 1 show the league name and icon and hide the fee. Types 2 and 3 show the
            // fee, as 免费 or as for example "30 AA" with a space, and hide the league views. Type 4
            // never reaches this branch because getItemViewType sends it to the activity layout.
            int type = match.getType();
            if (0 == type || 1 == type) {
                matchHolder.tvFee.setVisibility(View.GONE);
                matchHolder.tvLeagueName.setVisibility(View.VISIBLE);
                matchHolder.ivIsLeagueIcon.setVisibility(View.VISIBLE);
                matchHolder.tvLeagueName.setText(match.getLeagueName());
            } else if (2 == type) {
                matchHolder.tvFee.setVisibility(View.VISIBLE);
                int fee = match.getMatchFee();
                matchHolder.tvFee.setText(fee == 0 ? "免费" : fee + " AA");
                matchHolder.tvLeagueName.setVisibility(View.GONE);
                matchHolder.ivIsLeagueIcon.setVisibility(View.GONE);
            } else if (3 == type) {
                matchHolder.tvFee.setVisibility(View.VISIBLE);
                int fee = match.getMatchFee();
                matchHolder.tvFee.setText(fee == 0 ? "免费" : fee + " AA");
                matchHolder.tvLeagueName.setVisibility(View.GONE);
                matchHolder.ivIsLeagueIcon.setVisibility(View.GONE);
            }
            // tvType holds the time of day taken from the split date string, not the match type.
            matchHolder.tvType.setText(time);
            matchHolder
                    .tvAddress.setText(match.getMatchCity() + match.getAddress());

            // Only the match id is passed to MatchDetailActivity from a match row; activity rows
            // also pass the home team id.
            matchHolder.llContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MatchDetailActivity.class);
                    intent.putExtra("matchId", match.getMatchId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            MyScheduleActivityViewHolder activityHolder = (MyScheduleActivityViewHolder) holder;
            // Activity rows come from the same match list with the same offset; only the home team
            // is used, as the organizing team.
            final MatchPlan match = mDatasMatch.get(position - mDatasDate.size());
            final TeamForMatchPlan hostTeam = match.getHomeTeam();
            activityHolder.ivTeamIcon.setImageURI(Uri.parse(Constants.IMGURL
                    + hostTeam.getTeamIcon()));
            activityHolder.tvTeamName.setText(hostTeam.getTeamName());
            String dateTime = match.getMatchDate();
            String[] dateAndTime = dateTime.split(" ");
            String date = dateAndTime[0];
            String time = dateAndTime[1];
            activityHolder.tvDate.setText(date);
            activityHolder.tvWeekday.setText(match.getWeekday());
            activityHolder.tvTime.setText(time);
            String title = match.getMatchTitle();
            // A match with no title shows the fixed label 活动 instead.
            activityHolder.tvTitle.setText(TextUtils.isEmpty(title) ? "活动" : title);
            int fee = match.getMatchFee();
            // The fee is an int here, so 0 shows 免费 and any other value shows with " AA", for
            // example "15 AA".
            activityHolder.tvCost.setText(fee == 0 ? "免费" : fee + " AA");
            // City and address are joined with a space here, while match rows join them with none.
            activityHolder.tvAddress.setText(match.getMatchCity() + " " + match.getAddress());

            String status = match.getStatus();
            activityHolder.viewDivider.setVisibility(View.GONE);
            activityHolder.llHasSign.setVisibility(View.GONE);
            // The sign-up row appears only when the status is "0" and Tools.isOverTime reports
            // that the date-time has not yet passed; otherwise it stays hidden from the reset
            // above.
            if (("0".equals(status)) && !(Tools.isOverTime(dateTime))) {// 如果活动未开始
                activityHolder.viewDivider.setVisibility(View.VISIBLE);
                activityHolder.llHasSign.setVisibility(View.VISIBLE);
                activityHolder.tvHasSign.setText((match.getApply_num() + ""));
                String timeLeft = Tools.leftTimes(dateTime);
                activityHolder.tvTimeLeft.setText(timeLeft);
            }

            // The listener captures the final match and hostTeam of this bind, so each click uses
            // the item the row showed when it was last bound.
            activityHolder.llContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MatchDetailActivity.class);
                    // The home team id goes with the match id, so the detail screen gets both for
                    // an activity row.
                    intent.putExtra("teamId", hostTeam.getTeamId());
                    intent.putExtra("matchId", match.getMatchId());
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The total is read from both lists on every call, so it agrees with the position split
        // used by getItemViewType and onBindViewHolder as long as the lists only change between
        // layouts.
        return mDatasDate.size() + mDatasMatch.size();
    }

    /**
     * Finds each view of the invitation-game layout once, so that binds set values without
     * searching the view tree again.
     */
    public class DateFootballViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivPlayerHeader;
        public TextView tvTitle, tvTime, tvCost, tvAddress, tvHasSign, tvTimeLeft;
        public View viewDivider;
        public LinearLayout llHasSign, llContainer;


        public DateFootballViewHolder(View itemView) {
            super(itemView);
            ivPlayerHeader = (SimpleDraweeView) itemView
                    .findViewById(R.id.ivPlayerHeader);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvCost = (TextView) itemView.findViewById(R.id.tvCost);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvHasSign = (TextView) itemView.findViewById(R.id.tvHasSign);
            tvTimeLeft = (TextView) itemView.findViewById(R.id.tvTimeLeft);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            llHasSign = (LinearLayout) itemView.findViewById(R.id.llHasSign);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
        }
    }

    /**
     * Caches the views of the activity layout. ivTeamIcon is an ImageView, and setImageURI on it
     * is the platform's method rather than Fresco's.
     */
    public class MyScheduleActivityViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvWeekday, tvTime, tvTitle, tvCost, tvAddress, tvHasSign, tvTimeLeft,
                tvTeamName;
        public ImageView ivTeamIcon;
        public View viewDivider;
        public LinearLayout llHasSign, llContainer;

        public MyScheduleActivityViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvWeekday = (TextView) itemView.findViewById(R.id.tvWeekday);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvCost = (TextView) itemView.findViewById(R.id.tvCost);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvHasSign = (TextView) itemView.findViewById(R.id.tvHasSign);
            tvTimeLeft = (TextView) itemView.findViewById(R.id.tvTimeLeft);
            tvTeamName = (TextView) itemView.findViewById(R.id.tvTeamName);
            ivTeamIcon = (ImageView) itemView.findViewById(R.id.ivTeamIcon);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            llHasSign = (LinearLayout) itemView.findViewById(R.id.llHasSign);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
        }
    }

    /**
     * Caches the views of the match layout: both teams' icons and uniform icons, plus the text
     * fields that the status and type branches switch between.
     */
    public class MyScheduleMatchViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivHostTeamIcon, ivVisiteClothIcon, ivHostClothIcon, ivVisitingTeamIcon;
        public TextView tvHostTeamName, tvDate, tvInfo, tvType, tvVisitingTeamName, tvFee, tvAddress, tvHasSign, tvTimeLeft;
        public LinearLayout llFutureMatchInfo;
        public RelativeLayout llContainer;
        public TextView tvLeagueName;
        public ImageView ivIsLeagueIcon;

        public MyScheduleMatchViewHolder(View itemView) {
            super(itemView);
            ivHostTeamIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivHostTeamIcon);
            ivVisiteClothIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivVisiteClothIcon);
            ivHostClothIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivHostClothIcon);
            ivVisitingTeamIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivVisitingTeamIcon);
            tvHostTeamName = (TextView) itemView.findViewById(R.id.tvHostTeamName);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvVisitingTeamName = (TextView) itemView.findViewById(R.id.tvVisitingTeamName);
            tvFee = (TextView) itemView.findViewById(R.id.tvFee);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvHasSign = (TextView) itemView.findViewById(R.id.tvHasSign);
            tvTimeLeft = (TextView) itemView.findViewById(R.id.tvTimeLeft);
            llFutureMatchInfo = (LinearLayout) itemView.findViewById(R.id.llFutureMatchInfo);
            // The container in this layout is a RelativeLayout, unlike the LinearLayout containers
            // of the other two holders, so the cast must match the XML.
            llContainer = (RelativeLayout) itemView.findViewById(R.id.llContainer);
            tvLeagueName = (TextView) itemView.findViewById(R.id.tvLeagueName);
            ivIsLeagueIcon = (ImageView) itemView.findViewById(R.id.ivIsLeagueIcon);
        }
    }
}
