/*
 * Lazy singleton holding the SDKSetting parsed at initialization; SDKSettingMgr stores it after a
 * parsed settings response, and the main login fragment reads it to decide whether fast
 * registration is shown.
 */
package com.aldano.sdk.update;

import com.aldano.sdk.model.SDKSetting;

/**
 * 保存初始化时从服务端取得的 SDK 设置.
 */
public class SDKConfigManger {
    private static SDKConfigManger instance;
    private SDKSetting globalSDKSetting;

    private SDKConfigManger() {
    }

    public static SDKConfigManger getInstance() {
        if (instance == null) {
            instance = new SDKConfigManger();
        }
        return instance;
    }

    /**
     * 初始化成功前为 null
     */
    public SDKSetting getGlobalSDKSetting() {
        return globalSDKSetting;
    }

    public void setGlobalSDKSetting(SDKSetting globalSDKSetting) {
        this.globalSDKSetting = globalSDKSetting;
    }
}
