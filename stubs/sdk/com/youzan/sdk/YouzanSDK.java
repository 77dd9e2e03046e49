// Stand-in for the Youzan shop SDK, which no registry serves: only the members this app calls.
// init does nothing. No Youzan service can be reached, so registering a user always fails: the
// listener's onFailed is posted to the main thread, like the real asynchronous answer, and the
// shop page is never loaded.
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public class YouzanSDK {

    public static void init(Context context, String clientId) {
    }

    public static void asyncRegisterUser(YouzanUser user, final OnRegister listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(new QueryError("商城服务不可用"));
            }
        });
    }
}
