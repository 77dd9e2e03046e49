/*
 * Shows a list of teams in a RecyclerView, with one extra footer row at the end whose text says
 * whether more pages can be loaded. Each team row shows the icon, name, player count and home
 * field, plus a join button that posts a join request for that team and reports the result in
 * toasts. What a tap on a row does depends on mType: mode 0 opens TeamActivity, while modes 1 and
 * 2 report the row position through OnTeamSelected, and mode 2 also draws a check image from
 * mCheckList. The setters only store values, so their effect shows up on the next bind.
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
import android.widget.ImageView;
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

public class NewTeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder to pick
     * the layout and holder.
     */
    private int TYPE_ITEM = 1;
    private int TYPE_FOOTER = 2;

    /**
     * Row-tap mode read in onBindViewHolder: 0 opens team details, 1 is single-select, 2 is
     * multi-select; other values attach no row listener.
     */
    private int mType;
    /**
     * Passed on to TeamActivity only when non-empty.
     */
    private String mLeagueId;
    /**
     * Holds one Boolean per team position and is read only in mode 2; when it is null, the check
     * image keeps its layout default.
     */
    private List<Boolean> mCheckList;

    /**
     * 回调接口，被点击的列表索引
     */
    public interface OnTeamSelected {
        /**
         * The index is the adapter position, which equals the index in the team list because the
         * footer always comes after the last team.
         */
        void onTeamSelected(int index);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 3 teams getItemCount is 4, so position 3 is
        // the footer and positions 0 to 2 are teams.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setLeagueId(String leagueId) {
        this.mLeagueId = leagueId;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Called without a null check in modes 1 and 2, so it must be set before rows in those modes
     * are tapped.
     */
    private OnTeamSelected onTeamSelected;

    public void setOnTeamSelected(OnTeamSelected onTeamSelected) {
        this.onTeamSelected = onTeamSelected;
    }

    public void setCheckList(List<Boolean> checkList) {
        this.mCheckList = checkList;
    }

    /**
     * 摘要： 属性声明
     **/
    private Context mCtx; // 上下文
    private List<TeamSimpleInfo> mDataList; // 数据列表

    /**
     * 摘要：集合构造函数
     *
     * @param ctx  上下文
     * @param list 球队列表
     */
    public NewTeamListAdapter(Context ctx, List<TeamSimpleInfo> list) {
        super();
        this.mCtx = ctx;

        this.mDataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Team rows are inflated with the stored context, and the footer with the parent's
        // context.
        if (viewType == TYPE_ITEM) {
            View convertView = LayoutInflater.from(this.mCtx).inflate(R.layout.teams_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent,false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * 摘要： 设置是否已经加载全部
     */
    private boolean mHasLoadingAll = true;
    /**
     * The flag starts as true, so the footer says there is no more content until the caller passes
     * false.
     */
    public void setHasLoadingAll(boolean hasLoadingAll) {
        this.mHasLoadingAll = hasLoadingAll;
    }

    /**
     * 摘要： 将数据绑定到控件
     **/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // A team position maps straight to the list index because the footer is never at a
            // team position.
            final TeamSimpleInfo teamInfo = this.mDataList.get(position);

            // A null entry is not bound at all.
            if (teamInfo != null) {
                // The icon URL is the team's icon path appended to Constants.IMGURL.
                String url = Constants.IMGURL + teamInfo.getTeamIcon();
                holder.icon.setImageURI(Uri.parse(url));
                holder.name.setText(teamInfo.getTeamName());
                holder.playerCount.setText("人数：" + teamInfo.getPlayerCount());
                holder.hostField.setText("主场：" + teamInfo.getHostField());

                // The join button works in every mode, separately from the row-tap behaviour.
                holder.btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        httpRequestJoinTeam(teamInfo.getTeamId());
                    }
                });

                // The check image is hidden by default, and only the multi-select branch below
                // shows it again.
                holder.checkBox.setVisibility(View.GONE);

                // 0=查看球队详情；1=单选回调；2=多选回调
                if (mType == 0) {
                    holder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 跳转到查看队伍详情页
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
                            // The position is captured when the row is bound, and the callback
                            // receives that value.
                            onTeamSelected.onTeamSelected(position);
                        }
                    });
                } else if (mType == 2) {
                    holder.checkBox.setVisibility(View.VISIBLE);

                    if (mCheckList != null) {
                        // Indexes the check list by the same position as the team list, so the two
                        // lists must line up entry for entry.
                        if(mCheckList.get(position)) {
                            holder.checkBox.setImageResource(R.drawable.check_box_selected);
                        } else {
                            holder.checkBox.setImageResource(R.drawable.check_box_normal);
                        }
                    }
                    holder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onTeamSelected.onTeamSelected(position);
                        }
                    });
                }
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            // The footer reads "no more content" when everything is loaded, otherwise "pull up to
            // load more".
            if (this.mHasLoadingAll) {
                footerViewHolder.tvLoadingHint.setText("没有更多内容了");
            } else {
                footerViewHolder.tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    /**
     * 摘要：数据源中的数据数量（含底部加载视图）
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // The extra 1 is the footer row; a null list gives 0 rows, so there is no footer either.
        return this.mDataList == null ? 0 : this.mDataList.size()  + 1;
    }


    /**
     * 申请加入队伍
     *
     * @param teamId
     */
    private void httpRequestJoinTeam(String teamId) {
        ((BaseActivity) this.mCtx).startLoading("正在提交申请...");

        /** 构建Request http **/
        GsonRequestManager http = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            // Both callbacks cast mCtx to BaseActivity to stop the loading indicator that was
            // started before the request, so the adapter's context must be a BaseActivity whenever
            // the join button is used.
            @Override
            public <T> void successResponse(T parsedGSON, int netType) {
                ((BaseActivity) mCtx).stopLoading();


                // A null parsed result gets a generic "unknown error" toast.
                if (null == parsedGSON) {
                    Tools.toast(mCtx, "未知错误");
                } else {

                    // The cast matches the BaseBean class passed to post below.
                    BaseBean model = (BaseBean) parsedGSON;

                    /** 请求未成功 **/
                    if (!Tools.isReturnSuccess(model)) {
                        // When the server reports failure, its own retMsg is shown.
                        Tools.toast(mCtx, model.getRetMsg());
                        return;
                    }
                    else{
                        // On success the user is told the application was submitted and awaits the
                        // captain's approval.
                        Tools.toast(mCtx, "申请加入球队成功，请等待队长的审核");
                    }

                }

            }

            @Override
            public void errorResonse(String errorMsg, int netType) {
                ((BaseActivity) mCtx).stopLoading();
                // A transport failure gets a fixed "network error, try later" toast instead of
                // errorMsg.
                Tools.toast(mCtx, "网络错误，请稍后再试");
            }
        });

        /** 创建参数列表 **/
        Map<String, String> params = new HashMap<String, String>();
        // The request carries the current user id and CSRF token from Tools, plus the target team
        // id.
        params.put("uid", Tools.getUserId(this.mCtx));
        params.put("csrfmiddlewaretoken", Tools.getToken(this.mCtx));
        params.put("teamId", teamId);

        // Sends the request to the joinTeam URL and asks for the response to be parsed as
        // BaseBean.
        http.post(Constants.Urls.joinTeam, params, 1021, BaseBean.class);
    }




    /**
     * 摘要： 自定义 viewholder 继承自 RecyclerView.ViewHolder
     **/
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout content;

        SimpleDraweeView icon;
        TextView name;
        TextView playerCount;
        TextView hostField;
        Button btnJoin;

        // 多选框
        ImageView checkBox;

        /**
         * Each child view is looked up once here, so binding only sets content and listeners.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // 初始化控件
            content = (LinearLayout) itemView.findViewById(R.id.content);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.team_list_item_logo);
            name = (TextView) itemView.findViewById(R.id.team_list_item_name);
            playerCount = (TextView) itemView.findViewById(R.id.team_list_item_player_count);
            hostField = (TextView) itemView.findViewById(R.id.team_list_item_hostfiled);
            btnJoin = (Button) itemView.findViewById(R.id.btnJoin);
            checkBox = (ImageView) itemView.findViewById(R.id.ivCheckBox);
        }
    }
}
