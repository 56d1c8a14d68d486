package com.aldano.sdk.utils;

import android.util.Log;

/**
 * SDK 日志; AldaNoApplication 依据 ALDANO_DEBUG 设置 isDebug, 关闭时 i/d 不输出, e 始终输出.
 */
public class LogUtil {
    private static final String TAG = "AldaNoSDK";
    public static boolean isDebug = false;

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
