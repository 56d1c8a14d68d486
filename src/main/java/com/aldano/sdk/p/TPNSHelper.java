/*
 * Wraps the Tencent push SDK through reflection: init looks up its classes and static methods by
 * name and stores them in static fields, and the instance methods call them through Method.invoke,
 * skipping any that stayed null. Callers run init first, then registerPush, which sets the Xiaomi
 * and Meizu vendor IDs and two flags before registering with a callback. Callbacks are dynamic
 * proxies of the reflected XGIOperateCallback whose TPNSHandler forwards to the plain
 * TPNSHandlerXGIOperateCallback interface, so callers never touch Tencent types. Every reflective
 * call catches its exceptions and only logs them.
 */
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

public class TPNSHelper {

    private static TPNSHelper instance;

    /**
     * These Method fields are filled by init and stay null when lookup failed part way or was
     * skipped; each wrapper checks its own field for null before invoking, so an unresolved method
     * turns that wrapper into a no-op.
     */
    static Method registerPush;
    static Method registerPushWithCallback;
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

    /**
     * Reflected classes; XGPushManager and XGPushConfig are also passed as the receiver argument
     * to Method.invoke, which ignores that argument when the target method is static.
     */
    static Class<?> XGPushManager;
    static Class<?> XGPushConfig;
    static Class<?> XGPushBaseReceiver;
    static Class<?> XGIOperateCallback;
    static Class<?> accountInfo;

    /**
     * Reports whether init got through every lookup; registerPush does nothing until this is true.
     */
    public static Boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(Boolean initialized) {
        TPNSHelper.initialized = initialized;
    }

    /**
     * Boxed flag, false by default; init sets it to true only after its last lookup has succeeded.
     */
    static Boolean initialized = false;

    /**
     * Tencent-free callback shape: onSuccess receives the SDK's data and flag, onFail its data,
     * error code and message, as unpacked by TPNSHandler.
     */
    public interface TPNSHandlerXGIOperateCallback {
        void onSuccess(Object data, int flag);
        void onFail(Object data, int errCode, String msg);
    }

    /**
     * Lazily creates the helper on first call; the reflected members are static, so any instance
     * would share the same lookups.
     */
    public static TPNSHelper getInstance() {
        if (instance == null)
            instance = new TPNSHelper();
        return instance;
    }

