// Stand-in for the WeChat OpenSDK, which is not served here: a web page (link) share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
