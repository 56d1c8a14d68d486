// Stand-in for the push SDK's settings (the push service is not served here). It keeps what it is
// given in public fields, so a test can read them; getToken answers the token that registering gave.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /** This device's token, null until registerPush. */
    public static String token;
    public static String miPushAppId, miPushAppKey, mzPushAppId, mzPushAppKey, oppoPushAppId, oppoPushAppKey;
    public static boolean otherPush, debug;

    public static String getToken(Context context) {
        return token;
    }

    public static void setMiPushAppId(Context context, String value) {
        miPushAppId = value;
    }

    public static void setMiPushAppKey(Context context, String value) {
        miPushAppKey = value;
    }

    public static void setMzPushAppId(Context context, String value) {
        mzPushAppId = value;
    }

    public static void setMzPushAppKey(Context context, String value) {
        mzPushAppKey = value;
    }

    public static void setOppoPushAppId(Context context, String value) {
        oppoPushAppId = value;
    }

    public static void setOppoPushAppKey(Context context, String value) {
        oppoPushAppKey = value;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
