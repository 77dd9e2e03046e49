/*
 * Shows a RecyclerView of teams followed by one footer row whose text says whether more items can
 * be loaded. getItemCount adds one slot to the data size and getItemViewType marks the last slot
 * as the footer, so onBindViewHolder reads mDataList only for earlier positions. Each team row can
 * send a join request. A tap on the row either opens TeamActivity or reports the position to an
 * OnTeamSelected callback, depending on the value given to setType. The context must be a
 * BaseActivity, because the join request shows and hides its loading indicator through that cast.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.BaseActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllTeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TeamSimpleInfo> mDataList;
    private Context mCtx;
    private int TYPE_ITEM = 1;
    private int TYPE_FOOTER = 2;
    /**
     * When true, the footer says there is no more content; when false, it asks the user to pull up
     * to load more. It is read only at bind time.
     */
    private boolean mHasLoadingAll = true;
    /**
     * Added to the TeamActivity intent as "leagueId" only when non-empty.
     */
    private String mLeagueId;
    /**
     * 0 makes a row tap open TeamActivity and 1 reports the row position to onTeamSelected; other
     * values attach no row tap handler during the bind.
     */
    private int mType;
    private OnTeamSelected onTeamSelected;

    public AllTeamListAdapter(Context ctx, List<TeamSimpleInfo> dataList) {
        this.mCtx = ctx;
        this.mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 teams getItemCount is 6, so position 5 is the footer and positions 0 to 4 are
        // teams.
        if (position == getItemCount() - 1) {
            //footview
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void setLeagueId(String leagueId) {
        mLeagueId = leagueId;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setOnTeamSelected(OnTeamSelected onTeamSelected) {
        this.onTeamSelected = onTeamSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mCtx).inflate(R.layout.teams_list_item, parent, false);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    public void setHasLoadingAll(boolean flag) {
        mHasLoadingAll = flag;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // A null entry skips binding for that row.
            final TeamSimpleInfo teamInfo = mDataList.get(position);
            if (teamInfo != null) {
                // The team icon is a relative path appended to Constants.IMGURL before it is
                // handed to the Fresco view.
                String imgUrl = Constants.IMGURL + teamInfo.getTeamIcon();
                holder.icon.setImageURI(Uri.parse(imgUrl));
                holder.name.setText(teamInfo.getTeamName());
                holder.playerCount.setText("人数：" + teamInfo.getPlayerCount());
                holder.hostField.setText("主场：" + teamInfo.getHostField());
                holder.btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the team id captured at bind time, so each tap sends one request
                        // for the team shown.
                        httpRequestJoinTeam(teamInfo.getTeamId());
                    }
                });
                if (mType == 0) {
                    holder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mCtx, TeamActivity.class);
                            intent.putExtra("teamId", teamInfo.getTeamId());
                            intent.putExtra("playerCount", teamInfo.getPlayerCount());
                            if (!TextUtils.isEmpty(mLeagueId)) {
                                intent.putExtra("leagueId", mLeagueId);
                            }
                            mCtx.startActivity(intent);
                        }
                    });
                } else if (mType == 1) {
                    holder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // onTeamSelected must be set before rows are tapped in type 1; the
                            // value passed is the position at bind time.
                            onTeamSelected.onTeamSelected(position);
                        }
                    });
                }
            }
        } else {
            if (mHasLoadingAll) {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) viewHolder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer, while an empty list gives the
        // footer alone.
        return mDataList == null ? 0 : mDataList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView name;
        public TextView playerCount;
        public TextView hostField;
        public Button btnJoin;
        public LinearLayout content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (LinearLayout) itemView.findViewById(R.id.content);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.team_list_item_logo);
            name = (TextView) itemView.findViewById(R.id.team_list_item_name);
            playerCount = (TextView) itemView.findViewById(R.id.team_list_item_player_count);
            hostField = (TextView) itemView.findViewById(R.id.team_list_item_hostfiled);
            btnJoin = (Button) itemView.findViewById(R.id.btnJoin);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

    private void httpRequestJoinTeam(String teamId) {
        ((BaseActivity) mCtx).startLoading("正在提交申请...");
        // Loading starts before the request is built and is stopped in both the success and error
        // callbacks, so every response path dismisses it.
        GsonRequestManager requestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                ((BaseActivity) mCtx).stopLoading();
                // A null parsed body, a body that Tools.isReturnSuccess rejects (its server
                // message is shown) and a success each produce their own toast.
                if (parsedGSON == null) {
                    Tools.toast(mCtx, "未知错误");
                } else {
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBean)) {
                        Tools.toast(mCtx, baseBean.getRetMsg());
                        return;
                    } else {
                        Tools.toast(mCtx, "申请加入球队成功，请等待队长的审核");
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                ((BaseActivity) mCtx).stopLoading();
                Tools.toast(mCtx, "网络错误，请稍后再试");
            }
        });
        //request
        Map<String, String> paramsMap = new HashMap<>();
        // The POST body carries the user id, the stored token under the form field
        // csrfmiddlewaretoken, and the team id; 1021 is the tag passed back to the callbacks.
        paramsMap.put("uid", Tools.getUserId(mCtx));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
        paramsMap.put("teamId", teamId);
        requestManager.post(Constants.Urls.joinTeam, paramsMap, 1021, BaseBean.class);
    }

    /**
     * Implemented by the host when type is 1 to receive the tapped team's position in mDataList.
     */
    public interface OnTeamSelected {
        public void onTeamSelected(int position);
    }
}
