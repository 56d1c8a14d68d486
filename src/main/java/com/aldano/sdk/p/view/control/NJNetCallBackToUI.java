/*
 * Result callback for network requests: success carries a code and data, fail an error code and
 * message.
 */
package com.aldano.sdk.p.view.control;

/**
 * 网络请求回调接口
 */
public interface NJNetCallBackToUI {
    void success(int code, String msg);

    void fail(int errorcode, String errormessage);
}
