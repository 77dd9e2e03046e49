/*
 * Feeds a RecyclerView with a team page: an optional header row built from a TeamInfo, followed by
 * one row per MatchInfo in the list, each drawn as either an activity card or a match card
 * depending on the item's type. The header exists only while mTeamInfo is non-null, and every
 * position lookup shifts by one in that case, so getItemCount, getItemViewType and getItem must
 * agree on that offset. The setters only store flags and data that the bind methods read, so the
 * hosting Activity must trigger a rebind, for example with notifyDataSetChanged, after changing
 * them. Header entries start other screens through mCtx, and the follow buttons post to the server
 * and then update the fan count and mIsFavor in place.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.MatchInfo;
import com.solletra.framworks.http.bean.TeamInfo;
import com.solletra.framworks.http.bean.TeamRecordInfo;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.CircleActivity;
import com.solletra.imatch.activity.CreateMatchActivity;
import com.solletra.imatch.activity.InvitePlayerActivity;
import com.solletra.imatch.activity.MatchDetailActivity;
import com.solletra.imatch.activity.TeamDataActivity;
import com.solletra.imatch.activity.TeamFinancialActivity;
import com.solletra.imatch.activity.TeamHistoryActivity;
import com.solletra.imatch.activity.TeamInfoActivity;
import com.solletra.imatch.activity.TeamPhotosActivity;
import com.solletra.imatch.activity.TeamPlayerActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.SingleImageDialog;
import com.solletra.imatch.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holders are cast by view type in onBindViewHolder, so the type getItemViewType returns for a
 * position must match the holder class onCreateViewHolder builds for that type.
 */
