package com.aldano.sdk;

/***
 * 回调状态码
 */
public class AldaNoCode {

    /**
     * 初始化成功
     */
    public static final int CODE_INIT_SUCCESS = 100001;

    /**
     * 初始化失败
     */
    public static final int CODE_INIT_FAIL = 100002;
    /**
     * 登录成功
     */
    public static final int CODE_LOGIN_SUCCESS = 100003;

    /**
     * 登录失败
     */
    public static final int CODE_LOGIN_FAIL = 100004;

    /**
     * 微信授权成功
     */
    public static final int CODE_WX_AUTH_SUCCESS = 1000;

    /**
     * 微信授权取消
     */
    public static final int CODE_WX_AUTH_CANCEL = 999;

    /**
     * 支付成功
     */
    public static final int CODE_PAY_SUCCESS = 100009;

    /**
     * 支付失败
     */
    public static final int CODE_PAY_FAIL = 1000010;

    /**
     * 支付取消
     */
    public static final int CODE_PAY_CANCEL = 1000012;

    /**
     * 退出游戏
     */
    public static final int CODE_EXIT = -1;

    /**
     * 游戏疲劳提示
     */
    public static final int CODE_FATIGUE = 100007;

    /**
     * 登出成功
     */
    public static final int CODE_LOGINOUT = 1000116;

    /**
     * 查询防沉迷成功
     */
    public static final int CODE_QUERY_ANTIADDICTION_SUCCESS = 1000114;
    /**
     * 查询防沉迷失败
     */
    public static final int CODE_QUERY_ANTIADDICTION_FAIL = 1000115;

    /**
     * 防沉迷查询结果，Unknown
     */
    public static final int CODE_ANTIADDICTION_UNKNOWN = 1000119;
    /**
     * 是青少年
     */
    public static final int CODE_ANTIADDICTION_JUVENILES = 1000120;
    /**
     * 是成年人
     */
    public static final int CODE_ANTIADDICTION_ADULT = 1000121;
}
