package com.aldano.sdk.p;

import android.content.Context;
import android.util.Log;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflective bridge to the push SDK classes, so this SDK builds and runs without them on the
 * classpath. Each wrapper below does nothing when its Method was not resolved.
 */
public class TPNSHelper {

    private static TPNSHelper instance;

    static Method registerPush;
    static Method registerPushnew;
    static Method appendAccount;
    static Method setTag;
    static Method getToken;
    static Method setMiPushAppId;    //小米的appid
    static Method setMiPushAppKey;   //小米的appkey
    static Method setMzPushAppId;   //魅族的appid
    static Method setMzPushAppKey;  //魅族的appkey
    static Method setOPPOPushAppId;  // OPPO的appid
    static Method setOPPOPushAppKey;  // OPPO的appkey
    static Method enableOtherPush;     //开启其他厂商通道
    static Method enableDebug;     //打开日志

    static Class<?> XGPushManager;
    static Class<?> XGPushConfig;
    static Class<?> XGPushBaseReceiver;
    static Class<?> mCallback;
    static Class<?> accountInfo;

    public static Boolean getIstrue() {
        return istrue;
    }

    public static void setIstrue(Boolean istrue) {
        TPNSHelper.istrue = istrue;
    }

    /**
     * Becomes true only after init() has resolved every class and method. registerPush() requires
     * it together with the KEY_PUSH switch.
     */
    static Boolean istrue = false;

    public interface TPNSHandlerXGIOperateCallback {
        void onSuccess(Object data, int flag);
        void onFail(Object data, int errCode, String msg);
    }

    public static TPNSHelper getInstance() {
        if (instance == null)
            instance = new TPNSHelper();
        return instance;
    }

