/*
 * Supplies invitation-game rows to a ListView: one row per list entry, with no footer. getView
 * reuses a recycled row when it is given one, taking the cached holder from the row's tag.
 * Otherwise it inflates a new row and attaches a holder to it. It then fills the same fields as
 * the RecyclerView adapter in this package, except that only the date part of the date string is
 * shown. Tapping a row opens the details screen for that game.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.InvitationGameInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.InvitationGameDetailsActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.List;

public class InvitationGameListAdapter extends BaseAdapter {
    private Context mCtx;
    private List<InvitationGameInfo> mData ;

    public InvitationGameListAdapter(Context ctx, List<InvitationGameInfo> list) {
        this.mData = list;
        this.mCtx = ctx;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list draws no rows and getView is not reached.
        return     mData == null ? 0 :mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when none is recycled. The holder is stored as the row's tag, so
        // later calls get it back through getTag.
        if(convertView == null){
            convertView =  View.inflate(mCtx,R.layout.item_invitation_game_nopadding,null);
            holder =new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final InvitationGameInfo info = mData.get(position);
        holder.ivPlayerHeader.setImageURI(Uri.parse(Constants.IMGURL + info.getOriginator__icon()));
        holder.tvTitle.setText("发起者：" + info.getOriginator__name());
        // show only the date part of "date time"
        String[] timeList = info.getDate().split(" ");
        // When the string has no space, split returns the whole string, so index 0 always exists.
        // "d t" gives "d". The time-left field below still receives the full string.
        String dateTime = timeList[0];
        holder.tvTime.setText(dateTime + " " + info.getWeekday());
        holder.tvHasSign.setText(info.getJoiner__count());
        holder.tvAddress.setText(info.getAddress());
        // A fee of 0 shows the free label. Any other fee is followed by " AA", so 30 becomes "30
        // AA".
        if(info.getFee() == 0){
            holder.tvCost.setText("免费");
        }else{
            holder.tvCost.setText(String.valueOf(info.getFee()) + " AA");
        }

        holder.tvTimeLeft.setText( Tools.leftTimes(info.getDate()));
        // Status "2" hides the sign-up row. Comparing from the constant side keeps a null status
        // from throwing.
        if("2".equals(info.getStatus())){
            holder.llHasSign.setVisibility(View.GONE);
        }else{
            holder.llHasSign.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each call, so a reused row opens the game it currently
        // shows.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mCtx,InvitationGameDetailsActivity.class);
                intent.putExtra("dateMatchId",info.getDateMatchId());
                intent.putExtra("originator",info.getOriginator());
                mCtx.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Caches one row's child views. It is created with the row and travels with it through the
     * view tag.
     */
    class ViewHolder
    {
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
        public ViewHolder(View itemView){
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
}
