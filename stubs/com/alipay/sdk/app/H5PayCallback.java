/*
 * Stand-in for the Alipay SDK's H5PayCallback (billing service not served here): the callback that
 * PayTask.payInterceptorWithUrl answers.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
