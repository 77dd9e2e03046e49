/*
 * Shows a team's finance records in a RecyclerView, followed by one footer row that reports the
 * loading state. getItemCount adds one to the record count, and getItemViewType marks the last
 * position as the footer. Positions 0 to size-1 are therefore records and position size is the
 * footer. Record rows show a description, category, date and a signed, coloured amount. Rows whose
 * category is "队费" show an arrow and open BillDetailActivity when tapped. The footer text follows
 * the flag set through setHasLoadingAll.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.TeamFinanceInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.BillDetailActivity;

import java.util.List;

public class TeamBillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mCtx;
    private List<TeamFinanceInfo> mData;
    /**
     * When true, the footer shows the no-more-content hint; when false, the pull-up-to-load hint.
     * It starts as true.
     */
    private boolean mHasLoadingAll = true;
    private int TYPE_ITEM = 1;
    private int TYPE_FOOTER = 2;

    public TeamBillListAdapter(Activity ctx, List<TeamFinanceInfo> data){
        mCtx = ctx;
        mData = data;
    }

    /**
     * Only stores the flag. The footer text changes on its next bind, so the caller must notify
     * the adapter for a visible footer to update.
     */
    public void setHasLoadingAll(boolean flag) {
        mHasLoadingAll = flag;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 1, so position 0 is the footer and no record row is
        // created.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type){
        RecyclerView.ViewHolder holder;
        View view;
        // Any type other than TYPE_ITEM gets the footer layout and a FooterViewHolder.
        if (type == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_bill_list, parent, false);
            holder = new ViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When mData is null the count is 0, so no position is bound.
        if (mData != null) {
            if (getItemViewType(position) == TYPE_ITEM) {
                final TeamFinanceInfo info = mData.get(position);
                ViewHolder mHolder = (ViewHolder) holder;
                mHolder.title.setText(info.getInfo());

                // The category is shown after a fixed label prefix. Only the category "队费" shows
                // the right arrow, and the click handler below applies the same test, so the arrow
                // and the click behaviour agree.
                mHolder.type.setText("类型："+info.getCategory());
                if ("队费".equals(info.getCategory())) {
                    mHolder.right.setVisibility(View.VISIBLE);
                } else {
                    mHolder.right.setVisibility(View.GONE);
                }

                mHolder.date.setText("时间"+info.getDate());

                // A type of 1 shows the amount in red with a minus sign, and a type of 0 shows it
                // in green_bg with a plus sign. For example, money 50 becomes "-50" or "+50".
                if (info.getType() == 1) {//支出
                    mHolder.money.setTextColor(Color.RED);
                    mHolder.money.setText("-" + info.getMoney());
                } else if (info.getType() == 0) {//收入
                    mHolder.money.setTextColor(mCtx.getResources().getColor(R.color.green_bg));
                    mHolder.money.setText("+" + info.getMoney());
                }

                // The listener captures this bind's record. Taps on rows of any other category do
                // nothing.
                mHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("队费".equals(info.getCategory())) {
                            Intent intent = new Intent(mCtx, BillDetailActivity.class);
                            // BillDetailActivity receives the finance id as "detailId" and the
                            // description as "title".
                            intent.putExtra("detailId",info.getTeamFinanceId());
                            intent.putExtra("title",info.getInfo());
                            mCtx.startActivity(intent);
                        }
                    }
                });

                // Hides the divider under the last data row, at position count - 2, since the
                // footer is count - 1. With a single record (count 2) that row's divider is
                // hidden as well.
                if (getItemCount() > 1) {
                    if (position == getItemCount() - 2) {
                        mHolder.divider.setVisibility(View.GONE);
                    } else {
                        mHolder.divider.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                // The footer text reflects the value of mHasLoadingAll at bind time.
                if (mHasLoadingAll) {
                    ((FooterViewHolder) holder).tvLoadingHint.setText("没有更多内容了");
                } else {
                    ((FooterViewHolder) holder).tvLoadingHint.setText("上拉加载更多");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and no footer. Otherwise the footer adds one row, so 10 records
        // give 11 rows.
        return mData == null ? 0 : mData.size() + 1;
    }

    /**
     * Holds the record row's views, including the arrow, the clickable content area and the
     * divider.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, type, date, money;
        ImageView right;
        RelativeLayout content;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            type = (TextView) itemView.findViewById(R.id.type);
            date = (TextView) itemView.findViewById(R.id.date);
            money = (TextView) itemView.findViewById(R.id.money_num);
            right = (ImageView) itemView.findViewById(R.id.arrow_right);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            divider = itemView.findViewById(R.id.divider);
        }

    }

    /**
     * Holds the footer's hint text view.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }
}
