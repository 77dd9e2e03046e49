/*
 * Shows players with a checkbox image on each row, for picking several of them. Check state lives
 * in a caller-supplied list of booleans indexed like the player list. Tapping a row only reports
 * its position to the listener, and the adapter never writes to that list. For a tap to show up,
 * the caller must update the list and refresh the rows. A listener must be set before any row is
 * tapped, since the click handler calls it directly.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class PlayersSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnSelectListsener mListener;

    public void setSelectListener(OnSelectListsener l) {
        mListener = l;
    }

    /**
     * Receives the position of a tapped row, as captured when that row was last bound.
     */
    public interface OnSelectListsener {
        void onSelected(int position);
    }

    private Activity mCtx;
    private List<NewPlayerInfo> mData;
    /**
     * Parallel to mData: entry i is the checked state of player i, so it needs at least as many
     * entries as mData has rows.
     */
    private List<Boolean> mCheckList;

    /**
     * Only stores the reference; rows already on screen show the new states only after the caller
     * notifies the adapter.
     */
    public void setCheckList(List<Boolean> checkList) {
        mCheckList = checkList;
    }

    public PlayersSelectAdapter(Activity c, List<NewPlayerInfo> data) {
        mCtx = c;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_player_slect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        NewPlayerInfo info = mData.get(position);
        if (info != null) {
            // 是否认证用户
            if (info.getCertification() == 2) {
                viewHolder.v.setVisibility(View.VISIBLE);
            } else {
                viewHolder.v.setVisibility(View.GONE);
            }
            viewHolder.icon.setImageURI(Uri.parse(Constants.IMGURL + info.getPlayerPhoto()));
            viewHolder.name.setText(info.getPlayerName());
            // Falls back to getSite when getPlayerSite is null or empty. The chosen value drives
            // both the badge color below and the badge text set at the end of the bind.
            String site = info.getPlayerSite();
            if (TextUtils.isEmpty(site)) {
                site = info.getSite();
            }
            // 颜色设置
            if ("SS".equals(site) || "CF".equals(site) || "LWF".equals(site) || "RWF".equals(site)) {
                // 前锋(红色)
                viewHolder.site.setBackgroundColor(Color.rgb(239, 62, 28));
            } else if ("GK".equals(site)) {
                // 门将(蓝色)
                viewHolder.site.setBackgroundColor(Color.rgb(15, 237, 229));
            } else if ("LB".equals(site) || "RB".equals(site) || "CB".equals(site)) {
                // 后卫(绿色)
                viewHolder.site.setBackgroundColor(Color.rgb(91, 211, 90));
            } else if ("DMF".equals(site) || "CMF".equals(site) || "AMF".equals(site)
                    || "RMF".equals(site) || "LMF".equals(site)) {
                // 中场(黄色)
                viewHolder.site.setBackgroundColor(Color.rgb(255, 209, 2));
            } else if ("替补".equals(site)) {
                // 替补(灰色)
                viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
            } else {
                // 其他
                viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
            }
            // Taps anywhere on the content layout report the position captured at this bind, and a
            // new listener replaces the old one each time the row is bound.
            viewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSelected(position);
                }
            });
            // While no check list has been set, the checkbox keeps whatever image the layout or an
            // earlier bind gave it.
            if (mCheckList != null) {
                if (mCheckList.get(position)) {
                    viewHolder.checkBox.setImageResource(R.drawable.check_box_selected);
                } else {
                    viewHolder.checkBox.setImageResource(R.drawable.check_box_normal);
                }
            }
            // The badge text is set after the fallback above, so a player with an empty playerSite
            // shows the getSite value.
            viewHolder.number.setText(info.getPlayerNo());
            viewHolder.site.setText(site);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row views once per inflated item, including the v and checkbox images that each
     * bind toggles.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView number;
        TextView type;
        RelativeLayout content;
        TextView site;
        ImageView v;
        ImageView checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            name = (TextView) itemView.findViewById(R.id.player_name);
            number = (TextView) itemView.findViewById(R.id.player_num);
            type = (TextView) itemView.findViewById(R.id.player_type);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            site = (TextView) itemView.findViewById(R.id.player_site);
            v = (ImageView) itemView.findViewById(R.id.v);
            checkBox = (ImageView) itemView.findViewById(R.id.ivCheckBox);
        }
    }
}
