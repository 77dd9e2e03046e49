/*
 * Shows six message categories, each with a hint marker, and opens the message list for the tapped
 * category or sends the user to log in. initView finds the rows and fills hasMessageHints with the
 * six hint views in a fixed order. Each time the fragment resumes while logged in,
 * httpRequestHasMessage asks the server for a list of booleans. Entry i of that list shows or
 * hides hint i. One Intent is shared by all six click handlers, and each handler sets its own
 * "type" extra before starting the activity.
 */
package com.solletra.imatch.fragment.subviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solletra.framworks.http.bean.HasMessageBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.activity.MessageListActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.fragment.BaseFragment;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    private Context mContext;
    private RelativeLayout rlInvite, rlSystem, rlMatch, rlTeam, rlPlayer, rlCircle;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view inflated earlier, so initView and its listeners are set up only once
        // per fragment.
        if(mView!=null){
            return mView;
        }
        mView = inflater.inflate(R.layout.message_fragment_layout,null);
        mContext = parentActivity;
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Tools.isLogining(mContext)) {
            httpRequestHasMessage();
        }
    }

    @Override
    public void initView() {
        super.initView();
        rlInvite = (RelativeLayout) mView.findViewById(R.id.rlInvite);
        rlSystem = (RelativeLayout) mView.findViewById(R.id.rlSystem);
        rlMatch = (RelativeLayout) mView.findViewById(R.id.rlMatch);
        rlTeam = (RelativeLayout) mView.findViewById(R.id.rlTeam);
        rlPlayer = (RelativeLayout) mView.findViewById(R.id.rlPlayer);
        rlCircle = (RelativeLayout) mView.findViewById(R.id.rlCircle);

        viewHasMsgInvite = mView.findViewById(R.id.viewHasMsgInvite);
        viewHasMsgSys = mView.findViewById(R.id.viewHasMsgSys);
        viewHasMsgMatch = mView.findViewById(R.id.viewHasMsgMatch);
        viewHasMsgTeam = mView.findViewById(R.id.viewHasMsgTeam);
        viewHasMsgPlayer = mView.findViewById(R.id.viewHasMsgPlayer);
        viewHasMsgCircle = mView.findViewById(R.id.viewHasMsgCircle);
        hasMessageHints = new ArrayList<>();
        hasMessageHints.add(viewHasMsgInvite);
        hasMessageHints.add(viewHasMsgSys);
        hasMessageHints.add(viewHasMsgMatch);
        hasMessageHints.add(viewHasMsgTeam);
        hasMessageHints.add(viewHasMsgPlayer);
        hasMessageHints.add(viewHasMsgCircle);

        // This single Intent is reused by every row; each click overwrites "type" just before
        // startActivity, so the extra always matches the tapped row.
        final Intent intent = new Intent(mContext, MessageListActivity.class);
        rlInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not when the listener is built, so logging in
                // later takes effect without rebuilding the view.
                if (Tools.isLogining(mContext)) {
                    intent.putExtra("type", MessageListActivity.MESSAGE_INVITE_AND_APPLY);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }

            }
        });
        rlSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mContext)) {
                    intent.putExtra("type", MessageListActivity.MESSAGE_SYSTEM);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });
        rlMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mContext)) {
                    intent.putExtra("type", MessageListActivity.MESSAGE_MATCH);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });
        rlTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mContext)) {
                    intent.putExtra("type", MessageListActivity.MESSAGE_TEAM);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });
        rlPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mContext)) {
                    intent.putExtra("type", MessageListActivity.MESSAGE_PLAYER);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });
        rlCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mContext)) {
                    intent.putExtra("type", MessageListActivity.MESSAGE_CIRCLE);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
            }
        });
    }

    /**
     * Starts the login screen through mFatherActivity with request code 39 and shows a toast
     * asking the user to log in.
     */
    private void gotoLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // The result for code 39 goes to mFatherActivity; after returning, onResume runs again and
        // reloads the hints if login succeeded.
        mFatherActivity.startActivityForResult(intent, 39);
        Tools.toast(mContext, "您还没有登录，请登录");
    }

    /*---------------有没有消息------------*/
    private View viewHasMsgInvite, viewHasMsgSys, viewHasMsgMatch, viewHasMsgTeam, viewHasMsgPlayer, viewHasMsgCircle;
    /**
     * Index order here (invite, system, match, team, player, circle) has to match the order of the
     * booleans returned by the server.
     */
    private List<View> hasMessageHints;

    private void httpRequestHasMessage() {
        // Login is checked again here, so the method does nothing for a logged-out user no matter
        // who calls it.
        if (Tools.isLogining(mContext)) {
            // A new manager with its own callback is built on each call, so this reply never
            // reaches another handler and the tag is not checked.
            GsonRequestManager gsonRequestManager = new GsonRequestManager(new GsonRequestManager.GsonRequestInterface() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> void successResponse(T parsedGSON, int tag) {
                    HasMessageBean hasMessageBean = (HasMessageBean) parsedGSON;
                    if (!Tools.isReturnSuccess(hasMessageBean)) {
                        Tools.toast(mContext, hasMessageBean.getRetMsg());
                    } else {
                        List<Boolean> hasMessageList = hasMessageBean.getData();
                        if (hasMessageList != null && hasMessageList.size() > 0) {
                            //从0开始
                            for (int i = 0; i < hasMessageList.size(); i++) {
                                // Entries beyond the six hints are ignored, and hints past the end
                                // of a short list keep their state. Example: [true, false] shows
                                // the invite hint, hides the system hint and leaves the other four
                                // unchanged.
                                if (i < hasMessageHints.size()) {
                                    View hintView = hasMessageHints.get(i);
                                    hintView.setVisibility(hasMessageList.get(i) ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void errorResonse(String retmeg, int tag) {

                }
            });
            // The request has no path or query parameters and uses tag 1059.
            gsonRequestManager.get(Constants.Urls.hasNewMessage, null, null, 1059, HasMessageBean.class);
        }
    }
}
