/*
 * Serializable order data that AldaNoPay logs and DefaultSDKHandler.gotoPay either sends as a
 * debug order or packs into a Bundle. No field is validated here.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 支付订单参数: 由游戏填写后传入 AldaNoGameSDK.pay, 经 Bundle 键 "PayParams" 传给支付和实名认证界面.
 */
public class PayParams implements Serializable {

    /**
     * In debug mode this is the only field used, passed to NJPayNetUtils.payDebugOrder.
     */
    private String order_no; //订单号
    private String pay_url;  //sdk支付界面url
    /**
     * Kept as a String, so the amount passes through exactly as the game wrote it, with no numeric
     * parsing or rounding here.
     */
    private String amount;   //金额
    private String andr;

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getAmount() {
        return amount;
    }

    public String getAndr() {
        return andr;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAndr(String andr) {
        this.andr = andr;
    }

    /**
     * AldaNoPay.pay logs this string, so every field, including pay_url, appears in the log for
     * each order.
     */
    @Override
    public String toString() {
        return "PayParams{" +
                "order_no='" + order_no + '\'' +
                ", pay_url='" + pay_url + '\'' +
                ", amount='" + amount + '\'' +
                ", andr='" + andr + '\'' +
                '}';
    }
}
