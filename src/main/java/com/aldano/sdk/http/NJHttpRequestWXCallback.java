/*
 * Callback for httpWxGet; both methods run on NJHttpUtil's worker thread, and the default onFail
 * only logs.
 */
package com.aldano.sdk.http;

import com.aldano.sdk.utils.LogUtil;

/**
 * NJHttpUtil.httpWxGet 的回调: 应答原文交给 onSuccess
 */
public abstract class NJHttpRequestWXCallback {

    public abstract void onSuccess(String result);

    public void onFail(int code, String msg) {
        LogUtil.i("NJHttpRequestWXCallback onFail: code=" + code + " msg=" + msg);
    }
}
