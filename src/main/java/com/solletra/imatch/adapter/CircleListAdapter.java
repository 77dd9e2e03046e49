/*
 * Feeds a RecyclerView with posts from a list of CircleListInfo, followed by one footer row that
 * shows a load-more hint. Each post row gets the author's avatar, name, date, collapsible text,
 * comment and like counts, a photo grid and an optional origin label. Taps open the post, a photo
 * preview, or the team or league the post came from. The owner sets the origin mode, the
 * all-loaded flag and a refresh listener. The delete action appears only on the signed-in user's
 * own posts: it confirms in a dialog, posts a delete request and, on success, calls that listener
 * so the owner reloads.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.CircleInfoActivity;
import com.solletra.imatch.activity.CirclePreviewActivity;
import com.solletra.imatch.activity.LeagueActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.CollapsibleTextView;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.view.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mCtx;
    private List<CircleListInfo> mData;
    /**
     * Invoked only after a successful delete. The success path calls it without a null check, so
     * it has to be set through setRefreshListener before any delete can finish.
     */
    OnRefreshListener mListener;
    private int TYPE_ITEM = 1;
    private int TYPE_FOOTER = 2;
    /**
     * Starts as true, so the footer shows the all-loaded hint until the owner calls
     * setHasLoadingAll(false).
     */
    private boolean mHasLoadingAll = true;

    /**
     * When either origin flag is true, the origin label is hidden on every row.
     */
    private boolean mIsFromTeam = false;
    private boolean mIsFromLeague = false;

    public void setHasLoadingAll(boolean flag) {
        mHasLoadingAll = flag;
    }

    public void setIsFromLeague(boolean isFromLeague) {
        mIsFromLeague = isFromLeague;
    }

    public void setIsFromTeam(boolean isFromTeam) {
        mIsFromTeam = isFromTeam;
    }

    public CircleListAdapter(Activity ctx, List<CircleListInfo> data) {
        mCtx = ctx;
        mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 10 posts, getItemCount is 11 and position
        // 10 is the footer, while positions 0 to 9 map straight to mData indexes.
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
            View v = LayoutInflater.from(mCtx).inflate(R.layout.item_circle_list, parent, false);
            holder = new ViewHolder(v);
        } else {
            View view = LayoutInflater.from(mCtx).inflate(R.layout.foot_view_loading_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every listener is set again on each bind because holders are recycled between posts.
        // Each click closure captures this bind's info.
        if (getItemViewType(position) == TYPE_ITEM) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final CircleListInfo info = mData.get(position);
            if (info != null) {
                // The avatar URI is Constants.IMGURL with the post's header image path appended.
                holder.playerIcon.setImageURI(Uri.parse(Constants.IMGURL + info.getUserHeaderImg()));
                if (!TextUtils.isEmpty(info.getNickName())) {
                    holder.title.setText(info.getNickName());
                } else {
                    holder.title.setText("");
                }

                holder.date.setText(info.getDate());
                holder.content.getContentTextView().setText(info.getContent());
                // Called after the new text is set, so it runs against this post's content and not
                // a recycled row's.
                holder.content.refresh();
                holder.comment.setText(String.valueOf(info.getCommentCount()));
                holder.favor.setText(String.valueOf(info.getLikeCount()));

                /**
                 * 说说来自哪里
                 */
                if (mIsFromTeam || mIsFromLeague) {
                    holder.from.setVisibility(View.GONE);
                } else {
                    holder.from.setVisibility(View.VISIBLE);
                    // A team name takes precedence over a league name. With neither, the label is
                    // blanked and its click listener removed, so a recycled row does not keep the
                    // previous post's link.
                    if (!TextUtils.isEmpty(info.getTeamName())) {
                        holder.from.setText("来自：" + info.getTeamName());
                        holder.from.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mCtx, TeamActivity.class);
                                // The two origin screens read differently styled extra keys
                                // ("teamId" here, "league_id" for leagues), and each key must
                                // match what its activity reads.
                                intent.putExtra("teamId", info.getTeamId());
                                mCtx.startActivity(intent);
                            }
                        });
                    } else if (!TextUtils.isEmpty(info.getLeagueName())) {
                        holder.from.setText("来自：" + info.getLeagueName());
                        holder.from.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mCtx, LeagueActivity.class);
                                intent.putExtra("league_id", info.getLeagueId());
                                mCtx.startActivity(intent);
                            }
                        });
                    } else {
                        holder.from.setText("");
                        holder.from.setOnClickListener(null);
                    }
                }

                // A new grid adapter is built on every bind from this post's photo list.
                PhotoGridAdapter adapter = new PhotoGridAdapter(mCtx, info.getPhoto(), 3);
                holder.grid.setAdapter(adapter);

                holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(mCtx, CirclePreviewActivity.class);
                        intent.putExtra("index", i);
                        // The photo list is passed through a static field set before the activity
                        // starts. The "index" extra is the tapped cell's position in that list.
                        CirclePreviewActivity.mData = info.getPhoto();
                        mCtx.startActivity(intent);
                    }
                });

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mCtx, CircleInfoActivity.class);
                        intent.putExtra("forumId", info.getForumId());
                        // Started for a result with request code 54, so the outcome returns to the
                        // hosting activity's onActivityResult.
                        mCtx.startActivityForResult(intent, 54);
                    }
                });

                // Short-circuit order matters: when no one is signed in, the uid comparison never
                // runs and the delete icon stays hidden.
                if (!Tools.isLogining(mCtx) || !info.getUid().equals(Tools.getUserId(mCtx))) {
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final ConfirmDialog dialog = new ConfirmDialog(mCtx, "确定要删除该帖子么？");
                            dialog.setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The request body carries the post id, the current user's id
                                    // and a token under the csrfmiddlewaretoken key.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("forumId", info.getForumId());
                                    params.put("uid", Tools.getUserId(mCtx));
                                    params.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
                                    GsonRequestManager manager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                                        @Override
                                        public <T> void successResponse(T parsedGSON, int tag) {
                                            // A null parsed response produces no toast and no
                                            // refresh. A non-null body counts as success only if
                                            // Tools.isReturnSuccess accepts it.
                                            if (parsedGSON != null) {
                                                if (Tools.isReturnSuccess((BaseBean) parsedGSON)) {
                                                    Tools.toastShort(mCtx, "删除成功");
                                                    // Tells the owner to reload, so the deleted post
                                                    // drops out of the list.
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
                                    // The dialog closes as soon as the request is queued. The
                                    // result reaches the user only through the toasts in the
                                    // callbacks, and 1838 is the tag those callbacks receive.
                                    manager.post(Constants.Urls.POST_DELETE_CIRCLE, params, 1838, BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        } else {
            // The footer text depends only on mHasLoadingAll: one hint when everything is loaded,
            // another inviting a pull for more.
            if (mHasLoadingAll) {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows with no footer. An empty list gives one row, the footer
        // alone.
        return mData == null ? 0 : mData.size() + 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

    /**
     * Each view is looked up once, when its row layout is inflated, and reused for every post
     * bound to it.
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
        TextView from;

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
            from = (TextView) itemView.findViewById(R.id.from);
        }
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }
}
