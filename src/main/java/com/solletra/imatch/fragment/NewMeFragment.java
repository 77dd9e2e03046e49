/*
 * Shows either the signed-in user's profile page or a sign-in prompt, depending on the login flag
 * read through Tools. initState picks which layout is visible and, when signed in, sends a GET for
 * the user's details. The reply comes back through successResponse with tag 1936, and initData
 * copies its fields into the views. Click handlers are set up once in initView and open related
 * screens, passing mPlayerId, which stays null until the first details reply arrives. The screens
 * started for a result (login, profile edit, certification, settings) rerun initState when they
 * return, so the page refreshes after each one.
 */
package com.solletra.imatch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.bean.PlayerDeatil;
import com.solletra.framworks.http.bean.PlayerDetailBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.activity.AuthenticationActivity;
import com.solletra.imatch.activity.HelpActivity;
import com.solletra.imatch.activity.LoginActivity;
import com.solletra.imatch.activity.MyAttentionActivity;
import com.solletra.imatch.activity.MyCircleActivity;
import com.solletra.imatch.activity.MyHistoryActivity;
import com.solletra.imatch.activity.MyHistoryTeamActivity;
import com.solletra.imatch.activity.MyInvitationGameActivity;
import com.solletra.imatch.activity.MyLeagueActivity;
import com.solletra.imatch.activity.PlayerDataDetailsActivity;
import com.solletra.imatch.activity.PlayerHistoryActivity;
import com.solletra.imatch.activity.SettingActivity;
import com.solletra.imatch.activity.SponsorWizardActivity;
import com.solletra.imatch.activity.SuggestActivity;
import com.solletra.imatch.activity.UserInfoActivity;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.dialog.SingleImageDialog;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements GsonRequestInterface so that mGson hands both parsed replies and failures back to
 * this fragment; the integer tag given with each request tells them apart.
 */
public class NewMeFragment extends BaseFragment implements GsonRequestManager.GsonRequestInterface {
    private View mView;
    private SimpleDraweeView mPlayerIcon;
    private LinearLayout mMycircle, mMyLeague;
    private GsonRequestManager mGson;
    private Button mLoginBtn;
    private LinearLayout mLoginLayout, mUnLoginLayout;
    /**
     * Set only in initData from the server reply. The detail click handlers read it at click time,
     * so any tap before a reply sends a null "playerId" extra.
     */
    private String mPlayerId;
    private TextView mFavorCount, mPlayerName, mPosition, mAge, mHeight, mWeight;
    private ImageView mConfirmState, mV;
    private RelativeLayout rlLogout;
    private TextView mMatchCount, mCurrentCount, mAttendanceRate, mMatchDetail;
    private TextView mScoreCount, mCurrentScoreCount, mPPG, mScoreDetail;
    private TextView mAssitCount, mCurrentAssitCount, mAPG, mAssistDetail;
    private LinearLayout mDataBall, mMatch, mFans, mMyTeam;
    private RelativeLayout mSuggestLayout, mContractLayout, mHelpLayout;
    private TextView mChangeSponsor;
    /**
     * Holds the relative image path exactly as the server returns it. It starts empty, so tapping
     * the avatar before any data arrives passes an empty string to the dialog, not null.
     */
    private String mImgUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here; the fragment attaches the
        // returned view itself.
        mView = inflater.inflate(R.layout.fragment_me, null);

