/*
 * Stand-in for the Alipay SDK's H5PayResultModel (billing service not served here): the result
 * that the PayTask stand-in hands its callback.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
