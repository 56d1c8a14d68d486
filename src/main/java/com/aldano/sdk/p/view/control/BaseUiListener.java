/*
 * Base listener for tauth login results: onComplete rejects a null or empty JSON response with a
 * long toast and otherwise passes it to doComplete, which subclasses override, while onError
 * toasts the error code and message.
 */
package com.aldano.sdk.p.view.control;

import com.aldano.sdk.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        LogUtil.d("QQ  onComplete ");
        if (null == response) {
            AldaNoToast.showToastLong("登录失败，返回结果为空");
            return;
        }
        // The cast assumes every non-null response is a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            AldaNoToast.showToastLong("登录失败，返回结果为长度为0");
            return;
        }
        doComplete(jsonResponse);
    }

    protected void doComplete(JSONObject values) {

    }

    @Override
    public void onError(UiError e) {
        AldaNoToast.showToastLong("onError  code = " + e.errorCode + "  msg = "
                + e.errorMessage);

    }

    @Override
    public void onCancel() {

    }

}
