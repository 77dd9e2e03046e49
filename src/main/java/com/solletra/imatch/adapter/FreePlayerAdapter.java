/*
 * Feeds a RecyclerView with player rows from a list of NewPlayerInfo, followed by one footer row
 * whose hint depends on whether all pages are loaded. Each row shows the avatar, name, city and a
 * position label colored by group, plus a mark shown only when certification equals 2. Tapping a
 * row opens PlayerActivity with that player's id. The owner flips setHasLoadingAll as paging ends
 * or resumes.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.solletra.imatch.activity.PlayerActivity;
import com.solletra.imatch.constant.Constants;

import java.util.List;

public class FreePlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mCtx;
    private List<NewPlayerInfo> mData;
    private int TYPE_ITEM = 1;
    private int TYPE_FOOTER = 2;
    /**
     * Starts as true, so the footer shows the all-loaded hint until the owner calls
     * setHasLoadingAll(false).
     */
    private boolean mHasLoadingAll = true;

    public FreePlayerAdapter(Context ctx, List<NewPlayerInfo> data) {
        mCtx = ctx;
        mData = data;
    }

    public void setHasLoadingAll(boolean flag) {
        mHasLoadingAll = flag;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position. With 4 players, positions 0 to 3 are rows and
        // position 4 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(mCtx).inflate(R.layout.item_player, parent, false);
            holder = new ViewHolder(v);

        } else {
            // The footer inflates with the parent's context, while item rows use mCtx. Neither is
            // attached to the parent at inflation.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ViewHolder holder = (ViewHolder) itemHolder;
            final NewPlayerInfo info = mData.get(position);
            if (info != null) {
                // Both branches set the visibility, so a recycled row never keeps the previous
                // player's mark.
                if (info.getCertification() == 2) {
                    holder.v.setVisibility(View.VISIBLE);
                } else {
                    holder.v.setVisibility(View.GONE);
                }

                holder.icon.setImageURI(Uri.parse(Constants.IMGURL + info.getPlayerIcon()));
                holder.name.setText(info.getPlayerName());

                // The position code comes from getPlayerSite and falls back to getSite when that
                // is null or empty. The label text and its color both use the resolved value.
                String site = info.getPlayerSite();
                if (TextUtils.isEmpty(site)) {
                    site = info.getSite();
                }

                // Colors go by code group: the four codes here are red, "GK" cyan, the three back
                // codes green and the five midfield codes yellow. Any other value, including null
                // and the literal tested below, gets the gray color resource. For example, "CB"
                // gets rgb(91, 211, 90).
                if ("SS".equals(site) || "CF".equals(site) || "LWF".equals(site) || "RWF".equals(site)) {
                    holder.site.setBackgroundColor(Color.rgb(239, 62, 28));
                } else if ("GK".equals(site)) {
                    holder.site.setBackgroundColor(Color.rgb(15, 237, 229));
                } else if ("LB".equals(site) || "RB".equals(site) || "CB".equals(site)) {
                    holder.site.setBackgroundColor(Color.rgb(91, 211, 90));
                } else if ("DMF".equals(site) || "CMF".equals(site) || "AMF".equals(site) || "RMF".equals(site) || "LMF".equals(site)) {
                    holder.site.setBackgroundColor(Color.rgb(255, 209, 2));
                } else if ("替补".equals(site)){
                    holder.site.setBackgroundResource(R.color.has_read_gray_color);
                } else {
                    holder.site.setBackgroundResource(R.color.has_read_gray_color);
                }

                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mCtx, PlayerActivity.class);
                        intent.putExtra("playerId", info.getPlayerId());
                        mCtx.startActivity(intent);
                    }
                });

                // A null or empty city shows the fixed placeholder text instead.
                if (TextUtils.isEmpty(info.getCity())) {
                    holder.type.setText("未知");
                } else {
                    holder.type.setText(info.getCity());
                }
                // INVISIBLE keeps the number's space in the layout, unlike GONE, so the row's
                // spacing stays the same.
                holder.number.setVisibility(View.INVISIBLE);
                // Shows the resolved code. A null code shows as empty text.
                holder.site.setText(site);
            }
        } else {
            // The footer text depends only on mHasLoadingAll: one hint when everything is loaded,
            // another inviting a pull for more.
            if (mHasLoadingAll) {
                ((FooterViewHolder) itemHolder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) itemHolder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows with no footer. An empty list gives one row, the footer
        // alone.
        return mData == null ? 0 : mData.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView number;
        TextView type;
        RelativeLayout content;
        TextView site;
        ImageView v;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            name = (TextView) itemView.findViewById(R.id.player_name);
            number = (TextView) itemView.findViewById(R.id.player_num);
            type = (TextView) itemView.findViewById(R.id.player_type);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            site = (TextView) itemView.findViewById(R.id.player_site);
            v = (ImageView) itemView.findViewById(R.id.v);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }
}