    /**
     * All lookups run inside one try. If any class or method is missing, the ones resolved before
     * it stay set, the rest stay null, and istrue stays false. Nothing is resolved when KEY_PUSH
     * is off.
     */
    public static void init() {
        try {
            if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH")) {
                XGPushManager = Class.forName("com.tencent.android.tpush.XGPushManager");
                // getDeclaredMethod finds only methods declared on that exact class, not inherited
                // ones, so name and parameter types must match exactly.
                registerPush = XGPushManager.getDeclaredMethod("registerPush", Context.class);
                mCallback = Class.forName("com.tencent.android.tpush.XGIOperateCallback");
                accountInfo = Class.forName("com.tencent.android.tpush.XGPushManager$AccountInfo");
                registerPushnew = XGPushManager.getDeclaredMethod("registerPush", Context.class, mCallback);
                appendAccount = XGPushManager.getDeclaredMethod("upsertAccounts", Context.class, List.class, mCallback);
                setTag = XGPushManager.getDeclaredMethod("setTag", Context.class, String.class);

                XGPushConfig = Class.forName("com.tencent.android.tpush.XGPushConfig");
                getToken = XGPushConfig.getDeclaredMethod("getToken", Context.class);

                XGPushBaseReceiver = Class.forName("com.tencent.android.tpush.XGPushBaseReceiver");
                setMiPushAppId = XGPushConfig.getDeclaredMethod("setMiPushAppId", Context.class, String.class);
                setMiPushAppKey = XGPushConfig.getDeclaredMethod("setMiPushAppKey", Context.class, String.class);
                setMzPushAppId = XGPushConfig.getDeclaredMethod("setMzPushAppId", Context.class, String.class);
                setMzPushAppKey = XGPushConfig.getDeclaredMethod("setMzPushAppKey", Context.class, String.class);
                setOPPOPushAppId = XGPushConfig.getDeclaredMethod("setOppoPushAppId", Context.class, String.class);
                setOPPOPushAppKey = XGPushConfig.getDeclaredMethod("setOppoPushAppKey", Context.class, String.class);


                enableOtherPush = XGPushConfig.getDeclaredMethod("enableOtherPush", Context.class, boolean.class);
                enableDebug = XGPushConfig.getDeclaredMethod("enableDebug", Context.class, boolean.class);
                LogUtil.i("TPNSHelper  初始化" );
                setIstrue(true);
            }
        } catch (Exception e) {
            LogUtil.e("init 初始化失败：" + e.toString());
        }
    }

    public void registerPush() {
        LogUtil.e(" TPNSHelper 的开启状态 " + AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH"));
        // The vendor app ids and keys are written into the push config before registering, so they
        // are present when registration runs. OPPO values are not set on this path.
        if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH") && getIstrue()) {
            LogUtil.i("TPNSHelper  注册TPNS");
            setMiAppID(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMiAppid());
            setMiAppKey(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMiAppkey());
            setMZAppID(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMeizuAppid());
            setMZAppKey(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMeizuAppkey());
            setEnableOtherPush(AldaNoGameSDK.getInstance().getApplication(), false);
            setEnableDebug(AldaNoGameSDK.getInstance().getApplication(), false);

            registerPushInvoke(AldaNoGameSDK.getInstance().getApplication(), new TPNSHandlerXGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    LogUtil.d("TPush onSuccess token:" + data);
                    // Assumes the success data is the token String; any other type throws
                    // ClassCastException inside this callback.
                    NJStatNetUtils.reportPushTokenOrAccount((String) data, null);

                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    LogUtil.d("TPush onFail 注册失败 var1: " + data + ", 错误码: " + errCode + ", 错误信息: " + msg);
                }
            });
        }
    }

    /**
     * The push SDK takes its own callback interface, so a dynamic proxy of XGIOperateCallback
     * forwards to the plain Java callback. Reflection errors are only logged, and the callback is
     * then never called.
     */
    private void registerPushInvoke(Context context, final TPNSHandlerXGIOperateCallback mTPNSHandlerXGIOperateCallback) {
        try {
            if (registerPushnew != null) {
                TPNSHandler mHandler = new TPNSHandler(mTPNSHandlerXGIOperateCallback);
                //生成XGIOperateCallback的代理实例
                Object mObj = Proxy.newProxyInstance(TPNSHelper.class.getClassLoader(), new Class[]{mCallback}, mHandler);
                // The target methods are static, so the Class object passed as receiver is ignored
                // by invoke.
                registerPushnew.invoke(XGPushManager, context, mObj);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void appendAccountPush(int accountType, String uid) {
        appendAccountInvoke(AldaNoGameSDK.getInstance().getApplication(), accountType, uid, new TPNSHandlerXGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.d("TPush appendAccountPush  onSuccess, data:" + data + ", flag:" + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.d("TPush appendAccountPush  onFail, data:" + data + ", code:" + errCode + ", msg:" + msg);
            }
        });

    }

    private void appendAccountInvoke(Context context, int accountType, String uid,
                                     final TPNSHandlerXGIOperateCallback mTPNSHandlerXGIOperateCallback) {
        try {
            if (appendAccount != null) {
                List<Object> accountInfoList = new ArrayList<>();
                // Builds a single-entry list holding one AccountInfo(accountType, uid), so only
                // that account is upserted per call.
                Object d = accountInfo.getConstructor(int.class, String.class).newInstance(accountType, uid);
                accountInfoList.add(d);
                TPNSHandler mHandler = new TPNSHandler(mTPNSHandlerXGIOperateCallback);
                Object mObj = Proxy.newProxyInstance(TPNSHelper.class.getClassLoader(), new Class[]{mCallback}, mHandler);
                appendAccount.invoke(XGPushManager, context, accountInfoList, mObj);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setTag(Context context, String tagName) {
        try {
            if (setTag != null) {
                setTag.invoke(XGPushManager, context, tagName);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setMiAppID (Context context, String miappid) {
        try {
            if (setMiPushAppId != null) {
                setMiPushAppId.invoke(XGPushManager, context, miappid);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setMiAppKey (Context context, String miappkey) {
        try {
            if (setMiPushAppKey != null) {
                setMiPushAppKey.invoke(XGPushManager, context, miappkey);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setMZAppID (Context context, String mzappid) {
        try {
            if (setMzPushAppId != null) {
                setMzPushAppId.invoke(XGPushManager, context, mzappid);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setMZAppKey (Context context, String mzappkey) {
        try {
            if (setMzPushAppKey != null) {
                setMzPushAppKey.invoke(XGPushManager, context, mzappkey);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }
    public void setOPPOAppID (Context context, String mzappid) {
        try {
            if (setOPPOPushAppId != null) {
                setOPPOPushAppId.invoke(XGPushManager, context, mzappid);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setOPPOAppKey (Context context, String mzappkey) {
        try {
            if (setOPPOPushAppKey != null) {
                setOPPOPushAppKey.invoke(XGPushManager, context, mzappkey);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    /**
     * The Boolean is unboxed by reflection to the primitive parameter; a null value throws and is
     * only logged.
     */
    public void setEnableOtherPush (Context context, Boolean  EnableOtherPush) {
        try {
            if (enableOtherPush != null) {
                enableOtherPush.invoke(XGPushManager, context, EnableOtherPush);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setEnableDebug (Context context, Boolean   EnableDebug) {
        try {
            if (enableDebug != null) {
                enableDebug.invoke(XGPushManager, context, EnableDebug);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    /**
     * Returns null when init() did not resolve getToken or when the call throws.
     */
    public String getToken(Context context) {
        String res = null;
        try {
            if (getToken != null) {
                res = (String) getToken.invoke(XGPushConfig, context);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }

        return res;
    }

    /**
     * Routes by name: a method whose signature string contains "onSuccess" goes to onSuccess, and
     * every other call goes to onFail, reading its arguments as (Object, Integer, String).
     */
    class TPNSHandler implements InvocationHandler {
        TPNSHandlerXGIOperateCallback mHandler;
        private TPNSHandler(TPNSHandlerXGIOperateCallback mTPNSHandlerXGIOperateCallback){
            mHandler = mTPNSHandlerXGIOperateCallback;
        }
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.toString().contains("onSuccess")) {
                mHandler.onSuccess(args[0], (Integer) args[1]);
            } else {
                mHandler.onFail(args[0], (Integer) args[1], (String) args[2]);
            }
            // The proxied callback methods return void, so null is the only value returned.
            return null;
        }
    }
}
