/*
 * Singleton user module that turns the game's requests into screens and callbacks. Most features
 * open AldaNoMainActivity with a Bundle whose ACTION key selects the screen. Results go back to
 * the game through AldaNoGameSDK.onResult or through the auth listeners. The listener given to
 * userAuth is kept until onAuthBind delivers a result once and clears it, or until an auth screen
 * reads it with getAuthBindListener. The WeChat and QQ API objects are created lazily from the SDK
 * params and reused.
 */
package com.aldano.sdk.p;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoConstant;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.NJSharePattern;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.NJPayNetUtils;
import com.aldano.sdk.p.view.control.NJShareUtils;
import com.aldano.sdk.utils.BaffleUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.AldaNoUserAdapter;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Arrays;
import java.util.List;

/**
 * 用户模块 (ComponentFactory.initComponent(1) 返回的 IUser 组件)
 */
public class DefaultSDKHandler extends AldaNoUserAdapter {

    /**
     * These are the only two authTypes that userAuth and queryUserAuthStatus act on. userAuth
     * answers any other value with 400 at once, and queryUserAuthStatus reports 400 for it.
     */
    public static final int AUTH_BIND_PHONE = 1048577; //绑定手机
    public static final int AUTH_ID_CARD = 1048578;    //实名认证

    //已实现的方法, isSupportMethod 按方法名查询
    private static final List<String> SUPPORT_METHODS = Arrays.asList("login", "logout", "exit",
            "getMainActivityVisible", "showAccountCenter", "showActive", "showNotice", "loadingWebView",
            "queryAntiAddiction", "userAuth", "queryUserAuthStatus", "shareForType");

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DefaultSDKHandler instance;

    /**
     * AldaNoMainActivity 是否显示中 (AldaNoMainActivity onCreate / finish 时设置)
     */
    public boolean mainActivityVisible = false;

    /**
     * Built on first use by getWxApi, which also registers the app id once at that point.
     */
    private IWXAPI wxApi;
    private Tencent mTencent;
    /**
     * Holds the listener from the latest userAuth call. A newer call replaces it, and
     * cleanAuthBindListener or onAuthBind drops it.
     */
    private AuthUser.IAuthBindListener authBindListener;

    private DefaultSDKHandler() {
    }

    public static DefaultSDKHandler getInstance() {
        if (instance == null) {
            instance = new DefaultSDKHandler();
        }
        return instance;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Exact, case-sensitive lookup: "Login" or "login " return false, and so does any method
        // not in the list.
        return SUPPORT_METHODS.contains(methodName);
    }

    @Override
    public boolean getMainActivityVisible() {
        return mainActivityVisible;
    }

    /**
     * 登录: 开服前挡板提示后不再登录, 否则打开登录界面
     */
    @Override
    public void login(boolean technicalSupport) {
        LogUtil.i("DefaultSDKHandler login");
        // When the baffle check returns true the method stops here, so no login screen is opened.
        if (BaffleUtils.getInstance().baffleLogin()) {
            return;
        }
        // An empty Bundle is passed, so no ACTION job code is set for this launch.
        startMainActivity(new Bundle());
    }

