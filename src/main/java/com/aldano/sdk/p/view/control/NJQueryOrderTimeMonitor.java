/*
 * Polls the server for paid orders and reports confirmed purchases. startQueryOrderTimeTask queues
 * an order and starts a single Timer if none is running. Each tick polls one queued order. A paid
 * status with allow_report set goes to NJGameReportSDKControl.gameReportPurchase. An empty queue
 * stops the timer, and the next start creates a new one.
 */
package com.aldano.sdk.p.view.control;

import android.text.TextUtils;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************
 * 支付之后轮询服务器充值状态
 *
 *****************************************************/
public class NJQueryOrderTimeMonitor {
    /**
     * Orders are added at index 0 and taken from the end, so they are polled first-in first-out.
     */
    private List<PayParams> payParamsList = new ArrayList<>();
    /**
     * Both delays are in milliseconds: the first poll comes after 60 s, then one poll every 60 s.
     */
    private int delayStartTime = 60 * 1000;
    private int delayTime = 60 * 1000;
    private static volatile NJQueryOrderTimeMonitor instance = null;
    private Timer mTimer;

    private NJQueryOrderTimeMonitor() {

    }

    public static NJQueryOrderTimeMonitor getInstance() {
        if (instance == null) {
            synchronized (NJQueryOrderTimeMonitor.class) {
                if (instance == null)
                    instance = new NJQueryOrderTimeMonitor();
            }
        }
        return instance;
    }


    public void startQueryOrderTimeTask(PayParams payParams) {
        // A null payParams adds no order but still starts the timer if it is not running.
        if (payParams != null) {
            payParamsList.add(0, payParams);
            LogUtil.i("startQueryOrderTimeTask  payParamsList  大小：" + payParamsList.size());
        }

        // While the timer runs, later calls only enqueue; with one order per tick, three queued
        // orders take about three minutes to drain.
        if (mTimer == null) {
            LogUtil.i("启动startQueryOrderTimeTask");
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (payParamsList.size() > 0) {
                        // Each order is polled once: it is removed before the request, whatever
                        // the response turns out to be.
                        PayParams payParam = payParamsList.remove(payParamsList.size() - 1);
                        LogUtil.i("获取  payParam 后 payParamsList  大小：" + payParamsList.size());
                        Map<String, String> params = new HashMap();
                        params.put("order_no", payParam.getOrder_no());
                        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_ORDERORDER, params, new NJHttpRequestCallback() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    // An empty body or the literal string null is ignored.
                                    if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                        JSONObject dataObject = new JSONObject(data);
                                        //充值状态
                                        int order_status = dataObject.optInt("order_status");
                                        int is_first = dataObject.optInt("is_first");
                                        // getBoolean throws if allow_report is missing, and the
                                        // catch then drops the response without reporting.
                                        boolean allow_report = dataObject.getBoolean("allow_report");
                                        // Only statuses 3, 4 and 6 count as paid; the order number
                                        // fills both the content name and the id, with a fixed
                                        // channel string.
                                        if (order_status == 3 || order_status == 4 || order_status == 6) {
                                            //充值成功
                                            LogUtil.i("充值成功 服务器订单状态  order_status：" + order_status + " is_first = " + is_first + " allow_report" + allow_report);
                                            if (allow_report)
                                                NJGameReportSDKControl.gameReportPurchase(payParam.getOrder_no(), payParam.getOrder_no(), "aldano", payParam.getAmount());
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                            }
                        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
                    } else {
                        // An empty queue at a tick cancels and clears the timer from inside its
                        // own task.
                        stopQueryOrderTimeTask();
                    }
                }
            }, delayStartTime, delayTime);
        }
    }

    public void stopQueryOrderTimeTask() {
        // Clearing mTimer lets a later start create a new Timer, since a cancelled Timer cannot be
        // rescheduled.
        if (mTimer != null) {
            LogUtil.i("关闭startQueryOrderTimeTask");
            mTimer.cancel();
            mTimer = null;
        }
    }
}
