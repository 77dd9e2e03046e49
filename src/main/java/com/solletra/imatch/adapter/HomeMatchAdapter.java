/*
 * Renders each HomeMatch entry as one of three list-row layouts: a match row, an activity row, or
 * a "no match" row for the entry's team. getItemViewType picks the layout from the entry's
 * MatchPlan. getView inflates a layout only when it is given no recycled view, caches the child
 * views in a holder stored as the view's tag, and then rebinds every field on each call. Taps on
 * the match and activity rows open TeamActivity with the entry's team id. The no-match row is
 * shown only when the current user is among the team's owners, and from it they can open
 * CreateMatchActivity or TeamActivity.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.HomeMatch;
import com.solletra.framworks.http.bean.MatchPlan;
import com.solletra.framworks.http.bean.TeamForMatchPlan;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.CreateMatchActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

/**
 * Adapter for a ListView. The list passed in is kept by reference, so getCount and getView always
 * read its current contents.
 */
public class HomeMatchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Obtained once from the constructor's Context and reused by every getView call that must
     * inflate a new row.
     */
    private LayoutInflater mInflater;
    private List<HomeMatch> mDatas;

    public HomeMatchAdapter(Context context, List<HomeMatch> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * View-type ids. The ListView recycler buckets recycled views by these values, so they must
     * stay within 0 to getViewTypeCount() - 1.
     */
    private final int TYPE_MATCH = 0;
    private final int TYPE_ACTIVITY = 1;
    private final int TYPE_NO_MATCH = 2;

    @Override
    public int getItemViewType(int position) {
        // Assumes getTeam_match() is non-null for every entry. An empty or null match id gives
        // TYPE_NO_MATCH (2) no matter what the type is. Otherwise type 4 gives TYPE_ACTIVITY (1),
        // and every other type, for example 2, gives TYPE_MATCH (0).
        HomeMatch homeMatch = mDatas.get(position);
        MatchPlan matchPlan = homeMatch.getTeam_match();

        String matchId = matchPlan.getMatchId();

        if (TextUtils.isEmpty(matchId)) {
            return TYPE_NO_MATCH;
        } else {
            if (matchPlan.getType() == 4) {
                return TYPE_ACTIVITY;
            } else {
                return TYPE_MATCH;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which is the three
        // constants above.
        return 3;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the HomeMatch, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycler only passes a convertView that was created for this same type, so each case
        // below can cast the view's tag to its own holder class.
        int type = getItemViewType(position);

        final HomeMatch homeMatch = mDatas.get(position);
        final MatchPlan matchPlan = homeMatch.getTeam_match();
        // Read before the switch for all three types. The match and activity cases stop binding
        // when it is null.
        final TeamForMatchPlan hostTeam = matchPlan.getHomeTeam();

        switch (type) {
            case TYPE_MATCH:
                final MatchViewHolder mHolder;

                if (convertView == null) {
                    mHolder = new MatchViewHolder();
                    // Inflated without a parent ViewGroup, so the new view is not attached here
                    // and the ListView adds it itself once getView returns it.
                    convertView = mInflater.inflate(R.layout.home_schedule_match_adapter_layout, null);
                    mHolder.ivTeamIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivTeamIcon);

                    mHolder.ivHostTeamIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivHostTeamIcon);
                    mHolder.ivVisiteClothIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivVisiteClothIcon);
                    mHolder.ivHostClothIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivHostClothIcon);
                    mHolder.ivVisitingTeamIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivVisitingTeamIcon);

                    mHolder.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
                    mHolder.tvHostTeamName = (TextView) convertView.findViewById(R.id.tvHostTeamName);
                    mHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                    mHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                    mHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
                    mHolder.tvVisitingTeamName = (TextView) convertView.findViewById(R.id.tvVisitingTeamName);
                    mHolder.tvFee = (TextView) convertView.findViewById(R.id.tvFee);
                    mHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);

                    mHolder.tvHasSign = (TextView) convertView.findViewById(R.id.tvHasSign);
                    mHolder.tvTimeLeft = (TextView) convertView.findViewById(R.id.tvTimeLeft);

                    mHolder.llFutureMatchInfo = (LinearLayout) convertView.findViewById(R.id.llFutureMatchInfo);
                    mHolder.llContainer = (RelativeLayout) convertView.findViewById(R.id.llContainer);
                    mHolder.tvLeagueName = (TextView) convertView.findViewById(R.id.tvLeagueName);
                    mHolder.ivIsLeagueIcon = (ImageView) convertView.findViewById(R.id.ivIsLeagueIcon);

                    // Storing the holder as the tag lets later binds of this recycled view skip
                    // the findViewById calls.
                    convertView.setTag(mHolder);

                } else {
                    mHolder = (MatchViewHolder) convertView.getTag();
                }

                // With no host team nothing below is bound. The row keeps whatever a recycled view
                // last showed, or the layout defaults if it was just inflated.
                if (hostTeam == null) break;

                TeamForMatchPlan visitTeam = matchPlan.getVisitingTeam();

                // Icon and uniform paths are relative and are prefixed with Constants.IMGURL to
                // form full image URIs.
                mHolder.ivTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + homeMatch.getTeamIcon()));
                mHolder.tvTeamName.setText(homeMatch.getTeamName());
                mHolder.ivHostTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + hostTeam.getTeamIcon()));
                mHolder.ivVisitingTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + visitTeam.getTeamIcon()));
                mHolder.ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL + hostTeam.getUniformIcon()));
                mHolder.ivVisiteClothIcon.setImageURI(Uri.parse(Constants.IMGURL + visitTeam.getUniformIcon()));

                mHolder.tvHostTeamName.setText(hostTeam.getTeamName());

                mHolder.tvVisitingTeamName.setText(visitTeam.getTeamName());

                String dateTime = matchPlan.getMatchDate();

                // Expects a value such as "<date> <time>". Index 0 goes to tvDate and index 1 goes
                // to tvType further down. A value with no space makes dateAndTime[1] throw
                // ArrayIndexOutOfBoundsException.
                String[] dateAndTime = dateTime.split(" ");
                String date = dateAndTime[0];
                String time = dateAndTime[1];

                mHolder.tvDate.setText(date);

                // Status "0" shows the weekday, the sign-up count and the time left. Status "2"
                // shows the score as host then visitor, for example "3 - 1". Status "1" shows a
                // fixed label. Any other status leaves tvInfo and llFutureMatchInfo as the
                // recycled view had them.
                String status = matchPlan.getStatus();

                if ("0".equals(status)) {
                    mHolder.tvInfo.setText(matchPlan.getWeekday());
                    mHolder.llFutureMatchInfo.setVisibility(View.VISIBLE);
                    mHolder.tvHasSign.setText(matchPlan.getApply_num() + "");
                    String timeLeft = Tools.leftTimes(dateTime);
                    // A null or empty result from Tools.leftTimes is shown as an empty string.
                    mHolder.tvTimeLeft.setText(TextUtils.isEmpty(timeLeft) ? "" : timeLeft);
                } else if ("2".equals(status)) {
                    mHolder.tvInfo.setText(matchPlan.getHtScore() + " - " + matchPlan.getVtScore());
                    mHolder.llFutureMatchInfo.setVisibility(View.GONE);
                } else if ("1".equals(status)) {
                    mHolder.tvInfo.setText("待录入");
                    mHolder.llFutureMatchInfo.setVisibility(View.GONE);
                }

                int matchType = matchPlan.getType();

                // Types 0 and 1 show the league name and icon and hide the fee. Types 2 and 3 hide
                // the league and show the fee: 0 gives a fixed free label and 50 gives "50 AA".
                // Other types leave all three views as the recycled view had them.
                if (matchType == 0 || 1 == matchType) {
                    mHolder.tvFee.setVisibility(View.GONE);

                    mHolder.tvLeagueName.setVisibility(View.VISIBLE);
                    mHolder.ivIsLeagueIcon.setVisibility(View.VISIBLE);
                    mHolder.tvLeagueName.setText(matchPlan.getLeagueName());
                } else if (2 == matchType) {
                    mHolder.tvFee.setVisibility(View.VISIBLE);
                    int matchFee = matchPlan.getMatchFee();
                    mHolder.tvFee.setText(matchFee == 0 ? "免费" : matchFee + " AA");

                    mHolder.tvLeagueName.setVisibility(View.GONE);
                    mHolder.ivIsLeagueIcon.setVisibility(View.GONE);
                } else if (3 == matchType) {
                    mHolder.tvFee.setVisibility(View.VISIBLE);
                    int matchFee = matchPlan.getMatchFee();
                    mHolder.tvFee.setText(matchFee == 0 ? "免费" : matchFee + " AA");

                    mHolder.tvLeagueName.setVisibility(View.GONE);
                    mHolder.ivIsLeagueIcon.setVisibility(View.GONE);
                }

                // The time part of the date string is shown in tvType.
                mHolder.tvType.setText(time);
                mHolder.tvAddress.setText(matchPlan.getAddress());

                // The listener is replaced on every bind so that it captures this position's
                // homeMatch rather than the one a recycled view was first bound to.
                mHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TeamActivity.class);
                        intent.putExtra("teamId", homeMatch.getTeamId());
                        mContext.startActivity(intent);
                    }
                });

                break;
            case TYPE_ACTIVITY:
                // Activity row, used for MatchPlan type 4. It shows the host team's icon and name,
                // not the entry's own team.
                final ActivityViewHolder viewHolder;

                if (convertView == null) {
                    viewHolder = new ActivityViewHolder();
                    convertView = mInflater.inflate(R.layout.my_schedule_activity_adapter_layout, null);
                    viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                    viewHolder.tvWeekday = (TextView) convertView.findViewById(R.id.tvWeekday);
                    viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                    viewHolder.tvCost = (TextView) convertView.findViewById(R.id.tvCost);
                    viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
                    viewHolder.tvHasSign = (TextView) convertView.findViewById(R.id.tvHasSign);
                    viewHolder.tvTimeLeft = (TextView) convertView.findViewById(R.id.tvTimeLeft);
                    viewHolder.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
                    viewHolder.ivTeamIcon = (ImageView) convertView.findViewById(R.id.ivTeamIcon);
                    viewHolder.viewDivider = convertView.findViewById(R.id.viewDivider);
                    viewHolder.llHasSign = (LinearLayout) convertView.findViewById(R.id.llHasSign);
                    viewHolder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ActivityViewHolder) convertView.getTag();
                }

                if (hostTeam == null) break;

                viewHolder.ivTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + hostTeam.getTeamIcon()));
                viewHolder.tvTeamName.setText(hostTeam.getTeamName());

                // The same "<date> <time>" split as in the match case, with the same exception
                // when there is no space.
                String dateTime2 = matchPlan.getMatchDate();

                String[] arr = dateTime2.split(" ");
                String date2 = arr[0];
                String time2 = arr[1];

                viewHolder.tvDate.setText(date2);
                viewHolder.tvWeekday.setText(matchPlan.getWeekday());
                viewHolder.tvTime.setText(time2);
                String tempTitle = matchPlan.getMatchTitle();
                // An empty or null title falls back to a fixed label.
                viewHolder.tvTitle.setText(TextUtils.isEmpty(tempTitle) ? "活动" : tempTitle);

                int temp = matchPlan.getMatchFee();
                // A fee of 0 shows the fixed free label, while any other value shows as "<fee>
                // AA".
                viewHolder.tvCost.setText(temp == 0 ? "免费" : temp + " AA");
                viewHolder.tvAddress.setText(matchPlan.getAddress());

                String status2 = matchPlan.getStatus();

                // Both views are reset to GONE before the check below, so a recycled view from an
                // earlier status-"0" row does not keep showing the sign-up block.
                viewHolder.viewDivider.setVisibility(View.GONE);

                viewHolder.llHasSign.setVisibility(View.GONE);

                // The sign-up block is shown only when the status is "0" and Tools.isOverTime
                // reports that the date is not yet past.
                if ("0".equals(status2) && !Tools.isOverTime(dateTime2)) {
                    viewHolder.viewDivider.setVisibility(View.VISIBLE);
                    viewHolder.llHasSign.setVisibility(View.VISIBLE);
                    viewHolder.tvHasSign.setText(matchPlan.getApply_num() + "");
                    String desStr = Tools.leftTimes(dateTime2);
                    viewHolder.tvTimeLeft.setText(desStr);
                }

                viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TeamActivity.class);
                        intent.putExtra("teamId", homeMatch.getTeamId());
                        mContext.startActivity(intent);
                    }
                });

                break;
            case TYPE_NO_MATCH:
                final NoMatchViewHolder viewHolder1;

                if (convertView == null) {
                    viewHolder1 = new NoMatchViewHolder();
                    convertView = mInflater.inflate(R.layout.no_match_layout, null);
                    viewHolder1.btnCreate = (Button) convertView.findViewById(R.id.btnCreate);
                    viewHolder1.ivTeamIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivTeamIcon);
                    viewHolder1.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
                    viewHolder1.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);

                    convertView.setTag(viewHolder1);
                } else {
                    viewHolder1 = (NoMatchViewHolder) convertView.getTag();
                }

                // Stays false when the owner list is null or empty, which hides the whole
                // container.
                boolean isLeader = false;

                List<String> teamOwners = homeMatch.getTeamOwner();

                if (teamOwners != null && teamOwners.size() > 0) {
                    // The user id is fetched once per bind and compared with each owner id in
                    // turn. The loop stops at the first match.
                    String userId = Tools.getUserId(mContext);
                    for (String teamOwner : teamOwners) {
                        if (teamOwner.equals(userId)) {
                            isLeader = true;
                            break;
                        }
                    }
                }

                // Team owners see the team's icon and name. The button opens CreateMatchActivity
                // with the team id and name, and a tap elsewhere on the container opens
                // TeamActivity.
                if (isLeader) {
                    viewHolder1.llContainer.setVisibility(View.VISIBLE);
                    viewHolder1.ivTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + homeMatch.getTeamIcon()));
                    viewHolder1.tvTeamName.setText(homeMatch.getTeamName());

                    viewHolder1.btnCreate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CreateMatchActivity.class);
                            intent.putExtra("teamId", homeMatch.getTeamId());
                            intent.putExtra("teamName", homeMatch.getTeamName());
                            mContext.startActivity(intent);
                        }
                    });

                    viewHolder1.llContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, TeamActivity.class);
                            intent.putExtra("teamId", homeMatch.getTeamId());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // For anyone who is not an owner only the content is hidden, and the row still
                    // takes up its list position.
                    viewHolder1.llContainer.setVisibility(View.GONE);
                }

                break;
        }
        // Returns the recycled view or the newly inflated one for the chosen type.
        return convertView;
    }

    /**
     * Holds the views of home_schedule_match_adapter_layout, which are looked up once at inflation
     * time. Note that llContainer is a RelativeLayout here.
     */
    public class MatchViewHolder {
        public SimpleDraweeView ivHostTeamIcon;
        public SimpleDraweeView ivHostClothIcon;
        public SimpleDraweeView ivVisiteClothIcon;
        public SimpleDraweeView ivTeamIcon;
        public SimpleDraweeView ivVisitingTeamIcon;
        public TextView tvDate;
        public TextView tvHostTeamName;
        public TextView tvVisitingTeamName;
        public TextView tvInfo;
        public TextView tvType;
        public TextView tvFee;
        public TextView tvAddress;
        public TextView tvHasSign;
        public TextView tvTimeLeft;
        public TextView tvTeamName;
        public LinearLayout llFutureMatchInfo;
        public RelativeLayout llContainer;
        public TextView tvLeagueName;
        public ImageView ivIsLeagueIcon;
    }

    /**
     * Holds the views of my_schedule_activity_adapter_layout. ivTeamIcon is typed as a plain
     * ImageView, but setImageURI is still called on it.
     */
    public class ActivityViewHolder {
        public TextView tvDate;
        public TextView tvWeekday;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvCost;
        public TextView tvAddress;
        public TextView tvHasSign;
        public TextView tvTimeLeft;
        public TextView tvTeamName;
        public ImageView ivTeamIcon;
        public View viewDivider;
        public LinearLayout llHasSign;
        public LinearLayout llContainer;
    }

    /**
     * Holds the views of no_match_layout, which are shown only to team owners.
     */
    public class NoMatchViewHolder {
        public Button btnCreate;
        public TextView tvTeamName;
        public SimpleDraweeView ivTeamIcon;
        public LinearLayout llContainer;
    }
}
