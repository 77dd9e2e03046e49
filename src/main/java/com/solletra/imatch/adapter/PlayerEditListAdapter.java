/*
 * Shows a team's players in a RecyclerView, each row with photo, name, position badge, number and
 * role label, plus an operate icon that opens a two-item popup. The first item opens
 * PlayerEditActivity for a result, passing the player's fields and the viewer's own role. The
 * second asks for confirmation, then posts a kick request; on a success reply it drops the player
 * from the list and redraws. The adapter keeps the caller's list reference and the Activity, which
 * it needs both for inflating and for startActivityForResult.
 */
package com.solletra.imatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.NewPlayerInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.activity.PlayerEditActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerEditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mCtx;
    /**
     * Held by reference, not copied, so a kicked player removed here also disappears from the list
     * the caller passed in; a null list shows zero rows.
     */
    private List<NewPlayerInfo> mData;
    // 我的角色
    private int mRole = 0;

    public PlayerEditListAdapter(Activity c, List<NewPlayerInfo> data) {
        mCtx = c;
        mData = data;
    }

    /**
     * Stores the viewer's own role code, which the edit screen receives as the leaderRole extra;
     * until this is called that extra is 0.
     */
    public void setRole(int role) {
        mRole = role;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_player_edit, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds one row. The position and player are kept in final locals so the operate listener
     * created here acts on this row's player. A null entry skips every setter, so the recycled
     * holder keeps the text, image and listener from the row it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final NewPlayerInfo player = mData.get(position);
        if (player != null) {
            // The photo URL is Constants.IMGURL with the player's photo path appended directly
            // after it.
            viewHolder.icon.setImageURI(Uri.parse(Constants.IMGURL + player.getPlayerPhoto()));
            viewHolder.name.setText(player.getPlayerName());
            viewHolder.site.setText(player.getPlayerSite());
            viewHolder.number.setText(player.getPlayerNo());
            // Only codes "3" to "9" set a label. Any other value clears the text this
            // recycled holder last showed.
            String role = player.getPlayerRole();
            if ("3".equals(role)) {
                viewHolder.role.setText("领队");
            } else if ("4".equals(role)) {
                viewHolder.role.setText("副领队");
            } else if ("5".equals(role)) {
                viewHolder.role.setText("教练");
            } else if ("6".equals(role)) {
                viewHolder.role.setText("财务");
            } else if ("7".equals(role)) {
                viewHolder.role.setText("队长");
            } else if ("8".equals(role)) {
                viewHolder.role.setText("球员");
            } else if ("9".equals(role)) {
                viewHolder.role.setText("拉拉队");
            } else {
                viewHolder.role.setText("");
            }
            // 颜色设置
            if ("SS".equals(player.getPlayerSite()) || "CF".equals(player.getPlayerSite()) || "LWF".equals(player.getPlayerSite()) || "RWF".equals(player.getPlayerSite())) {
                // 前锋(红色)
                viewHolder.site.setBackgroundColor(Color.rgb(239, 62, 28));
            } else if ("GK".equals(player.getPlayerSite())) {
                // 门将(蓝色)
                viewHolder.site.setBackgroundColor(Color.rgb(15, 237, 229));
            } else if ("LB".equals(player.getPlayerSite()) || "RB".equals(player.getPlayerSite()) || "CB".equals(player.getPlayerSite())) {
                // 后卫(绿色)
                viewHolder.site.setBackgroundColor(Color.rgb(91, 211, 90));
            } else if ("DMF".equals(player.getPlayerSite()) || "CMF".equals(player.getPlayerSite()) || "AMF".equals(player.getPlayerSite()) || "RMF".equals(player.getPlayerSite()) || "LMF".equals(player.getPlayerSite())) {
                // 中场(黄色)
                viewHolder.site.setBackgroundColor(Color.rgb(255, 209, 2));
            } else if ("替补".equals(player.getPlayerSite())) {
                // 替补(灰色)
                viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
            } else {
                // 其他
                viewHolder.site.setBackgroundResource(R.color.has_read_gray_color);
            }
            // A new listener is set on every bind, so a recycled holder never acts on the player
            // or position of the row it showed before.
            viewHolder.operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOperateClick(viewHolder, player, position);
                }
            });
        }
    }

    /**
     * Builds a fresh popup on every tap, anchored to the row's operate icon. While the popup is
     * open the icon shows the close image, and the dismiss listener switches it back to the expand
     * image however the popup closes.
     */
    private void onOperateClick(final ViewHolder viewHolder, final NewPlayerInfo player, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) mCtx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root params are ignored and the popup size
        // comes from the WRAP_CONTENT values below.
        View mView = layoutInflater.inflate(R.layout.item_operate_player, null);
        final PopupWindow mPopWindow = new PopupWindow(mView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the platform dismiss the popup on outside touches and back
        // presses; this drawable has no bitmap and draws nothing.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        LinearLayout operate1 = (LinearLayout) mView.findViewById(R.id.operate1_layout);
        LinearLayout operate2 = (LinearLayout) mView.findViewById(R.id.operate2_layout);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewHolder.operate.setImageResource(R.drawable.response_expande_icon);
                viewHolder.operate.setScaleType(ImageView.ScaleType.CENTER);
            }
        });
        // Edit item: copies the player's fields and the viewer's role into extras and closes the
        // popup before starting PlayerEditActivity. 0x25 is the requestCode the hosting activity
        // gets back in onActivityResult.
        operate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, PlayerEditActivity.class);
                intent.putExtra("teamId", player.getTeamId());
                intent.putExtra("playerId", player.getPlayerId());
                intent.putExtra("playerIcon", player.getPlayerPhoto());
                intent.putExtra("bigPhoto", player.getPlayerBigPhoto());
                intent.putExtra("site", player.getPlayerSite());
                intent.putExtra("role", player.getPlayerRole());
                intent.putExtra("leaderRole", mRole);
                intent.putExtra("no", player.getPlayerNo());
                intent.putExtra("name", player.getPlayerName());
                mPopWindow.dismiss();
                mCtx.startActivityForResult(intent, 0x25);
            }
        });
        // Kick item: nothing is sent until OK is tapped in the confirmation dialog. The popup
        // stays open behind the dialog, and this code closes it only on a success reply.
        operate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(mCtx, "确定要将该球员踢出球队么？");
                dialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callbacks are built before the login check, so in the not-logged-in
                        // branch this manager is created but never used.
                        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                            @Override
                            public <T> void successResponse(T t, int reuqestCode) {
                                // A null response gives no toast and no change. Otherwise
                                // Tools.isReturnSuccess decides between removing the row and
                                // showing the server's retMsg.
                                if (t != null) {
                                    BaseBean bean = (BaseBean) t;
                                    if (Tools.isReturnSuccess(bean)) {
                                        Tools.toast(mCtx, "操作成功");
                                        // Removes the kicked player itself, then redraws every
                                        // row.
                                        mData.remove(player);
                                        // Rebinding every row also replaces every operate
                                        // listener, so the positions they captured match the
                                        // shortened list.
                                        notifyDataSetChanged();
                                        mPopWindow.dismiss();
                                    } else {
                                        Tools.toast(mCtx, "post error: " + bean.getRetMsg());
                                    }
                                }
                            }

                            @Override
                            public void errorResonse(String retmeg, int requestError) {
                                Tools.toast(mCtx, "操作失败");
                            }
                        });
                        // Not logged in: opens LoginActivity and leaves the dialog open, so OK can
                        // be tapped again after signing in.
                        if (!Tools.isLogining(mCtx)) {
                            Intent intent = new Intent(mCtx, LoginActivity.class);
                            mCtx.startActivity(intent);
                        } else {
                            // The kick request carries the player id, the team id and the CSRF
                            // token from Tools.getToken as form fields; 1933 is passed to post as
                            // its request code.
                            Map<String, String> map = new HashMap<>();
                            map.put("playerId", player.getPlayerId());
                            map.put("teamId", player.getTeamId());
                            map.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
                            gsonRequestManager.post(Constants.Urls.KICKOFF_PLAYER, map, 1933, BaseBean.class);
                            // The dialog closes as soon as post returns, without waiting for the
                            // reply. The outcome is shown only by the toasts in the callbacks.
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
        // Tools.dip2px of 145 and 32, negated, shifts the popup left and up from its default spot
        // just below the operate icon.
        mPopWindow.showAsDropDown(viewHolder.operate, Tools.dip2px(mCtx, 145) * -1, Tools.dip2px(mCtx, 32) * -1);
        viewHolder.operate.setImageResource(R.drawable.response_icon_close);
        viewHolder.operate.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up each row view once when the row is inflated, so binds only set values on the cached
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView number;
        ImageView operate;
        RelativeLayout content;
        TextView site;
        TextView role;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            name = (TextView) itemView.findViewById(R.id.player_name);
            number = (TextView) itemView.findViewById(R.id.player_num);
            operate = (ImageView) itemView.findViewById(R.id.player_operate);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            site = (TextView) itemView.findViewById(R.id.player_site);
            role = (TextView) itemView.findViewById(R.id.player_role);
        }
    }
}
