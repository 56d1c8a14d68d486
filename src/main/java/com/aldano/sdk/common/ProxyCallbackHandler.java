/*
 * Routes SDK result codes to the one game-supplied callback, turning raw JSON results into the
 * arguments each callback method expects. A single shared instance holds that callback.
 * setTargetCallBack must run before handleMessage, which silently drops every code while no
 * callback is set. Login and anti-addiction results are parsed here and paired with localized
 * messages from the application's string resources. Logout and exit also stop the online-time ping
 * task, and exit clears the SDK's static instance.
 */
package com.aldano.sdk.common;

import com.aldano.sdk.AldaNoCode;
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

    /**
     * Set by the first setTargetCallBack call and never replaced afterwards; while null, every
     * result is discarded.
     */
    private IAldaNoSDKCallBack targetCallBack;
    private ProxyCallbackHandler() {
    }
    private static ProxyCallbackHandler _INSTANCE;
    /**
     * Lazily creates the shared handler; the method is already synchronized, so the inner check
     * under the Object.class lock runs with the outer lock held.
     */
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
            case AldaNoCode.CODE_INIT_SUCCESS:
            case AldaNoCode.CODE_INIT_FAIL:
                //初始化结果
                targetCallBack.onInitResult(what, result);
                break;
            // Success and failure share one block; the token stays empty unless a success result
            // parses, and the last argument to onLoginResult is always false here.
            case AldaNoCode.CODE_LOGIN_SUCCESS:
                //登录成功
            case AldaNoCode.CODE_LOGIN_FAIL: {
                //登录失败
                String token = "";
                String message = "";
                if (what == AldaNoCode.CODE_LOGIN_SUCCESS) {
                    message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_login_success"));
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Expects a JSON object with an actoken string; on a parse error or
                        // missing key the exception is only printed, and an empty token is still
                        // reported as a success.
                        token = jsonObject.getString("actoken");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success the user-center config is fetched and the order-list hook is
                    // handed the game callback, both before the game hears of the login.
                    NJUserConfigUtils.getInstance().getUserCenterConfig();
                    NJUserConfigUtils.getInstance().gotoOrderList(targetCallBack);
                }
                if (what == AldaNoCode.CODE_LOGIN_FAIL) {
                    message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_login_fail"));
                }
                targetCallBack.onLoginResult(what, message, token, false);
                break;
            }
            case AldaNoCode.CODE_FATIGUE:
                //防沉迷登录事件
                FatigueSystemControl.getInstance().fatigueLoginEvent();
                break;
            case AldaNoCode.CODE_PAY_SUCCESS:
            case AldaNoCode.CODE_PAY_FAIL:
            case AldaNoCode.CODE_PAY_CANCEL:
                //支付结果
                targetCallBack.onPayResult(what, result);
                break;
            case AldaNoCode.CODE_LOGINOUT:
                //注销
                TimeMonitor.getInstance().stopPingOnlineTimeTask();
                targetCallBack.onLogoutResult(AldaNoCode.CODE_LOGINOUT, result);
                break;
            case AldaNoCode.CODE_EXIT:
                //退出
                TimeMonitor.getInstance().stopPingOnlineTimeTask();
                targetCallBack.onExitResult(AldaNoCode.CODE_EXIT);
                // Cleared only after onExitResult returns, so code inside the exit callback still
                // sees the old SDK instance.
                AldaNoGameSDK.instance = null;
                break;
            case AldaNoCode.CODE_QUERY_ANTIADDICTION_SUCCESS:
            case AldaNoCode.CODE_QUERY_ANTIADDICTION_FAIL: {
                String message = "";
                // Starts as unknown, so a failed query, a parse error or an fcm value other than
                // -1, 0 or 1 all report unknown status.
                int userStatus = AldaNoCode.CODE_ANTIADDICTION_UNKNOWN;
                switch (what) {
                    case AldaNoCode.CODE_QUERY_ANTIADDICTION_SUCCESS:
                        message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_queue_success"));
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Example: {"fcm":0} maps to CODE_ANTIADDICTION_JUVENILES and
                            // {"fcm":1} to CODE_ANTIADDICTION_ADULT; the success message is kept
                            // even when parsing throws.
                            int fcm = jsonObject.getInt("fcm");
                            switch (fcm) {
                                case -1:
                                    userStatus = AldaNoCode.CODE_ANTIADDICTION_UNKNOWN;
                                    break;
                                case 0:
                                    userStatus = AldaNoCode.CODE_ANTIADDICTION_JUVENILES;
                                    break;
                                case 1:
                                    userStatus = AldaNoCode.CODE_ANTIADDICTION_ADULT;
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AldaNoCode.CODE_QUERY_ANTIADDICTION_FAIL:
                        userStatus = AldaNoCode.CODE_ANTIADDICTION_UNKNOWN;
                        message=  AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_queue_fail"));
                        break;
                }
                targetCallBack.onAntiAddictionResult(what, message, userStatus);
                break;
            }
        }
    }

    /**
     * Keeps the first callback ever passed and ignores later ones; returns the static shared
     * instance so calls can be chained after getInstance().
     */
    public ProxyCallbackHandler setTargetCallBack(IAldaNoSDKCallBack callBack) {
        if (targetCallBack == null) {
            targetCallBack = callBack;
        }
        return _INSTANCE;
    }
}
