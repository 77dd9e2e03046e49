/*
 * Turns broadcasts about map key verification failure or network failure into warning toasts for
 * the user.
 */
package com.solletra.imatch.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solletra.imatch.util.Tools;

public class SDKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only these two exact action strings are handled; any other action does nothing.
        if (action.equals("permission check error")) {
            Tools.toastWarning(context,"地图key验证失败，请与管理员联系");
        } else if (action
                .equals("network error")) {
            Tools.toastWarning(context, "网络连接错误，请检查网络设置");
        }
    }

}
