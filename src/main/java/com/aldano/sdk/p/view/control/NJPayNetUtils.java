/*
 * Posts payment requests with an order_no form map. payOrder also sends payment_type and reports
 * back through a NJNetCallBackToUI. payDebugOrder reports straight to AldaNoGameSDK.onResult as
 * pay success or pay failure. Both wrap their callback with callbackOnUI on the SDK context.
 */
package com.aldano.sdk.p.view.control;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付网络相关控制类
 */
public class NJPayNetUtils {

    /**
     * 正常下单
     *
     * @param order_no
     * @param payment_type
     * @param njNetCallBack
     */
    public static void payOrder(String order_no, String payment_type, NJNetCallBackToUI njNetCallBack) {
        Map<String, String> params = new HashMap();
        params.put("order_no", order_no);
        params.put("payment_type", payment_type);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_PAYORDER, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                // Any non-null body, even an empty one, counts as success with code 200; a null
                // body is reported as fail with code 201 and an empty message.
                if (data != null) {
                    njNetCallBack.success(200, data.toString());
                } else {
                    njNetCallBack.fail(201, "");
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Failures with CODE_NET_ERROR skip the toast, other failures show the server
                // message; both still reach the caller's fail.
                if (code != NJHttpUtil.CODE_NET_ERROR) {
                    AldaNoToast.showToastShort(message);
                }
                njNetCallBack.fail(code, message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 调试模式下单
     *
     * @param order_no
     */
    public static void payDebugOrder(String order_no) {
        Map<String, String> params = new HashMap();
        params.put("order_no", order_no);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_DEBUG, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("模拟充值成功：" + data);
                // The response body is only logged; every success sends CODE_PAY_SUCCESS with a
                // fixed message built by payResultJson for this order_no.
                AldaNoGameSDK.getInstance().onResult(
                        AldaNoCode.CODE_PAY_SUCCESS,
                        CommonUtils.payResultJson(order_no, "明日世界官方渠道 模拟充值成功"));
            }

            @Override
            public void onFail(int code, String message) {
                if (code != NJHttpUtil.CODE_NET_ERROR) {
                    AldaNoToast.showToastShort(message);
                }
                LogUtil.i("模拟充值失败：code = " + code + "  message =  " + message);
                // Failure always yields CODE_PAY_FAIL for the same order_no, after the same toast
                // rule as payOrder.
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL,
                        CommonUtils.payResultJson(order_no,
                                "明日世界官方渠道 模拟充值失败"));
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }
}
