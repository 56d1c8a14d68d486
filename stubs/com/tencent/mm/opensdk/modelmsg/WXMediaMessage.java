// Stand-in for the WeChat OpenSDK, which is not served here: the message a share request carries.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    // 消息内容：图片或网页
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    // 缩略图
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
