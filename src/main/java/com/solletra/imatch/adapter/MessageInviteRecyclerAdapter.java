/*
 * Shows a paged list of invitation and application messages and lets the user accept or decline
 * each one, with one footer row always after the last message. Each message row reads the JSON in
 * its extra_field into a string map, and the message type picks which IDs are used. The row click
 * opens the team, league, match or player screen, and the agree and reject buttons ask for
 * confirmation before posting to one of three server endpoints. Any parsed reply from those
 * endpoints triggers a delete of the message on the server, and only when that delete succeeds is
 * the message removed from the shared list and the view refreshed.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MyMessage;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.LeagueActivity;
import com.solletra.imatch.activity.MatchDetailActivity;
import com.solletra.imatch.activity.PlayerActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.dialog.TipsDialog;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageInviteRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder branches on, so the two
     * must stay in step.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * The very list object the caller passed in, with no copy made, so a successful delete in
     * httpRequestDeleteMessage also removes the entry from the caller's list.
     */
    private List<MyMessage> mDatas;
    private Context mContext;
    /**
     * Read only when the footer row is bound; it picks between the no-more-content and
     * pull-to-load-more hints.
     */
    private boolean hasLoadingAll;
    /**
     * Message type codes compared with MyMessage.getType() in onBindViewHolder; a type outside 0
     * to 4 matches no case, so that row gets no click or button listeners.
     */
    private final int MESSAGE_TEAM_INVITE_PLAYER = 0;
    private final int MESSAGE_LEAGUE_INVITE_TEAM = 1;
    //比赛邀请
    private final int MESSAGE_MATCH_INVITE = 2;
    //申请加入球队，消息
    private final int MESSAGE_PLAYER_APPLY_TEAM = 3;
    //申请加入联赛
    private final int MESSAGE_TEAM_APPLY_LEAGUE = 4;

    /**
     * The list must be non-null, because getItemCount calls size() on it directly.
     */
    public MessageInviteRecyclerAdapter(Context context, List<MyMessage> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Only stores the flag and does not call a notify method, so the footer text changes the next
     * time the footer row is bound.
     */
    public void setHasLoadingAll(boolean hasLoadingAll) {
        this.hasLoadingAll = hasLoadingAll;
    }

    /**
     * The footer is the last position, which is always mDatas.size() because getItemCount adds
     * one. For example, with 3 messages the count is 4, positions 0 to 2 are messages and 3 is the
     * footer. With an empty list, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Any view type other than TYPE_ITEM gets a footer holder, so onBindViewHolder can cast by the
     * type it computes itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_invite_adapter_layout, parent, false);
            myViewHolder = new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
            myViewHolder = new FooterViewHolder(view);
        }
        return myViewHolder;
    }

    /**
     * For a message row, this sets the text, clears any old listeners and then attaches new ones
     * from the extra_field IDs. For the footer row, it only sets the hint text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            // Safe to index because message positions run only from 0 to mDatas.size() - 1; the
            // extra footer position takes the else branch.
            final MyMessage myMessage = mDatas.get(position);
            viewHolder.tvDateTime.setText(myMessage.getDatetime());
            viewHolder.tvDetails.setText(myMessage.getContent());
            // Holders are recycled, so these resets stop a row from keeping the click targets and
            // buttons of the message it showed before. A missing ID then leaves the matching
            // control without any action.
            viewHolder.llContainer.setOnClickListener(null);
            viewHolder.btnAgree.setOnClickListener(null);
            viewHolder.btnReject.setOnClickListener(null);
            String extraField = myMessage.getExtra_field();
            // extra_field 是 JSON，保存各类消息所需的 ID
            if (!TextUtils.isEmpty(extraField)) {
                // The TypeToken subclass carries the full generic type, so Gson builds a
                // Map<String, String> and not a raw map.
                final Map<String, String> extraFieldMap = new Gson().fromJson(extraField, new
                        TypeToken<Map<String, String>>() {
                        }.getType());
                // Gson returns null when the JSON text is the literal null, and then the row is
                // left with only its text.
                if (extraFieldMap != null) {
                    switch (myMessage.getType()) {
                        // Team invite to a player: teamId opens the team screen, and teamApplyId
                        // is the application record that the team endpoint accepts or declines.
                        case MESSAGE_TEAM_INVITE_PLAYER:
                            final String teamId = extraFieldMap.get("teamId");
                            final String teamApplyId = extraFieldMap.get("teamApplyId");
                            if (!TextUtils.isEmpty(teamId)) {
                                viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, TeamActivity.class);
                                        intent.putExtra("teamId", teamId);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                            // Both buttons share one ID, so they are wired together or not at all.
                            if (!TextUtils.isEmpty(teamApplyId)) {
                                viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The request is sent only from the dialog's OK listener,
                                        // so tapping the button by itself changes nothing on the
                                        // server.
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要同意该球队的邀请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // myMessage is final and captured, so the callback
                                                // later deletes the message bound now, even if this
                                                // holder has since been rebound to another message.
                                                httpRequestJoinTeam(true, teamApplyId, myMessage);
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();

                                    }
                                });
                                viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要拒绝该球队的邀请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestJoinTeam(false, teamApplyId, myMessage);
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                            }
                            break;
                        // League invite to a team: leagueId opens the league screen under the
                        // extra key league_id, which differs from the camel-case keys the other
                        // screens use.
                        case MESSAGE_LEAGUE_INVITE_TEAM:
                            final String leagueId = extraFieldMap.get("leagueId");
                            final String leagueApplyId = extraFieldMap.get("leagueApplyId");
                            if (!TextUtils.isEmpty(leagueId)) {
                                viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, LeagueActivity.class);
                                        intent.putExtra("league_id", leagueId);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                            // leagueApplyId is sent to the league check endpoint, the same one
                            // used for a team's application to a league.
                            if (!TextUtils.isEmpty(leagueApplyId)) {
                                viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要同意该赛事的邀请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestJoinLeague(true, leagueApplyId, myMessage);
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                                viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要拒绝该赛事的邀请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestJoinLeague(false, leagueApplyId, myMessage);
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                            }
                            break;
                        // Match challenge: matchId opens the match detail and is also sent with
                        // the answer, and teamId names the team that is answering.
                        case MESSAGE_MATCH_INVITE:
                            final String matchId = extraFieldMap.get("matchId");
                            final String teamIdMatch = extraFieldMap.get("teamId");
                            if (!TextUtils.isEmpty(matchId)) {
                                viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, MatchDetailActivity.class);
                                        intent.putExtra("matchId", matchId);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                            // The buttons depend only on teamIdMatch, so if matchId is missing the
                            // request would still be sent with a null matchId.
                            if (!TextUtils.isEmpty(teamIdMatch)) {
                                viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要同意该挑战邀请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Here the dialog closes before the request starts,
                                                // while the other cases close it after; either way
                                                // the request runs asynchronously through
                                                // GsonRequestManager.
                                                confirmDialog.dismiss();
                                                httpRequestAgreeOrRejectMatch(true, matchId, teamIdMatch, myMessage);
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                                viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要拒绝该挑战邀请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestAgreeOrRejectMatch(false, matchId, teamIdMatch, myMessage);
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                            }
                            break;
                        // Player application to a team: the row opens the player's profile, and
                        // the decision goes through the same team-apply endpoint as a team invite.
                        case MESSAGE_PLAYER_APPLY_TEAM:
                            final String playerId = extraFieldMap.get("playerId");
                            final String teamApplyId2 = extraFieldMap.get("teamApplyId");
                            if (!TextUtils.isEmpty(playerId)) {
                                viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, PlayerActivity.class);
                                        intent.putExtra("playerId", playerId);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                            // teamApplyId2 has the same key as in the team-invite case but its own
                            // name, because both cases sit in one switch scope.
                            if (!TextUtils.isEmpty(teamApplyId2)) {
                                viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要同意该球员的申请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestJoinTeam(true, teamApplyId2, myMessage);
                                                confirmDialog.dismiss();

                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                                viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要拒绝该球员的申请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestJoinTeam(false, teamApplyId2, myMessage);
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                            }

                            break;
                        // Team application to a league: the row opens the applying team, and the
                        // decision goes through the league check endpoint.
                        case MESSAGE_TEAM_APPLY_LEAGUE:
                            final String teamId2 = extraFieldMap.get("teamId");
                            final String leagueApplyId2 = extraFieldMap.get("leagueApplyId");
                            if (!TextUtils.isEmpty(teamId2)) {
                                viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, TeamActivity.class);
                                        intent.putExtra("teamId", teamId2);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                            // leagueApplyId2 uses the key leagueApplyId; it is renamed only to
                            // avoid clashing with the league-invite case in the same switch scope.
                            if (!TextUtils.isEmpty(leagueApplyId2)) {
                                viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要同意该球队的申请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestJoinLeague(true, leagueApplyId2, myMessage);
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                                viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要拒绝该球队的申请？");
                                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                httpRequestJoinLeague(false, leagueApplyId2, myMessage);
                                                confirmDialog.dismiss();

                                            }
                                        });
                                        confirmDialog.show();
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        } else {
            // The footer text is set on every bind, so a recycled footer always shows the state
            // that hasLoadingAll currently holds.
            if (hasLoadingAll) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.tvLoadingHint.setText("没有更多内容了");
            } else {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    /**
     * 同意或者拒绝比赛邀请
     * @param isAgree     是否同意
     * @param matchId     比赛ID
     * @param teamIdMatch 球队ID
     * @param message     消息
     */
    private void httpRequestAgreeOrRejectMatch(final boolean isAgree, String matchId, String teamIdMatch, final MyMessage
            message) {
        // The tag set in post() comes back here, so 1090 means accept and 1091 means decline, and
        // only the toast text differs between them.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                switch (tag) {
                    case 1090:
                        // The delete is requested before the result is checked, so the message is
                        // removed even when the server answers with a business failure shown in
                        // the TipsDialog.
                        httpRequestDeleteMessage(message);
                        BaseBean baseBeanAgreeBattle = (BaseBean) parsedGSON;
                        if (!Tools.isReturnSuccess(baseBeanAgreeBattle)) {
                            TipsDialog tipsDialog = new TipsDialog(mContext, baseBeanAgreeBattle.getRetMsg());
                            tipsDialog.show();
                        } else {
                            Tools.toast(mContext, "您已经成功接受了该场比赛");
                        }
                        break;
                    case 1091:
                        httpRequestDeleteMessage(message);
                        BaseBean baseBeanRejectBattle = (BaseBean) parsedGSON;
                        if (!Tools.isReturnSuccess(baseBeanRejectBattle)) {
                            TipsDialog tipsDialog = new TipsDialog(mContext, baseBeanRejectBattle.getRetMsg());
                            tipsDialog.show();
                        } else {
                            Tools.toast(mContext, "您已经成功拒绝了该场比赛");
                        }
                        break;
                }
            }

            // A network error leaves the message in place and shows a toast.
            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(mContext, "操作失败，请检查网络连接");
            }
        });
        // The CSRF token from Tools.getToken goes with every post, and the delete request adds it
        // as well.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("matchId", matchId);
        paramsMap.put("teamId", teamIdMatch);
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        // The match endpoint encodes the choice as answer 1 for accept and 0 for decline, unlike
        // the status 1 or 2 used by the team and league endpoints.
        if (isAgree) {
            paramsMap.put("answer", "1");
            gsonRequestManager.post(Constants.Urls.agreeOrRejectTeamBattle, paramsMap, 1090, BaseBean.class);
        } else {
            paramsMap.put("answer", "0");
            gsonRequestManager.post(Constants.Urls.agreeOrRejectTeamBattle, paramsMap, 1091, BaseBean.class);
        }
    }

    /**
     * 通过或者驳回联赛的邀请或申请
     *
     * @param isAgree  是否同意
     * @param applyId  联赛申请ID
     * @param message 消息
     */
    private void httpRequestJoinLeague(boolean isAgree, String applyId, final MyMessage message) {
        // The callback ignores the tag, so 1053 and 1054 differ only in the request that was sent;
        // accept and decline both show the same success toast.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                // This deletes the message whenever a reply parses, before checking
                // Tools.isReturnSuccess, in the same way as the match handler.
                httpRequestDeleteMessage(message);
                BaseBean baseBeanAgree = (BaseBean) parsedGSON;
                if (!Tools.isReturnSuccess(baseBeanAgree)) {
                    TipsDialog tipsDialog = new TipsDialog(mContext, baseBeanAgree.getRetMsg());
                    tipsDialog.show();
                } else {
                    Tools.toast(mContext, "操作成功");
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(mContext, "操作失败，请检查网络连接");
            }
        });
        // Unlike the team request, this one also sends the current user's ID as uid.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", Tools.getUserId(mContext));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("leagueApplyId", applyId);
        // Status 1 approves and 2 rejects the league application with the given leagueApplyId.
        if (isAgree) {
            paramsMap.put("status", "1");
            gsonRequestManager.post(Constants.Urls.checkLeagueTeam, paramsMap, 1053, BaseBean.class);
        } else {
            paramsMap.put("status", "2");
            gsonRequestManager.post(Constants.Urls.checkLeagueTeam, paramsMap, 1054, BaseBean.class);
        }
    }

    /**
     * 同意或者拒绝球队的邀请或申请
     *
     * @param isAgree  是否同意
     * @param applyId  球队申请ID
     * @param message 消息
     */
    private void httpRequestJoinTeam(boolean isAgree, String applyId, final MyMessage message) {
        // This mirrors httpRequestJoinLeague for team applications: tags 1050 and 1051 are not
        // read by the callback, and any parsed reply triggers the delete.
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                httpRequestDeleteMessage(message);
                BaseBean baseBeanAgree = (BaseBean) parsedGSON;
                if (!Tools.isReturnSuccess(baseBeanAgree)) {
                    TipsDialog tipsDialog = new TipsDialog(mContext, baseBeanAgree.getRetMsg());
                    tipsDialog.show();
                } else {
                    Tools.toast(mContext, "操作成功");
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(mContext, "操作失败，请检查网络");
            }
        });
        // The team-apply request sends only the token, the application ID and the status, with no
        // user ID.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("teamApplyId", applyId);
        // Status 1 approves and 2 rejects the team application with the given teamApplyId.
        if (isAgree) {
            paramsMap.put("status", "1");
            gsonRequestManager.post(Constants.Urls.applyUrl, paramsMap, 1050, BaseBean.class);
        } else {
            paramsMap.put("status", "2");
            gsonRequestManager.post(Constants.Urls.applyUrl, paramsMap, 1051, BaseBean.class);
        }
    }

    /**
     * Deletes the given message on the server, then from the local list. The null and empty check
     * prevents a request when there is nothing to remove.
     */
    private void httpRequestDeleteMessage(final MyMessage message) {
        if (mDatas != null && mDatas.size() > 0) {
            Map<String, String> paramsMap = new HashMap<>();
            // The server identifies the message by its inviteId.
            paramsMap.put("inviteId", message.getInviteId());
            paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
            GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager
                    .GsonRequestInterface() {
                @Override
                public <T> void successResponse(T parsedGSON, int tag) {
                    //消息已删除，数据集也要删除
                    mDatas.remove(message);
                    // A full refresh is needed because every later row and the footer move up by
                    // one position.
                    notifyDataSetChanged();
                }

                // A failed delete is ignored in silence, so the message stays listed with its
                // buttons still active.
                @Override
                public void errorResonse(String retmeg, int tag) {
                }
            });
            gsonRequestManager.post(Constants.Urls.messageDelUrl, paramsMap, 1060, BaseBean.class);
        }

    }

    /**
     * One more than the number of messages, for the footer row; an empty list still shows the
     * footer alone.
     */
    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }

    /**
     * Holds only the hint label that onBindViewHolder rewrites from hasLoadingAll.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);
        }
    }

    /**
     * The buttons and container are private, but the adapter can still reach them because this is
     * an inner class of it.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDetails, tvDateTime;
        private Button btnAgree, btnReject;
        private LinearLayout llContainer;

        public MessageViewHolder(View itemView) {
            super(itemView);
            tvDetails = (TextView) itemView.findViewById(R.id.tvDetails);
            tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
            btnAgree = (Button) itemView.findViewById(R.id.btnAgree);
            btnReject = (Button) itemView.findViewById(R.id.btnReject);
        }
    }
}
