/*
 * Fetches the account center config for the logged-in user through NJHttpUtil.httpPost and reports
 * to an NJHttpCallback: code 200 with the server data string on success, or the failure code and
 * message unchanged.
 */
package com.aldano.sdk.common;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置相关接口
 */
public class NJConfigNetUtils {

    /**
     * 获取当前登录用户的个人中心配置 (AccountCenterConfigData json)
     *
     * @param callback success(200, json) / fail(code, msg)
     */
    public static void initUserCenter(final NJHttpCallback callback) {
        AldaNoUserModel userModel = LocalUserBuffer.getInstance().getUserInfo();
        Map<String, Object> parms = new HashMap<>();
        // With no cached user the map stays empty and only httpPost's base parameters are sent;
        // when a user is present these values win over httpPost's same-named base parameters,
        // which are only added if absent.
        if (userModel != null) {
            parms.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
            parms.put("uid", userModel.getUid());
            parms.put("token", userModel.getToken());
            parms.put("timestamp", System.currentTimeMillis());
        }
        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_USER_CENTER_CONFIG, parms, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("initUserCenter  onSuccess: " + data);
                callback.success(200, data);
            }

            @Override
            public void onFail(int code, String message) {
                // Calling super keeps the default error log before the callback is told.
                super.onFail(code, message);
                LogUtil.i("initUserCenter  onFail:  code=" + code + "  ; message= " + message);
                callback.fail(code, message);
            }
        });
    }
}
