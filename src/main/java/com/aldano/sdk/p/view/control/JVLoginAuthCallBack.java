/*
 * No-op base callback for one-key login; subclasses override the result and click hooks.
 */
package com.aldano.sdk.p.view.control;

/**
 * 一键登录结果回调
 */
public class JVLoginAuthCallBack {
    public void onFinish(int code) {

    }
    /**
     * 点击一键登录按钮回调
     */
    public void oneKeyPhoneLogin() {

    }
    /**
     * 点击一键登录页其他登录方式回调
     */
    public void otherLogin() {


    }

}
