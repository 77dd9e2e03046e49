// Stand-in for the Umeng analytics SDK, which no registry serves: only the member this app calls,
// which does nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
