/*
 * Acts as the single entry point a game calls into: it gates startup on privacy consent, loads
 * channel parameters, and forwards login, payment, account-center, web-page, survey and real-name
 * calls to AldaNoUser, AldaNoPay, NJUserConfigUtils and other helpers. Startup runs in a fixed
 * order: init checks consent, initAllConfigs fills the static sdkParams, initSDKSelf stores the
 * activity and config, and checkReadPhoneState leads to checkSelfPermissionTodo, which sets up
 * device info and SDK settings. Results come back through onResult to the main callback and then
 * to registered IAldaNoSDKListener instances. Host activity lifecycle events are fanned out to
 * IActivityCallback listeners kept in a per-interface map.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.sdk.activity.AldaNoActivity;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.IBaseListener;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.common.ProxyCallbackHandler;
import com.aldano.sdk.dialog.AldaNoWebDialog;
import com.aldano.sdk.dialog.PrivacyStatementDialog;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.model.AccountCenterConfigData;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.AldaNoPay;
import com.aldano.sdk.model.AldaNoUser;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.utils.ComponentFactory;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.SDKSettingMgr;
import com.aldano.sdk.widget.TimeMonitor;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lazily created singleton reached through getInstance; every public call goes through that one
 * object, so the activity, config and listener lists stored here are shared by the whole SDK.
 */
public class AldaNoGameSDK {
    public final static int TYPE_USER = 1; // 相关用户操作
    public final static int TYPE_PAY = 2; // 支付相关

    /**
     * Static, so it is shared across the process; it stays null until initAllConfigs runs, and the
     * channel getters below return an empty string while it is null.
     */
    private static AldaNoSDKParams sdkParams;
    private JSONObject dataObject = null;
    public static AldaNoGameSDK instance;
    private AldaNoGameConfig mGameConfig;
    private Activity mActivity;
    private Application mApplication;
    private UserExtraData mUserExtraData; // 游戏角色数据同步
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private IAldaNoSDKCallBack xySDKCallBack;
    /**
     * Keyed by listener interface class, with one list per key; getOrCreateListeners adds a
     * missing list on first access, so lookups never see a null list.
     */
    private Map<Class<? extends IBaseListener>, Collection<? extends IBaseListener>> listeners = new HashMap<Class<? extends IBaseListener>, Collection<? extends IBaseListener>>();

    private AldaNoGameSDK() {
    }

    public static AldaNoGameSDK getInstance() {
        if (instance == null) {
            instance = new AldaNoGameSDK();
            LogUtil.e("AldaNoGameSDK.....init");
        }
        return instance;
    }

    /**
     * Returns a read-only view over the live list rather than a snapshot, so dispatch loops see
     * the same listeners in the same order they were added.
     */
    private <T extends IBaseListener> Collection<T> getListeners(Class<T> listenerClass) {
        return Collections.unmodifiableCollection(getOrCreateListeners(listenerClass));
    }

    /**
     * 设置Application
     *
     * @param app
     */
    public void setApplication(Application app) {
        this.mApplication = app;
    }

    /**
     * Prepares ComponentFactory before asking it for the channel config, because
     * getSDKChannelConfigData reads through the factory; the parameters loaded here back every
     * getter such as getChannelId.
     */
    public void initAllConfigs(Context context) {
        LogUtil.e("AldaNoGameSDK initAllConfigs 初始化游戏模块");
        ComponentFactory.getInstance().init(context);
        sdkParams = ComponentFactory.getInstance().getSDKChannelConfigData(context);
        LogUtil.e("AldaNoGameSDK initAllConfigs 初始化游戏模块 params " + sdkParams.getMapParams());
    }

