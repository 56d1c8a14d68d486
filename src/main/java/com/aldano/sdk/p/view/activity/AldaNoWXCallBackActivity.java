/*
 * Receives the WeChat SDK's response after the user acts in WeChat. For a successful login, it
 * exchanges the returned code for an access token and forwards the JSON result through
 * AldaNoGameSDK.onResult to listeners such as AldaNoMainActivity. Cancelled or failed logins are
 * reported with the cancel code, and the activity finishes once the response is handled.
 */
package com.aldano.sdk.p.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpRequestWXCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录回调
 */
public class AldaNoWXCallBackActivity extends Activity implements IWXAPIEventHandler {

    //授权类型参数
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    //分享
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Throttle state: a success response within 1000 ms of the last accepted one is ignored.
     * lastPostTime starts at 0, so the first response always passes.
     */
    private long postInterval = 1000;// 间隔频率 1秒以上
    private long lastPostTime = 0;//上一次发送请求的时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the launching intent to the WeChat API, which parses it and calls onReq or onResp
        // on this activity.
        DefaultSDKHandler.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.d("微信请求信息：baseReq = " + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("微信响应结果：" + resp + " resp.errCode = " + resp.errCode + " resp.errStr = " + resp.errStr + " resp.getType() = " + resp.getType() + " resp.transaction = " + resp.transaction);
        // For login responses, the two error codes treated here as cancellation end the flow with
        // a toast and a cancel result.
        if (resp.errCode == -4 || resp.errCode == -2) {
            //1授权取消操作
            if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                AldaNoToast.showToastShort("登录取消");
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_WX_AUTH_CANCEL, "wx");
            }
            finish();
        } else if (resp.errCode == 0) {
            if (resp.getType() == RETURN_MSG_TYPE_LOGIN) { //获取code、微信授权成功
                //防止重复点击，一秒内只能发送一次
                if (System.currentTimeMillis() - lastPostTime < postInterval) {//间隔频率
                    return;
                }
                lastPostTime = System.currentTimeMillis();
                String code = ((SendAuth.Resp) resp).code;
                // 用code换取access_token
                final Map<String, Object> parms = new HashMap<>();
                // The app id and secret come from the SDK parameters, trimmed of surrounding
                // whitespace, and are sent with the one-time code as an authorization_code grant.
                parms.put("appid", AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_WXAPPID").trim());
                parms.put("secret", AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_WXAPPSECRET").trim());
                parms.put("code", code);
                parms.put("grant_type", "authorization_code");
                NJHttpUtil.getInstance().httpWxGet("https://api.weixin.qq.com/sns/oauth2/access_token", parms, new NJHttpRequestWXCallback() {
                    @Override
                    public void onSuccess(String result) {
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_WX_AUTH_SUCCESS, result);
                    }
                });
                // Finishes without waiting for the token reply; the result reaches listeners
                // through the SDK singleton, not through this activity.
                finish();//微信授权成功
            } else if (resp.getType() == RETURN_MSG_TYPE_SHARE) {//分享
                LogUtil.d("分享 微信返回：baseReq = " + resp.getType());
                finish();
            }
        } else {
            //授权失败(拒绝、发送失败等): 与取消一样通知登录界面并关闭
            if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                // Other errors are reported with the same cancel code, so the login screen just
                // hides its progress dialog.
                AldaNoToast.showToastShort("登录失败");
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_WX_AUTH_CANCEL, "wx");
            }
            finish();
        }
    }
}
