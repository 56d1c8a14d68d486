// Stand-in for the WeChat OpenSDK, which is not served here: the base of a request handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    // 唯一标识一个请求
    public String transaction;
}