    /**
     * All lookups run inside one try. If any class or method is missing, the ones resolved before
     * it stay set, the rest stay null, and initialized stays false. Nothing is resolved when KEY_PUSH
     * is off.
     */
    public static void init() {
        try {
            if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH")) {
                XGPushManager = Class.forName("com.tencent.android.tpush.XGPushManager");
                registerPush = XGPushManager.getDeclaredMethod("registerPush", Context.class);
                XGIOperateCallback = Class.forName("com.tencent.android.tpush.XGIOperateCallback");
                // The $ form is the binary name of the nested AccountInfo class, which
                // Class.forName needs to find it.
                accountInfo = Class.forName("com.tencent.android.tpush.XGPushManager$AccountInfo");
                // This overload's signature uses the XGIOperateCallback class, so that class has
                // to be loaded before this lookup.
                registerPushWithCallback = XGPushManager.getDeclaredMethod("registerPush", Context.class, XGIOperateCallback);
                appendAccount = XGPushManager.getDeclaredMethod("upsertAccounts", Context.class, List.class, XGIOperateCallback);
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
                setInitialized(true);
            }
        } catch (Exception e) {
            LogUtil.e("init 初始化失败：" + e.toString());
        }
    }

    /**
     * Registers the device only when KEY_PUSH is on and init succeeded; the vendor IDs and flags
     * are applied first so they are already in place when registration is invoked.
     */
    public void registerPush() {
        LogUtil.e(" TPNSHelper 的开启状态 " + AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH"));
        if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH") && isInitialized()) {
            LogUtil.i("TPNSHelper  注册TPNS");
            setMiAppID(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMiAppid());
            setMiAppKey(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMiAppkey());
            setMZAppID(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMeizuAppid());
            setMZAppKey(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMeizuAppkey());
            // Other vendor channels and SDK debug logging are both switched off on every
            // registration.
            setEnableOtherPush(AldaNoGameSDK.getInstance().getApplication(), false);
            setEnableDebug(AldaNoGameSDK.getInstance().getApplication(), false);

            // On success the callback data is cast to String and reported as the push token with a
            // null account; a failure is only logged.
            registerPushInvoke(AldaNoGameSDK.getInstance().getApplication(), new TPNSHandlerXGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    LogUtil.d("TPush onSuccess token:" + data);
                    NJStatNetUtils.reportPushTokenOrAccount((String) data, null);

                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    LogUtil.d("TPush onFail 注册失败 data: " + data + ", 错误码: " + errCode + ", 错误信息: " + msg);
                }
            });
        }
    }

    /**
     * Wraps the callback in a proxy implementing the reflected XGIOperateCallback and passes it to
     * the two-argument registerPush; if that overload was not resolved, nothing is called and the
     * callback never fires.
     */
    private void registerPushInvoke(Context context, final TPNSHandlerXGIOperateCallback mTPNSHandlerXGIOperateCallback) {
        try {
            if (registerPushWithCallback != null) {
                //生成XGIOperateCallback的代理实例
                Object callbackProxy = Proxy.newProxyInstance(TPNSHelper.class.getClassLoader(), new Class[]{XGIOperateCallback}, new TPNSHandler(mTPNSHandlerXGIOperateCallback));
                registerPushWithCallback.invoke(XGPushManager, context, callbackProxy);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    /**
     * Binds an account to this device through upsertAccounts, with callbacks that only log; does
     * nothing when init did not resolve upsertAccounts.
     */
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
                // Builds one AccountInfo through its (int, String) constructor, so the list sent
                // holds exactly this one account.
                accountInfoList.add(accountInfo.getConstructor(int.class, String.class).newInstance(accountType, uid));
                Object callbackProxy = Proxy.newProxyInstance(TPNSHelper.class.getClassLoader(), new Class[]{XGIOperateCallback}, new TPNSHandler(mTPNSHandlerXGIOperateCallback));
                appendAccount.invoke(XGPushManager, context, accountInfoList, callbackProxy);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    /**
     * This and each setter below follow one pattern: skip if the Method is null, otherwise invoke
     * it on the class object and log any exception instead of throwing.
     */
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
    public void setOPPOAppID (Context context, String oppoappid) {
        try {
            if (setOPPOPushAppId != null) {
                setOPPOPushAppId.invoke(XGPushManager, context, oppoappid);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setOPPOAppKey (Context context, String oppoappkey) {
        try {
            if (setOPPOPushAppKey != null) {
                setOPPOPushAppKey.invoke(XGPushManager, context, oppoappkey);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    /**
     * Method.invoke unboxes the Boolean into the primitive parameter; a null value makes invoke
     * throw IllegalArgumentException, which is caught and logged.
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
     * Returns the token from XGPushConfig.getToken, or null when the method is unresolved or the
     * call throws.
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
     * Inner (non-static) invocation handler behind every callback proxy; it holds the plain
     * callback it forwards to.
     */
    class TPNSHandler implements InvocationHandler {
        TPNSHandlerXGIOperateCallback callback;
        private TPNSHandler(TPNSHandlerXGIOperateCallback mTPNSHandlerXGIOperateCallback){
            callback = mTPNSHandlerXGIOperateCallback;
        }
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Dispatch goes by the method's text: a signature containing onSuccess passes args[0]
            // and args[1] as data and flag, and every other call goes to onFail, reading three
            // arguments with args[1] unboxed as the code and args[2] as the message.
            if (method.toString().contains("onSuccess")) {
                callback.onSuccess(args[0], (Integer) args[1]);
            } else {
                callback.onFail(args[0], (Integer) args[1], (String) args[2]);
            }
            return null;
        }
    }
}
