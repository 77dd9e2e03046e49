// Stand-in for the Umeng update SDK, which no registry serves: only the member this app calls.
// There is no update service, so update does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
