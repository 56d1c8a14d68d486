/*
 * Shows SDK toasts from any thread by posting each one to a Handler on the main looper. Every
 * public method picks a context, duration and gravity and delegates to show.
 */
package com.aldano.sdk.p.view.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.aldano.sdk.AldaNoGameSDK;

/**
 * SDK 的提示, 可在任意线程调用, 在主线程显示.
 */
public class AldaNoToast {
    /**
     * Bound to the main looper when the class loads, so the post in show always runs the toast on
     * the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static void show(final Context context, final String msg, final int duration, final int gravity) {
        // A null context, such as before an application is set, drops the toast silently.
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the posted toast does not keep an activity
                // reference alive.
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
                // NO_GRAVITY keeps the system's default position. Otherwise the gravity is applied
                // with zero x and y offsets.
                if (gravity != Gravity.NO_GRAVITY) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        });
    }

    public static void showToastShort(String msg) {
        show(AldaNoGameSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    public static void showToastLong(String msg) {
        show(AldaNoGameSDK.getInstance().getApplication(), msg, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
    }

    public static void showToastLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
    }

    /**
     * @param type 1 提示, 2 成功: 都在屏幕中间显示
     * @param ms   显示时长, 超过 2000 毫秒为长提示
     */
    public static void showToastCustom(Context context, int type, String msg, int ms) {
        // The type is not used here. Only ms decides the length: 2000 gives a short toast and 2001
        // gives a long one.
        show(context, msg, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 登录成功提示, 在屏幕上方显示.
     */
    public static void showToastCustomLogin(Context context, String msg, int ms) {
        show(context, msg, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.TOP);
    }
}
