/*
 * Lazily created singleton that logs each order and forwards it to DefaultSDKHandler.gotoPay. That
 * method either places a debug order or opens the payment screen.
 */
package com.aldano.sdk.model;

import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.utils.LogUtil;

/**
 * 支付模块: 把游戏的订单交给 DefaultSDKHandler.gotoPay.
 */
public class AldaNoPay {

    private static AldaNoPay instance;

    private AldaNoPay() {
    }

    public static AldaNoPay getInstance() {
        if (instance == null) {
            instance = new AldaNoPay();
        }
        return instance;
    }

    public void pay(PayParams payParams) {
        LogUtil.i("AldaNoPay   支付订单：" + payParams);
        DefaultSDKHandler.getInstance().gotoPay(payParams);
    }
}
