/*
 * Static helpers that send account requests to the SDK server and turn each response into local
 * state, stats and callbacks. Covered requests are registration, password, SMS, one-key and
 * third-party login, auto-login, SMS codes, phone bind, confirm and replace, password change and
 * reset, and real-name checks. Each request method builds a fresh parameter map, posts it with
 * NJHttpUtil and reacts in an anonymous NJHttpRequestCallback. The login-type success path follows
 * a fixed order: cache the user model in LocalUserBuffer, set the login and auto-login flags,
 * report new accounts, append the push account, record a stat, notify the game through onResult,
 * then the UI callback. After that the bind-phone and real-name chain runs through
 * checkedAuthPhone and checkedAuth. State is shared only through the LocalUserBuffer,
 * SDKConfigManger and AldaNoGameSDK singletons.
 */
package com.aldano.sdk.p.view.control;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.TPNSHelper;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class declares no fields, so separate requests share state only through the singletons named
 * above; two requests in flight at once each write the cached user when they succeed.
 */
public class NJLoginNetUtils {

    /**
     * 注册
     *
     * @param isShowDialog 是否弹出快速注册结果显示窗口
     * @param isFastReg    是否是快速注册
     * @param account      快速注册完后显示账户信息
     * @param pwd          快速注册完后显示密码
     * @param njNetCallBack
     */
    public static void regist(final boolean isShowDialog, final boolean isFastReg, final String account, String pwd,
                              final NJNetCallBackToUI njNetCallBack) {

        // Account and password are AES-encrypted with the shared params key before sending; the
        // plain values stay in scope only to build the fast-registration dialog text in onSuccess.
        Map params = new HashMap<>();
        String accountEncrypt = CommonUtils.aesEncrypt(account, CommonUtils.getParamsEncryptKey());
        String pwdEncrypt = CommonUtils.aesEncrypt(pwd, CommonUtils.getParamsEncryptKey());
        // An empty result from either encryption shows a short toast and returns before any
        // request is made, so neither the game's onResult nor njNetCallBack is called on this
        // path.
        if (TextUtils.isEmpty(accountEncrypt) || TextUtils.isEmpty(pwdEncrypt)) {
            AldaNoToast.showToastShort("密码编码异常");
            return;
        }
        params.put("username", accountEncrypt);
        params.put("password", pwdEncrypt);




        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_REGIST, params, new NJHttpRequestCallback() {
                                          @Override
                                          public void onSuccess(String data) {
                                              try {
                                                  // A body that is empty or the literal text "null"
                                                  // counts as no data: only a 400 stat is recorded,
                                                  // and neither onResult nor njNetCallBack runs.
                                                  if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                                      // The user model must be cached first, because the
                                                      // isIs_reg check below reads it back from
                                                      // LocalUserBuffer. setUserSPCache catches its own
                                                      // parse errors, so a malformed body still continues
                                                      // through the steps below with whatever user the
                                                      // buffer already held.
                                                      setUserSPCache(data);
                                                      LocalUserBuffer.getInstance().setLoginStatus(true);
                                                      LocalUserBuffer.getInstance().setAutoLogin(true);
                                                      // A registration report is sent only when the server
                                                      // marks the account as newly created. The tag names
                                                      // the flow that created it: "custom" here, and
                                                      // "mobile", "mobileToken" or "third" in the other
                                                      // flows.
                                                      if (LocalUserBuffer.getInstance().getUserInfo().isIs_reg()){
                                                          NJGameReportSDKControl.gameReportRegister("custom");
                                                      }
                                                      // Every login flow in this class passes account type
                                                      // 1. The push account id is parsed again from the
                                                      // raw body inside updatePushAccount, not taken from
                                                      // the cached model.
                                                      updatePushAccount(1, data);
                                                      NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG, 200, "注册成功");
                                                      // The game gets the raw response body through
                                                      // onResult first. After that, the UI callback gets a
                                                      // fixed 200 code and a fixed message, not the body.
                                                      AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                                                      njNetCallBack.success(200, "登录成功");

                                                      // content stays empty unless isFastReg is set. For
                                                      // fast registration the resource string is formatted
                                                      // with two arguments, the plain account and the
                                                      // plain password, in that order.
                                                      String content = "";
                                                      if (isFastReg) {
                                                          int id = AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getContext(), "nj_fastreg_tip");
                                                          content = AldaNoGameSDK.getInstance().getContext().getString(id, account, pwd);
                                                      }
                                                      // checkedAuthPhone is not called here as in the
                                                      // other login flows; showDialog runs it when its
                                                      // dialog is dismissed or cannot be shown.
                                                      showDialog(isShowDialog, isFastReg, content);
                                                  } else {
                                                      NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG, 400, "接口请求成功 数据为空 ");
                                                  }
                                              } catch (JSONException e) {
                                                  // The parse-error branch mirrors onFail, but with
                                                  // the fixed CODE_PARSE_ERROR: the stat,
                                                  // CODE_LOGIN_FAIL to the game, and the failure to
                                                  // the UI.
                                                  NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG, NJHttpUtil.CODE_PARSE_ERROR, "接口请求成功 数据异常 JSONException " + e);
                                                  AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                                                  njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "数据解析异常");
                                                  LogUtil.e("", e);
                                              }
                                          }

                                          @Override
                                          public void onFail(int code, String message) {
                                              // On server or network failure, the stat records the
                                              // server's code and message unchanged, and the same
                                              // pair is forwarded to the UI callback after the
                                              // game gets CODE_LOGIN_FAIL.
                                              NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG, code, message);
                                              AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                                              njNetCallBack.fail(code, message);
                                          }
                                      }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 快速登录
     *
     * @param phone
     * @param code
     * @param njNetCallBack
     */
    public static void registPhone(String phone, String code, final NJNetCallBackToUI njNetCallBack) {
        // The phone number and SMS code are sent as given, without the encryption the account
        // flows use. The success path matches regist, except that no dialog is shown and
        // checkedAuthPhone runs right after the UI callback.
        Map params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_PHONEREGISTLOGIN, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                        setUserSPCache(data);
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        if (LocalUserBuffer.getInstance().getUserInfo().isIs_reg()){
                            NJGameReportSDKControl.gameReportRegister("mobile");
                        }
                        updatePushAccount(1, data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG, 200, "注册成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200, "登录成功");
                        // Runs last, after both callbacks. It reads the user model cached at the
                        // top of this branch to choose between the bind-phone prompt and the
                        // real-name check.
                        checkedAuthPhone();
                    } else {
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG, 400, "接口请求成功 数据为空 ");
                    }
                } catch (JSONException e) {
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG, NJHttpUtil.CODE_PARSE_ERROR, "接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                    njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "数据解析异常");
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG, code, message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                njNetCallBack.fail(code, message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 登录
     *
     * @param account 账号
     * @param pwd     密码
     * @param njNetCallBack
     */
    public static void accountLogin(final String account, String pwd, final NJNetCallBackToUI njNetCallBack) {
        // Same encryption and early exit as regist, but here the toast uses the long duration.
        Map params = new HashMap<>();
        String accountEncrypt = CommonUtils.aesEncrypt(account, CommonUtils.getParamsEncryptKey());
        String pwdEncrypt = CommonUtils.aesEncrypt(pwd, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(accountEncrypt) || TextUtils.isEmpty(pwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }
        params.put("username", accountEncrypt);
        params.put("password", pwdEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_ACCOUNTLOGIN, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Password login has no isIs_reg check, so it never sends a registration
                    // report. The remaining steps keep the shared success order.
                    if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                        setUserSPCache(data);
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        updatePushAccount(1, data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, 200, "登录成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200, "登录成功");
                        checkedAuthPhone();
                    } else {
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, 400, "接口请求成功 数据为空 ");
                    }
                } catch (JSONException e) {
                    // The parse-error branch sends the stat, CODE_LOGIN_FAIL and the UI failure as
                    // in registPhone, without a LogUtil call.
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, NJHttpUtil.CODE_PARSE_ERROR, "接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                    njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "数据解析异常");
                }
            }

            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, code, message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                njNetCallBack.fail(code, message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 一键登录
     * @param loginToken
     * @param njNetCallBack
     */
    public static void oneKeyPhoneLogin(String loginToken, final NJNetCallBackToUI njNetCallBack) {
        // The one-key token is sent unencrypted. The stats reuse the ACT_SDKAPI_LOGIN action and
        // messages of accountLogin, so those records carry the same action for both flows.
        Map params = new HashMap<>();
        params.put("loginToken", loginToken);
        NJHttpUtil.getInstance().httpPost(
                NJImpHttpConstant.NJ_HTTP_ACCOUNT_ONEKEYPHONELOGIN, params, new NJHttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {

                            if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                setUserSPCache(data);
                                LocalUserBuffer.getInstance().setLoginStatus(true);
                                LocalUserBuffer.getInstance().setAutoLogin(true);
                                // The "mobileToken" tag separates registrations made through the
                                // one-key flow from SMS-code registrations, which use "mobile".
                                if (LocalUserBuffer.getInstance().getUserInfo().isIs_reg()){
                                    NJGameReportSDKControl.gameReportRegister("mobileToken");
                                }
                                updatePushAccount(1, data);
                                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, 200, "登录成功");
                                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                                njNetCallBack.success(200, "登录成功");
                                checkedAuthPhone();
                            } else {
                                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, 400, "接口请求成功 数据为空 ");
                            }
                        } catch (JSONException e) {
                            NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, NJHttpUtil.CODE_PARSE_ERROR, "接口请求成功 数据异常 JSONException " + e);
                            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                            njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "数据解析异常");
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN, code, message);
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                        njNetCallBack.fail(code, message);
                    }
                }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 第三方登录
     *
     * @param unionid
     * @param accesstoken
     * @param source
     * @param njNetCallBack
     */
    public static void thirdLogin(String unionid, String accesstoken, String source, final NJNetCallBackToUI njNetCallBack) {
        // unionid, accesstoken and source are put into the map unencrypted and unchecked. The
        // success path matches the other login flows, with the "third" registration tag and the
        // THIRDLOGIN stat action.
        Map params = new HashMap<>();
        params.put("unionid", unionid);
        params.put("accesstoken", accesstoken);
        params.put("source", source);


        NJHttpUtil.getInstance().httpPost(
                NJImpHttpConstant.NJ_HTTP_ACCOUNT_THIRDLOGIN, params, new NJHttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                setUserSPCache(data);
                                LocalUserBuffer.getInstance().setLoginStatus(true);
                                LocalUserBuffer.getInstance().setAutoLogin(true);
                                if (LocalUserBuffer.getInstance().getUserInfo().isIs_reg()){
                                    NJGameReportSDKControl.gameReportRegister("third");
                                }
                                updatePushAccount(1, data);
                                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN, 200, "登录成功");
                                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                                njNetCallBack.success(200, "登录成功");
                                checkedAuthPhone();
                            } else {
                                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN, 400, "接口请求成功 数据为空 ");
                            }
                        } catch (JSONException e) {
                            NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN, NJHttpUtil.CODE_PARSE_ERROR, "接口请求成功 数据异常 JSONException " + e);
                            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                            njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "数据解析异常");
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN, code, message);
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                        njNetCallBack.fail(code, message);
                    }
                }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 自动登录
     *
     * @param njNetCallBack
     */
    public static void checkLogin(final NJNetCallBackToUI njNetCallBack) {
        // The parameter map is empty, so no caller data is sent with this request. On success it
        // runs the same steps as accountLogin, including no registration report, but records its
        // stats under the AUTOLOGIN action.
        Map params = new HashMap<>();
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_CHECKLOGIN, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                        setUserSPCache(data);
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        updatePushAccount(1, data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN, 200, "登录成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200, "登录成功");
                        checkedAuthPhone();
                    } else {
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN, 400, "接口请求成功 数据为空 ");
                    }
                } catch (JSONException e) {
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN, NJHttpUtil.CODE_PARSE_ERROR, "接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                    njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "数据解析异常");
                }
            }

            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN, code, message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL, "login fail!");
                njNetCallBack.fail(code, message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));

    }

    /**
     * 获取手机短信验证码
     *
     * @param phone
     * @param type
     * @param njNetCallBack
     */
    public static void getPhoneAuthcode(String phone, int type, final NJNetCallBackToUI njNetCallBack) {
        // type goes into smstype as an Integer. The same smstype key is also sent by bindPhone,
        // confirmPhone, replacePhone and modifyPassword.
        Map params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smstype", type);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_GET_PHONE_AUTHCODE, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  // The raw body goes straight to the UI with code
                                                  // 200. Here the callback runs before the stat, the
                                                  // reverse of the login flows, and no user state is
                                                  // changed.
                                                  njNetCallBack.success(200, data);
                                                  NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_SENDAUTHCODE, 200, "获取验证码成功");
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                                  NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_SENDAUTHCODE, code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }


    /**
     * 绑定手机号
     *
     * @param phone
     * @param type
     * @param code
     * @param njNetCallBack
     */
    public static void bindPhone(String phone, int type, String code, final NJNetCallBackToUI njNetCallBack) {
        // Binding sends phone, smstype and SMS code unencrypted. A successful body is treated as
        // an updated user model and replaces the cached one.
        Map params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smstype", type);
        params.put("code", code);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_BIND_PHONE, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  try {
                                                      // Only a non-empty body that is not "null" refreshes
                                                      // the cache and fires success. An empty or "null"
                                                      // body fires neither success nor fail.
                                                      if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                                          setUserSPCache(data);
                                                          njNetCallBack.success(200, data);
                                                      }
                                                  } catch (JSONException e) {
                                                      // The failure message here is an empty string, so
                                                      // the UI gets only the CODE_PARSE_ERROR code to act
                                                      // on.
                                                      njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "");
                                                      LogUtil.e("", e);
                                                  }
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }


    /**
     * 确认当前手机号
     *
     * @param phone
     * @param code
     * @param type
     * @param njNetCallBack
     */
    public static void confirmPhone(String phone, String code, int type, final NJNetCallBackToUI njNetCallBack) {
        // confirmPhone neither touches the cache nor records stats. Both outcomes pass straight to
        // the callback, and the success body is handed on unchanged.
        Map params = new HashMap<>();
        params.put("code", code);
        params.put("mobile", phone);
        params.put("smstype", type);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_CONFIRM_PHONE, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  njNetCallBack.success(200, data);
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }

    /**
     * 更换手机号
     * @param phone
     * @param valid
     * @param type
     * @param code
     * @param njNetCallBack
     */
    public static void replacePhone(String phone, String valid, int type, String code, final NJNetCallBackToUI njNetCallBack) {
        // The valid argument is sent under the validstr key, the same key modifyPassword and
        // resetPassword use; phone and code go unencrypted.
        Map params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smstype", type);
        params.put("validstr", valid);
        params.put("code", code);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_REPLACE_PHONE, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  // Unlike bindPhone, success fires here even for an
                                                  // empty or "null" body; only the cache refresh is
                                                  // skipped in that case.
                                                  try {
                                                      if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                                          setUserSPCache(data);
                                                      }
                                                      njNetCallBack.success(200, data);
                                                  } catch (JSONException e) {
                                                      njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "");
                                                      LogUtil.e("", e);
                                                  }
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }

    /**
     * 修改密码
     *
     * @param valid
     * @param mobile
     * @param type
     * @param password
     * @param confirm_password
     * @param njNetCallBack
     */
    public static void modifyPassword(String valid, String mobile, int type, String password, String confirm_password, final NJNetCallBackToUI njNetCallBack) {
        // mobile, smstype and validstr are put into the map first. An encryption failure on either
        // password still returns before the post, so the partly filled map is never sent.
        Map params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smstype", type);
        params.put("validstr", valid);
        // Each password is encrypted and checked on its own. If the first fails, the second is
        // never encrypted and only one toast is shown.
        String pwdEncrypt = CommonUtils.aesEncrypt(password, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(pwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }
        String confirmpwdEncrypt = CommonUtils.aesEncrypt(confirm_password, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(confirmpwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }
        params.put("password", pwdEncrypt);
        params.put("confirmpassword", confirmpwdEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_MODIFY_PWD, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  try {
                                                      if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                                          setUserSPCache(data);
                                                      }
                                                      njNetCallBack.success(200, data);
                                                  } catch (JSONException e) {
                                                      // Unlike the bind and replace flows, this catch
                                                      // passes a non-empty message along with
                                                      // CODE_PARSE_ERROR.
                                                      njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "数据解析异常");
                                                  }
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }


    /**
     * 重置密码
     *
     * @param mobile
     * @param valid
     * @param password
     * @param confirm_password
     * @param njNetCallBack
     */
    public static void resetPassword(String mobile, String valid, String password, String confirm_password, final NJNetCallBackToUI njNetCallBack) {
        // Both passwords are encrypted before one combined check, and their equality is not
        // compared here; both values go to the server. On success the body is passed on without
        // refreshing the cached user.
        Map params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("validstr", valid);
        String pwdEncrypt = CommonUtils.aesEncrypt(password, CommonUtils.getParamsEncryptKey());
        String confirmpwdEncrypt = CommonUtils.aesEncrypt(confirm_password, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(pwdEncrypt) || TextUtils.isEmpty(confirmpwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }
        params.put("password", pwdEncrypt);
        params.put("confirmpassword", confirmpwdEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_RESETPWD, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  njNetCallBack.success(200, data);
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }

    /**
     * 实名认证
     *
     * @param real_name
     * @param id_card
     * @param njNetCallBack
     */
    public static void authenticationIDCard(String real_name, String id_card, final NJNetCallBackToUI njNetCallBack) {
        // Only the ID-card number is encrypted; the real name is sent as given. If encryption
        // yields an empty string, a long toast is shown and nothing is posted.
        Map params = new HashMap<>();
        params.put("name", real_name);
        String idCardEncrypt = CommonUtils.aesEncrypt(id_card, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(idCardEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }
        params.put("card", idCardEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_AUTHIDCARD, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  try {
                                                      // The body is cached before success fires, so code
                                                      // that reads LocalUserBuffer after the callback,
                                                      // such as checkedAuth and its fcm value, sees the
                                                      // updated model.
                                                      if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                                          setUserSPCache(data);
                                                      }
                                                      njNetCallBack.success(200, data);
                                                  } catch (JSONException e) {
                                                      njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "");
                                                      LogUtil.e("", e);
                                                  }
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }


    /**
     * 检查实名认证结果
     *
     * @param njNetCallBack
     */
    public static void checkAuthentication(final NJNetCallBackToUI njNetCallBack) {
        // The request has no parameters. When the response has a body, it replaces the cached user
        // model before the body goes to the callback; an empty body still fires success.
        Map params = new HashMap<>();
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_CHECKIDCARD, params, new NJHttpRequestCallback() {
                                              @Override
                                              public void onSuccess(String data) {
                                                  try {
                                                      if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                                                          setUserSPCache(data);
                                                      }
                                                      njNetCallBack.success(200, data);
                                                  } catch (JSONException e) {
                                                      njNetCallBack.fail(NJHttpUtil.CODE_PARSE_ERROR, "");
                                                      LogUtil.e("", e);
                                                  }
                                              }

                                              @Override
                                              public void onFail(int code, String message) {
                                                  njNetCallBack.fail(code, message);
                                              }
                                          }.callbackOnUI(AldaNoGameSDK.getInstance().getContext())
        );
    }

    /**
     * Every exception from parsing or saving is caught here and logged at info level, so callers
     * never get one from this method, and a bad body leaves the previous user in the buffer. An
     * empty string is skipped without touching the buffer, and callers filter the literal "null"
     * themselves.
     */
    private static void setUserSPCache(String userStr) throws JSONException {
        if (!TextUtils.isEmpty(userStr)) {
            try {
                Gson gson = new Gson();
                // Gson builds a new AldaNoUserModel from the body, and saveUserInfo replaces
                // whatever user LocalUserBuffer held before.
                AldaNoUserModel userinfo = gson.fromJson(userStr, AldaNoUserModel.class);
                LocalUserBuffer.getInstance().saveUserInfo(userinfo);
            } catch (Exception e) {
                LogUtil.i("NJLoginNetUtils  setUserSPCache  Exception : " + e.toString());
            }
        }
    }

    /**
     * All the work is posted to the host activity's UI thread because it builds and shows a
     * Dialog, and the method returns at once. Nothing at all happens when isShowDialog is false.
     * For a non-fast registration, content is empty and the dialog shows empty text.
     */
    public static void showDialog(final boolean isShowDialog, final boolean isfastReg, final String content) {
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowDialog) {
                    // A finishing activity cannot host the dialog. The dialog is skipped, and
                    // checkedAuthPhone runs at once instead of on its dismiss.
                    if (AldaNoGameSDK.getInstance().getContext().isFinishing()) {
                        LogUtil.i("快速注册配置打开 需要弹出快速注册结果显示界面  程序主activity 缺少 无法弹出");
                        checkedAuthPhone();
                        return;
                    }
                    // The layout and view ids are looked up by name through AldaNoResourceUtil
                    // against the application, while the dialog itself is bound to the host
                    // activity.
                    final Dialog mDialog = AldaNoDialogUtil.getCustomDialog(AldaNoGameSDK.getInstance().getContext(),
                            AldaNoResourceUtil.getLayout(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_prompt_view"));
                    // The decor view is kept so the snapshot below can capture the whole dialog
                    // window, not only the text view.
                    final View dialogView = mDialog.getWindow().getDecorView();
                    TextView tv_dialogcontent = mDialog.findViewById(
                            AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "tv_dialogcontent"));
                    tv_dialogcontent.setText(content);

                    mDialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_btn_confirm")).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dismiss() triggers the dismiss listener set below, so a confirm
                            // click leads to checkedAuthPhone.
                            mDialog.dismiss();
                        }
                    });
                    // In regist this listener is the path to checkedAuthPhone when the dialog
                    // shows. With isShowDialog false the caller (AldaNoRegistFragment) runs the
                    // bind-phone and fcm checks itself.
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            checkedAuthPhone();
                        }
                    });
                    // The dialog is shown before the snapshot. The snapshot is taken only for fast
                    // registration and is named from the cached uid, so a uid of 10086 gives
                    // "10086.png".
                    mDialog.show();
                    if (isfastReg) {
                        NJSdkImpCommonUtils.snapshoot(AldaNoGameSDK.getInstance().getContext(), dialogView, LocalUserBuffer.getInstance().getUserInfo().getUid() + ".png");
                    }
                }
            }
        });


    }


    public static void checkedAuthPhone() {
        // Nothing happens unless both the global settings and the cached user exist, so the later
        // checks can read them without null tests.
        SDKSetting globalSDKSetting = SDKConfigManger.getInstance().getGlobalSDKSetting();
        AldaNoUserModel userInfo = LocalUserBuffer.getInstance().getUserInfo();
        if (globalSDKSetting != null && userInfo != null) {
            LogUtil.i("NJLoginNetUtils  checkedAuthFcm : open_fcm=" + globalSDKSetting.getOpen_fcm() + " mobile=" + userInfo.getMobile() + " isBindPhone=" + globalSDKSetting.isBind_phone());
            // Worked cases: bind_phone true with an empty mobile opens the phone prompt and stops
            // there, without reaching checkedAuth in this call. bind_phone true with a mobile set,
            // or bind_phone false, goes on to the real-name check.
            if (SDKConfigManger.getInstance().getGlobalSDKSetting().isBind_phone() && TextUtils.isEmpty(userInfo.getMobile())) {
                Intent intent = new Intent();
                intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_PROMPT_PHONE);
                intent.putExtras(bundle);
                // The prompt is started from the SDK host activity as a new AldaNoMainActivity,
                // with the job code carried under the ACTION extra key.
                AldaNoGameSDK.getInstance().getContext().startActivity(intent);
            } else {
                checkedAuth(globalSDKSetting);
            }
        }
    }

    public static void checkedAuth(SDKSetting globalSDKSetting) {
        // Acts only when open_fcm is exactly 1; any other value returns without opening a screen
        // or calling the game. The cached user is read without a null check; checkedAuthPhone
        // verifies it first.
        if (globalSDKSetting == null) return;
        if (globalSDKSetting.getOpen_fcm() == 1) {
            int fcm = LocalUserBuffer.getInstance().getUserInfo().getFcm();
            LogUtil.i("NJLoginNetUtils  checkedAuthFcm : fcm=" + fcm);
            // An fcm of -1 opens the authentication screen. Any other value, for example 0 or 1,
            // sends CODE_FATIGUE with an empty message to the game instead.
            if (fcm == -1) {
                Intent intent = new Intent();
                intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_AUTHENTICATION);
                intent.putExtras(bundle);
                AldaNoGameSDK.getInstance().getContext().startActivity(intent);
            } else {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_FATIGUE, "");
            }
        }
    }

    public static void updatePushAccount(int accountType, String data) {
        // Runs only when the SDK params flag KEY_PUSH is true. The uid is read from the top level
        // of the raw body, so {"uid":"123"} yields "123", and a numeric uid is turned into text by
        // getString.
        if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH")) {
            try {
                TPNSHelper.getInstance().appendAccountPush(accountType, new JSONObject(data).getString("uid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean checkPassword(String password) {
        // Only emptiness is checked. A null or "" password shows a toast and returns false; a
        // password made only of spaces passes.
        boolean isValid = true;
        if (TextUtils.isEmpty(password)) {
            AldaNoToast.showToastShort("请输入密码");
            isValid = false;
        }
        return isValid;
    }

    public static boolean checkAccount(String account) {
        // isValid starts false and is set only in the last branch. A null or empty account gets
        // the "enter account" toast. Otherwise the trimmed length must be 4 to 20 inclusive:
        // "abcd" and a 20-character name pass, while "abc" or "  ab  " (trimmed to 2) fail with
        // the format toast. Only length is enforced; the characters are not examined.
        boolean isValid = false;
        if (TextUtils.isEmpty(account)) {
            AldaNoToast.showToastShort("请输入账号");
        } else if (account.trim().length() < 4 || account.trim().length() > 20) {
            AldaNoToast.showToastShort("账号为以字母开头的4-20位数字、字母组合或下划线");
        } else {
            isValid = true;
        }

        return isValid;
    }
}
