// Stand-in for the Tencent WeChat SDK, which no registry serves: only the members this app uses.
// Nothing is ever sent, so the media object is not kept.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
    }
}
