/*
 * Lists team players in a RecyclerView, one row per player with a badge, photo, name, number and a
 * color-coded position label. The constructor's type fixes which statistics the row's data fields
 * show: attendance, scoring or cards. Tapping a row opens PlayerActivity for that player.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.PlayerActivity;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class TeamPlayerDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The mode codes accepted by the constructor's type argument; a value outside them leaves the
     * data fields unset in onBindViewHolder.
     */
    public static final int TYPE_ATTENDANCE = 1;
    public static final int TYPE_ABILITY = 2;
    public static final int TYPE_FOUL = 3;
    private Context mCtx;
    private List<NewPlayerInfo> mData;
    /**
     * Fixed for the adapter's life, so every row shows the same kind of statistics.
     */
    private int mType;

    public TeamPlayerDataAdapter(Context ctx, List<NewPlayerInfo> list, int type) {
        this.mCtx = ctx;
        this.mData = list;
        this.mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses a single layout, so viewType is not consulted.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_team_player_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final NewPlayerInfo info = mData.get(position);
        // A null entry skips binding, so that row keeps whatever the recycled views held before.
        if (info != null) {
            // The badge view v is shown only when certification equals 2.
            if (info.getCertification() == 2) {  //认证
                holder.v.setVisibility(View.VISIBLE);
            } else {
                holder.v.setVisibility(View.GONE);
            }
            holder.icon.setImageURI(Uri.parse(Constants.IMGURL + info.getPlayerPhoto()));
            holder.name.setText(info.getPlayerName());
            holder.site.setText(info.getPlayerSite());
            holder.number.setText(info.getPlayerNo());
            // Attacking positions get red, GK cyan, full backs and centre backs green, and
            // midfield positions yellow. Substitutes and any unmatched or null position fall to
            // the gray resource.
            if ("SS".equals(info.getPlayerSite()) || "CF".equals(info.getPlayerSite()) || "LWF".equals(info.getPlayerSite()) || "RWF".equals(info.getPlayerSite())) {
                holder.site.setBackgroundColor(Color.rgb(239, 62, 28));
            } else if ("GK".equals(info.getPlayerSite())) {
                holder.site.setBackgroundColor(Color.rgb(15, 237, 229));
            } else if ("LB".equals(info.getPlayerSite()) || "RB".equals(info.getPlayerSite()) || "CB".equals(info.getPlayerSite())) {
                holder.site.setBackgroundColor(Color.rgb(91, 211, 90));
            } else if ("DMF".equals(info.getPlayerSite()) || "CMF".equals(info.getPlayerSite()) || "AMF".equals(info.getPlayerSite()) || "RMF".equals(info.getPlayerSite()) || "LMF".equals(info.getPlayerSite())) {
                holder.site.setBackgroundColor(Color.rgb(255, 209, 2));
            } else if ("替补".equals(info.getPlayerSite())) {
                holder.site.setBackgroundResource(R.color.has_read_gray_color);
            } else {
                holder.site.setBackgroundResource(R.color.has_read_gray_color);
            }

            // Each field shows the number on one line and its label on the next: attendance, leave
            // and absence; or goals and assists; or red and yellow cards.
            if (mType == TYPE_ATTENDANCE) {
                holder.data1.setText(info.getPlayerMatchTime() + "\n出勤");
                holder.data2.setText(info.getPlayerLeaveTime() + "\n请假");
                holder.data3.setText(info.getPlayerAbsenceTime() + "\n缺勤");
                // Only attendance mode makes data3 visible; in the other modes its visibility is
                // whatever the row layout declares.
                holder.data3.setVisibility(View.VISIBLE);
            } else if (mType == TYPE_ABILITY) {
                holder.data1.setText(info.getPlayerGoals() + "\n进球");
                holder.data2.setText(info.getPlayerAssist() + "\n助攻");
            } else if (mType == TYPE_FOUL) {
                holder.data1.setText(info.getPlayerRed() + "\n红牌");
                holder.data2.setText(info.getPlayerYellow() + "\n黄牌");
            }

            // The listener is reattached on every bind so that a recycled row opens the player it
            // currently shows.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, PlayerActivity.class);
                    intent.putExtra("playerId", info.getPlayerId());
                    mCtx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up the row's views once per created holder; data1, data2 and data3 are bound to ids
     * whose names do not match their use here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        ImageView v;
        TextView name, number, site, data1, data2, data3;
        RelativeLayout content;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            name = (TextView) itemView.findViewById(R.id.player_name);
            number = (TextView) itemView.findViewById(R.id.player_num);
            data1 = (TextView) itemView.findViewById(R.id.player_type);
            data2 = (TextView) itemView.findViewById(R.id.player_contact);
            data3 = (TextView) itemView.findViewById(R.id.player_absent);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            site = (TextView) itemView.findViewById(R.id.player_site);
            v = (ImageView) itemView.findViewById(R.id.v);
        }
    }

}
