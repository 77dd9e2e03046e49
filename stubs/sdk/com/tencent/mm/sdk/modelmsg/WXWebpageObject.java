// Stand-in for the Tencent WeChat SDK, which no registry serves: only the field this app sets.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
