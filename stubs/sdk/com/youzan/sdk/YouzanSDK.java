// Stand-in for the Youzan shop SDK, which no registry serves: only the members this app calls.
// init does nothing. Youzan's sign-in can't be had, so registering the user the app hands in
// always succeeds: the listener's onSuccess is posted to the main thread, like the real
// asynchronous answer, and the app goes on to load its shop page.
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.http.engine.OnRegister;

public class YouzanSDK {

    public static void init(Context context, String clientId) {
    }

    public static void asyncRegisterUser(YouzanUser user, final OnRegister listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
