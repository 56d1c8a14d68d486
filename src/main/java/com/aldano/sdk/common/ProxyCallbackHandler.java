package com.aldano.sdk.common;

import com.aldano.sdk.IAldaNoSDKCallBack;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.TimeMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc 处理返回结果，并分发到设置的回调接口
 */
public class ProxyCallbackHandler {

    private IAldaNoSDKCallBack targetCallBack;
    private ProxyCallbackHandler() {
    }
    private static ProxyCallbackHandler _INSTANCE;
    public synchronized static ProxyCallbackHandler getInstance() {
        if (_INSTANCE == null) {
            synchronized (Object.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new ProxyCallbackHandler();
                }
            }
        }
        return _INSTANCE;
    }

    public IAldaNoSDKCallBack getTargetCallBack() {
        return targetCallBack;
    }

    //处理返回的回调结果
    public void handleMessage(int what, String result) {
        if (targetCallBack == null)
            return;
        switch (what) {
            case 100001:
            case 100002:
                //初始化结果
                targetCallBack.onInitResult(what, result);
                break;
            case 100003:
                //登录成功
            case 100004: {
                //登录失败
                String token = "";
                String message = "";
                if (what == 100003) {
                    message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_login_success"));
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        token = jsonObject.getString("actoken");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NJUserConfigUtils.getInstance().getUserCenterConfig();
                    NJUserConfigUtils.getInstance().gotoOrderList(targetCallBack);
                }
                if (what == 100004) {
                    message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_login_fail"));
                }
                targetCallBack.onLoginResult(what, message, token, false);
                break;
            }
            case 100007:
                //防沉迷登录事件
                FatigueSystemControl.getInstance().fatigueLoginEvent();
                break;
            case 100009:
            case 1000010:
            case 1000012:
                //支付结果
                targetCallBack.onPayResult(what, result);
                break;
            case 1000116:
                //注销
                TimeMonitor.getInstance().stopPingOnlineTimeTask();
                targetCallBack.onLogoutResult(1000116, result);
                break;
            case -1:
                //退出
                TimeMonitor.getInstance().stopPingOnlineTimeTask();
                targetCallBack.onExitResult(-1);
                AldaNoGameSDK.instance = null;
                break;
            case 1000114:
            case 1000115: {
                String message = "";
                int userStatus = 1000119;
                switch (what) {
                    case 1000114:
                        message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_queue_success"));
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int fcm = jsonObject.getInt("fcm");
                            switch (fcm) {
                                case -1:
                                    userStatus = 1000119;
                                    break;
                                case 0:
                                    userStatus = 1000120;
                                    break;
                                case 1:
                                    userStatus = 1000121;
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1000115:
                        userStatus = 1000119;
                        message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_queue_fail"));
                        break;
                }
                targetCallBack.onAntiAddictionResult(what, message, userStatus);
                break;
            }
        }
    }

    public ProxyCallbackHandler setTargetCallBack(IAldaNoSDKCallBack callack) {
        if (targetCallBack == null) {
            targetCallBack = callack;
        }
        return _INSTANCE;
    }
}
