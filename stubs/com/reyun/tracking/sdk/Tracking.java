// Stand-in for the attribution SDK's Tracking (the SDK is not served here): keeps what it is
// handed and sends nothing; it has no device id of its own ("").
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {
    public static boolean debugMode;
    public static Context context;
    public static InitParameters parameters;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Context ctx, InitParameters initParameters) {
        context = ctx;
        parameters = initParameters;
    }

    public static String getDeviceId() {
        return "";
    }
}
