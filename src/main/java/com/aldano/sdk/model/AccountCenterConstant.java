package com.aldano.sdk.model;

/**
 * 用户中心原生项的 centerid
 */
public class AccountCenterConstant {
    //账号保护
    public static final int ACCOUNT_PROTECTION = 1;
    //客服中心
    public static final int ACCOUNT_SERVICE = 2;
}
