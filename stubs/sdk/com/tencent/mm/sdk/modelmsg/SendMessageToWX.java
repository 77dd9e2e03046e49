// Stand-in for the Tencent WeChat SDK, which no registry serves: only the request fields this app
// sets.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