public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three type values only need to differ from one another; onCreateViewHolder and
     * onBindViewHolder compare against these fields rather than against literals.
     */
    private int                  TYPE_HEAD     = 1;
    private int                  TYPE_ACTIVITY = 2;
    private int                  TYPE_MATCH    = 4;
    /**
     * Kept as an Activity rather than a plain Context because row and header clicks call
     * startActivityForResult, whose results come back to this Activity.
     */
    private Activity             mCtx;
    /**
     * Shared with the caller, not copied, so entries the caller adds or removes show up in the
     * next count and bind once the RecyclerView is notified.
     */
    private List<MatchInfo>      mData;
    /**
     * Sent as the "teamId" extra by the match and activity cards, the player list and the history
     * screen; the other header entries read the id from mTeamInfo instead.
     */
    private String               mTeamId;
    /**
     * Non-null means position 0 is the header and data entry i sits at position i + 1.
     */
    private TeamInfo             mTeamInfo;
    /**
     * mShowPlayerTip and mShowMatchTip each reveal a tip panel in the header; mIsOperator then
     * decides whether the invite or create entry inside that panel is shown.
     */
    private boolean              mShowPlayerTip= false ;
    private boolean              mShowMatchTip = false ;
    private boolean              mIsOperator   = false ;
    private boolean              mIsTeamMember = false ;
    /**
     * When true, every card shows an attendance badge chosen from getMatchPlayerAppear.
     */
    private boolean              mIsAttendance = false ;
    /**
     * Picks which of the two follow buttons is visible; the follow callbacks flip it after a
     * successful server reply.
     */
    private boolean              mIsFavor      = false ;
    private boolean              mRedFlag      = false ;

    /**
     * The list is taken by reference and may be null, in which case getItemCount reports only the
     * header, or nothing at all.
     */
    public TeamAdapter(Activity ctx, List<MatchInfo> list) {
        mCtx = ctx;
        mData = list;
    }

    public void setTeamId(String id){
        mTeamId=id;
    }

    /**
     * Setting or clearing the team info changes both the item count and the position offset, so
     * the caller must refresh the whole list afterwards, not single items.
     */
    public void setTeamInfo(TeamInfo info) {
        mTeamInfo = info;
    }

    /**
     * Also sent to the photo screen as "isOperator" when the header's photo entry is tapped.
     */
    public void setOperator(boolean flag){
        mIsOperator=flag;
    }

    /**
     * Only read when the photo screen is opened, where it is sent as "isTeamMember".
     */
    public void setIsTeamMember(boolean flag){
        mIsTeamMember=flag ;
    }
    public void setAttendance(boolean flag){
        mIsAttendance=flag;
    }

    public void setmIsFavor(boolean isFavor) {
        this.mIsFavor = isFavor;
    }

    /**
     * Controls the red point image in the header; the value is applied on the next header bind.
     */
    public void setRedVisable(boolean flag){
        mRedFlag=flag ;
    }

    public void setPlayerTipVisiable(boolean flag){
        mShowPlayerTip=flag;
    }

    public void setMatchTipVisiable(boolean flag){
        mShowMatchTip=flag;
    }

    /**
     * Worked example with team info set and three matches: position 0 is TYPE_HEAD, and position 2
     * reads mData.get(1). A MatchInfo whose getType() is 4 becomes TYPE_ACTIVITY and every other
     * value becomes TYPE_MATCH. Without team info the positions index mData directly.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (mTeamInfo != null) {
            if (position == 0) {
                type = TYPE_HEAD;
            } else {
                MatchInfo info = mData.get(position - 1);
                if (4 == info.getType()) {
                    type = TYPE_ACTIVITY;
                } else {
                    type = TYPE_MATCH;
                }
            }
        } else {
            MatchInfo info = mData.get(position);
            if (4 == info.getType()) {
                type = TYPE_ACTIVITY;
            } else {
                type = TYPE_MATCH;
            }
        }

        return type;
    }

    /**
     * Applies the same one-slot offset as getItemViewType; it is only called for card positions,
     * because with the header present position 0 would read index -1.
     */
    private MatchInfo getItem(int position) {
        if (mTeamInfo != null) {
            return mData.get(position - 1);
        } else {
            return mData.get(position);
        }
    }

    /**
     * getItemViewType only yields the three known types, so the null return is not reached from
     * it. Each layout is inflated with attachToRoot false so that the RecyclerView attaches the
     * row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ACTIVITY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_activity, parent, false);
            holder = new ActivityHolder(view);
        } else if (viewType == TYPE_MATCH) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_match, parent, false);
            holder = new MatchHolder(view);
        } else if (viewType == TYPE_HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_head, parent, false);
            holder = new HeadHolder(view);
        }
        return holder;
    }

    /**
     * Exactly one of the three type checks matches, since getItemViewType returns a single type.
     * Each branch sets its views both ways, visible and gone or one text and another, because
     * holders are recycled and would otherwise keep the previous row's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = this.getItemViewType(position);
        if (type == TYPE_ACTIVITY) {
            final MatchInfo info = this.getItem(position);
            final ActivityHolder hold = (ActivityHolder) viewHolder;
            hold.tvAddress.setText(info.getAddress());
            // Precondition: getMatchDate must hold the date and the time separated by a space. The
            // first part goes to tvDate and the second to tvTime; a value without a space yields
            // one element, and reading index 1 then throws.
            String dateTime = info.getMatchDate();
            String[] dateAndTime = dateTime.split(" ");
            String date = dateAndTime[0];
            String time = dateAndTime[1];
            hold.tvTime.setText(time);
            hold.tvDate.setText(date);
            hold.tvWeekday.setText(info.getWeekday());

            // A fee of 0 shows a fixed text instead of the number; any other value shows the
            // number itself, so 30 becomes "30".
            if (info.getMatchFee() == 0) {
                hold.tvCost.setText("免费");
            } else {
                hold.tvCost.setText(String.valueOf(info.getMatchFee()));
            }

            // The countdown comes from Tools.leftTimes applied to the raw date string, not to the
            // split parts.
            hold.tvTimeLeft.setText(Tools.leftTimes(info.getMatchDate()));

            // An empty or null title falls back to a fixed label.
            if (TextUtils.isEmpty(info.getMatchTitle())) {
                hold.tvTitle.setText("活动");
            } else {
                hold.tvTitle.setText(info.getMatchTitle());
            }
            hold.tvHasSign.setText(info.getApply_num());
            // The listener is replaced on every bind, so it always refers to the info of the row
            // currently bound. Request code 1 tells the hosting Activity that the detail screen
            // was opened from an activity card.
            hold.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, MatchDetailActivity.class);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("matchId", info.getMatchId());
                    mCtx.startActivityForResult(intent, 1);
                }
            });

            // Status "2" hides the sign-up panel; every other status, including null, shows it.
            if ("2".equals(info.getStatus())) {
                hold.llHasSign.setVisibility(View.GONE);
            } else {
                hold.llHasSign.setVisibility(View.VISIBLE);
            }

            // Badge mapping: 1 shows the attended image, 2 the ask_leave image, and any other
            // value, including 0, the absent image.
            if(mIsAttendance){
                hold.ivAttendance.setVisibility(View.VISIBLE);
                if(info.getMatchPlayerAppear()==1){
                    hold.ivAttendance.setImageResource(R.drawable.attended);
                } else if(info.getMatchPlayerAppear()==2){
                    hold.ivAttendance.setImageResource(R.drawable.ask_leave);
                }else {
                    hold.ivAttendance.setImageResource(R.drawable.absent);
                }
            } else {
                hold.ivAttendance.setVisibility(View.GONE);
            }
        }

        if (type == TYPE_MATCH) {
            final MatchInfo info = this.getItem(position);
            // Match rows need non-null getHomeTeam() and getVisitingTeam(); each icon URI is
            // Constants.IMGURL followed by the relative path the team object holds.
            MatchHolder holder = (MatchHolder) viewHolder;

            /*home team*/
            holder.ivHostClothIcon.setImageURI(Uri.parse(Constants.IMGURL+info.getHomeTeam().getUniformIcon()));
            holder.ivHostTeamIcon.setImageURI(Uri.parse(Constants.IMGURL+info.getHomeTeam().getTeamIcon()));
            holder.tvHostTeamName.setText(info.getHomeTeam().getTeamName());


            /*visiting team*/
            holder.ivVisiteClothIcon.setImageURI(Uri.parse(Constants.IMGURL + info.getVisitingTeam().getUniformIcon()));
            holder.ivVisitingTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + info.getVisitingTeam().getTeamIcon()));
            holder.tvVisitingTeamName.setText(info.getVisitingTeam().getTeamName());

            /*date and time*/
            String dateTime = info.getMatchDate();
            // Uses the same split as the activity card, with the same space precondition. Here the
            // time goes into tvType, and dateTime is kept whole for the countdown below.
            String[] dateAndTime = dateTime.split(" ");
            String date = dateAndTime[0];
            String time = dateAndTime[1];
            holder.tvType.setText(time);
            holder.tvDate.setText(date);


            // Types 0 and 1 show the league name and icon and hide the fee. Types 2 and 3 hide the
            // league views and show the fee: the fixed label for 0, otherwise the amount followed
            // by " AA制", so 50 becomes "50 AA制".
            int legueType = info.getType();
            if ((0 == legueType) || (1 == legueType)) {
                holder.tvFee.setVisibility(View.GONE);
                holder.tvLeagueName.setVisibility(View.VISIBLE);
                holder.ivIsLeagueIcon.setVisibility(View.VISIBLE);
                holder.tvLeagueName.setText(info.getLeagueName());
            } else if (2 == legueType) {
                holder.tvFee.setVisibility(View.VISIBLE);
                if (info.getMatchFee() == 0) {
                    holder.tvFee.setText("免费");
                } else {
                    holder.tvFee.setText(info.getMatchFee() + " AA制");
                }
                holder.tvLeagueName.setVisibility(View.GONE);
                holder.ivIsLeagueIcon.setVisibility(View.GONE);
            } else if (3 == legueType) {
                holder.tvFee.setVisibility(View.VISIBLE);
                if (info.getMatchFee() == 0) {
                    holder.tvFee.setText("免费");
                } else {
                    holder.tvFee.setText(info.getMatchFee() + " AA制");
                }
                holder.tvLeagueName.setVisibility(View.GONE);
                holder.ivIsLeagueIcon.setVisibility(View.GONE);
            }

            /*address*/
            holder.tvAddress.setText(info.getAddress());
            holder.tvHasSign.setText(info.getApply_num());


            // Status "0" shows the weekday plus the future-match panel with the sign-up count and
            // countdown. "2" shows the home score then the visiting score, so 3 and 1 give "3 -
            // 1". "1" shows a fixed placeholder. The last two hide the future-match panel.
            String status = info.getStatus();
            if ("0".equals(status)) {
                holder.tvInfo.setText(info.getWeekday());
                holder.llFutureMatchInfo.setVisibility(View.VISIBLE);
                holder.tvHasSign.setText("" + info.getApply_num());


                String timeLeft = Tools.leftTimes(dateTime);

                // A null or empty countdown is shown as an empty string.
                holder.tvTimeLeft.setText(TextUtils.isEmpty(timeLeft) ? "" : timeLeft);

            } else if ("2".equals(status)) {
                holder.tvInfo.setText(info.getHtScore() + " - " + info.getVtScore());
                holder.llFutureMatchInfo.setVisibility(View.GONE);
            } else if ("1".equals(status)) {
                holder.tvInfo.setText("待录入");
                holder.llFutureMatchInfo.setVisibility(View.GONE);
            }

            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, MatchDetailActivity.class);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("matchId", info.getMatchId());
                    // Request code 0, unlike the activity card's 1, lets onActivityResult tell
                    // that the detail screen was opened from a match card.
                    mCtx.startActivityForResult(intent, 0);
                }
            });

            if(mIsAttendance){
                holder.ivAttendance.setVisibility(View.VISIBLE);
                if(info.getMatchPlayerAppear()==1){
                    holder.ivAttendance.setImageResource(R.drawable.attended);
                } else if(info.getMatchPlayerAppear()==2){
                    holder.ivAttendance.setImageResource(R.drawable.ask_leave);
                }else {
                    holder.ivAttendance.setImageResource(R.drawable.absent);
                }
            } else {
                holder.ivAttendance.setVisibility(View.GONE);
            }
        }

        // The header has no MatchInfo behind it, so it is filled from mTeamInfo and the flags
        // alone.
        if (type == TYPE_HEAD) {
            HeadHolder headHolder = (HeadHolder) viewHolder;
            initTeamInfo(headHolder);
        }
    }

    /**
     * Every listener here is registered again on each header bind. The anonymous classes capture
     * holder and read mTeamInfo only when clicked, so a click sees the current team info even
     * before the next rebind. Nothing is touched when mTeamInfo is null.
     */
    private void initTeamInfo(final HeadHolder holder){
        if(mTeamInfo!=null){
            holder.mTeamIcon.setImageURI(Uri.parse(Constants.IMGURL + mTeamInfo.getTeamIcon()));
            holder.mTeamName.setText(mTeamInfo.getTeamName());
            // Shows the address and the home ground after a fixed prefix, separated by two spaces.
            holder.mTeamAddress.setText("主场："+mTeamInfo.getAddress() + "  " + mTeamInfo.getHostField());
            holder.mPlayerCount.setText(mTeamInfo.getPlayerCount());
            holder.mFavorCount.setText(mTeamInfo.getFansCount());

            // getTeam_record() must be non-null. The record reads wins over losses, so 5 wins and
            // 2 losses show "5/2".
            holder.mMatchCount.setText(mTeamInfo.getTeam_record().getAll());
            holder.mRecord.setText(mTeamInfo.getTeam_record().getWin() + "/" + mTeamInfo.getTeam_record().getLose());

            // The match tip panel appears only when mShowMatchTip is set, and its create entry
            // only for operators; the player tip below follows the same rule with its invite
            // entry.
            if (mShowMatchTip){
                holder.mMatchTipLayout.setVisibility(View.VISIBLE);
                if(mIsOperator){
                    holder.mCreateMatchLayout.setVisibility(View.VISIBLE);
                } else{
                    holder.mCreateMatchLayout.setVisibility(View.GONE);
                }
            } else {
                holder.mMatchTipLayout.setVisibility(View.GONE);
            }

            holder.mTeamIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a dialog with the team icon path; a tap outside the dialog closes it.
                    SingleImageDialog dialog=new SingleImageDialog(mCtx,mTeamInfo.getTeamIcon());
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

            if (mShowPlayerTip){
                holder.mPlayerTipLayout.setVisibility(View.VISIBLE);
                if(mIsOperator){
                    holder.mInvitePLayerLayout.setVisibility(View.VISIBLE);
                } else{
                    holder.mInvitePLayerLayout.setVisibility(View.GONE);
                }
            } else{
                holder.mPlayerTipLayout.setVisibility(View.GONE);
            }

            if(mIsFavor){
                holder.mFavor.setVisibility(View.GONE);
                holder.mFavorCancel.setVisibility(View.VISIBLE);
            }else{
                holder.mFavor.setVisibility(View.VISIBLE);
                holder.mFavorCancel.setVisibility(View.GONE);
            }

            // Set both ways so that a recycled header does not keep an old red point.
            if(mRedFlag){
                holder.mRedPoint.setVisibility(View.VISIBLE);
            }else {
                holder.mRedPoint.setVisibility(View.GONE);
            }

            holder.mPLayerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mCtx, TeamPlayerActivity.class);
                    intent.putExtra("teamId",mTeamId);
                    // The fixed type value 1 is passed through to the player screen unchanged.
                    intent.putExtra("type",1);
                    mCtx.startActivity(intent);
                }
            });
            holder.mMatchHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mCtx, TeamHistoryActivity.class);
                    intent.putExtra("teamId",mTeamId);
                    mCtx.startActivity(intent);
                }
            });
            holder.mTeamData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mCtx, TeamDataActivity.class);
                    // The team id here comes from the record object, not from mTeamInfo or
                    // mTeamId, and each record counter goes into its own extra.
                    TeamRecordInfo info=mTeamInfo.getTeam_record();
                    intent.putExtra("teamId",info.getTeamId());
                    intent.putExtra("teamName",mTeamInfo.getTeamName());
                    intent.putExtra("all",info.getAll());
                    intent.putExtra("cup",info.getCup());
                    intent.putExtra("draw",info.getDraw());
                    intent.putExtra("free",info.getFree());
                    intent.putExtra("legue",info.getLeague());
                    intent.putExtra("lose",info.getLose());
                    intent.putExtra("other",info.getOther());
                    intent.putExtra("red",info.getRed());
                    intent.putExtra("yellow",info.getYellow());
                    intent.putExtra("win",info.getWin());
                    mCtx.startActivity(intent);
                }
            });
            holder.mTeamCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mCtx, CircleActivity.class);
                    intent.putExtra("teamId",mTeamInfo.getTeamId());
                    mCtx.startActivity(intent);
                }
            });

            holder.mNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(mCtx, TeamInfoActivity.class);
                    intent.putExtra("teamId",mTeamInfo.getTeamId());
                    intent.putExtra("name",mTeamInfo.getTeamName());
                    intent.putExtra("address",mTeamInfo.getAddress());
                    intent.putExtra("time",mTeamInfo.getConstructedDate());
                    intent.putExtra("info",mTeamInfo.getTeamSummary());
                    intent.putExtra("hostcolor",mTeamInfo.getHostUniformColor());
                    intent.putExtra("visitorcolor",mTeamInfo.getVisitorUniformColor());
                    // Request code 59 lets the hosting Activity recognise the return from the team
                    // info screen, which receives the team's fields as extras.
                    mCtx.startActivityForResult(intent, 59);
                }
            });

            holder.mTeamPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mCtx, TeamPhotosActivity.class);
                    intent.putExtra("teamId",mTeamInfo.getTeamId());
                    intent.putExtra("isOperator",mIsOperator);
                    intent.putExtra("isTeamMember",mIsTeamMember);
                    mCtx.startActivity(intent);
                }
            });
            holder.mTeamMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mCtx, TeamFinancialActivity.class);
                    intent.putExtra("teamId",mTeamInfo.getTeamId());
                    String uid = Tools.getUserId(mCtx);
                    // The user counts as the owner only when logged in and the last entry of
                    // getTeamOwner equals the stored user id; the array must not be empty, or the
                    // index is -1.
                    String[] orner = mTeamInfo.getTeamOwner();
                    if (Tools.isLogining(mCtx) && (orner[orner.length - 1].equals(uid))) {
                        intent.putExtra("isTeamOrner",true);
                    } else{
                        intent.putExtra("isTeamOrner",false);
                    }

                    mCtx.startActivity(intent);
                }
            });

            holder.mCreateMatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent= new Intent(mCtx, CreateMatchActivity.class);
                    intent.putExtra("teamId",mTeamInfo.getTeamId());
                    intent.putExtra("teamName",mTeamInfo.getTeamName());
                    mCtx.startActivity(intent);
                }
            });

            holder.mInvitePlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opened without extras, unlike the other header screens.
                    Intent intent=new Intent(mCtx, InvitePlayerActivity.class);
                    mCtx.startActivity(intent);
                }
            });

            holder.mFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The form carries the user id, the CSRF token from Tools.getToken and the
                    // team id. Tag 1981 is passed with the request and comes back in both
                    // callbacks.
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", Tools.getUserId(mCtx));

                    map.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
                    map.put("teamId", mTeamInfo.getTeamId());
                    new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                        @Override
                        public <T> void successResponse(T parsedGSON, int tag) {
                            // A null parsed body is ignored. On success the buttons swap at once,
                            // the fan count string is parsed, incremented and stored back, so "12"
                            // becomes "13", and notifyDataSetChanged rebinds the header from
                            // mTeamInfo and mIsFavor. parseInt throws if the count is not a plain
                            // integer.
                            if (parsedGSON != null) {
                                BaseBean bean = (BaseBean) parsedGSON;
                                if (Tools.isReturnSuccess(bean)) {
                                    holder.mFavor.setVisibility(View.GONE);
                                    holder.mFavorCancel.setVisibility(View.VISIBLE);
                                    int count=Integer.parseInt(mTeamInfo.getFansCount());
                                    mTeamInfo.setFansCount(String.valueOf(count+1));
                                    mIsFavor=true;
                                    notifyDataSetChanged();
                                } else {
                                    // A failed request shows the server's message in a short toast
                                    // and leaves the count and flag unchanged.
                                    Tools.toastShort(mCtx, bean.getRetMsg());
                                }
                            }
                        }

                        @Override
                        public void errorResonse(String retmeg, int tag) {
                            Tools.toastShort(mCtx, retmeg);
                        }
                    }).post(Constants.Urls.FOLlOW_TEAM, map, 1981, BaseBean.class);
                }
            });

            holder.mFavorCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the follow request against FOLLOW_CANCEL with tag 1971; on success
                    // the count drops by one, so "13" becomes "12", and mIsFavor clears.
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", Tools.getUserId(mCtx));

                    map.put("csrfmiddlewaretoken", Tools.getToken(mCtx));
                    map.put("teamId", mTeamInfo.getTeamId());
                    new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                        @Override
                        public <T> void successResponse(T parsedGSON, int tag) {
                            if (parsedGSON != null) {
                                BaseBean bean = (BaseBean) parsedGSON;
                                if (Tools.isReturnSuccess(bean)) {
                                    holder.mFavor.setVisibility(View.VISIBLE);
                                    holder.mFavorCancel.setVisibility(View.GONE);
                                    int count=Integer.parseInt(mTeamInfo.getFansCount());
                                    mTeamInfo.setFansCount(String.valueOf(count-1));
                                    mIsFavor=false;
                                    notifyDataSetChanged();
                                } else {
                                    Tools.toastShort(mCtx, "got error :"+bean.getRetMsg());
                                }
                            }
                        }

                        @Override
                        public void errorResonse(String retmeg, int tag) {
                            Tools.toastShort(mCtx, "got error ："+retmeg);
                        }
                    }).post(Constants.Urls.FOLLOW_CANCEL, map, 1971, BaseBean.class);
                }
            });
        }
    }

    /**
     * Example: three matches with team info give 4; a null list with team info gives 1, the header
     * alone, which getItemViewType handles without touching mData; a null list without team info
     * gives 0.
     */
    @Override
    public int getItemCount() {
        if (mData != null) {
            if (mTeamInfo != null) {
                return mData.size() + 1;
            } else {
                return mData.size();
            }
        } else {
            return mTeamInfo != null ? 1 : 0;
        }
    }

    /**
     * Looks up the header views once per inflation so binds do not search the hierarchy again; any
     * id missing from item_team_head leaves its field null.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mTeamIcon;
        TextView mTeamName;
        TextView mTeamAddress;
        TextView mPlayerCount;
        TextView mFavorCount;
        TextView mMatchCount;
        TextView mRecord;
        TextView mFavor;
        TextView mFavorCancel;
        RelativeLayout mMatchHistory;
        RelativeLayout mTeamData;
        RelativeLayout mTeamCircle;
        RelativeLayout mPLayerLayout;
        RelativeLayout mInvitePLayerLayout;
        RelativeLayout mCreateMatchLayout;
        LinearLayout   mNameLayout;
        RelativeLayout mTeamPhoto;
        RelativeLayout mTeamMoney;
        LinearLayout   mPlayerTipLayout;
        LinearLayout   mMatchTipLayout;
        TextView       mCreateMatch;
        TextView       mInvitePlayer;
        ImageView      mRedPoint;

        public HeadHolder(View itemView) {
            super(itemView);
            mTeamIcon = (SimpleDraweeView) itemView.findViewById(R.id.player_icon);
            mTeamName = (TextView) itemView.findViewById(R.id.team_name);
            mTeamAddress = (TextView) itemView.findViewById(R.id.team_address);
            mFavor=(TextView)itemView.findViewById(R.id.favor);
            mMatchCount=(TextView) itemView.findViewById(R.id.match_count);
            mRecord=(TextView) itemView.findViewById(R.id.record);
            mPlayerCount=(TextView)itemView.findViewById(R.id.player_count);
            mFavorCount=(TextView)itemView.findViewById(R.id.favor_count);
            mMatchHistory=(RelativeLayout)itemView.findViewById(R.id.match_history);
            mTeamData=(RelativeLayout)itemView.findViewById(R.id.team_datas);
            mTeamCircle=(RelativeLayout)itemView.findViewById(R.id.team_circle);
            mPLayerLayout=(RelativeLayout)itemView.findViewById(R.id.player_layout);
            mTeamPhoto=(RelativeLayout)itemView.findViewById(R.id.team_photos);
            mTeamMoney=(RelativeLayout)itemView.findViewById(R.id.team_money);
            mPlayerTipLayout=(LinearLayout) itemView.findViewById(R.id.team_player_tip_layout);
            mMatchTipLayout=(LinearLayout) itemView.findViewById(R.id.team_match_tip_layout);
            mCreateMatch=(TextView)itemView.findViewById(R.id.create_match);
            mInvitePlayer=(TextView)itemView.findViewById(R.id.invite_player);
            mFavorCancel=(TextView)itemView.findViewById(R.id.favor_cancel);
            mRedPoint=(ImageView)itemView.findViewById(R.id.red_point);

            mInvitePLayerLayout = (RelativeLayout) itemView.findViewById(R.id.invite_player_layout);
            mCreateMatchLayout = (RelativeLayout) itemView.findViewById(R.id.create_match_layout);
            mNameLayout=(LinearLayout) itemView.findViewById(R.id.team_name_layout);
        }
    }

    /**
     * Looks up each activity card view once in item_team_activity; onBindViewHolder writes these
     * fields directly.
     */
    public class ActivityHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;
        public TextView tvWeekday;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvCost;
        public TextView tvAddress;
        public TextView tvHasSign;
        public TextView tvTimeLeft;
        public TextView tvTeamName;
        public ImageView ivTeamIcon;
        public View viewDivider;
        public LinearLayout llHasSign;
        public LinearLayout llContainer;
        private  ImageView  ivAttendance;

        public ActivityHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvWeekday = (TextView) itemView.findViewById(R.id.tvWeekday);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvCost = (TextView) itemView.findViewById(R.id.tvCost);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvHasSign = (TextView) itemView.findViewById(R.id.tvHasSign);
            tvTimeLeft = (TextView) itemView.findViewById(R.id.tvTimeLeft);
            tvTeamName = (TextView) itemView.findViewById(R.id.tvTeamName);
            ivTeamIcon = (ImageView) itemView.findViewById(R.id.ivTeamIcon);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            llHasSign = (LinearLayout) itemView.findViewById(R.id.llHasSign);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
            ivAttendance=(ImageView)itemView.findViewById(R.id.ivAttendance);

        }
    }

    /**
     * Does the same for item_team_match; here the clickable root llContainer is a RelativeLayout,
     * unlike the LinearLayout of the activity card.
     */
    public class MatchHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivHostTeamIcon;
        public SimpleDraweeView ivVisiteClothIcon;
        public SimpleDraweeView ivHostClothIcon;
        public SimpleDraweeView ivVisitingTeamIcon;
        public TextView tvHostTeamName;
        public TextView tvDate;
        public TextView tvInfo;
        public TextView tvType;
        public TextView tvVisitingTeamName;
        public TextView tvFee;
        public TextView tvAddress;
        public TextView tvHasSign;
        public TextView tvTimeLeft;
        public LinearLayout llFutureMatchInfo;
        public RelativeLayout llContainer;
        public TextView tvLeagueName;
        public ImageView ivIsLeagueIcon;
        public ImageView ivAttendance;

        public MatchHolder(View itemView) {
            super(itemView);
            ivHostTeamIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivHostTeamIcon);
            ivVisiteClothIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivVisiteClothIcon);
            ivHostClothIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivHostClothIcon);
            ivVisitingTeamIcon = (SimpleDraweeView) itemView.findViewById(R.id.ivVisitingTeamIcon);
            tvHostTeamName = (TextView) itemView.findViewById(R.id.tvHostTeamName);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvVisitingTeamName = (TextView) itemView.findViewById(R.id.tvVisitingTeamName);
            tvFee = (TextView) itemView.findViewById(R.id.tvFee);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvHasSign = (TextView) itemView.findViewById(R.id.tvHasSign);
            tvTimeLeft = (TextView) itemView.findViewById(R.id.tvTimeLeft);
            llFutureMatchInfo = (LinearLayout) itemView.findViewById(R.id.llFutureMatchInfo);
            llContainer = (RelativeLayout) itemView.findViewById(R.id.llContainer);
            tvLeagueName = (TextView) itemView.findViewById(R.id.tvLeagueName);
            ivIsLeagueIcon = (ImageView) itemView.findViewById(R.id.ivIsLeagueIcon);
            ivAttendance=(ImageView) itemView.findViewById(R.id.ivAttendance);

        }
    }

}