        initView(mView);
        // Created after initView and before initState. initState needs the views found by
        // initView, and in the signed-in case it calls getData, which uses mGson.
        mGson = new GsonRequestManager(this);
        initState();
        return mView;
    }

    /**
     * Rebuilds every visibility from the current login flag, so it can run any number of times, as
     * onActivityResult does. Signed out, it hides the profile and suggestion rows and sends no
     * request.
     */
    private void initState() {
        if (Tools.isLogining(parentActivity)) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mUnLoginLayout.setVisibility(View.GONE);
            mSuggestLayout.setVisibility(View.VISIBLE);
            //主办方登录
            if (Tools.userIsHost(parentActivity)) {
                mChangeSponsor.setVisibility(View.VISIBLE);
            } else {
                //非主办方登录
                mChangeSponsor.setVisibility(View.GONE);
            }
            // The request is asynchronous, so the views keep their earlier values until
            // successResponse fills them.
            getData();
            // The parent activity's title-bar button serves as both edit and login. Its label set
            // here matches the branch its click handler picks, since that handler reads the login
            // flag again when tapped.
            mFatherActivity.getEditView().setText("编辑");
        } else {
            //未登录
            mLoginLayout.setVisibility(View.GONE);
            mUnLoginLayout.setVisibility(View.VISIBLE);
            mSuggestLayout.setVisibility(View.GONE);
            mFatherActivity.getEditView().setText("登录");
        }

    }

    /**
     * Looks up every view and wires all listeners once. Each listener reads mPlayerId and mImgUrl
     * when clicked, not when it is set, so it sees data that loads later.
     */
    private void initView(View view) {
        //未登录
        mLoginBtn = (Button) view.findViewById(R.id.login_btn);
        //更换主办方
        mChangeSponsor = (TextView) view.findViewById(R.id.change_role);

        //登录成功
        mLoginLayout = (LinearLayout) view.findViewById(R.id.login_layout);
        //未登录
        mUnLoginLayout = (LinearLayout) view.findViewById(R.id.unlogin_layout);
        //登录之后更新数据
        mFavorCount = (TextView) view.findViewById(R.id.favor_count);
        mPlayerIcon = (SimpleDraweeView) view.findViewById(R.id.player_icon);
        mPlayerName = (TextView) view.findViewById(R.id.player_name);
        mConfirmState = (ImageView) view.findViewById(R.id.confirm_state);
        mPosition = (TextView) view.findViewById(R.id.player_position);
        mAge = (TextView) view.findViewById(R.id.player_age);
        mHeight = (TextView) view.findViewById(R.id.player_height);
        mWeight = (TextView) view.findViewById(R.id.player_weight);
        mMatchCount = (TextView) view.findViewById(R.id.match_count);
        mCurrentCount = (TextView) view.findViewById(R.id.current_team_match_count);
        mAttendanceRate = (TextView) view.findViewById(R.id.attenance_rate);
        mMatchDetail = (TextView) view.findViewById(R.id.match_details);
        mScoreCount = (TextView) view.findViewById(R.id.score_count);
        mCurrentScoreCount = (TextView) view.findViewById(R.id.current_team_score);
        mPPG = (TextView) view.findViewById(R.id.ppg);
        mScoreDetail = (TextView) view.findViewById(R.id.score_details);
        mAssitCount = (TextView) view.findViewById(R.id.assist_count);
        mCurrentAssitCount = (TextView) view.findViewById(R.id.current_team_assists);
        mAPG = (TextView) view.findViewById(R.id.apg);
        mAssistDetail = (TextView) view.findViewById(R.id.assisit_detail);

        mDataBall = (LinearLayout) view.findViewById(R.id.player_date);
        mMatch = (LinearLayout) view.findViewById(R.id.player_match);
        mFans = (LinearLayout) view.findViewById(R.id.player_fans);
        mMyTeam = (LinearLayout) view.findViewById(R.id.my_team);
        mSuggestLayout = (RelativeLayout) view.findViewById(R.id.say_sth_layout);
        mContractLayout = (RelativeLayout) view.findViewById(R.id.contact_us_layout);
        mHelpLayout = (RelativeLayout) view.findViewById(R.id.help_layout);
        rlLogout = (RelativeLayout) view.findViewById(R.id.rlLogout);
        mV = (ImageView) view.findViewById(R.id.v);
        mPlayerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes mImgUrl as stored, without the Constants.IMGURL prefix that initData adds
                // for the avatar view.
                SingleImageDialog dialog = new SingleImageDialog(mFatherActivity, mImgUrl);
                dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
                // canceled when touched outside
                // the window's bounds. If setting
                // to true, the dialog is set to be
                // cancelable if not already set.
                dialog.show();
            }
        });
        mMycircle = (LinearLayout) view.findViewById(R.id.my_circle);
        mMycircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity,
                        MyCircleActivity.class);
                startActivity(intent);
            }
        });
        mMyLeague = (LinearLayout) view.findViewById(R.id.my_league);
        mMyLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity,
                        MyLeagueActivity.class);
                startActivity(intent);
            }
        });

        // Sets the listener on a view owned by the parent activity, replacing whatever listener it
        // had. The branch is chosen at click time, and request codes 40 and 39 route each result
        // to its own case in onActivityResult.
        mFatherActivity.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isLogining(mFatherActivity)) {
                    //登录成功状态编辑跳转
                    mFatherActivity.getEditView().setText("编辑");
                    Intent intent = new Intent(mFatherActivity, UserInfoActivity.class);// 个人信息
                    // Request code 40: onActivityResult reruns initState only when this screen
                    // returns RESULT_OK.
                    startActivityForResult(intent, 40);
                } else {
                    //未登录点击跳转编辑
                    //登录
                    mFatherActivity.getEditView().setText("登录");
                    Intent intent = new Intent(mFatherActivity, LoginActivity.class);
                    // Request code 39: the page refreshes only if the login screen returns result
                    // code 4.
                    startActivityForResult(intent, 39);
                }
            }
        });
        //未登录状态登录
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mFatherActivity, LoginActivity.class);
                // Uses the same request code 39 as the title-bar login, so both paths share one
                // result case.
                startActivityForResult(intent, 39);
            }
        });

        //给我们说点什么
        mSuggestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(parentActivity, SuggestActivity.class);
                startActivity(intent);
            }
        });

        //联系我们
        mContractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows a fixed label. The number actually dialled on OK is read
                // separately from the R.string.server_phone resource.
                ConfirmDialog confirmDialog = new ConfirmDialog(parentActivity, "呼叫客服\n400-000-0000");
                confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.dial(parentActivity, parentActivity.getResources().getString(R.string.server_phone));
                    }
                });
                confirmDialog.show();
            }
        });

        //安全退出
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, SettingActivity.class);
                // Opened with request code 53. On RESULT_OK, initState reruns and shows the
                // signed-out layout if the login flag has been cleared by then.
                startActivityForResult(intent, 53);
            }
        });

        //新手帮助
        mHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mFatherActivity, HelpActivity.class);
                startActivity(intent);
            }
        });

        mMatchDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity,
                        PlayerDataDetailsActivity.class);
                intent.putExtra("playerId", mPlayerId);
                startActivity(intent);
            }
        });
        mScoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(parentActivity,
                        PlayerHistoryActivity.class);
                intent.putExtra("playerId", mPlayerId);
                // Opens the same screen as the assist detail below; only the "type" extra differs,
                // "0" here and "3" there.
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        mAssistDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(parentActivity,
                        PlayerHistoryActivity.class);
                intent.putExtra("playerId", mPlayerId);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });
        mDataBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity,
                        MyInvitationGameActivity.class);
                intent.putExtra("playerId", mPlayerId);
                startActivity(intent);
            }
        });
        mMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity,
                        MyHistoryActivity.class);
                intent.putExtra("playerId", mPlayerId);
                startActivity(intent);
            }
        });
        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity,
                        MyAttentionActivity.class);
                intent.putExtra("playerId", mPlayerId);
                startActivity(intent);
            }
        });
        mMyTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity,
                        MyHistoryTeamActivity.class);
                intent.putExtra("playerId", mPlayerId);
                startActivity(intent);
            }
        });

        //更换主办方
        mChangeSponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFatherActivity, SponsorWizardActivity.class);
                startActivity(intent);
            }
        });
    }

    private void onLoginOut() {
        mUnLoginLayout.setVisibility(View.VISIBLE);
        mLoginLayout.setVisibility(View.GONE);
        rlLogout.setVisibility(View.GONE);
        mSuggestLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the stored user id as the only entry of the list argument, with a null map. Tag 1936
     * routes the reply to the details branch of successResponse.
     */
    private void getData() {
        List<String> param = new ArrayList<String>();
        param.add(Tools.getUserId(parentActivity));
        mGson.get(Constants.Urls.GET_USER_INFO, param, null, 1936, PlayerDetailBean.class);
    }

    /**
     * Expects info and info.getMatchData() to be non-null, since both are dereferenced without
     * checks. All text fields take the server's strings as they are.
     */
    private void initData(PlayerDeatil info) {
        mPlayerId = info.getPlayerId();
        mFavorCount.setText(info.getFansCount());
        mImgUrl = info.getUserHeaderImg();
        // The view gets the full address built from Constants.IMGURL, while mImgUrl keeps only the
        // relative path.
        mPlayerIcon.setImageURI(Uri.parse(Constants.IMGURL + mImgUrl));
        // Overwrites the stored userHeaderImg value with the latest path on every refresh.
        new SharePreferenceUtils(parentActivity).put(Constants.SharePreferenceFields.userHeaderImg, mImgUrl);
        mPlayerName.setText(info.getNickName());
        mPosition.setText(info.getSite());
        mAge.setText(info.getAge());
        mHeight.setText(info.getHeight());
        mWeight.setText(info.getWeight());
        mMatchCount.setText(info.getMatchData().getAll_match());
        // Only 1 and 2 get their own branches. 1 shows the confirming badge and a tap only toasts
        // a review notice. 2 shows the confirmed badge and the mV mark. Any other value, including
        // 0, falls to the last branch, where a tap opens certification with request code 41.
        if (info.getCertification() == 1) {
            mConfirmState.setImageResource(R.drawable.confirming);
            mConfirmState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.toastShort(parentActivity, "您已经提交实名认证，正在审核中");
                }
            });
            mV.setVisibility(View.GONE);
        } else if (info.getCertification() == 2) {
            mConfirmState.setImageResource(R.drawable.confirmed);
            // Clears any listener left from an earlier refresh in another state, so a confirmed
            // badge no longer toasts or opens certification.
            mConfirmState.setOnClickListener(null);
            mV.setVisibility(View.VISIBLE);

        } else {
            mV.setVisibility(View.GONE);
            mConfirmState.setImageResource(R.drawable.un_confirmed);
            mConfirmState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(parentActivity, AuthenticationActivity.class);
                    startActivityForResult(intent, 41);
                }
            });
        }

        // Appends a percent sign to the raw rate string, so "80" becomes "80%".
        mAttendanceRate.setText(info.getMatchData().getMatch_rate() + "%");
        mScoreCount.setText(info.getMatchData().getGoals());
        mAssitCount.setText(info.getMatchData().getAssist());
        mPPG.setText(info.getMatchData().getGoals_rate());
        mAPG.setText(info.getMatchData().getAssist_rate());
    }

    /**
     * 删除本地数据缓存
     */
    private boolean clearCache() {
        boolean result;
        CacheDao cacheDao;
        try {
            cacheDao = new CacheDao(parentActivity);
            cacheDao.updateRaw("DELETE from data_cache");
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * A null reply is ignored without any message. A tag with no matching case does nothing.
     */
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        if (parsedGSON != null) {
            switch (tag) {
                case 1936:
                    // The cast relies on tag 1936 being sent only by getData, which asks for
                    // PlayerDetailBean.
                    PlayerDetailBean bean = (PlayerDetailBean) parsedGSON;
                    PlayerDeatil info = bean.getData();
                    initData(info);
                    break;
                case 1966:
                    Tools.toastShort(parentActivity, "退出成功");
                    break;
            }
        }
    }

    /**
     * Every failure, whatever its tag, shows the same toast and leaves the views as they were.
     */
    @Override
    public void errorResonse(String retmeg, int tag) {
        Tools.toastShort(parentActivity, "请求服务器失败");
    }

    private void loginOut() {
        SharePreferenceUtils mSharePreferenceUtils = new SharePreferenceUtils(
                parentActivity);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.userId);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.userToken);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.userHeaderImg);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.isLogining);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.userTeamName);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.role);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.phoneNo);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.nickName);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.realName);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.playerId);
        mSharePreferenceUtils.remove(Constants.SharePreferenceFields.isLastLoginned);
    }

    private void requestLogOut() {
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("uid", Tools.getUserId(parentActivity));
        this.mGson.post(Constants.Urls.loginOut, paraMap, 1966, BaseBean.class);
    }

    /**
     * Each case reruns initState only for its own success code. That rereads the login flag and,
     * if the user is signed in, sends a fresh details request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 39://登录
                // The login screen reports success with result code 4 rather than RESULT_OK, so
                // any other code, including a cancel, leaves the page unchanged.
                if (resultCode == 4) {
                    initState();
                    mFatherActivity.getEditView().setText("编辑");
                }
                break;
            case 40://个人信息
                if (resultCode == Activity.RESULT_OK) {
                    initState();
                }
                break;
            case 41://实名认证
                if (resultCode == Activity.RESULT_OK) {
                    initState();
                }
                break;
            case 53://退出登录
                if (resultCode == Activity.RESULT_OK) {
                    initState();
                }
                break;
        }


    }
}
