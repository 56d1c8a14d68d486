package com.aldano.sdk.common;

/**
 * 用户认证(绑定手机 / 实名)的回调, code 200 已完成, 400 未完成.
 */
public class AuthUser {

    public interface IAuthBindListener {
        void onBind(int code);
    }

    public interface IAuthQueryListener {
        void onQuery(int code);
    }
}