    /**
     * 注销: 下次登录不再自动登录
     */
    @Override
    public void logout() {
        LogUtil.i("DefaultSDKHandler logout");
        // Both flags are cleared before the game is notified, so the next login shows the login UI
        // and does not sign in automatically.
        LocalUserBuffer.getInstance().setLoginStatus(false);
        LocalUserBuffer.getInstance().setAutoLogin(false);
        AldaNoGameSDK.getInstance().clearUserExtraData();
        //在线计时由 ProxyCallbackHandler 收到 1000116 时停止
        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGINOUT, "logout success");
    }

    /**
     * 退出游戏: 确认后回调 -1
     */
    @Override
    public void exit() {
        // With no current activity, exit returns without a dialog and without any callback to the
        // game.
        final Activity activity = AldaNoGameSDK.getInstance().getContext();
        if (activity == null) {
            return;
        }
        // The dialog is built on the UI thread because exit may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AldaNoDialogUtil.showAlertDialog(activity, "退出游戏", "确定要退出游戏吗？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //在线计时由 ProxyCallbackHandler 收到 -1 时停止
                                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_EXIT, "exit");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null);
            }
        });
    }

    /**
     * 用户中心 (未登录时提示)
     */
    @Override
    public void showAccountCenter() {
        // The toast is the only feedback when no user is logged in. The game gets no callback.
        if (!LocalUserBuffer.getInstance().getLoginStatus()) {
            AldaNoToast.showToastShort("请先登录账号");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_USER_CENTER);
        startMainActivity(bundle);
    }

    @Override
    public void showActive() {
        NJUserConfigUtils.getInstance().gotoShowActive();
    }

    @Override
    public void showNotice() {
        NJUserConfigUtils.getInstance().gotoShowNotice();
    }

    @Override
    public void loadingWebView(String url) {
        // The page address goes under the "h5_url" key next to the H5 job code.
        Bundle bundle = new Bundle();
        bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_H5);
        bundle.putString("h5_url", url);
        startMainActivity(bundle);
    }

    /**
     * 防沉迷查询: 1000114 带用户信息(fcm), 失败 1000115
     */
    @Override
    public void queryAntiAddiction(boolean isnecessary) {
        // The result code tells the game whether the check succeeded. The message text from the
        // check is passed through unchanged.
        NJLoginNetUtils.checkAuthentication(new NJNetCallBackToUI() {
            @Override
            public void success(int code, String msg) {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_QUERY_ANTIADDICTION_SUCCESS, msg);
            }

            @Override
            public void fail(int errorcode, String errormessage) {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_QUERY_ANTIADDICTION_FAIL, errormessage);
            }
        });
    }

    /**
     * 用户身份验证: 绑定手机(21) 或 实名认证(3), 结果由对应界面回调 authBindListener
     */
    @Override
    public void userAuth(int authTypes, AuthUser.IAuthBindListener authBindListener) {
        // The listener is stored before any check, so that the rejection path through onAuthBind
        // can still answer it.
        this.authBindListener = authBindListener;
        AldaNoUserModel userInfo = LocalUserBuffer.getInstance().getUserInfo();
        // Not logged in, or a type other than the two constants, gives 400 immediately. The
        // listener is then cleared.
        if (!LocalUserBuffer.getInstance().getLoginStatus() || (authTypes != AUTH_BIND_PHONE && authTypes != AUTH_ID_CARD)) {
            onAuthBind(400);
            return;
        }
        Bundle bundle = new Bundle();
        if (authTypes == AUTH_BIND_PHONE) {
            // A non-empty mobile means the phone is already bound, so 200 is returned without
            // opening a screen.
            if (!TextUtils.isEmpty(userInfo.getMobile())) {
                onAuthBind(200);
                return;
            }
            bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_BOUND_PHONE);
        } else {
            // Only fcm equal to -1 counts as not verified. Any other value returns 200 at once.
            if (userInfo.getFcm() != -1) {
                onAuthBind(200);
                return;
            }
            bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_AUTHENTICATION);
            // Marks the verification screen as opened on the game's request.
            bundle.putBoolean("isFromGame", true);
        }
        // For the cases that open a screen, the listener stays stored, because no result exists
        // yet.
        startMainActivity(bundle);
    }

    /**
     * Calls the listener at most once per userAuth, then clears it. If no listener is stored,
     * nothing happens.
     */
    private void onAuthBind(int code) {
        if (authBindListener != null) {
            authBindListener.onBind(code);
            cleanAuthBindListener();
        }
    }

    /**
     * 查询认证状态: 200 已完成, 400 未完成
     */
    @Override
    public void queryUserAuthStatus(int authTypes, AuthUser.IAuthQueryListener authQueryListener) {
        // Without a listener there is no one to answer, so no state is read.
        if (authQueryListener == null) {
            return;
        }
        AldaNoUserModel userInfo = LocalUserBuffer.getInstance().getUserInfo();
        // Starts false, so a logged-out user or an unknown type reports 400.
        boolean done = false;
        if (LocalUserBuffer.getInstance().getLoginStatus()) {
            if (authTypes == AUTH_BIND_PHONE) {
                done = !TextUtils.isEmpty(userInfo.getMobile());
            } else if (authTypes == AUTH_ID_CARD) {
                done = userInfo.getFcm() != -1;
            }
        }
        authQueryListener.onQuery(done ? 200 : 400);
    }

    @Override
    public void shareForType(NJShareInfo shareInfo) {
        // A null request is ignored. So is any pattern outside the four WeChat and QQ values.
        if (shareInfo == null) {
            return;
        }
        if (shareInfo.getSharePattern() == NJSharePattern.WEIXIN || shareInfo.getSharePattern() == NJSharePattern.WEIXIN_CIRCLE) {
            NJShareUtils.shareWeinXin(shareInfo);
        } else if (shareInfo.getSharePattern() == NJSharePattern.QQ || shareInfo.getSharePattern() == NJSharePattern.QQZONE) {
            NJShareUtils.shareQQ(shareInfo);
        }
    }

    /**
     * 支付: 调试模式直接下调试单, 否则打开支付界面
     */
    public void gotoPay(PayParams payParams) {
        // When KEY_IS_DEBUG is true, only the order number is sent as a debug order, and no
        // payment UI opens.
        if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean(AldaNoConstant.KEY_IS_DEBUG)) {
            NJPayNetUtils.payDebugOrder(payParams.getOrder_no());
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_PAY_INFO);
            // The whole order travels as a Serializable under the "PayParams" key.
            bundle.putSerializable("PayParams", payParams);
            startMainActivity(bundle);
        }
    }

    public IWXAPI getWxApi() {
        // Created once from the "NJ_WXAPPID" SDK param, and registered with WeChat only on that
        // first creation.
        if (wxApi == null) {
            String appId = AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_WXAPPID");
            wxApi = WXAPIFactory.createWXAPI(AldaNoGameSDK.getInstance().getApplication(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    public boolean isWXAppInstalled() {
        // Calling this also creates and registers the WeChat API if that has not happened yet.
        return getWxApi().isWXAppInstalled();
    }

    public Tencent getQQTencent() {
        if (mTencent == null) {
            // Created once from the "NJ_QQAPPID" SDK param and the application context, then
            // reused.
            mTencent = Tencent.createInstance(AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_QQAPPID"),
                    AldaNoGameSDK.getInstance().getApplication());
        }
        return mTencent;
    }

    public AuthUser.IAuthBindListener getAuthBindListener() {
        return authBindListener;
    }

    public void cleanAuthBindListener() {
        authBindListener = null;
    }

    private void startMainActivity(Bundle bundle) {
        // The screen is started from the game's current activity, with the given Bundle as intent
        // extras.
        Activity activity = AldaNoGameSDK.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClass(activity, AldaNoMainActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
