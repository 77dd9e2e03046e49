/*
 * Full-screen pop-up menu of create actions: team, league, invitation game, match and activity.
 * The constructor inflates the layout, builds the PopupWindow, picks the visible entries from type
 * and wires every handler; showAtLocation or showAsDropDown then displays it. Each entry first
 * checks login, and match and activity also check Tools.userIsLeader. A failed check shows a toast
 * and leaves the menu open, while a passed one starts the target activity and then dismisses the
 * menu.
 */
package com.solletra.imatch.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solletra.imatch.R;
import com.solletra.imatch.activity.CreateMatchActivity;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.activity.NewActivityActivity;
import com.solletra.imatch.activity.NewInvitationGameActivity;
import com.solletra.imatch.activity.NewLeagueActivity;
import com.solletra.imatch.activity.TeamCreateActivity;
import com.solletra.imatch.util.Tools;

public class RightTopPopWindow {

    private Context mContext;
    private PopupWindow mPopWindow;
    private TextView tvNewTeam;
    private TextView tvNewLeague;

    private TextView tvNewDateFootball;
    private TextView tvNewActivity;

    private TextView tvNewMatch;

    /**
     * A type of 1 hides the team and league entries and makes the activity entry visible. Any
     * other value leaves the layout's own visibility as it is.
     */
    public RightTopPopWindow(final Context context, int type) {
        this.mContext = context;

        if (mPopWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.add_league_dialog_layout, null);
            // MATCH_PARENT in both directions plus the focusable flag make the window cover the
            // screen and take input, so the inflated root also serves as a tap-to-close backdrop.
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // A background drawable lets the PopupWindow handle outside touches and the back key
            // on older platform versions.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setAnimationStyle(R.style.AnimTop);

            tvNewTeam = (TextView) view.findViewById(R.id.tvNewTeam);
            tvNewLeague = (TextView) view.findViewById(R.id.tvNewLeague);

            tvNewDateFootball = (TextView) view.findViewById(R.id.tvNewDateFootball);
            tvNewActivity = (TextView) view.findViewById(R.id.tvNewActivity);

            tvNewMatch = (TextView) view.findViewById(R.id.tvNewMatch);

            if (type == 1) {
                tvNewTeam.setVisibility(View.GONE);
                tvNewLeague.setVisibility(View.GONE);
                tvNewActivity.setVisibility(View.VISIBLE);
            }

            // Fires only for taps on the root that no entry takes, because each entry has its own
            // click listener; such a tap closes the menu.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            tvNewDateFootball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When not logged in, a toast asks the user to log in and the login screen
                    // opens. The handler returns before dismiss, so the menu stays shown.
                    if (!Tools.isLogining(mContext)) {
                        Tools.toast(mContext, "您还没有登录，请登录");
                        goToLogin();
                        return;
                    }
                    Intent intent = new Intent(mContext, NewInvitationGameActivity.class);
                    mContext.startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

            tvNewLeague.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.isLogining(mContext)) {
                        Tools.toast(mContext, "您还没有登录，请登录");
                        goToLogin();
                        return;
                    }
                    Intent intent = new Intent(mContext, NewLeagueActivity.class);
                    mContext.startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

            tvNewTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.isLogining(mContext)) {
                        Tools.toast(mContext, "您还没有登录，请登录");
                        goToLogin();
                        return;
                    }
                    Intent intent = new Intent(mContext, TeamCreateActivity.class);
                    mContext.startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

            tvNewMatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.isLogining(mContext)) {
                        Tools.toast(mContext, "您还没有登录，请登录");
                        goToLogin();
                        return;
                    }
                    // Past the login check, creating a match also needs Tools.userIsLeader to
                    // pass. Otherwise a toast asks the user to create a team first, and nothing
                    // opens.
                    if (!Tools.userIsLeader(mContext)) {
                        Tools.toast(mContext, "您没有自己的球队，请先建立一支球队");
                        return;
                    }
                    Intent intent = new Intent(mContext, CreateMatchActivity.class);
                    mContext.startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

            tvNewActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Tools.isLogining(mContext)) {
                        Tools.toast(mContext, "您还没有登录，请登录");
                        goToLogin();
                        return;
                    }
                    // Same two checks as the match entry, in the same order, so a logged-out user
                    // is sent to login before the team check is reached.
                    if (!Tools.userIsLeader(mContext)) {
                        Tools.toast(mContext, "您没有自己的球队，请先建立一支球队");
                        return;
                    }
                    Intent intent = new Intent(mContext, NewActivityActivity.class);
                    mContext.startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

        }
    }

    /**
     * Shown at the parent window's origin with no gravity; since the window is full screen, the
     * 0,0 offset fills it from the top-left.
     */
    public void showAtLocation(View parent) {
        mPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showAsDropDown(View anchor) {
        mPopWindow.showAsDropDown(anchor);
    }

    /**
     * Only starts LoginActivity; dismissing the menu is left to nobody, since each caller returns
     * right after.
     */
    private void goToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }
}
