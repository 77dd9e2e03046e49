/*
 * Lists challenge matches in a RecyclerView with a trailing footer row that shows load-more
 * status. getItemViewType gives the last slot the footer type and sorts the rest by match status.
 * Both non-footer types share the item_challenge_list layout and PrepareViewHolder, so a finished
 * match differs only in having its signed-up block hidden. A tap on a row opens
 * MatchDetailActivity with that match's id.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.MatchInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.MatchDetailActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

public class ChallengeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GsonRequestManager.GsonRequestInterface {
    private Context mCtx;
    private List<MatchInfo> mData; //数据
    /**
     * Entries with status "2" get TYPE_FINISH and the others TYPE_PREPARE, but onCreateViewHolder
     * handles both the same way.
     */
    private int TYPE_PREPARE = 0;
    private int TYPE_FOOTER = 1;
    private int TYPE_FINISH = 2;
    /**
     * Starts false, so the footer asks the user to pull up to load more until
     * setHasLoadingAll(true) switches it to the no-more-content text.
     */
    private boolean mHasLoadingAll = false;

    public ChallengeListAdapter(Context context, List<MatchInfo> data) {
        mCtx = context;
        mData = data;
    }

    public void setHasLoadingAll(boolean flag) {
        mHasLoadingAll = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge_list, parent, false);
            holder = new PrepareViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (mHasLoadingAll) {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("上拉加载更多");
            }
        } else {
            final MatchInfo info = mData.get(position);
            PrepareViewHolder holder = (PrepareViewHolder) viewHolder;
            // The header image and title come from the home team, and the title adds a suffix
            // naming it as that team's challenge.
            holder.ivPlayerHeader.setImageURI(Uri.parse(Constants.IMGURL + info.getHomeTeam().getTeamIcon()));
            holder.tvTitle.setText(info.getHomeTeam().getTeamName() + "的挑战");
            String dateTime = info.getMatchDate();
            holder.tvTime.setText(dateTime + " " + info.getWeekday());
            holder.tvHasSign.setText(info.getSignTeamNum());
            holder.tvAddress.setText(info.getAddress());
            // A fee of 0 shows the free label; any other fee is followed by " AA", so 30 becomes
            // "30 AA".
            if (info.getMatchFee() == 0) {
                holder.tvCost.setText("免费");
            } else {
                holder.tvCost.setText(String.valueOf(info.getMatchFee()) + " AA");
            }
            // Tools.leftTimes works out the remaining time from the same match date string.
            holder.tvTimeLeft.setText(Tools.leftTimes(info.getMatchDate()));
            // Visibility is set in both branches on every bind, so a recycled row never keeps the
            // previous match's state.
            if ("2".equals(info.getStatus())) { // 2 比赛结束
                holder.llHasSign.setVisibility(View.GONE);
            } else {
                holder.llHasSign.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's match, so the id passed on belongs to the row
            // shown.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMatchDetail(info.getMatchId());
                }
            });
        }
    }

    private void gotoMatchDetail(String matchId) {
        Intent intent = new Intent(mCtx, MatchDetailActivity.class);
        intent.putExtra("matchId", matchId);
        mCtx.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 matches the count is 4: position 3 is the footer and never reads mData, and
        // positions 0 to 2 are checked for status "2".
        if (position == getItemCount() - 1) {
            //footview
            return TYPE_FOOTER;
        }
        if ("2".equals(mData.get(position).getStatus())) {
            return TYPE_FINISH;
        }
        return TYPE_PREPARE;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows with no footer, while an empty list yields the footer only.
        return mData != null ? mData.size() + 1 : 0;
    }

    class PrepareViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivPlayerHeader;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvCost;
        public TextView tvAddress;
        public TextView tvHasSign;
        public TextView tvTimeLeft;
        public View viewDivider;
        public LinearLayout llHasSign;
        public LinearLayout llContainer;

        public PrepareViewHolder(View itemView) {
            super(itemView);
            ivPlayerHeader = (SimpleDraweeView) itemView.findViewById(R.id.ivPlayerHeader);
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

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {

    }

    @Override
    public void errorResonse(String retmeg, int tag) {

    }

}
