// Stand-in for the Baidu push SDK, which no registry serves: only the member this app calls.
// There is no push service to bind, so startWork does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