    /**
     * 初始化SDK
     */
    public void init(Activity activity, final AldaNoGameConfig commonConfig, IAldaNoSDKCallBack xySDKCallBack) {
        LogUtil.i("init...");
        // 非空判断
        if (xySDKCallBack == null) {
            // The callback is required up front because onResult later re-attaches it to
            // ProxyCallbackHandler for every result.
            throw new NullPointerException("The IAldaNoSDKCallBack can not be null!");
        }
        this.xySDKCallBack = xySDKCallBack;
        ProxyCallbackHandler.getInstance().setTargetCallBack(xySDKCallBack);

        // When commonConfig is null nothing past this point runs, so the SDK stays uninitialized
        // and getContext keeps returning null.
        if(commonConfig != null){
            // Three ways lead to startup: the game says it already handled privacy consent,
            // consent was saved by an earlier run, or the user accepts the dialog now. In each one
            // initAllConfigs must come before initSDKSelf, since initSDKSelf calls addParams on
            // sdkParams and would hit a null otherwise.
            if(commonConfig.isCpSurePrivate()){
                getInstance().initAllConfigs(getApplication());
                initSDKSelf(activity, commonConfig);
            }else{
                if (LocalUserBuffer.getInstance().getSurePrivate()) {
                    getInstance().initAllConfigs(getApplication());
                    initSDKSelf(activity, commonConfig);
                } else {
                    new PrivacyStatementDialog().show(activity, new PrivacyStatementDialog.IButtonClick() {
                        @Override
                        public void onPositive(Dialog dialog) {
                            // Consent is saved before initializing, so on the next launch the
                            // branch above skips the dialog.
                            LocalUserBuffer.getInstance().setSurePrivate(true);
                            getInstance().initAllConfigs(getApplication());
                            initSDKSelf(activity, commonConfig);
                        }

                        @Override
                        public void onNegative(Dialog dialog) {
                            // Declining the privacy statement ends the whole process, so the game
                            // gets no callback for this choice.
                            System.exit(0);
                        }
                    });
                }
            }
        }
    }

    /**
     * 登录
     */
    public void login(boolean technicalSupport) {
        LogUtil.i("login");
        // Reports app activity before every login attempt, not just the first one.
        NJStatNetUtils.appActive();
        AldaNoUser.getInstance().login(technicalSupport);
    }

    /**
     * 注销
     */
    public void logout() {
        LogUtil.i("logout");
        AldaNoUser.getInstance().logout();
    }

    /**
     * 支付
     *
     * @param payInfo 支付订单数据
     */
    public void pay(PayParams payInfo) {
        // A null payInfo throws here, before any anti-addiction check runs.
        payInfo.getAndr();
        LogUtil.i("支付数据 = " + payInfo.toString());
        // 支付时防沉迷 第一步判断
        if (FatigueSystemControl.getInstance().fatiguePay(payInfo)) {
            AldaNoPay.getInstance().pay(payInfo);
        }
    }

    /**
     * 退出
     */
    public void exit() {
        LogUtil.i("exit");
        AldaNoUser.getInstance().exit();
    }

    /**
     * 是否有账户中心
     */
    public boolean hasAccountCenter() {
        LogUtil.i("hasAccountCenter");
        return AldaNoUser.getInstance().hasAccountCenter();
    }

    /**
     * cp添加显示用户中心
     */
    public void showAccountCenter() {
        LogUtil.i("showAccountCenter");
        // Without an account center the call is silently ignored, which matches what
        // hasAccountCenter reports to the game.
        if (AldaNoUser.getInstance().hasAccountCenter())
            AldaNoUser.getInstance().showAccountCenter();
    }

    /**
     * 隐藏悬浮菜单
     */
    public void hideFloatMenu() {
        AldaNoUser.getInstance().hideFloatMenu();
    }

