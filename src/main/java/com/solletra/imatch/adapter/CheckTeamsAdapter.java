/*
 * Lists teams that have applied to join a league and lets the user act on each application. A row
 * shows the team's icon, name, player count and home ground. Tapping the row opens TeamActivity,
 * the contact button opens the dialer with the team's number, and the agree and reject buttons
 * post a decision to the server through httpRequestJoinLeague. When the reply reports success, the
 * matching entry is removed from the shared list and the list redraws. The list given to the
 * constructor is mutated in place, so the caller's reference sees the removals.
 */
package com.solletra.imatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.TeamSimpleInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTeamsAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeamSimpleInfo> mDatas;

    public CheckTeamsAdapter(Context context, List<TeamSimpleInfo> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the TeamSimpleInfo; the record is only reachable through the
        // list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row finds its views once and keeps them in the tag; a recycled row reads them
        // back, so text and listeners must be reset on every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.check_teams_adapter_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (SimpleDraweeView) convertView
                    .findViewById(R.id.team_list_item_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.team_list_item_name);
            viewHolder.playerCount = (TextView) convertView
                    .findViewById(R.id.team_list_item_player_count);
            viewHolder.hostField = (TextView) convertView.findViewById(R.id.team_list_item_hostfiled);
            viewHolder.rlContainer = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            viewHolder.btnContact = (Button) convertView.findViewById(R.id.btnContact);
            viewHolder.btnAgree = (Button) convertView.findViewById(R.id.btnAgree);
            viewHolder.btnReject = (Button) convertView.findViewById(R.id.btnReject);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TeamSimpleInfo teamInfo = mDatas.get(position);
        // A null entry skips all binding, so its row keeps the text and listeners it had before.
        if (teamInfo != null) {
            String imgUrl = Constants.IMGURL + teamInfo.getTeamIcon();
            viewHolder.icon.setImageURI(Uri.parse(imgUrl));
            viewHolder.name.setText(teamInfo.getTeamName());
            viewHolder.playerCount.setText("人数："+teamInfo.getPlayerCount());
            viewHolder.hostField.setText("主场："+teamInfo.getHostField());
            // Each listener captures this row's teamInfo and replaces the one left from the view's
            // previous use.
            viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TeamActivity.class);
                    intent.putExtra("teamId",teamInfo.getTeamId());
                    mContext.startActivity(intent);
                }
            });
            viewHolder.btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so the user confirms it.
                    Intent intent=new Intent(Intent.ACTION_DIAL);
                    Uri data=Uri.parse("tel:" + teamInfo.getContact());
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
            // The application id is captured rather than the position because removals can shift
            // rows before a reply arrives; success handling then searches by this id.
            final String leagueApplyId = teamInfo.getLeagueApplyId();
            viewHolder.btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row whose application id matches is removed on success.
                    httpRequestJoinLeague(true,leagueApplyId);
                }
            });
            viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpRequestJoinLeague(false,leagueApplyId);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView playerCount;
        TextView hostField;
        RelativeLayout rlContainer;
        Button btnContact, btnAgree, btnReject;
    }

    /**
     * Posts an agree or reject decision for one application; the callback runs when the server
     * replies and only a successful reply changes the list.
     */
    private void httpRequestJoinLeague(final boolean isAgree, final String applyId) {
        final GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                // A null parse result is ignored, and a reply that Tools.isReturnSuccess rejects
                // shows the server's message and leaves the list unchanged.
                if (parsedGSON != null) {
                    BaseBean baseBean = (BaseBean) parsedGSON;
                    if (!Tools.isReturnSuccess(baseBean)) {
                        Tools.toast(mContext, baseBean.getRetMsg());
                    } else {
                        if (isAgree) {
                            Tools.toast(mContext,"审核成功");
                        } else {
                            Tools.toast(mContext,"您拒绝了该队的申请");
                        }
                        // Removes the row whose application id matches, wherever it now sits.
                        for (int i = 0; i < mDatas.size(); i++) {
                            TeamSimpleInfo info = mDatas.get(i);
                            if (info != null && TextUtils.equals(applyId, info.getLeagueApplyId())) {
                                // Removing by index is done once and followed by break, so only
                                // the first entry with this id is removed and the loop never reads
                                // a shifted index.
                                mDatas.remove(i);
                                break;
                            }
                        }
                        // Redraws after the removal; if no entry matched, the redraw still happens
                        // with the list unchanged.
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                // Every transport or server failure shows the same toast and leaves the list
                // unchanged.
                Tools.toast(mContext,"网络或服务器错误");
            }
        });
        // Every request carries the user id and CSRF token from Tools along with the application
        // id being decided.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", Tools.getUserId(mContext));
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("leagueApplyId",applyId);
        // Agree sends status "1" with tag 1053 and reject sends status "2" with tag 1054; both
        // post to the same URL and parse the reply as BaseBean.
        if (isAgree) {
            paramsMap.put("status","1");
            gsonRequestManager.post(Constants.Urls.checkLeagueTeam, paramsMap, 1053, BaseBean.class);
        } else {
            paramsMap.put("status","2");
            gsonRequestManager.post(Constants.Urls.checkLeagueTeam, paramsMap, 1054, BaseBean.class);
        }
    }

}
