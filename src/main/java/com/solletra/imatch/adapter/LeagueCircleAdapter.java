/*
 * Feeds a RecyclerView for one league: a poster row, a row of buttons that open league detail
 * screens, one row per circle post, and a loading-hint footer. getItemViewType and getItemCount
 * share one fixed layout, so onBindViewHolder shifts post positions by two to index mData. The
 * league held in mLeague is read when rows are bound and again when a button is clicked, while
 * mHasLoadingAll picks the footer text. Deleting one's own post sends a request and, on success,
 * calls the OnRefreshListener so the host can reload the list.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.CircleListInfo;
import com.solletra.framworks.http.bean.LeagueBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.BriefIntroductionActivity;
import com.solletra.imatch.activity.CircleInfoActivity;
import com.solletra.imatch.activity.CirclePreviewActivity;
import com.solletra.imatch.activity.LeagueDatasActivity;
import com.solletra.imatch.activity.LeagueScheduleActivity;
import com.solletra.imatch.activity.LeagueTeamsActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.CollapsibleTextView;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.view.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. All four values must stay distinct, because getItemViewType,
     * onCreateViewHolder and onBindViewHolder all branch on them.
     */
    private int TYPE_ITEM = 1;
    private int TYPE_FOOTER = 2;
    private static final int TYPE_LEAGUE_POSTER = 3;
    private static final int TYPE_BUTTONS = 4;
    private Activity mCtx;
    private List<CircleListInfo> mData;
    /**
     * Picks the footer text: true shows the all-loaded hint and false the load-more hint. It
     * starts true, changes only through setHasLoadingAll, and the footer shows a change only once
     * that row is bound again.
     */
    private boolean mHasLoadingAll = true;
    private LeagueBean mLeague;

    public LeagueCircleAdapter(Activity ctx, List<CircleListInfo> data,LeagueBean league) {
        mCtx = ctx;
        mData = data;
        mLeague = league;
    }

    public void setHasLoadingAll(boolean isAll) {
        mHasLoadingAll = isAll;
    }

    /**
     * Only stores the league. Button clicks read it at once, but the poster row shows the new
     * image only after that row is bound again.
     */
    public void setLeague(LeagueBean league){
        mLeague = league;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed layout, for example with 4 posts and 7 rows: 0 is the poster, 1 the buttons, 2 to
        // 5 the posts, and 6 the footer.
        if (position == 0) {
            return TYPE_LEAGUE_POSTER;
        } else if (position == 1) {
            return TYPE_BUTTONS;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown viewType, and onBindViewHolder returns early on a null holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mCtx).inflate(R.layout.item_circle_list, parent, false);
            holder = new ViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(mCtx).inflate(R.layout.foot_view_loading_more, parent, false);
            holder = new FooterViewHolder(itemView);
        }else if (viewType == TYPE_LEAGUE_POSTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.league_poster_layout, parent, false);
            holder = new LeaguePosterViewHolder(itemView);
        }else if(viewType == TYPE_BUTTONS){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.league_buttons_layout, parent, false);
            holder = new LeagueButtonsViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        if (getItemViewType(position) == TYPE_ITEM) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // the poster and the buttons row come before the circle items
            final CircleListInfo info = mData.get(position-2);
            if (info != null) {
                holder.playerIcon.setImageURI(Uri.parse(Constants.IMGURL + info.getUserHeaderImg()));
                // The title is cleared explicitly for an empty nickname, because the holder may be
                // recycled from another post.
                if (!TextUtils.isEmpty(info.getNickName())) {
                    holder.title.setText(info.getNickName());
                } else {
                    holder.title.setText("");
                }
                holder.date.setText(info.getDate());
                holder.content.getContentTextView().setText(info.getContent());
                holder.content.refresh();
                holder.comment.setText(String.valueOf(info.getCommentCount()));
                holder.favor.setText(String.valueOf(info.getLikeCount()));
                // A new PhotoGridAdapter is built on each bind, with 3 as its last argument. The
                // grid's click listener is also replaced on each bind, so it captures this row's
                // info.
                PhotoGridAdapter adapter = new PhotoGridAdapter(mCtx, info.getPhoto(),3);
                holder.grid.setAdapter(adapter);
                holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(mCtx, CirclePreviewActivity.class);
                        intent.putExtra("index", i);
                        // The photo list goes through a static field on CirclePreviewActivity, set
                        // before startActivity. Only the tapped index travels in the Intent.
                        CirclePreviewActivity.mData = info.getPhoto();
                        mCtx.startActivity(intent);
                    }
                });
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mCtx, CircleInfoActivity.class);
                        intent.putExtra("forumId", info.getForumId());
                        // Started for a result with request code 54, so the hosting Activity's
                        // onActivityResult gets the detail screen's result under that code.
                        mCtx.startActivityForResult(intent, 54);
                    }
                });
                // The delete icon shows only when a user is logged in and owns the post. The else
                // branch hides it again, because a recycled holder may still have it visible.
                if (Tools.isLogining(mCtx) && info.getUid().equals(Tools.getUserId(mCtx))) {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final ConfirmDialog dialog = new ConfirmDialog(mCtx, "确定要删除该帖子么？");
                            dialog.setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The delete request carries the post id, the current user id
                                    // and the csrfmiddlewaretoken that Tools holds.
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("forumId", info.getForumId());
                                    params.put("uid", Tools.getUserId(mCtx));
                                    params.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
                                    GsonRequestManager manager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                                        @Override
                                        public <T> void successResponse(T parsedGSON, int tag) {
                                            // A null parsed response shows nothing. A parsed
                                            // BaseBean is checked with Tools.isReturnSuccess, and
                                            // only success calls mListener.onRefresh so the host
                                            // reloads.
                                            if (parsedGSON != null) {
                                                if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                                                    Tools.toastShort(mCtx, "删除成功");
                                                    mListener.onRefresh();
                                                } else {
                                                    Tools.toastShort(mCtx, "操作失败");
                                                }
                                            }
                                        }

                                        @Override
                                        public void errorResonse(String retmeg, int tag) {
                                            Tools.toastShort(mCtx, "操作失败");
                                        }
                                    });
                                    // Posted with tag 1838 and parsed as BaseBean. The dialog is
                                    // dismissed right after the request is queued, without waiting
                                    // for the response.
                                    manager.post(Constants.Urls.POST_DELETE_CIRCLE, params, 1838, BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    holder.delete.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == TYPE_LEAGUE_POSTER) {
            // Without a league, the poster image is left unset.
            if (mLeague != null){
                LeaguePosterViewHolder holder = (LeaguePosterViewHolder) viewHolder;
                holder.ivLeagueImg.setImageURI(Uri.parse(Constants.IMGURL + mLeague.getLeagueBillImg()));
            }
        }else if (getItemViewType(position) == TYPE_BUTTONS){
            ((LeagueButtonsViewHolder)viewHolder).tvBriefIntroduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button handler reads mLeague at click time, so a league set through
                    // setLeague after binding is still used.
                    checkLeagueBriefIntroduction();
                }
            });
            ((LeagueButtonsViewHolder)viewHolder).tvSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkLeagueSchedule();
                }
            });
            ((LeagueButtonsViewHolder)viewHolder).tvDatas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDatas();
                }
            });
            ((LeagueButtonsViewHolder)viewHolder).tvTeams.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Teams passes only the league id as an extra. The other screens get their
                    // values in a Bundle from the check methods below.
                    if (mLeague != null){
                        Intent intent = new Intent(mCtx,LeagueTeamsActivity.class);
                        intent.putExtra("leagueId",mLeague.getLeagueId());
                        mCtx.startActivity(intent);
                    }
                }
            });
            if (mLeague == null){
            }
        } else {
            // The footer is the fallback branch for any position that is not a post, the poster or
            // the buttons row.
            if (mHasLoadingAll) {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }


    /**
     * Passes the league's id, name, type, date, certification flag, city, contact and format to
     * BriefIntroductionActivity as Bundle extras. It does nothing while mLeague is null.
     */
    private void checkLeagueBriefIntroduction(){
        if (mLeague != null){
            Intent intent = new Intent(mCtx,BriefIntroductionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leagueId",mLeague.getLeagueId());
            bundle.putString("leagueName",mLeague.getLeagueName());
            bundle.putString("leagueType",mLeague.getLeagueType());
            bundle.putString("leagueDate",mLeague.getLeagueDate());
            bundle.putBoolean("leagueNeedIdentify",mLeague.isCertification());
            bundle.putString("leagueCity",mLeague.getLeagueCity());
            bundle.putString("leagueContact",mLeague.getLeagueContact());
            bundle.putInt("leagueFormat",mLeague.getLeagueForm());

            intent.putExtras(bundle);
            mCtx.startActivity(intent);
        }
    }
    /**
     * Opens the schedule screen with only the league id and name, and does nothing without a
     * league.
     */
    private void checkLeagueSchedule(){
        if (mLeague != null){
            Intent intent = new Intent(mCtx,LeagueScheduleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leagueId",mLeague.getLeagueId());
            bundle.putString("leagueName",mLeague.getLeagueName());
            intent.putExtras(bundle);
            mCtx.startActivity(intent);
        }
    }
    /**
     * Follows the same pattern as checkLeagueSchedule, but opens LeagueDatasActivity.
     */
    private void checkDatas(){
        if (mLeague != null){
            Intent intent = new Intent(mCtx,LeagueDatasActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leagueId",mLeague.getLeagueId());
            bundle.putString("leagueName",mLeague.getLeagueName());
            intent.putExtras(bundle);
            mCtx.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus the posts plus the footer. For example, 4 posts give 7 rows, an
        // empty list gives 3 (poster, buttons, footer), and a null list gives 2 with no footer.
        return mData == null ? 2 : mData.size() + 3;
    }

    /**
     * Holds the views of one post row. They are looked up once when the row is inflated, so each
     * bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView playerIcon;
        TextView title;
        TextView date;
        NoScrollGridView grid;
        TextView comment;
        TextView favor;
        CollapsibleTextView content;
        LinearLayout layout;
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            playerIcon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            grid = (NoScrollGridView) itemView.findViewById(R.id.photo_grid);
            comment = (TextView) itemView.findViewById(R.id.comment);
            favor = (TextView) itemView.findViewById(R.id.favor);
            content = (CollapsibleTextView) itemView.findViewById(R.id.content);
            layout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

    class LeaguePosterViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivLeagueImg;

        public LeaguePosterViewHolder(View itemView) {
            super(itemView);
            ivLeagueImg = (SimpleDraweeView) itemView.findViewById(R.id.ivLeagueImg);
        }
    }
    /**
     * tvTeams is looked up by the tvFriendCircle id, so the Teams click handler is attached to
     * that view.
     */
    class LeagueButtonsViewHolder extends RecyclerView.ViewHolder {
        TextView tvBriefIntroduction;
        TextView tvSchedule;
        TextView tvDatas;
        TextView tvTeamsTitle;
        TextView tvTeams;

        public LeagueButtonsViewHolder(View itemView) {
            super(itemView);
            tvBriefIntroduction = (TextView) itemView.findViewById(R.id.tvBriefIntroduction);
            tvSchedule = (TextView) itemView.findViewById(R.id.tvSchedule);
            tvDatas = (TextView) itemView.findViewById(R.id.tvDatas);
            tvTeamsTitle = (TextView) itemView.findViewById(R.id.tvTeamsTitle);
            tvTeams = (TextView) itemView.findViewById(R.id.tvFriendCircle);
        }
    }


    /**
     * Called after a successful delete. It must be set before a user can delete a post, because
     * the success path calls it directly.
     */
    OnRefreshListener mListener;

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
