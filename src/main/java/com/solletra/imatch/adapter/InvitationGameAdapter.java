/*
 * Feeds a RecyclerView with invitation-game cards followed by one trailing footer row.
 * getItemCount adds one slot past the data list, and getItemViewType marks that last slot as the
 * footer. onCreateViewHolder and onBindViewHolder branch on that type to inflate and fill either a
 * card or the loading hint. The hint text depends on the flag given to setHasLoadingAll, so
 * callers set it before notifying the adapter of a change. Network callbacks received by the class
 * become short toast messages.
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
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.InvitationGameInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.InvitationGameDetailsActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

public class InvitationGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GsonRequestManager.GsonRequestInterface {
    /**
     * Only the difference between these two codes matters: getItemViewType returns one of them,
     * and onCreateViewHolder checks for TYPE_ITEM and treats any other value as the footer.
     */
    private int TYPE_ITEM = 0x01;
    private int TYPE_FOOTER = 0x02;
    /**
     * Starts true, so the footer shows the no-more-content hint until a caller passes false to
     * setHasLoadingAll.
     */
    private boolean mHasLoadingAll = true;
    private List<InvitationGameInfo> mDataList;
    private Context mCtx;

    public InvitationGameAdapter(Context ctx, List<InvitationGameInfo> data) {
        // The caller's list is kept by reference, so entries the caller adds later appear once the
        // adapter is notified.
        this.mDataList = data;
        this.mCtx = ctx;
    }

    public void setHasLoadingAll(boolean isLoadingngAll) {
        this.mHasLoadingAll = isLoadingngAll;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With three games the count is 4: positions 0 to
        // 2 are cards and 3 is the footer. An empty list yields only the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rvHolder = null;

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invitation_game, parent, false);
            rvHolder = new PrepareViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            rvHolder = new FooterViewHolder(view);
        }
        return rvHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // A null list makes getItemCount report zero rows, so nothing is bound.
        if(mDataList == null)
            return;
        if (getItemViewType(position) == TYPE_ITEM) {
            // Position is a valid list index here, because the one position past the end of the
            // list is the footer and takes the other branch.
            final InvitationGameInfo info = mDataList.get(position);
            PrepareViewHolder holder = (PrepareViewHolder) viewHolder;
            // The icon path is appended to the image base address, and the drawee view loads the
            // result.
            holder.ivPlayerHeader.setImageURI(Uri.parse(Constants.IMGURL + info.getOriginator__icon()));
            holder.tvTitle.setText("发起者：" + info.getOriginator__name());
            String dateTime = info.getDate();
            holder.tvTime.setText(dateTime + " " + info.getWeekday());
            holder.tvHasSign.setText(info.getJoiner__count());
            holder.tvAddress.setText(info.getAddress());

            // A fee of 0 shows the free label. Any other fee shows the number followed by " AA",
            // so 30 becomes "30 AA".
            if(info.getFee() == 0){
                holder.tvCost.setText("免费");
            }else{
                holder.tvCost.setText(String.valueOf(info.getFee()) + " AA");
            }
            // The remaining-time text comes from Tools.leftTimes, applied to the same full date
            // string.
            holder.tvTimeLeft.setText(Tools.leftTimes(info.getDate()));
            // Status "2" hides the sign-up row, and every other status shows it. Calling equals on
            // the constant means a null status shows the row instead of throwing.
            if("2".equals(info.getStatus())){
                holder.llHasSign.setVisibility(View.GONE);
            }else{
                holder.llHasSign.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind, so a recycled holder opens the game of the
            // row it now shows. That game's id and originator are passed as extras to the details
            // activity.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, InvitationGameDetailsActivity.class);
                    intent.putExtra("dateMatchId", info.getDateMatchId());
                    intent.putExtra("originator", info.getOriginator());
                    mCtx.startActivity(intent);
                }
            });

        } else {
            // The footer reads "no more content" once everything is loaded, and "pull up to load
            // more" otherwise.
            if (mHasLoadingAll) {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot is added for the footer. A null list yields 0, so neither cards nor the
        // footer appear.
        return mDataList != null ? mDataList.size() + 1 : 0;
    }


    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if(parsedGSON == null)
            return;
        // Only tag 1956 is handled, and other tags do nothing. A retCode of "1" counts as success,
        // and any other code shows the failure toast.
        switch (tag) {
            // delete-invitation request
            case 1956:
                if("1".equals(((BaseBean) parsedGSON).getRetCode())){
                    Tools.toastShort(mCtx,"操作成功");
                }else{
                    Tools.toastShort(mCtx,"操作失败");
                }
                break;
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Every error shows the same failure toast, whatever its tag or message.
        Tools.toastShort(mCtx,"操作失败");
    }

    /**
     * Looks up each child view of a card once per inflated view, so that binding a recycled holder
     * needs no further findViewById calls.
     */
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

    /**
     * Holds the footer's hint text view, which onBindViewHolder rewrites on every bind.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }
}
