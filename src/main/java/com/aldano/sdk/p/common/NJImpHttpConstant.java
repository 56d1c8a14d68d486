/*
 * Holds the server endpoint URLs for account and payment requests, each built by appending a fixed
 * path to a host prefix from NJHttpConstant. Registration, login, phone binding, password,
 * real-name, anti-addiction and verification-code paths use apiHttpHost, while the payment, order
 * lookup and pay debug paths use payHttpHost.
 */
package com.aldano.sdk.p.common;

import com.aldano.sdk.http.NJHttpConstant;

/**
 * The concatenations run once, when this class is first initialized, so a host prefix changed in
 * NJHttpConstant after that point is not reflected in these URLs unless the fields, which are
 * public and not final, are reassigned.
 */
public class NJImpHttpConstant {

    /** 账号系统相关接口 */
    //注册
    public static String NJ_HTTP_ACCOUNT_REGIST = NJHttpConstant.apiHttpHost + "login/reglogin/reg";
    //手机号码+验证码登录
    public static String NJ_HTTP_ACCOUNT_PHONEREGISTLOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/mobileRegLogin";
    //账号密码登录
    public static String NJ_HTTP_ACCOUNT_ACCOUNTLOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/login";
    //第三方登录
    public static String NJ_HTTP_ACCOUNT_THIRDLOGIN = NJHttpConstant.apiHttpHost + "login/thirdlogin/index";

    //绑定手机号
    public static String NJ_HTTP_ACCOUNT_BIND_PHONE = NJHttpConstant.apiHttpHost + "login/safeauth/bind";
    //修改手机号(确认原手机验证码)
    public static String NJ_HTTP_ACCOUNT_CONFIRM_PHONE = NJHttpConstant.apiHttpHost + "login/safeauth/confirmPhone";
    //换绑手机号
    public static String NJ_HTTP_ACCOUNT_REPLACE_PHONE = NJHttpConstant.apiHttpHost + "login/safeauth/replacePhone";
    //手机号修改密码
    public static String NJ_HTTP_ACCOUNT_MODIFY_PWD = NJHttpConstant.apiHttpHost + "login/safeauth/modifyPassword";
    //重置密码
    public static String NJ_HTTP_ACCOUNT_RESETPWD = NJHttpConstant.apiHttpHost + "login/safeauth/forgetPassword";
    //实名认证
    public static String NJ_HTTP_ACCOUNT_AUTHIDCARD = NJHttpConstant.apiHttpHost + "login/safeauth/bindCard";
    //防沉迷校验
    public static String NJ_HTTP_ACCOUNT_CHECKIDCARD = NJHttpConstant.apiHttpHost + "addiction/check";
    //一键登录
    public static String NJ_HTTP_ACCOUNT_ONEKEYPHONELOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/onekeyPhoneLogin";
    //获取自动登陆状态
    public static String NJ_HTTP_ACCOUNT_CHECKLOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/checkLoginV2";
    //获取手机号验证码
    public static String NJ_HTTP_GET_PHONE_AUTHCODE = NJHttpConstant.apiHttpHost + "login/safeauth/sendCodeV2";

    /** 计费相关 */
    //支付
    public static String NJ_HTTP_PAY_PAYORDER = NJHttpConstant.payHttpHost + "api/pay/payV2";
    //查询订单
    public static String NJ_HTTP_PAY_ORDERORDER = NJHttpConstant.payHttpHost + "api/pay/search_order";
    //SDK调试日志
    public static String NJ_HTTP_PAY_DEBUG = NJHttpConstant.payHttpHost + "api/pay/pay_debug";
}
