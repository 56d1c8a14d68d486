package com.aldano.sdk;

/**
 * Callbacks the game implements to receive SDK results. The int codes are AldaNoCode constants.
 * CODE_EXIT is -1, while the other codes are positive values of four to seven digits.
 */
public interface IAldaNoSDKCallBack {
    /**
     * 初始化
     */
    void onInitResult(int code, String msg);
    /**
     * 登录回调
     *
     * @param uid
     * @param token
     */
    void onLoginResult(int code, String uid, String token, boolean isLogin);

    /**
     * 支付回调
     * code 参见  AldaNoCode 类
     */
    void onPayResult(int code, String msg);

    /**
     * 订单号回调
     *
     * @param orderNos 订单号
     */
    void onOrdersResult(String orderNos);

    /**
     * 退出,弹出退出框，用户可以选择 “是” 或者 “否”
     * 参见 CODE_EXIT
     */
    void onExitResult(int code);

    /**
     * 注销回调
     */
    void onLogoutResult(int code, String msg);

    /**
     * 返回问卷调查结果
     * isSucc  是否成功
     * jsonResult 问卷生成结果，json串
     */
    void onQuestionResult(boolean isSucc, String jsonResult);

    /**
     * 查询防沉迷弹框结果
     *
     * @param code
     * @param msg
     * @param age
     */
    void onAntiAddictionResult(int code, String msg, int age);
}
