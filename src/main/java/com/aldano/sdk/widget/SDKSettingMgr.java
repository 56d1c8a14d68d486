/*
 * Posts a settings request carrying the pubkey, a timestamp, an authkey derived from that
 * timestamp and the device's Android id, and reports the outcome through AldaNoGameSDK.onResult. A
 * response that parses into an SDKSetting is stored in SDKConfigManger before the user component,
 * report SDKs and push are started, and success is reported only after those steps; a parse
 * failure or a failed request reports CODE_INIT_FAIL.
 */
package com.aldano.sdk.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AldaNoUser;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.TPNSHelper;
import com.aldano.sdk.p.view.control.NJCloudSDKControl;
import com.aldano.sdk.p.view.control.NJGameReportSDKControl;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化的最后一步: 获取 SDK 设置, 创建用户组件, 启动上报 SDK 和推送, 然后回调初始化结果.
 */
public class SDKSettingMgr {
    private static SDKSettingMgr instance;

    private SDKSettingMgr() {
    }

    public static SDKSettingMgr getInstance() {
        if (instance == null) {
            instance = new SDKSettingMgr();
        }
        return instance;
    }

    public void initSDKSetting(final Activity activity) {
        LogUtil.i("SDKSettingMgr  获取SDK配置");
        Map<String, Object> params = new HashMap<>();
        // One time reading feeds both timestamp and authkey, so the two always agree; reading the
        // clock twice could make them differ.
        long time = System.currentTimeMillis();
        params.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
        params.put("timestamp", time);
        params.put("authkey", CommonUtils.getInitEncryptKey("" + time));
        params.put("mid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
        params.put("os", 1);
        // The callback is bound to activity through callbackOnUI before it is handed to httpPost.
        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_SDK_SETTING, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("SDKSettingMgr  SDK配置: " + data);
                // Gson throws on malformed JSON and returns null for empty input; both leave
                // sdkSetting null and end in CODE_INIT_FAIL with a parse-error message.
                SDKSetting sdkSetting = null;
                try {
                    sdkSetting = new Gson().fromJson(data, SDKSetting.class);
                } catch (Exception e) {
                    LogUtil.e("SDKSettingMgr  SDK配置解析失败", e);
                }
                if (sdkSetting == null) {
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_INIT_FAIL, "数据解析异常");
                    return;
                }
                // Stored before the steps below run, so anything they or later screens read from
                // SDKConfigManger is already set.
                SDKConfigManger.getInstance().setGlobalSDKSetting(sdkSetting);
                // 创建用户组件
                AldaNoUser.getInstance().init();
                // 上报SDK (头条) 与热云, 各自按渠道参数决定是否启用
                NJGameReportSDKControl.gameReportSDKInit(AldaNoGameSDK.getInstance().getApplication());
                NJCloudSDKControl.initSDK(AldaNoGameSDK.getInstance().getApplication());
                // 推送, 由 KEY_PUSH 决定
                TPNSHelper.init();
                TPNSHelper.getInstance().registerPush();
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_INIT_SUCCESS, "init success");
            }

            @Override
            public void onFail(int code, String msg) {
                // The base onFail runs first; an empty or null message is replaced by init fail.
                super.onFail(code, msg);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_INIT_FAIL,
                        TextUtils.isEmpty(msg) ? "init fail" : msg);
            }
        }.callbackOnUI(activity));
    }
}
