/*
 * Shows a list of leagues in a RecyclerView, with one extra loading footer after the last league.
 * getItemCount adds one slot for the footer. getItemViewType gives the last position the footer
 * type, and onBindViewHolder tells rows apart by holder class. A league row shows the logo, name,
 * date, city, a format label, a coloured status badge and three sponsor logos. The `times` value
 * chooses which three sponsor logos appear. Tapping a row opens LeagueActivity with that league's
 * id. The footer text depends on `hasLoadingAll`, so callers set it and then refresh the footer.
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
import com.solletra.framworks.http.bean.LeagueBean;
import com.solletra.framworks.http.bean.LeagueForMatchLeagueShow;
import com.solletra.framworks.http.bean.Sponsor;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.LeagueActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MatchLeaguesAdapterForRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored by reference, and null is replaced by an empty list, so the list
     * is never null. Changes the caller makes to the list appear once the adapter is notified.
     */
    private List<LeagueForMatchLeagueShow> mLeagueList;
    private Context mContext;
    /**
     * These view-type codes only have to differ from each other; they are compared in
     * onCreateViewHolder.
     */
    private int TYPE_ITEM = 1;
    private int TYPE_FOOTER = 2;
    private boolean hasLoadingAll;
    /**
     * Rotation offset for the sponsor logos; each step moves the window of three logos forward by
     * three.
     */
    private int times;

    public MatchLeaguesAdapterForRecycler(Context context, List<LeagueForMatchLeagueShow> leagueList) {
        mLeagueList = leagueList;
        mContext = context;
        if (mLeagueList == null) {
            mLeagueList = new ArrayList<>();
        }

    }

    /**
     * Only rows bound after this call use the new offset, so the caller must refresh the list to
     * rotate logos that are already visible.
     */
    public void setTimes(int times) {
        this.times = times;
    }

    public void setHasLoadingAll(boolean hasLoadingAll) {
        this.hasLoadingAll = hasLoadingAll;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer always takes the last slot. With 5 leagues the count is 6, so position 5 is
        // the footer. With an empty list the footer is the only row.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_match_league_item, parent, false);
            holder = new LeagueViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more,
                    parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LeagueViewHolder) {
            LeagueViewHolder viewHolder = (LeagueViewHolder) holder;
            // Positions reaching this branch are below the list size, because the last slot always
            // gets a FooterViewHolder.
            final LeagueForMatchLeagueShow league = mLeagueList.get(position);
            viewHolder.sdvLeagueIcon.setImageURI(Uri.parse(Constants.IMGURL + league.getLeagueLogo()));
            viewHolder.tvLeagueName.setText(league.getLeagueName());
            String date = league.getLeagueDate();
            viewHolder.tvDate.setText(date);
            viewHolder.tvAddress.setText(league.getLeagueCity());
            String type = league.getLeagueType();
            String num = league.getLeagueForm();
            // The player count is appended only when it is present. For example, type "1" with
            // form "5" gives "杯赛 5人制", while type "0" with an empty form gives just "联赛 ". Any
            // type other than "0" or "1" falls to the last label.
            if ("0".equals(type)) {//联赛
                viewHolder.tvRule.setText("联赛 " + (TextUtils.isEmpty(num) ? "" : num + "人制"));
            } else if ("1".equals(type)) {//杯赛
                viewHolder.tvRule.setText("杯赛 " + (TextUtils.isEmpty(num) ? "" : num + "人制"));
            } else {//不限赛制
                viewHolder.tvRule.setText("自由赛 " + (TextUtils.isEmpty(num) ? "" : num + "人制"));
            }


            // The badge background and text both depend on the status. Any status other than
            // signing-up or under-way shows the gray "ended" badge.
            if (league.getStatus() == LeagueBean.LeagueStatus.IS_SIGNING_UP) {
                // The day count is added only when Tools.leftDays returns a positive number.
                // Otherwise only "报名中" is shown.
                long leftDays = Tools.leftDays(date);
                viewHolder.tvLeagueDate.setBackgroundResource(R.drawable.circle_rectangle_blue_back);
                viewHolder.tvLeagueDate.setText("报名中" + (leftDays > 0 ? "  " + leftDays + "天后截止" : ""));
            } else if (league.getStatus() == LeagueBean.LeagueStatus.IS_UNDER_WAY) {
                viewHolder.tvLeagueDate.setBackgroundResource(R.drawable.circle_rectangle_green_back);
                viewHolder.tvLeagueDate.setText("进行中");
            } else {
                viewHolder.tvLeagueDate.setBackgroundResource(R.drawable.circle_rectangle_gray_back);
                viewHolder.tvLeagueDate.setText("已结束");
            }

            List<Sponsor> sponsors = league.getSponsor();
            // The size check keeps the modulo below from dividing by zero. A null or empty list
            // clears the three sponsor views.
            if (sponsors != null && sponsors.size() != 0) {
                int sponsorLength = sponsors.size();
                // The three indices wrap around the list. With times = 1 and 4 sponsors they are
                // 3, 0 and 1. With fewer than three sponsors, logos repeat; for example, 2
                // sponsors and times = 0 give 0, 1, 0.
                viewHolder.ivSponsor1.setImageURI(Uri.parse(Constants.IMGURL + sponsors.get((times * 3) % sponsorLength).getSponsorImg()));
                viewHolder.ivSponsor2.setImageURI(Uri.parse(Constants.IMGURL + sponsors.get((times * 3 + 1) % sponsorLength).getSponsorImg()));
                viewHolder.ivSponsor3.setImageURI(Uri.parse(Constants.IMGURL + sponsors.get((times * 3 + 2) % sponsorLength).getSponsorImg()));
            } else {
                viewHolder.ivSponsor1.setImageURI((Uri) null);
                viewHolder.ivSponsor2.setImageURI((Uri) null);
                viewHolder.ivSponsor3.setImageURI((Uri) null);
            }

            viewHolder.llLeague.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The league is read from the list again when the click happens, using the
                    // position captured at bind time.
                    LeagueForMatchLeagueShow league = mLeagueList.get(position);
                    Intent intent = new Intent(mContext, LeagueActivity.class);
                    Bundle bundle = new Bundle();
                    // LeagueActivity receives the league id under the "league_id" key.
                    bundle.putString("league_id", league.getLeagueId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });
        } else {
            // The footer text changes only when the footer is rebound, so set hasLoadingAll before
            // refreshing.
            if (hasLoadingAll) {
                ((FooterViewHolder) holder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) holder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the loading footer, which is counted even when there are no leagues.
        return mLeagueList.size() + 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * layout again.
     */
    class LeagueViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvLeagueIcon;//赛事logo
        TextView tvLeagueName;//赛事名
        TextView tvLeagueDate;//状态
        RelativeLayout llItemLayout;
        SimpleDraweeView ivSponsor1, ivSponsor2, ivSponsor3;
        TextView tvDate, tvAddress, tvRule;
        LinearLayout llLeague;

        public LeagueViewHolder(View itemView) {
            super(itemView);
            sdvLeagueIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdvLeagueIcon);
            tvLeagueName = (TextView) itemView.findViewById(R.id.tvLeagueName);
            tvLeagueDate = (TextView) itemView.findViewById(R.id.tvLeagueDate);
            llItemLayout = (RelativeLayout) itemView.findViewById(R.id.llItemLayout);
            ivSponsor1 = (SimpleDraweeView) itemView.findViewById(R.id.ivSponsor1);
            ivSponsor2 = (SimpleDraweeView) itemView.findViewById(R.id.ivSponsor2);
            ivSponsor3 = (SimpleDraweeView) itemView.findViewById(R.id.ivSponsor3);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvRule = (TextView) itemView.findViewById(R.id.tvRule);
            llLeague = (LinearLayout) itemView.findViewById(R.id.llLeague);
        }
    }

}
