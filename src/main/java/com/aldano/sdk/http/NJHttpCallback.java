package com.aldano.sdk.http;

/**
 * 网络结果回调: success(200, data) / fail(code, msg)
 */
public interface NJHttpCallback {
    void success(int code, String data);

    void fail(int code, String msg);
}
