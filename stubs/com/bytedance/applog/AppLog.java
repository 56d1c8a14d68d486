// Stand-in for the ad/attribution SDK's AppLog (the SDK is not served here): keeps what it is
// handed (the config, the user id, the custom events in order) and sends nothing.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static boolean encryptAndCompress;
    public static Context context;
    public static InitConfig config;
    public static String userUniqueID;
    /** Custom events as handed over: event names and their params, same index. */
    public static final List<String> eventNames = new ArrayList<>();
    public static final List<JSONObject> eventParams = new ArrayList<>();

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context ctx, InitConfig initConfig) {
        context = ctx;
        config = initConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
    }

    public static void onEventV3(String event, JSONObject params) {
        eventNames.add(event);
        eventParams.add(params);
    }
}
