/*
 * Shows a user's messages in a RecyclerView, followed by one extra footer row that says whether
 * more messages can be loaded. Each message row is styled by its read state and its numeric type,
 * and its icon comes from the type and from a JSON extra field parsed into a string map. In normal
 * mode, a tap posts a mark-read request and opens a screen chosen by the type, and a long press
 * asks for confirmation before posting a delete request. In edit mode, taps toggle a checked flag
 * stored on each message instead. The caller owns the list and sets edit mode and the all-loaded
 * flag; these setters do not notify, so a change shows only after the next rebind.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MyMessage;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.CircleInfoActivity;
import com.solletra.imatch.activity.MatchDetailActivity;
import com.solletra.imatch.activity.PlayerActivity;
import com.solletra.imatch.activity.TeamActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.Tools;
import com.solletra.imatch.util.UmengEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types; the footer is always the last adapter position and every earlier
     * position is a message.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    private Context mContext;
    /**
     * Held by reference, not copied, so caller changes and the removals made on delete success are
     * shared with the caller; a null list still yields the footer row alone.
     */
    private List<MyMessage> mDatas;
    private int mType;

    /**
     * Read only while binding, so a change made through setEditStatus is not visible until the
     * rows are rebound.
     */
    private boolean isInEditStatus = false;//多选状态管理标志
    /**
     * Chooses which of the two fixed footer texts the footer row shows.
     */
    private boolean hasLoadingAll;

    public MessageRecyclerAdapter(Context mContext, List<MyMessage> datas, int type) {
        this.mContext = mContext;
        mDatas = datas;
        mType = type;
    }


    /**
     * Does not call notifyDataSetChanged; the caller must refresh for checkboxes and click
     * handlers to switch modes.
     */
    public void setEditStatus(boolean status) {
        isInEditStatus = status;
    }

    public boolean isInEditStatus() {
        return isInEditStatus;
    }

    public void setHasLoadingAll(boolean isAll) {
        hasLoadingAll = isAll;
    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount adds one, with three messages the count is 4, so position 3 is the
        // footer and positions 0 to 2 are messages.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.message_adapter_layout, parent, false);
            return new MessageViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_view_loading_more, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            final MessageViewHolder viewHolder = (MessageViewHolder) holder;
            // Safe to index, since getItemViewType only returns TYPE_ITEM for positions below
            // mDatas.size().
            final MyMessage message = mDatas.get(position);

            String date = message.getDatetime();
            // A null time is cleared rather than skipped so a recycled view does not keep the
            // previous row's time.
            if (date != null) {
                viewHolder.tvTime.setText(date);
            } else {
                viewHolder.tvTime.setText("");
            }

            viewHolder.tvTitle.setText(message.getTitle());
            viewHolder.tvMessage.setText(message.getContent());

            // Read rows grey out all three texts; unread rows use a dark title and a medium grey
            // for time and body.
            if (message.isIs_read()) {
                viewHolder.tvTitle.setTextColor(Color.parseColor("#aaaaaa"));
                viewHolder.tvTime.setTextColor(Color.parseColor("#aaaaaa"));
                viewHolder.tvMessage.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                viewHolder.tvTitle.setTextColor(Color.parseColor("#141821"));
                viewHolder.tvTime.setTextColor(Color.parseColor("#767676"));
                viewHolder.tvMessage.setTextColor(Color.parseColor("#767676"));
            }

            // The extra field is expected to be a flat JSON object of string values; empty or
            // unparsable input leaves the map null, and every branch below then falls back to a
            // built-in drawable.
            String str = message.getExtra_field();
            Map<String, String> extraFieldMap = null;
            if (!TextUtils.isEmpty(str)) {
                try {
                    extraFieldMap = new Gson().fromJson(str, new TypeToken<Map<String, String>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }

            // Reset first because only some branches set alpha; without it, a recycled view dimmed
            // as a read row would stay dimmed for a match or other message type.
            viewHolder.viewType.setAlpha(1f);
            // Types 1 to 4 have their own cases; any other type value falls to the default system
            // icon, chosen by read state.
            switch (message.getType()) {
                default:
                    if (message.isIs_read()) {
                        viewHolder.viewType.setImageResource(R.drawable.message_type_system_inner_read);
                    } else {
                        viewHolder.viewType.setImageResource(R.drawable.message_type_system_inner);
                    }
                    break;
                case 1:
                    if (extraFieldMap != null && extraFieldMap.get("playerIcon") != null) {
                        // The icon value is a relative path joined to Constants.IMGURL; e.g. a
                        // stored path is loaded as IMGURL followed by that path.
                        viewHolder.viewType.setImageURI(Uri.parse(Constants.IMGURL + extraFieldMap.get("playerIcon")));
                    } else {
                        viewHolder.viewType.setImageResource(R.drawable.message_type_player);
                    }
                    if (message.isIs_read()) {
                        viewHolder.viewType.setAlpha(0.7f);
                    } else {
                        viewHolder.viewType.setAlpha(1f);
                    }
                    break;
                case 2:
                    if (extraFieldMap != null && extraFieldMap.get("teamIcon") != null) {
                        viewHolder.viewType.setImageURI(Uri.parse(Constants.IMGURL + extraFieldMap.get("teamIcon")));
                    } else {
                        viewHolder.viewType.setImageResource(R.drawable.message_type_team);
                    }
                    if (message.isIs_read()) {
                        viewHolder.viewType.setAlpha(0.7f);
                    } else {
                        viewHolder.viewType.setAlpha(1f);
                    }
                    break;
                case 3:
                    // match_type "2" or "3" selects the battle icon, "0" or "1" the league icon,
                    // "4" the activity icon, each with a read variant; any other or missing value
                    // uses the generic match icon, which has no read variant.
                    if (extraFieldMap != null && extraFieldMap.get("match_type") != null) {
                        if (extraFieldMap.get("match_type").equals("2") || extraFieldMap.get("match_type").equals("3")) {
                            if (message.isIs_read()) {
                                viewHolder.viewType.setImageResource(R.drawable.message_type_match_battle_read);
                            } else {
                                viewHolder.viewType.setImageResource(R.drawable.message_type_match_battle);
                            }
                        } else if (extraFieldMap.get("match_type").equals("0") || extraFieldMap.get("match_type").equals("1")) {
                            if (message.isIs_read()) {
                                viewHolder.viewType.setImageResource(R.drawable.message_type_match_league_read);
                            } else {
                                viewHolder.viewType.setImageResource(R.drawable.message_type_match_league);
                            }
                        } else if (extraFieldMap.get("match_type").equals("4")) {
                            if (message.isIs_read()) {
                                viewHolder.viewType.setImageResource(R.drawable.message_type_match_activity_read);
                            } else {
                                viewHolder.viewType.setImageResource(R.drawable.message_type_match_activity);
                            }
                        } else {
                            viewHolder.viewType.setImageResource(R.drawable.message_type_match);
                        }
                    } else {
                        viewHolder.viewType.setImageResource(R.drawable.message_type_match);
                    }
                    break;
                case 4:
                    // Circle messages change both the drawable and the alpha with read state.
                    if (message.isIs_read()) {
                        viewHolder.viewType.setAlpha(0.7f);
                        viewHolder.viewType.setImageResource(R.drawable.circle_msg_unred);
                    } else {
                        viewHolder.viewType.setAlpha(1f);
                        viewHolder.viewType.setImageResource(R.drawable.circle_msg_red);
                    }
                    break;
            }

            // Listeners are set again on every bind, and each one keeps the position from that
            // bind rather than looking it up at click time.
            if (!isInEditStatus) {
                viewHolder.ivCheckBox.setVisibility(View.GONE);
                viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read flag is posted to the server and, independently, set locally in
                        // onNormalStateItemClick, so the row turns grey whatever the request
                        // returns.
                        httpRequestSetHasRead(position);
                        onNormalStateItemClick(position);
                    }
                });
                viewHolder.rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "您是否要删除该条消息？");
                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guards against the list having shrunk since this row was bound;
                                // when out of range, only an analytics event is sent and the
                                // dialog stays open.
                                if (position < mDatas.size()) {
                                    httpRequestDelMessage(mDatas.get(position).getMessageId(), position);
                                    confirmDialog.dismiss();
                                } else {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("TAG", "MESSAGE_INDEX_ERROR");
                                    UmengEvent.onCodeException(mContext, map);
                                }
                            }
                        });
                        confirmDialog.show();
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            } else {
                viewHolder.ivCheckBox.setVisibility(View.VISIBLE);
                // The check state lives on the message object, so selection survives view
                // recycling and redraws.
                boolean isChecked = mDatas.get(position).isChecked();
                if (!isChecked) {
                    viewHolder.ivCheckBox.setImageResource(R.drawable.check_box_normal);
                } else {
                    viewHolder.ivCheckBox.setImageResource(R.drawable.check_box_selected);
                }
                viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the stored flag and redraws the whole list so the checkbox image
                        // is rebound.
                        mDatas.get(position).setIsChecked(!mDatas.get(position).isChecked());
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // Footer row: the text depends only on hasLoadingAll.
            if (hasLoadingAll) {
                ((FooterViewHolder) holder).tvLoadingHint.setText("没有更多内容了");
            } else {
                ((FooterViewHolder) holder).tvLoadingHint.setText("上拉加载更多");
            }
        }
    }

    /**
     * Posts a delete for one message; the list changes only when the server reports success.
     */
    private void httpRequestDelMessage(String messageId, final int position) {
        final MyMessage target = mDatas.get(position);
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {
                BaseBean baseBean = (BaseBean) parsedGSON;
                // On a non-success reply, the server's message is shown and the list is left as
                // is.
                if (!Tools.isReturnSuccess(baseBean)) {
                    Tools.toast(mContext, baseBean.getRetMsg());
                } else {
                    // Removes the message object captured when the request was sent.
                    mDatas.remove(target);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void errorResonse(String retmeg, int tag) {
                Tools.toast(mContext, retmeg);
            }
        });
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("messageId", messageId);
        // The token from Tools.getToken is sent with the form fields, as in the mark-read request.
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        gsonRequestManager.post(Constants.Urls.messageDelUrl, paramsMap, 1060, BaseBean.class);
    }

    /**
     * Marks the message read locally, then opens a detail screen based on its type and its extra
     * field; without a parsable extra field, nothing is opened.
     */
    private void onNormalStateItemClick(int position) {
        final MyMessage message = mDatas.get(position);
        message.setIs_read(true);
        notifyDataSetChanged();
        final String str = message.getExtra_field();
        Map<String, String> extraFieldMap = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                extraFieldMap = new Gson().fromJson(str, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception ignored) {
            }
        }
        if (extraFieldMap == null) {
            return;
        }
        Intent intent = new Intent();
        switch (message.getType()) {
            // Match messages open only when matchId is present, and applyTeamId is forwarded as
            // teamId only when non-empty.
            case 3:
                if (extraFieldMap != null && extraFieldMap.get("matchId") != null) {
                    intent.putExtra("matchId", extraFieldMap.get("matchId"));
                    if (!TextUtils.isEmpty(extraFieldMap.get("applyTeamId"))) {
                        intent.putExtra("teamId", extraFieldMap.get("applyTeamId"));
                    }
                    intent.setClass(mContext, MatchDetailActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            // Player, circle and team messages start their screen even if the id key is missing,
            // passing a null extra; types outside 1 to 4 open nothing.
            case 1:
                intent.putExtra("playerId", extraFieldMap.get("playerId"));
                intent.setClass(mContext, PlayerActivity.class);
                mContext.startActivity(intent);
                break;
            case 4:
                intent.putExtra("forumId", extraFieldMap.get("forumId"));
                intent.setClass(mContext, CircleInfoActivity.class);
                mContext.startActivity(intent);
                break;
            case 2:
                intent.putExtra("teamId", extraFieldMap.get("teamId"));
                intent.setClass(mContext, TeamActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Sends the mark-read request with empty callbacks, so neither success nor failure is reported
     * to the user.
     */
    private void httpRequestSetHasRead(int position) {
        final MyMessage msg = mDatas.get(position);
        GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
            @Override
            public <T> void successResponse(T parsedGSON, int tag) {

            }

            @Override
            public void errorResonse(String retmeg, int tag) {

            }
        });
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("csrfmiddlewaretoken", Tools.getToken(mContext));
        paramsMap.put("messageId", msg.getMessageId());
        gsonRequestManager.post(Constants.Urls.setHasReadUrl, paramsMap, 1061, BaseBean.class);
    }

    @Override
    public int getItemCount() {
        // One more than the message count for the trailing footer; with a null list, only the
        // footer is counted.
        if (mDatas == null) {
            return 1;
        } else {
            return mDatas.size() + 1;
        }
    }

    /**
     * Caches the row's views once per inflated view so binding does not repeat findViewById.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvMessage;
        public SimpleDraweeView viewType;
        public ImageView ivCheckBox;
        public RelativeLayout rlContainer;

        public MessageViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            viewType = (SimpleDraweeView) itemView.findViewById(R.id.viewType);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.ivCheckBox);
        }
    }


    /**
     * Holds the single hint text of the load-more footer.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvLoadingHint;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvLoadingHint = (TextView) itemView.findViewById(R.id.tvLoadingHint);

        }
    }
}
