// Stand-in for the WeChat OpenSDK, which is not served here: WeChat is not installed on this machine.
// isWXAppInstalled() is false and sendReq() sends nothing and answers false, but keeps the request in
// lastReq for tests. getWXAppSupportAPI() answers supportApi (a test may change it). handleIntent()
// hands the handler the answer that the intent carries in the EXTRA_* extras, as if WeChat had returned.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIStandIn implements IWXAPI {
    // Extras of a simulated WeChat answer: type 1 sign-in (SendAuth.Resp), 2 share (SendMessageToWX.Resp).
    public static final String EXTRA_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    public static final String EXTRA_ERR_STR = "wx_resp_err_str";
    public static final String EXTRA_TRANSACTION = "wx_resp_transaction";
    public static final String EXTRA_CODE = "wx_resp_code";
    public static final String EXTRA_STATE = "wx_resp_state";

    // The WeChat API level getWXAppSupportAPI() answers (0: no WeChat).
    public static int supportApi = 0;
    // The last request handed to sendReq (by any instance).
    public static BaseReq lastReq;

    public final String appId;
    public String registeredAppId;

    public WXAPIStandIn(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public int getWXAppSupportAPI() {
        return supportApi;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == 1) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.code = intent.getStringExtra(EXTRA_CODE);
            authResp.state = intent.getStringExtra(EXTRA_STATE);
            resp = authResp;
        } else if (type == 2) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
