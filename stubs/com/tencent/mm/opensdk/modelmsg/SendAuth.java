// Stand-in for the WeChat OpenSDK, which is not served here: the WeChat sign-in request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        // 用于换取access_token的code
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
