/*
 * Sends one statistics record per call to the HTTP_STAT endpoint. Each public method builds a
 * fresh parameter map with its own fields and hands it to post, which adds the "act" name and
 * sends the request through NJHttpUtil. Only statGameApi passes a caller callback. The other
 * methods discard the result, so their failures reach only the log.
 */
package com.aldano.sdk.http;

import com.google.gson.Gson;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报: 每次调用向服务器发一条记录 (act + 各自的数据)
 */
public class NJStatNetUtils {

    /** 激活 (登录前) */
    public static void appActive() {
        post(NJStatConstant.ACT_APP_ACTIVE, new HashMap<String, Object>(), null);
    }

    /** 启动 (设备信息初始化后) */
    public static void statAPIStartApp() {
        post(NJStatConstant.ACT_APP_START, new HashMap<String, Object>(), null);
    }

    /** SDK 接口结果 */
    public static void statSDKAPi(String act, int code, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        post(act, params, null);
    }

    /** SDK 界面打开 */
    public static void statSDKUI(String act) {
        post(act, new HashMap<String, Object>(), null);
    }

    /** 游戏角色数据 */
    public static void statGameData(String act, UserExtraData data) {
        Map<String, Object> params = new HashMap<>();
        // The whole role object is serialized to one JSON string and sent under the single key
        // "data", not as separate parameters.
        params.put("data", new Gson().toJson(data));
        post(act, params, null);
    }

    /** 游戏接口日志; callback 可为 null */
    public static void statGameApi(String act, String status, String result, NJHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("result", result);
        post(act, params, callback);
    }

    /** 推送 token / 账号 */
    public static void reportPushTokenOrAccount(String token, String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("push_token", token);
        params.put("account", account);
        post(NJStatConstant.ACT_PUSH_TOKEN, params, null);
    }

    private static void post(final String act, Map<String, Object> params, final NJHttpCallback callback) {
        // "act" is written last into the caller's map, so it would replace any "act" key a caller
        // had already put there. Every caller passes a new map, so no map is shared between
        // requests.
        params.put("act", act);
        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_STAT, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                // Success is always reported as code 200 with the raw response text, whatever the
                // server returned. A null callback simply drops the result.
                if (callback != null) {
                    callback.success(200, data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures are logged with the act name even when no callback was given, so the
                // log is the only trace for the calls that pass none.
                LogUtil.i("stat " + act + " onFail: code=" + code + " msg=" + msg);
                if (callback != null) {
                    callback.fail(code, msg);
                }
            }
        });
    }
}
