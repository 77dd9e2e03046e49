/*
 * Shows one row per team fee record, with the player's photo, name, position badge, number and
 * amount. Rows are inflated from item_player_fee and bound from the list given to the constructor,
 * which is held by reference. No code in the adapter reacts to taps.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.TeamFeeInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class PlayerFeeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mCtx;
    private List<TeamFeeInfo> mData;

    public PlayerFeeListAdapter(Activity c, List<TeamFeeInfo> data) {
        mCtx = c;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_player_fee, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null record skips every setter, so a recycled holder keeps the values of the row it showed
     * before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TeamFeeInfo info = mData.get(position);
        if (info != null) {
            viewHolder.icon.setImageURI(Uri.parse(Constants.IMGURL + info.getPlayerIcon()));
            viewHolder.name.setText(info.getPlayerName());
            // The site code is both the badge text and the key for its background. A background is
            // set on every bind, including the shared gray for the substitute value and for any
            // unknown or null code, so a recycled badge never keeps the previous row's color.
            String site = info.getPlayerSite();
            viewHolder.site.setText(site);
            if ("SS".equals(site) || "CF".equals(site) || "LWF".equals(site) || "RWF".equals(site)) {
                // 前锋(红色)
                viewHolder.site.setBackgroundColor(Color.rgb(239, 62, 28));
            } else if ("GK".equals(site)) {
                // 门将(蓝色)
                viewHolder.site.setBackgroundColor(Color.rgb(15, 237, 229));
            } else if ("LB".equals(site) || "RB".equals(site) || "CB".equals(site)) {
                // 后卫(绿色)
                viewHolder.site.setBackgroundColor(Color.rgb(91, 211, 90));
            } else if ("DMF".equals(site) || "CMF".equals(site) || "AMF".equals(site) || "RMF".equals(site) || "LMF".equals(site)) {
                // 中场(黄色)
                viewHolder.site.setBackgroundColor(Color.rgb(255, 209, 2));
            } else if ("替补".equals(site)) {
                // 替补(灰色)
                viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
            } else {
                // 其他
                viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
            }
            // The amount is printed exactly as String.valueOf renders it, with no rounding or
            // grouping, after the yen sign and a space.
            viewHolder.money.setText("¥ " + String.valueOf(info.getMoney()));
            viewHolder.number.setText(info.getPlayerNo());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row views once per inflated item; binding only sets values on these references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView number;
        TextView type;
        RelativeLayout content;
        TextView site;
        TextView money;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            name = (TextView) itemView.findViewById(R.id.player_name);
            number = (TextView) itemView.findViewById(R.id.player_num);
            type = (TextView) itemView.findViewById(R.id.player_type);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            site = (TextView) itemView.findViewById(R.id.player_site);
            money = (TextView) itemView.findViewById(R.id.money);
        }
    }
}
