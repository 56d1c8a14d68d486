// Stand-in for the WeChat OpenSDK, which is not served here: makes the WeChat API (see WXAPIStandIn).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPIStandIn(appId);
    }
}
