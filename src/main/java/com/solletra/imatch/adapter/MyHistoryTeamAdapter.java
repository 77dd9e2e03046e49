/*
 * Lists the teams a player has belonged to, one row per HistoryTeamInfo, showing icon, name, home
 * field, player count and a join-to-leave time range. Tapping a row opens TeamActivity with that
 * team's id. The list is held by reference, and a null list produces no rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.HistoryTeamInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class MyHistoryTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mCtx;
    private List<HistoryTeamInfo> mDataList;

    public MyHistoryTeamAdapter(Context ctx, List<HistoryTeamInfo> dataList) {
        this.mCtx = ctx;
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_team, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        final ViewHolder holder = (ViewHolder) hold;
        final HistoryTeamInfo info = mDataList.get(position);

        // Home field and player count are shown after fixed captions joined by string
        // concatenation.
        holder.position.setText("主场：" + info.getHostField());
        holder.count.setText("人数：" + info.getPlayerCount());
        // The team icon path is relative and is joined to Constants.IMGURL.
        holder.icon.setImageURI(Uri.parse(Constants.IMGURL + info.getTeamIcon()));
        holder.name.setText(info.getTeamName());
        String outDate = info.getPlayerOutTime();
        // An empty leave time is replaced by a label chosen from is_staff: only the exact string
        // "true" gives the ongoing label, and any other value, including null, gives the left-team
        // label.
        if (TextUtils.isEmpty(outDate)) {
            if ("true".equals(info.getIs_staff()))
                outDate = "至今";
            else
                outDate = "已离队";
        }

        // The range is the join time, a hyphen and then either the leave time or that label; e.g.
        // with is_staff "true" and no leave time, it reads join time followed by "-至今".
        holder.time.setText(info.getPlayerJoinTime() + "-" + outDate);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time supplies the team id, so each row opens its own
                // team.
                Intent intent = new Intent(mCtx, TeamActivity.class);
                intent.putExtra("teamId", info.getTeamId());
                mCtx.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mDataList != null ? mDataList.size() : 0;
    }


    /**
     * Caches the row views that onBindViewHolder fills, including the container that takes the
     * click.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView name;
        TextView position;
        TextView count;
        SimpleDraweeView icon;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.team_time);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.team_icon);
            name = (TextView) itemView.findViewById(R.id.team_name);
            position = (TextView) itemView.findViewById(R.id.team_position);
            count = (TextView) itemView.findViewById(R.id.team_player_count);

            container = (LinearLayout) itemView.findViewById(R.id.container);


        }
    }
}
