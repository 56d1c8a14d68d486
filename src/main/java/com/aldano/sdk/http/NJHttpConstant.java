/*
 * Server URL table built by string concatenation when the class is first loaded: the two hosts
 * come from the SDK's channel parameters, and every endpoint is a host plus a fixed path.
 */
package com.aldano.sdk.http;

import com.aldano.sdk.AldaNoGameSDK;

/**
 * 服务器地址. apiHttpHost / payHttpHost 取自渠道参数 nj_api_host / nj_pay_host (以 "/" 结尾),
 * 在本类初始化时读取一次; NJImpHttpConstant 初始化时再拼接它们.
 */
public class NJHttpConstant {

    /**
     * Read at class initialisation, so the SDK parameters must be loaded before any code touches
     * this class; a missing key yields "" and leaves the endpoints as bare relative paths such as
     * config/sdkSetting.
     */
    public static String apiHttpHost = AldaNoGameSDK.getInstance().getSdkParams().getString("nj_api_host");
    /**
     * Assigning new hosts later does not rebuild the endpoint strings below.
     */
    public static String payHttpHost = AldaNoGameSDK.getInstance().getSdkParams().getString("nj_pay_host");

    //SDK配置 (SDKSetting)
    public static String HTTP_SDK_SETTING = apiHttpHost + "config/sdkSetting";
    //个人中心配置 (AccountCenterConfigData)
    public static String HTTP_USER_CENTER_CONFIG = apiHttpHost + "config/userCenter";
    //公告开关
    public static String HTTP_NOTICE_SWITCH = apiHttpHost + "config/noticeSwitch";
    //活动信息 (ActiveInfo)
    public static String HTTP_NOTICE_ACTIVE = apiHttpHost + "config/active";
    //问卷地址
    public static String HTTP_GET_QUESTION = apiHttpHost + "config/question";
    //问卷提交状态
    public static String HTTP_SEARCH_ANSWER = apiHttpHost + "config/questionAnswer";
    //在线时长 (NJGameOnLineInfo)
    public static String HTTP_ONLINE_TIME = apiHttpHost + "addiction/online";
    //数据统计
    public static String HTTP_STAT = apiHttpHost + "stat/report";

    //用户协议、隐私政策、认证服务协议页面
    public static String HTTP_USER_AGREEMENT = apiHttpHost + "page/agreement";
    public static String HTTP_PRIVACY_POLICY = apiHttpHost + "page/privacy";
    public static String NJ_HTTP_ACCOUNT_AUTHENTICATION_SERVICE = apiHttpHost + "page/authService";

    //已支付订单列表 (OrdersData)
    public static String HTTP_ORDERS_LIST = payHttpHost + "api/pay/orders";
}
