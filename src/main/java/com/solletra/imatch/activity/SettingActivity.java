/*
 * Drives a settings screen that clears the local data cache, opens home-team selection, and
 * switches between logging in and logging out. onCreate wires every click handler, then shows
 * either the logout button with the home-setting row or only the login button, depending on
 * Tools.isLogining. A confirmed logout posts a logout request, empties the cache, removes the
 * stored user preference fields, returns RESULT_OK and closes the screen. The login result arrives
 * later in onActivityResult, and the network reply arrives in successResponse or errorResonse.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.db.dao.CacheDao;
import com.solletra.framworks.http.bean.BaseBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.dialog.ConfirmDialog;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface {
    private RelativeLayout mClearLayout;
    private RelativeLayout mHomeSettingLayout;
    private TextView mLogOut;
    private TextView mLogin;
    /**
     * Used by requestLogOut; it is created in onCreate with this activity as the callback
     * receiver, so replies come back to successResponse or errorResonse.
     */
    private GsonRequestManager mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initBar("设置");
        mGson = new GsonRequestManager(this);
        mClearLayout = (RelativeLayout) findViewById(R.id.cealar_cache_layout);
        mHomeSettingLayout = (RelativeLayout) findViewById(R.id.home_page_setting_layout);
        mClearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearCache returns true only when the delete ran without an SQLException, and
                // that boolean picks which toast is shown.
                if (clearCache()) {
                    Tools.toast(SettingActivity.this, "清理缓存成功");
                } else {
                    Tools.toast(SettingActivity.this, "清理缓存失败");
                }
            }
        });
        mHomeSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, TeamSelectActivity.class);
                startActivity(intent);
            }
        });
        mLogOut=(TextView)findViewById(R.id.logout);
        mLogin = (TextView)findViewById(R.id.login);
        mLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialogLogOut = new ConfirmDialog(SettingActivity.this, "您确定要退出吗？");
                confirmDialogLogOut.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // requestLogOut puts the user id into its parameters here, before loginOut
                        // removes the stored user fields below; the result of clearCache is
                        // ignored on this path.
                        requestLogOut();
                        clearCache();
                        loginOut();
                        mLogOut.setVisibility(View.GONE);
                        mLogin.setVisibility(View.VISIBLE);
                        confirmDialogLogOut.dismiss();
                        // RESULT_OK tells the launching screen that a logout happened, and finish
                        // then closes this screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                confirmDialogLogOut.show();
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
                // Request code 39 is matched in onActivityResult to update the buttons when the
                // login screen returns.
                startActivityForResult(intent, 39);
            }
        });
        // A logged-in user sees logout and the home-setting row; a logged-out user sees only
        // login, with home-setting hidden.
        if(Tools.isLogining(this)){
            mLogOut.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);
            mHomeSettingLayout.setVisibility(View.VISIBLE);
        }else{
            mLogOut.setVisibility(View.GONE);
            mLogin.setVisibility(View.VISIBLE);
            mHomeSettingLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Removes each user-related preference key one by one. The list of keys is fixed here, so any
     * new stored user field has to be added to it to be cleared on logout.
     */
    private void loginOut() {
        SharePreferenceUtils mSharePreferenceUtils = new SharePreferenceUtils(this);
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
    /**
     * Sends the uid under tag 1966. successResponse does not switch on the tag, so any reply is
     * handled as the answer to this logout.
     */
    private void requestLogOut() {
        Map<String ,String> paraMap = new HashMap<>();
        paraMap.put("uid",Tools.getUserId(this));
        mGson.post(Constants.Urls.loginOut, paraMap, 1966, BaseBean.class);
    }
    /**
     * Deletes every row of data_cache with one raw SQL statement. It returns false only when an
     * SQLException is thrown, which is printed and swallowed.
     */
    private boolean clearCache() {
        boolean clearFlag = false;
        CacheDao dao = null;
        try {
            dao = new CacheDao(this);
            dao.updateRaw("DELETE from data_cache");
            clearFlag = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return clearFlag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 39:
                // Only resultCode 4 from the login screen switches the view to the logged-in
                // state; other results, including RESULT_CANCELED from a back press, leave the
                // login button showing.
                if(resultCode == 4){
                    mLogOut.setVisibility(View.VISIBLE);
                    mLogin.setVisibility(View.GONE);
                    mHomeSettingLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed body ends here with no message. Otherwise the body is cast to BaseBean,
        // and the toast appears only when Tools.isReturnSuccess accepts it, with nothing shown for
        // a failure code.
        if (parsedGSON == null)
            return;
        if(Tools.isReturnSuccess((BaseBean)parsedGSON)){
            Tools.toastShort(this,"退出成功");
        }
    }

    @Override
    public void errorResonse(String retmeg, int tag) {
        // Any network or parse error on the logout request produces the same generic failure
        // toast.
        Tools.toastShort(this, "操作失败");
    }
}