    /**
     * 显示悬浮菜单
     */
    public void showFloatMenu() {
        // Switches to the UI thread of the stored activity, so it must run after initSDKSelf has
        // set mActivity; before that getContext returns null.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AldaNoUser.getInstance().showFloatMenu();
            }
        });
    }

    /**
     * 显示悬浮菜单 像素x ,y
     */
    public void showFloatMenu(final int posX, final int posY) {
        // Same UI-thread rule as the no-argument form; posX and posY are passed through unchanged
        // as pixel coordinates.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AldaNoUser.getInstance().showFloatMenu(posX, posY);
            }
        });
    }

    /**
     * 报错api日志信号
     *
     * @param info
     */
    public void reportApiInfoApi(NJApiInfo info) {
        if (info != null)
            LogUtil.i("用户数据上报：" + info.toString());
        // A report is sent only when apiAct is non-empty; a null info is neither logged nor sent.
        if (info != null && !TextUtils.isEmpty(info.getApiAct())) {
            NJStatNetUtils.statGameApi(info.getApiAct(), info.getApiStatus(), info.getApiResult(), null);
        }
    }

    /**
     * 更新游戏角色信息
     *
     * @param data
     */
    public void reportGameRoleInfoApi(UserExtraData data) {
        // Stored before the null check, so passing null also clears the saved role data, just as
        // clearUserExtraData does.
        mUserExtraData = data;
        if (data != null) {
            LogUtil.i("用户数据上报：" + mUserExtraData.toString());
            // Statistics are sent only when a dataType is present. A dataType of exactly "1" also
            // starts the online-time ping task, while "2" or an empty value does not.
            if (mUserExtraData != null && !TextUtils.isEmpty(mUserExtraData.getDataType())) {
                NJStatNetUtils.statGameData(NJStatConstant.ACT_GAMEDATA_UPDATE, mUserExtraData);
                if (TextUtils.equals(mUserExtraData.getDataType(), "1")) {
                    // 游戏在线计时开始
                    TimeMonitor.getInstance().startPingOnlineTimeTask();
                }
            }
            // Sent to AldaNoUser for any non-null data, even when dataType was empty and no
            // statistics went out.
            AldaNoUser.getInstance().submitExtraData(null, data);
        }
    }

    /**
     * Returns whatever reportGameRoleInfoApi last stored, or null after clearUserExtraData or
     * before any report.
     */
    public UserExtraData getUserExtraData() {
        return mUserExtraData;
    }

    public void clearUserExtraData() {
        mUserExtraData = null;
    }

    /**
     * 防沉迷查询
     */
    public void queryAntiAddiction() {
        AldaNoUser.getInstance().queryAntiAddiction(false);
    }

    /**
     * 打开webview页面加载H5页面内容 半屏
     *
     * @param h5_url
     */
    public void loadingWebView(String h5_url) {
        LogUtil.i("打开webview页面加载H5页面内容 半屏 h5_url：" + h5_url);
        AldaNoUser.getInstance().loadingWebView(h5_url);
    }

    /**
     * 打开WebView加载H5页面内容 全屏
     *
     * @param h5_url
     */
    public void loadingFullWebView(String h5_url) {
        LogUtil.i("打开WebView加载H5页面内容 全屏  h5_url：" + h5_url);
        // Opens the page over the stored activity with an empty third argument, unlike
        // loadingWebView, which hands the URL to AldaNoUser.
        AldaNoWebDialog.getInstance().show(getContext(), h5_url, "");
    }

    /**
     * 显示ai客服常见问题页面
     */
    public void AIHelpShowAllFAQSections() {
        if (AldaNoUser.getInstance().hasAccountCenter()) {
            AldaNoUser.getInstance().aIHelpShowAllFAQSections();
        }
    }

    /**
     * 二维码扫码登录，未登录时提示先登录
     *
     * @param activity
     */
    public void QrCodeLogin(Activity activity) {
        if (LocalUserBuffer.getInstance().getLoginStatus()) {
        } else {
            // Shown only when no login is recorded in LocalUserBuffer.
            Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "请先登录账号", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 是否显示问卷
     *
     * @return
     */
    public boolean checkShowQuestion() {
        AccountCenterConfigData configData = NJUserConfigUtils.getInstance().getAccountCenterConfigData();
        // A missing account-center config counts as switched off, so the game never shows a survey
        // before that config exists.
        if (configData == null) {
            return false;
        }
        return configData.isQuestion_switch();
    }

    /**
     * 跳转问卷页面
     *
     * @param data
     */
    public void showQuestion(UserExtraData data) {
        NJUserConfigUtils.getInstance().gotoQuestion(data);
    }

    /**
     * 跳转活动页面
     */
    public void ShowActive() {
        LogUtil.e("ShowActive");
        NJUserConfigUtils.getInstance().gotoShowActive();
    }

    /**
     * 跳转游戏公告页面
     */
    public void ShowNotice() {
        LogUtil.e("ShowNotice");
        NJUserConfigUtils.getInstance().gotoShowNotice();
    }

    /**
     * 实名认证
     *
     * @param auth     认证类型
     * @param listener 回调
     */
    public void userAuth(int auth, AuthUser.IAuthBindListener listener) {
        // If the channel has no real-name support the listener is never called, so callers must
        // not wait on it.
        if (AldaNoUser.getInstance().hasUserAuth()) {
            AldaNoUser.getInstance().userAuth(auth, listener);
        }
    }

    /**
     * 查询用户实名认证信息
     *
     * @param listener 回调
     */
    public void queryAuthPhone(AuthUser.IAuthQueryListener listener) {
        // Queries the phone-binding kind of auth; when status queries are unsupported the listener
        // gets no call at all.
        if (AldaNoUser.getInstance().hasQueryUserAuthStatus())
            AldaNoUser.getInstance().queryUserAuthStatus(DefaultSDKHandler.AUTH_BIND_PHONE, listener);
    }

    /**
     * 查询用户实名认证信息
     *
     * @param listener 回调
     */
    public void queryAuthID(AuthUser.IAuthQueryListener listener) {
        // Same gating as queryAuthPhone, but asks for the ID-card kind of auth.
        if (AldaNoUser.getInstance().hasQueryUserAuthStatus())
            AldaNoUser.getInstance().queryUserAuthStatus(DefaultSDKHandler.AUTH_ID_CARD, listener);
    }

    /**
     * 查看用户协议
     */
    public void showUserAgreement() {
        LogUtil.i("打开打开用户协议页面");
        Intent intent = new Intent();
        intent.setClass(getInstance().getContext(), AldaNoActivity.class);
        Bundle bundle = new Bundle();
        // AldaNoActivity reads PAGE_ACTION to choose which page to show; this value selects the
        // privacy-policy page.
        bundle.putInt(AldaNoActivity.PAGE_ACTION, AldaNoActivity.CODE_USER_PRIVACYPOLICY);
        intent.putExtras(bundle);
        // Started from the stored activity, so this requires initialization to have finished.
        getInstance().getContext().startActivity(intent);
    }

    /**
     * 按类型分享
     */
    public void shareForType(NJShareInfo shareInfo) {
        AldaNoUser.getInstance().shareForType(shareInfo);
    }

    /**
     * Posts the login confirmation for a scanned code, identified by unique; a toast appears only
     * when the reply is non-empty and not the literal text "null", and failures show nothing.
     */
    private void confirmLogin(String url, String unique) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "ConfirmLogin");
        map.put("unique", unique);
        NJHttpUtil.getInstance().httpPost(url, map, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result) || TextUtils.equals(result, "null")) {
                    return;
                }

                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * Same request shape as confirmLogin with the CancelLogin action, and the same rule for when
     * the toast appears.
     */
    private void cancelLogin(String url, String unique) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "CancelLogin");
        map.put("unique", unique);
        NJHttpUtil.getInstance().httpPost(url, map, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result) || TextUtils.equals(result, "null")) {
                    return;
                }

                Toast.makeText(getContext(), "取消登录", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * SDK的返回结果
     *
     * @param code
     * @param data
     */
    public void onResult(int code, String data) {
        // The main callback is re-attached and handled first. Listeners registered for
        // IAldaNoSDKListener get the same result afterwards, in the order they were added.
        LogUtil.i("AldaNoSDK Action Result:" + "code:" + code + ";msg:" + data);
        ProxyCallbackHandler.getInstance().setTargetCallBack(xySDKCallBack).handleMessage(code, data);
        for (IAldaNoSDKListener sdkListener : getListeners(IAldaNoSDKListener.class)) {
            sdkListener.onResult(code, data);
        }
    }

    /**
     * Each lifecycle method below relies on the host activity forwarding its own callback here,
     * and passes it to every IActivityCallback in the order the listeners were registered.
     */
    public void onStart() {
        LogUtil.i("onStart");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            LogUtil.i("onStart  activityCallback = " + activityCallback.toString());
            activityCallback.onStart();
        }
    }

    public void onCreate() {
        LogUtil.i("onCreate");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            LogUtil.i("onCreate  activityCallback = " + activityCallback.toString());
            activityCallback.onCreate();
        }
    }

    /**
     * Unlike onStart and onCreate, the remaining lifecycle dispatchers do not log each listener.
     */
    public void onRestart() {
        LogUtil.i("onRestart");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        LogUtil.i("onResume");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        LogUtil.i("onPause");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        LogUtil.i("onStop");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        LogUtil.i("onDestroy");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onDestroy();
        }
    }

    /**
     * Request and result codes are passed on untouched, so each listener must filter for the codes
     * it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分发onNewIntent
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        LogUtil.i("onNewIntent");
        // Every registered callback receives the same Intent object.
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onNewIntent(intent);
        }
    }

    /**
     * 分发onRequestPermissionsResult
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        // Arrays are handed over as-is, so a listener that changes them affects the listeners
        // after it.
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lists allow duplicates: adding the same listener twice makes it receive each event twice,
     * and one removeListener call then takes out only the first copy.
     */
    public <T extends IBaseListener> void addListener(Class<T> listenerClass, T listener) {
        getOrCreateListeners(listenerClass).add(listener);
    }

    public <T extends IBaseListener> void removeListener(Class<T> listenerClass, T listener) {
        getOrCreateListeners(listenerClass).remove(listener);
    }

    public void addSDKListener(IAldaNoSDKListener listener) {
        addListener(IAldaNoSDKListener.class, listener);
    }

    /**
     * Synchronized so that two threads asking for a new key do not each create a separate list and
     * lose the other one's listeners.
     */
    public synchronized <T extends IBaseListener> Collection<T> getOrCreateListeners(Class<T> listenerClass) {
        Collection<T> listenerSet = (Collection<T>) listeners.get(listenerClass);
        if (listenerSet == null) {
            listenerSet = new ArrayList<T>();
            listeners.put(listenerClass, listenerSet);
        }
        return listenerSet;
    }

    /**
     * Handler.post queues the runnable on the main looper, so it runs later even when the caller
     * is already on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Returns the activity stored by initSDKSelf, or null before init has completed or when init
     * was given a null config.
     */
    public Activity getContext() {
        return mActivity;
    }

    /**
     * 内部方法
     *
     * @param activity
     * @param gameConfig
     */
    private void initSDKSelf(Activity activity, AldaNoGameConfig gameConfig) {
        // A null config leaves mActivity and mGameConfig unset, so UI calls that need getContext
        // cannot work afterwards.
        if (gameConfig == null) {
            LogUtil.e("AldaNoGameConfig is null....");
            return;
        }
        this.mActivity = activity;
        this.mGameConfig = gameConfig;
        // Merges the game config into the channel parameters, which is why sdkParams has to be
        // loaded before this call.
        sdkParams.addParams(gameConfig);
        checkReadPhoneState();
    }

    public Application getApplication() {
        return mApplication;
    }

    public AldaNoSDKParams getSdkParams() {
        // Loads the parameters on demand from the stored Application, so setApplication must have
        // been called first for this fallback to have a context.
        if (sdkParams == null) {
            getInstance().initAllConfigs(getApplication());
        }
        return sdkParams;
    }

    public String getChannelId() {
        if (sdkParams == null) {
            return "";
        }
        // Each channel getter reads one fixed key from sdkParams; a key that is not present comes
        // back in whatever form getString returns for it.
        return sdkParams.getString("nj_channel_id");
    }

    public String getSubChannel() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_subchannel");
    }

    public String getPubkey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_pubkey");
    }

    public String getSecKey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_secKey");
    }

    public String getQQService() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("qqservice");
    }

    public String getMiAppid() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_xiaomi_appid");
    }

    public String getMiAppkey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_xiaomi_appkey");
    }

    public String getOPPOAppid() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_oppo_appid");
    }

    public String getOPPOAppkey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_oppo_appkey");
    }

    public String getMeizuAppid() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_meizu_appid");
    }

    public String getMeizuAppkey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_meizu_appkey");
    }

    public boolean getMainActivityVisible() {
        return AldaNoUser.getInstance().getMainActivityVisible();
    }

    /**
     * Created once and reused, so calling init again shows the same dialog object instead of
     * building a new one.
     */
    Dialog nj_permission_dialog;

    /**
     * Android 9及以下申请读取手机状态权限，之后继续初始化
     */
    private void checkReadPhoneState() {
        // Only Android 9 and older go through the phone-state prompt; newer versions continue
        // straight to checkSelfPermissionTodo.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // The saved flag is set by checkSelfPermissionTodo, so on API 28, for example, the
            // first launch shows the prompt and later launches skip it.
            if (LocalUserBuffer.getInstance().getPermissionAction()) {
                checkSelfPermissionTodo();
                return;
            }
            if (nj_permission_dialog == null) {
                nj_permission_dialog = AldaNoDialogUtil.getPermissionDialog(mActivity, AldaNoResourceUtil.getLayout(mActivity, "nj_permission_dialog"));
            }
            // The inflated layout must contain a view with id dialog_text, because its text is set
            // here without a null check.
            TextView tv = nj_permission_dialog.findViewById(R.id.dialog_text);
            tv.setText(R.string.permission_desc);
            nj_permission_dialog.show();
            // Granting and denying follow the same path: the dialog is closed and startup
            // continues, so the SDK works without this permission.
            SoulPermission.getInstance().checkAndRequestPermission("android.permission.READ_PHONE_STATE",
                    new CheckRequestPermissionListener() {
                        @Override
                        public void onPermissionOk(Permission permission) {
                            LogUtil.e("onPermissionOk ok");
                            if (nj_permission_dialog != null)
                                nj_permission_dialog.dismiss();
                            checkSelfPermissionTodo();
                        }

                        @Override
                        public void onPermissionDenied(Permission permission) {
                            LogUtil.e("onPermissionOk no");
                            if (nj_permission_dialog != null)
                                nj_permission_dialog.dismiss();
                            checkSelfPermissionTodo();
                        }
                    });
        } else {
            checkSelfPermissionTodo();
            LogUtil.e(" ok  " + Build.VERSION.SDK_INT);
        }
    }

    /**
     * 权限处理完成后初始化设备信息和SDK设置
     */
    public void checkSelfPermissionTodo() {
        // Setting the flag first means later calls to checkReadPhoneState skip the prompt, even if
        // the steps after it fail.
        LocalUserBuffer.getInstance().setPermissionAction(true);
        AldaNoDeviceInfoHelper.getInstance().initDeviceInfo();
        NJStatNetUtils.statAPIStartApp();
        // Last step of startup; it needs the activity that initSDKSelf stored.
        SDKSettingMgr.getInstance().initSDKSetting(mActivity);
    }

    public void requestNotification() {
        final Context context = getInstance().getContext();
        // Without an initialized activity there is nothing to show a dialog on, so the method
        // returns silently.
        if (context == null) {
            LogUtil.i("AldaNoSDK Action ");
            return;
        }
        // Asks only when notifications are currently disabled; when they are on, no dialog
        // appears.
        boolean isNotification = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isNotification) {
            AlertDialog dialog = AldaNoDialogUtil.showAlertDialog(context,
                    "通知权限未开启", "开启推送可接收游戏中的重要信息，前往开启推送",
                    "前往设置", "取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Tries the app's notification-settings screen first; if starting it
                            // throws, the catch block opens the general app-details screen for
                            // this package instead.
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                                intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                                intent.putExtra("app_package", context.getPackageName());
                                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                context.startActivity(intent);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog and does not record the refusal, so the
                        // next call asks again.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
            // AldaNoDialogUtil may return null, in which case nothing is shown.
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
