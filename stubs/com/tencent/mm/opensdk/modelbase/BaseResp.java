// Stand-in for the WeChat OpenSDK, which is not served here: the base of WeChat's answer.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    // 0 成功, -2 用户取消, -4 用户拒绝
    public int errCode;
    public String errStr;
    public String transaction;

    // 1 授权登录 (SendAuth), 2 分享 (SendMessageToWX)
    public abstract int getType();
}
