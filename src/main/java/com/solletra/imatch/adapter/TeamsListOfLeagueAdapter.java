/*
 * Drives a recycler list with two fixed header rows, a league poster at position 0 and a league
 * button bar at position 1, followed by one row per team. Team rows sit under letter group
 * headings, open the team page when tapped, and send a join request from their button. The buttons
 * open the league introduction, schedule, data and circle screens, passing values from the league
 * set through setLeague. The league is read at bind time for the poster and the teams title, and
 * at click time for the buttons.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.LeagueBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.BaseActivity;
import com.solletra.imatch.activity.BriefIntroductionActivity;
import com.solletra.imatch.activity.CircleActivity;
import com.solletra.imatch.activity.LeagueDatasActivity;
import com.solletra.imatch.activity.LeagueScheduleActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamsListOfLeagueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TeamSimpleInfo> mDataList;
    /**
     * May be null until setLeague runs, and every use checks for that. setLeague does not notify
     * the adapter, so the poster and teams title refresh only after the caller triggers a rebind.
     */
    private LeagueBean mLeague;

    /**
     * Positions 0 and 1 are the fixed headers, and every later position is a team row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LEAGUE_POSTER = 2;
    private static final int TYPE_BUTTONS = 3;

    public TeamsListOfLeagueAdapter(Context ctx, List<TeamSimpleInfo> list) {
        this.mContext = ctx;
        this.mDataList = list;
    }

    public void setLeague(LeagueBean league) {
        mLeague = league;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three teams there are five positions, poster, buttons, then teams at list
        // indexes 0, 1 and 2.
        if (position == 0) {
            return TYPE_LEAGUE_POSTER;
        } else if (position == 1) {
            return TYPE_BUTTONS;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder holder;
        // Any view type other than item or poster falls through to the buttons layout.
        if (viewType == TYPE_ITEM) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.teams_list_item, parent, false);
            holder = new TeamItemViewHolder(view);
        } else if (viewType == TYPE_LEAGUE_POSTER) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.league_poster_layout, parent, false);
            holder = new LeaguePosterViewHolder(view);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.league_buttons_layout, parent, false);
            holder = new LeagueButtonsViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TeamItemViewHolder) {
            // Subtracts the two header rows to get the list index, so position 2 reads the first
            // team.
            final TeamSimpleInfo teamInfo = mDataList.get(position - 2);

            if (teamInfo != null) {
                // Group is a numeric string, and null or "0" means the team is ungrouped and the
                // group header is hidden.
                if (teamInfo.getTeamGroup() != null && !"0".equals(teamInfo.getTeamGroup())) {
                    String group = teamInfo.getTeamGroup();
                    // Group numbers become letters by adding 64: group 1 gives 65, which is 'A',
                    // and group 3 gives 'C', so the heading reads C组.
                    int g = Integer.parseInt(group);
                    // The first team always opens a heading. A later team compares with the
                    // previous team at index position minus 3 and shows a heading only when the
                    // group value differs, so consecutive teams of one group share one heading.
                    // Visibility is set on every path because holders are recycled.
                    if (position == 2) {
                        ((TeamItemViewHolder) holder).rlGroup.setVisibility(View.VISIBLE);
                        ((TeamItemViewHolder) holder).teamGroup.setText(String.valueOf( (char)(g + 64) ) + "组" );
                    } else {
                        TeamSimpleInfo lastInfo = mDataList.get(position - 3);
                        // A null previous entry also counts as a change, so the heading is shown.
                        if (lastInfo != null && teamInfo.getTeamGroup().equals(lastInfo.getTeamGroup())) {
                            ((TeamItemViewHolder) holder).rlGroup.setVisibility(View.GONE);
                        } else {
                            ((TeamItemViewHolder) holder).rlGroup.setVisibility(View.VISIBLE);
                            ((TeamItemViewHolder) holder).teamGroup.setText(String.valueOf( (char)(g + 64) ) + "组" );
                        }
                    }
                } else {
                    ((TeamItemViewHolder) holder).rlGroup.setVisibility(View.GONE);
                }

                // The team's icon path is appended to the image host prefix to form the URL that
                // the image view loads.
                String imgUrl = Constants.IMGURL + teamInfo.getTeamIcon();
                ((TeamItemViewHolder) holder).icon.setImageURI(Uri.parse(imgUrl));
                ((TeamItemViewHolder) holder).name.setText(teamInfo.getTeamName());
                ((TeamItemViewHolder) holder).playerCount.setText("人数：" + teamInfo.getPlayerCount());

                ((TeamItemViewHolder) holder).hostField.setText("位置：" + teamInfo.getHostField());

                ((TeamItemViewHolder) holder).rlContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TeamActivity.class);
                        intent.putExtra("teamId", teamInfo.getTeamId());
                        mContext.startActivity(intent);
                    }
                });

                ((TeamItemViewHolder) holder).btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submits the team bound here; rebinding replaces this listener, so a
                        // recycled holder never submits a stale team.
                        httpRequestJoinTeam(teamInfo.getTeamId());
                    }
                });
            }
        } else if (holder instanceof LeaguePosterViewHolder) {
            // The poster loads only once a league is set, using the league's bill image path under
            // the image host prefix.
            if (mLeague != null) {
                ((LeaguePosterViewHolder)holder).ivLeagueImg.setImageURI(Uri.parse(Constants.IMGURL + mLeague.getLeagueBillImg()));
            }
        } else {
            // The button listeners read mLeague when clicked, not when bound, so they work once
            // setLeague has run, even without a rebind.
            LeagueButtonsViewHolder hold =(LeagueButtonsViewHolder) holder;
            hold.tvBriefIntroduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkLeagueBriefIntroduction();
                }
            });

            hold.tvSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkLeagueSchedule();
                }
            });

            hold.tvDatas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDatas();
                }
            });

            hold.tvFriendCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLeague != null) {
                        Intent intent = new Intent(mContext, CircleActivity.class);
                        intent.putExtra("leagueId", mLeague.getLeagueId());
                        mContext.startActivity(intent);
                    }
                }
            });

            // The teams title shows only for a league whose type is not "1"; with no league it
            // stays hidden.
            if (mLeague != null && !"1".equals(mLeague.getLeagueType())) {
                ((LeagueButtonsViewHolder) holder).tvTeamsTitle.setVisibility(View.VISIBLE);
            } else {
                ((LeagueButtonsViewHolder) holder).tvTeamsTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows loading, then posts the current user id, session token and team id. Both callbacks
     * stop loading before showing the outcome as a toast. The context must be a BaseActivity or
     * the casts fail.
     */
    private void httpRequestJoinTeam(String teamId) {
        ((BaseActivity) mContext).startLoading("正在提交申请...");
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T obj, int requestCode) {
                ((BaseActivity) mContext).stopLoading();
                // A null body is reported as an unknown error, and a non-success bean toasts the
                // server message. Otherwise the user is told the application now awaits the
                // captain's approval.
                if (obj == null) {
                    Tools.toast(mContext, "未知错误");
                    return;
                }
                BaseBean baseBean = (BaseBean) obj;
                if (!Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(mContext, baseBean.getRetMsg());
                    return;
                }
                Tools.toast(mContext, "申请加入球队成功，请等待队长的审核");
            }

            @Override
            public void errorResonse(String retmeg, int requestCode) {
                ((BaseActivity) mContext).stopLoading();
                Tools.toast(mContext, "网络错误，请稍后再试");
            }
        });

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", Tools.getUserId(mContext));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("teamId", teamId);
        gsonRequestManager.post(Constants.Urls.joinTeam, paramsMap, 1021, BaseBean.class);
    }

    /**
     * Does nothing without a league. Otherwise it passes id, name, type, date, certification flag,
     * city, contact and format to the introduction screen in one bundle.
     */
    private void checkLeagueBriefIntroduction() {
        if (mLeague != null) {
            Intent intent = new Intent(mContext, BriefIntroductionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leagueId", mLeague.getLeagueId());
            bundle.putString("leagueName", mLeague.getLeagueName());
            bundle.putString("leagueType", mLeague.getLeagueType());
            bundle.putString("leagueDate", mLeague.getLeagueDate());
            bundle.putBoolean("leagueNeedIdentify", mLeague.isCertification());
            bundle.putString("leagueCity", mLeague.getLeagueCity());
            bundle.putString("leagueContact", mLeague.getLeagueContact());
            bundle.putInt("leagueFormat", mLeague.getLeagueForm());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * The schedule and data screens each receive only the league id and name.
     */
    private void checkLeagueSchedule() {
        if (mLeague != null) {
            Intent intent = new Intent(mContext, LeagueScheduleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leagueId", mLeague.getLeagueId());
            bundle.putString("leagueName", mLeague.getLeagueName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    private void checkDatas() {
        if (mLeague != null) {
            Intent intent = new Intent(mContext, LeagueDatasActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("leagueId", mLeague.getLeagueId());
            bundle.putString("leagueName", mLeague.getLeagueName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Ids are positions, so they do not stay with a team when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The two headers are always counted, so an empty or null list still shows the poster and
        // buttons.
        return mDataList != null ? mDataList.size() + 2 : 2;
    }

    /**
     * Holds a team row's views, including the group heading container that each bind shows or
     * hides.
     */
    class TeamItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView playerCount;
        TextView hostField;
        TextView teamGroup;
        RelativeLayout rlGroup;
        RelativeLayout rlContainer;
        Button btnJoin;
        public TeamItemViewHolder(View v) {
            super(v);
            icon = (SimpleDraweeView) v.findViewById(R.id.team_list_item_logo);
            name = (TextView) v.findViewById(R.id.team_list_item_name);
            playerCount = (TextView) v.findViewById(R.id.team_list_item_player_count);
            hostField = (TextView) v.findViewById(R.id.team_list_item_hostfiled);
            teamGroup = (TextView) v.findViewById(R.id.team_group);
            rlGroup = (RelativeLayout) v.findViewById(R.id.rlGroup);
            rlContainer = (RelativeLayout) v.findViewById(R.id.rlContainer);
            btnJoin = (Button) v.findViewById(R.id.btnJoin);
        }
    }

    class LeaguePosterViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivLeagueImg;
        public LeaguePosterViewHolder(View v) {
            super(v);
            ivLeagueImg = (SimpleDraweeView) v.findViewById(R.id.ivLeagueImg);
        }
    }

    /**
     * Holds the header bar's four navigation texts and the teams title whose visibility depends on
     * league type.
     */
    class LeagueButtonsViewHolder extends RecyclerView.ViewHolder {
        TextView tvBriefIntroduction;
        TextView tvSchedule;
        TextView tvDatas;
        TextView tvTeamsTitle;
        TextView tvFriendCircle;
        public LeagueButtonsViewHolder(View v) {
            super(v);
            tvBriefIntroduction = (TextView) v.findViewById(R.id.tvBriefIntroduction);
            tvSchedule = (TextView) v.findViewById(R.id.tvSchedule);
            tvDatas = (TextView) v.findViewById(R.id.tvDatas);
            tvTeamsTitle = (TextView) v.findViewById(R.id.tvTeamsTitle);
            tvFriendCircle = (TextView) v.findViewById(R.id.tvFriendCircle);
        }
    }
}
