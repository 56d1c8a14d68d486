/*
 * Base for httpPost callbacks: subclasses supply onSuccess and may override onFail, whose default
 * only logs. NJHttpUtil reaches them through the package-private success and fail methods, which
 * choose the thread.
 */
package com.aldano.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aldano.sdk.utils.LogUtil;

/**
 * NJHttpUtil.httpPost 的回调. 默认在收到应答的线程回调; callbackOnUI 之后两者都在主线程回调.
 */
public abstract class NJHttpRequestCallback {

    private Handler uiHandler;

    public abstract void onSuccess(String data);

    public void onFail(int code, String msg) {
        // Overrides should call super to keep this error log.
        LogUtil.e("NJHttpRequestCallback onFail: code=" + code + " msg=" + msg);
    }

    public NJHttpRequestCallback callbackOnUI(Context context) {
        // Chain this when creating the callback: success and fail check the handler only at the
        // moment they run.
        uiHandler = new Handler(Looper.getMainLooper());
        return this;
    }

    void success(final String data) {
        if (uiHandler == null) {
            onSuccess(data);
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(data);
            }
        });
    }

    void fail(final int code, final String msg) {
        if (uiHandler == null) {
            onFail(code, msg);
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onFail(code, msg);
            }
        });
    }
}
