/*
 * Feeds a RecyclerView with two stacked sections: pending team applications from mDataCheck come
 * first, then player entries from mData. getItemViewType picks the row kind by position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends each row to
 * bindCheckPlayer or bindPlayer. Application rows post an agree or reject request and, on a
 * successful reply, onOperateSuccess drops the application, refreshes the list and calls the
 * listener. Player rows change their widgets and click behaviour by the mType given to the
 * constructor. setListener should run before any application reply can arrive, because
 * onOperateSuccess calls the listener directly.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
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
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.bean.TeamApplyInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.PlayerActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values 1 to 5 and 8 are display modes passed as mType. TYPE_PLAYER and TYPE_CHECK_PLAYER are
     * the two view types returned by getItemViewType.
     */
    public static final int TYPE_TEAM_PLAYER = 1;// 球队详情
    public static final int TYPE_ALL_PLAYER = 2;// 全部球员
    public static final int TYPE_SELECT_SCORE_PLAYER = 3;// 选择进球球员
    public static final int TYPE_SELECT_ASSIST_PLAYER = 4;// 选择助攻球员
    public static final int TYPE_FANS = 5;// 球员粉丝
    public static final int TYPE_PLAYER = 6;// 球员
    public static final int TYPE_CHECK_PLAYER = 7;// 待审核区域
    public static final int TYPE_MATCH_ATTENDANCE = 8;// 比赛到场球员
    /**
     * Held as an Activity rather than a Context because the selection modes call setResult and
     * finish on it.
     */
    private Activity mCtx;
    /**
     * May be null; getItemCount then counts only the application rows.
     */
    private List<NewPlayerInfo> mData;
    private int mType;
    private OnOperateSuccessListener mListener;
    /**
     * Stays 0 unless set, which keeps the operate icon hidden in team mode.
     */
    private int mIsOperator = 0;
    /**
     * Starts empty so the size checks never see null unless null is passed to setmDataCheck.
     */
    private List<TeamApplyInfo> mDataCheck = new ArrayList<>();// 待审核区域

    public NewPlayerListAdapter(Activity ctx, List<NewPlayerInfo> data,
                                int type) {
        this.mCtx = ctx;
        this.mData = data;
        this.mType = type;
    }

    public void setListener(OnOperateSuccessListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the caller's list reference, so removals in onOperateSuccess also change the caller's
     * list. The list is not refreshed here; the caller must notify the adapter.
     */
    public void setmDataCheck(List<TeamApplyInfo> dataCheck) {
        this.mDataCheck = dataCheck;
    }

    /**
     * Read only in team mode when binding; call notifyDataSetChanged afterwards for shown rows to
     * pick it up.
     */
    public void setIsOperator(int isOperator) {
        this.mIsOperator = isOperator;
    }

    /**
     * Fired after an agree or reject request succeeds and the application row is removed.
     */
    public interface OnOperateSuccessListener {
        void onOperateSuccess();
    }

    @Override
    public int getItemViewType(int position) {
        // With two pending applications, positions 0 and 1 are application rows and position 2 is
        // the first player.
        if(mDataCheck.size()>0 && position<mDataCheck.size()) {
            return TYPE_CHECK_PLAYER;
        }
        return TYPE_PLAYER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflating with the parent but not attaching gives the row the RecyclerView's layout
        // params; RecyclerView attaches it itself.
        if(viewType == TYPE_CHECK_PLAYER) {
            View view = LayoutInflater.from(mCtx).inflate(
                    R.layout.item_team_apply, parent, false);
            holder = new CheckHolder(view);
        } else {
            View view = LayoutInflater.from(mCtx).inflate(
                    R.layout.item_player, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Recomputes the type from the position, which matches the type used when the holder was
        // created, so the cast is consistent.
        if(getItemViewType(position) == TYPE_CHECK_PLAYER) {
            CheckHolder holder=(CheckHolder)viewHolder;
            bindCheckPlayer(holder, position);
        } else {
            ViewHolder holder=(ViewHolder)viewHolder;
            bindPlayer(holder, position);
        }

    }

    private void bindCheckPlayer(CheckHolder holder, final int position) {
        // Application rows come first, so the adapter position indexes mDataCheck directly.
        final TeamApplyInfo  info=mDataCheck.get(position);

        holder.message.setText(info.getMessage());
        // Calling equals on the literal keeps a null site from throwing. Unknown and null sites
        // get the same gray as a substitute.
        if("SS".equals(info.getPlayerSite())||"CF".equals(info.getPlayerSite())||"LWF".equals(info.getPlayerSite())||"RWF".equals(info.getPlayerSite())){//1前锋,
            holder.playerSite.setBackgroundResource(R.color.red);
        }else if("GK".equals(info.getPlayerSite())){//2门将,
            holder.playerSite.setBackgroundResource(R.color.gk_color);
        }else if("LB".equals(info.getPlayerSite())||"RB".equals(info.getPlayerSite())||"CB".equals(info.getPlayerSite())){//3后卫,
            holder.playerSite.setBackgroundResource(R.color.rear_color);
        }else if("DMF".equals(info.getPlayerSite())||"CMF".equals(info.getPlayerSite())||"AMF".equals(info.getPlayerSite())||"RMF".equals(info.getPlayerSite())||"LMF".equals(info.getPlayerSite())){//4中场,
            holder.playerSite.setBackgroundResource(R.color.green_bg);
        }else if("替补".equals(info.getPlayerSite())){//5替补
            holder.playerSite.setBackgroundResource(R.color.has_read_gray_color);
        }else{
            holder.playerSite.setBackgroundResource(R.color.has_read_gray_color);
        }
        holder.playerSite.setText(info.getPlayerSite());
        holder.playerName.setText(info.getPlayerName());
        // The server returns a relative icon path that is appended to Constants.IMGURL.
        holder.playerIcon.setImageURI(Uri.parse(Constants.IMGURL + info.getPlayerIcon()));
        // Listeners are set again on every bind because holders are recycled; each closure
        // captures this row's info.
        holder.contract.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Tools.dial(mCtx, info.getPhoneNo());
            }
        });
        holder.agree.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Agree sends status 1. Reject below posts the same fields to the same endpoint
                // with status 2.
                Map<String, String> params = new HashMap<String, String>();
                params.put("teamApplyId", info.getTeamApplyId());
                params.put("status", "1");
                params.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
                new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                    @Override
                    public <T> void successResponse(T stutusBean, int requestCode) {
                        // Looks up the application's current index when the reply arrives.
                        onOperateSuccess((BaseBean) stutusBean, mDataCheck.indexOf(info));
                    }

                    @Override
                    public void errorResonse(String error, int requestCode) {
                        Tools.toastShort(mCtx, "post error :" + error);
                    }
                }).post(Constants.Urls.TEAM_APPLY_UPDATE, params,
                        1924, BaseBean.class);
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Map<String, String> params = new HashMap<String, String>();
                params.put("teamApplyId", info.getTeamApplyId());
                params.put("status", "2");
                params.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
                new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                    @Override
                    public <T> void successResponse(T stutusBean, int requestCode) {
                        onOperateSuccess((BaseBean) stutusBean, mDataCheck.indexOf(info));
                    }

                    @Override
                    public void errorResonse(String error, int requestCode) {
                        Tools.toastShort(mCtx, "post error :" + error);
                    }
                }).post(Constants.Urls.TEAM_APPLY_UPDATE, params,
                        1924, BaseBean.class);
            }
        });
        // Tapping the row body opens that applicant's player page.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx,
                        PlayerActivity.class);
                intent.putExtra("playerId", info.getPlayerId());
                mCtx.startActivity(intent);
            }
        });
    }

    /**
     * A null reply is ignored without a toast. On success, the row at position is removed, the
     * whole list is refreshed and the listener is called; otherwise only a failure toast is shown.
     */
    private void onOperateSuccess(BaseBean stutusBean, int position) {
        if (stutusBean == null) {
            return;
        }
        if (Tools.isReturnSuccess(stutusBean)) {
            Tools.toastShort(mCtx, "操作成功");
            // indexOf returns -1 when the application is already gone, for example after a second
            // tap on the same row, so nothing is removed.
            if (position >= 0) {
                mDataCheck.remove(position);
            }
            // A full refresh is used because removing an application shifts every player row below
            // it up by one.
            notifyDataSetChanged();
            mListener.onOperateSuccess();
        } else {
            Tools.toastShort(mCtx, "操作失败");
        }
    }

    private void bindPlayer(ViewHolder holder, int position) {
        // Subtracts the application offset. With two applications, position 5 maps to mData index
        // 3.
        final NewPlayerInfo info = mData.get(position-mDataCheck.size());
        // A null entry returns early and leaves the recycled row showing whatever it last held.
        if (null == info) {
            return;
        }
        // Certification value 2 shows the badge view v; any other value removes it from the
        // layout.
        if (2 == info.getCertification()) {
            holder.v.setVisibility(View.VISIBLE);
        } else {
            holder.v.setVisibility(View.GONE);
        }
        String imgUrl = "";
        // Fans mode shows only the icon, the badge and fansName, and returns before any site or
        // role handling.
        if (TYPE_FANS == mType) {
            holder.icon.setImageURI(Uri.parse(Constants.IMGURL
                    + info.getPlayerIcon()));
            holder.type.setVisibility(View.GONE);
            holder.number.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.fansName.setText(info.getPlayerName());
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx,
                            PlayerActivity.class);
                    intent.putExtra("playerId", info.getPlayerId());
                    mCtx.startActivity(intent);
                }
            });
            return;
        }
        holder.name.setText(info.getPlayerName());
        // Falls back to getSite when the player site is empty. This fallback is shown only in
        // all-player mode, while the background colour below is always chosen from getPlayerSite.
        String site = info.getPlayerSite();
        if (TextUtils.isEmpty(site)) {
            site = info.getSite();
        }
        if("SS".equals(info.getPlayerSite())||"CF".equals(info.getPlayerSite())||"LWF".equals(info.getPlayerSite())||"RWF".equals(info.getPlayerSite())){//1前锋,
            holder.site.setBackgroundColor(Color.rgb(239, 62, 28));
        }else if("GK".equals(info.getPlayerSite())){//2门将,
            holder.site.setBackgroundColor(Color.rgb(15, 237, 229));
        }else if("LB".equals(info.getPlayerSite())||"RB".equals(info.getPlayerSite())||"CB".equals(info.getPlayerSite())){//3后卫,
            holder.site.setBackgroundColor(Color.rgb(91, 211, 90));
        }else if("DMF".equals(info.getPlayerSite())||"CMF".equals(info.getPlayerSite())||"AMF".equals(info.getPlayerSite())||"RMF".equals(info.getPlayerSite())||"LMF".equals(info.getPlayerSite())){//4中场,
            holder.site.setBackgroundColor(Color.rgb(255, 209, 2));
        }else if("替补".equals(info.getPlayerSite())){//5替补
            holder.site.setBackgroundResource(R.color.has_read_gray_color);
        }else{
            holder.site.setBackgroundResource(R.color.has_read_gray_color);
        }

        // All-player mode uses INVISIBLE rather than GONE for type and number, so their space
        // stays in the layout.
        if (TYPE_ALL_PLAYER == mType) {
            imgUrl = info.getPlayerIcon();
            holder.icon.setImageURI(Uri.parse(Constants.IMGURL + imgUrl));
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx,
                            PlayerActivity.class);
                    intent.putExtra("playerId", info.getPlayerId());
                    mCtx.startActivity(intent);
                }
            });
            holder.type.setVisibility(View.INVISIBLE);
            holder.number.setVisibility(View.INVISIBLE);
            holder.site.setText(site);
            return;
        }
        holder.site.setText(info.getPlayerSite());
        // A shirt number of "0" hides the number view. The text is still set, so a later bind that
        // makes it visible shows the new value.
        if ("0".equals(info.getPlayerNo())) {
            holder.number.setVisibility(View.GONE);
        } else {
            holder.number.setVisibility(View.VISIBLE);
        }
        holder.number.setText(info.getPlayerNo());
        // Maps role codes 3 to 9 to labels: team leader, deputy leader, coach, finance, captain,
        // player and cheerleader. Any other code leaves the recycled view's previous text.
        if("3".equals(info.getPlayerRole())){
            holder.type.setText("领队");
        }else if("4".equals(info.getPlayerRole())){
            holder.type.setText("副领队");
        }else if("5".equals(info.getPlayerRole())){
            holder.type.setText("教练");
        }else if("6".equals(info.getPlayerRole())){
           holder.type.setText("财务");
        }else if("7".equals(info.getPlayerRole())){
           holder.type.setText("队长");
        }else if("8".equals(info.getPlayerRole())){
            holder.type.setText("球员");
        }else if("9".equals(info.getPlayerRole())){
            holder.type.setText("拉拉队");
        }
        // The icon is the default image; team mode replaces it with the player photo.
        imgUrl = info.getPlayerIcon();
        if (TYPE_TEAM_PLAYER == mType) {
            // The operate icon appears only when mIsOperator is 3 or 4. A playerMain of "true"
            // turns it into a dial button. Otherwise the icon is shown with its listener cleared,
            // so a recycled row cannot dial the wrong number.
            if (3 == mIsOperator || 4 == mIsOperator) {
                holder.operate.setVisibility(View.VISIBLE);
                if("true".equals(info.getPlayerMain())){
                    holder.operate.setImageResource(R.drawable.call);
                    holder.operate.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            Tools.dial(mCtx, info.getPhoneNo());
                        }
                    });
                }else{
                    holder.operate.setImageResource(R.drawable.hide);
                    holder.operate.setOnClickListener(null);
                }
            } else {
                holder.operate.setVisibility(View.GONE);
            }
            imgUrl = info.getPlayerPhoto();
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx,
                            PlayerActivity.class);
                    intent.putExtra("playerId", info.getPlayerId());
                    mCtx.startActivity(intent);
                }
            });
        } else if (TYPE_SELECT_SCORE_PLAYER == mType
                || TYPE_SELECT_ASSIST_PLAYER == mType) {
            holder.operate.setVisibility(View.INVISIBLE);
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("playerId", info.getPlayerId());
                    intent.putExtra("playerName", info.getPlayerName());
                    mCtx.setResult(Activity.RESULT_OK, intent);
                    mCtx.finish();
                }
            });
        } else if (TYPE_MATCH_ATTENDANCE == mType) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx,
                            PlayerActivity.class);
                    intent.putExtra("playerId", info.getPlayerId());
                    mCtx.startActivity(intent);
                }
            });
        }
        // Loads whichever image the mode chose: the icon by default, or the photo in team mode.
        holder.icon.setImageURI(Uri.parse(Constants.IMGURL + imgUrl));
    }

    /**
     * Caches the item_player views for player rows. v is the certification badge and fansName is
     * used only in fans mode.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;

        TextView name, number, type;

        ImageView operate;

        RelativeLayout content;

        TextView site, fansName;

        ImageView v;

        public ViewHolder(View itemView) {
            super(itemView);
            icon =(SimpleDraweeView)itemView.findViewById(R.id.player_icon);
            name = (TextView) itemView.findViewById(R.id.player_name);
            number = (TextView) itemView.findViewById(R.id.player_num);
            type = (TextView) itemView.findViewById(R.id.player_type);
            operate = (ImageView) itemView.findViewById(R.id.player_contact);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            site = (TextView) itemView.findViewById(R.id.player_site);
            fansName = (TextView) itemView.findViewById(R.id.fans_name);
            v = (ImageView) itemView.findViewById(R.id.v);
        }
    }

    /**
     * Caches the item_team_apply views for application rows. contract dials the applicant, and
     * agree and reject post the decision.
     */
    class CheckHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView playerIcon;

        TextView playerName, playerSite, message, reject, agree, contract;

        RelativeLayout content;

        public CheckHolder(View itemView) {
            super(itemView);
            playerIcon =(SimpleDraweeView)itemView.findViewById(R.id.player_icon);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            playerSite = (TextView) itemView.findViewById(R.id.player_site);
            message = (TextView)itemView.findViewById(R.id.message);
            contract = (TextView)itemView.findViewById(R.id.tvContract);
            agree = (TextView)itemView.findViewById(R.id.tvAgree);
            reject = (TextView)itemView.findViewById(R.id.tvReject);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
        }
    }

    @Override
    public int getItemCount() {
        // Total rows are applications plus players. For example, 2 applications and 10 players
        // give 12 rows, and a null mData gives 2.
        return null != mData ? mData.size()+mDataCheck.size() : mDataCheck.size();
    }

}
